/*
 * Receives the Facebook login result and acts only on success: it refreshes the open share
 * dialog's like list, then runs the action it was given. Cancel and error do nothing.
 */
package com.norretro.facebook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class LoginCallback implements FacebookCallback<LoginResult>
{

    private final Runnable runnable;

    @Override
    public void onSuccess(LoginResult loginResult)
    {
        handleLoginResult(loginResult);
    }

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onError(FacebookException error)
    {
    }

    LoginCallback(Runnable runnable)
    {
        this.runnable = runnable;
    }

    public void handleLoginResult(LoginResult loginResult)
    {
        // The static dialog instance is null-checked, so the action still runs when no dialog is
        // open.
        if(FbShareDialog.instance != null)
            FbShareDialog.instance.likeAdapter.notifyDataSetChanged();
        runnable.run();
    }
}
