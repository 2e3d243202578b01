/*
 * Builds a grid of tappable operation items from a list of QuickOperationModel entries and keeps
 * one of them marked selected. UpdateData rebuilds the whole view: it splits the list into rows of
 * a given column count inside a dashed-line container, inflates an item layout chosen by the send
 * type, loads each icon through FImageLoader and stores each item view in Operations at its list
 * index. Operations and operationList share indexes, so setSelect and the getSelectedString
 * methods map a view back to its model by position. Selecting an item, by tap or automatically
 * after a rebuild, is passed to the host activity when it is a FgbQueueAddInfoActivity.
 */
package com.milanix.paotui.customer.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.QuickOperationModel;

import finals.view.FgbDashLineLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class QuickOperationsView extends LinearLayout implements View.OnClickListener {

    /**
     * Host passed to UpdateData; changeGoodsType forwards selections to it only when it is a
     * FgbQueueAddInfoActivity.
     */
    private Activity mAddInfoFragment;
    private Context mContext;
    /**
     * Item views indexed like operationList; null until UpdateData builds a non-empty grid, and
     * set back to null at the start of every rebuild.
     */
    private View[] Operations;
    private FgbDashLineLinearLayout mRootView;

    /**
     * Copy of the list last passed to UpdateData, cleared and refilled on each call so its indexes
     * match Operations.
     */
    List<QuickOperationModel> operationList;
    /**
     * Send type from the last UpdateData call; within UpdateData the argument itself picks the
     * item layouts and whether dash lines are drawn.
     */
    private int mSendType;

    private FImageLoader fImageLoader;


    public QuickOperationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitData(context);
    }

    /**
     * Sets vertical stacking for the row container and creates the empty list, which UpdateData
     * relies on, so the constructor runs it before anything else.
     */
    private void InitData(Context context) {
        setOrientation(VERTICAL);
        operationList = new ArrayList<>();
        mContext = context;
        // The loader is created only outside the layout editor, so in edit mode no icons are
        // loaded and onDestory has nothing to release.
        if (!isInEditMode()) {
            fImageLoader = new FImageLoader(context);
        }
    }

    /**
     * Rebuilds the grid from list with columns items per row, then selects the item whose title
     * equals typeName, or the first item when typeName is empty or matches nothing. That selection
     * is reported to the host with isAutoSelected set to true.
     */
    public void UpdateData(Activity mAddInfoFragment, List<QuickOperationModel> list,
                           int columns, String typeName, int SendType) {
        mSendType = SendType;

        this.mAddInfoFragment = mAddInfoFragment;
        operationList.clear();
        operationList.addAll(list);
        // Old rows and item views are dropped first, so calling this again never duplicates items.
        removeAllViews();
        Operations = null;
        // Nothing is built for an empty list or more than five columns, which leaves Operations
        // null.
        if (this.operationList.size() > 0 && columns <= 5) {
            // Row count is the ceiling of size divided by columns: 7 items in 3 columns give 7 / 3
            // = 2 with remainder 1, so 3 rows.
            int row = operationList.size()
                    / columns;
            if (operationList.size() % columns > 0) {
                row += 1;
            }
            mRootView = new FgbDashLineLinearLayout(getContext());
            mRootView.setOrientation(LinearLayout.VERTICAL);
            mRootView.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
            // Dash lines are drawn only for send types 0, 1, 3 and 5, laid out from the row and
            // column counts.
            if (SendType == 1 || SendType == 5 || SendType == 0 || SendType == 3) {
                mRootView.drawDashLines(row, columns);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            Operations = new View[operationList.size()];
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemParams.weight = 1;
            int currentIndex = 0;
            for (int i = 0; i < row; i++) {
                LinearLayout mLayout = new LinearLayout(mContext);
                mLayout.setOrientation(HORIZONTAL);

                // The weight sum equals columns and each item has weight 1, so a short last row
                // keeps its items as wide as those in full rows instead of stretching them.
                mLayout.setWeightSum(columns);
                for (int j = 0; j < columns; j++) {
                    // Flat index into list: row 1, column 2 of a 3-column grid gives 1 * 3 + 2 =
                    // 5. Cells past the end of the list stay empty.
                    int number = i * columns + j;
                    if (number < list.size()) {
                        // number is already below list.size(), so the modulo leaves it unchanged.
                        QuickOperationModel model = list.get(number
                                % (list.size()));
                        ViewGroup rootView;
                        // Types 7 and 10 share a layout, 8, 4, and 1 or 5 each have their own, and
                        // every other type uses fgb_quick_operations_item_sq.
                        if (SendType == 7 || SendType == 10) {
                            rootView = (ViewGroup) LayoutInflater.from(mContext)
                                    .inflate(
                                            R.layout.fgb_quick_operations_item_uu_help,
                                            null);
                        } else if (SendType == 8) {
                            rootView = (ViewGroup) LayoutInflater.from(mContext)
                                    .inflate(R.layout.fgb_quick_operations_item_uu_car,
                                            null);
                        } else if (SendType == 4) {
                            rootView = (ViewGroup) LayoutInflater.from(mContext)
                                    .inflate(R.layout.fgb_quick_operations_item,
                                            null);
                        } else if (SendType == 1 || SendType == 5) {
                            rootView = (ViewGroup) LayoutInflater.from(mContext)
                                    .inflate(R.layout.fgb_quick_operations_item_buy,
                                            null);
                        } else {
                            rootView = (ViewGroup) LayoutInflater.from(mContext)
                                    .inflate(
                                            R.layout.fgb_quick_operations_item_sq,
                                            null);
                        }

                        // All items share this listener; onClick finds the tapped one by reference
                        // in Operations.
                        rootView.setOnClickListener(this);
                        ImageView operations_iv = (ImageView) rootView.findViewById(R.id.operations_iv);
                        TextView operations_tv = (TextView) rootView
                                .findViewById(R.id.operations_tv);
                        // Icons load only when the loader exists and the model has a non-empty
                        // icon; otherwise the image view is left as inflated.
                        if (fImageLoader != null && !TextUtils.isEmpty(model.getIcon())) {
                            FImageLoader.FBitmapDisplayConfig bitmapDisplayConfig = new FImageLoader.FBitmapDisplayConfig();
                            bitmapDisplayConfig.setBitmapConfig(Bitmap.Config.ARGB_8888);
                            bitmapDisplayConfig.setShowOriginal(true);
                            fImageLoader.display(operations_iv, model.getIcon(), bitmapDisplayConfig);
                        }
                        operations_tv.setText(model.getTitle());
                        mLayout.addView(rootView, itemParams);
                        Operations[number] = rootView;
                        // If several titles equal typeName the last match wins; with no match the
                        // index stays 0.
                        if (TextUtils.isEmpty(typeName)) {
                            currentIndex = 0;
                        } else {
                            if (typeName.equals(model.getTitle())) {
                                currentIndex = number;
                            }
                        }
                    }
                }
                mRootView.addView(mLayout, params);
            }
            addView(mRootView, params);
            // Runs after every item exists, so the auto-selection can mark all the others
            // unselected.
            setSelect(currentIndex);
        }
    }

    private String[] getGoodtypeStrings(String typeName) {
        String[] mSelectedStrings = null;
        if (typeName.contains(",")) {// 多选状态
            try {
                mSelectedStrings = typeName
                        .split(",");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return mSelectedStrings;
    }

    /**
     * Clears the selected state of every item without notifying the host; before the first
     * non-empty UpdateData it only logs an error.
     */
    public void CleanSelect() {
        if (Operations != null) {
            for (int i = 0; i < Operations.length; i++) {
                View currentTextView = Operations[i];
                if (currentTextView != null) {
                    currentTextView.setSelected(false);
                }
            }

        } else {
            Log.e("Finals", "QuickOperationsView \u5217\u8868\u6ca1\u6709\u521d\u59cb\u5316");
        }
    }

    @Override
    public void onClick(View view) {
        setSelect(view);
    }

    /**
     * 设置选中状态，并通知货物类型改变
     *
     * @param index
     *            选择框编号
     */
    private void setSelect(int index) {
        // Marks only the item at index as selected and reports it with isAutoSelected true; an
        // index outside Operations selects nothing and reports nothing.
        for (int i = 0; i < Operations.length; i++) {
            View currentView = Operations[i];
            if (currentView != null) {
                if (i == index) {
                    QuickOperationModel model = operationList.get(i);
                    currentView.setSelected(true);
                    changeGoodsType(model, i, true, "");
                } else {
                    currentView.setSelected(false);
                }
            } else {
                Log.e("Finals", "currentView \u4e3a\u7a7a");
            }
        }

    }

    /**
     * Same as the index version, but matches the tapped view by reference and reports with
     * isAutoSelected false, so the host can tell taps from automatic selection.
     */
    private void setSelect(View selectView) {
        for (int i = 0; i < Operations.length; i++) {
            View currentView = Operations[i];
            if (currentView != null) {
                if (currentView == selectView) {
                    QuickOperationModel model = operationList.get(i);
                    currentView.setSelected(true);
                    changeGoodsType(model, i, false, "");
                } else {
                    currentView.setSelected(false);
                }

            } else {
                Log.e("Finals", "currentView \u4e3a\u7a7a");
            }
        }

    }

    /**
     * @return 选中的快速操作类型的字符串
     */
    public String getSelectedString() {
        // Joins the titles of all selected items with commas in list order: titles A and C
        // selected give "A,C". Returns an empty string when nothing is selected or the grid was
        // never built.
        StringBuffer sb = new StringBuffer();
        if (Operations != null) {
            for (int i = 0; i < Operations.length; i++) {
                if (Operations[i].isSelected()) {
                    QuickOperationModel model = operationList.get(i);
                    String text = model.getTitle();
                    sb.append(text);
                    sb.append(",");
                }
            }
        }
        if (sb.toString().length() > 0) {
            sb.deleteCharAt(sb.length() - 1);// 去掉最后一个,
        }
        return sb.toString();
    }

    /**
     * Selects each item whose title equals the string at the same position in mSelectedStrings and
     * returns those titles joined by commas; items that do not match keep their current state
     * rather than being cleared.
     */
    public String getSelectedString(String[] mSelectedStrings) {
        StringBuffer sb = new StringBuffer();
        if (Operations != null) {
            for (int i = 0; i < Operations.length; i++) {
                View currentView = Operations[i];
                String currentString = mSelectedStrings[i];
                QuickOperationModel model = operationList.get(i);
                if (currentView != null) {
                    if (model.getTitle().equals(currentString)) {
                        currentView.setSelected(true);
                        String text = model.getTitle();
                        sb.append(text);
                        sb.append(",");
                    }
                } else {
                    Log.e("Finals", "currentView \u4e3a\u7a7a");
                }

            }
        }
        if (sb.toString().length() > 0) {
            sb.deleteCharAt(sb.length() - 1);// 去掉最后一个,
        }
        return sb.toString();
    }

    /**
     * 改变货物类型，只针对单选
     *
     * @param model
     * @param index
     * @param goodTypesString
     */
    private void changeGoodsType(QuickOperationModel model, int index,
                                 boolean isAutoSelected, String goodTypesString) {

        // Hands the model, its index and whether the selection was automatic to the host's
        // setGoodsType; any other host receives nothing.
        if (mAddInfoFragment instanceof FgbQueueAddInfoActivity) {
            ((FgbQueueAddInfoActivity) mAddInfoFragment).setGoodsType(model, index,
                    isAutoSelected);
        } else if (mAddInfoFragment instanceof AddInfoFragment) {
        }
    }

    /**
     * Releases the image loader through its onDestroy; does nothing in edit mode, where no loader
     * was created.
     */
    public void onDestory() {
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
        }
    }

}
