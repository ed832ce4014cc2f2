package com.mivatec.commonview.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mivatec.commonview.wheel.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * A vertical wheel of the items of an AbstractWheelTextAdapter. visibleItems of them show, the
 * current one in the middle inside a frame. A vertical drag turns it one item per item height
 * passed, and on release it settles on the nearest item. A cyclic wheel wraps from its last item
 * to its first; any other stops at both ends.
 */
public class WheelView extends View {
	/**
	 * Milliseconds.
	 */
	private static final int SETTLE_DURATION = 200;
	/**
	 * Each shadow runs from the first colour at the outer edge to the second at the frame.
	 */
	private static final int[] SHADOW_COLORS = { 0xccffffff, 0x00ffffff };

	private AbstractWheelTextAdapter adapter;
	private int currentItem, visibleItems = 5, colorHint = 0xffcccccc, rectMargin;
	private boolean cyclic, drawShadows = true;
	private ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private ArrayList<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	/**
	 * The items around the current one, from position firstItem on, in a column that onDraw
	 * shifts so that the current item is in the middle.
	 */
	private LinearLayout itemsLayout;
	private ArrayList<View> recycledViews = new ArrayList<View>();
	private boolean itemsInvalid = true;
	/**
	 * On a cyclic wheel firstItem can be negative. Child k of itemsLayout shows item (firstItem +
	 * k) wrapped into 0..count-1.
	 */
	private int firstItem, itemHeight;

	/**
	 * How far a drag has moved the items down from rest, less than one item height.
	 */
	private int scrollingOffset;
	private boolean scrolling;
	private float lastTouchY;
	private ValueAnimator settleAnimator;
	private Paint framePaint = new Paint();
	private GradientDrawable topShadow = new GradientDrawable(
			GradientDrawable.Orientation.TOP_BOTTOM, SHADOW_COLORS);
	private GradientDrawable bottomShadow = new GradientDrawable(
			GradientDrawable.Orientation.BOTTOM_TOP, SHADOW_COLORS);

	public WheelView(Context context) {
		super(context);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2);
	}

	/**
	 * adapter must not be null. With an empty adapter, currentItem becomes 0 and no items are
	 * built.
	 */
	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		// The former adapter's views are not handed to the new one.
		itemsLayout.removeAllViews();
		recycledViews.clear();
		// A shorter list keeps the current item inside it.
		currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		invalidateItems();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		invalidateItems();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidateItems();
	}

	public void setDrawShadows(boolean drawShadows) {
		this.drawShadows = drawShadows;
		invalidate();
	}

	/**
	 * Colour of the frame around the middle item.
	 */
	public void setColorHint(int color) {
		colorHint = color;
	}

	/**
	 * Inset in px of the frame around the middle item from the left and right edges.
	 */
	public void setRectMargin(int margin) {
		rectMargin = margin;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Java's % keeps the sign, hence + count. With 12 items, -1 wraps to 11 and 13 to 1. A
		// wheel that is not cyclic clamps to 0..count-1.
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int oldValue = currentItem;
			currentItem = index;
			// No requestLayout here. onDraw rebuilds the window of items around the new index.
			itemsInvalid = true;
			invalidate();
			// Listeners run after currentItem is set, so getCurrentItem in them returns index.
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, oldValue, index);
			}
		}
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void invalidateItems() {
		itemsInvalid = true;
		requestLayout();
		invalidate();
	}

	private void buildItems() {
		// onMeasure and onDraw both call this. The flag keeps it to one rebuild per change.
		if (!itemsInvalid) {
			return;
		}
		itemsInvalid = false;
		// Last child first, so taking from the end of recycledViews hands child 0's view back
		// first and each view keeps its position.
		for (int i = itemsLayout.getChildCount() - 1; i >= 0; i--) {
			recycledViews.add(itemsLayout.getChildAt(i));
		}
		itemsLayout.removeAllViews();
		int count = getItemsCount();
		// One more item on each side than show, for the one a drag brings in.
		int half = visibleItems / 2 + 1;
		// visibleItems 5 gives half 3. For currentItem 1, a wheel that is not cyclic builds from
		// 0, and a cyclic one from -2 to 4.
		firstItem = cyclic ? currentItem - half : Math.max(0, currentItem - half);
		int lastItem = cyclic ? currentItem + half : Math.min(count - 1, currentItem + half);
		// count > 0 also keeps the modulo below from dividing by zero.
		for (int i = firstItem; count > 0 && i <= lastItem; i++) {
			View cachedView = recycledViews.isEmpty() ? null
					: recycledViews.remove(recycledViews.size() - 1);
			// Only cyclic positions fall outside 0..count-1. With 12 items, -2 maps to 10.
			itemsLayout.addView(adapter.getItem((i % count + count) % count, cachedView, itemsLayout));
		}
	}

	private void measureItems(int widthMeasureSpec) {
		buildItems();
		// UNSPECIFIED height lets the column take the full height of all its items.
		itemsLayout.measure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// The scroll and draw maths use this one height for every item.
		itemHeight = itemsLayout.getChildCount() == 0 ? 0
				: itemsLayout.getChildAt(0).getMeasuredHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureItems(widthMeasureSpec);
		setMeasuredDimension(resolveSize(itemsLayout.getMeasuredWidth(), widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		// Measured again at the real width, so the items are laid out for it.
		measureItems(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
		itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
		// Top of the middle slot. A 200 px view with 40 px items gives 80.
		int top = (getHeight() - itemHeight) / 2;
		canvas.save();
		// Puts child currentItem - firstItem at top, then adds the drag. firstItem 0, currentItem
		// 3, 40 px, top 80 gives -40 + offset.
		canvas.translate(0, top - (currentItem - firstItem) * itemHeight + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
		if (drawShadows) {
			topShadow.setBounds(0, 0, width, top);
			topShadow.draw(canvas);
			bottomShadow.setBounds(0, top + itemHeight, width, getHeight());
			bottomShadow.draw(canvas);
		}
		framePaint.setColor(colorHint);
		canvas.drawRect(rectMargin, top, width - rectMargin, top + itemHeight, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With itemHeight 0, the loop in doScroll would never end on a cyclic wheel.
		if (getItemsCount() == 0 || itemHeight == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			// Stops a running settle so the finger takes over from where it is.
			if (settleAnimator != null) {
				settleAnimator.cancel();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			// Truncated to whole px. lastTouchY moves only by what was used, so fractions carry to
			// the next move.
			int delta = (int) (event.getY() - lastTouchY);
			lastTouchY += delta;
			doScroll(delta);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A tap without a move neither settles nor notifies.
			if (scrolling) {
				settle();
			}
			break;
		}
		// Must be true after ACTION_DOWN to receive the rest of the gesture.
		return true;
	}

	/**
	 * Moves the items by delta px. Each item height passed makes the next item current: the one
	 * below when the items move up.
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		scrollingOffset += delta;
		// One large delta can pass several items in a single call.
		while (Math.abs(scrollingOffset) >= itemHeight) {
			// A positive offset means the items moved down, so the previous item becomes current.
			int step = scrollingOffset > 0 ? -1 : 1;
			if (!cyclic && (currentItem + step < 0 || currentItem + step >= count)) {
				break;
			}
			// Keeps the offset relative to the new current item. With 40 px items, -50 becomes -10
			// and the next item is current.
			scrollingOffset += step * itemHeight;
			setCurrentItem(currentItem + step);
		}
		// Holds the ends: the first item can't be pulled down, nor the last up.
		if (!cyclic && (currentItem == 0 && scrollingOffset > 0
				|| currentItem == count - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
		}
		invalidate();
	}

	/**
	 * Scrolls to rest on the nearest item, then tells the scrolling listeners.
	 */
	private void settle() {
		// Rounds to the nearest item. With 40 px items, 25 goes on to 40, which steps one item,
		// and 15 goes back to 0.
		int target = scrollingOffset > itemHeight / 2 ? itemHeight
				: scrollingOffset < -itemHeight / 2 ? -itemHeight : 0;
		settleAnimator = ValueAnimator.ofInt(0, target - scrollingOffset);
		settleAnimator.setDuration(SETTLE_DURATION);
		settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			// Distance already applied, so each update passes doScroll only the increment.
			private int scrolled;

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				doScroll(value - scrolled);
				scrolled = value;
			}
		});
		settleAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				settleAnimator = null;
				scrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(WheelView.this);
				}
			}
		});
		settleAnimator.start();
	}
}
