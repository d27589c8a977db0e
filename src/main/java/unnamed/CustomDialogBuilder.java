/*
 * Wraps an AlertDialog.Builder from DialogBuilders: each setter passes its value on and returns
 * this for chaining, and create builds the dialog and sizes its window when it is shown.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Builds an app-styled confirm dialog whose width follows the screen: 85% of the screen width in
 * pixels given at construction.
 */
public class CustomDialogBuilder {

    private final AlertDialog.Builder builder;
    private final int screenWidth;

    public CustomDialogBuilder(Context context, int screenWidth) {
        this.builder = DialogBuilders.createAlertDialogBuilder(context);
        this.screenWidth = screenWidth;
    }

    public CustomDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public CustomDialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public CustomDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public CustomDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public Dialog create() {
        final AlertDialog dialog = builder.create();
        // The width is set in the show listener, so it is applied each time the dialog is shown
        // rather than at creation.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                Window window = dialog.getWindow();
                // A width of 0 or less keeps the default size; e.g. 720 px gives 720 * 85 / 100 =
                // 612 px, with integer division rounding down.
                if (window != null && screenWidth > 0) {
                    window.setLayout(screenWidth * 85 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        });
        return dialog;
    }
}
