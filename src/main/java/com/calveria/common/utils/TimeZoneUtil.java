package com.calveria.common.utils;

import java.util.Date;
import java.util.TimeZone;

/**
 * Time zone checks and conversions around the server's GMT+08 times.
 */
public class TimeZoneUtil {

    public static boolean isInEasternEightZones() {
        return TimeZone.getDefault().getRawOffset() == TimeZone.getTimeZone("GMT+08").getRawOffset();
    }

    /**
     * The same wall-clock time read in oldZone, moved to newZone. Null stays null.
     */
    public static Date transformTime(Date date, TimeZone oldZone, TimeZone newZone) {
        if (date == null) {
            return null;
        }
        int offset = oldZone.getOffset(date.getTime()) - newZone.getOffset(date.getTime());
        return new Date(date.getTime() - offset);
    }
}
