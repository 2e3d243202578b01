/*
 * Shows a horizontally scrolling strip of goods-type items built from HomeQuickBean data, with
 * shade views laid over both ends, and highlights one item at a time. UpdateData rebuilds the
 * strip and selects the first item, and taps reach the view-based setSelect through onClick. Each
 * selection loads the item's selected icon URL (and every other item's unselected URL) through a
 * lazily created FImageLoader, then notifies the listener with true for index selection and false
 * for taps. Until a non-empty strip has been scrolled once, each layout pass scrolls so the
 * selected item's offset, computed from the first item's measured width, sits at the left edge.
 */
package com.alvirel.view;

import android.content.Context;
import android.graphics.Bitmap;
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

import com.alvirel.bean.HomeQuickBean;
import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页选择物品类型View
 */
public class HomeGoodTypeSelectView extends FrameLayout implements
		View.OnClickListener {

	/**
	 * Set only outside edit mode; UpdateData and getFImageLoader both depend on it.
	 */
	private Context mContext;
	private List<HomeQuickBean> quickBeanList = null;
	private HorizontalScrollView hScrollView;

	/**
	 * One display config is shared by every icon load in this view: ARGB_8888 bitmaps with
	 * showOriginal turned on.
	 */
	private FImageLoader.FBitmapDisplayConfig mBitmapDisplayConfig;
	private FImageLoader fImageLoader;
	/**
	 * Index of the last selected item; onLayout reads it for the initial scroll.
	 */
	private int selectedIndex;

	private OnGoodTypeSelectListener onGoodTypeSelectListener;

	/**
	 * Set true after the first scroll with items present, so later layout passes stop
	 * repositioning the strip and do not undo the user's own scrolling.
	 */
	private boolean isScrollAready;

	/**
	 * Operations[k] is the item view for quickBeanList[k] and OperationImages[k] is its ImageView;
	 * UpdateData rebuilds the three together so they stay index-aligned.
	 */
	private View[] Operations;
	private View[] OperationImages;

	public HomeGoodTypeSelectView(Context paramContext,
			AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		initData(paramContext);
	}

	/**
	 * In edit mode (layout preview) nothing is initialised, so mContext and quickBeanList stay
	 * null there.
	 */
	private void initData(Context paramContext) {
		if (!isInEditMode()) {
			this.mContext = paramContext;
			mBitmapDisplayConfig = new FImageLoader.FBitmapDisplayConfig();
			this.mBitmapDisplayConfig.setBitmapConfig(Bitmap.Config.ARGB_8888);
			mBitmapDisplayConfig.setShowOriginal(true);
			this.quickBeanList = new ArrayList<HomeQuickBean>();
			setHorizontalFadingEdgeEnabled(false);
		}
	}

	/**
	 * All children, including the old strip and shades, are removed before the input is checked,
	 * so a null or empty list leaves the view blank and returns without touching the arrays or the
	 * selection.
	 */
	public void UpdateData(List<HomeQuickBean> paramList) {
		removeAllViews();
		quickBeanList.clear();
		if ((paramList == null) || (paramList.size() <= 0))
			return;
		quickBeanList.addAll(paramList);
		Operations = new View[quickBeanList.size()];
		OperationImages = new View[quickBeanList.size()];
		this.hScrollView = new HorizontalScrollView(this.mContext);
		this.hScrollView.setHorizontalScrollBarEnabled(false);
		this.hScrollView.setOverScrollMode(OVER_SCROLL_NEVER);

		LinearLayout localLinearLayout = new LinearLayout(this.mContext);
		localLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		ViewGroup.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// Every item gets the same fixed content_75dp width at full height, centred vertically,
		// through one shared LayoutParams instance.
		LayoutParams childItem = new LayoutParams(
				getResources().getDimensionPixelOffset(R.dimen.content_75dp),
				ViewGroup.LayoutParams.MATCH_PARENT);
		childItem.gravity = Gravity.CENTER_VERTICAL;

		for (int k = 0; k < quickBeanList.size(); k++) {
			// paramList holds the same elements in the same order as quickBeanList at this point.
			HomeQuickBean bean = paramList.get(k);
			View itemView = LayoutInflater.from(mContext).inflate(
					R.layout.item_home_order_type, null);
			itemView.setOnClickListener(this);
			ImageView operations_iv = (ImageView) itemView
					.findViewById(R.id.item_home_type_icon);
			TextView operations_tv = (TextView) itemView
					.findViewById(R.id.item_home_type_name);
			// A null bean still takes a slot in the row and in both arrays, so positions stay
			// aligned with the list.
			if (bean != null) {
				// Items start with their unselected icon; setSelect(0) below switches the first
				// one over.
				if (!TextUtils.isEmpty(bean.getUnSelectIcon())) {
					getFImageLoader().display(operations_iv,
							bean.getUnSelectIcon(), this.mBitmapDisplayConfig);
				}
				operations_tv.setText(bean.getTitle());
			}
			localLinearLayout.addView(itemView, childItem);
			Operations[k] = itemView;
			OperationImages[k] = operations_iv;
		}
		this.hScrollView.addView(localLinearLayout, localLayoutParams);
		addView(this.hScrollView, localLayoutParams);
		// The shades are added after the scroll view so they draw on top of its two ends.
		addBothCover();
		// Selects the first item, which notifies the listener with the flag true.
		setSelect(0);
	}

	/**
	 * 添加两边阴影
	 */
	private void addBothCover() {
		// Each shade is content_23dp wide, full height, pushed down by content_2dp and pinned to
		// its edge.
		LayoutParams localLayoutParams = new LayoutParams(
				getResources().getDimensionPixelOffset(R.dimen.content_23dp),
				ViewGroup.LayoutParams.MATCH_PARENT);
		localLayoutParams.gravity = Gravity.LEFT;
		localLayoutParams.topMargin = getResources().getDimensionPixelSize(
				R.dimen.content_2dp);
		View localView = new View(this.mContext);
		localView.setBackgroundResource(R.drawable.good_type_left_cover);
		addView(localView, localLayoutParams);

		localLayoutParams = new LayoutParams(
				getResources().getDimensionPixelOffset(R.dimen.content_23dp),
				ViewGroup.LayoutParams.MATCH_PARENT);
		localLayoutParams.gravity = Gravity.RIGHT;
		localLayoutParams.topMargin = getResources().getDimensionPixelSize(
				R.dimen.content_2dp);
		localView = new View(this.mContext);
		localView.setBackgroundResource(R.drawable.good_type_right_cover);
		addView(localView, localLayoutParams);
	}

	@Override
	public void onClick(View paramView) {
		setSelect(paramView);
	}

	/**
	 * Matches by reference against Operations, so a view that is not in the array clears every
	 * highlight. A match also marks this container selected, and the listener gets false.
	 */
	private void setSelect(View selectView) {
		for (int k = 0; k < Operations.length; k++) {
			View currentView = Operations[k];
			View imageView = OperationImages[k];
			HomeQuickBean model = quickBeanList.get(k);
			if (currentView != null) {
				if (currentView == selectView) {
					this.selectedIndex = k;
					currentView.setSelected(true);
					setSelected(true);
					// The icon is swapped only for a non-empty URL; otherwise the image keeps
					// whatever it last showed.
					if (!TextUtils.isEmpty(model.getIcon())) {
						getFImageLoader().display(imageView,
								model.getIcon(), this.mBitmapDisplayConfig,
								null);
					}
					if (this.onGoodTypeSelectListener != null) {
						this.onGoodTypeSelectListener
								.onGoodTypeSelect(model, false);
					}
				} else {
					currentView.setSelected(false);
					if (!TextUtils.isEmpty(model.getUnSelectIcon())) {
						getFImageLoader().display(imageView,
								model.getUnSelectIcon(),
								this.mBitmapDisplayConfig, null);

					}
				}
			} else {
				Log.e("Finals", "currentView 为空");
			}
		}
	}

	/**
	 * Matches by position instead of by view. An index outside 0..length-1 deselects every item
	 * without notifying the listener.
	 */
	private void setSelect(int index) {
		for (int k = 0; k < Operations.length; k++) {
			View currentView = Operations[k];
			View imageView = OperationImages[k];
			if (currentView != null) {
				HomeQuickBean model = quickBeanList.get(k);
				if (k == index) {
					this.selectedIndex = k;
					currentView.setSelected(true);
					setSelected(true);
					if (!TextUtils.isEmpty(model.getIcon())) {
						getFImageLoader().display(imageView,
								model.getIcon(), this.mBitmapDisplayConfig,
								null);
					}
					if (this.onGoodTypeSelectListener != null) {
						this.onGoodTypeSelectListener.onGoodTypeSelect(model,
								true);
					}
				} else {
					currentView.setSelected(false);
					if (!TextUtils.isEmpty(model.getUnSelectIcon())) {
						getFImageLoader().display(imageView,
								model.getUnSelectIcon(),
								this.mBitmapDisplayConfig, null);

					}
				}
			} else {
				Log.e("Finals", "currentView 为空");
			}
		}
	}

	public void setOnGoodTypeSelectListener(
			OnGoodTypeSelectListener onGoodTypeSelectListener) {
		this.onGoodTypeSelectListener = onGoodTypeSelectListener;
	}

	/**
	 * Example: index 3 with a first item measuring 150 px scrolls to x = 450, so item 3 starts at
	 * the left edge.
	 */
	private void showSelectedView(int paramInt) {
		if (Operations != null && Operations.length > 0) {
			int offsetWidth = paramInt * getItemWidth(Operations[0]);
			hScrollView.scrollTo(offsetWidth, 0);
			isScrollAready = true;
		}
	}

	/**
	 * Both measure specs are UNSPECIFIED, so the result is the view's natural content width rather
	 * than the width it was laid out with.
	 */
	private int getItemWidth(View view) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		return view.getMeasuredWidth();
	}

	/**
	 * 获取当前选择位置
	 * 
	 * @return
	 */
	public int getSelectIndex() {
		// Returns the first item whose selected state is set, or -1 when there are no items or
		// none is selected.
		if (Operations != null) {
			for (int i = 0; i < Operations.length; i++) {
				View v = Operations[i];
				if (v.isSelected()) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * The scroll waits for layout so the scroll view and its items exist on screen when scrollTo
	 * runs.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!isScrollAready) {
			showSelectedView(this.selectedIndex);
		}
	}

	/**
	 * Created on first use; after onDestory clears it, the next icon load creates a fresh loader.
	 */
	private FImageLoader getFImageLoader() {
		if (fImageLoader == null) {
			fImageLoader = new FImageLoader(mContext);
		}
		return fImageLoader;
	}

	/**
	 * Releases the image loader; later selections would create a new one through getFImageLoader.
	 */
	public void onDestory() {
		if (this.fImageLoader != null) {
			this.fImageLoader.onDestroy();
			this.fImageLoader = null;
		}
	}

	/**
	 * Receives the chosen bean; the flag is true when the selection came from an index and false
	 * when it came from a tap.
	 */
	public static abstract interface OnGoodTypeSelectListener {
		public void onGoodTypeSelect(HomeQuickBean paramGoodTypeModel,
				boolean isScrollClick);
	}
}
