// Stand-in for the AMap search SDK's AMapException (com.amap.api.services.core), which no registry serves:
// the error of a failed search request.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
