/*
 * Dialog that lets the user pick a reward from a swipeable pager and confirm it. The constructor
 * copies the given models, builds one page per model, and makes the first model the current
 * choice. Each page change updates mCurrentModel and the description text. Confirming, when the
 * dialog's context is a CommentActivity, passes the chosen amount and id to that activity's
 * getPayTypes and stores the model on it. Both buttons dismiss the dialog.
 */
package com.milanix.paotui.customer.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lidroid.xutils.BitmapUtils;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.CommentActivity;
import com.milanix.paotui.customer.model.RewardModel;
import com.milanix.paotui.lib.util.DensityUtil;

import java.util.ArrayList;

public class RewardDialog extends Dialog implements ViewPager.OnPageChangeListener {

	@Bind(R.id.view_parent)
	View view_parent;// 整个dialog view
	@Bind(R.id.close)
	View close;// 关闭按钮
	@Bind(R.id.viewpager)
	ViewPager mPager;
	@Bind(R.id.reward_sure)
	View reward_sure;// 打赏按钮
	@Bind(R.id.reward_describe)
	TextView reward_describe;// 打赏描述

	// 持有所有的打赏View
	private ArrayList<View> mContainer = new ArrayList<View>();
	// 打赏Model的List
	private ArrayList<RewardModel> mList = new ArrayList<RewardModel>();
	private RewardDialogAdapter mAdapter;
	private BitmapUtils mBitmapUtils;
	private RewardModel mCurrentModel;// 当前所选中的打赏项

	Context mContext;

	public RewardDialog(Context context, ArrayList<RewardModel> mList) {
		super(context, R.style.FDialog);
		this.mContext = context;
		// The models go into this dialog's own list, so pages and positions stay consistent if the
		// caller's list changes later.
		this.mList.addAll(mList);
		setContentView(R.layout.fgb_dialog_reward);
		mBitmapUtils = new BitmapUtils(context);
		InitWindow();
		// Binding must come after setContentView, because the views are looked up in the dialog's
		// content. initData runs last because it uses mPager and reward_describe.
		ButterKnife.bind(this);
		initData();
	}

	/**
	 * 初始化dialog窗口
	 */
	private void InitWindow() {
		LayoutParams lp = getWindow().getAttributes();
		lp.width = LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);
		setCanceledOnTouchOutside(true);
	}

	private void initView() {
	}

	private void initData() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Builds one page per model, in list order, so a pager position is also the index into
		// mList. The picture is loaded only when a URL is present.
		for (int i = 0; i < mList.size(); i++) {
			RewardModel model = mList.get(i);
			View view = inflater.inflate(R.layout.fgb_reward_adapter_item, null);
			ImageView reward_iv = (ImageView) view.findViewById(R.id.reward_iv);
			TextView reward_title = (TextView) view
					.findViewById(R.id.reward_title);
			TextView reward_money = (TextView) view
					.findViewById(R.id.reward_money);
			if (!TextUtils.isEmpty(model.getRewardPic())) {
				mBitmapUtils.display(reward_iv, model.getRewardPic());
			}
			reward_title.setText(model.getRewardTitle());
			reward_money.setText(model.getRewardMoney() + "元红包");
			mContainer.add(view);
			// The first model becomes the initial choice. With an empty list, mCurrentModel stays
			// null and the description is left unset.
			if (i == 0) {
				mCurrentModel = model;
				updateRewardDescribe();
			}
		}
		// Keeping every page alive lets the transformer scale all of the neighbouring pages.
		mPager.setOffscreenPageLimit(mList.size());
		// A negative margin of 8dp makes adjacent pages overlap slightly.
		mPager.setPageMargin(DensityUtil.dip2px(mContext, -8));
		mPager.setPageTransformer(true, new ZoomOutPageTransformer());
		mAdapter = new RewardDialogAdapter(mContainer);
		mPager.setAdapter(mAdapter);
		mPager.addOnPageChangeListener(this);
		// Touches anywhere on the dialog body are forwarded to the pager, so swiping outside the
		// pager's own bounds still turns pages.
		view_parent.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mPager.dispatchTouchEvent(event);
			}
		});
	}

	@OnClick({ R.id.reward_sure, R.id.close })
	void onClick(View view) {
		if (view.equals(reward_sure)) {
			if (mContext instanceof CommentActivity) {
				((CommentActivity) mContext).getPayTypes("5",
						Double.parseDouble(mCurrentModel.getRewardMoney()),
						mCurrentModel.getRewardID());
				((CommentActivity) mContext).setRewardModel(mCurrentModel);
			}
		} else if (view.equals(close)) {

		}
		dismiss();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Redraws the whole dialog body on each scroll step, so the transformed pages are
		// repainted while moving.
		if (null != view_parent) {
			view_parent.invalidate();
		}

	}

	@Override
	public void onPageSelected(int position) {
		// The page position indexes mList directly, because the pages were built in the same
		// order.
		mCurrentModel = mList.get(position);
		updateRewardDescribe();
	}

	private void updateRewardDescribe() {
		if (mCurrentModel != null) {
			// For example, title "A" and money "5" produce "打赏 A,  花费 5元", which is passed through
			// Html.fromHtml before display.
			StringBuffer buffer = new StringBuffer();
			buffer.append("打赏 ");
			buffer.append(mCurrentModel.getRewardTitle());
			buffer.append(",  花费 ");
			buffer.append(mCurrentModel.getRewardMoney());
			buffer.append("元");
			reward_describe.setText(Html.fromHtml(buffer.toString()));
		}
	}
}
