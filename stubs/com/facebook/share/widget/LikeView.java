// Stand-in for the Facebook SDK's LikeView: a plain view, no like button offline.
package com.facebook.share.widget;

import android.content.Context;
import android.view.View;

public class LikeView extends View {
    public LikeView(Context context) {
        super(context);
    }
}
