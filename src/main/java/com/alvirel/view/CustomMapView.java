/*
 * A thin subclass that passes both constructors through, so it can be created in code or inflated
 * from XML. It exposes the base class's Clear() under the lowercase name clear().
 */
package com.alvirel.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alvirel.finalsmaplibs.FinalsMapView;

/**
 * The app's map view in the layouts: a FinalsMapView, with clear() for the screens that empty the
 * map of markers and lines.
 */
public class CustomMapView extends FinalsMapView {

    public CustomMapView(Context context) {
        super(context);
    }

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        Clear();
    }
}
