package com.milanix.paotui.customer;

/**
 * 常量定义
 *
 */
public class Common {
    /**
     * request code start 用于回调的requestCode定义 开始
     */
    public static int RC_Send = 0; // 即时送
    /**
     * Request codes must stay distinct so each result can be told apart.
     */
    public static int RC_Buy = 1; // 及时购
    public static int RC_Verifiphone = 2; // 验证
    public static int RC_SellerAddOrder = 3; // 商家下单
    public static int EXIT_LOGIN = 4;// 安全退出


    public static int HOME_SElECTADDRESS = 6;// 首页选择地址

    /**
     * request code end
     */

}
