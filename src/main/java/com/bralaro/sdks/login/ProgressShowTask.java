/*
 * Posted to the UI thread by AccessTokenTask to show the spinner during the exchange, if the OAuth
 * dialog is still open.
 */
package com.bralaro.sdks.login;

class ProgressShowTask implements Runnable {

    final AccessTokenTask task;

    ProgressShowTask(AccessTokenTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.client.dialog.isShowing() && !task.client.dialog.progressDialog.isShowing())
            task.client.dialog.progressDialog.show();
    }
}
