/*
 * Toggles the soft keyboard when run, using the InputMethodManager of the activity given at
 * construction.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.taobao.tongcheng.activity.PrinterInfoActivity;

public  class SoftInputToggler implements Runnable {
	final PrinterInfoActivity activity;

	public SoftInputToggler(PrinterInfoActivity activity) {
		this.activity=activity;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Shows the keyboard if it is hidden and hides it if it is shown; with
			// HIDE_NOT_ALWAYS, a keyboard opened with SHOW_FORCED stays up.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
