/*
 * Lays out red-packet theme cards in a horizontal strip, keeps exactly one card marked selected
 * and reports each choice through ThemeSelectedListener. UpdateData rebuilds every card into one
 * horizontal LinearLayout. It records the index of a theme whose money is zero as the user-defined
 * entry, then selects the first card. Card i matches theme i only while the list holds no null
 * items, because a null item is skipped in mViews but kept in mThemeLists. The listener's boolean
 * is true for a tap and false for a selection made in code, and the listener must be set before
 * UpdateData to hear the initial selection.
 */
package com.alvirel.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.bean.RedPacketThemeBean;
import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.R;

import java.util.ArrayList;
import java.util.List;

public class RedPackScrollView extends HorizontalScrollView implements View.OnClickListener {
    List<View> mViews;
    List<RedPacketThemeBean> mThemeLists;
    Context mContext;
    private FImageLoader mFImageLoader;
    private ThemeSelectedListener selectedListener;
    /**
     * Index of the last theme whose money is zero or fails to parse, or -1 when there is none.
     * Every UpdateData resets it.
     */
    public int userDefinedPostion = -1;

    public RedPackScrollView(Context context) {
        this(context, null);
    }

    public RedPackScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitData(context);
    }

    private void InitData(Context context) {
        mContext = context;
        mViews = new ArrayList<View>();
        mThemeLists = new ArrayList<RedPacketThemeBean>();
        // Layout-editor preview only: five placeholder themes so the strip is not empty.
        if (isInEditMode()) {
            List<RedPacketThemeBean> lists = new ArrayList<>();
            lists.add(new RedPacketThemeBean(0, "普通红包", "", "", ""));
            lists.add(new RedPacketThemeBean(0, "普通红包", "", "", ""));
            lists.add(new RedPacketThemeBean(0, "普通红包", "", "", ""));
            lists.add(new RedPacketThemeBean(0, "普通红包", "", "", ""));
            lists.add(new RedPacketThemeBean(0, "普通红包", "", "", ""));
            UpdateData(lists);
        }
    }

    public void UpdateData(List<RedPacketThemeBean> lists) {
        // Cards and the user-defined index are cleared before the empty check, so a null or empty
        // list leaves an empty strip. In that case mThemeLists still holds the previous themes.
        removeAllViews();
        mViews.clear();
        userDefinedPostion = -1;
        if (lists == null || lists.size() == 0) {
            return;
        }
        mThemeLists.clear();
        mThemeLists.addAll(lists);
        LinearLayout linear = new LinearLayout(mContext);
        linear.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < mThemeLists.size(); i++) {
            // Inflated without a parent; the WRAP_CONTENT params passed to addView below set its
            // size.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_red_pack, null);
            ImageView red_pack_img = (ImageView) itemView.findViewById(R.id.red_pack_img);
            TextView red_pack_title = (TextView) itemView.findViewById(R.id.red_pack_title);
            RedPacketThemeBean item = mThemeLists.get(i);
            if (item == null) continue;
            double money = 0;
            try {
                money = Double.parseDouble(item.getMoney());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A parse failure leaves money at 0, so it also marks the user-defined entry. When
            // several themes qualify, the last one wins.
            if (money == 0) {
                userDefinedPostion = i;
            }
            // The title shows the theme name but depends on the note being non-blank. getNote and
            // getBackgroundImg are trimmed, so they must not return null.
            if (!TextUtils.isEmpty(item.getNote().trim())) {
                red_pack_title.setText(item.getThemeName());
                red_pack_title.setVisibility(VISIBLE);
            }
            if (!TextUtils.isEmpty(item.getBackgroundImg().trim())) {
                // With no image loader set, a theme with a background image keeps the image from
                // the item layout.
                if (mFImageLoader != null) {
                    mFImageLoader.display(red_pack_img, item.getBackgroundImg());
                }
            } else {
                red_pack_img.setImageResource(R.drawable.red_packet_theme_pic);
            }
            itemView.setOnClickListener(this);
            mViews.add(itemView);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linear.addView(itemView, params);
        }
        // The new cards are all unselected, so card 0 becomes selected and an already-set listener
        // receives the first theme with false.
        selectedItem(0, false);
        ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(linear, linearParams);
    }

    @Override
    public void onClick(View v) {
        // Tapping the card that is already selected does nothing. Otherwise the tapped card is
        // found in mViews and becomes the only selected one.
        if (!v.isSelected()) {
            int position = -1;
            for (int i = 0; i < mViews.size(); i++) {
                if (v.equals(mViews.get(i))) {
                    position = i;
                    mViews.get(i).setSelected(true);
                } else {
                    mViews.get(i).setSelected(false);
                }
            }
            // A tap reports true, which separates it from selections made through selectedItem.
            if (position >= 0 && position < mThemeLists.size()
                    && selectedListener != null) {
                selectedListener.onItemSelected(mThemeLists.get(position), true);
            }
        }
    }

    /**
     * Positions outside the card list are ignored. The listener hears false, and only when the
     * selection actually changes.
     */
    public void selectedItem(int position, boolean isNeedScroll) {
        if (position < 0 || position >= mViews.size()) return;
        if (!mViews.get(position).isSelected()) {
            for (int i = 0; i < mViews.size(); i++) {
                if (i == position) {
                    mViews.get(i).setSelected(true);
                } else {
                    mViews.get(i).setSelected(false);
                }
            }
            if (selectedListener != null && position < mThemeLists.size()) {
                selectedListener.onItemSelected(mThemeLists.get(position), false);
            }
        }
        int width = getWidth();
        //第一个Item的宽度
        int itemWidth = mViews.get(0).getWidth();
        //当前的滑动位置
        int scrollX = getScrollX();
    }

    /**
     * Linear scan for the first selected card; returns -1 when the strip is empty or nothing is
     * selected.
     */
    public int getSelectedPosition() {
        for (int i = 0; i < mViews.size(); i++) {
            if (mViews.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True only when a user-defined entry exists and it is the card currently selected.
     */
    public boolean isSelectedUserDefinedModel() {
        return mViews.size() > 0 && userDefinedPostion >= 0 && userDefinedPostion == getSelectedPosition();
    }

    /**
     * Goes through selectedItem, so the listener is told with false.
     */
    public void SelectUserDefinedModel() {
        if (userDefinedPostion >= 0) {
            selectedItem(userDefinedPostion, true);
        }
    }

    public interface ThemeSelectedListener {
        void onItemSelected(RedPacketThemeBean bean, boolean isCheckType);
    }

    public void setFImageLoader(FImageLoader mFImageLoader) {
        this.mFImageLoader = mFImageLoader;
    }

    public void setThemeSelectedListener(ThemeSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }
}
