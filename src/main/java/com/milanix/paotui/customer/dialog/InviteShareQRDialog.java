/*
 * Shows a full-screen dialog with a QR code built from the given URL, an optional background image
 * and the register reward text from the user config. The back view dismisses it. The save view
 * writes the QR bitmap as qr.jpg to the public DCIM folder, or to FileUtils.getDownloadFile when
 * DCIM is missing, then asks the media scanner to index that file.
 */
package com.milanix.paotui.customer.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.FileUtils;
import com.milanix.paotui.lib.util.Utility;

import java.io.File;

/**
 * @ClassName: InviteShareQRDialog
 * @Description: 邀请分享二维码
 */
public class InviteShareQRDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Made once in InitView and written out by every save tap.
     */
    Bitmap mBitmap;
    Activity context;
    BaseApplication mApp;
    View qrView, saveView, backView;
    TextView invite_reward_explain;
    String urlString, bg;
    FImageLoader fImageLoader;

    /**
     * The fields are set before InitView because it reads urlString, fImageLoader and bg. InitData
     * comes after InitView because it writes into invite_reward_explain.
     */
    public InviteShareQRDialog(Activity context, String url, FImageLoader fImageLoader, String bg) {
        super(context, R.style.MDialog);
        this.context = context;
        this.mApp = Utility.getBaseApplication(context);
        this.urlString = url;
        this.fImageLoader = fImageLoader;
        this.bg = bg;
        setContentView(R.layout.dialog_invte_share_qr);
        initWindow();
        InitView();
        InitData();
    }

    /**
     * @return void
     * @Title: InitData
     * @Description: 初始化数据
     */
    private void InitData() {
        // An empty reward text keeps the layout's own text.
        String registerRewardInfo = mApp.getBaseUserConfig().getRegisterRewardInfo();
        if (!TextUtils.isEmpty(registerRewardInfo))
            invite_reward_explain.setText(registerRewardInfo);
    }

    /**
     * @return void
     * @Title: InitView
     * @Description: 初始化界面
     */
    private void InitView() {
        mBitmap = Utility.createQRImage(context, urlString, 10);
        qrView = findViewById(R.id.qr);
        // The QR bitmap is wrapped in a BitmapDrawable and used as the background of the qr view.
        qrView.setBackgroundDrawable(new BitmapDrawable(mBitmap));
        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        invite_reward_explain = (TextView) findViewById(R.id.invite_reward_explain);
        saveView = findViewById(R.id.save);
        saveView.setOnClickListener(this);

        View bgView = findViewById(R.id.bg);
        // The background loads only when both a loader and a non-empty address are given;
        // otherwise the layout's background stays.
        if (fImageLoader != null && !TextUtils.isEmpty(bg)) {
            fImageLoader.display(bgView, bg);
        }
    }

    /**
     * @return void
     * @Title: initWindow
     * @Description: 初始化window
     */
    private void initWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(backView)) {
            dismiss();
        } else if (v.equals(saveView)) {
            File rootFile = null;
            try {
                // If looking up DCIM throws, or the folder is null or missing, the download folder
                // from FileUtils is used instead.
                rootFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (rootFile == null || !rootFile.exists())
                rootFile = FileUtils.getDownloadFile(context);
            // The file name is fixed, so each save writes to the same path.
            File mFile = new File(rootFile, "qr.jpg");
            FileUtils.saveBtpToFile(context, mBitmap, mFile.getAbsolutePath(), 100);
            try {
                this.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri
                        .parse("file://" + mFile.getPath())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Utility.toastGolbalMsg(context, "保存成功");
        }
    }
}
