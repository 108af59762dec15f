// Stand-in for the maker's native VsgmEncrypt: signs values with the SDK's own Crypto.hash over
// the values joined in order.
package com.vsgm.sdk;

import android.content.Context;

import com.bralaro.common.codec.Crypto;

public class VsgmEncrypt {
    public static String encrypt(Context context, String[] values) {
        StringBuilder joined = new StringBuilder();
        for (String value : values) {
            if (value != null)
                joined.append(value);
        }
        return Crypto.hash(joined.toString());
    }
}
