/*
 * Shows a full-screen list of service entries under a title header and reports the tapped entry to
 * an onServiceItemClickListener. The caller fills the list with UpdateDataList, sets the listener
 * and sets the origin point with InitShowLocation. On API 21 and above, showing runs a circular
 * animation that grows from that point, and dismiss() runs it in reverse, closing the window only
 * when the animation ends; older versions use a window animation style instead. The adapter reads
 * mAllBeanList, which UpdateDataList refills in place, and onDestroy tears down the animation view
 * and the image loader.
 */
package com.alvirel.dialog;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.alvirel.view.BigTitleText;
import com.alvirel.view.CycleAnimView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.OrderEnterBean;
import com.milanix.paotui.lib.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectServiceTypeDialog extends BaseDialog implements android.view.View.OnClickListener {

    /**
     * initView must run before initData, because initData attaches the adapter to the list view
     * that initView finds.
     */
    public SelectServiceTypeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_select_service_type);
        initWindows();
        initView();
        initData();
    }

    private void initWindows() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();

            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

            window.setAttributes(lp);

            // On API 21+ the opening reveal starts from the show listener, because ShowCycleAnim
            // only animates while isShowing() is true.
            if (Build.VERSION.SDK_INT >= 21) {
                DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialog) {
                        ShowCycleAnim(0);
                    }
                };
                setOnShowListener(onShowListener);
            } else {
                window.setWindowAnimations(R.style.more_service_dialog_anim);
            }
        }
    }

    private CycleAnimView rootView;
    private ListView list_view;
    private View close;

    private FImageLoader fImageLoader;

    private void initView() {

        rootView = (CycleAnimView) findViewById(R.id.root_view);

        // Item clicks go to onItemClicked, which accounts for the header row added below.
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                onItemClicked(position);
            }

        };

        list_view = (ListView) findViewById(R.id.list_view);
        list_view.setOnItemClickListener(itemClickListener);

        close = findViewById(R.id.close);
        close.setOnClickListener(this);

        BigTitleText bigTitleText = new BigTitleText(mContext);
        bigTitleText.setTitleText("请选择UU跑腿业务");
        bigTitleText.setViewHeight(mContext.getResources().getDimensionPixelSize(R.dimen.content_5dp));
        // The header takes position 0 of the list view, so each data row's position is one more
        // than its index in mAllBeanList.
        list_view.addHeaderView(bigTitleText);
    }

    /**
     * mAllBeanList is created before the adapter is attached, so getCount never sees a null list.
     */
    private void initData() {
        fImageLoader = new FImageLoader(mContext);

        mAllBeanList = new ArrayList<>();

        mAdapter = new MoreServiceListAdapter(mContext);

        list_view.setAdapter(mAdapter);
    }


    private List<OrderEnterBean> mAllBeanList;

    MoreServiceListAdapter mAdapter;

    /**
     * Serves rows directly from the dialog's mAllBeanList and uses the dialog's fImageLoader for
     * icons.
     */
    class MoreServiceListAdapter extends BaseAdapter {
        Context mContext;

        public MoreServiceListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return mAllBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return mAllBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only when it carries a tag; otherwise a fresh row is
            // inflated.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_service_type, null);
            }

            OrderEnterBean bean = mAllBeanList.get(position);

            View service_image = DeviceUtils.getHolderView(convertView, R.id.service_image);
            setIcon(service_image, bean);

            TextView tv_service_title = (TextView) DeviceUtils.getHolderView(convertView, R.id.tv_service_title);
            setTitle(tv_service_title, bean);

            TextView tv_note1 = (TextView) DeviceUtils.getHolderView(convertView, R.id.tv_note1);
            TextView tv_note2 = (TextView) DeviceUtils.getHolderView(convertView, R.id.tv_note2);

            try {
                if (TextUtils.isEmpty(bean.getNote())) {
                    tv_note1.setVisibility(View.GONE);
                    tv_note2.setVisibility(View.GONE);
                } else {
                    // The note is split on the literal text "($)": "A($)B" gives two lines, and
                    // "($)B" gives an empty first part, which hides tv_note1. Because split drops
                    // trailing empty strings, "A($)" yields one element, so reading note[1]
                    // throws; the catch logs it and tv_note2 keeps its earlier state.
                    String[] note = bean.getNote().split("\\(\\$\\)");
                    if (TextUtils.isEmpty(note[0])) {
                        tv_note1.setVisibility(View.GONE);
                    } else {
                        tv_note1.setText(note[0]);
                        tv_note1.setVisibility(View.VISIBLE);
                    }

                    if (TextUtils.isEmpty(note[1])) {
                        tv_note2.setVisibility(View.GONE);
                    } else {
                        tv_note2.setText(note[1]);
                        tv_note2.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        private void setIcon(View item_image, OrderEnterBean bean) {
            if (bean != null && item_image != null && fImageLoader != null) {
                int sendType = bean.getSendType();

                // A non-empty icon URL is loaded through the image loader as ARGB_8888. Otherwise
                // a built-in drawable is chosen by sendType: subSendType picks between two
                // drawables for type 1, and unlisted types share type 7's drawable.
                if (!TextUtils.isEmpty(bean.getIcon())) {

                    FImageLoader.FBitmapDisplayConfig bitmapDisplayConfig = new FImageLoader.FBitmapDisplayConfig();
                    bitmapDisplayConfig.setBitmapConfig(Bitmap.Config.ARGB_8888);
                    bitmapDisplayConfig.setShowOriginal(true);
                    fImageLoader.display(item_image, bean.getIcon(), bitmapDisplayConfig, null);
                } else {
                    switch (sendType) {
                        case 0:
                            item_image
                                    .setBackgroundResource(R.drawable.z_sendtype_item0_normal);
                            break;
                        case 1:

                            if (bean.getSubSendType() == 0) {
                                item_image
                                        .setBackgroundResource(R.drawable.z_sendtype_item1_normal);
                            } else {
                                item_image
                                        .setBackgroundResource(R.drawable.z_sendtype_item_sell_normal);
                            }
                            break;
                        case 7:
                            item_image
                                    .setBackgroundResource(R.drawable.z_sendtype_item7_normal);
                            break;
                        case 8:
                            item_image
                                    .setBackgroundResource(R.drawable.z_sendtype_item8_normal);
                            break;
                        case 3:
                            item_image
                                    .setBackgroundResource(R.drawable.z_sendtype_item3_normal);
                            break;
                        case 13:
                            item_image
                                    .setBackgroundResource(R.drawable.z_sendtype_item13_normal);
                            break;
                        case 4:
                            item_image
                                    .setBackgroundResource(R.drawable.z_sendtype_item4_normal);
                            break;
                        case 16:
                            item_image
                                    .setBackgroundResource(R.drawable.z_sendtype_item16_normal);
                            break;
                        default:
                            item_image
                                    .setBackgroundResource(R.drawable.z_sendtype_item7_normal);
                            break;
                    }
                }
            }
        }

        private void setTitle(TextView item_text, OrderEnterBean bean) {
            if (bean != null && item_text != null) {
                int sendType = bean.getSendType();

                // A non-empty name always wins. The switch runs only when the name is null or
                // empty, so type 10 and unlisted types end up with a blank title.
                if (!TextUtils.isEmpty(bean.getName())) {
                    item_text.setText(bean.getName());
                } else {
                    switch (sendType) {
                        case 0:
                            item_text.setText("帮我送");
                            break;
                        case 1:

                            if (bean.getSubSendType() == 0) {
                                item_text.setText("帮我买");
                            } else {
                                item_text.setText("UU特卖");
                            }
                            break;
                        case 7:
                            item_text.setText("UU帮帮");
                            break;
                        case 8:
                            item_text.setText("UU车服务");
                            break;
                        case 3:
                            item_text.setText("帮我取");
                            break;
                        case 4:
                            item_text.setText("帮我排队");
                            break;
                        case 16:
                            item_text.setText("手机快修");
                            break;
                        case 10:
                            item_text.setText(bean.getName());
                            break;
                        default:
                            item_text.setText("");
                            break;
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v.equals(close)) {
            dismiss();
        }
    }

    /**
     * The parameter shadows the field. The caller's elements are copied into the dialog's own
     * list, so later changes to the caller's list are not seen, and null simply empties the list.
     * The adapter is notified afterwards so the rows are redrawn.
     */
    public void UpdateDataList(List<OrderEnterBean> mAllBeanList) {
        this.mAllBeanList.clear();
        if (mAllBeanList != null) {
            this.mAllBeanList.addAll(mAllBeanList);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void onItemClicked(int position) {
        // Subtracts one for the header, so a tap on the header gives -1 and is ignored. An index
        // past the end makes get throw; the throw is caught and leaves enterBean null, so no
        // callback fires. The listener receives the data index and this dialog so it can dismiss
        // it.
        position -= 1;
        if (position >= 0) {
            OrderEnterBean enterBean = null;
            try {
                enterBean = mAllBeanList.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (enterBean != null && mListener != null) {
                mListener.commonClick(enterBean, position, this);
            }
        }
    }

    private onServiceItemClickListener mListener;

    public void setListener(onServiceItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the tapped entry, its index in the data list and the dialog.
     */
    public interface onServiceItemClickListener {
        void commonClick(OrderEnterBean moreServiceBean, int pos, BaseDialog mDialog);
    }

    int clickX;
    int clickY;

    /**
     * Sets the point the circle grows from and shrinks to; without a call both stay 0, so the
     * circle is centred on the top-left corner.
     */
    public void InitShowLocation(int x, int y) {
        this.clickX = x;
        this.clickY = y;
    }

    /**
     * On API 21+ the window is not closed here. ShowCycleAnim(1) closes it once the shrinking
     * animation ends, or at once if the dialog is not showing.
     */
    @Override
    public void dismiss() {
        if (Build.VERSION.SDK_INT >= 21) {
            ShowCycleAnim(1);
        } else {
            super.dismiss();
        }
    }

    private void ShowCycleAnim(int type) {
        // The radius is the larger side of rootView, for example 1920 for a 1080 by 1920 view. It
        // is read on each call, so it follows the current size.
        int finalRadius = Math.max(rootView.getWidth(), rootView.getHeight());
        StopCycleAnim();
        if (Build.VERSION.SDK_INT >= 21) {

            // Type 0 opens: any stored listener is cleared, and the radius grows from 0 to
            // finalRadius with 300 as the last argument. Type 1 closes: the radius shrinks to 0,
            // and onAnimationEnd calls BaseDialog's dismiss through SelectServiceTypeDialog.super,
            // which bypasses the overridden dismiss and so does not restart the animation.
            if (isShowing()) {
                if (type == 0) {
                    rootView.setAnimatorListener(null);
                    rootView.StartAnim(clickX, clickY, 0, finalRadius, 300);
                } else {
                    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            SelectServiceTypeDialog.super.dismiss();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    };

                    rootView.setAnimatorListener(animatorListener);

                    rootView.StartAnim(clickX, clickY, finalRadius, 0, 0);
                }
            } else {
                // When the dialog is not showing, a close request dismisses directly and an open
                // request does nothing.
                if (type == 1) {
                    super.dismiss();
                }
            }
        }
    }

    private void StopCycleAnim() {
        if (rootView != null) {
            rootView.onDestroy();
        }
    }

    /**
     * Calls onDestroy on rootView and on the image loader; the dialog never calls this itself, so
     * the owner must.
     */
    public void onDestroy() {
        StopCycleAnim();

        if (fImageLoader != null) {
            fImageLoader.onDestroy();
        }
    }
}
