package com.beldeto.core.view.wheel;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted() method is called when the wheel starts to scroll
 * <p>
 * The onScrollingFinished() method is called when the wheel stops scrolling
 */
public interface IOnWheelScrollListener {

    /**
     * Callback method to be invoked when scrolling have started
     *
     * @param wheel
     *            the wheel view whose state has changed
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling have finished
     *
     * @param wheel
     *            the wheel view whose state has changed
     */
    void onScrollingFinished(WheelView wheel);

}
