/*
 * Adapter for the obfuscated logger name `com.c.a.d`, handing on to com.orhanobut.logger.Logger
 * 1.15.
 */
package com.c.a;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

public final class d {
    private d() {
    }

    /** Logger.init. */
    public static Settings a(String tag) {
        return new Settings(Logger.init(tag));
    }

    /** Logger.d. */
    public static void a(String message, Object... args) {
        Logger.d(message, args);
    }

    /** Wraps the logger's Settings. */
    public static final class Settings {
        private final com.orhanobut.logger.Settings settings;

        Settings(com.orhanobut.logger.Settings settings) {
            this.settings = settings;
        }

        /** logLevel. */
        public Settings a(LogLevel logLevel) {
            settings.logLevel(logLevel);
            return this;
        }
    }
}
