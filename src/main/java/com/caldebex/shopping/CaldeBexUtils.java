/*
 * Holds stateless static helpers shared by the shopping classes. They match cart entries, split
 * strings, parse a product JSON string into the activity's nested bean types, and pick a promotion
 * badge drawable from a numeric type. Because none of them keep state, they can be called from the
 * views or the activity in any order.
 */
package com.caldebex.shopping;

import android.view.View;

import com.milanix.paotui.customer.R;
import com.caldebex.shopping.ShopCarBottomView.ShopCarBean;
import com.caldebex.shopping.CaldeBexShoppingActivity.AttributeTags;
import com.caldebex.shopping.CaldeBexShoppingActivity.Product;
import com.caldebex.shopping.CaldeBexShoppingActivity.Specifications;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaldeBexUtils {


	/**
	 * Returns true only when the list has at least one element; null or empty gives false.
	 */
	public static <T> boolean listIsNull(List<T> list) {
		if (list == null || list.size() == 0) {
			return false;
		} else
			return true;
	}

	/**
	 * 是否是同一个产品
	 */
	public static boolean IsSameSpecifi(int productId, int specifiId,
			ShopCarBean bean) {
		// Matches only entries for the same product with a buy count above 0. A specifiId of -1
		// accepts any specification; otherwise the entry's specification option must equal
		// specifiId. Example: product 7, spec 3 matches an entry with product 7, count 2, option
		// 3, but not one with count 0.
		boolean same = false;
		if (productId == bean.getProductId() && bean.getBuyNum() > 0) {
			if (specifiId == -1) {
				same = true;
			} else if (specifiId != -1 && productId == bean.getProductId()
					&& specifiId == bean.getSpecificationOption()) {
				same = true;
			}
		}
		return same;
	}

	public static String[] splitSpecifi(String str) {
		String[] cmds = null;
		try {
			// A null str throws inside the try, so the method returns null.
			cmds = str.split("_");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cmds;
	}
	
	
	public static Product ParseProduct(String result){
		Product productBean = null;
		try {
			// Created before parsing, so malformed JSON makes the catch return this Product with
			// no fields set rather than null.
			productBean = new Product();
			JSONObject object2 = new JSONObject(result);
			// Missing keys fall back to the opt defaults: an empty string, 0, or NaN for the
			// doubles.
			productBean.setActivityStartTime(object2.optString("ActivityStartTime"));
			productBean.setActivityEndTime(object2.optString("ActivityEndTime"));
			productBean.setLogo(object2.optString("Logo"));
			productBean.setType(object2.optInt("Type"));
			productBean.setPName(object2.optString("PName"));
			productBean.setPid(object2.optInt("Pid"));
			productBean.setDiscountValue(object2.optDouble("DiscountValue"));
			productBean.setActivityPrice(object2.optDouble("ActivityPrice"));
			productBean.setPrice(object2.optDouble("Price"));
			productBean.setState(object2.optInt("State"));
			JSONArray SpecificationArray = object2
					.optJSONArray("Specifications");
			List<Specifications> speList = new ArrayList<Specifications>();
			for (int k = 0; k < SpecificationArray.length(); k++) {
				JSONObject object3 = SpecificationArray.optJSONObject(k);
				Specifications speBean = new Specifications();
				// A specification without an Id gets -1, the same value IsSameSpecifi treats as
				// matching any specification.
				speBean.setId(object3.optInt("Id",-1));
				speBean.setProductId(object3.optLong("ProductId"));
				speBean.setSpecification(object3.optString("Specification"));
				speBean.setPrice(object3.optDouble("Price"));
				speBean.setOriginalPrice(object3.optDouble("OriginalPrice"));
				speBean.setStock(object3.optInt("Stock"));
				speBean.setAddTime(object3.optString("AddTime"));
				speBean.setNote(object3.optString("Note"));
				// Beans are appended to the list the Product returns from getSpecifiList.
				productBean.getSpecifiList().add(speBean);
			}
	
			JSONArray attributeArray = object2
					.optJSONArray("AttributeTags");
			List<AttributeTags> attribuList = new ArrayList<AttributeTags>();
			for (int k = 0; k < attributeArray.length(); k++) {
				JSONObject object3 = attributeArray.optJSONObject(k);
				AttributeTags tagBean = new AttributeTags();
				tagBean.setId(object3.optInt("Id"));
				tagBean.setProductId(object3.optLong("ProductId"));
				tagBean.setName(object3.optString("Name"));
				// Tag holds the semicolon-separated choices that CaldeBexSpecifiView splits.
				tagBean.setTag(object3.optString("Tag"));
				tagBean.setAddTime(object3.optString("AddTime"));
				tagBean.setNote(object3.optString("Note"));
				productBean.getAttributeLists().add(tagBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return productBean;
	}
	
	public static void setActivityIcon(View ic_activity,int type){
//		1:满赠 2:满减 3:首单 4:折扣
		if (type == 1) {
			ic_activity.setBackgroundResource(R.drawable.icon_shop_full_give);
		}else if (type == 2) {
			ic_activity.setBackgroundResource(R.drawable.icon_shop_full_cut);
		}else if (type == 3) {
			ic_activity.setBackgroundResource(R.drawable.icon_shop_first);
		}else if (type == 4) {
			ic_activity.setBackgroundResource(R.drawable.icon_shop_discount);
		}else if (type == 5) {
			ic_activity.setBackgroundResource(R.drawable.icon_shop_free);
		}
	}
}
