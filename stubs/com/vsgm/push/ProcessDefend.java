// Stand-in for the maker's native ProcessDefend, which keeps the push service's process alive:
// nothing to defend on this host.
package com.vsgm.push;

public class ProcessDefend {
    public static void defendService(int pid, String arg, int sdkInt, String component) {
    }
}
