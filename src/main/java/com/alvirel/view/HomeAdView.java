/*
 * Shows a one-row ad banner: a left icon, a description line and a right arrow inflated from a
 * layout. updateAdView loads the icon through an image loader that is created on first use. It
 * sets or clears the description and stores the activity URL that getActivityUrl returns.
 * onDestroy releases the loader, and a later update creates a new one.
 */
package com.alvirel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.Utility;

public class HomeAdView extends LinearLayout {
    private Context mContext;

    /**
     * Starts true and is set false by updateAdView; nothing in this class reads it.
     */
    boolean isEmpty = true;
    String ActivityUrl;
    View ad_left_icon;
    TextView ad_middle_content;
    View ad_arrow_right;

    FImageLoader mFImageLoader;

    public HomeAdView(Context context) {
        super(context);
        initView(context);
    }

    public HomeAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.view_home_ad, null);
        ad_left_icon = rootView.findViewById(R.id.ad_left_icon);
        ad_middle_content = (TextView) rootView.findViewById(R.id.ad_middle_content);
        ad_arrow_right = rootView.findViewById(R.id.ad_arrow_right);
        // The layout is inflated without a parent, so the MATCH_PARENT size given to addView sets
        // its layout params.
        addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (isInEditMode()) {

        }
    }

    public String getActivityUrl() {
        return ActivityUrl;
    }

    public void updateAdView(String TitlePic, String ActivityUrl, String Description) {
        setEmpty(false);
        this.ActivityUrl = ActivityUrl;
        if (ad_left_icon != null) {
            getFImageLoader().display(ad_left_icon, TitlePic);
        }
        if (ad_middle_content != null) {
            // The description is passed to Utility.setNewText with the value Utility.getCount
            // returns for the "{" and "}" markers, 12sp text and the color resource. A blank
            // description sets empty text, so the previous ad's text is not left behind.
            if (!TextUtils.isEmpty(Description)) {
                Utility.setNewText(mContext, ad_middle_content, Description,
                        (Utility.getCount(Description, "{", "}")),
                        getResources().getDimensionPixelSize(R.dimen.content_12sp), R.color.color_ee4324, 0);
            } else {
                ad_middle_content.setText("");
            }
        }
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    /**
     * The same default drawable is shown while an image loads and when it fails.
     */
    private FImageLoader getFImageLoader() {
        if (mFImageLoader == null) {
            mFImageLoader = new FImageLoader(mContext);
            mFImageLoader.configDefaultLoadFailedImage(R.drawable.icon_home_ad_defult);
            mFImageLoader.configDefaultLoadingImage(R.drawable.icon_home_ad_defult);
        }
        return mFImageLoader;
    }


    public void onDestroy() {
        if (mFImageLoader != null) {
            // Set to null so a later updateAdView builds a fresh loader instead of using the
            // released one.
            mFImageLoader.onDestroy();
            mFImageLoader = null;
        }
    }
}
