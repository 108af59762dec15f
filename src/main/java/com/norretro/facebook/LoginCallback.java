package com.norretro.facebook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class LoginCallback implements FacebookCallback
{

    private final Runnable runnable;

    @Override
    public void onSuccess(Object x0)
    {
        handleLoginResult((LoginResult)x0);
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

    public void handleLoginResult(LoginResult loginresult)
    {
        // Refresh the like list only while a dialog is open, then continue with the queued action.
        if(FbShareDialog.instance != null)
            FbShareDialog.instance.likeAdapter.notifyDataSetChanged();
        runnable.run();
    }
}
