/*
 * Shows the user's coupons, one row per CouponList, with a single no-coupon row when the list is
 * empty. A null entry in lists stands for a "more" row, which is visible only when it is the last
 * entry. Each coupon row shows the amount, name, count and area, expiry date, and a use-note
 * section. The coupon's status chooses the row's background and selected state. onClick expands or
 * collapses the use note, using the TextView stored as the section's tag.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.CouponList;
import com.milanix.paotui.lib.util.DeviceUtils;

import finals.view.AlphaLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MyCouponListViewAdapter extends BaseAdapter implements
		OnClickListener {

	public List<CouponList> lists;
	Context mContext;
	private final int COUPON_STATUS_0 = 0, COUPON_STATUS_1 = 1,
			COUPON_STATUS_2 = -1, COUPON_STATUS_3 = -2;
	DialogCouponRule ruleView;

	public MyCouponListViewAdapter(Context mContext) {
		this.mContext = mContext;
		lists = new ArrayList<CouponList>();
	}

	@Override
	public int getCount() {
		return lists.size() == 0 ? 1 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		// When the list is empty, the placeholder's position is returned. Otherwise the entry is
		// returned, which may be null for the "more" row.
		return lists.size() == 0 ? position : lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (lists.size() == 0) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_no_coupon, null);
		} else {
			CouponList currentCouponList = lists.get(position);
			// A null entry becomes the "more" row. At the last index it is visible; anywhere else
			// it is returned as GONE. It returns early, skipping all coupon binding.
			if (currentCouponList == null)// 代表更多
			{
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.coupon_item_more, null);
				if (position == lists.size() - 1)
					convertView.setVisibility(View.VISIBLE);
				else
					convertView.setVisibility(View.GONE);
				return convertView;
			}
			// An untagged convertView, such as one of the inflated placeholder or "more" rows, is
			// replaced with a fresh coupon row.
			if (convertView == null || convertView.getTag() == null)
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.coupon_item2, null);

			AlphaLinearLayout coupon_layout = (AlphaLinearLayout) DeviceUtils
					.getHolderView(convertView, R.id.coupon_layout);

			TextView coupon_amount = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.coupon_amount);
			// The amount is cut at its decimal point, so 5.9 shows as "5".
			String amount = currentCouponList.getAmount();
			coupon_amount.setText(amount.contains(".") ? amount.substring(0, amount.indexOf('.')) : amount);

			TextView coupon_amount_icon = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.coupon_amount_icon);

			TextView coupon_name = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.coupon_name);
			coupon_name.setText(currentCouponList.getCouponName());

			TextView coupon_num = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.coupon_num);
			// The count and area are joined with a space. For example, num 3 and area "X" gives
			// "3张 X".
			coupon_num.setText(currentCouponList.getNum() + "张 "
					+ currentCouponList.getLimitArea());

			TextView coupon_time = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.coupon_time);
			coupon_time.setText("有效期至：" + currentCouponList.getExpireDate());

			LinearLayout rulers_details = (LinearLayout) DeviceUtils
					.getHolderView(convertView, R.id.rulers_details);
			TextView coupon_usenote = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.coupon_usenote);
			// Tagging rulers_details with the note TextView is what makes its tap toggle the note.
			// A null tag makes onClick do nothing for this row.
			if (!TextUtils.isEmpty(currentCouponList.getUseNote())) {
				coupon_usenote.setText(currentCouponList.getUseNote());
				rulers_details.setTag(coupon_usenote);
			} else {
				coupon_usenote.setText("");
				rulers_details.setTag(null);
			}
			// The selected state follows the note's current visibility, which only onClick
			// changes. A reused view therefore keeps the last toggle made on it.
			if (coupon_usenote.getVisibility() == View.VISIBLE) {
				rulers_details.setSelected(true);
			} else {
				rulers_details.setSelected(false);
			}
			rulers_details.setOnClickListener(this);

			// Alpha is reset first and turned on again only for expired coupons (-2), so a reused
			// row does not keep the faded look.
			coupon_layout.setAlpha(false);
			switch (currentCouponList.getCouponStatus()) {
			case -2:// 已过期
				coupon_layout.setBackgroundResource(R.drawable.coupon_icon_1);
				coupon_amount.setSelected(false);
				coupon_amount_icon.setSelected(false);
				coupon_layout.setAlpha(true);
				break;
			case -1:// 已使用
				coupon_layout.setBackgroundResource(R.drawable.coupon_icon_3);
				coupon_amount.setSelected(true);
				coupon_amount_icon.setSelected(true);
				break;
			case 0:// 未使用
				coupon_layout.setBackgroundResource(R.drawable.coupon_icon_1);
				coupon_amount.setSelected(false);
				coupon_amount_icon.setSelected(false);
				break;
			case 1:// 可使用
				coupon_layout.setBackgroundResource(R.drawable.coupon_icon_2);
				coupon_amount.setSelected(true);
				coupon_amount_icon.setSelected(true);
				break;
			default:
				break;
			}
			// Padding is cleared after setBackgroundResource, because a background drawable can
			// impose its own padding on the view.
			coupon_layout.setPadding(0, 0, 0, 0);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// v is rulers_details, and its tag holds the note TextView. Visibility and selected state
		// flip together, so the arrow state matches whether the note is shown.
		if (v.getTag() != null) {
			TextView content = (TextView) v.getTag();
			if (content.getVisibility() == View.VISIBLE) {
				content.setVisibility(View.GONE);
				v.setSelected(false);
			} else {
				content.setVisibility(View.VISIBLE);
				v.setSelected(true);
			}
		}
	}
}
