// Stand-in for Alipay's com.alipay.sdk.packet.d (billing SDK internals, not served by any registry):
// only the static field t that the app's PayUtils clears through reflection.
package com.alipay.sdk.packet;

public class d {
    static Object t;
}
