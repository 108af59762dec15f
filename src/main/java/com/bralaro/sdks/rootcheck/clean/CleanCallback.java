/*
 * Receives scan results for one clean run. Each enabled process raises the manager's count and
 * byte total and is handed off to be killed. On completion those totals become the status sent to
 * the listener. It writes straight into CleanManager's package-private fields, so it relies on
 * start() having reset them before the scan.
 */
package com.bralaro.sdks.rootcheck.clean;

import com.bralaro.sdks.rootcheck.ProcessInfo;
import com.bralaro.sdks.rootcheck.ScoreCalculator;
import com.bralaro.sdks.rootcheck.scan.ScanCallback;

class CleanCallback implements ScanCallback {

    final CleanManager manager;

    CleanCallback(CleanManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProcessScanned(ProcessInfo process) {
        // Counts and adds up the memory of only enabled entries.
        if (process.isEnabled()) {
            this.manager.cleanedCount += 1;
            this.manager.cleanedBytes += process.getMemory();
            // The kill runs on its own thread, so counting does not wait for it.
            ProcessKiller.startKill(process);
        }
    }

    @Override
    public void onScanComplete() {
        long totalBytes = 5L;

        if (this.manager.cleanedCount == 0) {
            this.manager.status.setState(ScoreCalculator.STATE_NOTHING_CLEANED);
        }

        this.manager.endMemory = MemoryUtils.getAvailableMemory();
        long saveBytes = this.manager.cleanedBytes;
        // A negative byte sum falls back to the change in available memory: start 800 MB and end
        // 950 MB give 150 MB. Any result of 5 or less is reported as 5.
        if (saveBytes < 0L) {
            saveBytes = this.manager.endMemory - this.manager.startMemory;
        }
        if (saveBytes > 5L) {
            totalBytes = saveBytes;
        }
        // start() compares against this time to refuse runs within 10 seconds.
        CleanPrefs.saveCleanTime(System.currentTimeMillis());

        if (this.manager.cleanedCount > 0) {
            this.manager.status.setState(ScoreCalculator.STATE_FINISHED);
        }
        this.manager.status.setCleanedCount(this.manager.cleanedCount);
        this.manager.status.setMemory(totalBytes);
        if (this.manager.scanner != null) {
            this.manager.scanner = null;
        }

        if (this.manager.listener != null) {
            this.manager.listener.onCleanStatus(this.manager.status);
        }
    }
}
