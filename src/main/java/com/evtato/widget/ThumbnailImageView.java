package com.evtato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Overrides the ImageView widget to allow for styled attributes to be added.
 */
public class ThumbnailImageView extends ImageView {

	/**
	 * All three constructors funnel into setDefaultProperties, so a subclass override only has to
	 * handle a possibly null attribute set; this no-argument constructor always passes null.
	 */
	public ThumbnailImageView(Context context) {
		super(context);
		setDefaultProperties(context, null);
	}
	public ThumbnailImageView(Context context, AttributeSet attribute) {
		super(context, attribute);
		setDefaultProperties(context, attribute);
	}
	/**
	 * The defStyle value reaches only the superclass; setDefaultProperties never sees it, so any
	 * styling it carries cannot affect what that method reads.
	 */
	public ThumbnailImageView(Context context, AttributeSet attribute, int defStyle) {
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
}
