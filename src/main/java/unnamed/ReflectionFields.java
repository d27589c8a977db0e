/*
 * Looks up private framework fields by reflection and caches them, made accessible, in public
 * static fields for other code to read or write. cacheFields must run before any of them is used.
 * Each lookup stands alone, so a field that cannot be found or opened stays null while the others
 * still load.
 */
package unnamed;

import android.app.Dialog;
import android.app.SearchManager;
import android.os.Build;
import android.view.LayoutInflater;

import java.lang.reflect.Field;

public class ReflectionFields {

    /**
     * Field handles on LayoutInflater, SearchManager and Dialog; each is null until cacheFields
     * sets it.
     */
    public static Field privateFactoryField;
    public static Field searchDialogField;
    public static Field cancelMessageField;
    public static Field dismissMessageField;
    public static Field showMessageField;

    public static void cacheFields() {
        // mPrivateFactory is looked up only on API level 14 and above; below that,
        // privateFactoryField stays null.
        if (Build.VERSION.SDK_INT >= 14) {
            try {
                privateFactoryField = LayoutInflater.class.getDeclaredField("mPrivateFactory");
                privateFactoryField.setAccessible(true);
            } catch (SecurityException e) {
            } catch (NoSuchFieldException e) {
            } catch (Exception e) {
            }
        }

        // Every catch swallows its error silently, so callers have to null-check each field rather
        // than expect an exception.
        try {
            searchDialogField = SearchManager.class.getDeclaredField("mSearchDialog");
            searchDialogField.setAccessible(true);
        } catch (SecurityException e) {
        } catch (NoSuchFieldException e) {
        } catch (Exception e) {
        }

        try {
            cancelMessageField = Dialog.class.getDeclaredField("mCancelMessage");
            cancelMessageField.setAccessible(true);
        } catch (SecurityException e) {
        } catch (NoSuchFieldException e) {
        } catch (Exception e) {
        }

        try {
            dismissMessageField = Dialog.class.getDeclaredField("mDismissMessage");
            dismissMessageField.setAccessible(true);
        } catch (SecurityException e) {
        } catch (NoSuchFieldException e) {
        } catch (Exception e) {
        }

        try {
            showMessageField = Dialog.class.getDeclaredField("mShowMessage");
            showMessageField.setAccessible(true);
        } catch (SecurityException e) {
        } catch (NoSuchFieldException e) {
        } catch (Exception e) {
        }
    }
}
