/*
 * Abstract holder pairing a ListItem with the View that shows it.
 */
package unnamed;

import android.view.View;

public abstract class BaseViewHolder {
    public ListItem data;
    public View     view;
}
