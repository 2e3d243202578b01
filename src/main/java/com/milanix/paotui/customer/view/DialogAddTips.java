/*
 * Presents a bottom dialog where the user picks an extra fee from a SafeView list. updateData
 * supplies the RewardModel options and builds one label per option in the same order, so the
 * picker's current index selects the matching model on confirm. Confirming sends its amount and ID
 * to OrderDetailActivity when that is the context, and otherwise to the given adapter. Cancelling
 * records a statistics event, and both buttons dismiss the dialog.
 */
package com.milanix.paotui.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.model.RewardModel;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;

public class DialogAddTips extends Dialog implements View.OnClickListener{

	Context mActivity;
	View sureView,cancelView;
	TextView mTtitleTextView;
	SafeView mSafeView;
	OrderListViewAdapter mAdapter;
	String titleString;
	String[] noonStrings;
	ArrayList<RewardModel> mList;

	public DialogAddTips(Context context,OrderListViewAdapter adapter) {
		super(context, R.style.TimezoneDialog);
		mActivity = context;
		mAdapter = adapter;
		titleString = "追加费用";
		mList = new ArrayList<RewardModel>();
		setContentView(R.layout.dialog_addsafe);
		InitWindow();
		InitView();
	}

	private void InitWindow() {
		Window window = getWindow();
		if (window != null) {
			ViewGroup.LayoutParams params = window.getAttributes();
			params.width = ViewGroup.LayoutParams.FILL_PARENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			// The dialog sits at the bottom of the screen at full width and uses the mystyle
			// window animation.
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
		}
	}

	private void InitView(){
		mTtitleTextView = (TextView) findViewById(R.id.title);
		mTtitleTextView.setText(titleString);
		mSafeView = (SafeView) findViewById(R.id.safe_view);
		sureView = findViewById(R.id.sure);
		cancelView = findViewById(R.id.cancel);
		sureView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.equals(sureView)){
			// getCurrent is used as an index into mList, so updateData must have been called with
			// the list that fills the picker.
			RewardModel model = mList.get(mSafeView.getCurrent());
			if(model != null){
				if(mActivity instanceof OrderDetailActivity){
					((OrderDetailActivity)mActivity).AddTips(model.getRewardMoney(),model.getRewardID());
				}else if(mAdapter != null){
					mAdapter.AddTips(model.getRewardMoney(),model.getRewardID());
				}
			}
		}else{
			Utility.statistics(mActivity,DialogAddTips.class.getSimpleName(), OrderDetailActivity.class.getSimpleName(), "0080");
		}
		dismiss();
	}

	public void updateData(ArrayList<RewardModel> list){
		mList = list;
		noonStrings = new String[mList.size()];
		for (int i = 0; i < mList.size(); i++) {
			RewardModel model = mList.get(i);
			// A reward of 5 gives the label "追加5元".
			noonStrings[i] = "追加"+model.getRewardMoney()+"元";
		}
		mSafeView.UpdateAdapter(noonStrings);
	}

}
