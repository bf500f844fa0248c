package com.evtato.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evtato.bchPlayer.R;

/**
 * Overrides the default TextView widget to allow for application ToggableTextView needs. 
 */
public class ToggleTextView extends TextView {

    /**
     * These defaults apply only when the matching toggleStyle attribute is absent.
     */
    private static final int NORMAL_COLOR = Color.argb(255, 136, 128, 124);
    private static final int SELECTED_COLOR = Color.argb(255, 255, 255, 255);
    private static final int ACTIVE_COLOR = Color.argb(255, 244, 196, 58);
    private static final int DISABLE_COLOR = Color.DKGRAY;
    private boolean selected;
    private int normalColor;
    private int activeColor;
    private int selectedColor;

    public int getNormalColor() {
        return normalColor;
    }
    public void setNormalColor(int color) {
        normalColor = color;
    }
    public int getActiveColor() {
        return activeColor;
    }
    public void setActiveColor(int color) {
        activeColor = color;
    }
    public int getSelectedColor() {
        return selectedColor;
    }
    public void setSelectedColor(int color) {
        selectedColor = color;
    }
    
    /**
     * Colour is written only on a real state change. Later setNormalColor or setSelectedColor
     * calls do not repaint until the next change.
     */
    public void setSelected(boolean isSelected) {
        if( selected != isSelected ) {
            if( isSelected )
                setTextColor(selectedColor);
            else
                setTextColor(normalColor);
            selected = isSelected;
        }
    }
    public boolean getSelected() {
        return selected;
    }
    public boolean toggle() {
        setSelected( !selected );
        return selected;
    }

    public ToggleTextView(Context context) {
        super(context);
        setDefaultProperties(context, null);
    }
    public ToggleTextView(Context context, AttributeSet attribute) {
        super(context, attribute);
        setDefaultProperties(context, attribute);
    }
    public ToggleTextView(Context context, AttributeSet attribute, int defStyle) {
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
        TypedArray attributes = context.obtainStyledAttributes( attribute,
                                                                R.styleable.toggleStyle );
        selected = attributes.getBoolean( R.styleable.toggleStyle_selected, false );
        // Colours are read as plain ints, so the attribute must hold a literal colour value; the
        // selected background belongs to ToggleButton and is skipped here.
        normalColor = attributes.getInt( R.styleable.toggleStyle_normalColor,
                                         NORMAL_COLOR );
        activeColor = attributes.getInt( R.styleable.toggleStyle_activeColor, ACTIVE_COLOR );
        selectedColor = attributes.getInt( R.styleable.toggleStyle_selectedColor, SELECTED_COLOR );
        attributes.recycle();
        
        // Applies the starting colour at once so the text matches the declared state before any
        // touch.
        if( selected )
            setTextColor(selectedColor);
        else
            setTextColor(normalColor);
    }
    
    /**
     * Always returns true to consume the whole gesture; otherwise later ACTION_UP events would not
     * arrive and the active colour would stick. ACTION_MOVE leaves the pressed colour in place;
     * ACTION_CANCEL restores the resting colour like ACTION_OUTSIDE.
     */
    public boolean onTouchEvent(MotionEvent event) {
        
        switch( event.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                if( isEnabled() )
                    setTextColor(activeColor);
                else
                    setTextColor(DISABLE_COLOR);
                break;
            // performClick runs before the colour is restored, so a click listener that toggles
            // this view sees its new state painted by the fall-through below.
            case MotionEvent.ACTION_UP:
                if( isEnabled() )
                    performClick();
                // falls through to restore the resting color
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
                if( selected && isEnabled() )
                    setTextColor(selectedColor);
                else if( isEnabled() )
                    setTextColor(normalColor);
                else
                    setTextColor(DISABLE_COLOR);
                break;
            default:
                break;
        }
        
        return true;
    }
    
    /**
     * Re-derives the colour from the selected state so re-enabling never leaves the disabled grey
     * showing.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if( enabled ) {
            if( selected )
                setTextColor(selectedColor);
            else
                setTextColor(normalColor);
        } else {
            setTextColor(DISABLE_COLOR);
        }
    }
}
