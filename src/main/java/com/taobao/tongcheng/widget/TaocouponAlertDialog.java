package com.taobao.tongcheng.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import unnamed.DialogBuilders;

/**
 * App-styled alert dialog that shows itself: the caller creates it and sets title, message,
 * buttons or list items in the same turn of the main loop; the dialog is then shown once with all
 * of them.
 */
public class TaocouponAlertDialog {

	private final AlertDialog.Builder builder;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AlertDialog dialog;
	private boolean dismissed;

	private final Runnable showTask = new Runnable() {
		@Override
		public void run() {
			if (!dismissed && dialog == null) {
				dialog = builder.create();
				dialog.show();
			}
		}
	};

	public TaocouponAlertDialog(Context context) {
		builder = DialogBuilders.createAlertDialogBuilder(context);
		handler.post(showTask);
	}

	public void setTitle(String title) {
		builder.setTitle(title);
	}

	public void setTitleText(String title) {
		builder.setTitle(title);
	}

	public void setMessage(int messageId) {
		builder.setMessage(messageId);
	}

	public void setMessage(String message) {
		builder.setMessage(message);
	}

	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(text, listener);
	}

	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(text, listener);
	}

	/**
	 * Shows the texts as a list; a tap calls listener with the tapped index and closes the dialog.
	 */
	public void setListItems(List<String> items, DialogInterface.OnClickListener listener) {
		builder.setItems(items == null ? new String[0] : items.toArray(new String[items.size()]), listener);
	}

	/**
	 * Closes the dialog, or keeps it from showing if it has not been shown yet.
	 */
	public void dismissDialog() {
		dismissed = true;
		handler.removeCallbacks(showTask);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
