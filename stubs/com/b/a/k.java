// Stand-in for the obfuscated image loader (com.b.a.*) that the image picker loads its grid
// through: the loader that ImagePickerHelper.with(context) gives; h() begins a request.
package com.b.a;

import android.content.Context;

public class k {
    private final Context context;

    public k(Context context) {
        this.context = context;
    }

    public j h() {
        return new j(context);
    }
}
