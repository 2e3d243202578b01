package com.alvirel.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uploads the phone's frequent contacts (starred and often called: name and number) as
 * "2064,enc(JSON array)" with the user's key to the user server. With CheckTime it uploads at
 * most once a day; the time of the last upload is kept after the server took it.
 */
public class NetConnectionUploadContacts extends NetConnectionThread {

    static final String PREFERENCES = "UploadContacts";
    static final long DAY = 24L * 60 * 60 * 1000;

    public NetConnectionUploadContacts(Context mContext, FRequestCallBack mCallback) {
        super(mContext, false, false, "", mCallback);
    }

    public void PostData(boolean CheckTime) {
        long last = preferences().getLong("LastTime", 0);
        if (CheckTime && Math.abs(System.currentTimeMillis() - last) < DAY) {
            if (mCallback != null)
                mCallback.onSuccess(this, BaseNetConnection.ResponseCode.getSuccessResponse());
            return;
        }
        String param = null;
        try {
            param = QQCrypterAll.encrypt("2064," + Utility.URLEncoder(readContacts().toString()),
                    mApplication.getBaseUserConfig().getNewKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (param != null) {
            List<NameValue> params = new ArrayList<NameValue>();
            params.add(new NameValue("Data", param));
            super.PostData(mApplication.getBaseAppConfig().getUserUrl(), 1, params);
        } else if (mCallback != null) {
            mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
        }
    }

    private SharedPreferences preferences() {
        return mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private JSONArray readContacts() throws Exception {
        JSONArray array = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.CommonDataKinds.Phone.STARRED + "=1 OR "
                            + ContactsContract.CommonDataKinds.Phone.TIMES_CONTACTED + ">0",
                    null, null);
            while (cursor != null && cursor.moveToNext()) {
                array.put(new JSONObject().put("Name", cursor.getString(0))
                        .put("Mobile", cursor.getString(1)));
            }
        } catch (SecurityException e) {
            // No permission to read the contacts: an empty list is sent.
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return array;
    }

    @Override
    protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mCode)
            throws Exception {
        preferences().edit().putLong("LastTime", System.currentTimeMillis()).apply();
        return super.ParseData(mCode);
    }
}
