package kankan.wheel.widget;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed.
 */
public interface OnWheelChangedListener {

	/**
	 * Callback method to be invoked when current item changed
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
