/*
 * Wraps an AlertDialog around two DatePicker wheels for picking a start date and an end date, and
 * writes the chosen range into the TextView passed at construction. Callers create it with
 * getInstance or the constructor, then call twoDatePickDialog before showing it, because that call
 * inflates the layout, seeds both pickers from the given calendars and installs the view and
 * buttons. The start and end text live in static fields, so every instance shares them. The change
 * listeners are built with this dialog, and both they and the confirm button read those yyyy-MM-dd
 * strings.
 */
package com.taobao.tongcheng.widget.datetimepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.taobao.tongcheng.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import unnamed.FromDateChangeListener;
import unnamed.ToDateChangeListener;

/**
 * 滚轮两个时间选择的日期控件包装类
 * @Desc: 设置日期
 */
public class FromDateToDateDialog extends AlertDialog {

    public DatePicker mFromPicker;
    
    public DatePicker mToPicker;
    
    private Calendar mCalendar;
    
    public Calendar fromCalendar;
    
    public Calendar endCalendar;
    
    public long dayDis;
    
    /**
     * Static, so the value is shared by every instance and the last twoDatePickDialog call sets
     * it.
     */
    public static String fromDate;

    public static String toDate;
    
    private TextView dateTimeText;
    
    /** 获得本实例  */
    public static FromDateToDateDialog getInstance(Context context,TextView photoTimeTextEdit) {
        // Always uses the light Holo theme; use the constructor directly for another theme.
        return new FromDateToDateDialog(context, AlertDialog.THEME_HOLO_LIGHT,photoTimeTextEdit);
    }
    
    /** 本实例构造方法  */
    public FromDateToDateDialog(Context context, int theme,TextView photoTimeTextEdit){
        super(context,theme);
        dateTimeText = photoTimeTextEdit;
    }

    public static String getFromDate(){
        return fromDate;
    }
    
    public static String getToDate(){
        return toDate;
    }

    /** 【开始日期之后】日期改变监听器  */
    private DatePicker.OnDateChangedListener fromDateSetListener = new FromDateChangeListener(this);
    
    /** 【结束日期之前】日期改变监听器  */
    private DatePicker.OnDateChangedListener toDateSetListener = new ToDateChangeListener(this);

    /** 选择对话类型：两个滚轮的日历    */
    public void twoDatePickDialog(Calendar from,Calendar to,long dayDis) {
    	this.fromCalendar = from;
    	this.endCalendar = to;
    	this.dayDis = dayDis;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dateView = inflater.inflate(R.layout.app_activity_date_to_date_picker, null);
        mFromPicker = (DatePicker) dateView.findViewById(R.id.fromDatePicker);
        mToPicker = (DatePicker) dateView.findViewById(R.id.toDatePicker);
        // Both strings are formatted as year-month-day with zero-padded month and day, and are the
        // text the confirm button later writes.
        SimpleDateFormat s=new SimpleDateFormat("yyyy-MM-dd");
        fromDate = s.format(from.getTime());
        toDate = s.format(to.getTime());
        // Calendar.MONTH is zero-based, as DatePicker.init expects, so months pass straight
        // through without adjustment.
        mFromPicker.init(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH), fromDateSetListener);
        mToPicker.init(to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DAY_OF_MONTH), toDateSetListener);
        updateTitle(dateView);
    }

    /** 更新标题日期  */
    private void updateTitle(View dateView) {
        setIcon(0);
        setTitle("选择日期");
        setView(dateView);
        // Writes the current start and end strings, joined by the word for "to", into the target
        // TextView.
        setButton(BUTTON_POSITIVE, "确定",new OnClickListener() {
        	@Override
        	public void onClick(DialogInterface dialog, int which) {
        		dateTimeText.setText(fromDate + " 至  " + toDate);
        	}
		});                
        // AlertDialog buttons dismiss the dialog on click, so an empty handler just closes it and
        // leaves the TextView unchanged.
        setButton(BUTTON_NEGATIVE, "取消",new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});  
    }

}
