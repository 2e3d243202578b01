/*
 * Dialog that lists candidate strings. Tapping one appends it to an Editable supplied by the
 * caller and closes the dialog; the cancel view just closes it. UpdateList replaces the shown
 * strings and resizes the list: short for at most one entry, taller otherwise.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.dialog.BaseDialog;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class ClipBoardDialog extends BaseDialog implements AdapterView.OnItemClickListener, View.OnClickListener{
	View cancel;
	ListView mListView;
	Editable mEditable;
	/**
	 * Placeholder values; InitView replaces both with the clip_board_list_size dimensions.
	 */
	int clipHeightHalf = 45;
	int clipHeight = 90;
	
	
	List<String> lists = new ArrayList<String>();
	
	public ClipBoardDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_clipboard_tips);
		InitView();
	}

	private void InitView() {
		cancel = findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		mListView = (ListView)findViewById(R.id.datas);
		// mAdapter is a field initializer, and those run before the constructor body, so it is
		// already set here.
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		
		clipHeight = mContext.getResources().getDimensionPixelSize(R.dimen.clip_board_list_size);
		clipHeightHalf = mContext.getResources().getDimensionPixelSize(R.dimen.clip_board_list_size_half);
	}
	
	public void UpdateList(List<String> lists,Editable mEditable) {
		this.mEditable = mEditable;
		this.lists.clear();
		this.lists.addAll(lists);
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		if (mListView != null) {
			android.view.ViewGroup.LayoutParams paramsLayoutParams = mListView.getLayoutParams();
			if (paramsLayoutParams != null) {
				// An empty or single-entry list gets the half height; two or more entries get the
				// full height.
				if (lists.size() <= 1) {
					paramsLayoutParams.height = clipHeightHalf;
				} else {
					paramsLayoutParams.height = clipHeight;
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		String iString = lists.get(position);
		if (mEditable != null) {
			// With no Editable supplied, the chosen string is dropped, but the dialog still
			// closes.
			mEditable.append(iString);
		}
		dismiss();
	}

	@Override
	public void onClick(View arg0) {
		dismiss();
	}
	
	BaseAdapter mAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View mView, ViewGroup arg2) {
			// A recycled row is reused only when it carries a tag; otherwise a new row is
			// inflated.
			if (mView == null || mView.getTag() == null) {
				mView = LayoutInflater.from(mContext).inflate(R.layout.listitem_clipboard, null);
			}
			TextView mTextView = (TextView) DeviceUtils.getHolderView(mView,R.id.text);
			if (mTextView != null) {
				mTextView.setText(lists.get(position));
			}
			return mView;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the string at that position.
			return position;
		}
		
		@Override
		public int getCount() {
			return lists.size();
		}
	};
}
