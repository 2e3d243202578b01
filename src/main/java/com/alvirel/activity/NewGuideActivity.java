/*
 * Runs a four-step first-launch guide in which each step has an image view, a tappable "next" area
 * and a container layout, and only the current step's container is shown. onCreate wires the
 * views, sizes the tap areas and starts at step 0. onClick moves through the steps by calling
 * setStep, which stores mGuideStep and loads that step's asset image. The visible container
 * changes in showStepView only when the image load completes, so a failed load leaves it
 * unchanged. Leaving the guide goes through CloseWindow.
 */
package com.alvirel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.activity.GuideActivity;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

/**
 * 新的引导页面activity
 */

public class NewGuideActivity extends BaseActivity implements View.OnClickListener {

    ImageView guide_first_image;
    View guide_first_next;

    ImageView guide_second_image;
    View guide_second_next;

    ImageView guide_third_image;
    View guide_third_next;

    ImageView guide_fourth_image;
    View guide_fourth_next;

    View guide_close;

    /**
     * Containers for steps 0 to 3, indexed by step number and filled in onCreate from ids named
     * guide_item0_lay to guide_item3_lay.
     */
    View[] viewLays;
    /**
     * Current step, 0 to 3. showStepView reads it when an image finishes loading, not when that
     * load was requested.
     */
    int mGuideStep = 0;

    FImageLoader fImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide_new);

        guide_first_image = (ImageView) findViewById(R.id.guide_first_image);
        guide_first_next = findViewById(R.id.guide_first_next);
        guide_first_next.setOnClickListener(this);

        guide_second_image = (ImageView) findViewById(R.id.guide_second_image);
        guide_second_next = findViewById(R.id.guide_second_next);
        guide_second_next.setOnClickListener(this);

        guide_third_image = (ImageView) findViewById(R.id.guide_third_image);
        guide_third_next = findViewById(R.id.guide_third_next);
        guide_third_next.setOnClickListener(this);

        guide_fourth_image = (ImageView) findViewById(R.id.guide_fourth_image);
        guide_fourth_next = findViewById(R.id.guide_fourth_next);
        guide_fourth_next.setOnClickListener(this);

        guide_close = findViewById(R.id.guide_close);
        guide_close.setOnClickListener(this);

        int[] screenSizes = DeviceUtils.getScreenSize(this);

        if (screenSizes != null && screenSizes.length > 1) {
            // Each next area gets half the screen height, e.g. a 1920-pixel-tall screen gives 960.
            // When the size array is null or has fewer than two entries, the inflated heights are
            // kept.
            int height = screenSizes[1] / 2;

            ViewGroup.LayoutParams lp = guide_first_next.getLayoutParams();
            lp.height = height;
            guide_first_next.setLayoutParams(lp);

             lp = guide_second_next.getLayoutParams();
            lp.height = height;
            guide_second_next.setLayoutParams(lp);

            lp = guide_third_next.getLayoutParams();
            lp.height = height;
            guide_third_next.setLayoutParams(lp);

            lp = guide_fourth_next.getLayoutParams();
            lp.height = height;
            guide_fourth_next.setLayoutParams(lp);
        }

        viewLays = new View[4];
        for (int i = 0; i < viewLays.length; i++) {
            // Ids are looked up by name at runtime, so the layout has to define guide_item0_lay
            // through guide_item3_lay for every slot to hold a view.
            int resId = getResources().getIdentifier("guide_item" + i + "_lay", "id",
                    getPackageName());
            View itemView = findViewById(resId);
            viewLays[i] = itemView;
        }

        // The loader is created before setStep because the first image load starts right away.
        fImageLoader = new FImageLoader(this);
        setStep(0,"assets/guide_first_new.png");
    }

    @Override
    public void onClick(View v) {
        // Each next area moves to the following step and its image, and the fourth one leaves the
        // guide.
        if (v.equals(guide_first_next)) {
            setStep(1,"assets/guide_second_new.png");
        } else if (v.equals(guide_second_next)) {
            setStep(2,"assets/guide_third_new.png");
        } else if (v.equals(guide_third_next)) {
            setStep(3,"assets/guide_fourth_new.png");
        } else if (v.equals(guide_fourth_next)) {
            CloseWindow();
        } else if (v.equals(guide_close)) {
            // The close view leaves the guide on steps 0 to 2, but on step 3 it restarts the guide
            // from step 0.
            if (mGuideStep != 3) {
                CloseWindow();
            } else {

                setStep(0,"assets/guide_first_new.png");
            }
        }
    }

    /**
     * Stores the step first and then picks that step's image view. A step outside 0 to 3 is stored
     * but loads nothing.
     */
    private void setStep(int step,String imageUrl) {
        this.mGuideStep = step;

        switch (mGuideStep) {
            case 0:
                showGuideImage(guide_first_image,imageUrl);
                break;
            case 1:
                showGuideImage(guide_second_image,imageUrl);
                break;
            case 2:
                showGuideImage(guide_third_image,  imageUrl);
                break;
            case 3:
                showGuideImage(guide_fourth_image,  imageUrl);
                break;
            default:
                break;
        }
    }

    private void showGuideImage(final ImageView imageView, String imageUrl) {

        // Recreates the loader whenever the field is null before loading.
        if (fImageLoader == null) {
            fImageLoader = new FImageLoader(this);
        }

        fImageLoader.display(imageView,  imageUrl, new FImageLoader.BitmapLoadCallBack<View>() {
            @Override
            public void onLoadStarted(View container, String uri) {

            }

            @Override
            public void onLoadCompleted(View container, String uri, Bitmap loadedImage) {
                imageView.setImageBitmap(loadedImage);
                showStepView();
            }

            @Override
            public void onLoadFailed(View container, String uri, Drawable drawable) {
            }
        });
    }

    /**
     * Shows the container whose index equals mGuideStep and hides the others with GONE, so they
     * take no layout space.
     */
    private void showStepView() {
        for (int i = 0; i < viewLays.length; i++) {

            if (mGuideStep == i) {
                viewLays[i].setVisibility(View.VISIBLE);
            } else {
                viewLays[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the loader before the base class teardown runs.
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
        }
        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
    private void CloseWindow() {
        // The first-launch flag is cleared whatever the version check below returns.
        mApplication.getBaseSystemConfig().setFirstLaunch(false);
        // Only when isNewVersionApp returns true does this log the transition, open
        // MainSlidMenuActivity and finish the guide.
        if (Utility.isNewVersionApp(this)) {
            Utility.statistics(NewGuideActivity.this, GuideActivity.class.getSimpleName(), MainSlidMenuActivity.class.getSimpleName(), "ToMainSlidMenuActivity");
            startActivity(new Intent(NewGuideActivity.this, MainSlidMenuActivity.class));
            finish();
        }
    }
}
