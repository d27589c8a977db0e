/*
 * Gathers the app's short messages and dialogs. Every toast method goes through the private toast,
 * which drops empty text and returns quietly while the application context is null. It shows the
 * toast at once on the main thread, or posts it to the main-thread handler from any other thread.
 * The dialog methods build AlertDialogs from the caller's Context and touch views directly, so
 * they belong on the main thread. Their choices reach the caller only through the listener or
 * callback objects passed in.
 */
package com.taobao.tongcheng.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.TaoCouponApplication;

/**
 * The app's toasts and dialogs. Toasts need no Context and may be asked for from any thread; they
 * are shown on the main thread.
 */
public class MessageUtils {

    /**
     * Bound to the main looper when the class loads, which works from any thread; anything posted
     * to it runs on the UI thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    // ---------------------------------------------------------------- toasts

    private static void toast(final CharSequence text, final int duration) {
        // Null and empty text are ignored, so callers may pass a possibly missing server message
        // without checking it; a null from text() also ends here.
        if (text == null || text.length() == 0) {
            return;
        }
        // Toasts always use the static application context, never an activity, so they can outlive
        // the screen that asked for them.
        final Context context = TaoCouponApplication.context;
        if (context == null) {
            return;
        }
        // Toast.makeText on a thread without a Looper throws, so calls from worker threads are
        // posted to the main thread instead of run in place.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs later on the main thread with the context and text captured at post
                    // time; a later change to the static context does not affect it.
                    Toast.makeText(context, text, duration).show();
                }
            });
        }
    }

    /**
     * Resolves the id with the application context and returns null when that context is missing;
     * an id with no resource makes getString throw.
     */
    private static String text(int resId) {
        Context context = TaoCouponApplication.context;
        return context != null ? context.getString(resId) : null;
    }

    /**
     * showToast, showShortToast, showMessage, show, showTip and showWarning all end in the same
     * short toast; only showLongToast and showErrorToast use LENGTH_LONG.
     */
    public static void showToast(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    public static void showMessage(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * The text comes from the application's resources, not the caller's screen, and resolves to
     * null while no context is set.
     */
    public static void showMessage(int resId) {
        toast(text(resId), Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        toast(text(resId), Toast.LENGTH_SHORT);
    }

    public static void showTip(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showWarning(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    // ---------------------------------------------------------------- dialogs

    /** A progress dialog with a spinner; not shown yet. */
    public static ProgressDialog createProgressDialog(Context context, String title, String message) {
        // The caller owns the dialog: it must call show() and later dismiss it, or the spinner
        // stays up.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        return dialog;
    }

    /**
     * An alert with up to three buttons; a null text leaves its button out. The listener gets
     * BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL. Not shown yet.
     */
    public static AlertDialog createAlertDialog(Context context, String title, String message, String positive, String negative,
            String neutral, DialogInterface.OnClickListener listener) {
        // A null title sets no title at all, while the message is set even when null.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // All three buttons share one listener, which tells them apart by the which argument; an
        // AlertDialog closes itself after any of these buttons is clicked.
        if (positive != null) {
            builder.setPositiveButton(positive, listener);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, listener);
        }
        if (neutral != null) {
            builder.setNeutralButton(neutral, listener);
        }
        return builder.create();
    }

    /** Same as createAlertDialog. */
    public static AlertDialog createDialog(Context context, String title, String message, String positive, String negative,
            String neutral, DialogInterface.OnClickListener listener) {
        // Only delegates, so both names always build the same dialog.
        return createAlertDialog(context, title, message, positive, negative, neutral, listener);
    }

    /** Shows a yes/no question; the listener gets BUTTON_POSITIVE or BUTTON_NEGATIVE. */
    public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        // A null title reaches createAlertDialog, which then sets no title.
        showConfirmDialog(context, null, message, listener);
    }

    public static void showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        // The labels come from the caller's context and no neutral button is added; the dialog is
        // shown at once and not returned, so the caller cannot dismiss it later.
        createAlertDialog(context, title, message, context.getString(R.string.action_positive),
                context.getString(R.string.action_negative), null, listener).show();
    }

    /** Shows a list of texts; a tap closes the dialog and reaches the listener. */
    public static void showListDialog(Context context, String title, String[] items, AdapterView.OnItemClickListener listener) {
        // Wraps the texts in a one-line-per-row ArrayAdapter and reuses the adapter version below.
        showListDialog(context, title, new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items), listener);
    }

    /** Shows the adapter's rows; a tap closes the dialog and reaches the listener. */
    public static void showListDialog(Context context, String title, ListAdapter adapter, final AdapterView.OnItemClickListener listener) {
        // A ListView is used as the dialog's own view instead of builder.setItems, so any
        // ListAdapter with custom rows can be shown.
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setView(listView);
        // The dialog must exist before the click handler is attached, because the handler captures
        // it in order to dismiss it.
        final Dialog dialog = builder.create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the listener runs, so the listener may open another
                // dialog; with a null listener a tap only closes the dialog.
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        dialog.show();
    }

    /** Same as showListDialog with texts. */
    public static void showItemDialog(Context context, String title, String[] items, AdapterView.OnItemClickListener listener) {
        showListDialog(context, title, items, listener);
    }

    /**
     * Shows radio-button choices with checkedItem preselected. A tap reaches
     * onSingleChoice, which dismisses the dialog itself once the choice is good; cancelling
     * reaches onCancel.
     */
    public static void showSingleChoiceDialog(Context context, String title, String[] items, int checkedItem,
            final SingleChoiceDialogInterface callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // A checkedItem of -1 preselects nothing; taps on these rows do not close the dialog, and
        // callback must not be null.
        builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onSingleChoice(dialog, which);
            }
        });
        // The Cancel button dismisses the dialog without cancelling it, so it calls onCancel
        // itself; the cancel listener below covers the back key and outside touches.
        builder.setNegativeButton(context.getString(R.string.action_negative), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onCancel(dialog);
            }
        });
        // Runs on back key or outside touch; the button path above does not trigger it, so
        // onCancel is reached once per close.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel(dialog);
            }
        });
        builder.create().show();
    }

    /** Shows a one-line text input; OK hands the text to onConfirm, Cancel calls onCancel. */
    public static void showInputDialog(Context context, String title, String hint, boolean cancelable,
            final SimpleInputDialogInterface callback) {
        // The EditText is made for each call and captured by the OK handler, so its text is read
        // at click time.
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setHint(hint);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(input);
        // With cancelable false the back key does nothing, so onCancel is reached only through the
        // Cancel button.
        builder.setCancelable(cancelable);
        builder.setPositiveButton(context.getString(R.string.action_positive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is passed as typed, possibly empty and untrimmed; the dialog closes
                // after OK either way, so the callback cannot keep it open for bad input.
                callback.onConfirm(dialog, input.getText().toString());
            }
        });
        builder.setNegativeButton(context.getString(R.string.action_negative), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onCancel(dialog);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel(dialog);
            }
        });
        builder.create().show();
    }

    /** Callbacks of showSingleChoiceDialog. */
    public static abstract class SingleChoiceDialogInterface {
        /** An item was tapped; position is its index. */
        public abstract void onSingleChoice(DialogInterface dialog, int position);

        /**
         * Called for the Cancel button and for any cancel of the dialog.
         */
        public abstract void onCancel(DialogInterface dialog);
    }

    /** Callbacks of showInputDialog. */
    public static abstract class SimpleInputDialogInterface {
        /**
         * Receives the typed text unchanged, which may be an empty string.
         */
        public abstract void onConfirm(DialogInterface dialog, String text);

        /**
         * Called for the Cancel button, and for back key or outside touch when the dialog is
         * cancelable.
         */
        public abstract void onCancel(DialogInterface dialog);
    }
}
