/*
 * Lays out recharge options as a grid of three-column rows and tracks which one is selected.
 * UpdateChargeView copies the model's privilege items into saleList, adds a custom-amount entry at
 * the end when the model allows one, and inflates one recharge_item row per three entries.
 * allCheckbox keeps the cells in the same order as saleList, so an index means the same item in
 * both. Clicks and selectCurrent(int) mark one cell selected, push matching text into the optional
 * callbackView and, when hosted in RechargeActivity, drive its edit type, title and background.
 * Selection queries need UpdateChargeView to have run first, since allCheckbox and model are set
 * only there.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.RechargeActivity;
import com.milanix.paotui.customer.model.PrivilegeItem;
import com.milanix.paotui.customer.model.RechargeModel;
import com.milanix.paotui.lib.util.DensityUtil;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;

public class RechargeView extends LinearLayout implements View.OnClickListener {
	Context context;
	View[] allCheckbox;
	TextView callbackView;
	/**
	 * Number of cells per row. The row count and index arithmetic in UpdateChargeView depend on
	 * it, and recharge_item must hold ids item0 up to item(Len-1).
	 */
	int Len = 3;
	private RechargeModel model;
	public ArrayList<PrivilegeItem> saleList;

	public RechargeView(Context context) {
		super(context);

		InitData(context);
	}

	public RechargeView(Context context, AttributeSet atts) {
		super(context, atts);

		InitData(context);
	}

	private void InitData(Context context) {
		this.context = context;
		saleList = new ArrayList<PrivilegeItem>();
	}

	public void UpdateChargeView(final RechargeModel model) {
		this.model = model;
		ArrayList<PrivilegeItem> PrivilegeList = model
				.getPrivilegeListUnSort();
		for (int i = 0; i < PrivilegeList.size(); i++) {
			saleList.add(PrivilegeList.get(i));
		}
		// A non-zero custom recharge amount adds one extra entry with only a note set. The last
		// index therefore stands for the custom amount everywhere else in this class.
		if (model.getCustomRechargeMoney() != 0) {

			PrivilegeItem item = new PrivilegeItem();
			item.setGiveNote("其他金额");
			saleList.add(item);

		}
		allCheckbox = new View[saleList.size()];

		// Ceiling division: 7 entries give 7/3 = 2 plus 1 for the remainder, so 3 rows, with slots
		// 7 and 8 of the last row left empty.
		int rowCount = (saleList.size() / Len)
				+ ((saleList.size() % Len) > 0 ? 1 : 0);

		for (int i = 0; i < rowCount; i++) {
			ViewGroup item = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.recharge_item, null);

			for (int j = 0; j < Len; j++) {
				int ii = Len * i + j;
				// Cells are found by building the id name item0, item1 or item2 from the column
				// index and resolving it at runtime.
				TextView itemCheckBox = (TextView) item
						.findViewById(getResources().getIdentifier(
								"item" + j, "id", context.getPackageName()));
				if (ii < saleList.size()) {

					// The custom entry shows only its note and has no amount.
					if (ii == (saleList.size() - 1)
							&& model.getCustomRechargeMoney() != 0) {
						allCheckbox[ii] = itemCheckBox;
						((TextView) allCheckbox[ii]).setText(saleList.get(ii)
								.getGiveNote());
						allCheckbox[ii].setOnClickListener(this);

					} else {
						allCheckbox[ii] = itemCheckBox;

						// The text is the amount with the currency suffix, then the gift note on a
						// new line with braces removed, if any note is left. stringLen marks where
						// the amount part ends and is passed, with the full length and an 11dp
						// pixel size, to Utility.setTextSize.
						StringBuffer stringBuffer = new StringBuffer();
						stringBuffer.append(saleList.get(ii).getRechargeMoney());
						stringBuffer.append(" 元");
						int stringLen=stringBuffer.length();
						
						//设置赠送文本
						String giveString=saleList.get(ii).getGiveNote().replace("{", "").replace("}", "");
						if (!TextUtils.isEmpty(giveString)) {
							stringBuffer.append("\n"+giveString);
						}
						
						int given_count = context.getResources()
								.getDimensionPixelOffset(R.dimen.content_11dp);
						
						Utility.setTextSize((TextView) allCheckbox[ii],
								stringBuffer.toString(),
								stringLen,
								stringBuffer.length(),
								given_count, 0);
						allCheckbox[ii].setOnClickListener(this);
					}

				} else {
					// Slots past the last entry are hidden with INVISIBLE rather than GONE, so
					// they still take up layout space in the row.
					itemCheckBox.setVisibility(View.INVISIBLE);
				}
			}

			LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					(int) getResources()
							.getDimension(R.dimen.recharge_item_height1));

			layoutParams.bottomMargin = DensityUtil.dip2px(context, 10);
			addView(item, layoutParams);

		}
	}

	@Override
	public void onClick(View v) {
		selectCurrent(v);
	}

	/**
	 * Walks every cell in order, selecting the clicked one and deselecting the rest. Selecting the
	 * custom entry switches the host activity to edit type 1, clears its privilege title and
	 * breaks before changeBackground. Selecting a fixed amount shows in callbackView either the
	 * gift note and title (when hasReward is 1) or the model's unmatched text. Whenever the last
	 * cell is passed without being clicked, edit type 0 is set.
	 */
	private void selectCurrent(View view) {
		if (allCheckbox != null) {
			for (int i = 0; i < allCheckbox.length; i++) {

				if (view == allCheckbox[i]) {
					if (i == (allCheckbox.length - 1)
							&& model.getCustomRechargeMoney() != 0) {

						if (context instanceof RechargeActivity){
							((RechargeActivity) context).setEditType(1);
							((RechargeActivity)context).updatePrivilegeTitle(null);
						}
						
						allCheckbox[i].setSelected(true);
						break;

					} else {
						allCheckbox[i].setSelected(true);
						if (callbackView != null) {
							if (saleList.get(i).getHasReward() == 1) {
								CallbackViewStyle(saleList.get(i).getGiveNote()
										+"\n"+
										saleList.get(i).getTitle()
										);
							} else {
								
								CallbackViewStyle(model
										.getUnmatchRechargeString());

							}
							callbackView.setVisibility(View.VISIBLE);
						}
					}

					changeBackground(saleList.get(i));
					
				} else {
					if (i == (allCheckbox.length - 1)) {

						if (context instanceof RechargeActivity)
							((RechargeActivity) context).setEditType(0);
						allCheckbox[i].setSelected(false);
					} else {
						allCheckbox[i].setSelected(false);
					}
				}
			}
		}
	}

	/**
	 * Makes the same selection as a click, but by index. Unlike the click path, deselecting the
	 * last cell does not touch the edit type. An index outside 0..length-1 deselects every cell.
	 */
	public void selectCurrent(int position) {

		if (allCheckbox != null) {
			for (int i = 0; i < allCheckbox.length; i++) {

				if (i == position) {

					if (i == (allCheckbox.length - 1)
							&& model.getCustomRechargeMoney() != 0) {

						if (context instanceof RechargeActivity){

							((RechargeActivity) context).setEditType(1);
							((RechargeActivity) context).updatePrivilegeTitle(null);
						}
						allCheckbox[i].setSelected(true);
						break;

					} else {

						allCheckbox[i].setSelected(true);
						if (callbackView != null) {
							if (saleList.get(i).getHasReward() == 1) {

								CallbackViewStyle(saleList.get(i).getGiveNote()
										+"\n"+
										saleList.get(i).getTitle());

							} else {

								CallbackViewStyle(model
										.getUnmatchRechargeString());

							}
							callbackView.setVisibility(View.VISIBLE);
						}
					}
					changeBackground(saleList.get(i));
				} else {
					allCheckbox[i].setSelected(false);
				}
			}
		}

	}

	private void changeBackground(PrivilegeItem item) {

		if (context instanceof RechargeActivity) {
			((RechargeActivity) context).changeBackgroundImg(item);
		}

	}

	/**
	 * Inside RechargeActivity the activity styles the text itself. Elsewhere the braces are
	 * stripped and the plain text is shown.
	 */
	private void CallbackViewStyle(String text) {
		if (context instanceof RechargeActivity) {
			((RechargeActivity) context).TitleHighLightStyle(callbackView,
					null, text);
		} else if (callbackView != null) {
			callbackView.setText(text.replace("{", "").replace("}", ""));
		}
	}

	/**
	 * Returns the index of the first selected cell, or -1 when none is selected or the grid is not
	 * built yet.
	 */
	public int getCurrent() {
		int result = -1;
		if (allCheckbox != null) {
			for (int i = 0; i < allCheckbox.length; i++) {
				if (allCheckbox[i].isSelected()) {
					result = i;
					break;
				}
			}
		}
		return result;
	}

	public TextView getCallbackView() {
		return callbackView;
	}

	public void setCallbackView(TextView callbackView) {
		this.callbackView = callbackView;
	}

	public PrivilegeItem getPrivilegeItem(int rechargeMoney) {
		if (model != null)
			return model.getPrivilegeItem(rechargeMoney);
		else
			return null;
	}

	// 是否是其他金额选项
	public boolean IsOrtherItemView() {
		// True only when the selected cell is the last one and the model allows a custom amount. A
		// non-null model means UpdateChargeView already reached the line that builds allCheckbox.
		return (model != null) && (getCurrent() == (allCheckbox.length - 1))
				&& model.getCustomRechargeMoney() != 0;
	}

	/**
	 * Selects the custom entry by index. Has no effect when the model allows no custom amount.
	 */
	public void SelectOrtherItemView() {
		if ((model != null) && model.getCustomRechargeMoney() != 0) {

			selectCurrent(allCheckbox.length - 1);

		}
	}
}
