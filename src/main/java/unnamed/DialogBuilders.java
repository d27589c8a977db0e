/*
 * Factory methods for themed dialogs. On API level 11 and above, each builder or date picker is
 * created with an app style or the holo light theme; older platforms get the default-themed
 * constructor. The @SuppressLint("NewApi") annotations cover the theme constructors, which the
 * runtime version check keeps off older devices.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;

import com.taobao.tongcheng.R;

public class DialogBuilders {
	
	@SuppressLint("NewApi")
	public static AlertDialog.Builder createAlertDialogBuilder(Context context) {
		AlertDialog.Builder builder;
		if(Build.VERSION.SDK_INT >= 11) {
			builder =  new AlertDialog.Builder(context,
					R.style.zg_alert_dialog);
		} else {
			builder =  new AlertDialog.Builder(context);
		}
		return builder;
	}
	
	@SuppressLint("NewApi")
	public static AlertDialog.Builder createSingleChoiceDialogBuilder(Context context) {
		AlertDialog.Builder builder;
		if(Build.VERSION.SDK_INT >= 11) {
			// Uses the single-choice variant of the app's alert style, so list dialogs can be
			// styled apart from plain alerts.
			builder = new AlertDialog.Builder(context, R.style.zg_alert_dialog_singlechoice);
		} else {
			builder =  new AlertDialog.Builder(context);
		}
		return builder;
	}
	
	@SuppressLint("NewApi")
	public static DatePickerDialog createDatePickerDialog(Context context,
			DatePickerDialog.OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		DatePickerDialog dialog = null;
		if (Build.VERSION.SDK_INT >= 11) {
			// monthOfYear is zero-based, as DatePickerDialog expects, and the same three date
			// values go to both constructors.
			dialog = new DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, callBack, year,
					monthOfYear, dayOfMonth);
		} else {
			dialog = new DatePickerDialog(context, callBack, year, monthOfYear,
					dayOfMonth);
		}
		return dialog;
	}   

}
