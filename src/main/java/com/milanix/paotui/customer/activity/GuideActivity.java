/*
 * Walks a first-launch user through a guide of up to three image steps, then opens the main
 * screen. Step 0 shows the main guide image. The buy, send and get buttons move to step 1 with a
 * matching image, and the next button moves to step 2. The close button returns from step 2 to
 * step 0 and otherwise leaves the guide. setStep records the step at once but swaps the visible
 * layers only after the image loader delivers a bitmap. Leaving goes through CloseWindow, which
 * clears the first-launch flag and starts one of two main activities depending on
 * Utility.isNewVersionApp.
 */
package com.milanix.paotui.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alvirel.activity.MainSlidMenuActivity;
import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.Utility;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in onCreate before initView so that the first image can be requested there, and
     * released in onDestroy.
     */
    private FImageLoader fImageLoader;
    View firstIndexView;
    ImageView secondIndexView;
    ImageView third_index;
    View second_index_parent;
    View third_index_parent;
    View third_tv_next;
    View view_close;
    View tv_qu;
    View tv_buy;
    View tv_send;
    View tv_next;
    View tv_pai;
    private Context mContext;
    private BaseApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = GuideActivity.this;
        fImageLoader = new FImageLoader(this);
        app = (BaseApplication) getApplication();
        setContentView(R.layout.activity_teach);
        initView();
        setStep(0, "");

    }

    private void initView() {
        firstIndexView = findViewById(R.id.first_index);
        // The main guide image is requested only here; step 0 later just toggles visibility and
        // never reloads it.
        if (fImageLoader != null) {
            fImageLoader.display(firstIndexView,
                    "assets/guide_main.png");
        }
        second_index_parent = findViewById(R.id.second_index_parent);
        secondIndexView = (ImageView) findViewById(R.id.second_index);
        third_index_parent = findViewById(R.id.third_index_parent);
        third_index = (ImageView) findViewById(R.id.third_index);
        third_tv_next = findViewById(R.id.third_tv_next);
        third_tv_next.setOnClickListener(this);
        tv_qu = findViewById(R.id.tv_qu);
        tv_qu.setOnClickListener(this);
        tv_buy = findViewById(R.id.tv_buy);
        tv_buy.setOnClickListener(this);
        tv_send = findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);
        tv_next = findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        view_close = findViewById(R.id.close);
        view_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // Close from step 0 or step 1 leaves the guide directly; only step 2 goes back to
                // the main image.
                if (step == 2) {
                    setStep(0, "");
                } else {
                    CloseWindow();
                }
                break;
            case R.id.tv_buy:
                // The three buttons all lead to step 1 and differ only in the image loaded into
                // secondIndexView.
                setStep(1, "assets/guide_buy.png");
                break;
            case R.id.tv_send:
                setStep(1, "assets/guide_send.png");
                break;
            case R.id.tv_qu:
                setStep(1, "assets/guide_get.png");
                break;
            case R.id.tv_next:
                setStep(2, "assets/guide_wait_grab.png");
                break;
            case R.id.third_tv_next:
                // The next button on the last step ends the guide the same way close does from
                // steps 0 and 1.
                CloseWindow();
                break;

            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Back calls the application's exit before the default handling, so leaving this way
        // neither opens the main screen nor clears the first-launch flag.
        app.exit();
        super.onBackPressed();

    }

    /**
     * Current step, 0 to 2, read by onClick to decide what close does; setStep sets it before any
     * image has loaded.
     */
    int step = 0;

    private void setStep(final int i, String url) {
        // The step changes even if its image never arrives. For example, after tapping next and
        // then close quickly, step is 2 and close returns to step 0 although step 2 was never
        // shown.
        step = i;
        // Step 0 needs no load, so url is ignored and the layers switch immediately.
        if (i == 0) {
            firstIndexView.setVisibility(View.VISIBLE);
            second_index_parent.setVisibility(View.GONE);
            third_index_parent.setVisibility(View.GONE);
        } else if (i == 1) {
            if (fImageLoader != null) {
                fImageLoader.display(secondIndexView, url,
                        new FImageLoader.BitmapLoadCallBack<View>() {

                            @Override
                            public void onLoadStarted(View arg0, String arg1) {

                            }

                            @Override
                            public void onLoadFailed(View arg0, String arg1,
                                                     Drawable drawable) {

                            }

                            @Override
                            public void onLoadCompleted(View arg0, String arg1,
                                                        Bitmap bitmap) {
                                secondIndexView.setImageBitmap(bitmap);
                                // Showing this layer and hiding the other two keeps exactly one
                                // layer visible.
                                second_index_parent.setVisibility(View.VISIBLE);
                                firstIndexView.setVisibility(View.GONE);
                                third_index_parent.setVisibility(View.GONE);
                            }
                        });
            }
        } else if (i == 2) {
            if (fImageLoader != null) {

                fImageLoader.display(third_index, url,
                        new FImageLoader.BitmapLoadCallBack<View>() {

                            @Override
                            public void onLoadStarted(View arg0, String arg1) {

                            }

                            @Override
                            public void onLoadFailed(View arg0, String arg1,
                                                     Drawable drawable) {

                            }

                            @Override
                            public void onLoadCompleted(View arg0, String arg1,
                                                        Bitmap bitmap) {
                                third_index.setImageBitmap(bitmap);
                                third_index_parent.setVisibility(View.VISIBLE);
                                firstIndexView.setVisibility(View.GONE);
                                second_index_parent.setVisibility(View.GONE);
                            }
                        });
            }

        }
    }


    /***
     * 关闭窗口
     */
    private void CloseWindow() {
        // The first-launch flag is cleared on every exit through this method, before either main
        // activity starts.
        mApplication.getBaseSystemConfig().setFirstLaunch(false);
        // A true result starts MainSlidMenuActivity and a false one starts
        // MainSlidingMenuActivity; each path logs a statistic naming its target first.
        if (Utility.isNewVersionApp(mContext)) {
            Utility.statistics(mContext, GuideActivity.class.getSimpleName(), MainSlidMenuActivity.class.getSimpleName(), "ToMainSlidMenuActivity");
            startActivity(new Intent(mContext, MainSlidMenuActivity.class));
            // finish removes the guide, so pressing back on the main screen does not return to it.
            finish();
        } else {
            Utility.statistics(mContext, GuideActivity.class.getSimpleName(), MainSlidingMenuActivity.class.getSimpleName(), "ToMainSlidingMenuActivity");
            startActivity(new Intent(mContext, MainSlidingMenuActivity.class));
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        // Releases the image loader created in onCreate before the activity goes away.
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
        }
        super.onDestroy();
    }
}
