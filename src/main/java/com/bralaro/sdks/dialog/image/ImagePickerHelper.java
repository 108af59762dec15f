package com.bralaro.sdks.dialog.image;

import android.content.Context;

import com.b.a.k;

/**
 * The SDK's entry to the image loader: the picker's grid rows load their images through it.
 */
public class ImagePickerHelper {

    public static k with(Context context) {
        return new k(context);
    }
}
