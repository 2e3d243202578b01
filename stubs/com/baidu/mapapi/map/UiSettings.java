// Stand-in for the Baidu map SDK's UiSettings (com.baidu.mapapi.map), which no registry serves:
// keeps which gestures the code allows.
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean scrollGesturesEnabled = true;
    boolean zoomGesturesEnabled = true;

    /**
     * The flags are only stored, while the SDK turns the gestures on or off; this stub handles no
     * touches.
     */
    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}
