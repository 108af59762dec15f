/*
 * Reads /proc/meminfo into a 1024-byte buffer and pulls out the MemTotal, MemFree and Cached lines
 * as byte counts. read() must run before the getters. It zeroes all three values first, so a
 * failed read leaves zeros rather than the field defaults.
 */
package com.bralaro.sdks.rootcheck.clean;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MemInfoReader {
    byte[] buffer = new byte[1024];
    private long totalBytes = 1073741824L;
    private long freeBytes = 67108864L;
    private long cachedBytes = 67108864L;

    /**
     * Compares byte by byte; a match that would reach the last byte of buf counts as no match.
     */
    private boolean startsWithAt(byte[] buf, int offset, String pattern) {
        int l = pattern.length();
        if (offset + l < buf.length) {
            for (int i = 0; i < l; i++) {
                if (buf[(offset + i)] != pattern.charAt(i)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Skips to the first ASCII digit on the line (byte 10 is newline, 48–57 are '0'–'9'), reads
     * the run of digits and converts kB to bytes. "MemTotal:  3900000 kB" gives 3993600000. A line
     * with no digits gives 0.
     */
    private long parseKbValue(byte[] buf, int sOffset) {
        int i;
        for (int offset = sOffset; offset < buf.length; offset++) {
            if (buf[offset] == 10) {
                return 0L;
            }
            if ((buf[offset] >= 48) && (buf[offset] <= 57)) {
                i = offset + 1;
                for (; ((i < buf.length) && (buf[i] >= 48) && (buf[i] <= 57));) {
                    i += 1;
                }
                int kbytes = Integer.parseInt(new String(buf, 0, offset, i - offset));
                return kbytes * 1024L;
            }
        }
        return 0L;
    }

    public void read() {
        try {
            int len = 0;
            this.totalBytes = 0L;
            this.freeBytes = 0L;
            this.cachedBytes = 0L;
            FileInputStream fis = new FileInputStream("/proc/meminfo");
            // Only what a single read returns is parsed, at most 1024 bytes.
            len = fis.read(this.buffer);
            fis.close();

            int count = buffer.length;
            // Patterns are only tested at line starts: each pass skips to the newline and the
            // loop's i++ steps past it. The loop stops after three matches.
            for (int i = 0, found = 0; ((i < len) && (found < 3)); i++) {
                if (startsWithAt(this.buffer, i, "MemTotal")) {
                    i += 8;
                    this.totalBytes = parseKbValue(this.buffer, i);
                    found += 1;
                } else if (startsWithAt(this.buffer, i, "MemFree")) {
                    i += 7;
                    this.freeBytes = parseKbValue(this.buffer, i);
                    found++;
                } else if (startsWithAt(this.buffer, i, "Cached")) {
                    i += 6;
                    this.cachedBytes = parseKbValue(this.buffer, i);
                    found++;
                }
                for (; ((i < count) && (this.buffer[i] != 10)); i++) {}
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
    }

    public long getTotalBytes() {
        return this.totalBytes;
    }

    public long getFreeBytes() {
        return this.freeBytes;
    }

    public long getCachedBytes() {
        return this.cachedBytes;
    }
}
