package com.evtato.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.evtato.bchPlayer.R;

/**
 * Overrides the default Button widget to allow for application ToggableButton needs. 
 */
public class ToggleButton extends Button {
    
    private Drawable normalDrawable;
    private Drawable selectedDrawable;
    private boolean selected;
    
    /**
     * The background only changes when the state actually flips, so calling this twice with the
     * same value costs nothing.
     */
    public void setSelected(boolean isSelected) {
        if(selected != isSelected) {
            if(isSelected) {
                setBackgroundDrawable(selectedDrawable);
            } else {
                setBackgroundDrawable(normalDrawable);
            }
            selected = isSelected;
        }
    }
    public boolean getSelected() {
        return selected;
    }
    /**
     * Returns the new state after flipping, so callers can act on it directly.
     */
    public boolean toggle() {
        setSelected( !selected );
        return selected;
    }
    
    public ToggleButton(Context context) {
        super(context);
        setDefaultProperties(context, null);
    }
    public ToggleButton(Context context, AttributeSet attribute) {
        super(context, attribute);
        setDefaultProperties(context, attribute);
    }
    public ToggleButton(Context context, AttributeSet attribute, int defStyle) {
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
    protected void setDefaultProperties(Context context,  AttributeSet attribute) {
        TypedArray attributes = context.obtainStyledAttributes( attribute,
                                                                R.styleable.toggleStyle );
        // The current background is captured as the normal state before anything else changes it,
        // so it must stay the first step after reading attributes.
        normalDrawable = getBackground();
        selectedDrawable = attributes.getDrawable( R.styleable.toggleStyle_selectedBackground );
        // A button declared selected shows its selected background at once.
        selected = attributes.getBoolean( R.styleable.toggleStyle_selected, false );
        if( selected )
            setBackgroundDrawable(selectedDrawable);
        attributes.recycle();
    }
}
