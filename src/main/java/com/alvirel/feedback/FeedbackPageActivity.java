/*
 * Shows the customer-service landing screen: it loads problem categories from the network and lays
 * them out in a ListView. Common problems go into a header view, and each "more" category becomes
 * a row listing its child problems. Tapping a problem opens a detail screen, and tapping a row
 * opens a classify screen; both receive the order extras this activity got in its Intent. The
 * service button follows one of three flows depending on the city and the problem score. Each
 * network request is held in a field, stopped before it is replaced, and stopped again in
 * onDestroy.
 */
package com.alvirel.feedback;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.dramenia.view.FeedbackCommonView;
import com.alvirel.util.FUnicornInfo;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConGetFeedbackList;
import com.milanix.paotui.customer.asyn.net.NetConGetFeedbackProblem;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.dialog.BaseProgressDialog;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈页面
 */
public class FeedbackPageActivity extends BaseActivity implements
		View.OnClickListener {
	AppBar mAppBar;
	ListView mListView;
	
	FeedbackCommonView feedBackTopView;
	FeedbackAdapter feedbackAdapter;
	View moreTitleView;
	
	FImageLoader fImageLoader;
	
	NetConGetFeedbackProblem getFeedbackProblem;
	View netErrorView;
	View serviceView;
	View feedback_null_data; 
	/**
	 * Defaults to "2", but Bundle.getString returns null for a missing key, so whenever extras
	 * exist this value is replaced, even without a ProblemScore entry.
	 */
	String ProlblemScore = "2";
	/**
	 * 用于打开七鱼用户的需要传入的信息
	 */
	String orderId;
	String orderCode;
	String OpinionSubject;
	String CityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedbackpage_new);
		fImageLoader = new FImageLoader(this);
		// InitView must run first: InitData uses mAppBar and the bottom-info text views that
		// InitView looks up.
		InitView();
		InitData();
	}
	
	private void InitView() {
		mAppBar = (AppBar) findViewById(R.id.app_bar);
		mListView = (ListView) findViewById(R.id.list);
		feedBackTopView = new FeedbackCommonView(this);
		feedBackTopView.setBackgroundResource(R.drawable.bg_feedback_round);
		moreTitleView = LayoutInflater.from(this).inflate(R.layout.feedback_more_title, null);
		AdapterView.OnItemClickListener feedbackItemListener = new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The header's own positions index straight into its common-problem models; a null
				// model means nothing happens.
				FeedBackCommonProModel model = feedBackTopView.getFeedBackCommonProModel(position);
				if (model != null) {
					gotoFeedBackDetail(model.getId(), model.getProblem());
				}
			}
		};
		feedBackTopView.setOnItemClickListener(feedbackItemListener);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		feedBackTopView.setLayoutParams(layoutParams);
		feedbackAdapter = new FeedbackAdapter(this, fImageLoader);
		mListView.setAdapter(feedbackAdapter);
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// ListView positions count header views too, so they are subtracted. With two
				// headers, position 2 maps to index 0; tapping a header gives a negative index,
				// the model lookup returns null, and nothing opens.
				int index = position - mListView.getHeaderViewsCount();
				FeedBackMoreProModel parentModel = feedbackAdapter.getFeedBackMoreProModel(index);
				ArrayList<FeedBackMoreProModel> childList = feedbackAdapter.getMoreList(index);
				if (parentModel != null && childList != null) {
					gotoFeedBackClassify(parentModel, childList);
				}
			}
		};
		mListView.setOnItemClickListener(onItemClickListener);
		netErrorView = findViewById(R.id.feedback_net_error);
		netErrorView.setOnClickListener(this);
		serviceView = findViewById(R.id.feedback_service);
		serviceView.setOnClickListener(this);
		
		feedback_info = (TextView) findViewById(R.id.feedback_info);
		feedback_btn = (TextView) findViewById(R.id.feedback_btn);
		feedback_null_data = findViewById(R.id.feedback_null_data);
		feedback_null_data.setOnClickListener(this);
	}
	
	private void InitData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			ProlblemScore = bundle.getString("ProblemScore");
			orderId = bundle.getString("OrderId");
			orderCode = bundle.getString("OrderCode");
			OpinionSubject = bundle.getString("OpinionSubject");
			CityName = bundle.getString("CityName");
		}
		AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {
			
			@Override
			public void onHeadViewClicked(int type, View v) {
				if (type == 0) {
					finish();
				} 
			}
		};
		mAppBar.setOnHeadViewClickListener(listener);
		mAppBar.setTitle("客服");
		Utility.setFeedbackBottomInfo(feedback_info, feedback_btn, mApplication, CityName);
		getData();
	}
	
	TextView feedback_info;
	TextView feedback_btn;
	
	@Override
	public void onClick(View v) {
		// Both the network-error view and the empty-data view act as retry buttons that reload the
		// categories.
		if (v.equals(serviceView)) {
			gotoService();
		} else if (v.equals(netErrorView)) {
			getData();
		} else if (v.equals(feedback_null_data)) {
			getData();
		}
	}
	
	private void getData() {
		// Any request still running is stopped first, so only the newest request's results reach
		// the list.
		StopGetData();
		getFeedbackProblem = new NetConGetFeedbackProblem(this, new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object mThread, BaseNetConnection.ResponseCode responseCode) {
				if (mThread instanceof NetConGetFeedbackProblem) {
					NetConGetFeedbackProblem getFeedbackProblem = (NetConGetFeedbackProblem) mThread;
					updateFeedBackList(getFeedbackProblem.getMoreList(),getFeedbackProblem.getMoreItemList(),
							getFeedbackProblem.getCommonList());
				}
			}

			@Override
			public void onFailure(Object mThread, BaseNetConnection.ResponseCode responseCode) {
				Utility.toastGolbalMsg(FeedbackPageActivity.this, responseCode.getMessage());
				updateFailView();
			}

			@Override
			public void onCanceled(Object mThread) {
			}
		});
		getFeedbackProblem.PostData(ProlblemScore, "1");
		
	}
	
	private void StopGetData() {
		if (getFeedbackProblem != null) {
			getFeedbackProblem.StopThread();
			getFeedbackProblem = null;
		}
	}
	
	/**
	 * Rebuilds the headers from scratch on each load; they are removed first so that repeated
	 * loads, such as retries, don't stack duplicate headers.
	 */
	public void updateFeedBackList(List<FeedBackMoreProModel> moreList, SparseArray<ArrayList<FeedBackMoreProModel>> moreModelList, List<FeedBackCommonProModel> commonList) {
		// 防止添加重复的View头部
		try {
			mListView.removeHeaderView(feedBackTopView);
			mListView.removeHeaderView(moreTitleView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Before API 19, ListView only accepts header views while no adapter is attached, so the
		// adapter is detached here and reattached after the headers are added.
		if (Build.VERSION.SDK_INT <= 18) {
			mListView.setAdapter(null);
		}
		if (commonList.size() > 0) {
			try {
				mListView.addHeaderView(feedBackTopView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			feedBackTopView.initData(commonList);
		}
		if (moreList.size() > 0) {
			mListView.addHeaderView(moreTitleView);
			if (Build.VERSION.SDK_INT <= 18) {
				mListView.setAdapter(feedbackAdapter);
			}
			feedbackAdapter.InitData(moreList, moreModelList);
		}
		// The list counts as loaded if either the common or the "more" list has entries; if both
		// are empty, the empty-data view shows instead.
		updateViewByData(moreList.size() > 0 || commonList.size() > 0);
	}
	
	public void updateFailView() {
		updateViewByData(false);
	}
	
	private void updateViewByData(boolean success) {
		// The service button is shown after any result, whether success or failure.
		if (serviceView != null) {
			serviceView.setVisibility(View.VISIBLE);
		}
		if (success) {
			if (mListView != null) {
				mListView.setVisibility(View.VISIBLE);
			}
			if (feedback_null_data != null) {
				feedback_null_data.setVisibility(View.GONE);
			}
		} else {
			if (mListView != null) {
				mListView.setVisibility(View.GONE);
			}
			if (feedback_null_data != null) {
				feedback_null_data.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Static, so it holds only an explicit reference to the activity, which it uses for inflating
	 * rows and for gotoFeedBackDetail when a child problem is tapped.
	 */
	private static class FeedbackAdapter extends BaseAdapter implements View.OnClickListener {
		
		FeedbackPageActivity context;
		List<FeedBackMoreProModel> moreList;
		FImageLoader fImageLoader;
		/**
		 * Maps a parent model's id to its child problems; it stays null until InitData runs.
		 */
		SparseArray<ArrayList<FeedBackMoreProModel>> moreItemList;

		public FeedbackAdapter(FeedbackPageActivity context, FImageLoader fImageLoader) {
			this.context = context;
			this.fImageLoader = fImageLoader;
			moreList = new ArrayList<FeedBackMoreProModel>();
		}
		
		/**
		 * Keeps the caller's list and SparseArray by reference rather than copying them, then
		 * redraws.
		 */
		public void InitData(List<FeedBackMoreProModel> moreList, SparseArray<ArrayList<FeedBackMoreProModel>> moreItemList) {
			this.moreList = moreList;
			this.moreItemList = moreItemList;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return moreList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.feedback_more_item, null);
			}
			FeedBackMoreProModel model = moreList.get(position);
			View fIcon = DeviceUtils.getHolderView(convertView, R.id.feedback_item_icon);
			if (TextUtils.isEmpty(model.getIcon())) {
				fIcon.setBackgroundResource(R.drawable.icon_feedback_runman);
			} else if (fImageLoader != null) {
				fImageLoader.display(fIcon, model.getIcon());
			}
			TextView fIName = (TextView) DeviceUtils.getHolderView(convertView, R.id.feedback_item_name);
			fIName.setText(model.getProblem());
			ViewGroup feedback_items_ll = (ViewGroup) DeviceUtils.getHolderView(convertView, R.id.feedback_items_ll);
			// Only the last row keeps its child container's default background and gets the
			// rounded bottom background; every other row is plain white with a transparent child
			// container.
			if (position != (moreList.size() - 1)) {
				feedback_items_ll.setBackgroundResource(com.alvirel.chat.R.color.transparent);
			}
			// SparseArray.get returns null for an id with no children, and addChildViews then
			// leaves the container empty.
			List<FeedBackMoreProModel> childMoel = moreItemList.get(model.getId());
			addChildViews(feedback_items_ll, childMoel);
			if (position == (moreList.size() - 1)) {
				convertView.setBackgroundResource(R.drawable.bg_feedback_order_bottom);
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
			return convertView;
		}
		
		@Override
		public void onClick(View v) {
			FeedBackMoreProModel model = null;
			try {
				// The tag is the child model set in addChildViews; a failed cast is logged and
				// ignored.
				model = (FeedBackMoreProModel) v.getTag();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (model != null) {
				context.gotoFeedBackDetail(model.getId(), model.getProblem());
			}
		}
		
		/**
		 * Returns null if the index is out of range or the parent has no children, and the row
		 * click then does nothing.
		 */
		public ArrayList<FeedBackMoreProModel> getMoreList(int index) {
			ArrayList<FeedBackMoreProModel> childModel = null;
			FeedBackMoreProModel model = getFeedBackMoreProModel(index);
			if (model != null && moreItemList != null) {
				childModel = moreItemList.get(model.getId());
			}
			return childModel;
		}
		
		public FeedBackMoreProModel getFeedBackMoreProModel(int index) {
			FeedBackMoreProModel parentModel = null;
			if (moreList != null && index >=0 && index < moreList.size()) {
				parentModel = moreList.get(index);
			}
			return parentModel;
		}
		
		private void addChildViews(ViewGroup itemLayout, List<FeedBackMoreProModel> childList) {
			// A recycled row still holds the previous row's children, so they are cleared before
			// this row's children are inflated.
			itemLayout.removeAllViews();
			if (childList != null) {
				for (int j = 0; j < childList.size(); j++) {
					FeedBackMoreProModel childModel = childList.get(j);
					View view = LayoutInflater.from(context).inflate(R.layout.feedback_child_item_new,null);
					TextView textView = (TextView) view.findViewById(R.id.child_textview);
					textView.setText(childModel.getProblem());
					itemLayout.addView(view);
					view.setOnClickListener(this);
					view.setTag(childModel);
				}
			}
		}
	} 

	private void gotoFeedBackClassify(FeedBackMoreProModel parentModel, ArrayList<FeedBackMoreProModel> childList) {
		Intent intent = new Intent(this, FeedBackClassifyActivity.class);
		Bundle bundle = new Bundle();
		// The score travels in the Bundle under the key "ProlblemScore", while the order extras go
		// directly on the Intent; putExtras merges both.
		bundle.putParcelable("parent", parentModel);
		bundle.putParcelableArrayList("childList", childList);
		bundle.putString("ProlblemScore", ProlblemScore);
		intent.putExtra("OrderId", orderId);
		intent.putExtra("OrderCode", orderCode);
		intent.putExtra("OpinionSubject", OpinionSubject);
		intent.putExtra("CityName", CityName);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	private void gotoFeedBackDetail(int id, 
			String problem) {
		Intent intent = new Intent(this, FeedBackDetailActivity.class);
		// The detail screen receives the problem id as a String, built by concatenation.
		intent.putExtra("problemID", "" + id);
		intent.putExtra("problem", problem);
		intent.putExtra("ProlblemScore", ProlblemScore);
		intent.putExtra("OrderId", orderId);
		intent.putExtra("OrderCode", orderCode);
		intent.putExtra("OpinionSubject", OpinionSubject);
		intent.putExtra("CityName", CityName);
		startActivity(intent);
	}
	
	private void gotoService() {
		// The city decides the flow: some cities open the OpenQiYu session; otherwise score "2"
		// first checks existing feedback and any other score goes straight to the chat screen.
		boolean isDiretly = Utility.isDirectlyCity(mApplication, CityName);
		if (isDiretly) {
			OpenQiYu();
		} else {
			if (TextUtils.equals("2", ProlblemScore)) {
				GetFeedbackProblem();
			} else {
				Utility.gotoFeedbackChat(this, orderId, orderCode, OpinionSubject);
			}
		}
	}
	
	private void OpenQiYu() {
		
		// Re-initialises the session through the application, then shows a progress dialog that
		// can't be dismissed and is handed to OpenFeedback.
		mApplication.getBaseAppFunction().ReInitQiYu();
		BaseProgressDialog progressDialog = new BaseProgressDialog(this,
				"正在交互，请稍后...");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		// Any earlier FUnicornInfo request is destroyed so that only one session open is pending
		// at a time.
		StopGetUnicornInfo();
		fUnicornInfo = new FUnicornInfo(this, new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object mThread, BaseNetConnection.ResponseCode responseCode) {
				
				startActivity(Utility.getQiYuIntent(FeedbackPageActivity.this, orderId));
				
			}
			
			@Override
			public void onFailure(Object mThread, BaseNetConnection.ResponseCode responseCode) {
				
				Utility.toastGolbalMsg(FeedbackPageActivity.this, responseCode.getMessage());
			}
			
			@Override
			public void onCanceled(Object mThread) {
			}
		});
		fUnicornInfo.OpenFeedback(progressDialog, orderId);
	}
	
	FUnicornInfo fUnicornInfo;
	
	private void StopGetUnicornInfo() {
		if (fUnicornInfo != null) {
			fUnicornInfo.onDestroy();
			fUnicornInfo = null;
		}
	}
	
	NetConGetFeedbackList netConGetFeedbackList;
	
	/**
	 * Fetches the user's feedback list. An empty list opens the chat screen without a subject;
	 * otherwise the online feedback screen opens with the score.
	 */
	private void GetFeedbackProblem() {
		StopGetFeedbackProblem();
		netConGetFeedbackList = new NetConGetFeedbackList(this, new NetConnectionThread.FRequestCallBack() {
			
			@Override
			public void onSuccess(Object mThread, BaseNetConnection.ResponseCode responseCode) {
				// The identity check ignores callbacks from a request that StopGetFeedbackProblem
				// has already replaced.
				if (mThread == netConGetFeedbackList) {
					if (netConGetFeedbackList.getDatas().size() == 0) {
						Utility.gotoFeedbackChat(FeedbackPageActivity.this, orderId, orderCode, null);
					} else {
						Utility.gotoFeedbackOnLine(FeedbackPageActivity.this, orderId, orderCode, ProlblemScore);
					}
				}
			}
			
			@Override
			public void onFailure(Object mThread, BaseNetConnection.ResponseCode responseCode) {
				Utility.toastGolbalMsg(FeedbackPageActivity.this, responseCode.getMessage());
			}
			
			@Override
			public void onCanceled(Object mThread) {
			}
		});
		netConGetFeedbackList.PostData("1");
		
	}
	private void StopGetFeedbackProblem() {
		if (netConGetFeedbackList != null) {
			netConGetFeedbackList.StopThread();
			netConGetFeedbackList = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		// All three pending requests are stopped before the activity goes away; the image loader
		// shared with the adapter is released last.
		StopGetFeedbackProblem();
		StopGetData();
		StopGetUnicornInfo();
		super.onDestroy();
		if (fImageLoader != null) {
			fImageLoader.onDestroy();
		}
	}
	
}
