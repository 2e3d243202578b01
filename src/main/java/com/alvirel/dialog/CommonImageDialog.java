/*
 * Image dialog that sizes its window to a fixed fraction of the screen width. It loads one picture
 * through FImageLoader and shows zero, one or two action buttons from a ShareFreeButtonModel
 * array. Each visible button carries a tag map holding its type and URL. A click reads that map
 * back and forwards both values to the registered ButtonClickListener. InitData must be called
 * after construction to fill the image and the buttons.
 */
package com.alvirel.dialog;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.photoselector.util.CommonUtils;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.OrderModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片对话框
 */
public class CommonImageDialog extends BaseDialog implements View.OnClickListener
{

    private ImageView dialog_image;
    private TextView button_left, button_right;


    private int width;


    public CommonImageDialog(Activity context)
    {
        super(context);
        setContentView(R.layout.dialog_common_image);
        // Width is 0.8133 of the screen width in pixels, truncated by the int cast; for example,
        // 1080 px gives 878 px.
        width = (int) (CommonUtils.getWidthPixels(context) * 0.8133);
        InitWindow();
        InitView();

    }

    private void InitWindow()
    {
        Window window = getWindow();
        // getWindow() may return null, so the width is applied only when a window exists; tapping
        // outside cancels the dialog either way.
        if (window != null)
        {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            window.setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
    }

    private void InitView()
    {
        dialog_image = (ImageView) findViewById(R.id.dialog_image);

        button_left = (TextView) findViewById(R.id.button_left);
        button_left.setOnClickListener(this);
        button_right = (TextView) findViewById(R.id.button_right);
        button_right.setOnClickListener(this);
    }

    /** 初始化数据 */
    public void InitData(FImageLoader mFImageLoader, String picUrl, OrderModel.ShareFreeButtonModel[] buttons)
    {
        // With a null loader the image stays as the layout defines it; with null buttons both
        // buttons keep their layout state and get no tags.
        if (mFImageLoader != null)
        {
            mFImageLoader.setBitmapConfig();
            mFImageLoader.display((dialog_image), picUrl);
        }

        if (buttons != null)
            InitButton(buttons);
    }

    private void InitButton(OrderModel.ShareFreeButtonModel[] buttons)
    {

        // One entry fills the right button and hides the left; two or more fill left then right,
        // and entries past the second are ignored; an empty array hides both.
        if (buttons.length == 1)
        {
            buttonView(button_left, false, "", 0, "");
            buttonView(button_right, true, buttons[0].getButtonTitle(), buttons[0].getButtonType(),
                       buttons[0].getActivityUrl());
        }
        else if (buttons.length > 1)
        {
            buttonView(button_left, true, buttons[0].getButtonTitle(), buttons[0].getButtonType(),
                       buttons[0].getActivityUrl());
            buttonView(button_right, true, buttons[1].getButtonTitle(), buttons[1].getButtonType(),
                       buttons[1].getActivityUrl());
        }
        else
        {
            buttonView(button_left, false, "", 0, "");
            buttonView(button_right, false, "", 0, "");
        }
    }

    private void buttonView(TextView button, boolean isOpen, String Str, int buttonType, String activityUrl)
    {
        if (isOpen)
        {
            button.setVisibility(View.VISIBLE);
            button.setText(Str);
            // The type is stored as a string so one map can hold both values; onClick reads them
            // back under the same keys.
            Map<String, String> tag = new HashMap<String, String>();
            tag.put("BUTTONTYPE", String.valueOf(buttonType));
            tag.put("ACTIVITYURL", activityUrl);
            button.setTag(tag);
        }
        else
            button.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v)
    {
        // A button that was never given a tag yields null here, and its click is ignored.
        Map<String, String> tag = (Map<String, String>) v.getTag();

        if (mButtonClickListener != null && tag != null)
        {
            // If BUTTONTYPE is missing or not a number, the exception is caught and the type stays
            // 0, while the URL is still forwarded.
            int buttonType = 0;
            try
            {
                buttonType = Integer.parseInt(tag.get("BUTTONTYPE"));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            mButtonClickListener.onButtonClick(buttonType, tag.get("ACTIVITYURL"));
        }
    }


    private ButtonClickListener mButtonClickListener;

    public void setButtonClickListener(ButtonClickListener mButtonClickListener)
    {
        this.mButtonClickListener = mButtonClickListener;
    }

    public static interface ButtonClickListener
    {

        void onButtonClick(int buttonType, String activityUrl);
    }

}
