/*
 * Shows a dialog listing activities, one row per model, each row with an icon picked from the
 * model's type. The constructor sets the layout, sizes the window, then looks up the views, and
 * the close view dismisses the dialog. UpdateData rebuilds every row from a list of models.
 * Content without a ';' fills a single-text row, while content with ';' is split and handed to a
 * flow view.
 */
package com.caldebex.shopping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.dialog.BaseDialog;

import java.util.List;

public class CaldeBexActivitysDialog extends BaseDialog implements
		View.OnClickListener {

	Context mContext;
	LinearLayout contentView;// 内容View
	View closeView;

	public CaldeBexActivitysDialog(Context context) {
		super(context, R.style.FDialog);
		// The layout must be set before initView, because findViewById only finds views inside the
		// content already set.
		setContentView(R.layout.dialog_uu_temai_activitys);
		mContext = context;
		InitWindows();
		initView();
	}

	private void initView() {
		contentView = (LinearLayout) findViewById(com.alvirel.chat.R.id.content);
		closeView=findViewById(R.id.close);
	    closeView.setOnClickListener(this);
	}

	/**
	 * 初始化Window
	 */
	private void InitWindows() {
		Window window = this.getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			WindowManager winManager = (WindowManager) this.getContext()
					.getSystemService(Context.WINDOW_SERVICE);
			// The height is 64% of the display height, truncated, so a 1920px display gives (int)
			// 1228.8 = 1228.
			params.height = (int) (winManager.getDefaultDisplay().getHeight() * 0.64);
			window.setAttributes(params);
		}
	}

	/**
	 * 更新数据
	 */
	public void UpdateData(
			List<CaldeBexActivitysModel> modelList) {
		// Old rows are cleared first, so each call replaces the list instead of appending to it.
		contentView.removeAllViews();
		for (int i = 0; i < modelList.size(); i++) {
			CaldeBexActivitysModel model = modelList.get(i);
			int type = model.getType();
			String content = model.getContent();
			View view;
			// Content must be non-null. "Free gift" takes the single-row layout, while "A;B"
			// becomes ["A","B"] in the multi-row layout, and "A;" becomes ["A"] because split
			// drops trailing empty strings.
			if (content.indexOf(";") == -1) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.uu_temai_activitys_view1, null);
				InitSingle(view, content, type);
			} else {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.uu_temai_activitys_view2, null);
				String[] split = content.split(";");
				InitMult(view, split, type);
			}
			contentView.addView(view);
		}

	}

	private void InitSingle(View view, String content, int Type) {
		View iconView = view.findViewById(R.id.img);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(content);
		CaldeBexUtils.setActivityIcon(iconView, Type);
	}

	private void InitMult(View view, String[] activitys, int Type) {
		View iconView = view.findViewById(R.id.img);
		CaldeBexActivitysFlowView activitys_view = (CaldeBexActivitysFlowView) view
				.findViewById(R.id.activitys_view);
		activitys_view.UpdateActivitys(activitys);
		CaldeBexUtils.setActivityIcon(iconView, Type);
	}

	
	/**
	 * Holds one row's data, with a type that defaults to 0 and content text that may hold ';'
	 * separators.
	 */
	public static class CaldeBexActivitysModel {
		int type = 0;
		String content;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

	}

	@Override
	public void onClick(View v) {
		// Only closeView registers this listener, so any other view is ignored.
		if (v.equals(closeView)) {
			CaldeBexActivitysDialog.this.dismiss();
		}
	}

}
