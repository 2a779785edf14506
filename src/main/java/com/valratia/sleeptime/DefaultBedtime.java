/*
 * Holds a bedtime in milliseconds after midnight, with -1 meaning none, and measures the time left
 * before an eight-hour sleep window starting there.
 */
package com.valratia.sleeptime;

import java.util.concurrent.TimeUnit;

public class DefaultBedtime implements IBedtime {
    public static final long SLEEP_DURATION = TimeUnit.HOURS.toMillis(8);
    public static final long ONE_DAY = TimeUnit.DAYS.toMillis(1);

    private int bedtime = -1;

    @Override
    public void setBedtime(int bedtime) {
        this.bedtime = bedtime;
    }

    @Override
    public int getBedtime() {
        return bedtime;
    }

    @Override
    public long timeUntilSleep(long time) {
        if (getBedtime() < 0) {
            return ONE_DAY;
        } else {
            // Adding both constants keeps the left side positive for times within a day, so the
            // result runs from -8h to just under 16h. Example: bedtime 22:00 (79,200,000) at 21:00
            // (75,600,000) gives 118,800,000 % 86,400,000 - 28,800,000 = 3,600,000, one hour; at
            // 23:00 it gives -3,600,000, inside the window.
            return ((getBedtime() + SLEEP_DURATION + ONE_DAY) - time) % ONE_DAY - SLEEP_DURATION;
        }
    }
}
