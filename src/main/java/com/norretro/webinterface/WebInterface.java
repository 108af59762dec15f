package com.norretro.webinterface;

/**
 * Marks the objects the SDK hands to web pages and games as callbacks.
 */
public interface WebInterface {
}
