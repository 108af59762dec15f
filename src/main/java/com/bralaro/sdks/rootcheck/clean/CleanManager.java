/*
 * Entry point for a clean run. start() checks for a listener and a 10-second cooldown, then resets
 * the counters and launches a process scan. The scan's CleanCallback fills in this object's fields
 * and reports the result, which is why the fields are package-private.
 */
package com.bralaro.sdks.rootcheck.clean;

import android.content.Context;

import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.sdks.rootcheck.ScoreCalculator;
import com.bralaro.sdks.rootcheck.scan.ProcessScanner;
import com.bralaro.sdks.rootcheck.scan.ScanOptions;

public class CleanManager {

    ProcessScanner scanner = null;
    private ScanOptions options = null;

    ScoreCalculator status = new ScoreCalculator();

    long startMemory = 0L;
    long endMemory = 0L;

    int cleanedCount = 0;
    long cleanedBytes = 0L;
    private int depth = 2;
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
        // Without a listener the state is set but nobody is told; the caller only sees -1.
        if (this.listener == null) {
            this.status.setState(ScoreCalculator.STATE_NO_LISTENER);
            return -1;
        }
        Context context = BralaRoSDK.getInstance().getActivity().getApplicationContext();
        final long cleanTime = CleanPrefs.getCleanTime();
        // Math.abs also rejects a stored time up to 10 seconds in the future, such as after a
        // clock change.
        if (Math.abs(System.currentTimeMillis() - cleanTime) < 10000L) {
            this.status.setState(ScoreCalculator.STATE_TOO_FREQUENT);
            this.listener.onCleanStatus(this.status);
            return -2;
        } else {

            // The scanner and options are built once and reused. CleanCallback sets scanner to
            // null on completion, so the next call builds new ones.
            if (this.scanner == null) {
                this.scanner = new ProcessScanner();
                this.options = new ScanOptions();
                this.options.enabled = true;
                this.options.depth = this.depth;
                this.options.mode = this.mode;
                this.options.checkMemory = true;

                this.scanner.setCallback(new CleanCallback(this));
            }
            // Counters are reset on every run because CleanCallback only adds to them; startMemory
            // is the baseline for the fallback saving.
            this.startMemory = MemoryUtils.getAvailableMemory();
            this.cleanedCount = 0;
            this.cleanedBytes = 0L;
            this.scanner.applyOptions(this.options);
            this.scanner.start(context);
        }

        return 0;
    }
}
