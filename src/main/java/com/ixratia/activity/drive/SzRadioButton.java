/*
 * Compound radio-style control that inflates a layout holding a check icon and a title, reads its
 * label and initial state from XML attributes given without a namespace, and shows the state as
 * the icon's background drawable. Clicks on the icon go to a CheckClickListener built with this
 * view. setChecked reports newly checked states to the hosting context when that context
 * implements OnCheckChangeListener, passing this view's id so one host can tell several buttons
 * apart.
 */
package com.ixratia.activity.drive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.R;

public class SzRadioButton extends LinearLayout {
    private ImageView checkIcon;
    private TextView titleView;
    private Context context;
    boolean checked=false;
    public SzRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater=(LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.context=context;
        inflater.inflate(R.layout.sz_radio_button, this);
        // The attributes are read with a null namespace, so the XML writes plain Text and Checked.
        // A missing Text leaves the id at 0, and getString(0) below then throws.
        int titleId=attrs.getAttributeResourceValue(null, "Text", 0);
        boolean checked = attrs.getAttributeBooleanValue(null, "Checked", false);
        checkIcon=(ImageView)findViewById(R.id.check_icon);
        titleView=(TextView)findViewById(R.id.radio_title);
        this.checked=checked;
        if(checked){
            checkIcon.setBackgroundResource(R.drawable.base_cb_select);
        }
        else
            checkIcon.setBackgroundResource(R.drawable.base_cb_normal);
        
        titleView.setText(getResources().getString(titleId));

        checkIcon.setOnClickListener(new CheckClickListener(this));
    }

    public SzRadioButton(Context context) {
        super(context);
        this.context=context;
    }

    public boolean isChecked(){
        return checked;
    }
    public void setTitleColor(int color){
        titleView.setTextColor(color);
    }
    /**
     * Only the icon gets the flag; the layout keeps its own clickability, since the icon's
     * listener handles the clicks.
     */
    @Override
    public void setClickable(boolean clickable){
        checkIcon.setClickable(clickable);
    }
    public void setChecked(boolean checked){
        this.checked=checked;
        // Listeners hear only changes to checked; unchecking just redraws the icon.
        if(context instanceof OnCheckChangeListener && checked){
            ((OnCheckChangeListener) context).onCheckChanged(checked,getId());
        }
        if(checked){
            checkIcon.setBackgroundResource(R.drawable.base_cb_select);
        }else
            checkIcon.setBackgroundResource(R.drawable.base_cb_normal);
    }

}
