/*
 * Row for a saved address. It inflates item_collect to fill itself and shows a label and icon
 * chosen by setType.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

/**
 * 收藏地址条目
 * 
 */
public class CollectItemView extends LinearLayout {

	View iconView;

	int type = 0;

	TextView contentTextView;

	public CollectItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
	}



	private void InitView(Context context) {
		View root = LayoutInflater.from(context).inflate(R.layout.item_collect, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
		addView(root, params);
		iconView = findViewById(R.id.icon);
		contentTextView = (TextView) findViewById(R.id.content);
	}

	public void setType(int type) {
		this.type = type;
		String[] collects = getResources().getStringArray(R.array.collect_item_view);
		// Labels come from the collect_item_view string array by index. A type at or past its end
		// keeps the current label.
		if (type < collects.length) {
			contentTextView.setText(collects[type]);
		}

		// Only types 0 and 1 set an icon; any other type leaves the previous background in place.
		if (type == 0) {
			iconView.setBackgroundResource(R.drawable.icon_edit);
		} else if (type == 1) {
			iconView.setBackgroundResource(R.drawable.icon_unfav_adddress);
		}

	}

	public int getType() {
		return type;
	}


}
