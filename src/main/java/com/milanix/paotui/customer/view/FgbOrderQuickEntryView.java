/*
 * Builds a draggable quick-entry panel of order types and turns taps on it into the next order
 * step. The rows and captions come from the app's price-rule configuration. The constructor
 * inflates the layout and wires the listeners. InitData must then be called with a
 * FragmentSendAddr before any tap, because onClick hands every choice to next(), which calls that
 * fragment's NextStep or the activity's DoActions. InitData sorts each config entry by SendType
 * into five lists, shows the first two titles of each, and collapses empty rows while lowering the
 * inherited MaxHeight and MinHeight.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.a.c_2;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.activity.fragment.FragmentSendAddr;
import com.milanix.paotui.lib.util.FBDLocation;
import com.milanix.paotui.lib.util.Utility;

import finals.view.DragCallback;
import finals.view.FDragLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FgbOrderQuickEntryView extends FDragLinearLayout implements View.OnClickListener,View.OnTouchListener,DragCallback {

	 /**
	  * Each send-type row has two caption slots (_1, _2) and a _go view; the slots show entries 0
	  * and 1 of the matching title list, and clicking a slot reads the Action at that same index.
	  */
	 private TextView sendtype_uuhelp_1;
	 private TextView sendtype_uuhelp_2;
	 private View sendtype_uuhelp_go; 
	 
	 private TextView sendtype_mai_1;
	 private TextView sendtype_mai_2;
	 private View sendtype_mai_go; 
	 
	 private TextView sendtype_song_1; 
	 private TextView sendtype_song_2; 
	 private View sendtype_song_go;
	 
	 private TextView sendtype_pai_1; 
	 private TextView sendtype_pai_2; 
	 private View sendtype_pai_go;
	 
	 private TextView sendtype_qu_1; 
	 private TextView sendtype_qu_2; 
	 private View sendtype_qu_go;
	 
	 
	 /**
	  * Found in InitView and passed to FBDLocation in the constructor; tapping it starts locating.
	  */
	 View request_position;
	 View itemView0,itemView1;
	 View rootView;	 
	 FragmentSendAddr mFragmentSendAddr;
	 FBDLocation mFbdLocation;
	 BaseApplication mApp;
	 MainSlidingMenuActivity mActivity;
	 private View f_scroll_view;
	 private View f_scroll_panel;
	 
	 /**
	  * One config entry: TiTle is the caption shown in a slot, and Action is the "<kind>|<value>"
	  * string that next() parses.
	  */
	 class ActionModel
	 {
		 String TiTle;
		 String Action; 
	 }
	 /**
	  * Filled only by InitData, keyed by SendType: 1 goes to mai, 0 to song (as does any
	  * unparsable value), 4 to pai, 3 to qu and 6 to uuhelp; entries past the second are kept but
	  * never shown or reachable by a click.
	  */
	 List<ActionModel> maiTitles;
	 List<ActionModel> songTitles;
	 List<ActionModel> paiTitles;
	 List<ActionModel> quTitles;	 
	 
	 List<ActionModel> uuhelpTitles;  //用户帮帮
	 
	 
	 /**
	  * Raw maps copied from the price-rule item; each is read for its "Title", "Action" and
	  * "SendType" keys.
	  */
	 List<Map<String, String>> sendTypeList;
	
	public FgbOrderQuickEntryView(Context context, AttributeSet attrs) {
		super(context, attrs); 
		// InitView runs first so that request_position is already found when FBDLocation is built
		// below; in edit mode it stays null.
		InitView(context);
		// mApp and mFbdLocation are set only when the host is MainSlidingMenuActivity; InitData
		// dereferences mApp, so it needs that host, and without it the locate button only shows a
		// toast.
		if (context instanceof MainSlidingMenuActivity) {
			mActivity = (MainSlidingMenuActivity) context;
			mApp=(BaseApplication) context.getApplicationContext();
			mFbdLocation=new FBDLocation(mActivity,mApp, request_position);
		}
		sendTypeList=new ArrayList<Map<String, String>>();
		maiTitles=new ArrayList<ActionModel>();
		songTitles=new ArrayList<ActionModel>();
		paiTitles=new ArrayList<ActionModel>();
		quTitles=new ArrayList<ActionModel>();
		  
		uuhelpTitles=new ArrayList<ActionModel>();
		

	}
    private void InitView(Context context) { 
    	// Inflated with no parent, so the root's XML layout params are dropped; addView gives it
    	// MATCH_PARENT in both directions instead.
    	rootView = LayoutInflater.from(context).inflate(R.layout.fgb_view_orderquickentry, null);
		android.widget.LinearLayout.LayoutParams layout = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
		this.addView(rootView, layout);
		// In the layout editor only the inflated layout is shown; the lookups and listeners below
		// are skipped.
		if (isInEditMode()) {
			return;
		}
		sendtype_mai_go=rootView.findViewById(R.id.sendtype_mai_go);
		sendtype_mai_1=(TextView)rootView.findViewById(R.id.sendtype_mai_1);
		sendtype_mai_2=(TextView)rootView.findViewById(R.id.sendtype_mai_2);
		
		sendtype_song_go=rootView.findViewById(R.id.sendtype_song_go);
		sendtype_song_1=(TextView)rootView.findViewById(R.id.sendtype_song_1);
		sendtype_song_2=(TextView)rootView.findViewById(R.id.sendtype_song_2);
		
		sendtype_pai_go=rootView.findViewById(R.id.sendtype_pai_go);
		sendtype_pai_1=(TextView)rootView.findViewById(R.id.sendtype_pai_1);
		sendtype_pai_2=(TextView)rootView.findViewById(R.id.sendtype_pai_2);
		
		sendtype_qu_go=rootView.findViewById(R.id.sendtype_qu_go);
		sendtype_qu_1=(TextView)rootView.findViewById(R.id.sendtype_qu_1);
		sendtype_qu_2=(TextView)rootView.findViewById(R.id.sendtype_qu_2);
		
		sendtype_uuhelp_go=rootView.findViewById(R.id.sendtype_uuhelp_go);
		sendtype_uuhelp_1=(TextView)rootView.findViewById(R.id.sendtype_uuhelp_1);
		sendtype_uuhelp_2=(TextView)rootView.findViewById(R.id.sendtype_uuhelp_2);
		
		
		// All three views of each row go to onClick, which tells them apart by id.
		sendtype_mai_go.setOnClickListener(this);
		sendtype_mai_1.setOnClickListener(this);
		sendtype_mai_2.setOnClickListener(this);
		
		sendtype_song_go.setOnClickListener(this);
		sendtype_song_1.setOnClickListener(this);
		sendtype_song_2.setOnClickListener(this);
		
		sendtype_pai_go.setOnClickListener(this);
		sendtype_pai_1.setOnClickListener(this);
		sendtype_pai_2.setOnClickListener(this);
		
		sendtype_qu_go.setOnClickListener(this);
		sendtype_qu_1.setOnClickListener(this);
		sendtype_qu_2.setOnClickListener(this);
		
		sendtype_uuhelp_go.setOnClickListener(this);
		sendtype_uuhelp_1.setOnClickListener(this);
		sendtype_uuhelp_2.setOnClickListener(this);
		
		
		// Both scroll views route their touches to onTouch, which forwards them to the inherited
		// drag handling.
		f_scroll_view=findViewById(R.id.f_scroll_view);
		f_scroll_view.setOnTouchListener(this); 
		f_scroll_panel=findViewById(R.id.f_scroll_panel);
		f_scroll_panel.setOnTouchListener(this);
		request_position=rootView.findViewById(R.id.request_position);
		request_position.setOnClickListener(this);
		
		 itemView0=findViewById(R.id.item_0);
		 itemView1=findViewById(R.id.item_1);
		
		// Registers this view so that onDragBack receives the drag orientation callbacks from
		// FDragLinearLayout.
		this.setDragCallback(this);
		  
	}
 
	public void InitData(FragmentSendAddr mFragmentSendAddr) {
		this.mFragmentSendAddr=mFragmentSendAddr; 
		// Only sendTypeList is cleared here; the five title lists keep entries from any earlier
		// call, and MaxHeight and MinHeight keep earlier reductions.
		sendTypeList.clear();
		// mApp must be non-null here, which holds only when the view's context is
		// MainSlidingMenuActivity.
		c_2 priceRuleItem=mApp.getBaseAppConfig().getPriceRuleItem(mApp.getCity(), mApp.getCountry());
		sendTypeList.addAll(priceRuleItem.E());
		 
		for(int i=0;i<sendTypeList.size();i++)
		{
			ActionModel model=new ActionModel();
			Map<String, String> map = sendTypeList.get(i);
			model.TiTle=map.get("Title");
			model.Action=map.get("Action");
			// A missing or non-numeric "SendType" makes parseInt throw, so sendType stays 0 and
			// the entry lands in the song row; for example, an absent key gives parseInt(null),
			// which throws NumberFormatException and leads to case 0.
			int sendType=0;
			try {
				sendType=Integer.parseInt(map.get("SendType"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			switch (sendType) {
			case 1:
			{
				maiTitles.add(model);  
				// This is always true after the add. The first title fills slot 1 and slot 2 is
				// hidden (INVISIBLE keeps its space) until a second entry arrives. For example,
				// with two mai entries the first pass sets slot 1 and hides slot 2, and the second
				// pass shows slot 2 with the second title.
				if(maiTitles.size()>0)
				{
					sendtype_mai_1.setVisibility(View.VISIBLE);
 					sendtype_mai_1.setText(maiTitles.get(0).TiTle);
 					sendtype_mai_2.setVisibility(View.INVISIBLE);
				}
				if(maiTitles.size()>1)
				{
					sendtype_mai_2.setVisibility(View.VISIBLE);
 					sendtype_mai_2.setText(maiTitles.get(1).TiTle);
				}
				
				break;				
			}
			case 0:                      //送上门
			{
				songTitles.add(model);
				if(songTitles.size()>0)
				{
					sendtype_song_1.setVisibility(View.VISIBLE);
 					sendtype_song_1.setText(songTitles.get(0).TiTle);
 					sendtype_song_2.setVisibility(View.INVISIBLE);
				}
				if(songTitles.size()>1)
				{
					sendtype_song_2.setVisibility(View.VISIBLE);
 					sendtype_song_2.setText(songTitles.get(1).TiTle);
				}
				break;
			}
			case 4:                    //去拍 
				
				paiTitles.add(model);
				if(paiTitles.size()>0)
				{
					sendtype_pai_1.setVisibility(View.VISIBLE);
 					sendtype_pai_1.setText(paiTitles.get(0).TiTle);
 					sendtype_pai_2.setVisibility(View.INVISIBLE);
				}
				if(paiTitles.size()>1)
				{
					sendtype_pai_2.setVisibility(View.VISIBLE);
 					sendtype_pai_2.setText(paiTitles.get(1).TiTle);
				}
				 
				break;			
			case 3:
				
				quTitles.add(model); 				
				if(quTitles.size()>0)
				{
					sendtype_qu_1.setVisibility(View.VISIBLE);
 					sendtype_qu_1.setText(quTitles.get(0).TiTle);
 					sendtype_qu_2.setVisibility(View.INVISIBLE);
				}
				if(quTitles.size()>1)
				{
					sendtype_qu_2.setVisibility(View.VISIBLE);
 					sendtype_qu_2.setText(quTitles.get(1).TiTle);
				}
 				break;  		
			case 6: //用户帮帮 
				uuhelpTitles.add(model); 				
				if(uuhelpTitles.size()>0)
				{
					sendtype_uuhelp_1.setVisibility(View.VISIBLE);
					sendtype_uuhelp_1.setText(uuhelpTitles.get(0).TiTle);
					sendtype_uuhelp_2.setVisibility(View.INVISIBLE);
				}
				if(uuhelpTitles.size()>1)
				{
					sendtype_uuhelp_2.setVisibility(View.VISIBLE);
					sendtype_uuhelp_2.setText(uuhelpTitles.get(1).TiTle);
				}
				break;
			
			default:
				break;
			}
		}
		
		// Both are pixel sizes from dimension resources; their difference is the height a
		// collapsed row gives up.
		int itemHeight=getResources().getDimensionPixelSize(R.dimen.order_quick_item_height);
		int miniItemHeight=getResources().getDimensionPixelSize(R.dimen.order_quick_item_mini_height);
 
		// item_0 collapses to the mini height when song, mai and qu are all empty, and both
		// inherited limits drop by the difference; for example, 120 px and 48 px lower MaxHeight
		// and MinHeight by 72.
		if(songTitles.size()==0&&maiTitles.size()==0&&quTitles.size()==0)
		{
			ViewGroup.LayoutParams layoutParams = itemView0.getLayoutParams();
			if(layoutParams!=null)
			{
				layoutParams.height=miniItemHeight;
				itemView0.setLayoutParams(layoutParams);	
				
			}
			MaxHeight-=(itemHeight-miniItemHeight);
			MinHeight-=(itemHeight-miniItemHeight);
		}
		// item_1 collapses when uuhelp and pai are both empty, but only MaxHeight is lowered; with
		// both rows collapsed, MaxHeight drops by twice the difference and MinHeight by it once.
		if(uuhelpTitles.size()==0&&paiTitles.size()==0)
		{
			ViewGroup.LayoutParams layoutParams = itemView1.getLayoutParams();
			if(layoutParams!=null)
			{
				layoutParams.height=miniItemHeight;
				itemView1.setLayoutParams(layoutParams);	
			}
			MaxHeight-=(itemHeight-miniItemHeight);
		} 
		// The adjusted MaxHeight is passed to the inherited UpdateHeight.
		UpdateHeight(MaxHeight);
	}

 

	@Override
	public void onClick(View v) {
		// Stays "" when the title list has no entry at the clicked index (the get throws and is
		// caught), so next() falls through to NextStep with an empty value.
		String action="";
 		switch (v.getId()) {
 		 
 		
		case R.id.request_position://定位
		{
			if(mFbdLocation!=null)
			    mFbdLocation.StartLocation();
			else
			{
				Utility.toastGolbalMsg(getContext(), "无法定位");
			}
			break;
		}
 		// The _go views pass an empty action, so next() goes straight to NextStep with the given
 		// type; the caption slots pass their entry's Action for next() to parse.
 		case R.id.sendtype_mai_go ://点击买
		{
			next(1,"");
			break;
		}
		case R.id.sendtype_mai_1 :
		{			
			try {
				action=maiTitles.get(0).Action;
			} catch (Exception e) {
				Log.e("Finals", "sendtype_mai_1 点击异常");
				e.printStackTrace();
			}
			next(2,action);
			break;
		}
		case R.id.sendtype_mai_2 :
		{
			try {
				action=maiTitles.get(1).Action;
			} catch (Exception e) {
				e.printStackTrace();
			}
			next(2, action);
			break;
		}
		
		case R.id.sendtype_song_go:
		{
			next(0, "");
			break;
		}
		case R.id.sendtype_song_1 :
		{			
			try {
				action=songTitles.get(0).Action;
			} catch (Exception e) {
				e.printStackTrace();
			}
 			next(0, action);
			break;
		}
		case R.id.sendtype_song_2 :
		{
			try {
				action=songTitles.get(1).Action;
			} catch (Exception e) {
				e.printStackTrace();
			}
 			next(0, action);
			break;
		}
		 
		
		
		case R.id.sendtype_qu_go:
		{
			next(3, "");
			break;
		}
		case R.id.sendtype_qu_1 :
		{			
			try {
				action=quTitles.get(0).Action;
			} catch (Exception e) {
				e.printStackTrace();
			}
 			next(1, action);
			break;
		}
		case R.id.sendtype_qu_2 :
		{
			try {
				action=quTitles.get(1).Action;
			} catch (Exception e) {
				e.printStackTrace();
			}
			next(1, action);
			break;
		}
		case R.id.sendtype_pai_go:
		{
			next(4, "");
			break;
		}
		case R.id.sendtype_pai_1 :
		{			
			try {
				action=paiTitles.get(0).Action;
			} catch (Exception e) {
				e.printStackTrace();
			}
 			next(4, action);
			break;
		}
		case R.id.sendtype_pai_2 :
		{
			try {
				action=paiTitles.get(1).Action;
			} catch (Exception e) {
				e.printStackTrace();
			}
 			next(4, action);
			break;
		}
		
		case R.id.sendtype_uuhelp_go:
		{
			next(7, "");
			break;
		}
		case R.id.sendtype_uuhelp_1 :
		{			
			try {
				action=uuhelpTitles.get(0).Action;
			} catch (Exception e) {
				e.printStackTrace();
			}
			next(6, action);
			break;
		}
		case R.id.sendtype_uuhelp_2 :
		{
			try {
				action=uuhelpTitles.get(1).Action;
			} catch (Exception e) {
				e.printStackTrace();
			}
			next(6, action);
			break;
		}
		 
		default:
			break;
		}
		
	}
	// action format: "<kind>|<value>"
	private void next(int type,String url)
	{
		// An empty or null url skips parsing and ends in NextStep(type, "").
		if(!TextUtils.isEmpty(url))
		{
			// Splits on a literal pipe, escaped because split takes a regex. uType is parsed
			// first, so "2" alone keeps uType 2 and only url falls back to "" when strings[1] is
			// out of range; "abc|x" leaves uType at -1.
			String[] strings=url.split("\\|");
			int uType=-1;
			try {
				uType=Integer.parseInt(strings[0]);
				url=strings[1];
			} catch (Exception e) {
				e.printStackTrace();
				url="";
			}
			
			 
			// Kinds 1 and 2 pass the value to the fragment's NextStep with the caller's type.
			// Kinds 3 and 4 hand it to the activity's DoActions and skip NextStep, doing nothing
			// when there is no host activity; for example, "3|abc" leads to DoActions("abc", "").
			// Any other kind falls through to NextStep(type, "").
			switch (uType) {
			case 1:
			case 2:
			{
				// mFragmentSendAddr is set only by InitData, so a click before that call throws a
				// NullPointerException here.
				mFragmentSendAddr.NextStep(type,url);
				return;
			}
			case 3:
			case 4:
			{
				if(mActivity!=null)
				{
					mActivity.DoActions(url,"");
				}
				return;
			}
			
			default:
				break;
			}
			
			
			
		}
		mFragmentSendAddr.NextStep(type,"");
	} 
 	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every event from both views reaches the inherited drag handling first.
		onTouchView(event);
		if(v.equals(f_scroll_view))
		{
			switch ( event.getAction()) {
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					// When the scroll view is released or cancelled, Scroll() runs only if the
					// inherited duration is 0.
					if(duration==0) {
						Scroll();
					}
					break;
				}
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					break;
			}
		}
 		// Returning true consumes each event, so these views' own onTouchEvent handling does not
 		// run.
 		return true; 
	}
	@Override
	public void onDragBack(int orientation) {
 		// A vertical orientation clears the selected state; any other value sets it.
 		if (orientation==LinearLayout.VERTICAL) {   
 			this.setSelected(false); 
 		}
 		else
 		{
 			this.setSelected(true); 
 		}
	}
	 
}
