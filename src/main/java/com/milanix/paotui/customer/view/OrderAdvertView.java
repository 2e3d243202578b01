/*
 * Shows a banner of advert images that pages itself every three seconds, with a row of dot
 * indicators and tap handling. updateView builds one ImageView per advert, loads its picture, sets
 * the pager adapter and starts the timer. run then advances the pager and reposts itself on
 * mHandler, while onPageSelected moves the selected dot and restarts the delay. advertisementList,
 * imageList and page share indices, so a tap or selection at index i maps to advert i and dot i.
 * The owner must call onDestroy to stop the repeating timer and release the image loader.
 */
package com.milanix.paotui.customer.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.model.OrderPageAdvertModel;

import java.util.ArrayList;
import java.util.List;

public class OrderAdvertView extends LinearLayout implements Runnable, View.OnClickListener, ViewPager.OnPageChangeListener {
    ViewPager mViewPager;
    LinearLayout pageNumber;
    ArrayList<ImageView> imageList;
    List<OrderPageAdvertModel> advertisementList;
    Handler mHandler;
    FImageLoader fImageLoader;
    ImageView[] page;
    Activity activity;

    public OrderAdvertView(Context c, AttributeSet attr) {
        super(c, attr, 0);
        InitView(c);
        InitData(c);
    }

    /**
     * Banner height is 0.133 of the display width, e.g. a 1080-pixel-wide display gives (int)
     * 143.64 = 143 pixels. In the layout editor nothing is inflated, which leaves mViewPager null.
     */
    private void InitView(Context context) {
        if (!isInEditMode()) {
            View mAdverView = LayoutInflater.from(context).inflate(R.layout.view_order_advertisement, null);
            mViewPager = (ViewPager) mAdverView.findViewById(R.id.viewpager);
            pageNumber = (LinearLayout) mAdverView.findViewById(R.id.page_number);
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            int height = (int) (wm.getDefaultDisplay().getWidth() * 0.133f);
            LayoutParams mAdvertLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
            addView(mAdverView, mAdvertLayoutParams);
        }
    }

    /**
     * Only an Activity context is kept, since tap handling needs it; with any other context, taps
     * do nothing.
     */
    private void InitData(Context context) {
        if (!isInEditMode()) {
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            mHandler = new Handler();
            imageList = new ArrayList<>();
            fImageLoader = new FImageLoader(context);
        }
    }

    /**
     * New adverts are appended to the existing list rather than replacing it, so adverts from
     * earlier calls stay and all images are rebuilt from the full list. Each image's tag is its
     * list index, which onClick reads back. Errors while building are caught and printed, leaving
     * the banner as far as it got.
     */
    public void updateView(List<OrderPageAdvertModel> mAdvertList) {
        if (advertisementList == null) {
            advertisementList = new ArrayList<>();
        }
        advertisementList.addAll(mAdvertList);
        if (mViewPager != null) {
            try {
                mViewPager.removeAllViews();
                imageList.clear();
                for (int i = 0; i < advertisementList.size(); i++) {
                    ImageView image = new ImageView(getContext());
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setTag(i);
                    image.setOnClickListener(this);
                    if (fImageLoader != null) {
                        fImageLoader.display(image, advertisementList.get(i).getActivityPhotoUrl());
                    }
                    imageList.add(image);

                }
                MyPagerAdapter adapter = new MyPagerAdapter();
                mViewPager.setAdapter(adapter);
                mViewPager.addOnPageChangeListener(this);
                page = new ImageView[advertisementList.size()];
                pageNumberLoad();
                startMove();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dots are built only for two or more adverts; with one or none the row stays empty. The first
     * dot starts selected to match the pager's first page, and each dot is 10 by 10 pixels with
     * 10-pixel side margins.
     */
    private void pageNumberLoad() {
        pageNumber.removeAllViews();
        if (page.length > 1) {
            for (int i = 0; i < page.length; i++) {
                ImageView img = new ImageView(getContext());
                page[i] = img;
                if (i == 0) {
                    page[i].setBackgroundResource(R.drawable.page_selected);
                } else {
                    page[i].setBackgroundResource(R.drawable.page_normal);
                }
                LayoutParams lp = new LayoutParams(
                        new ViewGroup.LayoutParams(10, 10));
                lp.leftMargin = 10;
                lp.rightMargin = 10;
                pageNumber.addView(page[i], lp);
            }
        }
    }


    /**
     * Adapter over imageList that adds and removes the existing ImageViews instead of creating new
     * ones, so each page's key object is the view itself.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Skips positions past the end, since imageList can be cleared and rebuilt while the
            // pager still holds old pages.
            if (imageList.size() > position) {
                container.removeView(imageList.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView currentImageView = imageList.get(position);
            container.addView(currentImageView);
            return currentImageView;
        }
    }

    /**
     * Advances one page and wraps to the start: with 3 images, page 2 goes to (2 + 1) % 3 = 0. It
     * reposts itself every 3000 ms while the list is non-empty.
     */
    public void run() {
        if (advertisementList.size() > 0) {
            int number = mViewPager.getCurrentItem();
            mViewPager.setCurrentItem((number + 1) % imageList.size(), true);
            mHandler.postDelayed(this, 3000);
        }
    }

    private void startMove() {
        if (mHandler != null) {
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, 3000);
        }
    }

    /**
     * The tag set in updateView gives the advert index; if it can't be parsed, the index stays 0.
     */
    public void onClick(View v) {
        int tag = 0;
        try {
            tag = Integer.parseInt(String.valueOf(v.getTag()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity != null) {
            BaseApplication mApp = (BaseApplication) activity.getApplication();
            MainSlidingMenuActivity.DoActions(advertisementList.get(tag).getActivityUrl(), activity, mApp);
        }
    }

    public void onPageScrollStateChanged(int arg0) {

    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Highlights only the dot for the chosen page, then restarts the 3000 ms delay so that a
     * manual swipe gets a full interval before the next automatic advance.
     */
    public void onPageSelected(int arg0) {
        if (arg0 >= imageList.size()) {
            return;
        }
        final int selectItems = arg0;
        for (int i = 0; i < imageList.size(); i++) {
            if (i == selectItems) {
                page[i].setBackgroundResource(R.drawable.page_selected);
            } else {
                page[i].setBackgroundResource(R.drawable.page_normal);
            }
        }
        startMove();
    }


    /**
     * Removing every pending callback on mHandler is what stops the run loop.
     */
    public void onDestroy() {
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
