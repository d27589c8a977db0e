package unnamed;

import android.content.SharedPreferences;

/**
 * Base of the stores that keep data in a SharedPreferences file of their own.
 */
public class BasePreferences {

    protected BasePreferences() {
    }

    /** Writes the editor's changes in the background. */
    protected void commitEditor(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }
}
