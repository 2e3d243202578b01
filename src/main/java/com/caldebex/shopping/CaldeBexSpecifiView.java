/*
 * Puts a title and an inflated CaldeBexFlowView into one block that shows either a product's
 * specifications or one attribute group. updateAttribute keeps a copy of the attribute bean and
 * splits its tag string on semicolons into choices. getAttributeTags later writes the chosen
 * string back into that copy's tag. getSpecifications forwards the flow view's current selection.
 */
package com.caldebex.shopping;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.caldebex.shopping.CaldeBexShoppingActivity.AttributeTags;
import com.caldebex.shopping.CaldeBexShoppingActivity.Specifications;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CaldeBexSpecifiView extends LinearLayout {


	Context mContext;
	TextView tv_title;
	CaldeBexFlowView flow_view;
	/**
	 * Copy of the bean last passed to updateAttribute. It is null until then, which makes
	 * getAttributeTags return null.
	 */
	AttributeTags attributeTag;
	
	public CaldeBexSpecifiView(Context context) {
		super(context);
		initView(context);
	}

	public CaldeBexSpecifiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		// In the layout editor nothing is inflated, so tv_title and flow_view stay null.
		if (!isInEditMode()) {
			LayoutParams viewPar = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			LayoutInflater inflate = LayoutInflater.from(context);
			View mView = inflate.inflate(R.layout.uu_temai_specifi_view, null);
			tv_title = (TextView) mView.findViewById(R.id.tv_title);
			flow_view = (CaldeBexFlowView) mView.findViewById(R.id.flow_view);
			addView(mView, viewPar);
		}
	}
	
	/**
	 * 更新商品规格展示
	 * */
	public void updateSpecifi(List<Specifications> specifi){
		tv_title.setText("规格");
		flow_view.UpdataSpecifi(specifi);
	}
	
	/**
	 * 更新商品标签展示
	 * */
	public void updateAttribute(AttributeTags bean){
		// Copies the fields into a new object so the caller's bean keeps its full tag string when
		// the selection is written back.
		attributeTag = new AttributeTags();
		attributeTag.setId(bean.getId());
		attributeTag.setName(bean.getName());
		attributeTag.setNote(bean.getNote());
		attributeTag.setProductId(bean.getProductId());
		attributeTag.setTag(bean.getTag());
		attributeTag.setAddTime(bean.getAddTime());
		
		tv_title.setText(bean.getName());
		List<String> list = new ArrayList<String>();
		// Example: a tag of "small;large" gives two choices, small and large, with small selected
		// first.
		list = Arrays.asList(bean.getTag().split(";"));
		flow_view.UpdataAttribute(list);
	}
	
	/**
	 * 获取规格
	 * */
	public Specifications getSpecifications(){
		Specifications specifications = null;
		if (flow_view!=null) {
			specifications = flow_view.getSpecifications();
		}
		return specifications;
	}

	/**
	 * 获取属性
	 * */
	public AttributeTags getAttributeTags(){
		if (attributeTag==null) {
			return null;
		}else {
			if(flow_view!=null){
				String tag = flow_view.getAttributeTags();
				// Replaces the copy's tag with the single selected choice, or an empty string
				// while specifications are shown.
				attributeTag.setTag(tag);
			}
			return attributeTag;
		}
	}

}
