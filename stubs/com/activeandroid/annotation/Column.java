// Stand-in for ActiveAndroid's @Column: marks a Model field as a column and may rename it
// (default: the field name). A model with no @Column field stores all its instance fields.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name() default "";
}
