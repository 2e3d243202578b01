/*
 * Routes a WebView's navigation and error callbacks for an activity. Links with http, https or
 * javascript schemes load in the same WebView, and any other scheme goes to the system as a VIEW
 * intent. Load errors and HTTP errors blank the page and reveal a caller-supplied error view with
 * a description. The request-based callbacks react only to the main frame; the older error
 * callback reacts to every error. SSL errors are held until the user answers a modal dialog, and
 * its listener makes the stored handler proceed or cancel.
 */
package com.milanix.paotui.customer.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;

public class FWebViewClient extends WebViewClient {
    Activity activity;
    View errView404;
    TextView errorCodeTextView;
    /**
     * Pending SSL handler, kept from onReceivedSslError until the dialog click and then cleared,
     * so a repeated click finds null and does nothing.
     */
    SslErrorHandler mSSLHandler;
    /**
     * Built lazily on the first SSL error and reused for every later one.
     */
    CommonDialog sslDialog;

    /**
     * Either view may be null; each error callback checks before touching it.
     */
    public FWebViewClient(Activity activity, View viewErr, TextView errorCodeTextView) {
        this.activity = activity;
        errView404 = viewErr;
        this.errorCodeTextView = errorCodeTextView;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The handler is stored rather than answered here, so the load waits until the dialog
        // listener calls proceed or cancel.
        this.mSSLHandler = handler;
        ShowSSLDialog(error);
    }

    private void ShowSSLDialog(SslError error) {
        // Texts are set only when the dialog is first built, so the code shown stays the primary
        // error of the first SSL error; later errors re-show the same text with a fresh listener.
        if (this.sslDialog == null) {
            this.sslDialog = new CommonDialog(this.activity, 0);
            this.sslDialog.setSureButtonText("继续访问");
            this.sslDialog.setCancelButtonText("取消");
            this.sslDialog.setCommonTitle("此网页可能存在安全风险");
            this.sslDialog.setCommonContent("错误码（" + error.getPrimaryError() + ")");
            // With both flags off, the dialog cannot be dismissed without a button, so the pending
            // handler is answered through the listener.
            this.sslDialog.setCanceledOnTouchOutside(false);
            this.sslDialog.setCancelable(false);
        }
        CommonDialog.onCommonDialogClickListener dialogClickListener = new CommonDialog.onCommonDialogClickListener() {
            public void onClick(BaseDialog mDialog, int which) {
                // A which of 1 proceeds; any other value cancels the load, and only that branch
                // dismisses the dialog here.
                if (which == 1) {
                    if (FWebViewClient.this.mSSLHandler != null) {
                        FWebViewClient.this.mSSLHandler.proceed();
                        FWebViewClient.this.mSSLHandler = null;
                    }
                } else {
                    if (FWebViewClient.this.mSSLHandler != null) {
                        FWebViewClient.this.mSSLHandler.cancel();
                        FWebViewClient.this.mSSLHandler = null;
                    }
                    mDialog.dismiss();
                }
            }
        };
        this.sslDialog.setOnCommonDialogClickListener(dialogClickListener);
        this.sslDialog.show();
    }

    public void onDestroy() {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Null or empty urls stay as the empty string, so they fail every scheme check and go to
        // the intent branch.
        String lowerCaseUrl = "";
        if (!TextUtils.isEmpty(url)) {
            lowerCaseUrl = url.toLowerCase();
        }
        if (lowerCaseUrl.startsWith("http:") || lowerCaseUrl.startsWith("https:") || lowerCaseUrl.startsWith("javascript:")) {
            view.loadUrl(url);
        } else {
            try {
                // Other schemes, such as "tel:123", open through a VIEW intent; a failure, for
                // example no app that handles it, is caught and only printed.
                this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning true tells the WebView the url was handled, so it never loads the original
        // request itself.
        return true;
    }

    @TargetApi(23)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Failures of sub-resources such as images are ignored; only a main-document failure
        // switches to the error view.
        if (request.isForMainFrame()) {
            view.stopLoading();
            // Clearing the body with a javascript url hides whatever was partly rendered for the
            // failed page behind the error view.
            view.loadUrl("javascript:document.body.innerHTML=\"\"");
            if (this.errView404 != null) {
                this.errView404.setVisibility(View.VISIBLE);
            }
            if (this.errorCodeTextView != null) {
                this.errorCodeTextView.setText("错误信息(" + error.getDescription().toString() + ")");
            }
        }
    }

    /**
     * This older callback has no request to test, so every error it reports switches to the error
     * view.
     */
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.stopLoading();
        view.loadUrl("javascript:document.body.innerHTML=\"\"");
        if (this.errView404 != null) {
            this.errView404.setVisibility(View.VISIBLE);
        }
        if (this.errorCodeTextView != null) {
            this.errorCodeTextView.setText("错误信息(" + description + ")");
        }
    }

    @TargetApi(21)
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (request.isForMainFrame()) {
            view.stopLoading();
            view.loadUrl("javascript:document.body.innerHTML=\"\"");
            if (this.errView404 != null) {
                this.errView404.setVisibility(View.VISIBLE);
            }
            if (this.errorCodeTextView != null) {
                // A null response shows a generic unknown-error text instead of a reason phrase.
                if (errorResponse != null) {
                    this.errorCodeTextView.setText("错误信息(" + errorResponse.getReasonPhrase() + ")");
                } else {
                    this.errorCodeTextView.setText("未知错误");
                }
            }
        }
    }
}
