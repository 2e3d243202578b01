// Stand-in for Qiyu customer service (com.qiyukf.unicorn, not served by any registry): the user that customer service is told about.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
