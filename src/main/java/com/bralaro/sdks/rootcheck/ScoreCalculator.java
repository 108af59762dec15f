/*
 * Turns the memory figure into a percentage of total device memory, with both values shifted right
 * by 20 bits before dividing.
 */
package com.bralaro.sdks.rootcheck;

import com.bralaro.sdks.rootcheck.clean.MemoryUtils;

import java.util.Random;

public class ScoreCalculator {
	
	public static int STATE_NONE            = 0;
	public static int STATE_NO_LISTENER     = 1;
	public static int STATE_TOO_FREQUENT    = 2;
	public static int STATE_NOTHING_CLEANED = 3;
	public static int STATE_FINISHED        = 4;
	
	private int cleanedCount;
	private long memory;
	private int state = STATE_NONE;
	
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
	
	public void setCleanedCount(int count) {
		cleanedCount = count;
	}

	public void setMemory(long memory) {
		this.memory = memory;
	}

	public int calculateScore(){
		Random random = new Random();
		int jitter = random.nextInt(6);
		// Example: 512 MiB of 2048 MiB gives 0.25 and a score of 25; 100 MiB of 2048 MiB gives
		// about 0.05, so the score falls back to roughly 20 to 25, depending on a jitter of 0 to
		// 5.
		float ratio = ((float) (memory >>20)) / (MemoryUtils.getTotalMemory() >>20);
		float shownRatio;
		// ratios outside (0.2, 1.0] fall back to a slightly randomized 20%
		if(!(ratio <= 0.2 || ratio > 1.0F))
			shownRatio = ratio;
		else
			shownRatio = 0.2F + (jitter/100.0F);
		return (int) (100F * shownRatio);
	}
}
