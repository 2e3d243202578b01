/*
 * Custom LinearLayout that inflates an order-summary layout and fills it from an OrderModel
 * through refreshInfo. The labels are a type text, built from the send type and the subscribe
 * flag, and a time note for states 10 and 11. Two rows of digit tiles show the elapsed time and
 * the distance. refreshInfo parses the model's text fields to integers and passes them to
 * setDuration and setDistance. Each of those rebuilds its row from scratch, with one tile per
 * digit made by addNumberBrand.
 */
package com.milanix.paotui.customer.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.OrderModel;

@SuppressWarnings("unused")
public class OrderCompleteView extends LinearLayout implements View.OnClickListener {

	private TextView order_type, order_state;
	View rootView;
	OrderModel mOrderModel;

	private LinearLayout order_duration, order_distance;

	public OrderCompleteView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		InitView(context);

	}

	private void InitView(Context context) {
		// Inflated with a null parent, so the layout's own root params are dropped; the explicit
		// MATCH_PARENT width and WRAP_CONTENT height below take their place.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.include_order_complet, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(rootView, params);
		try {
			order_type = (TextView) rootView.findViewById(R.id.order_type);
			order_state = (TextView) rootView.findViewById(R.id.order_state);
			order_duration = (LinearLayout) rootView
					.findViewById(R.id.order_duration);
			order_distance = (LinearLayout) rootView
					.findViewById(R.id.order_distance);
		} catch (Exception e) {
		}
	}

	/**
	 * A null model is stored but leaves every view as it was; a send type outside 0, 1, 3 and 5
	 * likewise keeps the previous type text.
	 */
	public void refreshInfo(OrderModel model) {
		mOrderModel = model;
		if (model != null) {
			// The suffix starts as the real-time wording and switches to the booked wording only
			// when the subscribe flag is exactly 1; it is appended inside parentheses to whichever
			// type label is chosen.
			String stateDetail = "实时单";
			if (model.getIsSubscribe() == 1)
				stateDetail = "预约单";
			switch (model.getSendType()) {
			case 0:
				order_type.setText("送东西(" + stateDetail + ")");
				break;
			case 1:
				if (model.getIsUUQBuy() == 1)
					order_type.setText("UU快购(" + stateDetail + ")");
				else
					order_type.setText("买东西(" + stateDetail + ")");
				break;
			case 3:
				order_type.setText("取东西(" + stateDetail + ")");
				break;
			case 5:
				order_type.setText("就近买(" + stateDetail + ")");
				break;
			default:
				break;
			}
			switch (model.getState()) {
			case 10:
			case 11:
				// Braces are stripped from the note, so "{12} min" displays as "12 min"; other
				// states, or an empty note, leave order_state untouched.
				if (!TextUtils.isEmpty(model.getTimeNote()))
					order_state.setText(model.getTimeNote().replace("{", "")
							.replace("}", ""));
				break;
			default:
				break;
			}
			// An elapsed time that isn't an integer string falls back to 0, which setDuration
			// shows as the tiles 0 and 0.
			int totalCost = 0;
			try {
				totalCost = Integer.parseInt(model.getElapsedTime());

			} catch (Exception e) {
				e.printStackTrace();
			}
			setDuration(totalCost);
			try {
				// The distance is truncated, not rounded: "3.7" becomes 3 and shows as 0 3;
				// unparsable text goes to setDistance(0).
				setDistance((int) Double.parseDouble(model.getDistance()));
			} catch (Exception e) {
				setDistance(0);
			}
		}
	}

	/**
	 * 订单耗时用时
	 * 
	 * @param time
	 */
	private void setDuration(Integer time) {
		// 需要转为处理两位00
		order_duration.removeAllViews();
		char[] times = time.toString().toCharArray();
		int brandW = (int) getContext().getResources().getDimension(
				R.dimen.number_brand_width);
		int brandH = (int) getContext().getResources().getDimension(
				R.dimen.number_brand_height);
		// Single digits get a leading 0 tile, so 7 shows as 0 7 while 125 shows as 1 2 5.
		if (times.length == 1) {
			order_duration.addView(addNumberBrand("0"),
					new LinearLayout.LayoutParams(brandW, brandH));
		}
		for (int i = 0; i < times.length; i++) {
			order_duration.addView(addNumberBrand(times[i] + ""),
					new LinearLayout.LayoutParams(brandW, brandH));

		}
	}

	/**
	 * 行驶距离
	 * 
	 * @param distance
	 */
	private void setDistance(Integer distance) {
		// Cleared first so repeated refreshes replace the tiles rather than append to them.
		order_distance.removeAllViews();

		char[] distances;
		// Zero is special-cased to the two tiles 0 and 1 instead of 0 0; any other single digit
		// gets the leading 0 below.
		if (distance == 0) {
			distances = new char[] { '0', '1' };
		} else {
			distances = distance.toString().toCharArray();
		}
		int brandW = (int) getContext().getResources().getDimension(
				R.dimen.number_brand_width);
		int brandH = (int) getContext().getResources().getDimension(
				R.dimen.number_brand_height);
		if (distances.length == 1) {
			order_distance.addView(addNumberBrand("0"),
					new LinearLayout.LayoutParams(brandW, brandH));
		}
		for (int i = 0; i < distances.length; i++) {
			order_distance.addView(addNumberBrand(distances[i] + ""),
					new LinearLayout.LayoutParams(brandW, brandH));

		}
	}

	private TextView addNumberBrand(String s) {
		TextView NumberBrand = new TextView(getContext());
		NumberBrand.setText(s);
		NumberBrand.setGravity(Gravity.CENTER);
		// 28 in TextView's default scaled-pixel unit; the tile's own size comes from the brand
		// width and height params set by the caller.
		NumberBrand.setTextSize(28);
		@SuppressWarnings("deprecation")
		int white = getContext().getResources().getColor(R.color.white);
		NumberBrand.setTextColor(white);
		NumberBrand.getPaint().setFakeBoldText(true);
		NumberBrand.setBackgroundResource(R.drawable.order_complet_03);
		return NumberBrand;
	}

	@Override
	public void onClick(View v) {
	}

}
