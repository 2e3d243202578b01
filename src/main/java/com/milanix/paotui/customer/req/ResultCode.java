/*
 * A mutable carrier of a request outcome. State starts at 0, the failure value, until it is set,
 * and Msg starts null.
 */
package com.milanix.paotui.customer.req;

/**
 * The outcome of an AsyncTask request: State 1 is OK, 0 a failure whose text is in Msg, 2 a bare
 * "2" reply of the server.
 */
public class ResultCode {

    private int State;
    private String Msg;

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }
}
