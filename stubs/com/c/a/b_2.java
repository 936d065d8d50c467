/*
 * Adapter for the obfuscated logger level name `com.c.a.b_2`: the com.orhanobut.logger.LogLevel
 * 1.15 value the app names.
 */
package com.c.a;

import com.orhanobut.logger.LogLevel;

public final class b_2 {
    /** LogLevel.NONE. */
    public static final LogLevel NONE = LogLevel.NONE;

    private b_2() {
    }
}
