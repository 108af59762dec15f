/*
 * Reports the outcome of a Facebook game request sent from MVMainActivity. Success tells
 * FacebookManager the invite finished and shows a confirmation toast, an error shows a failure
 * toast, and cancel is ignored.
 */
package com.bralaro.sdks.game;

import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;
import com.bralaro.sdks.facebook.FacebookManager;
import com.bralaro.util.ResourceLookup;

class InviteRequestCallback implements FacebookCallback<GameRequestDialog.Result> {
    final MVMainActivity activity;

    InviteRequestCallback(MVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GameRequestDialog.Result result) {
        FacebookManager.getInstance().notifyInviteFinish();
        // The string id is looked up by resource name, so these names must exist in the app's
        // string resources.
        Toast.makeText(activity.getBaseContext(), ResourceLookup.getStringId("vsgm_tony_invited"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        // ignore
    }

    @Override
    public void onError(FacebookException error) {
        Toast.makeText(activity.getBaseContext(), ResourceLookup.getStringId("vsgm_tony_invited_failed"), Toast.LENGTH_SHORT).show();
    }
}
