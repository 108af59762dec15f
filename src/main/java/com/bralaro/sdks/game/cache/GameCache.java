package com.bralaro.sdks.game.cache;

import android.app.Activity;

import java.io.File;

/**
 * The game's cached files. The activity they are cleared from is closed by finish().
 */
public class GameCache {
    private static GameCache instance;
    private Activity activity;

    public static GameCache getInstance() {
        if (instance == null) {
            instance = new GameCache();
        }
        return instance;
    }

    /**
     * Deletes everything in the activity's cache folder.
     */
    public void clear(Activity activity) {
        // Kept so finish() can close it later; a second clear replaces it.
        this.activity = activity;
        delete(activity.getCacheDir());
    }

    private void delete(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children go first so each folder is empty before it is deleted. A plain file lists
            // as null and ends the recursion.
            delete(file);
            // The result of delete is ignored; whatever can't be removed stays.
            file.delete();
        }
    }

    public void finish() {
        if (activity != null) {
            activity.finish();
            activity = null;
        }
    }
}
