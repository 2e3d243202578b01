/*
 * Empty subclass; all share-callback behaviour comes from WBShareCallBackActivity.
 */
package com.milanix.paotui.customer;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
