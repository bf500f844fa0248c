package com.evtato.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Overrides the default SeekBar widget to allow for application SeekBar needs.
 */
public class ThumbnailSeekBar extends SeekBar {

	Drawable mThumb;
	
	public ThumbnailSeekBar(Context context) {
		super(context);
		setDefaultProperties(context, null);
	}
	public ThumbnailSeekBar(Context context, AttributeSet attribute) {
		super(context, attribute);
		setDefaultProperties(context, attribute);
	}
	public ThumbnailSeekBar(Context context, AttributeSet attribute, int defStyle) { 
		super(context, attribute, defStyle);
		setDefaultProperties(context, attribute);
	}
	
	/**
	 * This function will be called in any constructor and will act as a central location for the creation and
	 * state of this object according to application styled attributes defined in attrs.xml.
	 * 
	 * @param context Context used for data fetching and creation of incoming view
	 * @param attribute Incoming attribute set to view and pull attribute values from
	 */
	protected void setDefaultProperties(Context context, AttributeSet attribute) {
	}
	
	/**
	 * The thumb is cached here because the base SeekBar constructor may call setThumb before
	 * mThumb is usable; getSeekBarThumb returns null until some thumb has been set.
	 */
	@Override
	public void setThumb(Drawable newThumb) {
		super.setThumb(newThumb);
		mThumb = newThumb;
	}
	
	public Drawable getSeekBarThumb() {
		return mThumb;
	}
	
	public int getThumbX() {
		// Scales progress onto the view width, e.g. progress 25 of max 100 on a 400 pixel bar
		// gives 100. A max of 0 divides by zero in double, giving NaN or infinity rather than an
		// exception.
		double thumbX = (getProgress() / (double) getMax()) * getWidth();
		return (int) thumbX;
	}
	
	/**
	 * Same ratio as getThumbX expressed out of 100, e.g. 30 of 60 gives 50.0.
	 */
	public double getPercent() {
		return (getProgress() / (double) getMax()) * 100;
	}
}
