/*
 * Runs the shopping screen's network requests (shop detail, cart fetch, cart add/remove, cart
 * clear) and hands their results to the owning CaldeBexShoppingActivity. Each request kind keeps
 * one connection field, and starting a new request stops the previous one. Each callback acts only
 * if the reporting object is still that field, so answers from replaced requests are ignored.
 * Quantity changes are buffered per pid string in waitAddProduct. A debounced Runnable on the main
 * looper sends them 300 ms after the last changeProduct call for that product. onDestroy stops
 * every request and drops pending work.
 */
package com.caldebex.shopping;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import com.milanix.paotui.customer.asyn.net.NetConAddDelShopCar;
import com.milanix.paotui.customer.asyn.net.NetConClearShopCar;
import com.milanix.paotui.customer.asyn.net.NetConGetShopCar;
import com.milanix.paotui.customer.asyn.net.NetConGetWaiMaiShopDetail;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread.FRequestCallBack;
import com.milanix.paotui.lib.util.Utility;

import java.util.HashMap;
import java.util.Map;

public class CaldeBexNetManager {
	
	CaldeBexShoppingActivity mShoppingActivity;
	Handler mHandler;
	/**
	 * Pending quantity per pid string. Callers write it with putCount, and the delayed Runnable
	 * reads and then removes it.
	 */
	Map<String, Integer> waitAddProduct;
	/**
	 * Keeps one reusable Runnable per numeric product id, so repeated changeProduct calls
	 * reschedule the same task instead of queueing several.
	 */
	Map<Integer, Runnable> waitAddRunnable;
	
	private NetConGetWaiMaiShopDetail  mGetWaiMaiShopDetail;
	private NetConGetShopCar mGetShopCar;
	private NetConAddDelShopCar mAddDelShopCar;
	private NetConClearShopCar mClearShopCar;
	
	public CaldeBexNetManager(CaldeBexShoppingActivity shoppingActivity) {
		mShoppingActivity = shoppingActivity;
		initData();
	}

	private void initData(){
		// Uses the main looper, so the delayed sends, and thus newAddDelShop, run on the UI
		// thread.
		mHandler = new Handler(Looper.getMainLooper());
		waitAddProduct = new HashMap<String, Integer>();
		waitAddRunnable = new HashMap<Integer, Runnable>();
	}
	
	
	
	/**
	 * 获取外卖商家详情
	 * */
	public void getBusiDetail(String busiId){
		// Stops any earlier detail request so only the newest one can update the activity.
		StopGetShopDetail();
		FRequestCallBack mCallBack = new FRequestCallBack() {
			@Override
			public void onSuccess(Object mRequestObject, ResponseCode mCode) {
				// The identity check ignores callbacks from a request that has since been replaced
				// or stopped.
				if (mRequestObject == mGetWaiMaiShopDetail) {
					if (mShoppingActivity!=null) {
						mShoppingActivity.upDateBusiDetail(mGetWaiMaiShopDetail.getBean());
					}
				}
			}
			
			@Override
			public void onFailure(Object mRequestObject, ResponseCode mCode) {
				if (mRequestObject == mGetWaiMaiShopDetail) {
					Utility.toastGolbalMsg(mShoppingActivity, mCode.getMessage());
				}
			}
			
			@Override
			public void onCanceled(Object mRequestObject) {
				
			}
		};
		mGetWaiMaiShopDetail = new NetConGetWaiMaiShopDetail(mShoppingActivity,mCallBack);
		// The id is posted as text; a null busiId becomes the string "null" through concatenation.
		mGetWaiMaiShopDetail.PostData("" + busiId);
	}
	
	private void StopGetShopDetail(){
		if(mGetWaiMaiShopDetail!=null){
			mGetWaiMaiShopDetail.StopThread();
			mGetWaiMaiShopDetail = null;
		}
	}
	
	/**
	 * 获取购物车
	 * */
	public void getShopCar(String busid,int cityId){
		StopgetShopCar();
		FRequestCallBack mCallBack = new FRequestCallBack() {
			@Override
			public void onSuccess(Object mRequestObject, ResponseCode mCode) {
				//获取购物车成功
				if (mRequestObject == mGetShopCar&&mShoppingActivity!=null) {
					mShoppingActivity.getShopCarList(mGetShopCar.getBeans(),mGetShopCar.getShopCartInfo());
				}
			}
			
			@Override
			public void onFailure(Object mRequestObject, ResponseCode mCode) {
				//获取购物车失败
				if (mRequestObject == mGetShopCar) {
					Utility.toastGolbalMsg(mShoppingActivity, mCode.getMessage());
				}
			}
			
			@Override
			public void onCanceled(Object mRequestObject) {
				
			}
		};
		mGetShopCar = new NetConGetShopCar(mShoppingActivity,mCallBack);
		mGetShopCar.PostData(busid, cityId + "");
	}
	
	public void StopgetShopCar(){
		if (mGetShopCar!=null) {
			mGetShopCar.StopThread();
			mGetShopCar = null;
		}
	}
	
	/**
	 * 获得产品数量
	 * 
	 * @param pid
	 *            产品信息
	 */
	public int getCount(String pid) {
		// Returns 0 for a pid with nothing pending.
		int count = 0;
		if (waitAddProduct.containsKey(pid)) {
			count = waitAddProduct.get(pid);
		}
		return count;
	}
	
	public void putCount(String pid,int count){
		waitAddProduct.put(pid, count);
	}
	
	public boolean containsProduct(String pid){
		return waitAddProduct.containsKey(pid);
	}
	
	/**
	 * 修改购物车产品
	 */
	public void changeProduct(final int productId, final String pid,
			final String specificationId, final String attributeTagId) {
		// A null or empty pid schedules nothing.
		if (!TextUtils.isEmpty(pid)) {
			Runnable addRunnable = null;
			// The Runnable is keyed by productId, while the count it sends is keyed by pid.
			if (waitAddRunnable.containsKey(productId)) {
				addRunnable = waitAddRunnable.get(productId);
			}
			if (addRunnable == null) {
				addRunnable = new Runnable() {
					@Override
					public void run() {
						// When it fires, it sends the quantity still stored for pid and then
						// removes the entry, so a later change starts a new batch. A stored 0
						// sends nothing and stays in place.
						if (waitAddProduct.containsKey(pid)
								&& waitAddProduct.get(pid) != 0) {
							newAddDelShop(waitAddProduct.get(pid), productId,
									specificationId,attributeTagId);
							waitAddProduct.remove(pid);
							mHandler.removeCallbacks(this);
						}
					}
				};
				waitAddRunnable.put(productId, addRunnable);
			}
			// Removing and then reposting restarts the 300 ms delay. Three changes 100 ms apart
			// produce one request about 300 ms after the last.
			mHandler.removeCallbacks(addRunnable);
			mHandler.postDelayed(addRunnable, 300);
		}
	}
	
	/**
	 * 更新购物车
	 * */
	public void newAddDelShop(int count,int productID,String specifi,String attrib){
		// Stops any add/remove request still running so only the latest cart result reaches the
		// activity.
		StopAddDelThread();
		FRequestCallBack mCallBack = new FRequestCallBack() {
			@Override
			public void onSuccess(Object mRequestObject, ResponseCode mCode) {
				if (mRequestObject == mAddDelShopCar&&mShoppingActivity!=null) {
					mShoppingActivity.getShopCarList(mAddDelShopCar.getBeans(),mAddDelShopCar.getShopCartInfo());
					// permitAddDel runs only after a successful request, following the cart
					// refresh. It is the counterpart of the setAddDel(false) call made when
					// posting.
					mShoppingActivity.permitAddDel();
				}
			}
			
			@Override
			public void onFailure(Object mRequestObject, ResponseCode mCode) {
				if (mRequestObject == mAddDelShopCar&&mShoppingActivity!=null) {
					mShoppingActivity.onAddFail(mCode.getMessage());
				}
			}
			
			@Override
			public void onCanceled(Object mRequestObject) {
				
			}
		};
		mAddDelShopCar = new NetConAddDelShopCar(mShoppingActivity,mCallBack);
		mAddDelShopCar.PostData(productID + "", count + "", specifi,attrib);
		// Called right after posting. The success callback later calls permitAddDel, and a failure
		// goes to onAddFail with the server message.
		mShoppingActivity.setAddDel(false);
	}

	private void StopAddDelThread(){
		if(mAddDelShopCar!=null){
			mAddDelShopCar.StopThread();
			mAddDelShopCar = null;
		}
	}
	
	/**
	 * 清空购物车
	 * */
	public void ClearShopCar(String busid){
		// Stops any earlier clear request. On success the activity's clearShopCar runs, and on
		// failure a toast shows the message.
		StopClear();
		FRequestCallBack mCallBack = new FRequestCallBack() {
			@Override
			public void onSuccess(Object mRequestObject, ResponseCode mCode) {
				if (mRequestObject == mClearShopCar&&mShoppingActivity!=null) {
					mShoppingActivity.clearShopCar();
				}
			}
			
			@Override
			public void onFailure(Object mRequestObject, ResponseCode mCode) {
				if (mRequestObject == mClearShopCar) {
					Utility.toastGolbalMsg(mShoppingActivity, mCode.getMessage());
				}
			}
			
			@Override
			public void onCanceled(Object mRequestObject) {
				
			}
		};
		mClearShopCar = new NetConClearShopCar(mShoppingActivity,mCallBack);
		mClearShopCar.PostData(busid);
	}
	
	private void StopClear(){
		if(mClearShopCar!=null){
			mClearShopCar.StopThread();
			mClearShopCar = null;
		}
	}
	
	/**
	 * Call this when the activity ends. It stops all four requests, clears the pending counts and
	 * Runnables, and removes every queued callback, so buffered changes not yet sent are
	 * discarded.
	 */
	public void onDestroy(){
		StopGetShopDetail();
		StopgetShopCar();
		StopAddDelThread();
		StopClear();
		waitAddProduct.clear();
		waitAddRunnable.clear();
		mHandler.removeCallbacksAndMessages(null);
	}
}
