/*
 * WebChromeClient that answers a page's geolocation prompt by showing a LocationRequestDialog.
 */
package com.alvirel.dialog;

import android.content.Context;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import com.milanix.paotui.customer.view.LocationRequestDialog;

public class DefaultWebChromeClient extends WebChromeClient
{

    Context                 context;

    LocationRequestDialog   mLocationRequestDialog;

    public DefaultWebChromeClient(Context context)
    {
        this.context = context;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissions.Callback callback)
    {
        // The dialog is created on the first prompt and reused afterwards; Init gives it the
        // latest origin and callback before each show.
        if(mLocationRequestDialog == null)
            mLocationRequestDialog = new LocationRequestDialog(context);
        mLocationRequestDialog.Init(origin, callback);
        mLocationRequestDialog.show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

}
