/*
 * Plain holder whose public fields are filled in and read directly, with no checks or defaults.
 */
package com.alvirel.network.http;

/**
 * What NetConnection got: the HTTP status or a negative error code, the reply text, and the error
 * text of a failure.
 */
public class ResultData {
    public int code;
    public String result;
    public String errorMsg;
}
