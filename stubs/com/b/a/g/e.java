// Stand-in for the obfuscated image loader's request options (com.b.a.*): a placeholder
// drawable, given by id (b(int)) and found through a context (b(Context)).
package com.b.a.g;

import android.content.Context;
import android.widget.ImageView;

public class e {
    private final int placeholderId;
    private Context context;

    private e(int placeholderId) {
        this.placeholderId = placeholderId;
    }

    public static e b(int placeholderId) {
        return new e(placeholderId);
    }

    public e b(Context context) {
        this.context = context;
        return this;
    }

    /** Shows the placeholder in the view. */
    @SuppressWarnings("deprecation")
    public void a(ImageView view) {
        if (placeholderId == 0)
            return;
        Context ctx = context != null ? context : view.getContext();
        view.setImageDrawable(ctx.getResources().getDrawable(placeholderId));
    }
}
