/*
 * Lets the user drag this frame with one finger inside its parent's bounds, or inside a size given
 * to setFrame, and reports a short touch as a press. Down records the raw pointer and the view's
 * bounds. Each move shifts the view by the pointer delta and clamps it. Up or cancel lays out the
 * last rectangle and stores it in static fields, which reLastLocation applies again.
 */
package com.mivatec.commonview.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MoveFrameLayout extends FrameLayout {

	public interface OnPressListenser{
		void onPress(View v);
	}

	private OnPressListenser listener;
	private int moveCount,
			_lastX, _lastY,// 定义结束时候的坐标
			_left, _top, _right, _bottom,
			frameHeight, frameWidth;
	/**
	 * These are static, so one released rectangle is shared by every instance of this class rather
	 * than kept per view.
	 */
	private static int l_left,l_top,l_right,l_bottom;

	public void setOnPressListener(OnPressListenser listener) {
		this.listener = listener;
	}

	public MoveFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFrame(int width, int height) {
		frameWidth = width;
		frameHeight = height;
	}

	public void reLastLocation() {
		// The stored rectangle is applied only when the stored left is nonzero; before any release
		// all four values are zero.
		if (l_left != 0)
			this.layout(l_left, l_top, l_right, l_bottom);
	}

	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moveCount = 0;
			_lastX = (int) ev.getRawX();
			_lastY = (int) ev.getRawY();
			_left = this.getLeft();
			_top = this.getTop();
			_right = this.getRight();
			_bottom = this.getBottom();
			// The parent's size is read only while frameHeight is zero, so a size given to
			// setFrame wins, and a nonzero size read from the parent is kept.
			if (frameHeight == 0) {
				View view = (View) this.getParent();
				if (view == null)
					throw new IllegalStateException("this viewGroup must have a prentView to move");
				frameWidth = view.getWidth();
				frameHeight = view.getHeight();
			}
			break;
		
		case MotionEvent.ACTION_UP:
			// Fewer than five move events between down and up count as a press; this case then
			// falls through to ACTION_CANCEL, so a press still stores and applies the position.
			if (moveCount < 5 && listener != null) {
				listener.onPress(this);
			}
		case MotionEvent.ACTION_CANCEL:
			moveCount = 0;
			l_left = _left;
			l_top = _top;
			l_right = _right;
			l_bottom = _bottom;
			this.layout(l_left, l_top, l_right, l_bottom);
			break;
		case MotionEvent.ACTION_MOVE:
			moveCount++;
			int dx = (int) ev.getRawX() - _lastX;
			int dy = (int) ev.getRawY() - _lastY;
			// 根据手指的移动后的坐标，重新对View安排布局
			this.layout(_left, _top, _right, _bottom);
			_lastX = (int) ev.getRawX();
			_lastY = (int) ev.getRawY();

			// The next rectangle is the current position plus this delta. It is laid out on the
			// following move or stored on release.
			_left = this.getLeft() + dx;
			_top = this.getTop() + dy;
			_right = this.getRight() + dx;
			_bottom = this.getBottom() + dy;
			// Clamps it at once, keeping the view's size, so that both are inside the frame.
			if (_left<0) {
				_left = 0;
				_right = _left + this.getWidth();
			}
			// Example: with frameWidth 300, a view 50 wide and left moved to 280, right becomes
			// 330, so right is set to 300 and left to 250.
			if (_right>frameWidth) {
				_right = frameWidth;
				_left = _right
						- this.getWidth();
			}
			if (_top<0) {
				_top = 0;
				_bottom = _top + this.getHeight();
			}
			if (_bottom>frameHeight) {
				_bottom = frameHeight;
				_top = _bottom - this.getHeight();
			}
			break;
		default:
			break;
		}
		return true;
	}
}
