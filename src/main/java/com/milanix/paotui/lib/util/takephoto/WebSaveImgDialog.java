/*
 * Bottom sheet for a web image that either saves it to the album or copies its URL to the
 * clipboard. InitData must set imageUrl before a button is tapped. The album choice downloads
 * through NetConnectionGetBarcode under a name taken from the URL's MD5. On success it broadcasts
 * a media scan so the file shows up in the gallery. The dialog dismisses as soon as the download
 * starts, so its owner calls onDestory to stop a download that is still running. As with
 * UpImgAlertDialog, constructing it shows it immediately.
 */
package com.milanix.paotui.lib.util.takephoto;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetBarcode;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.MD5Utils;
import com.milanix.paotui.lib.util.Utility;

import java.io.File;

public class WebSaveImgDialog extends AlertDialog implements
        View.OnClickListener {

    private Context mContext;
    private String imageUrl;
    private TextView album,clipboard,cancle;

    /**
     * Holds the running download so the callback can tell which connection reported, and so
     * onDestory can stop it.
     */
    NetConnectionGetBarcode mBarcode;

    public WebSaveImgDialog(Context context, int theme) {
        super(context,theme);
        mContext = context;
        initWindow(theme);
        show();
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_saveimg, null);
        setContentView(view);

        album = (TextView) view.findViewById(R.id.saveimg_album);
        clipboard = (TextView) view.findViewById(R.id.saveimg_clipboard);
        cancle = (TextView) view.findViewById(R.id.saveimg_cancle);
        album.setOnClickListener(this);
        clipboard.setOnClickListener(this);
        cancle.setOnClickListener(this);
    }

    private void initWindow(int theme) {
        Window mWindow = getWindow();
        if (mWindow != null) {
            mWindow.setGravity(Gravity.BOTTOM);
            mWindow.setWindowAnimations(theme);
            mWindow.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            android.view.WindowManager.LayoutParams p = mWindow
                    .getAttributes();
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            p.alpha = 0.95f;
            p.dimAmount =0.5f;
            mWindow.setAttributes(p);
        }
        setCanceledOnTouchOutside(true);
    }

    /**
     * Returns this so the call chains onto the constructor.
     */
    public WebSaveImgDialog InitData(String imageUrl){
        this.imageUrl = imageUrl;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveimg_album:
                SaveAlbum();
                dismiss();
                break;
            case R.id.saveimg_clipboard:
                SaveClipboard();
                dismiss();
                break;
            case R.id.saveimg_cancle:
                dismiss();
                break;
        }

    }

    private void SaveAlbum(){

        // An empty or unset URL makes the album button do nothing except close the dialog.
        if(!TextUtils.isEmpty(imageUrl)){
            // The MD5 of the URL gives a stable file name, so saving the same image twice uses one
            // name.
            String picName = MD5Utils.string2MD5(imageUrl);

            NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {

                @Override
                public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                    // Only the current download's file is scanned, but the saved toast shows in
                    // either case.
                    if(connection == mBarcode){
                        ScannerImage(mBarcode.getDownloadFile());
                    }

                    Utility.toastGolbalMsg(mContext,"图片已保存");
                }

                @Override
                public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                    Utility.toastGolbalMsg(mContext, mCode.getMessage());

                }

                @Override
                public void onCanceled(Object connection) {

                }

            };

            // A newer request replaces this reference, so a callback from an earlier download
            // fails the identity check above.
            mBarcode = new NetConnectionGetBarcode(mContext, callBack);
            mBarcode.PostData(imageUrl,picName);
        }

    }



    private void SaveClipboard(){
        ClipboardManager mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE) ;
        // Only the URL text is copied, not the image; UTF-8 here is the clip's label.
        ClipData mClipData = ClipData.newPlainText("UTF-8", imageUrl);
        // 将ClipData内容放到系统剪贴板里。
        mClipboardManager.setPrimaryClip(mClipData);
        Utility.toastGolbalMsg(mContext,"已保存到剪切板");
    }

    public void onDestory(){
        StopDownloadAlbum();
    }

    private void StopDownloadAlbum(){
        // The null check makes repeated calls harmless.
        if(mBarcode != null){
            mBarcode.StopThread();
            mBarcode = null;
        }
    }

    private void ScannerImage(File saveImage){
        Uri uri = Uri.parse("file://" + saveImage.getPath());
        Intent intent;
        intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        try {
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
