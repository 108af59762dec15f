/*
 * Receives the beat interval in seconds; -1 means there was no interval or the request failed.
 */
package com.bralaro.push;

public interface PushIntervalListener {
    void onIntervalReceived(int interval);
}
