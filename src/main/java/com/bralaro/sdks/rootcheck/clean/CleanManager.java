package com.bralaro.sdks.rootcheck.clean;

import android.content.Context;

import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.sdks.rootcheck.ScoreCalculator;
import com.bralaro.sdks.rootcheck.scan.ProcessScanner;
import com.bralaro.sdks.rootcheck.scan.ScanOptions;

public class CleanManager {

    ProcessScanner cleaner = null;
    private ScanOptions config = null;

    ScoreCalculator status = new ScoreCalculator();

    long startMemory = 0L;
    long endMemory = 0L;

    int cleanedCount = 0;
    long cleanedBytes = 0L;
    private int priority = 2;
    private int mode = ScanOptions.MODE_DEFAULT;
    CleanListener listener = null;

    public CleanManager(int mode)
    {
        this.mode = mode;
    }

    public void setListener(CleanListener listener)
    {
        this.listener = listener;
    }

    /**
     * 清理加速接口
     */
    public int start()
    {
        // Returns -1 with no listener, -2 when called within 10 s of the last finish, and 0 once
        // the scan has started.
        if (this.listener == null) {
            this.status.setLevel(ScoreCalculator.STATE_NO_LISTENER);
            return -1;
        }
        Context context = BralaRoSDK.getInstance().getActivity().getApplicationContext();
        final long cleanTime = CleanPrefs.getCleanTime();
        // abs() means a stored time in the future still blocks the call until it is more than 10 s
        // away.
        if (Math.abs(System.currentTimeMillis() - cleanTime) < 10000L) {
            this.status.setLevel(ScoreCalculator.STATE_TOO_FREQUENT);
            this.listener.onCleanStatus(this.status);
            return -2;
        } else {

            // The scanner and request are built once and reused. CleanCallback sets cleaner to
            // null on completion, so the next call builds new ones.
            if (this.cleaner == null) {
                this.cleaner = new ProcessScanner();
                this.config = new ScanOptions();
                this.config.enabled = true;
                this.config.depth = this.priority;
                this.config.mode = this.mode;
                this.config.checkMemory = true;

                this.cleaner.setCallback(new CleanCallback(this));
            }
            // The baseline is taken before the scan starts, so it can be compared with endMemory
            // later.
            this.startMemory = MemoryUtils.getAvailableMemory();
            this.cleanedCount = 0;
            this.cleanedBytes = 0L;
            this.cleaner.applyOptions(this.config);
            this.cleaner.start(context);
        }

        return 0;
    }
}
