/*
 * Completion callback with two overloads, one taking string results and one taking none.
 */
package com.norretro.view;

public interface Callback {

    void onComplete(String... args);
    void onComplete();
}
