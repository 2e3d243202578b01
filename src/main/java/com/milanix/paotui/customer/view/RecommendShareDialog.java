/*
 * Shows a full-width share sheet at the bottom of the screen, with its entries laid out in rows of
 * three. UpdatePanel stores the items and builds one horizontal row per three entries, tagging
 * each inflated cell with its index in panelItems. onClick reads that tag back, looks up the item
 * and passes it to the RecommendCallBack together with a remapped share type. The cancel view
 * dismisses the dialog. Items must be supplied through UpdatePanel before a cell is clicked, since
 * panelItems starts empty.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.dialog.BaseDialog;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class RecommendShareDialog extends BaseDialog implements
		View.OnClickListener {

	public interface RecommendCallBack {

		public void shareListener(InviteSharePanel.InviteSharePanelItem item, int type);
	}

	RecommendCallBack mCallBack;
	Context context;

	/**
	 * Cells per row. It is also each row's weight sum, so each cell of weight 1 gets a third of
	 * the width.
	 */
	int ROW = 3;

	LinearLayout content;
	View cancelText;

	BaseApplication mApp;
	FImageLoader fImageLoader;
	List<InviteSharePanel.InviteSharePanelItem> panelItems = new ArrayList<InviteSharePanel.InviteSharePanelItem>();
	
	public RecommendShareDialog(Context context) {
		super(context, R.style.FDialog);
		setContentView(R.layout.dialog_recommend);
		this.context = context;
		mApp = Utility.getBaseApplication(context);
		InitWindow();
		initView();
	}

	private void initView() {
		content = (LinearLayout) findViewById(R.id.content);
		cancelText = findViewById(R.id.cancel);
		cancelText.setOnClickListener(this);
	}

	/**
	 * Stretches the window to full width at the bottom of the screen, with wrapping height and the
	 * mystyle window animation.
	 */
	private void InitWindow() {

		Window window = getWindow();
		if (window != null) {
			ViewGroup.LayoutParams p = window.getAttributes();
			p.width = ViewGroup.LayoutParams.MATCH_PARENT;
			p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
		}
	}

	public void setCallBack(RecommendCallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(cancelText))
			dismiss();
		else {

			// A tag that is missing or not an Integer leaves position at 0, so the first item is
			// reported.
			int position = 0;
			try {
				position = (Integer) v.getTag();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mCallBack != null) {
				InviteSharePanel.InviteSharePanelItem mPanelItem = panelItems.get(position);
				mCallBack.shareListener(mPanelItem,getShareType(mPanelItem));

			}
		}
	}

	/**
	 * 传过来的分享方式转换为新的分享方式
	 */
	private int getShareType(InviteSharePanel.InviteSharePanelItem mPanelItem) {
		// Only the last decimal digit of the item's type is used. For example, 13 % 10 = 3 maps to
		// 2 and 5 maps to -100. Any digit outside 1 to 6, including 0, falls back to 2.
		int shareType = 2;

		int tmpType = mPanelItem.getShareType() % 10;
		switch (tmpType) {
		case 1:
			shareType = 0;
			break;
		case 2:
			shareType = 1;
			break;
		case 3:
			shareType = 2;
			break;
		case 4:
			shareType = 3;
			break;
		case 5:
			shareType = -100;
			break;
		case 6:
			shareType = 5;
			break;
		default:
			break;

		}
		return shareType;
	}

	public void UpdatePanel(List<InviteSharePanel.InviteSharePanelItem> panelItems,
			FImageLoader fImageLoader) {

		this.panelItems = panelItems;
		this.fImageLoader = fImageLoader;
		// Rebuilding from scratch keeps the index stored in each tag aligned with the new list.
		content.removeAllViews();
		int total = panelItems.size();

		ViewGroup.LayoutParams mParentLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, content.getResources()
						.getDimensionPixelSize(R.dimen.invite_share_height));
		// Ceiling division: 7 items give 7/3 = 2 plus 1, so 3 rows, the last holding one cell. The
		// inner loop stops at total, so short rows are left partly empty rather than padded.
		int count = total / ROW + (total % ROW > 0 ? 1 : 0);

		for (int i = 0; i < count; i++) {

			LinearLayout mLayout = new LinearLayout(context);
			mLayout.setOrientation(LinearLayout.HORIZONTAL);
			mLayout.setWeightSum(ROW);
			for (int j = 0; j < ROW; j++) {
				int current = i * ROW + j;

				if (current >= total)
					break;
				InviteSharePanel.InviteSharePanelItem currentPanelItem = panelItems.get(current);

				View mRoot = LayoutInflater.from(getContext()).inflate(
						R.layout.item_invite_share_icon, null);
				LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
						0, ViewGroup.LayoutParams.MATCH_PARENT);
				mLayoutParams.weight = 1;
				mLayout.addView(mRoot, mLayoutParams);
				mRoot.setTag(current);
				mRoot.setOnClickListener(this);

				View iconView = mRoot.findViewById(R.id.icon);
				// Without an icon URL, a bundled drawable is picked by the raw share type, not the
				// remapped one, and types other than 1 to 6 get none. With a URL the image loader
				// draws it, and nothing is drawn if no loader was passed.
				if (TextUtils.isEmpty(currentPanelItem.getIconImg())) {
					if (currentPanelItem.getShareType()==1) {
						iconView.setBackgroundResource(R.drawable.i_share_weixin);
					} else if (currentPanelItem.getShareType()==2) {
						iconView.setBackgroundResource(R.drawable.i_share_circle);
					} else if (currentPanelItem.getShareType()==3) {
						iconView.setBackgroundResource(R.drawable.i_share_qq);
					} else if (currentPanelItem.getShareType()==4) {
						iconView.setBackgroundResource(R.drawable.i_share_qzone);
					} else if (currentPanelItem.getShareType() == 5) {
						iconView.setBackgroundResource(R.drawable.i_share_qr);
					} else if (currentPanelItem.getShareType() == 6) {
						iconView.setBackgroundResource(R.drawable.i_share_sms);
					}

				} else {
					if (fImageLoader != null) {
						fImageLoader.display(iconView,
								currentPanelItem.getIconImg());
					}
				}
				TextView titleTextView = (TextView) mRoot
						.findViewById(R.id.content);
				titleTextView.setText(currentPanelItem.getShareName());
			}
			content.addView(mLayout, mParentLayoutParams);

		}

	}
}
