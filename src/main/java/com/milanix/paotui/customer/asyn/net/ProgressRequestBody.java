/*
 * Wraps an OkHttp request body and reports upload progress while it is written. writeTo wraps the
 * real sink in a ForwardingSink that counts the bytes passing through write. After each write it
 * calls the listener with the running total, the length read once at the start, and whether the
 * total has reached that length.
 */
package com.milanix.paotui.customer.asyn.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports how many of its bytes have been written.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody mRequestBody;
    private final ProgressRequestListener mListener;

    public ProgressRequestBody(RequestBody requestBody, ProgressRequestListener listener) {
        mRequestBody = requestBody;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once, so every report compares against the same length.
        final long contentLength = contentLength();
        BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
            long bytesWritten = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Bytes are forwarded before they are counted, so a failing write throws before
                // any progress is reported for it.
                super.write(source, byteCount);
                bytesWritten += byteCount;
                if (mListener != null) {
                    // E.g. a 10000-byte body written as 8192 and then 1808 bytes reports (8192,
                    // 10000, false), then (10000, 10000, true). If the wrapped body reports -1,
                    // done is never true.
                    mListener.onRequestProgress(bytesWritten, contentLength,
                            bytesWritten == contentLength);
                }
            }
        });
        mRequestBody.writeTo(progressSink);
        // Okio.buffer keeps bytes in progressSink's buffer. Without this flush the tail of the
        // body would never reach the real sink or be counted.
        progressSink.flush();
    }

    /**
     * Called on whichever thread writes the body, once per write that reaches the forwarding sink.
     */
    public interface ProgressRequestListener {
        void onRequestProgress(long bytesWritten, long contentLength, boolean done);
    }
}
