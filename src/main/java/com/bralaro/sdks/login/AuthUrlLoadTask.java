/*
 * Runs on the UI thread. A non-empty authUrl is loaded into the web view. An empty one, if the
 * dialog is still showing, closes the spinner and dialog and shows an unknown-error toast.
 */
package com.bralaro.sdks.login;

import android.text.TextUtils;
import android.widget.Toast;

import com.bralaro.util.ResourceLookup;

class AuthUrlLoadTask implements Runnable {
    final AuthUrlThread task;

    AuthUrlLoadTask(AuthUrlThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(task.dialog.authUrl)) {
            task.dialog.webView.loadUrl(task.dialog.authUrl);
        } else {
            if (task.dialog.isShowing()) {
                if (task.dialog.progressDialog.isShowing()) {
                    task.dialog.progressDialog.dismiss();
                }
                task.dialog.dismiss();
                Toast.makeText(task.dialog.activity, ResourceLookup.getStringId("vsgm_tony_err_unknown"), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
