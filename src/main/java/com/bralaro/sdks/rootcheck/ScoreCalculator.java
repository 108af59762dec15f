package com.bralaro.sdks.rootcheck;

import com.bralaro.sdks.rootcheck.clean.MemoryUtils;

import java.util.Random;

public class ScoreCalculator {
	
	public static int LEVEL_NONE     = 0;
	public static int LEVEL_LOW      = 1;
	public static int LEVEL_MEDIUM   = 2;
	public static int LEVEL_HIGH     = 3;
	public static int LEVEL_CRITICAL = 4;
	
	public static int STATE_NO_LISTENER     = 1;
	public static int STATE_TOO_FREQUENT    = 2;
	public static int STATE_NOTHING_CLEANED = 3;
	public static int STATE_FINISHED        = 4;
	
	private int tier;
	private long memory;
	private int level = LEVEL_NONE;
	
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
	
	public void setTier(int i) {
		tier = i;
	}

	public void setMemory(long j) {
		memory = j;
	}

	/**
	 * Returns a percentage of total memory, from 20 to 100. Example: 512 MB of 2048 MB gives 0.25,
	 * so 25.
	 */
	public int calculateScore(){
		Random random = new Random();
		int i = random.nextInt(6);
		// Both sides are shifted to megabytes before dividing, so amounts under 1 MB count as
		// zero.
		float f1 = ((float) (memory >>20)) / (MemoryUtils.getTotalMemory() >>20);
		float f2;
		// ratios outside (0.2, 1.0] fall back to a slightly randomized 20%
		if(!(f1 <= 0.2 || f1 > 1.0F))
			f2 = f1;
		else
			f2 = 0.2F + (i/100.0F);
		return (int) (100F * f2);
	}
}
