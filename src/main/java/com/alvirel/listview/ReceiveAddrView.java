/*
 * Links a ReceiveAddrViewPager to three tab views so each follows the other. Clicking tab i moves
 * the pager to page i without animation, and onPageSelected marks only the tab at the new position
 * as selected. The tabs are looked up by the ids item0 to item2, so index i in itemViews is page
 * i.
 */
package com.alvirel.listview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.milanix.paotui.customer.R;

public class ReceiveAddrView extends LinearLayout implements View.OnClickListener,ViewPager.OnPageChangeListener{

	View[] itemViews;
	ReceiveAddrViewPager mAddrViewPager;
	View rootView;
	int currentSelect=0;
	public ReceiveAddrView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rootView = LayoutInflater.from(context).inflate(
				R.layout.receive_addr, null);

		addView(rootView);
		mAddrViewPager = (ReceiveAddrViewPager) findViewById(R.id.my_order_view);
		mAddrViewPager.addOnPageChangeListener(this);
		itemViews = new View[3];
		for (int i = 0; i < itemViews.length; i++) {
			// The layout must define item0, item1 and item2; a missing id gives a null view here,
			// and setting its click listener fails.
			itemViews[i] = this.findViewById(getResources().getIdentifier("item" + i, "id",  getContext().getPackageName()));
			itemViews[i].setOnClickListener(this);
		}
		mAddrViewPager.setCurrentItem(0);
		// Tab 0 is marked directly so the first tab shows as selected from the start.
		itemViews[0].setSelected(true);
		
	}

	@Override
	public void onClick(View v) {
		int select=getFunction(v);
		if(select!=-1)
			mAddrViewPager.setCurrentItem(select,false);
	}
	
	private void setFunction(int i){
		for(int j=0;j<itemViews.length;j++){
			if(j==i){
				itemViews[j].setSelected(true);
			}else{
				itemViews[j].setSelected(false);
			}
		}
	}
	
	/**
	 * Returns -1 for a view that is not one of the tabs, and onClick ignores that value.
	 */
	int getFunction(View v){
		int select=-1;
		for(int i=0;i<itemViews.length;i++){
			if(v==itemViews[i]){
				select=i;
				break;
			}
		}
		return select;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int currentPage, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setFunction(position);
	}
}
