/*
 * A LinearLayout that turns PriceInfoItem entries into price rows. SetData appends entries to an
 * internal list and UpdataChangeView rebuilds all child views from it. Each row shows the title
 * with any parenthesised part shrunk and greyed, the amount with a minus sign for downward items,
 * and the unit. A row is skipped when its amount parses to exactly zero.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.req.PriceInfoItem;

import java.util.ArrayList;
import java.util.List;

public class PriceDetailView extends LinearLayout	 {

	Context context;
	
	public PriceDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}
	
	public PriceDetailView(Context context) {
		super(context);
		initData(context);
	}

	/**
	 * Entries accumulate across SetData calls; nothing in this class clears the list, so each call
	 * adds rows to the next rebuild.
	 */
	List<PriceInfoItem> spriceList = new ArrayList<PriceInfoItem>();
	
	private void initData(Context context) {
		this.context = context;
	}
	
	public void SetData(List<PriceInfoItem> priceList) {
		spriceList.addAll(priceList);
	}
	
	public void UpdataChangeView() {
		this.removeAllViews();
		for(int i = 0 ;i<spriceList.size();i++) {
			ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pricedetail_item, null);
			PriceInfoItem infoItem = spriceList.get(i);
			TextView title =  (TextView) viewGroup.findViewById(R.id.title);
			TextView price =  (TextView) viewGroup.findViewById(R.id.detail_price);
			TextView danwei = (TextView) viewGroup.findViewById(R.id.detail_danwei);
			
			String reTitle = infoItem.getTitle();
			
			SpannableString spannableString = new SpannableString(reTitle);
			try {
				// Styles the span from the first "(" through the last ")" at 12sp grey, e.g.
				// "Distance fee(3km)" styles "(3km)"; a title without parentheses gives index -1,
				// the exception is swallowed and the title stays plain.
				spannableString.setSpan(new AbsoluteSizeSpan(12, true), reTitle.indexOf("("), reTitle.lastIndexOf(")")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			int lightgray=context.getResources().getColor(R.color.lightgray);
			spannableString.setSpan(new ForegroundColorSpan(lightgray), reTitle.indexOf("("), reTitle.lastIndexOf(")")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			}catch(Exception e) {
				
			}
			title.setText(spannableString);
			
			
			String reString =  infoItem.getCount();
			// A negative up_or_down prefixes "-"; only a positive one puts the price view in the
			// selected state for selector-based styling.
			if(infoItem.getUp_or_down()<0) {
				 reString = "-"+reString;
				
			}
			price.setText(reString);
			danwei.setText(infoItem.getUnit());
			if(infoItem.getUp_or_down()>0) {
				price.setSelected(true);
			}else {
				price.setSelected(false);
			}
			
			LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.rating_size));
			// Starts at -1 so an unparseable amount still shows its row; only a value equal to 0,
			// such as "0.00", hides it.
			double cost=-1;
			try {
				cost=Double.parseDouble(infoItem.getCount());				
			} catch (Exception e) {
				//解析出错了
				Log.e("Finals", "解析出错了 infoItem.getCount");
			}
			
			if(cost!=0){
				addView(viewGroup,mLayoutParams);
			}
			 
		}
	}

}
