// Stand-in for Umeng share and sign-in (com.umeng.socialize, not served by any registry): the shared entity reported with a result (older API).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
