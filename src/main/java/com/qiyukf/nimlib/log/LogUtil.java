/*
 * Thin wrapper on java.util.logging that logs to the logger named "qiyukf." plus the tag, at FINE
 * for debug and INFO for info.
 */
package com.qiyukf.nimlib.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class LogUtil {

    public static void debug(String tag, String msg) {
        Logger.getLogger("qiyukf." + tag).log(Level.FINE, msg);
    }

    public static void info(String tag, String msg) {
        Logger.getLogger("qiyukf." + tag).log(Level.INFO, msg);
    }
}
