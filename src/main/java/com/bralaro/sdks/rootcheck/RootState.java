package com.bralaro.sdks.rootcheck;

/**
 * Result of the root check for one process; the default is WITHOUT_ROOT.
 */
public enum RootState {
    WITHOUT_ROOT,       // 没有Root
    WITH_ROOT,          // 有Root
    UNABLE,             // 无法检测
}
