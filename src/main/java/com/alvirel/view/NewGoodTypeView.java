/*
 * Builds a horizontally scrolling row of item views from a list of QuickOperationModel and keeps
 * one of them marked selected. updateView rebuilds the row and selects an item by id. A tap runs
 * the view-based setSelect. Each item shows its model's icon when selected and its unselected icon
 * otherwise, loaded through a lazily created FImageLoader that shares one display config. The
 * listener hears about programmatic selection with isClick false and about taps with isClick true.
 * onDestory releases the loader, and a later icon load creates a fresh one.
 */
package com.alvirel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.QuickOperationModel;

import java.util.ArrayList;
import java.util.List;

public class NewGoodTypeView extends FrameLayout implements View.OnClickListener {
    /**
     * Copy of the list last passed to updateView. Position i here matches Operations[i] and
     * OperationImages[i], and both setSelect overloads rely on that alignment.
     */
    private List<QuickOperationModel> operationList = new ArrayList<>();
    private Context mContext;
    private HorizontalScrollView hScrollView;
    /**
     * Item root views by position, rebuilt on each non-empty updateView and null before the first
     * one.
     */
    private View[] Operations;
    private View[] OperationImages;
    /**
     * Shared by every icon load: ARGB_8888 bitmaps, shown at original size.
     */
    private FImageLoader.FBitmapDisplayConfig mBitmapDisplayConfig;
    private OnGoodTypeSelectListener onGoodTypeSelectListener;


    public NewGoodTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    private void initData(Context context) {
        // In the layout editor nothing is set up, so mContext and the display config stay null
        // there.
        if (!isInEditMode()) {
            mContext = context;
            mBitmapDisplayConfig = new FImageLoader.FBitmapDisplayConfig();
            mBitmapDisplayConfig.setBitmapConfig(Bitmap.Config.ARGB_8888);
            mBitmapDisplayConfig.setShowOriginal(true);
            setHorizontalFadingEdgeEnabled(false);
        }
    }

    private FImageLoader fImageLoader;

    /**
     * Created on first use, and created again after onDestory has set the field to null.
     */
    private FImageLoader getFImageLoader() {
        if (fImageLoader == null) {
            fImageLoader = new FImageLoader(mContext);
        }
        return fImageLoader;
    }

    /**
     * The row is cleared first, so a null or empty list leaves the view empty. QuickOperationsID
     * chooses the initial selection; with ids a, b and c, passing b selects position 1, while an
     * empty or unmatched id selects position 0.
     */
    public void updateView(List<QuickOperationModel> list, String QuickOperationsID) {
        removeAllViews();
        operationList.clear();
        if (list != null && list.size() > 0) {
            operationList.addAll(list);

            Operations = new View[operationList.size()];
            OperationImages = new View[operationList.size()];
            int currentIndex = 0;


            hScrollView = new HorizontalScrollView(mContext);
            hScrollView.setHorizontalScrollBarEnabled(false);
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);


            FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            for (int i = 0; i < operationList.size(); i++) {
                final QuickOperationModel model = list.get(i);
                // Inflated without a parent, so the item layout's own root size is ignored and
                // itemParams (wrap content) applies when it is added.
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_goodtype_item, null);
                itemView.setOnClickListener(this);
                ImageView operations_iv = (ImageView) itemView.findViewById(R.id.operations_iv);
                TextView operations_tv = (TextView) itemView.findViewById(R.id.operations_tv);
                if (model != null) {

                    operations_tv.setText(model.getTitle());


                    // An empty id resets the choice to 0 on every pass. If several models carry
                    // the id, the last match wins. A null model still gets a view but never
                    // becomes the choice.
                    if (TextUtils.isEmpty(QuickOperationsID)) {
                        currentIndex = 0;
                    } else if (QuickOperationsID.equals(model.getQuickOperationsID())) {
                        currentIndex = i;
                    }

                }
                linearLayout.addView(itemView, itemParams);
                Operations[i] = itemView;
                OperationImages[i] = operations_iv;
            }
            hScrollView.addView(linearLayout, params);
            addView(hScrollView, params);

            // Runs after all items are attached, so the chosen item loads its selected icon and
            // the listener fires with isClick false.
            setSelect(currentIndex);
        }


    }


    @Override
    public void onClick(View v) {
        setSelect(v);

    }

    /**
     * Every item is set to selected or unselected and its icon swapped accordingly. Only the item
     * at index fires the listener, and an index outside the array leaves all items unselected.
     */
    private void setSelect(int index) {
        // Marks this container selected before the items are set, as doing so passes the state to
        // every child; nothing in this class ever clears it.
        if (index >= 0 && index < Operations.length) {
            setSelected(true);
        }
        for (int i = 0; i < Operations.length; i++) {
            View currentView = Operations[i];
            View imageView = OperationImages[i];
            if (currentView != null) {
                final QuickOperationModel model = operationList.get(i);
                if (i == index) {
                    currentView.setSelected(true);
                    if (!TextUtils.isEmpty(model.getIcon())) {
                        getFImageLoader().display(imageView, model.getIcon(), mBitmapDisplayConfig, null);
                    }
                    if (onGoodTypeSelectListener != null) {
                        onGoodTypeSelectListener.onGoodTypeSelect(model, false);
                    }
                } else {
                    currentView.setSelected(false);
                    if (!TextUtils.isEmpty(model.getUnSelectedIcon())) {
                        getFImageLoader().display(imageView, model.getUnSelectedIcon(), mBitmapDisplayConfig, null);
                    }
                }
            } else {
                Log.e("Finals", "currentView 为空");
            }
        }
    }

    /**
     * Unlike the index overload, only items that are currently selected are reset, so untouched
     * items keep their icon without a reload. Tapping the already selected item reloads its icon
     * and fires the listener again.
     */
    private void setSelect(View selectView) {

        for (int i = 0; i < Operations.length; i++) {
            final View currentView = Operations[i];
            View imageView = OperationImages[i];
            final QuickOperationModel model = operationList.get(i);
            if (currentView != null) {
                if (currentView == selectView) {
                    currentView.setSelected(true);
                    // Marks the container as selected, which is never undone here.
                    setSelected(true);
                    if (!TextUtils.isEmpty(model.getIcon())) {

                        getFImageLoader().display(imageView, model.getIcon(), mBitmapDisplayConfig, null);
                    }
                    if (onGoodTypeSelectListener != null) {
                        onGoodTypeSelectListener.onGoodTypeSelect(model, true);
                    }
                } else {
                    if (currentView.isSelected()) {
                        currentView.setSelected(false);
                        if (!TextUtils.isEmpty(model.getUnSelectedIcon())) {
                            getFImageLoader().display(imageView, model.getUnSelectedIcon(), mBitmapDisplayConfig, null);

                        }

                    }
                }
            } else {
                Log.e("Finals", "currentView 为空");
            }
        }
    }


    public void setOnGoodTypeSelectListener(OnGoodTypeSelectListener onGoodTypeSelectListener) {
        this.onGoodTypeSelectListener = onGoodTypeSelectListener;
    }

    /**
     * isClick is true when a tap caused the selection and false when updateView did.
     */
    public interface OnGoodTypeSelectListener {
        void onGoodTypeSelect(QuickOperationModel model, boolean isClick);
    }

    /**
     * Releases the loader. Any later selection builds a new one through getFImageLoader.
     */
    public void onDestory() {
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
        }
        fImageLoader = null;
    }
}
