/*
 * Bottom-anchored dialog that lists the user's collected addresses one page at a time. getData
 * runs GetHistoryAsyn for page mCurrentPage of mPageSize items and passes this dialog to the task.
 * UpdateResult takes a page of results: it shows the dialog if needed, ends the refresh, then
 * replaces or appends the list. It turns off pull-up loading when a page comes back short. Pulling
 * down reloads page 1 and pulling up asks for the next page. Tapping an address hands it to the
 * host's onActivityResult with mRequestCode, then dismisses the dialog.
 */
package com.milanix.paotui.customer.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.fragment.AddInfoFragment;
import com.milanix.paotui.customer.activity.fragment.QueueAddInfoFragment;
import com.milanix.paotui.customer.activity.fragment.UUHelpAddInfoFragment;
import com.milanix.paotui.customer.asyn.GetHistoryAsyn;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.req.HistoryReq;
import com.milanix.paotui.lib.util.DeviceUtils;

import finals.view.FPullToRefreListView;

import java.util.ArrayList;
import java.util.List;

public class FgbCollectedAddressDialog extends Dialog implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private View appheader_close;
	private FPullToRefreListView collectAddressListview;
	private Activity mActivity;
	private Fragment mFragment;
	private CollectAddressListViewAdapter mAdapter;
	private List<SearchResultItem> mList;
	/**
	 * Also the threshold for the last page: a reply shorter than this ends pull-up loading.
	 */
	private final int mPageSize = 20;
	/**
	 * Pages are counted from 1.
	 */
	private int mCurrentPage = 1;
	/**
	 * Passed unchanged to the host's onActivityResult unless setRequestCode changes it.
	 */
	private int mRequestCode = -100;

	public FgbCollectedAddressDialog(Activity context, Fragment fragment) {
		super(context, R.style.FDialog);
		mActivity = context;
		mFragment = fragment;
		mList = new ArrayList<SearchResultItem>();
		setContentView(R.layout.fgb_dialog_collected_address);
		InitWindow();
		InitView();
	}

	private void InitWindow() {
		Window window = getWindow();
		android.view.WindowManager.LayoutParams params = window.getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Anchors the dialog to the bottom of the screen and uses the mystyle animation.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
	}

	private void InitView() {
		appheader_close = findViewById(R.id.appheader_close);
		appheader_close.setOnClickListener(this);
		collectAddressListview = (FPullToRefreListView) findViewById(R.id.collectAddressListview);
		// BOTH turns on pull-down refresh and pull-up loading of more pages.
		collectAddressListview.setMode(PullToRefreshBase.Mode.BOTH);
		collectAddressListview.setOnRefreshListener(this);
		collectAddressListview.setPullToRefreshOverScrollEnabled(false);
		collectAddressListview.setShowIndicator(false);
		mAdapter = new CollectAddressListViewAdapter();
		collectAddressListview.setOnItemClickListener(this);
		collectAddressListview.setAdapter(mAdapter);
	}

	public void setCurrentPage(int mCurrentPage) {
		this.mCurrentPage = mCurrentPage;
	}

	public void setRequestCode(int requestCode) {
		mRequestCode = requestCode;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(appheader_close)) {
			dismiss();
		}
	}

	class CollectAddressListViewAdapter extends BaseAdapter {
		public CollectAddressListViewAdapter() {
		}

		@Override
		public int getCount() {
			// With an empty list the count is 1, so a single empty-state row shows in place of
			// nothing.
			return mList.size() == 0 ? 1 : mList.size();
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
			// The empty-state row is inflated each time and sized to the parent's height, so it
			// fills the visible list.
			if (mList.size() == 0) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.list_item_fav_empty, null);
				if (parent != null) {
					convertView.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, parent
									.getHeight()));
				}
			} else {
				// A recycled view is reused only if it carries a tag; the empty-state row gets
				// none here, so it is swapped for a fresh item layout.
				if ((convertView == null) || (convertView.getTag() == null)) {
					convertView = LayoutInflater.from(mActivity).inflate(
							R.layout.fgb_list_item_collect_address, null);
				}
				SearchResultItem itemMap = mList.get(position);

				TextView title = (TextView) DeviceUtils.getHolderView(convertView,
						R.id.title);
				title.setText(itemMap.getAddressTitle());
				TextView detial = (TextView) DeviceUtils.getHolderView(convertView,
						R.id.detial);
				detial.setText(itemMap.getAdressNote());
				TextView note = (TextView) DeviceUtils.getHolderView(convertView,
						R.id.address_note);
				// The user's own note row shows only when that note is non-empty.
				if (!TextUtils.isEmpty(itemMap.getUserNote())) {
					note.setVisibility(View.VISIBLE);
					note.setText(itemMap.getUserNote());
				} else {
					note.setVisibility(View.GONE);
				}
			}

			return convertView;
		}

	}

	public void getData() {
		GetHistoryAsyn mAsyn = new GetHistoryAsyn(getContext(), null);
		mAsyn.setDialog(this);
		mAsyn.execute(new HistoryReq(4, mCurrentPage, mPageSize, "", ""));
	}

	public void UpdateResult(List<SearchResultItem> collectLists) {
		// The first result shows the dialog, so a caller can call getData without calling show
		// first.
		if (!isShowing()) {
			show();
		}
		onRefreshComplete();
		if (null != collectLists) {
			// Page 1 replaces the old list and turns pull-up loading back on.
			if (mCurrentPage == 1) {
				mList.clear();
				collectAddressListview.setMode(PullToRefreshBase.Mode.BOTH);
			}
			mList.addAll(collectLists);
			mAdapter.notifyDataSetChanged();
			// With 20 items per page, a page of 20 keeps pull-up active, while a page of 7 leaves
			// only pull-down.
			if (collectLists.size() < mPageSize) {
				collectAddressListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap on the empty-state row is ignored because mList is empty.
		if (mList.size() != 0) {
			Intent intent = new Intent();
			// The clicked position is one ahead of the list index: position 1 reads mList index 0.
			intent.putExtra("SearchResultItem", mList.get(position - 1));
			// Hosts are checked in this order; if none matches, nothing is delivered but the
			// dialog still dismisses.
			if (mActivity instanceof AddInfoFragment) {
				((AddInfoFragment) mActivity).onActivityResult(mRequestCode,
						Activity.RESULT_OK, intent);
			} else if (mFragment instanceof QueueAddInfoFragment) {
				((QueueAddInfoFragment) mFragment).onActivityResult(
						mRequestCode, Activity.RESULT_OK, intent);
			} else if (mFragment instanceof UUHelpAddInfoFragment) {
				((UUHelpAddInfoFragment) mFragment).onActivityResult(
						mRequestCode, Activity.RESULT_OK, intent);
			}
			dismiss();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling down always restarts from page 1 and turns pull-up loading back on before
		// fetching.
		mCurrentPage = 1;
		if (collectAddressListview != null) {
			collectAddressListview.setMode(PullToRefreshBase.Mode.BOTH);
		}
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With nothing loaded yet, pull-up fetches page 1 instead of moving on to page 2.
		if (mList.size() == 0) {
			mCurrentPage = 1;
		} else {
			mCurrentPage++;
		}
		getData();
	}

	/**
	 * Ends the refresh animation for both pull directions; UpdateResult calls it before touching
	 * the data.
	 */
	public void onRefreshComplete() {
		if (collectAddressListview != null) {
			collectAddressListview.onRefreshComplete();
		}
	}
}
