/*
 * Handles push registration, message fetching and notification display through one lazily created
 * instance. registerGcm fetches and stores a GCM token when Play services is available.
 * requestMessages posts the highest push id seen, the time, the user and the token to the push
 * URL. Through this object's RequestListener callbacks, each returned item becomes a notification,
 * and the server interval goes to the registered PushIntervalListener. showNotification shows an
 * id only if it is greater than the stored max_push_id, so repeated or older ids are dropped.
 * setContext must be called before any method that reads preferences or builds requests.
 */
package com.bralaro.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.bralaro.common.Config;
import com.bralaro.net.request.BaseRequest;
import com.bralaro.net.request.HttpRequest;
import com.bralaro.net.request.RequestListener;
import com.bralaro.account.AccountManager;
import com.bralaro.define.DeviceInfo;
import com.bralaro.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推送管理器
 */
public class PushManager implements RequestListener {

    /**
     * Empty until registerGcm succeeds; requestMessages sends it as device_id.
     */
    private String token = "";

    private Context context;

    private static PushManager instance = null;

    private PushManager() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getToken() {
        return token;
    }


    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }


    /**
     * Returns null when Play services is unavailable or the fetch throws; in both cases the stored
     * token keeps its previous value.
     */
    public String registerGcm(Context context) {
        // This local shadows the field; only a successful fetch is copied into this.token.
        String token = null;
        try {
            if (isPlayServicesAvailable(context)) {
                Logger.log("GCM Registration Token Begin...");
                InstanceID instanceID = InstanceID.getInstance(context);
                token = instanceID.getToken("YOUR_GCM_SENDER_ID",
                        GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                Logger.log("GCM Registration Token: " + token);
                this.token = token;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    private boolean isPlayServicesAvailable(Context context) {
        int resultCode = GoogleApiAvailability
                .getInstance()
                .isGooglePlayServicesAvailable(context);
        return (resultCode == ConnectionResult.SUCCESS);
    }

    /**
     * Stores id as the new maximum only when it is larger: with 7 stored, 9 stores 9 and returns
     * true, while 7 or 5 keep 7 and return false. commit writes synchronously.
     */
    private boolean updateMaxPushId(int id) {
        boolean result = false;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int currentPushId = sharedPreferences.getInt("max_push_id", 0);
        if (currentPushId < id) {
            sharedPreferences.edit().putInt("max_push_id", id).commit();
            result = true;
        }
        return result;
    }

    /**
     * Returns 0 when nothing is stored yet, so the first request sends id "0".
     */
    private int getMaxPushId() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt("max_push_id", 0);
    }

    public void showNotification(int id, String title, String message) {
        Logger.log("ID : " + id + ", title :" + title + ", message : " + message);
        // The id is recorded here, before the notification is built, so if a later step fails the
        // same id is still never shown again.
        boolean canShow = updateMaxPushId(id);
        if (canShow) {
            // If the package lookup below fails, the intent stays a bare ACTION_MAIN intent.
            Intent intent = new Intent(Intent.ACTION_MAIN);

            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.setPackage(pi.packageName);
                // Takes the first activity in this package that answers ACTION_MAIN as the launch
                // target; an empty result makes next() throw NoSuchElementException, which this
                // catch does not handle.
                ResolveInfo resolveInfo = context.getPackageManager().queryIntentActivities(mainIntent,
                        0).iterator().next();
                if (resolveInfo != null) {
                    String className = resolveInfo.activityInfo.name;
                    ComponentName cn = new ComponentName(resolveInfo.activityInfo.packageName,
                            className);
                    intent.setComponent(cn);
                }
            } catch(PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // CLEAR_TOP brings an existing instance of the target activity forward and finishes
            // the activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The notification's id is the request code, so each notification's one-shot tap intent
            // is its own.
            PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // The small icon is the app's own icon from ApplicationInfo, and auto-cancel removes
            // the notification once it is tapped.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(contentIntent);

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The push id is also the notification id; because of the check above, this method
            // never posts the same id twice.
            notificationManager.notify(id, notificationBuilder.build());

        }
    }

    /**
     * Sends the request asynchronously through start. The id sent is the highest push id shown so
     * far, for example "9", and results come back to requestDidSuccess or requestDidFailed because
     * this object is the listener.
     */
    public void requestMessages(int type) {
        String maxPushId = "" + getMaxPushId();
        String time = System.currentTimeMillis()/1000 + "";
        String url = Config.getPushUrl();

        BaseRequest request = new BaseRequest("post", url, "");
        request.setContext(context);
        request.addIntParam("type", type);
        request.addParam("id", maxPushId);
        request.addParam("time", time);
        AccountManager accountManager = AccountManager.getInstance();
        if (accountManager != null && accountManager.getUser()!= null) {
            request.addParam("user_id", accountManager.getUser().getUserid());
        } else {
            request.addParam("user_id", "0");
        }
        // getInstance() returns this same object, so this sends the stored GCM token, or an empty
        // string before registration.
        request.addParam("device_id", getInstance().getToken());
        request.setDeviceInfo(DeviceInfo.getInstance(context));

        request.setRequestListener(this);

        request.start();
    }

    @Override
    public void requestDidSuccess(HttpRequest request, String response) {
        // Any JSON error, at the top level or in an item, ends processing here; items already
        // shown stay shown and no interval is reported.
        try {
            JSONObject data = new JSONObject(response);
            // A status other than 1 is ignored entirely: no notifications and no interval
            // callback.
            if (data.optInt("status") == 1) {
                JSONArray array = data.optJSONArray("data");
                if (array != null) {
                    // Each item goes through showNotification, so ids at or below the stored
                    // maximum are skipped; an item with no id gets 0 and is therefore never shown.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        String title = item.optString("title");
                        String message = item.optString("message");
                        showNotification(item.optInt("id"), title, message);
                    }
                }


                // The key is read as "Interval" with a capital I; when it is missing the listener
                // gets -1, the same value requestDidFailed sends.
                int interval = data.optInt("Interval", -1);
                if (listener != null) {
                    listener.onIntervalReceived(interval);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void requestDidStart(HttpRequest request) {

    }

    @Override
    public void requestDidFailed(HttpRequest request) {
        // A failed request reports -1, the value also used for a missing interval.
        if (listener != null) {
            listener.onIntervalReceived(-1);
        }
    }

    /**
     * Holds a single listener; a new one replaces the old, and null stops interval reports.
     */
    private PushIntervalListener listener;
    public void setIntervalListener(PushIntervalListener listener) {
        this.listener = listener;
    }
}
