/*
 * Contract for a player's bedtime and the time left until it, in milliseconds.
 */
package com.valratia.sleeptime;

public interface IBedtime {
    void setBedtime(int bedtime);

    int getBedtime();

    long timeUntilSleep(long time);

    /**
     * Zero counts as sleep time.
     */
    default boolean isSleepTime(long time) {
        return timeUntilSleep(time) <= 0;
    }
}
