/*
 * Background polling thread that repeatedly asks the server for nearby messages and hands them to
 * the sliding-menu activity on the UI thread. run() loops while isRun is true. On each pass it
 * calls GetNewSurroundMessage unless paused, then sleeps for an interval taken from config. Each
 * fetch builds a comma-separated request from the user id and a location, encrypts it and posts
 * it. It then rebuilds the shared lists field from the JSON reply and posts that list to the
 * activity. setLocation overrides the location for later requests, Request wakes the thread early,
 * onDestory stops it, and onPause/onResume gate both fetching and delivery.
 */
package com.milanix.paotui.customer;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.bean.NewArroundMessage;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetNewSurroundMessageThread extends Thread {
    /**
     * Loop flag, set true when run starts and cleared by onDestory, so the loop ends after its
     * current pass.
     */
    boolean isRun = false;
    BaseApplication mApplication;
    MainSlidingMenuActivity context;
    Handler mHandler;
    public boolean isPause = false;

    /**
     * One list instance is reused for every fetch and passed by reference to the activity. It is
     * cleared and refilled only when a reply holds a MessageList array, so a failed fetch delivers
     * the previous messages again.
     */
    List<NewArroundMessage> lists;
    LatLng mLatLng;
    String cityString;
    String countryString;


    public GetNewSurroundMessageThread(BaseApplication mApplication,MainSlidingMenuActivity context) {
        this.mApplication = mApplication;
        this.context = context;
        lists = new ArrayList<NewArroundMessage>();
        // Bound to the main looper so the posted update runs on the UI thread, whichever thread
        // posts it.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void run() {
        isRun = true;
        while (isRun) {
            if (!isPause) {
                GetNewSurroundMessage();
            }
            // Refresh interval from config, never shorter than 30 seconds
            long sleepTime = 30 * 1000;
            // The config value is in seconds: 60 gives 60000 ms, while 10 gives 10000 and is
            // raised to 30000. If reading the config throws, the preset 30000 stays.
            try{sleepTime = mApplication.getBaseAppConfig().getUserRollingMessageRefreshTime()*1000;
                if(sleepTime<30*1000){
                    sleepTime = 30 * 1000;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // An interrupt from Request or onDestory ends the sleep early, and the loop
                // re-checks isRun to either fetch at once or exit. An interrupt that arrives while
                // the thread is not sleeping makes the next sleep throw immediately.
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.e("Finals", "线程停止");
            }
        }


    }

    public void onDestory() {
        isRun = false;
        interrupt();
    }

    public synchronized void setLocation(LatLng mLatLng, String cityString, String countryString) {
        this.mLatLng = mLatLng;
        this.cityString = cityString;
        this.countryString = countryString;
    }


    private void GetNewSurroundMessage() {
        try {
            // Request 1024: user id, longitude|latitude, city, county
            StringBuffer reStringBuffer = new StringBuffer();
            reStringBuffer.append("1024" + ",");
            reStringBuffer.append(mApplication.getBaseUserConfig().getUUserId() + ",");


            // A location passed to setLocation takes priority; with none set, the application's
            // location bean supplies longitude and latitude.
            if (mLatLng == null) {
                reStringBuffer.append(mApplication.getLocationBean()
                        .getLongitude()
                        + "|");
                reStringBuffer.append("" + mApplication.getLocationBean().getLatitude());
            } else {
                reStringBuffer.append(mLatLng.longitude + "|");
                reStringBuffer.append("" + mLatLng.latitude);
            }


            reStringBuffer.append(",");

            // City and county each fall back to the application's location bean when the override
            // is null or empty. URL-encoding turns commas in names into %2C so they cannot split
            // the comma-separated request; the one-argument encode uses the platform default
            // charset.
            if (!TextUtils.isEmpty(cityString)) {
                reStringBuffer.append(URLEncoder.encode(cityString));
            } else {
                reStringBuffer.append(URLEncoder.encode(mApplication.getLocationBean()
                        .getCity()));
            }
            reStringBuffer.append(",");
            if (!TextUtils.isEmpty(countryString)) {
                reStringBuffer.append(URLEncoder.encode(countryString));
            } else {
                reStringBuffer.append(URLEncoder.encode(mApplication.getLocationBean()
                        .getCounty()));
            }

            // The whole plain string is encrypted and sent as the single form field Data to the
            // configured base URL.
            String param = QQCrypterAll.encrypt(reStringBuffer.toString(),
                    "ENCRYPTION_KEY_PLACEHOLDER");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("Data", param));
            String result = HttpUtil.getResult(params,
                    mApplication.getBaseAppConfig().getBaseUrl(), context,
                    null);
            // Empty or unparseable replies leave lists untouched. A reply without a Body object
            // throws inside the outer try and ends in the outer catch.
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                } catch (Exception e) {
                }


                if (jsonObject != null) {
                    JSONObject bodyJsonObject = jsonObject.optJSONObject("Body");
                    JSONArray mJsonArray = bodyJsonObject.optJSONArray("MessageList");


                    if (mJsonArray != null) {
                        lists.clear();
                        for (int i = 0; i < mJsonArray.length(); i++) {

                            JSONObject cuJsonObject = mJsonArray.optJSONObject(i);

                            String MessageID = cuJsonObject.optString("MessageID");
                            String MessageTitle = cuJsonObject.optString("MessageTitle");
                            String MessageSubtitle = cuJsonObject.optString("MessageSubtitle");
                            String MessageContent = cuJsonObject.optString("MessageContent");
                            String AddTime = cuJsonObject.optString("AddTime");
                            String LinkUrl = cuJsonObject.optString("LinkUrl");

                            String UserPhoto = cuJsonObject.optString("UserPhoto");

                            String MessageSubtitleNew = cuJsonObject.optString("MessageSubtitleNew");

                            String MessageContentNew = cuJsonObject.optString("MessageContentNew");


                            NewArroundMessage arroundMessage = new NewArroundMessage(MessageID, MessageTitle, MessageSubtitle,
                                    MessageContent, AddTime, LinkUrl, MessageSubtitleNew, MessageContentNew,UserPhoto);
                            // Items whose MessageSubtitleNew and MessageContentNew are both empty
                            // are left out of the list.
                            if (!TextUtils.isEmpty(MessageSubtitleNew) ||
                                    !TextUtils.isEmpty(MessageContentNew)) {
                                lists.add(arroundMessage);
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Delivery is skipped if the thread was stopped or paused during the request, so the
        // activity gets no update after onPause or onDestory.
        if (isRun) {
            if (!isPause) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // context is only assigned in the constructor, so this check covers a null
                        // activity passed there.
                        if (context != null) {
                            context.UpdateSurroundMessage(lists);
                        }

                    }
                });
            }
        }

    }

    /**
     * setPause, onPause and onResume all write the same public flag; pausing skips fetches, but
     * the loop keeps sleeping and waking.
     */
    public void setPause(boolean isPause) {
        this.isPause = isPause;
    }

    public void onResume() {
        isPause = false;
    }

    public void onPause() {
        isPause = true;
    }

    /**
     * Forces an early refresh by interrupting the current sleep; run then fetches without waiting
     * out the interval, unless paused.
     */
    public void Request() {
        interrupt();
    }
}
