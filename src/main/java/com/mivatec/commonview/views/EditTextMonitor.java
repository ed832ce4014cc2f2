/*
 * Enables a button only while every watched EditText holds text, registering itself as a
 * TextWatcher on each field. Each addListener variant picks whether the button's background or
 * text color also switches, then registers the watcher. The button is updated only from
 * onTextChanged, so its state follows the fields from the first edit on.
 */
package com.mivatec.commonview.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class EditTextMonitor implements TextWatcher {
	private TextView button;
	private boolean hasBackColor, hasTextColor;
	private EditText[] edits;
	private int colorBackDisable, colorBackAble, colorTextDisable,
			colorTextAble;

	public EditTextMonitor(EditText[] edits, TextView button) {
		this.edits = edits;
		this.button = button;
	}

	/**
	 * 添加监听,设置按钮颜色不自动转换
	 **/
	public void addListener() {
		// Both flags are reset so colors chosen by an earlier variant no longer apply.
		hasBackColor = false;
		hasTextColor = false;
		addTextChangedListeners();
	}

	/**
	 * 添加监听,设置按钮背景颜色自动转换
	 **/
	public void addListenerWithBackColor(int colorDisable, int colorAble) {
		this.colorBackDisable = colorDisable;
		this.colorBackAble = colorAble;
		hasBackColor = true;
		addTextChangedListeners();
	}

	/**
	 * 添加监听,设置按钮文字颜色自动转换
	 **/
	public void addListenerWithTextColor(int colorDisable, int colorAble) {
		this.colorTextDisable = colorDisable;
		this.colorTextAble = colorAble;
		hasTextColor = true;
		addTextChangedListeners();
	}

	/**
	 * Each call registers this watcher again, so calling an addListener variant twice adds it
	 * twice to every field.
	 */
	private void addTextChangedListeners() {
		for (int i = 0; i < edits.length; i++) {
			edits[i].addTextChangedListener(this);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// The first empty field disables the button and returns; with fields "a" and "" the button
		// ends disabled.
		for (int i = 0; i < edits.length; i++) {
			if (edits[i].getText().length() == 0) {
				button.setEnabled(false);
				if (hasBackColor) {
					button.setBackgroundColor(colorBackDisable);
				}
				if (hasTextColor) {
					button.setTextColor(colorTextDisable);
				}
				return;
			}
		}
		button.setEnabled(true);
		if (hasBackColor) {
			button.setBackgroundColor(colorBackAble);
		}
		if (hasTextColor) {
			button.setTextColor(colorTextAble);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
