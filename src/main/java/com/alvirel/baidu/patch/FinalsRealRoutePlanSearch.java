/*
 * Subclass of j that installs its own RealAsyncHttpClient on itself and stops that client when a()
 * runs.
 */
package com.alvirel.baidu.patch;

import com.baidu.platform.base.a;
import com.baidu.platform.core.d.j;

import java.lang.reflect.Field;

public class FinalsRealRoutePlanSearch extends j {
    RealAsyncHttpClient asyncHttpClient = new RealAsyncHttpClient();
    // Replaces the SDK's internal HTTP client field via reflection
    public void Init(){
        try {
            // Nothing changes until Init runs. On any reflection error the stack trace is printed
            // and the field keeps its value.
            Field field = a.class.getDeclaredField("b");
            field.setAccessible(true);
            field.set(this, asyncHttpClient);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void a() {
        super.a();
        if (asyncHttpClient != null) {
            asyncHttpClient.onDestroy();
        }
    }
}
