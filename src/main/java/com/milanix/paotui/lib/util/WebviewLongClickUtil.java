/*
 * Lets the user save an image from a WebView by long-pressing it. setWebView attaches this object
 * as the long-click listener, and it must be called before any long click. A hit on an image opens
 * a bottom dialog that is created once, reused for later images, and released by Destroy.
 */
package com.milanix.paotui.lib.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.takephoto.WebSaveImgDialog;

public class WebviewLongClickUtil implements View.OnLongClickListener {


    private Context mContext;

    private WebSaveImgDialog mWebSaveImgDialog;

    private WebView mWebView;

    public void setWebView(Context context, WebView webView) {
        mContext = context;
        mWebView = webView;
        mWebView.setOnLongClickListener(this);

    }


    @Override
    public boolean onLongClick(View v) {

        // Ignores views other than the WebView given to setWebView.
        if (v.equals(mWebView)) {
            WebView.HitTestResult result = mWebView.getHitTestResult();

            // 图片类型才有效果
            int type = result.getType();

            // Covers plain images and images wrapped in a link. getExtra returns the image's URL
            // for both types.
            if ((type == WebView.HitTestResult.IMAGE_TYPE) || (type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {// 如果是图片区域
                // 获取图片的路径
                String imageUrl = result.getExtra();

                /*******弹出保存图片的窗口******/
                if(mWebSaveImgDialog == null)
                {
                    // Created on the first image long-press and reused afterwards. InitData loads
                    // each new URL into it.
                    mWebSaveImgDialog = new WebSaveImgDialog(mContext, R.style.bottom_dialog_style);
                }
                mWebSaveImgDialog.InitData(imageUrl).show();
            }

        }
        // Returning false leaves the long press unconsumed, so the WebView's own long-press
        // handling still runs.
        return false;
    }

    /**
     * Call when the host screen is torn down. A later image long-press creates a fresh dialog.
     */
    public void Destroy() {

        if (mWebSaveImgDialog!= null && mWebSaveImgDialog.isShowing()) {
            mWebSaveImgDialog.dismiss();
        }
        if(mWebSaveImgDialog != null) {
            mWebSaveImgDialog.onDestory();
        }else {
            Log.i("Finals","mWebSaveImgDialog== NULL");
        }
        mWebSaveImgDialog = null;
    }


}
