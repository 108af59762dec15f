package com.bralaro.sdks.game.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralaro.sdks.game.BralaRoSDK;

/**
 * The floating menu button's place, in percent (0 to 100) of the free screen area.
 */
public class FloatData {

    /**
     * Returns {x, y}, or null while no place has been saved.
     */
    public static int[] getPosition() {
        SharedPreferences sp = getPrefs();
        // Only x is checked; savePosition writes both keys together, so y exists whenever x does.
        if (!sp.contains("float_x")) {
            return null;
        }
        return new int[] {sp.getInt("float_x", 0), sp.getInt("float_y", 0)};
    }

    public static void savePosition(int x, int y) {
        // commit() writes synchronously, so the caller waits for the disk.
        getPrefs().edit().putInt("float_x", x).putInt("float_y", y).commit();
    }

    private static SharedPreferences getPrefs() {
        // Needs BralaRoSDK's instance and its activity to exist.
        return BralaRoSDK.getInstance().getActivity().getApplicationContext().getSharedPreferences("float", Context.MODE_PRIVATE);
    }
}
