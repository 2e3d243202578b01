/*
 * Bottom sheet dialog for choosing a weight option from a SafeView picker. updateAdapter stores
 * the options and passes their names to the picker. Confirming reads the picker's current index,
 * looks up the matching GoodsWeightModel and passes it to the host screen after checking the
 * host's type. A click on either confirm or cancel closes the dialog.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.fragment.AddInfoFragment;
import com.milanix.paotui.customer.activity.fragment.FgbQueueAddInfoActivity;
import com.milanix.paotui.customer.activity.fragment.OfficeSendAndGetInfoActivity;
import com.milanix.paotui.customer.dialog.BaseDialog;
import com.milanix.paotui.customer.model.GoodsWeightModel;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名称：FgbGoodsWeightDialog<br>
 * 类描述：选择商品重量对话框<br>
 */
public class FgbGoodsWeightDialog extends BaseDialog implements View.OnClickListener {
	SafeView mSafeView;
	View sureView, cancelView;
	Context mActivity;
	/**
	 * Names handed to the picker, index-aligned with mList, so the picker's current index selects
	 * the model.
	 */
	String[] noonStrings;
	List<GoodsWeightModel> mList;
	TextView mTtitleTextView;

	public FgbGoodsWeightDialog(Context context) {
		// The layout is set before InitView, which looks up its child views.
		super(context, R.style.TimezoneDialog);
		this.mActivity = context;
		this.mList = new ArrayList<GoodsWeightModel>();
		setContentView(R.layout.dialog_addsafe);
		InitWindow();
		InitView();
	}

	/**
	 * 方法名称：InitWindow
	 * <p>
	 * 功能说明：初始化dialog
	 */
	private void InitWindow() {
		Window window = getWindow();
		if (window != null) {
			ViewGroup.LayoutParams params = window.getAttributes();
			// Requests full width and content height, anchored to the bottom edge with its own
			// enter and exit animation.
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
		}
	}

	/**
	 * 方法名称：InitView
	 * <p>
	 * 功能说明：初始化view
	 */
	private void InitView() {
		mTtitleTextView = (TextView) findViewById(R.id.title);
		mSafeView = (SafeView) findViewById(R.id.safe_view);
		sureView = findViewById(R.id.sure);
		cancelView = findViewById(R.id.cancel);
		sureView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(sureView)) {
			// The bounds check keeps an unset or stale picker index from reading past the list;
			// with three options, index 3 is ignored.
			if (mList != null && mSafeView.getCurrent() >= 0
					&& mSafeView.getCurrent() < mList.size()) {
				GoodsWeightModel mModel = mList.get(mSafeView.getCurrent());
				if (mModel != null) {
					// The host must be one of the three listed types; any other context closes the
					// dialog without passing on the selection.
					if (mActivity instanceof AddInfoFragment) {
						((AddInfoFragment) mActivity).setGoodsWeightInfo(mModel,
								true);
					} else if (mActivity instanceof FgbQueueAddInfoActivity) {
						((FgbQueueAddInfoActivity) mActivity)
								.setGoodsWeightInfo(mModel, true);
					} else if (mActivity instanceof OfficeSendAndGetInfoActivity) {
						((OfficeSendAndGetInfoActivity) mActivity)
								.setGoodsWeightInfo(mModel, true);
					}
				}
			}
		}
		dismiss();
	}

	/**
	 * 方法名称：updateAdapter
	 * <p>
	 * 功能说明：更新重量列表
	 */
	public void updateAdapter(List<GoodsWeightModel> mList) {
		if (mList != null && mList.size() >= 0) {
			// Keeps the caller's list reference, so onClick reads from that list directly.
			this.mList = mList;
			noonStrings = new String[mList.size()];
			for (int i = 0; i < mList.size(); i++) {
				GoodsWeightModel mModel = mList.get(i);
				noonStrings[i] = mModel.getName();
			}
			mSafeView.UpdateAdapter(noonStrings);
		} else {
			// Only a null list reaches this toast.
			Utility.toastGolbalMsg(mActivity,"数据有误");
		}
	}

	/**
	 * 方法名称：setSendType
	 * <p>
	 * 功能说明：根据订单类型设置标题
	 */
	public void setSendType(int SendType) {
		if (mTtitleTextView != null) {
			// Send types 1 and 5 ask for goods weight; every other type asks for item weight.
			if (SendType == 1 || SendType == 5) {
				mTtitleTextView.setText("请选择商品重量");
			} else {
				mTtitleTextView.setText("请选择物品重量");
			}
		}
	}
}
