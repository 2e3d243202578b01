/*
 * Builds a draggable panel of quick-entry order types laid out in rows of three inside a scroll
 * view, with a drag handle on top and a full-screen-height filler below. updateView rebuilds
 * everything: it puts the built-in types first, filtered by the price rule, then appends the
 * caller's custom types, and inflates one cell per type. Tapping a cell finds its bean by the tag
 * and passes it to FragmentSendAddr.NextStep. On each layout pass, calcuteMinAndMaxHeight sets the
 * inherited MinHeight and MaxHeight and may detach the filler, then onLayout shifts the root view.
 * updateView and setFragmentView must both run before the first layout, because onLayout
 * dereferences the views they set.
 */
package com.milanix.paotui.customer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.activity.fragment.FragmentSendAddr;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.CustomUUHelpBean;
import com.milanix.paotui.lib.util.FBDLocation;

import finals.color.ColorTextView;
import finals.view.DragCallback;
import finals.view.FDragLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 跑客订单快速录入
 */
public class FgbOrderQuickEntryViewNew extends FDragLinearLayout implements View.OnClickListener, View.OnTouchListener, DragCallback
{
	private Context context;
	private MainSlidingMenuActivity mActivity;
	private List<CustomUUHelpBean> mAllBeanList;
	private BitmapUtils mBitmapUtils;
	private LinearLayout mRootView;
	private View mFragmentView;
	private LinearLayout mEnterView;
	private FragmentSendAddr mFragmentSendAddr;
	private int mEnterHeight;
	private View mTopView;
	private View f_scroll_ll;
	private ImageView f_scroll_view;
	private ImageView request_position;
	/**
	 * Default display height in pixels, used as the height of the bottom filler view.
	 */
	private int mScreenHeight;
	private ScrollView mScrollView;
	private View mEmptyView;
	/**
	 * Pixel size of the mini item height dimension; onLayout adds it to the locate button's height
	 * to get the upward shift.
	 */
	private int marginHeight;
	private BaseApplication mApp;
	private FBDLocation mFbdLocation;
	/**
	 * Reused list of built-in types; its size marks where built-in entries end in mAllBeanList,
	 * which decides whether a cell uses a local drawable or a downloaded icon.
	 */
	private List<CustomUUHelpBean> mLocalBeanList;
	/**
	 * 图标
	 */
	private int[] drawables = {R.drawable.z_sendtype_item1_normal,R.drawable.z_sendtype_item0_normal,R.drawable.z_sendtype_item3_normal, R.drawable.z_sendtype_item4_normal,  R.drawable.z_sendtype_item8_normal, R.drawable.z_sendtype_item6_normal};
	/**
	 * Number of built-in candidates; the item_orderquickentry string array must have at least this
	 * many entries, or getLocalBeanList throws.
	 */
	private static final int COUNT = 6;
	private int[] mSendTypes = new int[COUNT];
	{
		// Index 1 is never assigned and keeps the int default 0, so the second candidate has send
		// type 0.
		mSendTypes[0] = 1;
		mSendTypes[2] = 3;//ORDERTYPE_QUMAI
		mSendTypes[3] = 4;//ORDERTYPE_WENJIANZILIAOPEIPIAN
		
		mSendTypes[4] = 8;//优步用车
		mSendTypes[5] = 7;//优步代办
	}
	
	/**
	 * 显示的图标个数
	 */
	private final int item_count = 3;
	
	/**
	 * 最小显示行数
	 */
	private final int SMALLLEST_ROWS = 1;
	
	/**
	 * 图标区域的高度占比
	 */
	private final float mScreenProportion = 2.0f / 3.0f;
	
	public FgbOrderQuickEntryViewNew(Context context)
	{
		// Delegates with null attributes so both constructors share the same setup.
		this(context, null);
	}
	
	public FgbOrderQuickEntryViewNew(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		// mActivity and mApp are set only when hosted by MainSlidingMenuActivity; otherwise they
		// stay null and are passed as null to FBDLocation.
		if (context instanceof MainSlidingMenuActivity)
		{
			mActivity = (MainSlidingMenuActivity) context;
			mApp = (BaseApplication) context.getApplicationContext();
		}
		mBitmapUtils = new BitmapUtils(context);
		mAllBeanList = new ArrayList<CustomUUHelpBean>();
		
		setOrientation(LinearLayout.VERTICAL);
		setDragCallback(this);
		marginHeight = getResources().getDimensionPixelSize(R.dimen.order_quick_item_mini_item_height);
		WindowManager winManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		mScreenHeight = winManager.getDefaultDisplay().getHeight();
	}
	
	/**
	 * 外部调用此函数批量创建小图标
	 * 
	 * @param mFragmentSendAddr
	 */
	public void updateView(FragmentSendAddr mFragmentSendAddr, PriceRuleItem item,List<CustomUUHelpBean> customBeanList)
	{
		// Each call discards the previous view tree and type list, so the panel is rebuilt from
		// scratch.
		this.mFragmentSendAddr = mFragmentSendAddr;
		this.removeAllViews();
		mAllBeanList.clear();
		// Built-in entries must come first, because addEnterView treats indices below
		// mLocalBeanList.size() as local icons.
		mAllBeanList.addAll(getLocalBeanList(item));
		// A null or empty custom list adds nothing.
		if(customBeanList!=null&&customBeanList.size()>0){
			mAllBeanList.addAll(customBeanList);
		}
		mRootView = new LinearLayout(context);
		mRootView.setOrientation(LinearLayout.VERTICAL);
		
		addTopView(mRootView);
		addEnterView(mRootView);
		addBottomEmptyView(mRootView);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		addView(mRootView, params);
	}
	
	
	/**
	 * Returns the same shared list instance each time, rebuilt in place; updateView copies its
	 * elements into mAllBeanList.
	 */
	private List<CustomUUHelpBean> getLocalBeanList(PriceRuleItem item){
		if(mLocalBeanList==null){
			mLocalBeanList = new ArrayList<CustomUUHelpBean>();
		}
		mLocalBeanList.clear();
		String[] name = getResources().getStringArray(R.array.item_orderquickentry);
		for(int i=0;i<COUNT;i++){
			CustomUUHelpBean bean = new CustomUUHelpBean();
			bean.setSendType(mSendTypes[i]);
			bean.setCustomType(mSendTypes[i]);
			bean.setCustomTypeName(name[i]);
			// With six drawables and COUNT 6, the modulo leaves i unchanged.
			bean.setLocalIconID(drawables[i%drawables.length]);
			// Types 1, 0, 3 and 4 are always kept. Type 8 is kept only when item is non-null and
			// isUUCarServiceOpen is 1, and type 7 only when isUUHelpOpen is 1, so a null item
			// yields four entries.
			if(bean.getSendType()!=7&&bean.getSendType()!=8){
				mLocalBeanList.add(bean);
			}else if(item!=null){
				if(item.getIsUUCarServiceOpen()==1&&bean.getSendType()==8){
					mLocalBeanList.add(bean);
				}else if(item.getIsUUHelpOpen()==1&&bean.getSendType()==7){
					mLocalBeanList.add(bean);
				}
			}
		}
		return mLocalBeanList;
	}

	private void addTopView(ViewGroup rootView)
	{
		// Top strip: f_scroll_ll takes drag touches, and request_position starts a location
		// request when clicked.
		mTopView = LayoutInflater.from(context).inflate(R.layout.fgb_quickentryview_top, null);
		LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		f_scroll_ll = (View) mTopView.findViewById(R.id.f_scroll_ll);
		f_scroll_view = (ImageView) mTopView.findViewById(R.id.f_scroll_view);
		request_position = (ImageView) mTopView.findViewById(R.id.request_position);
		f_scroll_ll.setOnTouchListener(this);
		request_position.setOnClickListener(this);
		rootView.addView(mTopView, topLayoutParams);
	}

	private void addEnterView(ViewGroup rootView)
	{
		mScrollView = new ScrollView(context);
		mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mEnterView = new LinearLayout(context);
		mEnterView.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.order_quick_item_height));
		
		LinearLayout mLayout;
		// Ceiling division of the item count by three; for example, 5 items give 5/3 + 1 = 2 rows
		// and 6 items give 2 rows.
		int max_cow = mAllBeanList.size() / item_count + (mAllBeanList.size() % item_count == 0 ? 0 : 1);
		// Width 0 with weight 1 against a weight sum of 3 gives each cell one third of the row,
		// even on a short last row.
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		mLayoutParams.weight = 1;
		for (int i = 0; i < max_cow; i++)
		{
			mLayout = new LinearLayout(context);
			mLayout.setOrientation(LinearLayout.HORIZONTAL);
			mLayout.setBackgroundColor(Color.parseColor("#efffffff"));
			mLayout.setWeightSum(item_count);
			for (int j = 0; j < item_count; j++)
			{
				int index = i * item_count + j;
				CustomUUHelpBean bean;
				if (index < mAllBeanList.size())
				{
					bean = mAllBeanList.get(index);
				}
				else
				{
					// Stops the last row early, leaving its remaining thirds empty.
					break;
				}
				View itemView = LayoutInflater.from(context).inflate(R.layout.fgb_view_orderquickentry_item, null);
				// The tag is the custom type, autoboxed to Integer, which onClick casts back.
				itemView.setTag(bean.getCustomType());
				TextView item_text = (TextView) itemView.findViewById(R.id.item_text);
				item_text.setText(bean.getCustomTypeName());
				ColorTextView item_image = (ColorTextView) itemView.findViewById(R.id.item_image);
				// For example, with 4 built-in entries, indices 0 to 3 use a local drawable and
				// index 4 onward loads its icon URL through BitmapUtils; an empty URL leaves the
				// cell's default background.
				if(index<=(mLocalBeanList.size()-1)){
					item_image.setBackgroundResource(bean.getLocalIconID());
				}else{
					if(!TextUtils.isEmpty(bean.getCustomTypeIcon())){
						mBitmapUtils.display(item_image, bean.getCustomTypeIcon());
					}
				}
				itemView.setOnClickListener(this);
				mLayout.addView(itemView, mLayoutParams);
			}
			mEnterView.addView(mLayout, itemParams);
		}
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mScrollView.addView(mEnterView, params);
		rootView.addView(mScrollView, params);
	}
	
	private void addBottomEmptyView(ViewGroup rootView)
	{
		mEmptyView = new View(context);
		mEmptyView.setOnTouchListener(this);
		mEmptyView.setBackgroundColor(Color.parseColor("#efffffff"));
		// Screen-height filler that extends the panel's drag area and forwards touches to onTouch;
		// calcuteMinAndMaxHeight removes it when the content is short.
		LinearLayout.LayoutParams emptyitemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mScreenHeight);
		rootView.addView(mEmptyView, emptyitemParams);
	}
	
	@Override
	public void onClick(View v)
	{
		// Only grid cells carry a tag, so an untagged view is checked against the locate button.
		if (v.getTag() != null)
		{
			Integer sendType = (Integer) v.getTag();
			if (mAllBeanList != null)
			{
				for (int i = 0; i < mAllBeanList.size(); i++)
				{
					CustomUUHelpBean b = mAllBeanList.get(i);
					// The first bean with a matching custom type wins, so a custom type equal to a
					// built-in one resolves to the built-in bean.
					if (b.getCustomType() == sendType)
					{
						next(sendType, b);
						break;
					}
				}
			}
		}
		else if (v.equals(request_position))
		{
			getFBDLocation().StartLocation();
		}
	}
	
	private void next(int sendType, CustomUUHelpBean bean)
	{
		// Does nothing until updateView has supplied the fragment.
		if (mFragmentSendAddr != null)
		{
			mFragmentSendAddr.NextStep(sendType, false, bean);
		}
	}
	
	@Override
	public void onDragBack(int type)
	{
		// A drag result of type 1 clears the selected state; every other value sets it.
		if (type == 1)
		{
			this.setSelected(false);
		}
		else
		{
			this.setSelected(true);
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Every touch goes to the inherited onTouchView first. On the handle, an up or cancel
		// while the inherited duration is 0 also calls Scroll, and returning true consumes all
		// events.
		onTouchView(event);
		if (v.equals(f_scroll_ll))
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (duration == 0)
					{
						Scroll();
					}
					break;
				default:
					break;
			}
		}
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		
		// Recomputed on every pass, so the limits follow content and fragment size changes.
		calcuteMinAndMaxHeight();
		
		// Applies when the panel is not collapsed and is at least two thirds of the fragment
		// height; for example, a 900 px fragment gives a 600 px threshold.
		if (getHeight() != MinHeight && getHeight() >= mFragmentView.getHeight() * mScreenProportion)
		{
			int offsetHeight = 0;
			// With the filler still attached, the content is tall, and the root moves up by the
			// locate button height plus marginHeight. Otherwise the offset places the grid's
			// bottom at the fragment's bottom: with fragment 900, top 100 and grid 500, the root
			// moves down 300.
			if (mEmptyView.getParent() != null)
			{
				offsetHeight = -(request_position.getHeight() + marginHeight);
			}
			else
			{
				offsetHeight = mFragmentView.getHeight() - mTopView.getHeight() - mEnterView.getHeight();
			}
			// Moves the root directly for this layout pass only.
			mRootView.layout(mRootView.getLeft(), mRootView.getTop() + offsetHeight, mRootView.getRight(), mRootView.getBottom());
		}
		
		// The handle image shows its selected state exactly when the panel is at its minimum
		// height.
		if (getHeight() == MinHeight)
		{
			f_scroll_view.setSelected(true);
		}
		else
		{
			f_scroll_view.setSelected(false);
		}
	}
	
	public FBDLocation getFBDLocation()
	{
		// Created once on first use and bound to the locate button.
		if (mFbdLocation == null)
		{
			mFbdLocation = new FBDLocation(mActivity, mApp, request_position);
		}
		return mFbdLocation;
	}

	private void calcuteMinAndMaxHeight()
	{
		// MinHeight is the top strip plus the first SMALLLEST_ROWS rows when that many exist; for
		// example, top 100 plus a 120 px row gives 220.
		MinHeight = mTopView.getHeight();
		if (mEnterView.getChildCount() >= SMALLLEST_ROWS)
		{
			for (int i = 0; i < SMALLLEST_ROWS; i++)
			{
				MinHeight += mEnterView.getChildAt(i).getHeight();
			}
		}
		
		MaxHeight = 0;
		mEnterHeight = mEnterView.getHeight();
		int realContentHeight = mTopView.getHeight() + mEnterHeight;
		// Tall content caps MaxHeight at the fragment height and keeps the filler. Short content
		// uses its own height as MaxHeight and detaches the filler until the next updateView.
		if (realContentHeight >= mFragmentView.getHeight() * mScreenProportion)
		{
			MaxHeight = mFragmentView.getHeight();
		}
		else
		{
			MaxHeight = mTopView.getHeight() + mEnterView.getHeight();
			mRootView.removeView(mEmptyView);
		}
	}
	
	public void setFragmentView(View fragmentView)
	{
		// Must be set before layout, since onLayout and calcuteMinAndMaxHeight read this view's
		// height.
		mFragmentView = fragmentView;
	}
	
}
