/*
 * Declares the static native entry points of a push connection and loads their native library
 * while the class initializes. TAG is a static field set by getTAG(), so the first use of the
 * class, including a call to any native method, runs the library load first. InitConn returns a
 * long that the other methods take as their session argument. InitConn and Close are synchronized
 * on the Protocol class; the other native methods are not.
 */
package cn.jiguang.service;

import cn.jiguang.d.d;

public class Protocol {
    private final static String TAG = getTAG();

    public native static int GetSdkVersion();

    public native static int RecvPush(long session, byte[] data, int timeout);

    public native static int LogPush(long session, byte[] data, byte[] msg, int level);

    public native static int InitPush(long session, String appkey, int idType);

    public native static int SendData(long session, byte[] data, int seq);

    public native static int Stop(long session);

    public native synchronized static long InitConn();

    public native synchronized static int Close(long session);

    // Decodes the log tag, then decodes the library name and loads the native library.
    private static String getTAG() {
        // Each character is XORed with a key picked by its index modulo 5, cycling 79, 11, 28, 67,
        // 9; index 7 gives 7 % 5 = 2 and key 28.
        char[] cs = "".toCharArray();
        for (int i = 0, len = cs.length; i < len; i++) {
            int modulus = i % 5;
            int temp = 0;
            if (modulus == 0) {
                temp = 79;
            } else if (modulus == 1) {
                temp = 11;
            } else if (modulus == 2) {
                temp = 28;
            } else if (modulus == 3) {
                temp = 67;
            } else {
                temp = 9;
            }
            cs[i] = (char) (cs[i] ^ temp);
        }
        String tag = new String(cs).intern();
        // The same key cycle is reused, so the library name also starts again at key 79 for its
        // first character.
        cs = "".toCharArray();
        for (int i = 0, len = cs.length; i < len; i++) {
            int modulus = i % 5;
            int temp = 0;
            if (modulus == 0) {
                temp = 79;
            } else if (modulus == 1) {
                temp = 11;
            } else if (modulus == 2) {
                temp = 28;
            } else if (modulus == 3) {
                temp = 67;
            } else {
                temp = 9;
            }
            cs[i] = (char) (cs[i] ^ temp);
        }
        String libName = new String(cs).intern();
        // Catching Throwable keeps a failed load, such as an UnsatisfiedLinkError, from aborting
        // class initialization, and TAG is still returned; later native calls then have no
        // implementation to bind to.
        try {
            System.loadLibrary(libName);
        } catch (Throwable e) {
            cs = "".toCharArray();
            for (int i = 0, len = cs.length; i < len; i++) {
                int modulus = i % 5;
                int temp = 0;
                if (modulus == 0) {
                    temp = 79;
                } else if (modulus == 1) {
                    temp = 11;
                } else if (modulus == 2) {
                    temp = 28;
                } else if (modulus == 3) {
                    temp = 67;
                } else {
                    temp = 9;
                }
                cs[i] = (char) (cs[i] ^ temp);
            }
            // A third string decoded with the same cycle is the first argument to d.i, and the
            // message joins the tag with the error text.
            d.i(new String(cs).intern(), tag + e.toString());
            e.printStackTrace();
        }
        return tag;
    }
}
