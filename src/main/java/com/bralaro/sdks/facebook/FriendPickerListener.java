/*
 * Adapts picker view results for FriendPickerDialog. On cancel or finish it first dismisses the
 * dialog, then forwards the same event and ids to the dialog's callback when one is set.
 */
package com.bralaro.sdks.facebook;

class FriendPickerListener implements FriendPickerCallback {

    final FriendPickerDialog dialog;

    FriendPickerListener(FriendPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPickCancel() {
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.onPickCancel();
        }
    }

    @Override
    public void onPickFinish(String... userIds) {
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.onPickFinish(userIds);
        }
    }
}
