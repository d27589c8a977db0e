/*
 * Lets the user switch a quiet-hours flag on or off and pick its start and end times, keeping all
 * three in preferences through PrefUtil. onCreate binds views, then initData loads the saved
 * values; the checkbox listener and controlShow keep the time panel visible, with slide
 * animations, only while the flag is on. Each time button opens a picker fragment that seeds the
 * shared cal field from the button text via initOriginCal, builds its dialog with
 * getTimePickerDialog, and writes the chosen time back onto the button. Nothing is stored until
 * onPause, where backToSetAlarm writes only values that changed.
 */
package com.taobao.tongcheng.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;

import java.util.Calendar;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import unnamed.PrefUtil;
import unnamed.DateUtil;

/**
 * 消息免打扰界面
 */
public class NoDisturbActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "NoDisturb";

	private Button startTimeButton; 

	private Button endTimeButton; 
	
	public Animation loadAnimationIn;
	
	public Animation loadAnimationOut;
	
	/**
	 * Shared by both picker fragments: each seeds it from its button's text before building a
	 * dialog and sets it again on selection, so it holds the last time shown or chosen rather than
	 * a per-button value.
	 */
	public Calendar cal;
	
	private View setTieLayout;
	private CheckBox checkIfOpen;
	/**
	 * ifOpen tracks the checkbox; the orig fields hold the values last loaded or saved, which
	 * backToSetAlarm compares against to skip unchanged writes.
	 */
	private boolean ifOpen;
	private boolean origIfOpen;
	private String origStartTime;
	private String origEndTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_no_disturb);
		showActionBar(getString(R.string.setting_no_disturb));
		initView();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		loadAnimationOut = null;
		loadAnimationIn = null;
	}	
	
	private void initView() {
		setTieLayout = findViewById(R.id.set_time);
		checkIfOpen = (CheckBox) findViewById(R.id.set_if_open_checkbox);
		startTimeButton = (Button) findViewById(R.id.set_open_time_button);
		endTimeButton = (Button) findViewById(R.id.set_close_time_button);
		// The out animation sets the panel to GONE only when it ends, so the slide plays before
		// the layout collapses.
		loadAnimationOut = AnimationUtils.loadAnimation(this, R.anim.show_out_top);

		loadAnimationOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setTieLayout.setVisibility(View.GONE);
			}
		});
		// The in animation needs no end action because controlShow makes the panel visible before
		// starting it.
		loadAnimationIn = AnimationUtils.loadAnimation(this, R.anim.show_in_top);

		loadAnimationIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}
	
	private void initData() {
		cal = Calendar.getInstance(); // 获取当前时间
		// A toggle updates ifOpen and reruns controlShow; controlShow's setChecked passes the same
		// value, and CompoundButton does not notify listeners when the state is unchanged, so this
		// does not loop.
		checkIfOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ifOpen = isChecked;
				controlShow();
			}
		});

		startTimeButton.setOnClickListener(this);
		endTimeButton.setOnClickListener(this);

		// The loaded flag goes into both ifOpen and origIfOpen, so backToSetAlarm writes it back
		// only after the user toggles it. When it is off, the panel is hidden at once without
		// animation, so controlShow's isShown check then finds nothing to slide out.
		origIfOpen = ifOpen = PrefUtil.getBoolean("if_disturb");
		if (!ifOpen) {
			setTieLayout.setVisibility(View.GONE);
		}

		setDisturbTime();
		controlShow();
	}

	private void controlShow() {
		if (ifOpen) {
			// The isShown checks start an animation only when the panel's visibility actually
			// flips, so repeated calls with the same state do not replay it.
			if (!setTieLayout.isShown()) {
				setTieLayout.setVisibility(View.VISIBLE);
				setTieLayout.startAnimation(loadAnimationIn);
			}
			checkIfOpen.setChecked(true);
		} else {
			if (setTieLayout.isShown()) {
				// Visibility is not changed here; the out animation's end listener sets GONE.
				setTieLayout.startAnimation(loadAnimationOut);
			}
			checkIfOpen.setChecked(false);
		}
	}
	
	/**
	 * The whole preference map is read and each key is used only if present; values are cast to
	 * String. For a missing key the orig field stays null, so backToSetAlarm will store any
	 * non-empty text the button shows.
	 */
	private void setDisturbTime() {
		Map<String, ?> timeOption = PrefUtil.getPreferences().getAll();
		if (timeOption.containsKey("start_time")) {
			origStartTime = (String)timeOption.get("start_time");
			if (!TextUtils.isEmpty(origStartTime)) {
				startTimeButton.setText(origStartTime);
			}
		}
		if (timeOption.containsKey("end_time")) {
			 origEndTime = (String)timeOption.get("end_time");
			 if (!TextUtils.isEmpty(origEndTime)) {
				 endTimeButton.setText(origEndTime);
			 }
		}
	}
	
	@Override
	protected String getPageName() {
		return TAG;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// Each case passes the button's trimmed text as "cal" so the picker opens at that time;
		// with empty text nothing is passed and the dialog opens at whatever cal already holds.
		switch (v.getId()) {
		case R.id.set_open_time_button:
			Bundle valid = new Bundle();
			String validStartDate = startTimeButton.getText().toString().trim();
			if (!TextUtils.isEmpty(validStartDate)) {
				valid.putString("cal", validStartDate);
			}
			DialogFragment startFragment = new StartTimePickerFragment();
			startFragment.setArguments(valid);
			startFragment.show(getSupportFragmentManager(), "StartDatePicker");
			break;
		case R.id.set_close_time_button:
			Bundle validEnd = new Bundle();
			String validEndDate = endTimeButton.getText().toString().trim();
			if (!TextUtils.isEmpty(validEndDate)) {
				validEnd.putString("cal", validEndDate);
			}
			DialogFragment endFragment = new EndTimePickerFragment();
			endFragment.setArguments(validEnd);
			endFragment.show(getSupportFragmentManager(), "EndDatePicker");
			break;
		}
	}
	 
	@Override
	protected void onPause() {
		super.onPause();
		// Saving on every pause covers leaving by back, home or another screen.
		backToSetAlarm();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Casts its host to NoDisturbActivity, seeds the shared calendar from the "cal" argument, and
	 * on selection updates cal and the start button.
	 */
	public static class StartTimePickerFragment extends DialogFragment implements
			TimePickerDialog.OnTimeSetListener {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			NoDisturbActivity activity = (NoDisturbActivity) getActivity();
			Bundle args = getArguments();
			if (args != null 
					&& args.containsKey("cal")) {
				String calString = args.getString("cal");
				activity.initOriginCal(calString);
			}
			return activity.getTimePickerDialog(this);

		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			NoDisturbActivity activity = (NoDisturbActivity) getActivity();
			activity.cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
			activity.cal.set(Calendar.MINUTE, minute);
			// The button text produced here is what initOriginCal later splits on ":" and what
			// backToSetAlarm stores.
			String startTimeString = DateUtil.formatHourMinute(hourOfDay, minute);
			activity.startTimeButton.setText(startTimeString);
		}
	}

	/**
	 * Mirrors StartTimePickerFragment but writes the chosen time to the end button.
	 */
	public static class EndTimePickerFragment extends DialogFragment implements
			TimePickerDialog.OnTimeSetListener {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			NoDisturbActivity activity = (NoDisturbActivity) getActivity();
			Bundle args = getArguments();
			if (args != null 
					&& args.containsKey("cal")) {
				String calString = args.getString("cal");
				activity.initOriginCal(calString);
			}
			return activity.getTimePickerDialog(this);
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			NoDisturbActivity activity = (NoDisturbActivity) getActivity();
			activity.cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
			activity.cal.set(Calendar.MINUTE, minute);
			String endTimeString = DateUtil.formatHourMinute(hourOfDay, minute);
			activity.endTimeButton.setText(endTimeString);
		}
	}
	
	/**
	 * Writes only values that differ from what was last loaded or saved. Empty times are never written, so the
	 * stored time stays as it was.
	 */
	private void backToSetAlarm() {
		if (ifOpen != origIfOpen) {
			PrefUtil.putBoolean("if_disturb", ifOpen);
			origIfOpen = ifOpen;
		}

		// Text is trimmed before comparing, so it matches the trimmed value passed to the pickers.
		String start = startTimeButton.getText().toString().trim();
		if (!StringUtils.isEmpty(start) && !StringUtils.equals(start, origStartTime)) {
			PrefUtil.putString("start_time", start);
			origStartTime = start;
		}

		String end = endTimeButton.getText().toString().trim();
		if (!StringUtils.isEmpty(end) && !StringUtils.equals(end, origEndTime)) {
			PrefUtil.putString("end_time", end);
			origEndTime = end;
		}
	}
	
	/**
	 * Expects "hour:minute" text: "22:30" sets hour 22 and minute 30, leaving the date fields as
	 * they were. Text without a colon throws ArrayIndexOutOfBoundsException, and non-numeric parts
	 * throw NumberFormatException.
	 */
	private void initOriginCal(String calString) {
		String[] timeString = calString.split(":");
		cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(timeString[0]));
		cal.set(Calendar.MINUTE, Integer.valueOf(timeString[1]));
	}

	@TargetApi(14)
	private TimePickerDialog getTimePickerDialog(TimePickerDialog.OnTimeSetListener callBack) {
		// From API 14 the device-default light theme is used, and the plain constructor is used
		// below that; both open in 24-hour mode at cal's hour and minute.
		return Build.VERSION.SDK_INT >= 14 ? 
				(new TimePickerDialog(this, TimePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, 
							callBack, cal.get(Calendar.HOUR_OF_DAY),
							cal.get(Calendar.MINUTE), true)) : 
				(new TimePickerDialog(this, callBack, cal
						.get(Calendar.HOUR_OF_DAY), cal
						.get(Calendar.MINUTE), true));
	}
}
