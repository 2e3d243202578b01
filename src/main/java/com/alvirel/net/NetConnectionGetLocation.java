/*
 * Runs one location fix off the UI thread and reports it through the same request callback the
 * network tasks use. doInBackground builds a location thread from the given client and turns its
 * outcome into a ResponseCode. onPostExecute then sends that code to onSuccess or onFailure.
 */
package com.alvirel.net;

import android.os.AsyncTask;

import com.alvirel.uuchat.location.FLocationClient;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.FBDLocationThread;

public class NetConnectionGetLocation extends AsyncTask<String, Integer, BaseNetConnection.ResponseCode>{

	NetConnectionThread.FRequestCallBack mCallback;
	FLocationClient client;
	FBDLocationThread locationThread;
	public NetConnectionGetLocation(FLocationClient client, NetConnectionThread.FRequestCallBack mCallback) {
		this.client = client;
		this.mCallback = mCallback;
	}
	
	@Override
	protected BaseNetConnection.ResponseCode doInBackground(String... params) {
		// Starts as the unknown-error code. Only a successful fix sets state and code to 1; a
		// failure keeps the error code and adds a message carrying locType.
		BaseNetConnection.ResponseCode code = BaseNetConnection.ResponseCode.UnKnownError();
		locationThread = new FBDLocationThread(client);
		locationThread.StartLocation();
		if(locationThread.isLocationSuccess()) {
			code.setState(1);
			code.setCode(1);
		} else {
			code.setMessage("定位失败，错误码(" + locationThread.locType + ")");
		}
		return code;
	}
	
	@Override
	protected void onPostExecute(BaseNetConnection.ResponseCode result) {
		if (mCallback != null) {
			if (NetConnectionThread.IsResultSuccess(result)) {
				mCallback.onSuccess(this, result);
			} else {
				mCallback.onFailure(this, result);
			}
		}
		super.onPostExecute(result);
	}
	
	/**
	 * Has no effect until doInBackground has created locationThread.
	 */
	public void StopThread(){
		if(locationThread != null)
			locationThread.CancelThread();
	}
	
}
