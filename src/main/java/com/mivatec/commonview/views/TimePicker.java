/*
 * Builds a horizontal time picker: a text mark followed by cyclic hour and minute wheels, starting
 * at the current clock time. Each wheel index equals its value (hours 0 to 23, minutes 0 to 59),
 * so the hour and minute fields are read straight from those lists when a wheel changes; 12-hour
 * mode changes only the hour labels. A wheel change recolors the item labels, picks the mark text
 * by whether the hour is below 12, and notifies the listener. Style setters rebuild both adapters
 * and then reselect the stored time.
 */
package com.mivatec.commonview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatec.commonview.wheel.OnWheelChangedListener;
import com.mivatec.commonview.wheel.OnWheelScrollListener;
import com.mivatec.commonview.wheel.WheelView;
import com.mivatec.commonview.wheel.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class TimePicker extends LinearLayout implements OnWheelChangedListener, OnWheelScrollListener {

	private int focusColor = 0xff333333,
			unFocusColor = 0xff999999,
			textSize = 16, hour, minute, margin = 0,
			military_type;// 军事化时间
	public static final int TYPE_24 = 0, TYPE_12 = 1;
	private OnTimeChangeListener onTimeChangeListener;
	private WheelView hourWheel, minuteWheel;
	private ArrayList<Integer> hours, minutes;
	private Calendar calendar;
	private BaseWheelAdapter hourAdapter, minuteAdapter;
	private TextView textView;
	
	public interface OnTimeChangeListener{
        void timeChanged(int hour, int minute);
    }
	
	public void setOnTimeChangeListener(OnTimeChangeListener onTimeChangeListener) {
		this.onTimeChangeListener = onTimeChangeListener;
	}

	public TimePicker(Context context) {
		super(context);
		initView(context);
	}
	
	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	protected void initView(Context context) {
		this.setOrientation(LinearLayout.HORIZONTAL);
		calendar = Calendar.getInstance();
		hours = new ArrayList<Integer>();
		minutes = new ArrayList<Integer>();
		// initArray also sets hour and minute to the current time, so the initLocation call at the
		// end starts the wheels there.
		initArray(military_type);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		textView = new TextView(context);
		hourWheel = new WheelView(context);
		minuteWheel = new WheelView(context);
		// Both wheels share one LayoutParams object with weight 1, so they split the width left by
		// the mark equally.
		bindParmas(params, hourWheel, minuteWheel);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		params.weight = 1;
		params.gravity= Gravity.CENTER;
		textView.setLayoutParams(params2);
		textView.setGravity(Gravity.CENTER);
		initWheelView(hourWheel, minuteWheel);
		addViews(textView, hourWheel, minuteWheel);
		initAdapter();
		// Listeners are added after the adapters exist, because onChanged and onScrollingFinished
		// read hourAdapter and minuteAdapter.
		hourWheel.addChangingListener(this);
		hourWheel.addScrollingListener(this);
		minuteWheel.addChangingListener(this);
		minuteWheel.addScrollingListener(this);
		initLocation(hour, minute);
	}
	
	public void setRectMargin(int margin){
		hourWheel.setRectMargin(margin);
		minuteWheel.setRectMargin(margin);
		hourWheel.invalidate();
		minuteWheel.invalidate();
	}
	
	public void setTextMargin(int margin){
		// The margin is only stored here; getItem applies it as top and bottom padding when item
		// views are next built.
		this.margin = margin;
		hourWheel.invalidate();
		minuteWheel.invalidate();
	}
	
	public void setColorHint(int color){
		hourWheel.setColorHint(color);
		minuteWheel.setColorHint(color);
		hourWheel.invalidate();
		minuteWheel.invalidate();
	}
	
	public void showMark(){
		textView.setVisibility(View.VISIBLE);
	}
	
	public void hideMark(){
		textView.setVisibility(View.GONE);
	}
	
	public void setMarktTextSize(int textSize){
		textView.setTextSize(textSize);
	}
	
	public void setMarktTextColor(int color){
		textView.setTextColor(color);
	}

	public void setTextSize(int textSize) {
		// The adapters take textSize and unFocusColor when they are built, so each style setter
		// rebuilds them and then calls initLocation to reselect the stored hour and minute.
		this.textSize = textSize;
		initAdapter();
		initLocation(hour, minute);
	}

	public void setFocusTextColor(int color) {
		this.focusColor = color;
		initAdapter();
		initLocation(hour, minute);
	}

	public void setUnFocusTextColor(int color) {
		this.unFocusColor = color;
		initAdapter();
		initLocation(hour, minute);
	}
	
	public void setMilitary_type(int military_type) {
		this.military_type = military_type;
		initAdapter();
		initLocation(hour, minute);
	}

	protected void initArray(int type) {
		hours.clear();
		minutes.clear();
		for (int i = 0; i < 24; i++) {
			hours.add(i);
		}
		for (int i = 0; i < 60; i++) {
			minutes.add(i);
		}
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
	}

	public void setTime(int hour, int minute){
		initLocation(hour, minute);
	}
	
	public void initLocation(int hour, int minute){
		hourWheel.setCurrentItem(hour);
		minuteWheel.setCurrentItem(minute);
		this.hour = hour;
		this.minute = minute;
		markChange();
	}
	
	protected void setTextViewColor(String currentItemText, BaseWheelAdapter adapter) {
		// Gives focusColor to every item view whose text equals the selected label and
		// unFocusColor to the rest. In 12-hour mode two items share each label, for example
		// indexes 1 and 13.
		ArrayList<View> arrayList = adapter.getTextViews();
		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			TextView itemView = (TextView) arrayList.get(i);
			if (currentItemText.equals(itemView.getText().toString())) {
				itemView.setTextColor(focusColor);
			} else {
				itemView.setTextColor(unFocusColor);
			}
		}
	}

	protected void bindParmas(LinearLayout.LayoutParams params, View... views) {
		for (View view : views) {
			view.setLayoutParams(params);
		}
	}
	
	protected void addViews(View... views) {
		for (View view : views) {
			addView(view);
		}
	}
	
	protected void initWheelView(WheelView... views){
		for(WheelView view:views){
			view.setVisibleItems(3);
			view.setDrawShadows(false);
			view.setCyclic(true);
		}
	}

	/**
	 * Each label is the number followed by suffix, e.g. 5 with a suffix gives "5" plus that suffix.
	 */
	protected String[] getStringArray(ArrayList<Integer> arrays,String suffix) {
		String[] strings = new String[arrays.size()];
		for (int i = 0; i < arrays.size(); i++) {
			strings[i] = arrays.get(i) + suffix;
		}
		return strings;
	}

	protected void initAdapter() {
		ArrayList<Integer> labelHours;
		switch (military_type) {
		case TYPE_12:
			// Builds 1 to 12 twice (24 items), drops the second 12 and puts 12 at the front,
			// giving 12, 1 to 11, 12, 1 to 11. Index 0 therefore shows 12 and index 13 shows 1.
			labelHours = new ArrayList<Integer>();
			for (int i = 0; i < 2; i++) {
				for (int j = 1; j <= 12; j++) {
					labelHours.add(j);
				}
			}
			// An int argument selects ArrayList.remove(int index), so this removes the last
			// element, not the value 23.
			labelHours.remove(23);
			labelHours.add(0,12);
			break;

		default:
			labelHours = hours;
			break;
		}
		// Labels are each number plus the given suffix; type 0 marks the hour adapter and type 1
		// the minute adapter.
		hourAdapter = new BaseWheelAdapter(getContext(), getStringArray(labelHours,"\u65f6"),0);
		minuteAdapter = new BaseWheelAdapter(getContext(), getStringArray(minutes,"\u5206"),1);
		hourWheel.setViewAdapter(hourAdapter);
		minuteWheel.setViewAdapter(minuteAdapter);
	}

	protected class BaseWheelAdapter extends AbstractWheelTextAdapter {

		private String[] arrays;
		private int type;
		
		protected BaseWheelAdapter(Context context,String[] arrays,int type) {
			super(context);
			super.setTextColor(unFocusColor);
			super.setTextSize(textSize);
			this.arrays = arrays;
			this.type = type;
		}

		@Override
		public int getItemsCount() {
			return arrays.length;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			// The index is compared with the stored hour or minute, which matches because each
			// index equals its value; other items keep the color the base adapter gives them.
			if (type == 0 && index == hour) {
				((TextView) view).setTextColor(focusColor);
			} else if (type == 1 && index == minute) {
				((TextView) view).setTextColor(focusColor);
			}
			((TextView) view).setPadding(0, margin, 0, margin);
			((TextView) view).setGravity(Gravity.CENTER_HORIZONTAL);
			// Item views that already carry layout params are widened to the wheel's width.
			ViewGroup.LayoutParams params = view.getLayoutParams();
			if (params!=null) {
				params.width= ViewGroup.LayoutParams.MATCH_PARENT;
				view.setLayoutParams(params);
			}
			return view;
		}
		
		@Override
		protected CharSequence getItemText(int index) {
			return arrays[index];
		}
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		if (wheel == hourWheel) {
			// Once scrolling stops, the colors are redone from the item the wheel settled on.
			setTextViewColor(hourAdapter.getItemText(hourWheel.getCurrentItem()).toString(), hourAdapter);
		}else if (wheel == minuteWheel) {
			setTextViewColor(minuteAdapter.getItemText(minuteWheel.getCurrentItem()).toString(), minuteAdapter);
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == hourWheel) {
			setTextViewColor(hourAdapter.getItemText(newValue).toString(), hourAdapter);
			// This yields the 24-hour value even in 12-hour mode; for example, index 13 gives 13
			// although its label is 1.
			hour = hours.get(newValue);
		}else if (wheel == minuteWheel) {
			setTextViewColor(minuteAdapter.getItemText(newValue).toString(), minuteAdapter);
			minute = minutes.get(newValue);
		}
		// The mark is updated before the listener is called, so it already matches the reported
		// time.
		markChange();
		if (onTimeChangeListener!=null) {
			onTimeChangeListener.timeChanged(hour, minute);
		}
	}

	protected void markChange() {
		// Integer division: hours 0 to 11 give 0 and select the first mark text, and 12 to 23
		// select the second.
		if (hour / 12 == 0) {
			textView.setText("\u4e0a\u5348");
		} else {
			textView.setText("\u4e0b\u5348");
		}
	}
}
