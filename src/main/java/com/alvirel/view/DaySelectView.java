/*
 * Builds a horizontal row of seven square day toggles labeled Monday through Sunday, each inflated
 * from a layout and separated by a left margin. Taps flip a toggle's selected state while editing
 * is enabled. getDaySelect reads the selected indexes back, and setItemSelct marks days from a
 * list of PublishOrderTime entries.
 */
package com.alvirel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.business.BussinessUseRuleActivity;
import com.milanix.paotui.customer.R;

import java.util.ArrayList;
import java.util.List;

public class DaySelectView extends LinearLayout implements View.OnClickListener {

	TextView[] daysViews;
	/**
	 * Pixel size for both width and height. 68 applies only in edit mode; everywhere else a
	 * dimension resource replaces it.
	 */
	int itemWidth=68;
	int leftMargin=20;
	String[] daysStrings=new String[]{"一","二","三","四","五","六","日"};
	public static final int DAYS=7;
	Context context;
	public DaySelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
	}
	
	private void InitView(Context context) {
		this.context=context;
		daysViews=new TextView[DAYS];
		if(!isInEditMode()){
			itemWidth=(int) getResources().getDimension(R.dimen.bussiness_dayselect_height);
		}
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		for(int i=0;i<daysViews.length;i++){
			LayoutParams params=new LayoutParams(itemWidth, itemWidth);
			if(i>0){
				params.leftMargin=leftMargin;
			}
			// If inflation fails the slot stays null and that day is not added to the row.
			try {
				daysViews[i]=(TextView) LayoutInflater.from(context).inflate(R.layout.bussiness_item_days, null);	
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(daysViews[i]!=null){
				daysViews[i].setText(daysStrings[i]);
				daysViews[i].setLayoutParams(params);
				daysViews[i].setOnClickListener(this);
				addView(daysViews[i]);	
			}
		}
	}

	boolean isEdit=true;
	@Override
	public void onClick(View v) {
		// Only a tap on one of the seven toggles flips it, and only while editable.
		if(isEdit){
			for(int i=0;i<daysViews.length;i++){
				if(v.equals(daysViews[i])){
					v.setSelected(!v.isSelected());
					break;
				}
			}	
		}
		
	}
	
	
	/**
	 * Returns the selected indexes in ascending order, from 0 for the first label to 6 for the
	 * last, or null rather than an empty array when none is selected.
	 */
	public int[] getDaySelect(){
		List<Integer> selectDayIntegers=new ArrayList<Integer>();
		for(int i=0;i<daysViews.length;i++){
			if(daysViews[i].isSelected()){
				selectDayIntegers.add(i);
			}
		}
		
		int[] result=null;
		if(selectDayIntegers.size()==0){
			return result;
		}
		result=new int[selectDayIntegers.size()];
		for(int i=0;i<selectDayIntegers.size();i++){
			result[i]=selectDayIntegers.get(i);
		}
		return result;
	}
	
	public void setItemSelct(List<BussinessUseRuleActivity.PublishOrderTime> mlists){
		for(int j=0;j<mlists.size();j++){
			BussinessUseRuleActivity.PublishOrderTime mTime=mlists.get(j);
			// Day numbers shift down by one, and 0 wraps to the last slot: 1 selects index 0, 7
			// selects 6, and 0 also selects 6. Out-of-range values are skipped, and days already
			// selected stay selected.
			int mTemo=mTime.getDayOfWeek()-1;
			if(mTemo==-1){
				mTemo=6;
			}
			if(mTemo>=0 && mTemo < daysViews.length){
				View mView=daysViews[mTemo];
				if(mView!=null){
					mView.setSelected(true);
				}
			}
		}
	}
	
	public void setEditable(boolean isEdit){
		this.isEdit=isEdit;
	}
}
