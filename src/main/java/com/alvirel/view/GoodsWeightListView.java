/*
 * Shows weight options as a single-selection list. updateData replaces the items and selects the
 * first one. A row tap or setSelectedModel sets the selected flag only on items whose weight id
 * matches, then refreshes the rows. Each row's title shows the item name, and its right icon's
 * selected state mirrors the item flag.
 */
package com.alvirel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.GoodsWeightModel;
import com.milanix.paotui.lib.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 重量对话框
 **/
public class GoodsWeightListView extends ListView {
    /**
     * Used by the adapter to inflate rows.
     */
    private Context mContext;
    private GoodsWeightAdapter mAdapter;
    private GoodsWeightModel mSelectedModel;

    /**
     * Backs the adapter. Its items are the models passed to updateData, not copies.
     */
    private List<GoodsWeightModel> mList;

    public GoodsWeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mList = new ArrayList<>();
        mAdapter = new GoodsWeightAdapter();
        setAdapter(mAdapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsWeightModel currentModel = mAdapter.getItem(position);
                setSelectedModel(currentModel);
            }
        });
    }

    /**
     * 获取选中的model
     **/
    public GoodsWeightModel getSelectedModel() {
        return mSelectedModel;
    }

    /**
     * 更新数据
     **/
    public void updateData(List<GoodsWeightModel> list) {
        // A null list leaves the current data and selection untouched. An empty list clears both,
        // so getSelectedModel returns null.
        if (list != null) {
            mList.clear();
            mSelectedModel = null;
            for (int i = 0; i < list.size(); i++) {
                GoodsWeightModel model = list.get(i);
                // Each model is tagged with its position, so the third item gets index 2.
                model.setIndex(i);
                // Only the first item is flagged and becomes the selected model; the rest are
                // cleared.
                model.setSelected(i == 0);
                if (i == 0) {
                    mSelectedModel = model;
                }
                mList.add(model);
            }
            notifyDataSetChanged();
        }
    }

    private void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置选中项
     **/
    public void setSelectedModel(GoodsWeightModel selectedModel) {
        // The flags are matched by getGoodsWeightId. If no item matches, every flag is cleared,
        // but mSelectedModel still becomes the argument. Null is ignored.
        if (selectedModel != null) {
            for (GoodsWeightModel model : mList) {
                if (selectedModel.getGoodsWeightId() == model.getGoodsWeightId()) {
                    model.setSelected(true);
                } else {
                    model.setSelected(false);
                }
            }
            notifyDataSetChanged();
            mSelectedModel = selectedModel;
        }
    }


    class GoodsWeightAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public GoodsWeightModel getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused only when it carries a tag. Otherwise a new one is
            // inflated.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_goodsweight_item, null);
            }
            GoodsWeightModel model = getItem(position);
            if (model != null) {
                changeView(model, convertView);
            }
            return convertView;
        }

        private void changeView(GoodsWeightModel model, View convertView) {
            TextView title = (TextView) DeviceUtils.getHolderView(convertView, R.id.title);
            View right_icon = DeviceUtils.getHolderView(convertView, R.id.right_icon);
            title.setText(model.getName());
            if (model.isSelected()) {
                right_icon.setSelected(true);
            } else {
                right_icon.setSelected(false);
            }
        }
    }


}
