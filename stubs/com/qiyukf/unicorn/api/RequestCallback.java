// Stand-in for Qiyu customer service (com.qiyukf.unicorn, not served by any registry): the result of a customer-service call.
package com.qiyukf.unicorn.api;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
