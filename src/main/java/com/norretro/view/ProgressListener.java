/*
 * Callback that receives a progress value as a float.
 */
package com.norretro.view;

public interface ProgressListener {
	void onProgress(float progress);
}
