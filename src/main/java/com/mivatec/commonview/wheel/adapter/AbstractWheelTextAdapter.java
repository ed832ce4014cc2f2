package com.mivatec.commonview.wheel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Gives a WheelView its items as TextViews showing getItemText(index). Every TextView it creates
 * is kept in getTextViews(), so a picker can recolour the items by their text.
 */
public abstract class AbstractWheelTextAdapter {
	private Context context;
	private int textColor = Color.BLACK, textSize = 18;
	/**
	 * Grows by one for each TextView created and never shrinks. A reused view is not added again.
	 */
	private ArrayList<View> textViews = new ArrayList<View>();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/**
	 * Size in sp.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public ArrayList<View> getTextViews() {
		return textViews;
	}

	/**
	 * cachedView must be null or a TextView from this adapter, or the cast fails.
	 */
	public View getItem(int index, View cachedView, ViewGroup parent) {
		TextView view = (TextView) cachedView;
		if (view == null) {
			view = new TextView(context);
			textViews.add(view);
		}
		// Text, colour and size are set on reused views too, so changes to the setters show on the
		// next rebuild.
		view.setText(getItemText(index));
		view.setTextColor(textColor);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		return view;
	}
}
