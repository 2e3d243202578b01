/*
 * Screen where the user sets the amount and note of a red packet for a driver. The
 * RedPacketForDriverBean must be set before InitData; otherwise updatePageView only logs and the
 * page stays unconfigured. Its type id (1, 2 or 3) decides whether themes and tips are shown,
 * which default note is used and how typed amounts and theme picks interact. Theme picks from
 * RedPackScrollView and typed amounts both write into mRedPacketTheme, and the amount field and
 * the large amount display are kept in step with it. The send button validates the amount and
 * passes the theme and note to SendRedPacketActivity.getPayTypes.
 */
package com.alvirel.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvirel.bean.RedPacketForDriverBean;
import com.alvirel.bean.RedPacketThemeBean;
import com.alvirel.util.FImageLoader;
import com.alvirel.view.RedPackScrollView;
import com.milanix.paotui.customer.FBaseFragment;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.Utility;

import finals.util.FLog;

public class FragmentSendRedPacket extends FBaseFragment implements
        View.OnClickListener {

    private TextView mTipsTextView;
    // 输入金额
    private EditText mMoneyEditText;
    // 金额显示
    private TextView mMoneyTextView;
    // 发个红包给跑男
    private TextView mSendRedPacketBtn;

    private EditText mNotesEditText;

    private RedPackScrollView mThemeViews;

    private View mThemeViewsLayout;

    private RedPacketForDriverBean mRedPacketForDriverBean;
    private RedPacketThemeBean mRedPacketTheme;
    private RedPackScrollView.ThemeSelectedListener themeSelectedListener;
    private TextWatcher mMoneyEditTextWatcher;
    private FImageLoader fImageLoader;
    /**
     * Text before the latest edit. It is restored when an edit is rejected.
     */
    private String beforeString;
    /**
     * Set once the user types an amount in type 3. After that, theme picks keep the typed amount
     * instead of the theme's money. Nothing shown here ever resets it.
     */
    private boolean edittextHasChanged = false;
    /**
     * Default note hints: service_notes for type 2, distance_notes for type 1 and other_notes for
     * type 3. getNote sends the hint when the note field is empty.
     */
    private final String service_notes = "服务周到，师傅您辛苦了！";
    private final String distance_notes = "不好意思，让您多跑了这么远的路";
    private final String other_notes = "恭喜发财，大吉大利";

    @Override
    protected int getRootViewID() {
        return R.layout.fragment_send_red_packet;
    }

    @Override
    protected void InitView() {
        super.InitView();
        // Must run first, because the watcher and the theme listener registered below are created
        // here and would otherwise still be null.
        initListener();
        mMoneyEditText = (EditText) mRootView
                .findViewById(R.id.red_packet_money_et);
        mMoneyEditText.addTextChangedListener(mMoneyEditTextWatcher);
        mNotesEditText = (EditText) mRootView
                .findViewById(R.id.red_packet_notes_et);
        mThemeViews = (RedPackScrollView) mRootView
                .findViewById(R.id.red_packet_themes);
        mThemeViews.setThemeSelectedListener(themeSelectedListener);
        mThemeViewsLayout = mRootView.findViewById(R.id.red_packet_themes_ll);

        mTipsTextView = (TextView)mRootView.findViewById(R.id.red_packet_tips);
        mMoneyTextView = (TextView) mRootView
                .findViewById(R.id.red_packet_money_tv);
        mSendRedPacketBtn = (TextView) mRootView
                .findViewById(R.id.send_red_packet_btn);
        mSendRedPacketBtn.setOnClickListener(this);
    }

    @Override
    protected void InitData() {
        super.InitData();

        // Created before updatePageView, which sets its theme id for type 1, and before the
        // watcher writes amounts into it.
        mRedPacketTheme = new RedPacketThemeBean();
        updatePageView();

    }

    public void setRedPacketForDriverBean(
            RedPacketForDriverBean mRedPacketForDriverBean) {
        this.mRedPacketForDriverBean = mRedPacketForDriverBean;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mSendRedPacketBtn)) {
            if (checkMoneyAndTheme()) {
                // When the host is not SendRedPacketActivity, a valid amount leads to nothing
                // further.
                if (mActivity instanceof SendRedPacketActivity) {
                    ((SendRedPacketActivity) mActivity).getPayTypes(
                            mRedPacketTheme, getNote());
                }
            }

        }
    }

    private void initListener() {
        themeSelectedListener = new RedPackScrollView.ThemeSelectedListener() {
            @Override
            public void onItemSelected(RedPacketThemeBean model,
                                       boolean isFromUser) {
                if (mRedPacketTheme == null) {
                    mRedPacketTheme = new RedPacketThemeBean();
                }
                if (model != null) {
                    // The theme is copied first, and then its money may be replaced. In type 3,
                    // after the user has typed, the typed text is kept. In type 2, when the
                    // theme's money parses to 0, a user tap clears the amount and a pick not made
                    // by the user keeps the typed text.
                    mRedPacketTheme.copy(model);
                    if (mRedPacketForDriverBean != null) {
                        if (mRedPacketForDriverBean.getTypeId() == 3
                                && edittextHasChanged) {
                            mRedPacketTheme.setMoney(mMoneyEditText.getText()
                                    .toString());
                        } else if (mRedPacketForDriverBean.getTypeId() == 2
                                && parseStringToDouble(model.getMoney()) == 0) {
                            if (isFromUser) {
                                mRedPacketTheme.setMoney("");

                            } else {
                                mRedPacketTheme.setMoney(mMoneyEditText
                                        .getText().toString());

                            }
                        }
                    }
                    updateMoneyTextView(mRedPacketTheme.getMoney());

                    // The watcher is removed around setText so this change made by the code skips
                    // afterTextChanged. Otherwise type 2 would reselect the user-defined theme,
                    // and type 3 would mark the field as typed.
                    mMoneyEditText.removeTextChangedListener(mMoneyEditTextWatcher);
                    mMoneyEditText.setText(String
                            .valueOf(mRedPacketTheme.getMoney()));
                    mMoneyEditText.addTextChangedListener(mMoneyEditTextWatcher);
                    // Moves the cursor to the end of the new text.
                    mMoneyEditText.setSelection(mMoneyEditText.getText()
                            .toString().length());
                }
            }

        };
        mMoneyEditTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Snapshot used to undo a rejected edit.
                beforeString = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();

                // Rejects more than two decimals. For "12.345", indexOf is 2 and the length is 6,
                // so 6 - 2 = 4 > 3 and beforeString is restored. "12.34" gives 3 and passes. This
                // setText is not unhooked, so the restored text runs through this check again.
                if (str.contains(".") && str.length() - str.indexOf(".") > 3) {
                    mMoneyEditText.setText(beforeString);
                    mMoneyEditText.setSelection(mMoneyEditText.getText()
                            .toString().length());
                } else {
                    double money = FragmentSendRedPacket.this
                            .parseStringToDouble(str);
                    // An amount above the single-packet limit is undone. For example, with a limit
                    // of 200, typing "250" shows the toast and restores the previous text.
                    if (mRedPacketForDriverBean != null
                            && money > mRedPacketForDriverBean
                            .getSingleRedPacketMax()) {
                        Utility.toastGolbalMsg(
                                mActivity,
                                "单个红包金额不可超过"
                                        + mRedPacketForDriverBean
                                        .getSingleRedPacketMax() + "元");
                        mMoneyEditText.setText(beforeString);
                        mMoneyEditText.setSelection(mMoneyEditText.getText()
                                .toString().length());

                    } else {
                        updateMoneyTextView(str);
                        if (mRedPacketForDriverBean != null) {
                            // Type 2 switches to the user-defined theme when typing starts. Type 3
                            // records that the user typed, and type 1 only stores the amount.
                            if (mRedPacketForDriverBean.getTypeId() == 2) {
                                mRedPacketTheme.setMoney(str);
                                if (!mThemeViews
                                        .isSelectedUserDefinedModel()) {
                                    mThemeViews.SelectUserDefinedModel();
                                }
                            } else if (mRedPacketForDriverBean.getTypeId() == 3) {
                                edittextHasChanged = true;
                                mRedPacketTheme.setMoney(str);
                            } else if(mRedPacketForDriverBean.getTypeId() == 1){
                                mRedPacketTheme.setMoney(str);
                            }
                        }
                    }

                }

            }
        };
    }

    private void updatePageView() {
        if (mRedPacketForDriverBean != null) {
            // Type 1 fixes the theme id at 0, hides the themes and shows the note as tips when
            // present. Types 2 and 3 show the themes and hide the tips. Any other type id leaves
            // these views as laid out.
            switch (mRedPacketForDriverBean.getTypeId()) {
                case 1:
                    mRedPacketTheme.setThemeId(0);
                    if (TextUtils.isEmpty(mRedPacketForDriverBean.getNote())) {
                        mTipsTextView.setVisibility(View.GONE);
                    } else {

                        // Utility.getCount gets the note with "{" and "}". Its result, the 12sp
                        // size and the red color go to Utility.setNewText.
                        int count = Utility.getCount(mRedPacketForDriverBean.getNote(), "{", "}");
                        int size = getResources().getDimensionPixelSize(R.dimen.content_12sp);
                        int colorId = R.color.color_ff3939;
                        Utility.setNewText(mActivity, mTipsTextView, mRedPacketForDriverBean.getNote(),
                                count, size, colorId, 0);
                        mTipsTextView.setText(mRedPacketForDriverBean.getNote());
                        mTipsTextView.setVisibility(View.VISIBLE);
                    }
                    mThemeViewsLayout.setVisibility(View.GONE);
                    mNotesEditText.setHint(distance_notes);
                    break;
                case 2:
                    mTipsTextView.setVisibility(View.GONE);
                    mThemeViewsLayout.setVisibility(View.VISIBLE);
                    mNotesEditText.setHint(service_notes);
                    break;
                case 3:
                    mTipsTextView.setVisibility(View.GONE);
                    mThemeViewsLayout.setVisibility(View.VISIBLE);
                    mNotesEditText.setHint(other_notes);
                    break;
            }
            // The display starts at 0 whatever the type, until a theme pick or typing changes it.
            updateMoneyTextView("0");
            if (fImageLoader == null) {
                fImageLoader = new FImageLoader(mActivity);
            }
            mThemeViews.setFImageLoader(fImageLoader);
            mThemeViews.setThemeSelectedListener(themeSelectedListener);
            mThemeViews.UpdateData(mRedPacketForDriverBean.getThemeList());
            // For type 2, a userDefinedPostion of -1 disables the amount field, so the amount can
            // only come from theme picks. Nothing here enables it again.
            updateMoneyEditText(mThemeViews.userDefinedPostion);
        } else {
            FLog.d("Funs",
                    "FragmentSendRedPacket updatePageView mRedPacketForDriverBean == null");
        }
    }

    private void updateMoneyEditText(int userDefinedPostion) {
        if (mRedPacketForDriverBean != null) {
            if (mRedPacketForDriverBean.getTypeId() == 2) {
                if (userDefinedPostion == -1) {
                    mMoneyEditText.setEnabled(false);
                }
            }
        }
    }

    /**
     * Text that cannot be parsed shows as 0; for example, "" throws inside parseDouble and keeps
     * money at 0. The size change covers index 1 to the end, so only the amount after the "￥" sign
     * is shown at 50dp.
     */
    private void updateMoneyTextView(String str) {
        double money = 0d;
        try {
            money = Double.parseDouble(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String moneyStr = "￥" + Utility.formate2FString(money);
        Utility.setTextSize(
                mMoneyTextView,
                moneyStr, 1, moneyStr.length(),
                getResources().getDimensionPixelOffset(
                        R.dimen.content_50dp));
    }

    /**
     * Null, empty and unparsable text all give 0. For example, "abc" yields 0, which
     * checkMoneyAndTheme rejects as an incorrect amount.
     */
    private double parseStringToDouble(String str) {
        double doubleNum = 0d;
        try {
            if (!TextUtils.isEmpty(str)) {
                doubleNum = Double.parseDouble(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return doubleNum;
    }

    /**
     * 检查金额和主题是否符合要求
     */
    private boolean checkMoneyAndTheme() {
        // Checks run in a fixed order: no theme, empty amount, amount of 0 or less, above the
        // limit, then below 1. For example, "0.5" passes the first three but fails the minimum,
        // while "1" is accepted. Because the limit is checked before the minimum, a limit below 1
        // gives every positive amount the limit message.
        if (mRedPacketTheme == null) {
            Utility.toastGolbalMsg(mActivity, "请选择红包主题");
        } else if (TextUtils.isEmpty(mRedPacketTheme.getMoney())) {
            Utility.toastGolbalMsg(mActivity, "请输入红包金额");
        } else {
            double money = parseStringToDouble(mRedPacketTheme.getMoney());
            if (money <= 0) {
                Utility.toastGolbalMsg(mActivity, "请输入正确的红包金额");
            } else if (mRedPacketForDriverBean != null
                    && money > mRedPacketForDriverBean
                    .getSingleRedPacketMax()) {
                Utility.toastGolbalMsg(mActivity,
                        "单个红包金额不可超过" + mRedPacketForDriverBean.getSingleRedPacketMax()
                                + "元");

            } else if (money < 1) {
                Utility.toastGolbalMsg(mActivity, "单个红包金额不可低于1.00元");

            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty note falls back to the hint, so the type's default text set in updatePageView is
     * what gets sent.
     */
    private String getNote() {
        String notes = mNotesEditText.getText().toString();
        if (TextUtils.isEmpty(notes)) {
            notes = mNotesEditText.getHint().toString();
        }
        return notes;
    }

    @Override
    public void onDestroy() {
        // Releases the image loader that updatePageView gave to the theme view before the fragment
        // is torn down.
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
        }
        super.onDestroy();
    }
}
