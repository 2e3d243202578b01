/*
 * ListView of top-level feedback problems. Each row shows an icon, the problem text and a block of
 * child problems taken from a SparseArray keyed by the parent's id. updateProData copies the
 * parent list, adopts the caller's child map, and attaches or refreshes the inner adapter. Taps on
 * a child report the child's id and text to a GoProblemDetailCallback. Icons load through one
 * FImageLoader created on first use and released by onDestroy; getMoreList and
 * getFeedBackMoreProModel look up a parent and its children by row position.
 */
package com.dramenia.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dramenia.callback.GoProblemDetailCallback;
import com.alvirel.feedback.FeedBackMoreProModel;
import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedBackPageListView extends ListView {
    /**
     * Parent problems, one per row, owned by this view and refilled on each update.
     */
    List<FeedBackMoreProModel> moreList;
    /**
     * Child problems per parent keyed by parent id; it holds whatever map was last passed to
     * updateProData.
     */
    SparseArray<ArrayList<FeedBackMoreProModel>> moreItemList;

    GoProblemDetailCallback problemDetailCallback;
    Context mContext;
    FImageLoader fImageLoader;
    FeedbackPageAdapter mPageAdapter;

    public FeedBackPageListView(Context context) {
        super(context);
        initView(context);
    }

    public FeedBackPageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;

        setDividerHeight(0);
        setDivider(null);
        setHeaderDividersEnabled(false);
        setVerticalScrollBarEnabled(false);

        // Both collections exist only outside the layout editor, so updateProData needs a running
        // app.
        if (!isInEditMode()) {
            moreList = new ArrayList<>();
            moreItemList = new SparseArray<>();
        }
    }

    /**
     * 更新页面信息
     */
    public void updateProData(List<FeedBackMoreProModel> mList, SparseArray<ArrayList<FeedBackMoreProModel>> mItemList) {
        if (moreList.size() > 0) {
            moreList.clear();
        }
        moreList.addAll(mList);
        // The old map is emptied before the reference is swapped; since it is the map passed on
        // the previous call, a caller still holding it sees it cleared.
        if (moreItemList.size() > 0) {
            moreItemList.clear();
        }
        this.moreItemList = mItemList;
        // The first update attaches the adapter; later ones only notify it, since moreList stays
        // the same object and the adapter reads moreItemList afresh on each bind.
        if (mPageAdapter == null) {
            mPageAdapter = new FeedbackPageAdapter();
            setAdapter(mPageAdapter);
        } else {
            mPageAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 点击问题监听
     */
    public void setProblemDetailCallback(GoProblemDetailCallback problemDetailCallback) {
        this.problemDetailCallback = problemDetailCallback;
    }

    private FImageLoader getImageLoader() {
        if (fImageLoader == null && mContext != null) {
            fImageLoader = new FImageLoader(mContext);
        }
        return fImageLoader;
    }

    public void onDestroy() {
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
            fImageLoader = null;
        }
    }

    /**
     * 获取更多问题
     */
    public ArrayList<FeedBackMoreProModel> getMoreList(int position) {

        // Returns null when the position is outside moreList; otherwise it returns the children
        // stored under the parent's id, which is null if the map has no entry.
        FeedBackMoreProModel parent = getFeedBackMoreProModel(position);
        if (parent != null && moreItemList != null) {
            List<FeedBackMoreProModel> childMoel = moreItemList.get(parent.getId());
            return (ArrayList<FeedBackMoreProModel>) childMoel;
        }
        return null;
    }

    public FeedBackMoreProModel getFeedBackMoreProModel(int position) {
        FeedBackMoreProModel parent = null;
        if (moreList != null) {
            // Out-of-range positions, negative ones included, yield null rather than an exception.
            if (position >= 0 && position < moreList.size()) {
                parent = moreList.get(position);
            }
        }
        return parent;
    }

    private class FeedbackPageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return moreList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View rootView, ViewGroup viewGroup) {
            if (rootView == null) {
                rootView = LayoutInflater.from(mContext).inflate(R.layout.feedback_more_item, null);
            }
            FeedBackMoreProModel parent = moreList.get(i);

            View feedback_item_icon = DeviceUtils.getHolderView(rootView, R.id.feedback_item_icon);
            // Rows without an icon address use a built-in drawable; the others load theirs through
            // the shared image loader.
            if (TextUtils.isEmpty(parent.getIcon())) {
                feedback_item_icon.setBackgroundResource(R.drawable.icon_feedback_runman);
            } else {
                getImageLoader().display(feedback_item_icon, parent.getIcon());
            }

            TextView feedback_item_name = (TextView) DeviceUtils.getHolderView(rootView, R.id.feedback_item_name);
            feedback_item_name.setText(parent.getProblem());

            ViewGroup feedback_items_ll = (ViewGroup) DeviceUtils.getHolderView(rootView, R.id.feedback_items_ll);
            // Every row except the last gets a transparent background on its child block, so only
            // the last row keeps the layout's own background.
            if (i != (moreList.size() - 1)) {
                feedback_items_ll.setBackgroundResource(com.alvirel.chat.R.color.transparent);
            }

            // Children are looked up by the parent's id and rebuilt on every bind.
            List<FeedBackMoreProModel> childMoel = moreItemList.get(parent.getId());
            addChildViews(feedback_items_ll, childMoel);
            return rootView;
        }


        /**
         * 添加子菜单
         */
        private void addChildViews(ViewGroup parent, List<FeedBackMoreProModel> childMoel) {
            // Clearing first matters because a recycled row still holds the child views of the row
            // it showed before.
            parent.removeAllViews();
            FeedBackMoreProModel model;
            View view;
            TextView child_textview;
            LinearLayout.LayoutParams textParams;
            int padding;
            if (childMoel != null && mContext != null) {
                for (int j = 0; j < childMoel.size(); j++) {
                    model = childMoel.get(j);
                    view = LayoutInflater.from(mContext).inflate(R.layout.feedback_child_item_new, null);
                    child_textview = view.findViewById(R.id.child_textview);
                    child_textview.setText(model.getProblem());

                    textParams = (LinearLayout.LayoutParams) child_textview.getLayoutParams();
                    // The first child gets a 3dp top margin and the rest get 5dp, spacing the
                    // children under the parent title.
                    if (j == 0) {
                        padding = getResources().getDimensionPixelOffset(R.dimen.content_3dp);
                        textParams.topMargin = padding;
                    } else {
                        padding = getResources().getDimensionPixelOffset(R.dimen.content_5dp);
                        textParams.topMargin = padding;
                    }
                    child_textview.setLayoutParams(textParams);

                    parent.addView(view);
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FeedBackMoreProModel cModel = null;
                            try {
                                // The model is read from the view's tag, which is set just after
                                // this listener and is in place by the time a click arrives.
                                cModel = (FeedBackMoreProModel) v.getTag();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (cModel != null && problemDetailCallback != null) {
                                problemDetailCallback.goProblemDetail(cModel.getId(), cModel.getProblem());
                            }
                        }
                    });
                    view.setTag(model);
                }
            }
        }
    }
}
