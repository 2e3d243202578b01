/*
 * Loads the feedback problem list and shows common problems as a list header and problem
 * categories as list rows, with a bottom bar that opens customer service. getData posts a request,
 * and its success callback passes the three result lists to updateFeedBackList. updateFeedBackList
 * rebuilds the header, updates the rows and switches between the list and an empty view. Tapping a
 * category opens the classify screen, and tapping a problem opens its detail page. Tapping the
 * empty view retries the load.
 */
package com.dramenia.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import com.dramenia.callback.GoProblemDetailCallback;
import com.dramenia.view.FeedBackPageListView;
import com.dramenia.view.FeedbackBottomView;
import com.dramenia.view.FeedbackCommonView;
import com.alvirel.feedback.FeedBackCommonProModel;
import com.alvirel.feedback.FeedBackMoreProModel;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConGetFeedbackProblem;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈主图页面
 * 
 */
public class FeedbackPageNewActivity extends FeedbackBaseActivity {

	AppBar mAppBar;
	/**
	 * 最上面栏目列表
	 */
	FeedbackCommonView mTopView;
	FeedBackPageListView list;
	FeedbackBottomView feedback_bottom;
	View feedback_null_data;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_page);
		InitView();
		getData();
	}

	private void InitView() {
		mAppBar = (AppBar) findViewById(R.id.app_bar);
	     AppBar.onHeadViewClickListener onHeadViewClickListener = new AppBar.onHeadViewClickListener() {
			
			@Override
			public void onHeadViewClicked(int type, View v) {
				if (type == 0) {
					finish();
				}
			}
		};
		mAppBar.setOnHeadViewClickListener(onHeadViewClickListener);
		mAppBar.setBigTitle("客服");
		feedback_null_data = findViewById(R.id.feedback_null_data);
		// The empty view also works as a retry button: tapping it runs getData again.
		feedback_null_data.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getData();
			}
		});
		list = (FeedBackPageListView) findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// List positions count header rows. With the common-problem header present,
				// position 1 maps to index 0, and a header position gives a negative index, which
				// is skipped.
				int currentPosition = position - list.getHeaderViewsCount();
				if (currentPosition >= 0) {
					// 更多问题模型
					final FeedBackMoreProModel parentModel = list
							.getFeedBackMoreProModel(currentPosition);
					final ArrayList<FeedBackMoreProModel> childList = list
							.getMoreList(currentPosition);
					// The app navigates only when both the category and its child list exist for
					// that index.
					if (parentModel != null && childList != null) {
						gotoFeedBackClassify(parentModel, childList);
					}
				}
			}
		});
		list.setProblemDetailCallback(new GoProblemDetailCallback() {

			@Override
			public void goProblemDetail(int problemId,
					String problemContentHead) {
				gotoFeedBackDetail(problemId, problemContentHead);
			}
		});
		feedback_bottom = (FeedbackBottomView) findViewById(R.id.feedback_bottom);
		// 根据是否直营城市更新底部信息
		feedback_bottom.updateBottomInfo(isDirectlyCity());
		feedback_bottom
				.setOnContactClickListener(new FeedbackBottomView.OnContactClickListener() {

					@Override
					public void onContactService() {

						// 联系客服
						if (umeng_statistics == 1) {
							Utility.statistics(FeedbackPageNewActivity.this,
									FeedbackPageNewActivity.class

									.getSimpleName(),
									FeedbackChatNewActivity.class.getSimpleName(),
									"0013");
						}
						gotoService();
					}
				});
	}

	/**
	 * The header is created lazily, only once a non-empty common list arrives. Its item taps open
	 * the detail page with that problem's id and title.
	 */
	private void initHeadView() {
		mTopView = new FeedbackCommonView(this);
		mTopView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// 常用大问题
				FeedBackCommonProModel cModel = mTopView
						.getFeedBackCommonProModel(position);
				if (cModel != null) {
					gotoFeedBackDetail(cModel.getId(), cModel.getProblem());
				}
			}
		});
	}

	/**
	 * Shows either the list or the empty view; each view is null-checked first.
	 */
	private void updateViewByData(boolean isHasData) {
		if (isHasData) {
			if (list != null) {
				list.setVisibility(View.VISIBLE);
			}
			if (feedback_null_data != null) {
				feedback_null_data.setVisibility(View.GONE);
			}
		} else {
			if (list != null) {
				list.setVisibility(View.GONE);
			}
			if (feedback_null_data != null) {
				feedback_null_data.setVisibility(View.VISIBLE);
			}
		}
	}

	private void updateFeedBackList(List<FeedBackMoreProModel> moreList,
			SparseArray<ArrayList<FeedBackMoreProModel>> moreChildList,
			List<FeedBackCommonProModel> commonList) {
		if (list != null) {
			try {
				if (mTopView != null) {
					// The old header is removed before the update so repeated loads do not stack
					// duplicate headers. Exceptions from header changes are printed and then
					// ignored.
					list.removeHeaderView(mTopView);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// On API 17 and lower the adapter is cleared before the header is re-added, because
			// older ListView versions restrict header changes once an adapter is set.
			if (Build.VERSION.SDK_INT <= 17) {
				list.setAdapter(null);
			}
			// When commonList is empty, the header removed above stays off.
			if (commonList.size() > 0) {
				try {
					if (mTopView == null) {
						initHeadView();
					}
					list.addHeaderView(mTopView, null, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mTopView.initData(commonList);

			}
			// An empty moreList leaves the rows from an earlier load in place.
			if (moreList.size() > 0) {
				list.updateProData(moreList, moreChildList);
			}
			// The empty view appears only when both lists are empty, for example 0 common and 0
			// category items; otherwise the list is shown.
			updateViewByData(commonList.size() > 0 || moreList.size() > 0);
		}
	}

	NetConGetFeedbackProblem getFeedbackProblem;

	private void getData() {
		// Stopping the earlier request first keeps repeated retry taps from running loads in
		// parallel.
		StopGetData();
		getFeedbackProblem = new NetConGetFeedbackProblem(this,
				new NetConnectionThread.FRequestCallBack() {

					@Override
					public void onFailure(Object mQuest, BaseNetConnection.ResponseCode mCode) {
						Utility.toastGolbalMsg(FeedbackPageNewActivity.this,
								mCode.getMessage());
						updateViewByData(false);
					}

					@Override
					public void onSuccess(Object mQuest, BaseNetConnection.ResponseCode mCode) {
						// The identity check drops the result of a request that a later getData
						// call has replaced.
						if (mQuest == getFeedbackProblem) {
							updateFeedBackList(
									getFeedbackProblem.getMoreList(),
									getFeedbackProblem.getMoreItemList(),
									getFeedbackProblem.getCommonList());
						}
					}

					@Override
					public void onCanceled(Object mQuest) {
					}
				});
		// ProblemScore comes from the base class.
		getFeedbackProblem.PostData(ProblemScore, "1");
	}

	private void StopGetData() {
		if (getFeedbackProblem != null) {
			getFeedbackProblem.StopThread();
			getFeedbackProblem = null;
		}
	}

	@Override
	protected void onDestroy() {
		StopGetData();
		// The list's own cleanup runs after the request is stopped and before super.onDestroy.
		if (list != null) {
			list.onDestroy();
		}
		super.onDestroy();
	}
}
