/*
 * Shows the user's coupons in a pull-to-refresh list with pulling turned off, so it behaves as a
 * plain list. UpdateList refills the coupon list in place and notifies the inner adapter, which
 * reads that same list. Each coupon row shows a styled value title, its count, its title and name,
 * and the validity part of its use note. When there are three or more coupons, the adapter appends
 * one blank 60dp row at the end.
 */
package com.alvirel.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.CouponList;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面优惠券界面
 */
public class MainCouponListView extends PullToRefreshListView implements PullToRefreshBase.OnRefreshListener2<ListView> {
    public List<CouponList> lists;
    MainCouponAdapter mAdapter;
    Context mContext;
    public MainCouponListView(Context context) {
        super(context);
        initEvent(context);
    }

    public MainCouponListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEvent(context);
    }
    private void initEvent(Context context) {
        // In the layout editor the list and adapter are never created, so the view shows nothing.
        if (isInEditMode()) {
            return;
        }
        this.mContext=context;
        lists=new ArrayList<CouponList>();
        mAdapter=new MainCouponAdapter(mContext);
        setAdapter(mAdapter);
        setOnRefreshListener(this);
        // Mode.DISABLED turns off both pull gestures, which is why the two refresh callbacks below
        // are empty.
        setPullToRefreshOverScrollEnabled(false);
        setMode(Mode.DISABLED);
    }

    public void UpdateList(List<CouponList> newLists)
    {
        // A null list is ignored, while an empty one clears every row.
        if(newLists==null)
            return;
        lists.clear();
        lists.addAll(newLists);
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Returns the same list the adapter reads; edits made through it are not announced to the
     * adapter.
     */
    public List<CouponList> getLists(){
        return lists;
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
    class MainCouponAdapter extends BaseAdapter{
        Context mContext;
        public MainCouponAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            //三条及以上时在末尾追加一个空白占位项
            if (lists.size()>=3)
                return lists.size()+1;
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Two view types let ListView recycle spacer rows and coupon rows separately, so the
         * convertView passed to getView always matches the row's type.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the spacer, found only at index lists.size() when there are three or more
            // coupons; e.g. with 4 coupons, positions 0 to 3 are coupons and position 4 is the
            // spacer.
            if (lists.size()>=3&&position==lists.size()){
                return 0;
            }
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type=getItemViewType(position);
            switch (type){
                case 0:
                    // A spacer is a bare View given list layout params 60dp high; a recycled
                    // spacer is returned unchanged.
                    if (convertView==null){
                        convertView=new View(mContext);
                        AbsListView.LayoutParams params=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                                getResources().getDimensionPixelSize(R.dimen.content_60dp));
                        convertView.setLayoutParams(params);
                    }
                    break;
                case 1:
                    // A recycled coupon row is reused only if it carries a tag; otherwise
                    // item_main_coupon_list is inflated again.
                    if (convertView==null||convertView.getTag()==null)
                        convertView= LayoutInflater.from(mContext).inflate(R.layout.item_main_coupon_list,null);
                    CouponList currentBean=lists.get(position);
                    TextView coupon_title=(TextView)DeviceUtils.getHolderView(convertView,R.id.coupon_title);
                    StringBuilder mBuilder=new StringBuilder();
                    // The title wraps the number in braces and adds a unit: type 0 with amount 5
                    // gives {5}元, type 1 with discount 8 gives {8}折, and any other type uses the
                    // coupon name without braces. setNewText then receives 1 as its count, a 34dp
                    // size, white and normal style.
                    if(currentBean.getDiscountType()==0){
                        mBuilder.append("{");
                        mBuilder.append(currentBean.getAmount());
                        mBuilder.append("}");
                        mBuilder.append("元");
                    }else if(currentBean.getDiscountType()==1){
                        mBuilder.append("{");
                        mBuilder.append(currentBean.getDiscount());
                        mBuilder.append("}");
                        mBuilder.append("折");
                    }else{
                        mBuilder.append(currentBean.getCouponName());
                    }
                    int textSize=mContext.getResources().getDimensionPixelSize(R.dimen.content_34dp);
                    Utility.setNewText(mContext,coupon_title,mBuilder.toString(),1,textSize,R.color.color_FFFFFF, Typeface.NORMAL);

                    TextView coupon_num=(TextView)DeviceUtils.getHolderView(convertView,R.id.coupon_num);
                    // E.g. a count of 3 shows (3张).
                    coupon_num.setText("("+currentBean.getNum()+"张)");

                    TextView coupon_type=(TextView)DeviceUtils.getHolderView(convertView,R.id.coupon_type);
                    coupon_type.setText(currentBean.getCouponTitle());

                    TextView tv_money_limit = (TextView)DeviceUtils.getHolderView(convertView, R.id.tv_money_limit);
                    tv_money_limit.setText(currentBean.getCouponName());
                    TextView tv_time_limit = (TextView)DeviceUtils.getHolderView(convertView, R.id.tv_time_limit);
                    // Cleared first so a recycled row does not keep the previous coupon's date
                    // when this note has none.
                    tv_time_limit.setText("");
                    String userNoteString = currentBean.getUseNote();
                    String[] dataStrings = null;
                    try{
                        // UseNote is split on the literal "($)". The first part containing 有效期
                        // becomes the time limit. A null note, or no matching part, leaves
                        // tv_time_limit empty.
                        dataStrings = userNoteString.split("\\(\\$\\)");
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dataStrings != null) {
                        for(int i = 0;i<dataStrings.length;i++) {
                            if (dataStrings[i].indexOf("有效期") != -1) {
                                tv_time_limit.setText(dataStrings[i]);
                                break;
                            }
                        }
                    }
                    break;
            }
            return convertView;
        }
    }
}
