/*
 * Runs a distance calculation as a CalcDistanceAsyn task next to a progress dialog whose dismissal
 * cancels it. onCreate creates the dialog and a POI search instance, and StartCalc passes both to
 * each new task. Only one task is tracked at a time: CancelCalc cancels and drops it on dialog
 * dismissal, before a restart and on destruction, and onDestroy also destroys the POI search.
 */
package com.milanix.paotui.customer.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.alvirel.poi.FPoiSearch;
import com.milanix.paotui.customer.asyn.CalcDistanceAsyn;
import com.milanix.paotui.customer.asyn.OnCalcDistanceCallBack;
import com.milanix.paotui.customer.model.ShopAddrList;
import com.milanix.paotui.customer.req.OrderItem;

import java.util.HashMap;
import java.util.List;

public class CalcDistanceActivity extends BaseActivity implements
		DialogInterface.OnDismissListener, OnCalcDistanceCallBack {

	CalcDistanceAsyn cAsyn;

	FPoiSearch mPoiSearch;
	ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitBDSearch();
		InitDialog();
		mPoiSearch = FPoiSearch.newInstance(getApplicationContext());
	}

	private void InitBDSearch() {
	}

	private void InitDialog() {
		mDialog = new ProgressDialog(this);
		mDialog.setOnDismissListener(this);
	}

	@Override
	public void OnDistanceCallBack(List<OrderItem> allOrderItems, int maxOrderNo) {
	}

	@Override
	public void onDismiss(DialogInterface interfaze) {
		CancelCalc();
	}

	/**
	 * With no tracked task this does nothing; otherwise it cancels the task unless it is already
	 * cancelled, then clears the reference so a later StartCalc begins fresh.
	 */
	private void CancelCalc() {
		if (cAsyn != null) {
			if (!cAsyn.isCancelled()) {
				cAsyn.cancel(true);
			}
			cAsyn = null;
		}
	}

	void StartCalc(List<HashMap<String, String>> resultHashMap,ShopAddrList list,String saveType,int sellerType,HashMap<String, String> parentOrder,String ParentPriceToken) {
		// An earlier calculation is cancelled before the new one starts, because both would share
		// mDialog and mPoiSearch.
		CancelCalc();

		cAsyn = new CalcDistanceAsyn(this, this, mDialog,
				resultHashMap,list,saveType,sellerType,parentOrder,ParentPriceToken,mPoiSearch);
		cAsyn.execute("");
	}

	@Override
	protected void onDestroy() {
		CancelCalc();
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
		super.onDestroy();
	}

}
