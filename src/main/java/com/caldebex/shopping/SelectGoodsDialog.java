/*
 * Shows a dialog where a shopper picks a product's specification and attribute tags, sees its
 * price, and adds it to the cart or changes its cart quantity. The owner calls setShopCarList with
 * the current cart and then updateData with a product; updateData builds the option views and
 * calls upDateView, which shows either a plain add button or a number stepper, depending on
 * whether the cart already holds this product and specification. Taps on the add button and
 * stepper changes both go through addDelShop, which packs the chosen options and posts them
 * through NetConAddDelShopCar. Results reach the OnDialogAddDelCallBack, and isAddDel blocks
 * further requests until upDateView runs again.
 */
package com.caldebex.shopping;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConAddDelShopCar;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.dialog.BaseDialog;
import com.milanix.paotui.lib.util.DensityUtil;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import finals.view.PlusWithReduceLinear;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Must receive updateData before any click or stepper change, because both handlers read product
 * without a null check.
 */
public class SelectGoodsDialog extends BaseDialog implements View.OnClickListener {

    Context mContext;
    LinearLayout ll_specifi;
    View close, add_btn;
    TextView shop_name;
    TextView tv_buy_price;
    TextView tv_price;
    PlusWithReduceLinear add_del_btn;
    NetConAddDelShopCar mAddDelShopCar;

    CaldeBexShoppingActivity.Product product;
    List<CaldeBexSpecifiView> attributeViews = new ArrayList<>();
    CaldeBexSpecifiView specifiView;
    /**
     * Cart contents supplied by the owner; while it is null, upDateView leaves the add button and
     * stepper visibility as they are.
     */
    List<ShopCarBottomView.ShopCarBean> shopCarList;

    OnDialogAddDelCallBack onAddDelCallBack;

    public SelectGoodsDialog(Context context) {
        super(context, R.style.FDialog);
        setContentView(R.layout.uu_temai_select_goods_dialog);
        mContext = context;
        InitWindows();
        initView();
    }

    /**
     * Sets the width of the window's attribute object to MATCH_PARENT; a dialog without a window
     * is left unchanged.
     */
    private void InitWindows() {
        Window window = SelectGoodsDialog.this.getWindow();
        if (window != null) {
            LayoutParams lp = window.getAttributes();
            lp.width = LayoutParams.MATCH_PARENT;
        }
    }

    private void initView() {
        ll_specifi = (LinearLayout) findViewById(R.id.ll_specifi);
        shop_name = (TextView) findViewById(R.id.shop_name);
        close = findViewById(R.id.close);
        close.setOnClickListener(this);
        tv_buy_price = (TextView) findViewById(R.id.tv_buy_price);
        tv_price = (TextView) findViewById(R.id.tv_price);
        // Draws the original price struck through, so it reads as the price before a discount.
        tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        add_del_btn = (PlusWithReduceLinear) findViewById(R.id.add_del_btn);
        add_del_btn.setChangeNumber(false);
        add_del_btn.setonNumberCountChangeListener(new PlusWithReduceLinear.NumberCountChangeListener() {
            @Override
            public void onNumberCountChange(int number) {
                // A positive count is always sent; zero or less is sent only when the product has
                // attribute lists, otherwise the shopper is told by toast to remove it from the
                // cart.
                if (number > 0) {
                    addDelShop(number, product.getPid());
                } else {
                    if (!CaldeBexUtils.listIsNull(product.getAttributeLists())) {
                        addDelShop(number, product.getPid());
                    } else Utility.toastGolbalMsg(mContext, "请前往购物车删除商品");
                }
            }
        });
        add_btn = findViewById(R.id.add_btn);
        add_btn.setOnClickListener(this);
    }

    /**
     * Request gate: addDelShop sets it to false after posting and only upDateView sets it back, so
     * a second tap before then sends nothing.
     */
    public boolean isAddDel = true;

    /**
     * Sends the shown count as the new number for this product, with the chosen specification id
     * as text, or an empty string when there is none, and the attribute tags as a JSON array
     * string.
     */
    private void addDelShop(int num, int pid) {
        if (isAddDel) {
            String specifications = "";
            JSONArray array = new JSONArray();
            if (specifiView != null) {
                CaldeBexShoppingActivity.Specifications spe = specifiView.getSpecifications();
                if (spe != null) {
                    specifications = spe.getId() + "";
                }
            }
            try {
                // Array order follows attributeViews; for example, two tag views where only the
                // first has a selection give an array with a JSON object at index 0 and a null
                // entry at index 1. If conversion throws, the partly filled array is still sent.
                for (int i = 0; i < attributeViews.size(); i++) {
                    CaldeBexShoppingActivity.AttributeTags tags = attributeViews.get(i).getAttributeTags();
                    JSONObject json = null;
                    if (tags != null) {
                        json = DeviceUtils.changeJson(tags);
                    }
                    array.put(i, json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            onAddDelThread(pid + "", num + "", specifications, array.toString());
            isAddDel = false;
            if (onAddDelCallBack != null)
                onAddDelCallBack.startAddProduct();
        }
    }

    private void onAddDelThread(String productid, String number,
                                String specifications, String tagsinfo) {
        // Cancels and drops any request still running, so at most one add or delete call is active
        // at a time.
        StopThread();
        NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onCanceled(Object connection) {
            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                // Identity check against the current field drops results from a connection that
                // StopThread has already replaced.
                if (connection == mAddDelShopCar) {
                    if (onAddDelCallBack != null) {
                        onAddDelCallBack.onFail(mCode.getMessage());
                    }
                }
            }

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                // Forwards the parsed cart beans, cart summary and raw bean JSON that the
                // connection holds after a successful post.
                if (connection == mAddDelShopCar) {
                    if (onAddDelCallBack != null) {
                        onAddDelCallBack.onSuccess(mAddDelShopCar.getBeans(), mAddDelShopCar.getShopCartInfo(), mAddDelShopCar.getShopBeanJson());
                    }
                }
            }
        };
        mAddDelShopCar = new NetConAddDelShopCar(mContext, mCallBack);
        mAddDelShopCar.PostData(productid, number, specifications, tagsinfo);
    }

    private void StopThread() {
        if (this.mAddDelShopCar != null) {
            this.mAddDelShopCar.StopThread();
            this.mAddDelShopCar = null;
        }
    }

    /**
     * Rebuilds the whole dialog for a new product: clears old option views, sets name and prices,
     * adds one specification view and one view per tagged attribute, then applies the first
     * specification.
     */
    public void updateData(CaldeBexShoppingActivity.Product product) {
        this.product = product;
        ll_specifi.removeAllViews();
        attributeViews.clear();
        shop_name.setText(product.getPName());
        tv_buy_price.setText("¥" + Utility.formate2FString(product.getPrice()));
        // A non-zero type marks a discounted product: the struck-through field shows the normal
        // price and the buy field shows the activity price, replacing the text set just above.
        if (product.getType() != 0) {
            tv_price.setVisibility(View.VISIBLE);
            tv_price.setText("¥" + Utility.formate2FString(product.getPrice()));
            tv_buy_price.setText("¥" + Utility.formate2FString(product.getActivityPrice()));
        } else {
            tv_price.setVisibility(View.GONE);
            tv_buy_price.setText("¥" + Utility.formate2FString(product.getPrice()));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A specification view is added only when the list has entries; otherwise specifiView
        // becomes null, so later id lookups fall back to -1.
        if (product.getSpecifiList() != null && product.getSpecifiList().size() > 0) {
            specifiView = new CaldeBexSpecifiView(mContext);
            specifiView.updateSpecifi(product.getSpecifiList());
            ll_specifi.addView(specifiView, params);
        } else specifiView = null;
        List<CaldeBexShoppingActivity.AttributeTags> list = product.getAttributeLists();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CaldeBexShoppingActivity.AttributeTags tags = list.get(i);
                // Attributes with no tag text get no view, so attributeViews can be shorter than
                // the product's attribute list.
                if (tags != null && !TextUtils.isEmpty(tags.getTag())) {
                    CaldeBexSpecifiView tagView = new CaldeBexSpecifiView(mContext);
                    tagView.updateAttribute(tags);
                    params.setMargins(0, DensityUtil.dip2px(mContext, 10), 0, 0);
                    ll_specifi.addView(tagView, params);
                    attributeViews.add(tagView);
                }
            }
        }
        // Starts with the first specification, or null when there is none, in which case
        // upDateView keeps the prices set above.
        CaldeBexShoppingActivity.Specifications spe = null;
        if (product.getSpecifiList() != null && product.getSpecifiList().size() > 0)
            spe = product.getSpecifiList().get(0);
        upDateView(spe);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(close)) {
            dismiss();
        } else if (v.equals(add_btn)) {
            // The add button always requests a quantity of 1.
            addDelShop(1, product.getPid());
        }
    }

    public interface OnDialogAddDelCallBack {
        void startAddProduct();

        void onSuccess(List<ShopCarBottomView.ShopCarBean> beans, ShopCarBottomView.ShopCartInfo info, String jsonBean);

        void onFail(String msg);
    }

    public void setShopCarList(List<ShopCarBottomView.ShopCarBean> shopCarList) {
        this.shopCarList = shopCarList;
    }

    /**
     * Stops any running request; the owner should call it when it is finished with the dialog.
     */
    public void onDestory() {
        StopThread();
    }

    /** The chosen specification, null when the product has none. */
    public CaldeBexShoppingActivity.Specifications getSpecifications() {
        return specifiView == null ? null : specifiView.getSpecifications();
    }

    public void setOnAddDelCallBack(OnDialogAddDelCallBack onAddDelCallBack) {
        this.onAddDelCallBack = onAddDelCallBack;
    }

    /**
     * Also re-enables requests, so calling it with the result of a previous add or delete lets the
     * shopper send another.
     */
    public void upDateView(CaldeBexShoppingActivity.Specifications spe) {
        isAddDel = true;
        if (product.getType() != 0) {
            tv_price.setVisibility(View.VISIBLE);
            if (spe != null) {
                tv_buy_price.setText("¥" + Utility.formate2FString(spe.getPrice()));
                tv_price.setText("¥" + Utility.formate2FString(spe.getOriginalPrice()));
            }
        } else {
            tv_price.setVisibility(View.GONE);
            if (spe != null) {
                tv_buy_price.setText("¥" + Utility.formate2FString(spe.getPrice()));
            }
        }
        // Looks up the selected specification id, or -1 when there is none, and searches the cart
        // for an entry that IsSameSpecifi matches to this product and id.
        if (shopCarList != null) {
            int id = -1;
            if (specifiView != null) {
                CaldeBexShoppingActivity.Specifications spe1 = specifiView.getSpecifications();
                if (spe1 != null)
                    id = specifiView.getSpecifications().getId();
            }
            boolean isShowAddDelBtn = false;
            ShopCarBottomView.ShopCarBean bean = null;
            for (int i = 0; i < shopCarList.size(); i++) {
                bean = shopCarList.get(i);
                if (bean != null) {
                    boolean b = CaldeBexUtils.IsSameSpecifi(product.getPid(), id, bean);
                    if (b) {
                        isShowAddDelBtn = true;
                        break;
                    }
                }
            }
            // A match swaps the add button for the stepper and seeds it with the total quantity
            // from getSpecifiNum; no match restores the add button.
            if (bean != null && isShowAddDelBtn) {
                add_btn.setVisibility(View.GONE);
                add_del_btn.setVisibility(View.VISIBLE);
                add_del_btn.setColor(2);
                int shopNum = getSpecifiNum();
                add_del_btn.SetNumber(shopNum, 0, false);
            } else {
                add_btn.setVisibility(View.VISIBLE);
                add_del_btn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds up buyNum over every matching cart entry, using the same match rule as upDateView; for
     * example, two matching entries holding 2 and 3 give 5. It needs shopCarList to be non-null,
     * which upDateView checks before calling it.
     */
    private int getSpecifiNum() {
        int id = -1;
        int buyNum = 0;
        if (specifiView != null) {
            CaldeBexShoppingActivity.Specifications spe1 = specifiView.getSpecifications();
            if (spe1 != null)
                id = specifiView.getSpecifications().getId();
        }
        for (int i = 0; i < shopCarList.size(); i++) {
            ShopCarBottomView.ShopCarBean bean = shopCarList.get(i);
            if (bean != null) {
                boolean b = CaldeBexUtils.IsSameSpecifi(product.getPid(), id, bean);
                if (b) {
                    buyNum += bean.getBuyNum();
                }
            }
        }
        return buyNum;
    }
}
