/*
 * Fills a ViewFlipper with one child per item from the subclass's getCount and getView, then
 * switches it on a java.util.Timer tick or on a horizontal swipe. The timer thread only posts a
 * Message; a Handler created inside startTimer runs switchAd on the thread that called startTimer.
 * The start flag is shared by the touch listener and that handler, so auto-advance pauses while a
 * finger is down. adIndex is stepped up or down and taken modulo adSize to pick the child, the dot
 * text and the listener position.
 */
package com.mivatec.commonview.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public abstract class ViewFlipperBannerAdapter {
	protected Context context;
	private ViewFlipper flipper;
	private LayoutInflater inflater;
	private OnPageChangeListener listener;
	private TextView circlesTextView;
	/**
	 * 滑动事件的父级，防止横向影响竖向滑动
	 */
	private ViewGroup parentViewGroup;
	private ArrayList<View> views;
	/**
	 * Repeat interval in milliseconds. It is read only when startTimer schedules, so a new value
	 * takes effect on the next startTimer call.
	 */
	private int adSize, peroid = 5000;
	private Timer timer;
	private boolean start;// 启动停止标志
	// 动画种类
	private TranslateAnimation leftIn, leftOut, rightIn, rightOut;
	private int width;
	/**
	 * Starts near the middle of the int range so repeated backward swipes keep it positive before
	 * the modulo.
	 */
	private int adIndex = Integer.MAX_VALUE / 2;
	// 按下时间，用于判断点击
	private long pressTime;

	public interface OnPageChangeListener {
		public void change(int position);
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置自动播放时间
	 * 
	 * @param peroid
	 */
	public void setAnimationPeroid(int peroid) {
		this.peroid = peroid;
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param flipper
	 *            viewflipper对象
	 * @param circlesTextView
	 *            下标文字view
	 */
	public ViewFlipperBannerAdapter(Context context, ViewGroup parentViewGroup,
			ViewFlipper flipper, TextView circlesTextView) {
		this.context = context;
		this.flipper = flipper;
		this.circlesTextView = circlesTextView;
		this.parentViewGroup = parentViewGroup;
		inflater = LayoutInflater.from(context);
		start = true;
		// getCount and getView run here, before the subclass constructor body, so they must not
		// rely on fields that constructor sets.
		loadBannerData();
	}

	/**
	 * May be called again to rebuild: it replaces the view list and the flipper's children and
	 * installs a fresh touch listener.
	 */
	protected void loadBannerData() {
		// 设置图片个数
		adSize = getCount();
		// The flipper shows child 0 again, so adIndex goes back to a multiple of adSize.
		if (adSize > 0)
			adIndex -= adIndex % adSize;
		views = new ArrayList<View>();
		flipper.removeAllViews();
		for (int i = 0; i < adSize; i++) {
			View view = getView(inflater, i);
			views.add(view);
			flipper.addView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		flipper.setOnTouchListener(new AdSwitchListener());
	}

	public abstract View getView(LayoutInflater inflater, int position);

	public abstract int getCount();

	/**
	 * 开启定时
	 */
	public void startTimer() {
		// Cancels any earlier timer first, so repeated calls leave exactly one schedule running.
		stopTimer();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			// The Handler is built when this TimerTask is constructed, so it binds to the looper
			// of the thread calling startTimer, where view changes are made.
			private Handler handler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					if (start) {
						try {
							switchAd(true);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					return false;
				}
			});

			@Override
			public void run() {
				// Runs on the Timer thread; it only hands a message over and never touches views
				// itself.
				handler.sendMessage(new Message());
			}
		}, 5000, peroid);
	}

	/**
	 * 停止定时
	 */
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}

	/**
	 * Hook called with the incoming child and its index just before the flipper displays it; empty
	 * by default.
	 */
	public void onViewSwitched(View view, int position) {

	}

	public class AdSwitchListener implements View.OnTouchListener {
		private float downX, downY;

		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Pauses timer-driven switching until ACTION_UP or ACTION_CANCEL sets start back
				// to true.
				start = false;
				pressTime = System.currentTimeMillis();
				downX = event.getX();
				downY = event.getY();
				if (parentViewGroup != null) {
					// Keeps the parent from stealing the gesture so a horizontal swipe reaches
					// this listener.
					parentViewGroup.requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float x = event.getX();
				float y = event.getY();
				// Angle of the movement from horizontal; for dx 10 and dy 30 it is about 71.6
				// degrees, above 60, so the parent may take over a vertical scroll.
				double angle = Math.atan2(Math.abs(y - downY), Math.abs(x - downX));
				if (parentViewGroup != null && (180 * angle / Math.PI) > 60) {
					parentViewGroup.requestDisallowInterceptTouchEvent(false);
				}
				break;
			case MotionEvent.ACTION_UP:
				start = true;
				float upX = event.getX();

				try {
					// A move of more than 100 px to the right shows the previous item, to the left
					// the next; a smaller move released within 2000 ms is a click. With no items
					// the modulo throws ArithmeticException, which the catch prints.
					if (upX - downX > 100) {
						switchAd(false);
					} else if (downX - upX > 100) {
						switchAd(true);
					} else {
						if (System.currentTimeMillis() - pressTime < 2000) {
							onItemClick(adIndex % adSize);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				start = true;
				if (parentViewGroup != null) {
					parentViewGroup.requestDisallowInterceptTouchEvent(false);
				}
				break;
			}
			// Consumes every event so the flipper keeps receiving the rest of the gesture.
			return true;
		}
	}

	public abstract void onItemClick(int position);

	/**
	 * Each animation slides by the full flipper width over 500 ms, left or right.
	 */
	private void initAnimation() {
		leftIn = new TranslateAnimation(-1 * width, 0, 0, 0);
		leftIn.setDuration(500);
		leftOut = new TranslateAnimation(0, -1 * width, 0, 0);
		leftOut.setDuration(500);
		rightIn = new TranslateAnimation(1 * width, 0, 0, 0);
		rightIn.setDuration(500);
		rightOut = new TranslateAnimation(0, 1 * width, 0, 0);
		rightOut.setDuration(500);
	}

	/**
	 * 切换页面
	 * 
	 * @param isAdd
	 */
	private void switchAd(boolean isAdd) throws Exception {
		// Width is read on each switch because it is 0 until layout has run.
		width = flipper.getWidth();
		initAnimation();
		if (isAdd) {
			flipper.setInAnimation(rightIn);
			flipper.setOutAnimation(leftOut);
			// Pre-increment then modulo, e.g. adIndex 1073741820 with 4 ads gives index 1.
			int showIndex = ++adIndex % adSize;
			onViewSwitched(views.get(showIndex), showIndex);
			flipper.setDisplayedChild(showIndex);
			if (listener != null) {
				listener.change(showIndex);
			}
			if (circlesTextView != null) {
				circlesTextView.setText(Html.fromHtml(getStr(showIndex)));
			}
		} else {
			flipper.setInAnimation(leftIn);
			flipper.setOutAnimation(rightOut);
			// Pre-decrement then modulo, e.g. adIndex 1073741820 with 4 ads gives 1073741819,
			// index 3.
			int showIndex = --adIndex % adSize;
			onViewSwitched(views.get(showIndex), showIndex);
			flipper.setDisplayedChild(showIndex);
			if (listener != null) {
				listener.change(showIndex);
			}
			if (circlesTextView != null) {
				circlesTextView.setText(Html.fromHtml(getStr(showIndex)));
			}
		}
	}

	/**
	 * 当前圆点下标值
	 * 
	 * @param showIndex
	 *            显示下标值
	 */
	protected String getStr(int showIndex) {
		// Builds one dot per item as HTML for Html.fromHtml, coloring only the dot at showIndex
		// differently.
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < adSize; i++) {
			if (i == showIndex) {
				str.append("<font color='#0bcba4'>●</font>");
			} else {
				str.append("<font color='#c9c9c9'>●</font>");
			}
		}
		return str.toString();
	}
}
