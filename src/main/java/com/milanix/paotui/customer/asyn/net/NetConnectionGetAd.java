/*
 * Fetches advertising and startup-splash settings. PostData encrypts a command string, adding the
 * user id when a token exists, and posts it to the base URL. The overridden ParseData sorts the
 * response Body into dialog activities (datas), pager entries (mPagerModels, filled from
 * OperationList and then SlideshowList) and a single home-bottom model, and writes other values
 * straight into the app and user configs. When the splash image URL has no cached file yet, the
 * image is downloaded on a second NetConnectionThread held in mConnectionThread, which
 * StopDownloadSplash and StopThread cancel. Both lists are only ever appended to, so reusing an
 * instance accumulates entries from every response.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.milanix.paotui.customer.model.AdDialogBtnInfo;
import com.milanix.paotui.customer.model.AdDialogItemInfo;
import com.milanix.paotui.customer.model.MainMenuPagerModel;
import com.milanix.paotui.lib.util.FileUtils;
import com.milanix.paotui.lib.util.MD5Utils;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetConnectionGetAd extends NetConnectionThread {


    /**
     * Null until a response carries a non-empty HallBottomList; only that list's first element
     * fills it.
     */
    MainMenuPagerModel homeAdModel;

    private boolean isFromUser = false;
    /**
     * Only stored and handed back by isLoginGet(). The two-argument PostData sets it before
     * delegating; the one-argument overload leaves it at its previous value.
     */
    boolean isLoginGet = false;

    /**
     * The splash download currently running, if any. It is replaced on each new download and set
     * to null once stopped.
     */
    NetConnectionThread mConnectionThread = null;

    private List<AdDialogItemInfo> datas = new ArrayList<>();

    private List<MainMenuPagerModel> mPagerModels = new ArrayList<MainMenuPagerModel>();

    public NetConnectionGetAd(Context context, FRequestCallBack callBack) {
        super(context, false, false, "", callBack);
    }

    public void PostData(boolean isFromUser, boolean isLoginGet) {
        this.isLoginGet = isLoginGet;
        PostData(isFromUser);
    }

    public void PostData(boolean isFromUser) {
        super.PostData();
        // Only recorded for callers through isFromUser(); it does not change the request that is
        // sent.
        this.isFromUser = isFromUser;
        String param = "";

        try {
            StringBuilder mBuilder = new StringBuilder();
            mBuilder.append("1009");
            // The user id is appended only when a token is present. With no token the plain text
            // is just "1009"; otherwise it is "1009," followed by the id.
            if (!TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
                mBuilder.append(",").append(mApplication.getBaseUserConfig().getUUserId());
            }

            // Uses a fixed string as the key rather than the per-user getNewKey() used by the
            // account and coupon requests.
            param = QQCrypterAll.encrypt(mBuilder.toString(), "uumoney111111");
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<NameValue> params = new ArrayList<NameValue>();
        params.add(new BaseNetConnection.NameValue("Data", param));

        super.PostData(mApplication.getBaseAppConfig().getBaseUrl(),
                1, params);
    }

    @Override
    protected ResponseCode ParseData(
            BaseNetConnection.ResponseCode mCode) throws Exception {
        JSONObject object = mCode.getJsonObject();
        if (!object.isNull("Body")) {
            JSONObject body = new JSONObject(object.getString("Body"));
            // Each ActivityList entry becomes one AdDialogItemInfo appended to datas.
            if (body.has("ActivityList")) {
                JSONArray array = body.optJSONArray("ActivityList");

                for (int i = 0; i < array.length(); i++) {

                    JSONObject itemJsonObject = array.optJSONObject(i);

                    AdDialogItemInfo item = new AdDialogItemInfo();
                    item.setTitlePic(itemJsonObject.optString("TitlePic"));
                    item.setActivityUrl(itemJsonObject.optString("ActivityUrl"));
                    item.setActivityID(itemJsonObject.optString("ActivityID"));

                    // This value is read as a string holding a JSON array, which is parsed
                    // separately below.
                    String ButtionInfo = itemJsonObject.optString("ButtionInfo");

                    if (!TextUtils.isEmpty(ButtionInfo)) {

                            // A malformed button string is logged and skipped; the item is still
                            // added to datas, just with no button list set.
                            try {
                                JSONArray btnArray = new JSONArray(ButtionInfo);

                                List<AdDialogBtnInfo> btnLists = new ArrayList<AdDialogBtnInfo>();

                                for (int j = 0; j < btnArray.length(); j++) {

                                    JSONObject btnJsonObject = btnArray.optJSONObject(j);

                                    AdDialogBtnInfo info = new AdDialogBtnInfo();

                                    // optDouble yields NaN for a missing key, so absent
                                    // coordinates or sizes become Float.NaN after the cast.
                                    info.setX((float) btnJsonObject.optDouble("X"));
                                    info.setY((float) btnJsonObject.optDouble("Y"));
                                    info.setWidth((float) btnJsonObject.optDouble("Width"));
                                    info.setHeight((float) btnJsonObject.optDouble("Height"));
                                    info.setActivityUrl(btnJsonObject.optString("ActivityUrl"));
                                    info.setButtonPic(btnJsonObject.optString("ButtonPic"));

                                    btnLists.add(info);

                                }

                                item.setBtnLists(btnLists);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                    }

                    datas.add(item);
                }
            }

            // Operation entries go first and slideshow entries follow in the same list. Slideshow
            // entries are marked with type 1 and get no ID or description.
            if (body.has("OperationList")) {
                JSONArray array = body.optJSONArray("OperationList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemJsonObject = array.optJSONObject(i);
                    MainMenuPagerModel model = new MainMenuPagerModel();
                    model.setTitlePic(itemJsonObject.optString("TitlePic"));
                    model.setActivityUrl(itemJsonObject.optString("ActivityUrl"));
                    model.setActivityID(itemJsonObject.optString("ActivityID"));
                    model.setDescription(itemJsonObject.optString("Description"));
                    mPagerModels.add(model);
                }
            }

            if (body.has("SlideshowList")) {
                JSONArray array = body.optJSONArray("SlideshowList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemJsonObject = array.optJSONObject(i);
                    MainMenuPagerModel model = new MainMenuPagerModel();
                    model.setTitlePic(itemJsonObject.optString("TitlePic"));
                    model.setActivityUrl(itemJsonObject.optString("ActivityUrl"));
                    model.setType(1);
                    mPagerModels.add(model);
                }
            }

            // The three startup values are written to the app config even when empty. If the photo
            // URL is empty, the branch below also blanks the jump URL and end date.
            String StartUpPhotoUrl = body.optString("StartUpPhotoUrl");
            mApplication.getBaseAppConfig().setStartUpPhotoUrl(StartUpPhotoUrl);

            String StartUpJumpUrl = body.optString("StartUpJumpUrl");
            mApplication.getBaseAppConfig().setStartUpJumpUrl(StartUpJumpUrl);

            String StartUpEndDate = body.optString("StartUpEndDate");
            mApplication.getBaseAppConfig().setStartUpEndDate(StartUpEndDate);

            if (!TextUtils.isEmpty(StartUpPhotoUrl)) {
                // The cache file name is the MD5 of the URL. A changed URL therefore yields a new
                // file, and an unchanged URL with its file already present is not downloaded
                // again.
                String picName = MD5Utils.string2MD5(StartUpPhotoUrl);
                File picPath = getAdPicPath(picName, mContext);

                // The else branch logs the same message both for a null path and for a file that
                // already exists.
                if (picPath != null && !picPath.exists()) {
                    DownloadFlashScreenPic(StartUpPhotoUrl,
                            picPath.getAbsolutePath());
                } else {
                    Log.e("Finals", "picPath == NULL");
                }
            } else {
                // With no splash image, the jump URL and end date just written are cleared, so no
                // jump URL or end date is kept without an image.
                mApplication.getBaseAppConfig().setStartUpJumpUrl("");
                mApplication.getBaseAppConfig().setStartUpEndDate("");
            }

            //首页底部广告
            if (!body.isNull("HallBottomList")) {
                JSONArray jsonArray = body.optJSONArray("HallBottomList");
                // Only the first element is read. An empty array changes nothing, so homeAdModel
                // keeps its earlier value or null.
                if (jsonArray.length() > 0) {
                    homeAdModel = new MainMenuPagerModel();
                    JSONObject itemObject = jsonArray.optJSONObject(0);
                    String TitlePic = itemObject.optString("TitlePic");
                    String ActivityUrl = itemObject.optString("ActivityUrl");
                    String Description = itemObject.optString("Description");
                    homeAdModel.setActivityUrl(ActivityUrl);
                    homeAdModel.setDescription(Description);
                    homeAdModel.setTitlePic(TitlePic);
                }
            }

            //订单详情广告
            if (!body.isNull("OrderDetailsList")) {
                JSONArray jsonArray = body.optJSONArray("OrderDetailsList");
                if (jsonArray.length() > 0) {
                    JSONObject itemObject = jsonArray.optJSONObject(0);
                    String TitlePic = itemObject.optString("TitlePic");
                    String ActivityUrl = itemObject.optString("ActivityUrl");
                    // Written straight to the user config; no getter on this class exposes these
                    // two values.
                    mApplication.getBaseUserConfig().setOrderDetailActivityPic(TitlePic);
                    mApplication.getBaseUserConfig().setOrderDetailActivityUrl(ActivityUrl);
                }
            }

            //优惠券底部广告
            if (!body.isNull("CouponBottomList")) {
                JSONArray jsonArray = body.optJSONArray("CouponBottomList");
                if (jsonArray.length() > 0) {
                    JSONObject itemObject = jsonArray.optJSONObject(0);
                    String TitlePic = itemObject.optString("TitlePic");
                    String ActivityUrl = itemObject.optString("ActivityUrl");
                    mApplication.getBaseUserConfig().setCouponBottomActivityPic(TitlePic);
                    mApplication.getBaseUserConfig().setCouponBottomActivityUrl(ActivityUrl);
                }
            }

        }

        return super.ParseData(mCode);
    }

    /**
     * Builds the download directory plus the MD5 name and ".jpg", creating the directory when it
     * is absent. Returns null only for an empty name.
     */
    private File getAdPicPath(String picName, Context mContext) {
        if (TextUtils.isEmpty(picName))
            return null;

        File AdDir;
        File AdFile = null;
        AdDir = FileUtils.getDownloadFile(mContext);
        if (!AdDir.exists()) {
            AdDir.mkdir();
        }
        AdFile = new File(AdDir, picName + ".jpg");
        return AdFile;
    }

    public boolean isFromUser() {
        return isFromUser;
    }

    public List<AdDialogItemInfo> getAdDialogItemInfoList() {
        return datas;
    }

    public List<MainMenuPagerModel> getMainMenuPagerModelList() {
        return mPagerModels;
    }

    /**
     * The second parameter receives an absolute file path, not a bare name. Any earlier download
     * is stopped first, so each instance runs at most one splash download. The helper thread is
     * given a null callback, so its completion is not reported through this request's callback.
     */
    private void DownloadFlashScreenPic(String startUpPhotoUrl, String picName) {
        StopDownloadSplash();
        mConnectionThread = new NetConnectionThread(mContext, false, false,
                "", null);
        mConnectionThread.PostDataSyn(startUpPhotoUrl,
                0, null,
                2, null, picName);
    }

    /**
     * Calling it with no download running only writes a log line.
     */
    public void StopDownloadSplash() {
        if (mConnectionThread != null) {
            mConnectionThread.StopThread();
            mConnectionThread = null;
        } else {
            Log.i("Finals", "mConnectionThread== NULL");
        }
    }

    /**
     * Stopping this request also stops its splash download, before the base thread is stopped.
     */
    @Override
    public void StopThread() {
        StopDownloadSplash();
        super.StopThread();
    }

    public MainMenuPagerModel getHomeAdModel() {
        return homeAdModel;
    }

    public boolean isLoginGet() {
        return isLoginGet;
    }
}
