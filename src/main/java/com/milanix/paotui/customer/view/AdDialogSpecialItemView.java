/*
 * Builds an ad layout from an AdDialogItemInfo: an optional center-cropped background picture with
 * clickable button pictures placed over it at percentage positions. Callers set the image loader
 * and the dialog width and height before calling updateView, because it reads them while creating
 * the children. Each call clears and rebuilds all children. A button click looks up its list entry
 * and passes that entry's activity URL to the registered listener.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.model.AdDialogBtnInfo;
import com.milanix.paotui.customer.model.AdDialogItemInfo;

import finals.color.ColorImageView;

import java.util.List;

public class AdDialogSpecialItemView extends FrameLayout implements View.OnClickListener {

    DialogADbar.onDialogAdbarItemClick onDialogAdbarItemClick;
    /**
     * Divisor for button geometry, so sizes and offsets in the button info act as percentages of
     * the dialog width and height.
     */
    private final int mBaseNum = 100;

    private Context mContext;

    private AdDialogItemInfo mItemInfo;

    private int mDialogWidth;
    private int mDialogHeight;

    private FImageLoader fImageLoader;

    private List<AdDialogBtnInfo> mBtnLists;

    public AdDialogSpecialItemView(Context context) {
        this(context, null);
    }

    public AdDialogSpecialItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void updateView(AdDialogItemInfo itemInfo) {

        removeAllViews();

        mItemInfo = itemInfo;

        // The background is added before the buttons so that the buttons are drawn on top of it in
        // this FrameLayout.
        addBgView();
        addBtnView();
    }

    private void addBgView() {
        if (null == mItemInfo || TextUtils.isEmpty(mItemInfo.getTitlePic()))
            return;
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        ImageView bgView = new ImageView(mContext);
        bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        addView(bgView, params);

        if (null != fImageLoader)
            fImageLoader.display(bgView, mItemInfo.getTitlePic());
    }

    private void addBtnView() {
        if (null == mItemInfo)
            return;

        mBtnLists = mItemInfo.getBtnLists();

        if (null != mBtnLists && mBtnLists.size() > 0) {

            AdDialogBtnInfo btnInfo = null;

            for (int i = 0; i < mBtnLists.size(); i++) {
                btnInfo = mBtnLists.get(i);

                // Entries with a zero width, a zero height or no picture get no view, but i still
                // advances, so tags stay equal to positions in mBtnLists rather than to view
                // order.
                if (0 == btnInfo.getWidth() || 0 == btnInfo.getHeight()
                        || TextUtils.isEmpty(btnInfo.getButtonPic()))
                    continue;

                int width = (int) (btnInfo.getWidth() / mBaseNum * mDialogWidth);
                int height = (int) (btnInfo.getHeight() / mBaseNum * mDialogHeight);

                LayoutParams params = new LayoutParams(width, height);

                // The sign of X picks the anchoring edge. For X = -10 and a dialog width of 600, x
                // is 10 and the margin is 60; since x differs from X, the button sits 60 px from
                // the right edge. A zero or positive X measures from the left.
                float x = Math.abs(btnInfo.getX());
                int XMargin = (int) (x / mBaseNum * mDialogWidth);

                if (x != btnInfo.getX()) {
                    params.gravity = Gravity.RIGHT;
                    params.rightMargin = XMargin;
                } else {
                    params.gravity = Gravity.LEFT;
                    params.leftMargin = XMargin;
                }

                // Y follows the same rule vertically: a negative value anchors to the bottom,
                // otherwise to the top, and the result is OR-ed onto the horizontal gravity.
                float y = Math.abs(btnInfo.getY());
                int YMargin = (int) (y / mBaseNum * mDialogHeight);

                if (y != btnInfo.getY()) {
                    params.gravity = params.gravity | Gravity.BOTTOM;
                    params.bottomMargin = YMargin;
                } else {
                    params.gravity = params.gravity | Gravity.TOP;
                    params.topMargin = YMargin;
                }

                ColorImageView btnView = new ColorImageView(mContext);
                btnView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                btnView.setOnClickListener(this);
                // onClick reads this index back.
                btnView.setTag(i);

                addView(btnView, params);

                if (null != fImageLoader)
                    fImageLoader.display(btnView, btnInfo.getButtonPic());
            }
        }
    }

    public void setSelfFImageLoader(FImageLoader fImageLoader) {
        this.fImageLoader = fImageLoader;
    }

    public void setDialogWidth(int mDialogWidth) {
        this.mDialogWidth = mDialogWidth;
    }

    public void setDialogHeight(int mDialogHeight) {
        this.mDialogHeight = mDialogHeight;
    }

    public void onClick(View v) {
        int index = -1;
        // A tag that is not an Integer throws here, which leaves index at -1 so the click is
        // ignored.
        try {
            index = (Integer) v.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only in-range indexes reach the listener. The URL goes out with two empty strings, and
        // nothing happens when no listener is set.
        if (index != -1 && index < mBtnLists.size()) {
            AdDialogBtnInfo item = mBtnLists.get(index);

            String urlString = item.getActivityUrl();
            if (onDialogAdbarItemClick != null)
                onDialogAdbarItemClick.DoActions(urlString, "", "");
        }
    }

    public void setOnDialogAdbarItemClick(DialogADbar.onDialogAdbarItemClick onDialogAdbarItemClick) {
        this.onDialogAdbarItemClick = onDialogAdbarItemClick;
    }

}
