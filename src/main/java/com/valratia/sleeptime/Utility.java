package com.valratia.sleeptime;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.time.LocalTime;
import java.util.concurrent.TimeUnit;

public class Utility {
    /** Milliseconds since local midnight, in the system time zone. */
    public static long now() {
        return TimeUnit.NANOSECONDS.toMillis(LocalTime.now().toNanoOfDay());
    }

    /** "HH:mm", or "none" for a negative bedtime. */
    public static String format(int time) {
        if (time < 0) {
            return "none";
        }
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toHours(time), TimeUnit.MILLISECONDS.toMinutes(time) % 60);
    }

    /** Reads a time as DayTimeArgument does, or "clear" as -1. */
    public static long parse(String text) {
        if (text.equals("clear")) {
            return -1;
        }
        StringReader reader = new StringReader(text);
        try {
            long time = BedtimeCommands.DayTimeArgument.dayTime().parse(reader);
            if (reader.canRead()) {
                throw new NumberFormatException(text);
            }
            return time;
        } catch (CommandSyntaxException e) {
            throw new NumberFormatException(e.getMessage());
        }
    }
}
