/*
 * Row of quick-operation items built from QuickOperationModel lists. UpdateData inflates one item
 * per model, places the items either as equal-weight children or inside a horizontal scroll view,
 * and selects one. Selection, by index after an update or by tap, marks one item, loads its
 * selected icon and the unselected icons for the others, and tells the listener whether a tap
 * caused it. Operations, OperationImages and operationList share indices. onDestory releases the
 * image loader.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.alvirel.view.NewGoodTypeView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.QuickOperationModel;
import com.milanix.paotui.lib.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 公文货品栏
 * 
 */
public class OfficeGoodTypeViewGroup extends LinearLayout implements View.OnClickListener {
	private View[] Operations;
	private View[] OperationImages;
	private List<QuickOperationModel> operationList;
	private String[] mTypeNameStrings;
	private FImageLoader fImageLoader;
	private FImageLoader.FBitmapDisplayConfig fBitmapDisplayConfig;
	private Context mContext;
	private int mItemWidth;
	private int mScreenWidth;
	private NewGoodTypeView.OnGoodTypeSelectListener onGoodTypeSelectListener;

	public OfficeGoodTypeViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitData(context);
	}

	/**
	 * 初始化数据
	 * 
	 * @param context
	 */
	private void InitData(Context context) {
		setOrientation(HORIZONTAL);
		if (!isInEditMode()) {
			mContext = context;
			operationList = new ArrayList<QuickOperationModel>();
			fImageLoader = new FImageLoader(context);
			fBitmapDisplayConfig = new FImageLoader.FBitmapDisplayConfig();
			fBitmapDisplayConfig.setBitmapConfig(Bitmap.Config.ARGB_8888);
			fBitmapDisplayConfig.setShowOriginal(true);
			/* 获取单个货物选择到视图框的宽度 */
			mItemWidth = context.getResources().getDimensionPixelSize(R.dimen.office_goodtype_item_width);
			WindowManager mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			@SuppressWarnings("deprecation")
			int width = mWindowManager.getDefaultDisplay().getWidth();
			mScreenWidth = width;
		}
	}

	public void UpdateData(List<QuickOperationModel> operationList, String QuickOperationsID, int SendType) {
		// A null or empty list leaves the current items untouched.
		if (operationList != null && operationList.size() >= 1) {
			this.operationList.clear();
			this.operationList.addAll(operationList);
			this.removeAllViews();
			Operations = new View[operationList.size()];
			OperationImages = new View[operationList.size()];
			mTypeNameStrings = new String[operationList.size()];
			int currentIndex = 0;
			LayoutParams itemParams;
			boolean isOutScreenWidth = false;
			HorizontalScrollView rootScrollView = null;
			LinearLayout innerLinearLayout = null;
			LinearLayout.LayoutParams lineLayoutParams = null;
			// Equal weights are used only when SendType is 11 or 12 and the items fit. For
			// example, 5 items at 90px on a 1080px screen need 450px, so each gets weight 1 of 5.
			// Otherwise items keep their own width, 5dp apart, in a scroll view with no scrollbar
			// or overscroll effect.
			if (mItemWidth * operationList.size() <= mScreenWidth && (SendType == 12 || SendType == 11)) {
				setWeightSum(operationList.size());
				itemParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
				itemParams.weight = 1;
			} else {
				isOutScreenWidth = true;
				itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				itemParams.rightMargin = DensityUtil.dip2px(mContext, 5);
				rootScrollView = new HorizontalScrollView(mContext);
				rootScrollView.setHorizontalScrollBarEnabled(false);
				rootScrollView.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);

				innerLinearLayout = new LinearLayout(mContext);
				innerLinearLayout.setOrientation(HORIZONTAL);
				lineLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			View item;

			for (int i = 0; i < operationList.size(); i++) {
				QuickOperationModel model = operationList.get(i);
				// Types 11 and 12 use an icon-only layout; other types also show the model title.
				if(SendType == 12 || SendType == 11){
					item = LayoutInflater.from(mContext).inflate(R.layout.fgb_office_goodtype_item_new, null);
				}else{
					item = LayoutInflater.from(mContext).inflate(R.layout.fgb_quick_operations_item_uman, null);
					TextView operations_tv = (TextView)item.findViewById(R.id.operations_tv);
					operations_tv.setText(model.getTitle());
				}
				ImageView operations_iv = (ImageView) item.findViewById(R.id.operations_iv);
				// The first icon load uses default display settings; setSelect then reloads it
				// with the ARGB_8888 config.
				if (!TextUtils.isEmpty(model.getIcon()) && fImageLoader != null) {
					fImageLoader.display(operations_iv, model.getIcon());
				}
				item.setOnClickListener(this);
				Operations[i] = item;
				OperationImages[i] = operations_iv;
				// An empty id selects the first item. Otherwise the last model whose id matches is
				// chosen, and with no match the first item stays selected.
				if (TextUtils.isEmpty(QuickOperationsID)) {
					currentIndex = 0;
				} else {
					if (QuickOperationsID.equals(model.getQuickOperationsID())) {
						currentIndex = i;
					}
				}
				// When scrolling, items go into the inner row, which is added to the scroll view
				// after the loop.
				if (isOutScreenWidth) {
					innerLinearLayout.addView(item, itemParams);
				} else {
					addView(item, itemParams);
				}

			}
			if (isOutScreenWidth) {
				rootScrollView.addView(innerLinearLayout, lineLayoutParams);
				addView(rootScrollView, lineLayoutParams);
			}
			/* 设置选中值 */
			setSelect(currentIndex);
		}
	}

	/**
	 * 选中状态变换
	 * 
	 * @param index
	 */
	private void setSelect(int index) {
		QuickOperationModel model;
		String imageUrl;
		// 根据选中状态设置对应货物图片
		for (int i = 0; i < Operations.length; i++) {
			View currentView = Operations[i];
			View imageView = OperationImages[i];
			if (currentView != null) {
				model = operationList.get(i);
				// The listener gets false here because the selection came from data, not from a
				// tap.
				if (i == index) {
					currentView.setSelected(true);
					// The group itself is also marked selected.
					setSelected(true);
					if (!TextUtils.isEmpty(model.getIcon()) && fImageLoader != null) {
						imageUrl = model.getIcon();
						fImageLoader.display(imageView, imageUrl, fBitmapDisplayConfig, null);
					}
					if (onGoodTypeSelectListener != null) {
						onGoodTypeSelectListener.onGoodTypeSelect(model, false);
					}
				} else {
					currentView.setSelected(false);
					// Unselected items show getUnSelectedIcon when it is set; otherwise the icon
					// from the last load stays.
					if (!TextUtils.isEmpty(model.getUnSelectedIcon()) && fImageLoader != null) {
						imageUrl = model.getUnSelectedIcon();
						fImageLoader.display(imageView, imageUrl, fBitmapDisplayConfig, null);
					}
				}
			} else {
				Log.e("Finals", "currentView 为空");
			}
		}
	}

	/**
	 * 选中状态变换
	 * 
	 * @param selectView
	 */
	private void setSelect(View selectView) {
		// Same pass as the index version, but it matches the tapped view by identity and reports
		// true to the listener.
		for (int i = 0; i < Operations.length; i++) {
			View currentView = Operations[i];
			View imageView = OperationImages[i];
			String imageUrl;
			QuickOperationModel model = operationList.get(i);
			if (currentView != null) {
				if (currentView == selectView) {
					currentView.setSelected(true);
					setSelected(true);
					if (!TextUtils.isEmpty(model.getIcon()) && fImageLoader != null) {
						imageUrl = model.getIcon();
						fImageLoader.display(imageView, imageUrl, fBitmapDisplayConfig, null);
					}
					if (onGoodTypeSelectListener != null) {
						onGoodTypeSelectListener.onGoodTypeSelect(model, true);
					}
				} else {
					currentView.setSelected(false);
					if (!TextUtils.isEmpty(model.getUnSelectedIcon()) && fImageLoader != null) {
						imageUrl = model.getUnSelectedIcon();
						fImageLoader.display(imageView, imageUrl, fBitmapDisplayConfig, null);
					}
				}
			} else {
				Log.e("Finals", "currentView 为空");
			}
		}
	}

	@Override
	public void onClick(View view) {
		setSelect(view);
	}

	/**
	 * 获取货物类型数组
	 * 
	 * @param typeName
	 * @return
	 */
	private String[] getGoodtypeStrings(String typeName) {
		// Returns null when typeName has no comma, so "a" gives null and "a,b" gives {"a","b"}; a
		// null typeName throws before the try block.
		String[] mSelectedStrings = null;
		if (typeName.contains(",")) {
			try {
				mSelectedStrings = typeName.split(",");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mSelectedStrings;
	}

	/**
	 * Releases the image loader; the owner calls this when the view is finished.
	 */
	public void onDestory() {
		if (fImageLoader != null) {
			fImageLoader.onDestroy();
		}
	}

	/**
	 * 设置选择的点击事件监听
	 * 
	 * @param listener
	 */
	public void setOnGoodTypeSelectListener(NewGoodTypeView.OnGoodTypeSelectListener listener) {
		this.onGoodTypeSelectListener = listener;
	}

}
