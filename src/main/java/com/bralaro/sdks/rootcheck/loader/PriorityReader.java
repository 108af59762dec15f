package com.bralaro.sdks.rootcheck.loader;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Reads a process's scheduling priority from /proc/[pid]/stat; 20 (nice 0) when it cannot be
 * read.
 */
public class PriorityReader {

	public static int readPriority(int pid) {
		try {
			// Any failure falls back to 20. That covers a process that is gone, a file that cannot
			// be read, or a short line.
			BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/stat"));
			String line = reader.readLine();
			reader.close();
			// The name in brackets may hold spaces, so fields are counted after the last ')'.
			// There the state is the first field and the priority the 16th.
			String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
			// For "1234 (my app) S 1 …", the substring starts at "S". fields[0] is the state (stat
			// field 3), so fields[15] is stat field 18, the priority.
			return Integer.parseInt(fields[15]);
		} catch (Exception e) {
		}
		return 20;
	}

}
