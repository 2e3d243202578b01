/*
 * Opens a full-width dialog where the user enters an amount for an order before paying. Depending
 * on the order's send type, the amount is a goods amount, a service fee, or a custom payment.
 * setOrderModel sets the title and range hint. Every edit runs afterTextChanged, which parses the
 * text into GoodsMoney, flags more than two decimal places and clamps amounts over the limit. The
 * pay button checks the bounds again and asks an OrderDetailActivity host for payment types. Send
 * types 1 and 5 are capped by the order's maximum online goods amount, other types by 1000, and
 * all types have a minimum of 1.
 */
package com.milanix.paotui.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.FgbOrderConfirmActivity;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.lib.util.Utility;

import java.util.Locale;

public class ImportGoodsMoneyDialog extends Dialog implements TextWatcher, View.OnClickListener {

    EditText import_goods_money;
    TextView go_to_pay;
    TextView ingore;
    private OrderModel mOrderModel;
    private Context context;

    /**
     * Last parsed amount, reset to 0 before each parse, so empty or unparsable text leaves it 0.
     */
    private double GoodsMoney;
    /**
     * False once the entered text has more than two digits after the decimal point.
     */
    private boolean IsCanGoPay = true;
    TextView title;

    public ImportGoodsMoneyDialog(Context context) {
        super(context, R.style.FDialog);
        this.context = context;
        setContentView(R.layout.dialog_import_goods_money);
        InitWindow();
        initView();
    }

    private void initView() {
        go_to_pay = (TextView) findViewById(R.id.go_to_pay);
        go_to_pay.setOnClickListener(this);
        ingore = (TextView) findViewById(R.id.ingore);
        ingore.setOnClickListener(this);
        import_goods_money = (EditText) findViewById(R.id.import_goods_money);
        import_goods_money.addTextChangedListener(this);
        title = (TextView) findViewById(R.id.title);
    }

    private void InitWindow() {
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度
            window.setAttributes(params);

        }
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View arg0) {
        if (arg0.equals(go_to_pay)) {
            // setOrderModel must have been called first; otherwise only an error toast is shown.
            if (mOrderModel != null) {
                int sendType = mOrderModel.getSendType();
                // Below 1, the text is set to "1". That edit runs afterTextChanged, which makes
                // GoodsMoney 1, and the cursor is placed after the digit.
                if (GoodsMoney < 1) {
                    import_goods_money.setText("1");
                    import_goods_money.setSelection(1);
                    Utility.toastGolbalMsg(context, "输入的金额不得小于1元");
                } else {
                    double money = 0;
                    if (sendType == 1
                            || sendType == 5) {
                        money = 0;
                        try {
                            // An empty or unparsable maximum leaves the cap at 0, so any amount of
                            // 1 or more is rejected for these types.
                            if (!TextUtils.isEmpty(mOrderModel
                                    .getMaxOnlinePayGoodsMoney())) {
                                money = Double.parseDouble(mOrderModel
                                        .getMaxOnlinePayGoodsMoney());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (GoodsMoney > money) {
                            Utility.toastGolbalMsg(context, "商品金额不得大于"
                                    + mOrderModel.getMaxOnlinePayGoodsMoney()
                                    + "元");
                            return;
                        }
                    } else {
                        if (GoodsMoney > 1000) {
                            Utility.toastGolbalMsg(context, "输入的金额不得大于1000元");
                            return;
                        }

                    }
                    // Checked only after the bounds, so a too-precise but in-range amount gets the
                    // decimals message.
                    if (!IsCanGoPay) {
                        Utility.toastGolbalMsg(context, "小数点后只能保留两位");
                        return;
                    }
                    // Payment is requested only from an OrderDetailActivity host. The code is "2"
                    // for send types 1 and 5, "7" when isMonkeySendType holds, and "6" otherwise.
                    // The amount is passed as Java's double text, e.g. 12 becomes "12.0".
                    if (context instanceof OrderDetailActivity) {
                        if (sendType == 1
                                || sendType == 5) {
                            Utility.statistics(context,
                                    ImportGoodsMoneyDialog.class
                                            .getSimpleName(),
                                    FgbOrderConfirmActivity.class
                                            .getSimpleName(), "0063");
                            ((OrderDetailActivity) context).getPayeTypes("2",
                                    GoodsMoney + "", 0);
                        } else {
                            if (OrderModel.isMonkeySendType(sendType)) {
                                ((OrderDetailActivity) context).getPayeTypes(
                                    "7", GoodsMoney + "", 0);
                            }else {
                                ((OrderDetailActivity) context).getPayeTypes(
                                        "6", GoodsMoney + "", 0);
                            }

                        }
                    }
                    dismiss();
                }
            } else {
                Utility.toastGolbalMsg(context, "未获取到订单信息");
            }

        } else if (arg0.equals(ingore)) {
            // Records the skip event before closing.
            Utility.statistics(context, ImportGoodsMoneyDialog.class
                    .getSimpleName(), OrderDetailActivity.class
                    .getSimpleName(), "0064");
            dismiss();
        }
    }

    public void setOrderModel(OrderModel mOrderModel) {
        this.mOrderModel = mOrderModel;
        changeView();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reset first so that a failed parse leaves 0 rather than the previous amount.
        GoodsMoney = 0;
        try {
            GoodsMoney = Double.parseDouble(s.toString());
            // "3.456" splits into "3" and "456", which sets the flag false; "3.45" and "3" both
            // leave it true. If parseDouble throws, the flag keeps its previous value.
            String[] str = s.toString().split("\\.");
            if (str.length == 2) {
                if (str[1].length() > 2) {
                    IsCanGoPay = false;
                } else {
                    IsCanGoPay = true;
                }
            } else {
                IsCanGoPay = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mOrderModel != null) {
            int sendType = mOrderModel.getSendType();
            double money = 0;
            if (sendType == 1
                    || sendType == 5) {
                money = 0;
                try {
                    if (!TextUtils
                            .isEmpty(mOrderModel.getMaxOnlinePayGoodsMoney())) {
                        money = Double.parseDouble(mOrderModel
                                .getMaxOnlinePayGoodsMoney());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Over the cap, the text is replaced by the cap string. That setText runs this
                // method again with a value that passes. With a maximum of "50", typing 60 turns
                // into 50.
                if (GoodsMoney > money) {
                    import_goods_money.setText(mOrderModel
                            .getMaxOnlinePayGoodsMoney());
                    import_goods_money.setSelection(import_goods_money.getText()
                            .toString().length());
                    Utility.toastGolbalMsg(context, "商品金额不得大于"
                            + mOrderModel.getMaxOnlinePayGoodsMoney() + "元");
                    return;
                }

            } else {
                if (GoodsMoney > 1000) {
                    // "1500" becomes "1000", and selection 4 puts the cursor after the last digit.
                    import_goods_money.setText("1000");
                    import_goods_money.setSelection(4);
                    Utility.toastGolbalMsg(context, "输入的金额不得大于1000元");
                }

            }

        }

    }

    private void changeView() {
        if (mOrderModel != null) {
            if (title != null) {
                // Send types 1 and 5 ask for a goods amount, monkey send types for a service fee,
                // and others use the order's own prompt text.
                if (mOrderModel.getSendType() == 5
                        || mOrderModel.getSendType() == 1) {
                    title.setText("请输入商品金额");
                } else {
                    if (OrderModel.isMonkeySendType(mOrderModel.getSendType())) {
                        title.setText("请输入服务费");
                    }else {
                        title.setText(mOrderModel.getCustomAgainPayInfo());
                    }

                }
            }
            if (import_goods_money != null) {
                // Clears any earlier entry whenever a new order model is set.
                import_goods_money.setText("");
                if (mOrderModel.getSendType() == 5
                        || mOrderModel.getSendType() == 1) {
                    double m = 0;
                    try {
                        // A null or unparsable maximum leaves m at 0, and then no hint is set. For
                        // example, 88.5 gives the hint "1.00~88.50元".
                        m = Double.valueOf(mOrderModel
                                .getMaxOnlinePayGoodsMoney());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (m > 1) {
                        import_goods_money
                                .setHint(String.format(Locale.CHINA, "1.00~%.2f元", m));
                    }
                } else {
                    // This fixed range matches the 1000 cap enforced for these send types.
                    import_goods_money.setHint("1.00~1000.00元");
                }
            }
        }
    }

}
