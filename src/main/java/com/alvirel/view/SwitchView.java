/*
 * A plain view, styled by a selector drawable, that acts as an on/off switch through its selected
 * state and reports changes to an optional listener.
 */
package com.alvirel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.milanix.paotui.customer.R;

/**
 * 类似开关按钮的view
 */

public class SwitchView extends View{
	
	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		 setBackgroundResource(R.drawable.switch_button_selector);
	}
	
	public void setSwitchOn(){
		setSelected(true);
	}
	
	public void setSwitchOff(){
		setSelected(false);
	}
	
	@Override
	public void setSelected(boolean selected) {
		// The listener fires on every call, even when the value is unchanged, and only after the
		// selected state has been updated.
		super.setSelected(selected);
		if(onChanged!=null)
		onChanged.onSwitchChanged(selected);
	}
	
	onSwitchStateChanged onChanged;
	
	public void setOnSwitchStateChanged(onSwitchStateChanged onChanged){
		this.onChanged=onChanged;
	}
	
	public interface onSwitchStateChanged{
		 public void onSwitchChanged(boolean isSelected);
	}
}
