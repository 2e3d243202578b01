/*
 * Shows a bottom-anchored, full-screen dialog where the user enters a collection amount as a whole
 * number. The amount is checked against a configurable maximum. On confirmation, an optional item
 * view and label supplied by the caller are updated, and the amount goes to a listener. A
 * keyboard-state listener compares the dialog height with the screen height and scrolls the
 * touch-locked content up by 55dp once per cycle, through a main-looper handler. dismiss cancels
 * any pending scroll and releases the handler and the keyboard watcher.
 */
package com.alvirel.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.DensityUtil;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.InputMethodLayout;
import com.milanix.paotui.lib.util.Utility;

public class CollectionDialog extends BaseDialog implements View.OnClickListener {
    private TextView title;
    private TextView sure;
    private TextView collection_describe;
    private TextView collection_input;
    /**
     * Stays 0 until setMaxCollectionMoney is called; at 0 every positive amount is rejected on
     * confirm.
     */
    private int MaxCollectionMoney;
    private OnCollectionMoneySureListener onCollectionMoneySureListener;

    /**
     * Optional views set by the caller; on confirm, itemView's selected state and textView's text
     * and tag reflect the chosen amount.
     */
    private View itemView;
    private TextView textView;

    private ScrollView scrollview;
    /**
     * Limits the automatic scroll to once, until the height ratio rises above 0.8 again.
     */
    private boolean isScrolled;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Scrolls by 55dp converted to pixels; since the scroll view swallows touches, this is
            // the only way its content moves.
            scrollview.scrollBy(0, DensityUtil.dip2px(mContext, 55));
        }
    };
    private View close;
    private View topEmptyView;
    private InputMethodLayout inputMethodLayout;
    Handler handler = new Handler(Looper.getMainLooper());

    public CollectionDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_collection);
        initView();
        InitWindow();
        // The context is cast to Activity, so building this dialog with any other Context throws
        // ClassCastException.
        inputMethodLayout = new InputMethodLayout((Activity) mContext);
        inputMethodLayout.setOnkeyboarddStateListener(new InputMethodLayout.onKeyboardsChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state, int keyBoardHeight, int DialogHeight) {
                int[] screenSize = DeviceUtils.getScreenSize(mContext);
                boolean keyboardshow = false;
                // Example: on a 2000px-tall screen, a dialog height of 1700px gives 0.85 and only
                // resets isScrolled, while 1500px gives 0.75 and triggers a single scroll.
                if ((double) DialogHeight / screenSize[1] > 0.8) {
                    keyboardshow = true;
                } else {
                    keyboardshow = false;
                }
                if (keyboardshow) {
                    //隐藏键盘
                    isScrolled = false;
                } else {
                    //显示键盘
                    if (!isScrolled) {
                        isScrolled = true;
                        // Removing before posting keeps at most one scroll queued.
                        handler.removeCallbacks(runnable);
                        handler.post(runnable);
                    }
                }
            }
        });
    }

    private void initView() {
        scrollview = findViewById(com.alvirel.chat.R.id.scrollview);
        scrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the user cannot drag the content.
                return true;
            }
        });
        topEmptyView = findViewById(R.id.topEmptyView);
        topEmptyView.setOnClickListener(this);

        int[] screenSize = DeviceUtils.getScreenSize(mContext);
        ViewGroup.LayoutParams LayoutParams = topEmptyView.getLayoutParams();
        // Reserves 376dp at the bottom for the content. At 3 pixels per dp on a 2000px screen,
        // this leaves 2000 - 1128 = 872px of blank space above, and tapping it closes the dialog.
        LayoutParams.height = screenSize[1] - DensityUtil.dip2px(mContext, 376);
        topEmptyView.setLayoutParams(LayoutParams);

        title = (TextView) findViewById(R.id.title);
        title.setText("代收货款服务");

        close = findViewById(R.id.close);
        close.setOnClickListener(this);

        sure = (TextView) findViewById(com.alvirel.chat.R.id.sure);
        sure.setOnClickListener(this);

        collection_describe = (TextView) findViewById(R.id.collection_describe);
        collection_input = (TextView) findViewById(R.id.collection_input);
    }

    private void InitWindow() {
        Window window = getWindow();
        if (window != null) {
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(com.alvirel.chat.R.style.mystyle);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.equals(sure)) {
            // Blank or non-numeric input fails to parse and leaves value at 0, which passes
            // validation and clears the collection.
            int value = 0;
            try {
                value = Integer.parseInt(collection_input.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Negative and too-large amounts show a toast and return without dismissing; only the
            // negative case also empties the input.
            if(value < 0) {
                Utility.toastGolbalMsg(mContext, "请输入正确的代收货款金额");
                collection_input.setText("");
            }else if(value > MaxCollectionMoney) {
                Utility.toastGolbalMsg(mContext, "最大代收货款金额" + MaxCollectionMoney + "，请重新输入");
            }else {
                // The item view and label are updated only when a listener is set, but the dialog
                // closes either way.
                if(onCollectionMoneySureListener != null) {
                    String txt;
                    // Zero deselects the item and restores the plain label; an amount such as 200
                    // selects it and puts 200 into the label text.
                    if(value == 0) {
                        if(itemView != null) {
                            itemView.setSelected(false);
                        }
                        if(textView != null){
                            textView.setText("代收货款");
                        }
                    }else {
                        if(itemView != null) {
                            itemView.setSelected(true);
                        }
                        if(textView != null){
                            txt = "代收" + value + "元";
                            textView.setText(txt);
                        }
                    }
                    if(textView != null) {
                        // The tag holds the amount as an Integer, so the caller can read it back
                        // from the label.
                        textView.setTag(value);
                    }
                    onCollectionMoneySureListener.onCollectionMoneySure(value);
                }
                dismiss();
            }

        } else if (v.equals(close)) {
            dismiss();
        } else if (v.equals(topEmptyView)) {
            dismiss();
        }
    }
    public void setCollectionMoney (int moneyValue) {
        // A value of 0 is skipped, leaving the input unchanged instead of showing a literal 0.
        if(collection_input != null && moneyValue != 0) {
            collection_input.setText("" + moneyValue);
        }
    }

    public interface OnCollectionMoneySureListener {
        void onCollectionMoneySure(int moneyValue);
    }

    public void setOnCollectionMoneySureListener(OnCollectionMoneySureListener onCollectionMoneySureListener) {
        this.onCollectionMoneySureListener = onCollectionMoneySureListener;
    }

    public void setMaxCollectionMoney(int MaxCollectionMoney) {
        this.MaxCollectionMoney = MaxCollectionMoney;
    }

    public void setMoneyInfo(String moneyInfo) {
        if(collection_describe != null) {
            collection_describe.setText(moneyInfo);
        }
    }

    public View getItemView() {
        return itemView;
    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void dismiss() {
        // The base dialog is closed first, then the pending scroll is cancelled and the keyboard
        // watcher released; the null checks let a second dismiss pass without errors.
        super.dismiss();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        handler = null;

        if (inputMethodLayout != null) {
            inputMethodLayout.OnDestory();
        }
        inputMethodLayout = null;

    }
}
