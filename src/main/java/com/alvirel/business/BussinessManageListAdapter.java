/*
 * Expandable list adapter with departments as groups and employees as children. Children are found
 * in itemMap by the group's department ID, so a group with no entry has zero children. mComeType
 * picks how a child row is drawn: 2 shows a colored role badge, any other value shows the VIP
 * grade and an optional note. Type decides whether a selection mark appears. Both collections
 * start empty and are package-visible, and nothing in this class fills them. onDestory releases
 * the image loader when the owner is done.
 */
package com.alvirel.business;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.view.CircleImageView;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class BussinessManageListAdapter extends BaseExpandableListAdapter {

    List<DepartmentModel> mParentList = null;

    /**
     * Maps a department ID to that department's employees. The keys must match getDepartmentID of
     * the groups in mParentList.
     */
    ArrayMap<Long, List<BussinessEmployeModel>> itemMap = null;

    private Context mContext;
    private int mComeType;
    /**
     * Type 1 shows the selection mark on each child row; any other value removes it.
     */
    public int Type; // 1 代表是需要checkbox的

    private FImageLoader fImageLoader;

    public BussinessManageListAdapter(Context mContext, int mComeType) {
        this.mComeType = mComeType;
        this.mContext = mContext;

        mParentList = new ArrayList<DepartmentModel>();
        itemMap = new ArrayMap<Long, List<BussinessEmployeModel>>();

        fImageLoader = new FImageLoader(mContext);
    }

    @Override
    public BussinessEmployeModel getChild(int groupPosition, int childPosition) {
        BussinessEmployeModel model = null;
        // With no groups, every lookup returns null instead of indexing the list.
        if (mParentList == null || itemMap == null || mParentList.size() < 1) {
            return null;
        }

        DepartmentModel parentModel = mParentList.get(groupPosition);
        if (parentModel != null) {
            List<BussinessEmployeModel> childModels = itemMap.get(parentModel.getDepartmentID());
            if (childModels != null) {
                // An out-of-range childPosition is caught and yields null, and getChildView then
                // returns the row without binding it.
                try {
                    model = childModels.get(childPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return model;
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }


    @SuppressWarnings("deprecation")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (null == convertView || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bussiness_manage_item_child, null);
        }

        // When itemModel is null the row is returned without binding.
        BussinessEmployeModel itemModel = getChild(groupPosition, childPosition);

        ImageView select_iv = (ImageView) DeviceUtils.getHolderView(convertView, R.id.select_iv);
        CircleImageView head_portrait_iv = (CircleImageView) DeviceUtils.getHolderView(convertView, R.id.head_portrait_iv);
        TextView person_name = (TextView) DeviceUtils.getHolderView(convertView, R.id.person_name);
        TextView person_position = (TextView) DeviceUtils.getHolderView(convertView, R.id.person_position);
        TextView person_phone_numb = (TextView) DeviceUtils.getHolderView(convertView, R.id.person_phone_numb);
        ImageView vip_grade_iv = (ImageView) DeviceUtils.getHolderView(convertView, R.id.vip_grade_iv);
        TextView life_quality = (TextView) DeviceUtils.getHolderView(convertView, R.id.life_quality);

        if (itemModel != null) {
            select_iv.setSelected(itemModel.is_selected);

            // In selection mode, role 1 gets INVISIBLE so its row keeps the mark's space and stays
            // aligned with selectable rows. Outside selection mode GONE removes the space.
            if (Type == 1) {
                if (itemModel.getRoleID() == 1) {
                    select_iv.setVisibility(View.INVISIBLE);
                } else {
                    select_iv.setVisibility(View.VISIBLE);
                }

            } else {
                select_iv.setVisibility(View.GONE);
            }

            // 图像
            head_portrait_iv
                    .setImageResource(R.drawable.bussiness_employee_default_head_icon);
            if (!TextUtils.isEmpty(itemModel.getPhoto())) {
                if (fImageLoader != null) {
                    fImageLoader.display(head_portrait_iv, itemModel.getPhoto());
                }
            }

            // 姓名
            person_name.setText(itemModel.getName());

            // 电话
            person_phone_numb.setText(itemModel.getMobile());

            // Mode 2 shows a role badge instead of VIP grade and note. Role IDs 1 and 2 get
            // distinct backgrounds, and other role IDs set no background here.
            if(mComeType == 2) {
                vip_grade_iv.setVisibility(View.GONE);
                life_quality.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(itemModel.getRoleName())) {
                    person_position.setVisibility(View.VISIBLE);
                    person_position.setText(itemModel.getRoleName());
                    if (itemModel.getRoleID() == 1) {
                        person_position.setBackgroundResource(R.drawable.bussiness_person_position_bg_1);
                    } else if (itemModel.getRoleID() == 2) {
                        person_position.setBackgroundResource(R.drawable.bussiness_person_position_bg_2);
                    }
                } else {
                    person_position.setVisibility(View.GONE);
                }
            } else {
                // vip会员等级
                vip_grade_iv.setVisibility(View.VISIBLE);
                // 生活品位
                life_quality.setVisibility(View.GONE);
                person_position.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(itemModel.getNote()) && mContext != null) {
                    life_quality.setVisibility(View.VISIBLE);
                    String source = itemModel.getNote();
                    // Braces mark the highlighted part of the note. For "likes {tea} daily", start
                    // is 6 and end is 10. Stripping the braces gives "likes tea daily", where
                    // "tea" spans 6 to 9, hence end-1. Without braces, both indexes are -1.
                    int start = source.indexOf("{");
                    int end = source.indexOf("}");
                    source = source.replace("{", "").replace("}", "");

                    int px = mContext.getResources().getDimensionPixelSize(R.dimen.content_txt_specialsmall);
                    Utility.changeTextStyle(mContext, life_quality, source, start, end-1, px, R.color.theme_text, 0);
                }

                Utility.setVIPGrade(itemModel.getVIPGrade(), vip_grade_iv, null, 0);
            }

        }

        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // With no groups there are no children, and a group with no itemMap entry counts 0.
        if (mParentList == null || mParentList.size() < 1) {
            return 0;
        }

        DepartmentModel parentMode = mParentList.get(groupPosition);
        int count = 0;
        if (parentMode != null) {
            List<BussinessEmployeModel> children = itemMap.get(parentMode.getDepartmentID());

            if (children != null) {
                count += children.size();
            }
        }

        return count;
    }


    @Override
    public DepartmentModel getGroup(int groupPosition) {
        // Position -1 returns null instead of indexing.
        if (mParentList == null || mParentList.size() < 1 || groupPosition == -1) {
            return null;
        }
        return mParentList.get(groupPosition);
    }


    @Override
    public int getGroupCount() {
        return mParentList.size();
    }


    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        if (null == convertView || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bussiness_manage_item_parent, null);
        }

        DepartmentModel parentModel = getGroup(groupPosition);

        TextView department_name = DeviceUtils.getHolderView(convertView, R.id.department_name);
        TextView department_persons_num = DeviceUtils.getHolderView(convertView, R.id.department_persons_num);
        ImageView arrow = DeviceUtils.getHolderView(convertView, R.id.arrow);

        if (parentModel != null) {
            department_name.setText(parentModel.getDepartmentName());

            department_persons_num.setText("(" + parentModel.getEmployeeNum() + "人)");
        }


        // The arrow's selected state follows the group's expanded state, so a recycled group view
        // never keeps another group's arrow.
        if (isExpanded) {
            arrow.setSelected(true);
        } else {
            arrow.setSelected(false);
        }


        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Must be called by the owner when the list is torn down, so the image loader can release its
     * resources.
     */
    public void onDestory() {
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
        }
    }

}
