/*
 * Builds a horizontally scrolling row of goods-type items from a QuickOperationModel list and
 * keeps one of them selected. UpdateData rebuilds every child, keeping operationList, Operations
 * and OperationImages aligned by index, then selects the item whose title matches goodTypeString.
 * Selecting an item marks its view, swaps the selected and unselected icons, and notifies the
 * listener with ISINITIAL true for code-driven picks and false for clicks. The first layout
 * scrolls to the selection. A tips popup is shown once per stored send-type setting and dismissed
 * after five seconds.
 */
package com.milanix.paotui.customer.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.QuickOperationModel;
import com.milanix.paotui.customer.view.PopSelectGoodTypeTips;

import finals.CornerFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class GoodTypeSelectView  extends CornerFrameLayout implements View.OnClickListener
{
	private BaseApplication mApp;
	private List<QuickOperationModel> operationList=new ArrayList<QuickOperationModel>();
	private View[] Operations;
	private View[] OperationImages;
	private OnGoodTypeSelectListener onGoodTypeSelectListener;
	private Context mContext;
	private int mSendType;
	private int mSubSendType;
	private FImageLoader fImageLoader;
	private FImageLoader.FBitmapDisplayConfig mBitmapDisplayConfig;
	private Activity mActivity;
	private PopSelectGoodTypeTips  mPopSelectGoodTypeTips;
	private int selectedIndex;
	private boolean isScrollAready;
	/**
	 * Bound to the main looper so the delayed dismissal runs on the UI thread.
	 */
	private Handler mHandler=new Handler(Looper.getMainLooper());
	private HorizontalScrollView hScrollView;
	/**
	 * Cleared once the popup has been shown, so later selections skip the tips check.
	 */
	private boolean mIsFirst=true;
	public GoodTypeSelectView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initData(context);
	}

	private void initData(Context context)
	{
		// In the layout editor preview nothing is created here, and the app, context and image
		// loader fields stay null.
		if(!isInEditMode())
		{
			mContext = context;
			mApp = (BaseApplication) context.getApplicationContext();
			fImageLoader=new FImageLoader(context);
			mBitmapDisplayConfig=new FImageLoader.FBitmapDisplayConfig();
	        mBitmapDisplayConfig.setBitmapConfig(Bitmap.Config.ARGB_8888);
	        mBitmapDisplayConfig.setShowOriginal(true);
	        setHorizontalFadingEdgeEnabled(false);
		}
	}

	public void UpdateData(Activity activity,List<QuickOperationModel> list,String goodTypeString,int sendType,int subSendType)
	{
		mActivity=activity;
		mSendType=sendType;
		mSubSendType=subSendType;
		// A null or empty list leaves the view with no children and makes no selection.
		removeAllViews();
		operationList.clear();
		if(list!=null&&list.size()>0)
		{
			int defaultIndex=0;
			operationList.addAll(list);
			Operations=new View[operationList.size()];
			OperationImages=new View[operationList.size()];
			hScrollView =new HorizontalScrollView(mContext);
			hScrollView.setHorizontalScrollBarEnabled(false);
			LinearLayout linearLayout=new LinearLayout(mContext);
			linearLayout.setGravity(Gravity.CENTER_VERTICAL);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			FrameLayout.LayoutParams itemParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			for(int i=0;i<operationList.size();i++)
			{
				// Same as operationList.get(i), since operationList was just filled from list.
				QuickOperationModel model=list.get(i);
				View itemView=LayoutInflater.from(mContext).inflate(R.layout.fgb_quick_operations_item_common, null);
				itemView.setOnClickListener(this);
				ImageView operations_iv=(ImageView)itemView.findViewById(R.id.operations_iv);
				TextView operations_tv=(TextView)itemView.findViewById(R.id.operations_tv);
				if(model!=null)
				{
					if(!TextUtils.isEmpty(model.getIcon())&&fImageLoader!=null)
					{
						fImageLoader.display(operations_iv, model.getIcon(),mBitmapDisplayConfig);
					}
					operations_tv.setText(model.getTitle());
					if(!TextUtils.isEmpty(goodTypeString))
					{
						// The last matching title wins: titles [A, B, A] with "A" give index 2.
						// With no match, item 0 is selected.
						if(goodTypeString.equals(model.getTitle()))
							defaultIndex=i;
					}
				}
				linearLayout.addView(itemView, itemParams);
				Operations[i]=itemView;
				OperationImages[i]=operations_iv;
			}
			hScrollView.addView(linearLayout, params);
			addView(hScrollView,params);
			// This code-driven selection notifies the listener with ISINITIAL true.
			setSelect(defaultIndex);
		}
	}


	public void onClick(View v)
	{
		setSelect(v);
	}

	private void setSelect(int index)
	{
		for(int i=0;i<Operations.length;i++)
		{
			View currentView=Operations[i];
			View imageView=OperationImages[i];
			if(currentView!=null)
			{
				QuickOperationModel model= operationList.get(i);
				if(i==index)
				{
					selectedIndex=i;
					currentView.setSelected(true);
					// The container is marked selected as well; CleanSelect clears both the items
					// and the container.
					setSelected(true);
					if(!TextUtils.isEmpty(model.getIcon())&&fImageLoader!=null)
					{
						fImageLoader.display(imageView, model.getIcon(),mBitmapDisplayConfig,null);
					}
					if(onGoodTypeSelectListener!=null)
						onGoodTypeSelectListener.onGoodTypeSelect(model,i,true);
				}else{
					currentView.setSelected(false);
					if(!TextUtils.isEmpty(model.getUnSelectedIcon())&&fImageLoader!=null)
					{
						fImageLoader.display(imageView, model.getUnSelectedIcon(),mBitmapDisplayConfig,null);
					}
				}
				// The tips check runs only on loop index 0, whichever item is selected, and
				// anchors the popup on the first item's image.
				if(i==0&&mIsFirst)
				{
					// Send type 5 shares the tips setting of send type 1
					int sendtype=mSendType;
					if(sendtype==5) {
						sendtype = 1;
					}
					int showTips=mApp.getBaseGoodTypeTips().getShowGoodTypeTips(sendtype, mSubSendType);
					// The stored flag is reset to 0 before the popup shows, so the popup appears
					// once per send type and sub type.
					if(showTips==1)
					{
						mApp.getBaseGoodTypeTips().setShowGoodTypeTips(sendtype, mSubSendType, 0);
						showPopTips(imageView);
					}
				}
			}else{
				Log.e("Finals", "currentView 为空");
			}
		}
	}

	/**
	 * Click path: the item is matched by view identity, the tips check is skipped, and the
	 * listener gets ISINITIAL false.
	 */
	private void setSelect(View selectView)
	{
		for(int i=0;i<Operations.length;i++)
		{
			View currentView=Operations[i];
			View imageView=OperationImages[i];
			QuickOperationModel model=operationList.get(i);
			if(currentView!=null)
			{
				if(currentView==selectView)
				{
					selectedIndex=i;
					currentView.setSelected(true);
					setSelected(true);
					if(!TextUtils.isEmpty(model.getIcon())&&fImageLoader!=null)
					{
						fImageLoader.display(imageView, model.getIcon(),mBitmapDisplayConfig,null);
					}
					if(onGoodTypeSelectListener!=null)
						onGoodTypeSelectListener.onGoodTypeSelect(model,i,false);
				}else{
					currentView.setSelected(false);
					if(!TextUtils.isEmpty(model.getUnSelectedIcon())&&fImageLoader!=null)
					{
						fImageLoader.display(imageView, model.getUnSelectedIcon(),mBitmapDisplayConfig,null);
					}
				}
			}else{
				Log.e("Finals", "currentView 为空");
			}
		}
	}
	/**
	 * Only the selected state is cleared; the icons keep their current images.
	 */
	public void CleanSelect()
	{

		if(Operations!=null)
		{
			for(int i=0;i<Operations.length;i++)
			{
				View currentTextView=Operations[i];
				if(currentTextView!=null)
				{
					currentTextView.setSelected(false);
				}
			}
		}else
		{
			Log.e("Finals", "QuickOperationsView 列表没有初始化");
		}
		setSelected(false);
	}

	public void setOnGoodTypeSelectListener(OnGoodTypeSelectListener onGoodTypeSelectListener) {
		this.onGoodTypeSelectListener = onGoodTypeSelectListener;
	}

	/**
	 * The popup is created lazily with the activity from UpdateData. After 5000 ms the runnable
	 * calls onDestory, which also releases the image loader.
	 */
	private void showPopTips(View parent)
	{
		if(mPopSelectGoodTypeTips==null)
		{
			mPopSelectGoodTypeTips=new PopSelectGoodTypeTips(mActivity,mSendType);
		}
		mPopSelectGoodTypeTips.showPopupWindow(parent);
		mIsFirst=false;
		mHandler.postDelayed(runnable, (1000*5));
	}
	Runnable runnable=new Runnable() {
		
		@Override
		public void run() {
			onDestory();
		}
	};
	/**
	 * Dismisses the popup and drops it, so the next showPopTips builds a new one.
	 */
	public void onDestory()
	{
		if(mPopSelectGoodTypeTips!=null)
			mPopSelectGoodTypeTips.dismiss();
		mPopSelectGoodTypeTips=null;
		if(fImageLoader!=null)
			fImageLoader.onDestroy();
	}
	public  interface OnGoodTypeSelectListener{
		void onGoodTypeSelect(QuickOperationModel QuickOperationModel, int selectTemp, boolean ISINITIAL);
	}

	/**
	 * The offset assumes every item is as wide as the first: width 80 px with index 3 scrolls 240
	 * px. scrollBy moves relative to the current position.
	 */
	private void showSelectedView(int selectIndex)
	{
		if(Operations!=null&&Operations.length>0)
		{
			int width=Operations[0].getMeasuredWidth()*selectIndex;
			hScrollView.scrollBy(width, 0);
			isScrollAready=true;
		}
	}
	/**
	 * The scroll is attempted on each layout until it succeeds once. While no items exist the flag
	 * stays false, so it is retried.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if(!isScrollAready)
			showSelectedView(selectedIndex);
	}

}
