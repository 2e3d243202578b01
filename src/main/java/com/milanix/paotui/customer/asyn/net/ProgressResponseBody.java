/*
 * Wraps an OkHttp response body and reports download progress as it is read. The first call to
 * source builds one buffered ForwardingSource over the wrapped source and keeps it. Every read
 * adds to a running total and calls the listener with that total, the wrapped body's length and
 * whether the end was reached.
 */
package com.milanix.paotui.customer.asyn.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps a response body and reports how many of its bytes have been read.
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody mResponseBody;
    private final ProgressResponseListener mListener;
    /**
     * Built once and cached, so repeated source calls share one buffer and one running total.
     * Building a new wrapper on each call would restart the count.
     */
    private BufferedSource mSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressResponseListener listener) {
        mResponseBody = responseBody;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mResponseBody.contentType();
    }

    @Override
    public long contentLength() {
        return mResponseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (mSource == null) {
            mSource = Okio.buffer(new ForwardingSource(mResponseBody.source()) {
                long totalBytesRead = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // The -1 end marker adds nothing to the total.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    if (mListener != null) {
                        mListener.onResponseProgress(totalBytesRead,
                                mResponseBody.contentLength(), bytesRead == -1);
                    }
                    return bytesRead;
                }
            });
        }
        return mSource;
    }

    /**
     * Called on the thread that reads the body, once per read of the wrapped source.
     */
    public interface ProgressResponseListener {
        void onResponseProgress(long bytesRead, long contentLength, boolean done);
    }
}
