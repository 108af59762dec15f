/*
 * Static helpers over the "process" shared-preferences file. They keep the time of the last clean
 * run and a store link, and a package name pulled from that link is kept under its own key.
 */
package com.bralaro.sdks.rootcheck.clean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bralaro.sdks.game.BralaRoSDK;

public final class CleanPrefs
{
    public static void saveCleanTime(long cleanTime)
    {
        // commit() writes synchronously, so the time is stored before CleanCallback notifies the
        // listener.
        BralaRoSDK.getInstance().getActivity().getApplicationContext()
                .getSharedPreferences("process", Context.MODE_PRIVATE)
                .edit()
                .putLong("Key_clean_time", cleanTime)
                .commit();
    }

    public static long getCleanTime()
    {
        return BralaRoSDK.getInstance().getActivity().getApplicationContext().getSharedPreferences("process", Context.MODE_PRIVATE).getLong("Key_clean_time", 0L);
    }

    public static void saveGooglePlayLink(String downloadUrl)
    {
        SharedPreferences sp = BralaRoSDK.getInstance().getActivity().getApplicationContext().getSharedPreferences("process", Context.MODE_PRIVATE);
        sp.edit().putString("key_gp_link", downloadUrl).commit();

        // The package name is the text after the first "id=" up to the next "&":
        // "details?id=com.example.app&hl=en" stores "com.example.app". Without "id=" only the link
        // is saved, and an earlier package name stays as it was.
        if (!TextUtils.isEmpty(downloadUrl))
        {
            int pos = downloadUrl.contains("id=") ? downloadUrl.indexOf("id=") : -1;
            if (pos >= 0)
            {
                String packageName = downloadUrl.substring(pos + 3);
                pos = packageName.contains("&") ? packageName.indexOf("&") : -1;
                if (pos >= 0) {
                    packageName = packageName.substring(0, pos);
                }
                if (!TextUtils.isEmpty(packageName)) {
                    sp.edit().putString("key_gp_pkname", packageName.trim()).commit();
                }
            }
        }
    }

    public static String getGooglePlayLink()
    {
        // Both getters return null when nothing has been saved.
        return BralaRoSDK.getInstance().getActivity().getApplicationContext().getSharedPreferences("process", Context.MODE_PRIVATE).getString("key_gp_link", null);
    }

    public static String getGooglePlayPackageName()
    {
        return BralaRoSDK.getInstance().getActivity().getApplicationContext().getSharedPreferences("process", Context.MODE_PRIVATE).getString("key_gp_pkname", null);
    }
}
