package com.mivatec.commonview.wheel;

/**
 * Told when a drag of a wheel starts and once the wheel has settled on an item.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	/**
	 * Called when the settle animation ends, also when a new touch cancels it.
	 */
	void onScrollingFinished(WheelView wheel);
}
