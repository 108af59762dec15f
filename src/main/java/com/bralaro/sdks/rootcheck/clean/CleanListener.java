/*
 * Callback through which a clean run reports its final or refused status.
 */
package com.bralaro.sdks.rootcheck.clean;

import com.bralaro.sdks.rootcheck.ScoreCalculator;

public interface CleanListener
{
    void onCleanStatus(ScoreCalculator status);
}
