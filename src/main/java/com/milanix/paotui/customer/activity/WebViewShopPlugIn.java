/*
 * Adds a goods dialog to the page's bridge handlers. ParseData picks out selectGoods and keeps the
 * page's callback. ShowSelectGoods then fills one reused SelectGoodsDialog with the product and
 * the parsed cart. The dialog's add and delete results refresh it and answer through the kept
 * callback. The host screen forwards specification and attribute picks to the upDateDialog
 * methods, and onDestroy releases the dialog before the bridge's own cleanup.
 */
package com.milanix.paotui.customer.activity;

import android.app.Activity;

import com.alvirel.view.WebJavascriptBridge;
import com.caldebex.shopping.CaldeBexShoppingActivity;
import com.caldebex.shopping.CaldeBexUtils;
import com.caldebex.shopping.SelectGoodsDialog;
import com.caldebex.shopping.ShopCarBottomView;
import com.milanix.paotui.customer.FAuthUtil;
import com.milanix.paotui.customer.asyn.net.NetConGetShopCar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The web pages' sale shop: besides the common bridge methods, "selectGoods" (params Product, as
 * CaldeBexUtils.ParseProduct reads it, and ShopCar, a cart Body) opens the goods dialog over the
 * page; each answered cart change goes back to the page as the cart's JSON
 * ({State 1, Body} or {State 0, Msg}).
 */
public class WebViewShopPlugIn extends WebViewBridgeFunction {
	/**
	 * Made on the first selectGoods and reused after that, so its add and delete listener is set
	 * only once.
	 */
	SelectGoodsDialog mSelectGoodsDialog;
	/**
	 * Holds the callback of the latest selectGoods. After a second selectGoods, cart changes
	 * answer the newer call.
	 */
	WebJavascriptBridge.WVJBResponseCallback goodsCallback;

	public WebViewShopPlugIn(WebViewFunction webViewFunction, Activity mActivity,
			WebJavascriptBridge mBridge, FAuthUtil mFAuthUtil) {
		super(webViewFunction, mActivity, mBridge, mFAuthUtil);
	}

	@Override
	protected void ParseData(WebJavascriptBridge.WVJBResponseCallback mJsjsWJBResponseCallback,
			String method, JSONObject mJsonObject) {
		if ("selectGoods".equals(method)) {
			JSONObject mparams = mJsonObject.optJSONObject("params");
			// A call without params or without Product is dropped: no callback is kept and the
			// page gets no answer.
			if (mparams != null && mparams.optJSONObject("Product") != null) {
				goodsCallback = mJsjsWJBResponseCallback;
				ShowSelectGoods(mparams);
			}
		} else {
			super.ParseData(mJsjsWJBResponseCallback, method, mJsonObject);
		}
	}

	private void ShowSelectGoods(JSONObject mparams) {
		CaldeBexShoppingActivity.Product product = CaldeBexUtils.ParseProduct(mparams
				.optJSONObject("Product").toString());
		List<ShopCarBottomView.ShopCarBean> shopCar = new ArrayList<ShopCarBottomView.ShopCarBean>();
		// The cart list starts empty and parseCart fills it from the ShopCar object. The cart info
		// made here is not kept.
		NetConGetShopCar.parseCart(mparams.optJSONObject("ShopCar"), shopCar,
				new ShopCarBottomView.ShopCartInfo());
		if (mSelectGoodsDialog == null) {
			mSelectGoodsDialog = new SelectGoodsDialog(activity);
			mSelectGoodsDialog.setOnAddDelCallBack(new SelectGoodsDialog.OnDialogAddDelCallBack() {
				@Override
				public void startAddProduct() {
				}

				@Override
				public void onSuccess(List<ShopCarBottomView.ShopCarBean> beans,
						ShopCarBottomView.ShopCartInfo info, String jsonBean) {
					// The dialog takes the new cart before it redraws, and the page gets that same
					// cart's JSON.
					mSelectGoodsDialog.setShopCarList(beans);
					upDateDialog();
					Answer(1, "", jsonBean);
				}

				@Override
				public void onFail(String msg) {
					upDateDialog();
					// On failure the page gets State 0 and the message, with no Body.
					Answer(0, msg, null);
				}
			});
		}
		mSelectGoodsDialog.setShopCarList(shopCar);
		mSelectGoodsDialog.updateData(product);
		mSelectGoodsDialog.show();
	}

	/**
	 * Builds {State, Msg, Body}; Msg is an empty string on success. A body that is not valid JSON
	 * throws after State and Msg are in, so the page still gets an answer, just without Body.
	 */
	private void Answer(int state, String msg, String body) {
		if (goodsCallback == null) {
			return;
		}
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("State", state);
			mJsonObject.put("Msg", msg);
			if (body != null) {
				mJsonObject.put("Body", new JSONObject(body));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		goodsCallback.callback(mJsonObject.toString());
	}

	/** An attribute was chosen in the goods dialog. */
	public void upDateDialog() {
		// Redraws with the dialog's current specification. Nothing happens before the first
		// selectGoods has made the dialog.
		if (mSelectGoodsDialog != null) {
			mSelectGoodsDialog.upDateView(mSelectGoodsDialog.getSpecifications());
		}
	}

	/** A specification was chosen in the goods dialog. */
	public void upDateDialog(CaldeBexShoppingActivity.Specifications bean) {
		if (mSelectGoodsDialog != null) {
			mSelectGoodsDialog.upDateView(bean);
		}
	}

	@Override
	public void onDestroy() {
		// The dialog's own onDestory runs before dismiss, and both run before the bridge's
		// cleanup.
		if (mSelectGoodsDialog != null) {
			mSelectGoodsDialog.onDestory();
			mSelectGoodsDialog.dismiss();
		}
		super.onDestroy();
	}
}
