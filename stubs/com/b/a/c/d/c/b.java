// Stand-in for the obfuscated image loader's display option (com.b.a.*): how a loaded image
// appears; c() is the default one.
package com.b.a.c.d.c;

public class b {
    public static b c() {
        return new b();
    }
}
