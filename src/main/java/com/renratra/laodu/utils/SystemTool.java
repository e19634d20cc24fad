/*
 * Formats the current time, in the default time zone, as a 14-digit string. Locale.US keeps the
 * digits ASCII.
 */
package com.renratra.laodu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SystemTool {
    /** The current time as yyyyMMddHHmmss. */
    public static String getDataTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}
