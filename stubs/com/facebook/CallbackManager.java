// Stand-in for the Facebook SDK's CallbackManager: holds the callbacks that the login and the
// dialogs report to (see internal.CallbackManagerImpl).
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    /** Returns true when the result was meant for one of this manager's callbacks. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
