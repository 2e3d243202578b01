/*
 * Binds PriceRuleItem cities to rows with one extra row appended after the data. A letter header
 * is shown only on the first city of each first-letter group, found by a linear scan of the list
 * for each row.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.lib.util.DeviceUtils;

import java.util.List;

public class CityListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    public List<PriceRuleItem> lists;

    public CityListAdapter(Context context, List<PriceRuleItem> lists) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // One more than the data size; the last position is the extra footer row handled in
        // getView.
        return lists.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a city row when there is no view to reuse or the reused view has no tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.city_list_adapter, null);

        }

        // The extra last position always gets a newly inflated city_list_no layout, replacing any
        // reused view.
        if (position == lists.size()) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.city_list_no, null);
        } else {
            PriceRuleItem item = lists.get(position);
            TextView tv_tag = DeviceUtils.getHolderView(convertView, R.id.tv_tag);
            TextView city_name_item = DeviceUtils.getHolderView(convertView,
                    R.id.city_item_name);
            View city_list_line = DeviceUtils.getHolderView(convertView, R.id.city_list_line);

            String pinyinString = item.getPinYin();
            // The selection is the character code of the item's first pinyin letter, or 0 when the
            // item has no pinyin.
            int selection = 0;
            if (!TextUtils.isEmpty(pinyinString)) {
                selection = item.getFirstPinYin().charAt(0);
            }

            int positionForSelection = getPositionForSelection(selection);
            // Only the first row of a letter group shows the header and hides the divider. For
            // example, with first letters A, B, B, both B rows resolve to position 1, so only row
            // 1 shows "B".
            if (position == positionForSelection) {
                tv_tag.setVisibility(View.VISIBLE);
                tv_tag.setText(item.getFirstPinYin());
                city_list_line.setVisibility(View.GONE);
            } else {
                tv_tag.setVisibility(View.GONE);
                city_list_line.setVisibility(View.VISIBLE);
            }
            city_name_item.setText(item
                    .getCityName());
        }

        return convertView;
    }

    /**
     * 根据分类首字母的Char ascii值获取其第一次出现的位置
     */
    public int getPositionForSelection(int selection) {
        // Compares the upper-cased first letter of each item's first pinyin with the code and
        // returns the first match.
        for (int i = 0; i < lists.size(); i++) {
            String Fpinyin = lists.get(i).getFirstPinYin();
            if (TextUtils.isEmpty(Fpinyin)) {
                // Stops at the first item with empty first pinyin and returns 0, even if a
                // matching item comes later.
                return 0;
            }
            char first = Fpinyin.toUpperCase().charAt(0);
            if (first == selection) {
                return i;
            }
        }
        // No match gives -1, which equals no row position, so no header is shown.
        return -1;
    }

}
