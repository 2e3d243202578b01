/*
 * A ListView listing feedback problem categories by their problem text. Tapping one reports that
 * item's id and problem text to a GoProblemDetailCallback. updateView copies new items into the
 * view's own list, then attaches the inner adapter on the first call or notifies it on later ones.
 * The adapter and the click handler both read that same list.
 */
package com.dramenia.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dramenia.callback.GoProblemDetailCallback;
import com.alvirel.feedback.FeedBackMoreProModel;
import com.milanix.paotui.customer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: 各个问题分类
 */

public class FeedBackClassifyView extends ListView implements AdapterView.OnItemClickListener {
    ClassifyAdapter mClassifyAdapter;
    GoProblemDetailCallback problemDetailCallback;
    Context mContext;
    /**
     * Created only outside the layout editor, so updateView needs a running app.
     */
    List<FeedBackMoreProModel> childList;

    public FeedBackClassifyView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public FeedBackClassifyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        // 设置ListView的头默认为没有分割线的
        setHeaderDividersEnabled(false);
        setDividerHeight(0);
        // The view handles its own item clicks through onItemClick.
        setOnItemClickListener(this);
        this.setOnItemClickListener(this);

        if (!isInEditMode()) {
            childList = new ArrayList<>();
        }
    }

    public void setProblemDetailCallback(GoProblemDetailCallback problemDetailCallback) {
        this.problemDetailCallback = problemDetailCallback;
    }

    /**
     * Copies the entries of classifyList into childList, so removing items from the caller's list
     * later does not change what is shown.
     */
    public void updateView(List<FeedBackMoreProModel> classifyList) {
        if (childList.size() > 0) {
            childList.clear();
        }
        this.childList.addAll(classifyList);
        setClassifyAdapter();
    }

    /**
     * 配置Adapter
     */
    private void setClassifyAdapter() {
        // The first call attaches the adapter; later calls only notify it, which works because
        // childList stays the same object.
        if (mClassifyAdapter == null) {
            mClassifyAdapter = new ClassifyAdapter();
            setAdapter(mClassifyAdapter);
        } else {
            mClassifyAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count header views, so those are subtracted to index childList. Taps on a
        // header give a negative index and are ignored, as are taps made with no callback set.
        int tempPos = position - getHeaderViewsCount();
        if (problemDetailCallback != null && tempPos >= 0) {
            FeedBackMoreProModel model = childList.get(tempPos);
            problemDetailCallback.goProblemDetail(model.getId(), model.getProblem());
        }
    }

    private class ClassifyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return childList.size();
        }

        @Override
        public Object getItem(int position) {
            return childList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View contentView = null;
            if (convertView == null) {
                contentView = LayoutInflater.from(mContext).inflate(R.layout.feedback_parent_item,
                        null);
        
            } else {
                contentView = convertView;
            }
            contentView.findViewById(R.id.feedback_parent_ll);
            TextView feedback_item_name = contentView
                    .findViewById(R.id.feedback_item_name);
            FeedBackMoreProModel backMoreProModel = childList.get(position);
            feedback_item_name.setText(backMoreProModel.getProblem());
            return contentView;
        }
    }

}
