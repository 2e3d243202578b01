// Stand-in for Umeng share and sign-in (com.umeng.socialize, not served by any registry): the kind of a share service (older API).
package com.umeng.socialize.bean;

public enum RequestType {
    SOCIAL
}
