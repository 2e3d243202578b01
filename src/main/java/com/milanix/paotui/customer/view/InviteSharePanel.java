/*
 * Lays out share targets as a grid of equal-width cells, three per row, each showing an icon and a
 * name, and reports a tap on any cell to a registered AdapterView.OnItemClickListener with that
 * item's list index. UpdatePanel rebuilds every row from scratch on each call and keeps the image
 * loader it is given. Items with an icon URL are drawn through that loader, and items without one
 * fall back to a bundled drawable chosen by share type. The listener is read at click time, so it
 * may be set before or after UpdatePanel.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.R;

import java.util.List;

public class InviteSharePanel extends LinearLayout implements
		View.OnClickListener {

	Context context;

	/**
	 * Cells per row; the row count and each cell's index are derived from it.
	 */
	int ROW = 3;

	FImageLoader fImageLoader;

	AdapterView.OnItemClickListener mClickListener;

	public InviteSharePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Removes all existing rows first, so repeated calls replace the grid rather than append to
	 * it; an empty list leaves the panel empty.
	 */
	public void UpdatePanel(List<InviteSharePanelItem> panelItems,
			FImageLoader fImageLoader) {
		this.fImageLoader = fImageLoader;
		removeAllViews();
		int total = panelItems.size();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.content_105dp));
		// Ceiling division: 7 items give 7/3 = 2 plus 1 for the remainder, so 3 rows; 6 items give
		// exactly 2 rows.
		int count = total / ROW + (total % ROW > 0 ? 1 : 0);
		for (int i = 0; i < count; i++) {
			LinearLayout mLayout = new LinearLayout(context);
			mLayout.setOrientation(HORIZONTAL);
			for (int j = 0; j < ROW; j++) {
				int current = ROW * i + j;
				// Stops early in a partial last row; since each present cell has weight 1 and
				// width 0, the cells that exist share the full row width (with 7 items the last
				// cell spans the whole row).
				if (current >= total) {
					break;
				}
				InviteSharePanelItem currentPanelItem = panelItems.get(current);
				View mRoot = LayoutInflater.from(getContext()).inflate(
						R.layout.item_invite_share_icon, null);
				LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
						0, LayoutParams.MATCH_PARENT);
				mLayoutParams.weight = 1;
				mLayout.addView(mRoot, mLayoutParams);
				// The absolute list index (row * 3 + column) is kept on the view so onClick can
				// report it without searching.
				mRoot.setTag(current);
				mRoot.setOnClickListener(this);
				View iconView = mRoot.findViewById(R.id.icon);
				// A share type outside 1 to 6 with no icon URL leaves the icon view without any
				// background.
				if (TextUtils.isEmpty(currentPanelItem.getIconImg())) {
					if (currentPanelItem.getShareType() == 1) {
						iconView.setBackgroundResource(R.drawable.i_share_weixin);
					} else if (currentPanelItem.getShareType() == 2) {
						iconView.setBackgroundResource(R.drawable.i_share_circle);
					} else if (currentPanelItem.getShareType() == 3) {
						iconView.setBackgroundResource(R.drawable.i_share_qq);
					} else if (currentPanelItem.getShareType() == 4) {
						iconView.setBackgroundResource(R.drawable.i_share_qzone);
					} else if (currentPanelItem.getShareType() == 5) {
						iconView.setBackgroundResource(R.drawable.i_share_qr);
					} else if (currentPanelItem.getShareType() == 6) {
						iconView.setBackgroundResource(R.drawable.i_share_sms);
					}
				} else {
					// With no loader supplied, an item that has an icon URL shows no icon at all.
					if (fImageLoader != null) {
						fImageLoader
								.display(iconView, currentPanelItem.getIconImg());
					}
				}

				TextView titleTextView = (TextView) mRoot
						.findViewById(R.id.content);
				titleTextView.setText(currentPanelItem.getShareName());
			}
			addView(mLayout, params);
		}
	}

	public void setOnItemClickListener(
			AdapterView.OnItemClickListener mClickListener) {
		this.mClickListener = mClickListener;
	}

	@Override
	public void onClick(View view) {
		// The tag was set to the item's index in UpdatePanel; if it cannot be read as an int, the
		// value reported stays 0.
		int position = 0;
		try {
			position = (int) view.getTag();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mClickListener != null) {
			// No parent AdapterView exists here, so null is passed, and the index serves as both
			// position and id.
			mClickListener.onItemClick(null, view, position, position);
		}
	}

	/**
	 * Plain data holder; the panel itself reads only the icon URL, share type and share name, and
	 * the other fields are carried for the caller.
	 */
	public static class InviteSharePanelItem {

		String ShareIcon;
		int ShareType;
		String IconImg;
		String ShareName;
		String ShareUrl;
		String ShareTitle;
		String ShareContent;

		public String getShareIcon() {
			return ShareIcon;
		}

		public void setShareIcon(String shareIcon) {
			ShareIcon = shareIcon;
		}

		public int getShareType() {
			return ShareType;
		}

		public void setShareType(int shareType) {
			ShareType = shareType;
		}

		public String getIconImg() {
			return IconImg;
		}

		public void setIconImg(String iconImg) {
			IconImg = iconImg;
		}

		public String getShareName() {
			return ShareName;
		}

		public void setShareName(String shareName) {
			ShareName = shareName;
		}

		public String getShareUrl() {
			return ShareUrl;
		}

		public void setShareUrl(String shareUrl) {
			ShareUrl = shareUrl;
		}

		public String getShareTitle() {
			return ShareTitle;
		}

		public void setShareTitle(String shareTitle) {
			ShareTitle = shareTitle;
		}

		public String getShareContent() {
			return ShareContent;
		}

		public void setShareContent(String shareContent) {
			ShareContent = shareContent;
		}
	}
}
