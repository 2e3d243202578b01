// Stand-in for Umeng share and sign-in (com.umeng.socialize, not served by any registry): the screen that receives Sina Weibo's share
// callback. No Weibo is there to call back, so it closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
