/*
 * Loads the invite-a-friend share configuration: background image and color, rule page URL and a
 * list of share targets. PostData encrypts the type with the user's key and posts it. ParseData
 * passes the Body text to pareseJson, which refills panelItems and the background and rule fields.
 * Callers read the results through the getters once the callback fires. shareImagePath is only set
 * and read by callers and is never filled from the response.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;

import com.milanix.paotui.customer.view.InviteSharePanel;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取推荐好友信息接口
 */
public class NetConnectionGetRecommendInfo extends NetConnectionThread {
    /**
     * Cleared at the start of each parse, so it holds only the share targets from the latest
     * response.
     */
    private List<InviteSharePanel.InviteSharePanelItem> panelItems = new ArrayList<>();
    private String backgroundString;
    private String backgroundColor;
    private String shareImagePath;
    private String InvitationRulePageUrl;

    /**
     * 构造函数
     *
     * @param mContext
     * @param mCallback
     */
    public NetConnectionGetRecommendInfo(Context mContext, FRequestCallBack mCallback) {
        // Passes both flags as true and a please-wait text to the base constructor.
        super(mContext, true, true, "正在获取，请稍候...", mCallback);
    }

    /**
     * 访问网络函数
     *
     * @param type
     */
    public void PostData(String type) {
        String param = null;
        try {
            // For example, type "1" gives "2056,1".
            String Request = String.format("2056,%s", type);
            param = QQCrypterAll.encrypt(Request, mApplication.getBaseUserConfig().getNewKey());
        } catch (Exception e) {
            param = null;
            e.printStackTrace();
        }
        if (param != null) {
            List<NameValue> Params = new ArrayList<NameValue>();
            Params.add(new NameValue("Data", param));
            super.PostData(mApplication.getBaseAppConfig().getUserSearchUrl(), 1, Params);
        } else if (mCallback != null) {
            mCallback.onFailure(this, ResponseCode.getEncryptError());
        }
    }

    @Override
    protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
        JSONObject object = mCode.getJsonObject();
        if (!object.isNull("Body")) {
            // Body is taken as text, so a nested object is passed on as its JSON string.
            pareseJson(object.optString("Body", ""));
        }
        return super.ParseData(mCode);
    }

    private void pareseJson(String jsonObject) {
        if (panelItems != null) {
            panelItems.clear();
        }
        // A parse error is only caught and printed. panelItems keeps whatever was added before the
        // error, and fields not yet reached keep their values from the previous response.
        try {
            JSONObject mJsonObject = new JSONObject(jsonObject);
            // Without RecUser, nothing happens beyond clearing panelItems.
            if (mJsonObject.has("RecUser")) {
                JSONObject userObject = mJsonObject.optJSONObject("RecUser");
                backgroundString = userObject.optString("BackgroundImg");
                backgroundColor = userObject.optString("BackgroundColor");
                InvitationRulePageUrl = userObject.optString("InvitationRulePageUrl");
                JSONArray mArray = userObject.optJSONArray("ShareList");
                if (mArray != null) {
                    for (int i = 0; i < mArray.length(); i++) {
                        // Entries that are not JSON objects are skipped.
                        JSONObject tmpJsonObject = mArray.optJSONObject(i);
                        if (tmpJsonObject != null) {
                            int ShareType = tmpJsonObject.optInt("ShareType");
                            String IconImg = tmpJsonObject.optString("IconImg");
                            String ShareName = tmpJsonObject.optString("ShareName");
                            String ShareUrl = tmpJsonObject.optString("ShareUrl");
                            String ShareIcon = tmpJsonObject.optString("ShareIcon");
                            // The URL first goes through FormatUtile.getFormateString with the
                            // application; after that, every "{$pcode}" is replaced with the
                            // user's PCode. For example, "c={$pcode}" with PCode "AB12" becomes
                            // "c=AB12".
                            ShareUrl = FormatUtile.getFormateString(ShareUrl, mApplication, "");
                            ShareUrl = ShareUrl.replace("{$pcode}", mApplication.getBaseUserConfig().getPCode());
                            String ShareTitle = tmpJsonObject.optString("ShareTitle");
                            String ShareContent = tmpJsonObject.optString("ShareContent");
                            InviteSharePanel.InviteSharePanelItem mInviteSharePanelItem = new InviteSharePanel.InviteSharePanelItem();
                            mInviteSharePanelItem.setIconImg(IconImg);
                            mInviteSharePanelItem.setShareType(ShareType);
                            mInviteSharePanelItem.setShareName(ShareName);
                            mInviteSharePanelItem.setShareUrl(ShareUrl);
                            mInviteSharePanelItem.setShareTitle(ShareTitle);
                            mInviteSharePanelItem.setShareContent(ShareContent);
                            // Only an icon starting with "http" is set; otherwise the item's share
                            // icon is left unset here.
                            if (ShareIcon.startsWith("http")) {
                                mInviteSharePanelItem.setShareIcon(ShareIcon);
                            }
                            panelItems.add(mInviteSharePanelItem);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<InviteSharePanel.InviteSharePanelItem> getPanelItems() {
        return panelItems;
    }

    public String getBackgroundString() {
        return backgroundString;
    }

    public String getShareImagePath() {
        return shareImagePath;
    }

    public void setShareImagePath(String shareImagePath) {
        this.shareImagePath = shareImagePath;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getInvitationRulePageUrl() {
        return InvitationRulePageUrl;
    }
}
