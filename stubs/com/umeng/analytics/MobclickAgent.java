// Stand-in for Umeng statistics (com.umeng.analytics.MobclickAgent, not served by any registry):
// a plain stand-in; no statistics service is there, so events are dropped.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }
}
