package com.taobao.tongcheng.widget.datetimepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * 日期加时间选择的对话框包装类: a date picker above a time picker; OK writes the picked moment as
 * "yyyy-MM-dd HH:mm" into the text view given to getInstance, cancel leaves it unchanged.
 */
public class DateTimePickerDialog extends AlertDialog {

	public DatePicker mDatePicker;

	public TimePicker mTimePicker;

	private TextView dateTimeText;

	/** 获得本实例 */
	public static DateTimePickerDialog getInstance(Context context, TextView dateTimeTextEdit) {
		// dateTimePickDialog must run before show(), because that is where the view and buttons
		// are set.
		return new DateTimePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, dateTimeTextEdit);
	}

	public DateTimePickerDialog(Context context, int theme, TextView dateTimeTextEdit) {
		super(context, theme);
		dateTimeText = dateTimeTextEdit;
	}

	/**
	 * Sets the pickers to the given moment (month zero-based, as in Calendar) and the dialog's
	 * view and buttons.
	 */
	public void dateTimePickDialog(int year, int month, int day, int hour, int minute, boolean is24HourView) {
		Context context = getContext();
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);

		mDatePicker = new DatePicker(context);
		mDatePicker.setCalendarViewShown(false);
		mDatePicker.init(year, month, day, null);
		content.addView(mDatePicker, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		mTimePicker = new TimePicker(context);
		mTimePicker.setIs24HourView(is24HourView);
		mTimePicker.setCurrentHour(hour);
		mTimePicker.setCurrentMinute(minute);
		content.addView(mTimePicker, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		setIcon(0);
		setTitle("选择时间");
		setView(content);
		setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dateTimeText != null) {
					dateTimeText.setText(getDateTime());
				}
			}
		});
		setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	}

	/**
	 * The picked moment as "yyyy-MM-dd HH:mm".
	 */
	public String getDateTime() {
		mDatePicker.clearFocus();
		mTimePicker.clearFocus();
		return String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", mDatePicker.getYear(),
				mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth(), mTimePicker.getCurrentHour(),
				mTimePicker.getCurrentMinute());
	}
}
