/*
 * Stores voice strings keyed by order attributes, in storage named voice_list, through
 * SeriserBean's getString and putString.
 */
package com.milanix.paotui.customer;

import android.content.Context;

import com.veltavia.service.VoiceAddressItem;
import com.milanix.paotui.customer.acom.SeriserBean;

public class VoiceAddressList extends SeriserBean {
    public VoiceAddressList(Context context) {
        super(context, "voice_list");
    }



    public String getVoiceAddressItem(VoiceAddressItem voiceAddressItem) {
        // The key joins order type, send type, order state and sub type with underscores, so 1, 2,
        // 3 and 0 give 1_2_3_0. A missing key yields an empty string.
        String key = voiceAddressItem.getOrderType() + "_" + voiceAddressItem.getSendType() + "_" + voiceAddressItem.getOrderState() + "_" + voiceAddressItem.getSubType();

        String value = getString(key, "");
        return value;
    }

    /**
     * Builds the same key shape from raw strings, so it finds what setVoiceAddressItem wrote for
     * matching values.
     */
    public String getVoiceAddressItem(String OrderType,String SendType,String OrderState,String SubType) {
        String key = OrderType + "_" + SendType + "_" + OrderState + "_" +SubType;

        String value = getString(key, "");
        return value;
    }

    public void setVoiceAddressItem(VoiceAddressItem voiceAddressItem, String value) {
        String key = voiceAddressItem.getOrderType() + "_" + voiceAddressItem.getSendType() + "_" + voiceAddressItem.getOrderState() + "_" + voiceAddressItem.getSubType();
        putString(key, value);
    }
}
