// Stand-in for Umeng share and sign-in (com.umeng.socialize, not served by any registry): the screen that receives WeChat's sign-in and
// share callback. No WeChat is there to call back, so it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
