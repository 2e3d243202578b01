/*
 * Completes an order's details in a background task, uploading a voice note first when the request
 * carries one. postData stores the request and starts the parent task. doInBackground runs the
 * optional upload synchronously, then completeInfo encrypts the request text with the user's key
 * and runs the parent's request with it as the Data field. ParseData copies the payment options
 * from the reply Body into a PayTypeListBean that callers read through getPayTypeListBean, and
 * StopThread also stops any upload still held.
 */
package com.milanix.paotui.customer.asyn.net;

import android.content.Context;
import android.text.TextUtils;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import com.milanix.paotui.customer.req.CompleteInfoReq;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 完善订单信息
 *
 */
public class NetConCompleteOrderInfo extends NetConnectionThread {
    /**
     * Set by postData and read on the background thread, so postData has to run before
     * doInBackground.
     */
    private CompleteInfoReq mReq;
    private NetConUploadAudioFile mNetConUploadAudioFile;

    /**
     * Stays null until a reply with a Body has been parsed.
     */
    private NetConnectionGetPayType.PayTypeListBean payTypeListBean;

    public NetConCompleteOrderInfo(Context context, FRequestCallBack callback) {
        super(context, true, true, "正在计算，请稍后...", callback);
    }

    public void postData(CompleteInfoReq req) {
        this.mReq = req;

        // No params are passed here; completeInfo fills this.params just before the parent's
        // request runs in the background.
        super.PostData(this.mApplication.getBaseAppConfig().getUserSearchUrl(), 1, null);
    }


    @Override
    protected ResponseCode doInBackground(String... args) {
        ResponseCode mCode = ResponseCode.UnKnownError();
        // 存在录音文件则先上传文件, 成功之后会获取到录音文件名
        if (!TextUtils.isEmpty(mReq.getVoiceNote())) {

            // The upload runs on this same background thread and returns its result directly.
            mCode = UploadAudioFile(mReq);
            // 完善订单
            if (!isCancelled()) {
                // The order is completed only when the upload reports both state 1 and code 1.
                // Otherwise, or if the task was cancelled, the upload's ResponseCode becomes the
                // result.
                if (mCode.getState() == 1 && mCode.getCode() == 1) {
                    mCode = completeInfo(args);
                }
            }

        } else {
            mCode = completeInfo(args);
        }
        return mCode;
    }

    /**
     * 完善订单信息
     */
    private ResponseCode completeInfo(String... args) {
        ResponseCode mCode;
        String param = null;
        try {
            param = QQCrypterAll.encrypt(mReq.toString(), mApplication.getBaseUserConfig().getNewKey());
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (param != null) {
            List<NameValue> params = new ArrayList<NameValue>();
            params.add(new NameValue("Data", param));
            // Assigned to the inherited params field, which the parent's doInBackground sends.
            this.params = params;

            mCode = super.doInBackground(args);
        } else {
            // An encryption failure skips the network call entirely.
            mCode = ResponseCode.getEncryptError();
        }
        return mCode;
    }

    /**
     * 执行上传录音文件功能
     */
    private ResponseCode UploadAudioFile(CompleteInfoReq mReq) {
        // Created without a callback. The field is kept so that StopThread can stop the upload.
        mNetConUploadAudioFile = new NetConUploadAudioFile(mContext, null);
        return mNetConUploadAudioFile.postAsync(mReq);
    }


    protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
        // 解析json请求返回数据
        JSONObject jo = mCode.getJsonObject();

        if (jo != null && !jo.isNull("Body")) {
            JSONObject body = jo.getJSONObject("Body");

            String PayTypes = body.optString("PayType");
            String RechargeMoney = body.optString("RechargeMoney");
            String MoneyInfo = body.optString("MoneyInfo");
            String EnterpriseInfo = body.optString("EnterpriseInfo");
            // optDouble yields NaN when AccountMoney is absent.
            double AccountMoney = body.optDouble("AccountMoney");

            payTypeListBean = new NetConnectionGetPayType.PayTypeListBean();
            payTypeListBean.setPayTypes(PayTypes);
            payTypeListBean.setRechargeMoney(RechargeMoney);
            payTypeListBean.setMoneyInfo(MoneyInfo);
            payTypeListBean.setEnterpriseInfo(EnterpriseInfo);
            payTypeListBean.setAccountMoney(AccountMoney);
        }
        return super.ParseData(mCode);
    }

    /**
     * 返回解析出的支付方式信息
     */
    public NetConnectionGetPayType.PayTypeListBean getPayTypeListBean() {
        return payTypeListBean;
    }

    @Override
    public void StopThread() {
        if (mNetConUploadAudioFile != null) {
            mNetConUploadAudioFile.StopThread();
            mNetConUploadAudioFile = null;
        }
        super.StopThread();
    }
}
