/*
 * Runs the mod inside the console server and checks everything it prints: each test starts a
 * MinecraftServer at noon with alice joined, then feeds it console lines through run or server
 * ticks through ticks and compares the captured output. The clock is moved by at, which changes
 * the default time zone so that Utility.now() reads a chosen time of day. Both helpers reset the
 * buffer first, so each assertion sees only the output of its own batch.
 */
package com.valratia.sleeptime;

import static java.util.concurrent.TimeUnit.HOURS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.ZoneOffset;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SleepTimeTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private MinecraftServer server;

    /** Moves the time of day that Utility.now() reads. */
    private static void at(int hour, int minute, int second) {
        long day = DefaultBedtime.ONE_DAY;
        // The wanted time of day in ms minus the current epoch ms, wrapped by floorMod into a span
        // centred on zero: with a 24-hour ONE_DAY, wanting 12:00 when UTC reads 10:00 gives +2h,
        // and wanting 01:00 then gives -9h rather than +15h, which stays within the ±18 hours
        // ZoneOffset accepts.
        long offset = Math.floorMod(((hour * 60L + minute) * 60 + second) * 1000 - System.currentTimeMillis() + day / 2, day) - day / 2;
        // LocalTime.now() turns the default TimeZone into a ZoneId through its ID, so the offset
        // carried in the ID string is what shifts the clock; the raw offset of 0 plays no part
        // there.
        TimeZone.setDefault(new SimpleTimeZone(0, ZoneOffset.ofTotalSeconds((int) (offset / 1000)).getId()));
    }

    private String run(String... lines) {
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        return out.toString();
    }

    private String ticks(int count) {
        out.reset();
        for (int i = 0; i < count; i++) {
            server.tick();
        }
        return out.toString();
    }

    @BeforeEach
    void start() throws Exception {
        at(12, 0, 0);
        server = new MinecraftServer(new PrintStream(out, true));
        server.run("join alice");
    }

    @Test
    void loadRegistersBothCommandsAndAttachesAnUnsetBedtime() {
        assertEquals("[alice] Bedtime: none\n[alice] Bedtime set to none\n", run("alice /bedtime", "alice /sleeptime clear"));
    }

    @Test
    void setTakesATimeAndClearTakesItAway() {
        assertEquals("[alice] Bedtime set to 22:00\n", run("alice /sleeptime set 10pm"));
        at(21, 30, 0);
        assertEquals("[alice] Bedtime set to none\n", run("alice /sleeptime clear"));
    }

    @Test
    void bedtimeShowsSetsAndClears() throws Exception {
        assertEquals("[alice] Bedtime set to 22:00\n[alice] Bedtime: 22:00\n[alice] Bedtime set to 23:30\n"
                        + "[alice] Expected <time> or clear\n[alice] Expected <time> or clear\n[alice] Bedtime set to none\n",
                run("alice /bedtime 10pm", "alice /bedtime", "alice /sleeptime 11.30pm", "alice /bedtime 1 2",
                        "alice /sleeptime noon", "alice /bedtime clear"));
        out.reset();
        // A player built directly skips attach, so it carries no capabilities and the command
        // reports that none is attached.
        new SetBedtimeCommand().func_184881_a(server, new ServerPlayerEntity(server, "bob"), new String[0]);
        assertEquals("[bob] No bedtime attached\n", out.toString());
    }

    @Test
    void bothCommandsRefuseChangesFromAnHourBeforeBedtimeUntilTheWindowEnds() {
        String refused = "[alice] Cannot change bedtime; too close to current bedtime\n";
        run("alice /sleeptime set 10pm");
        at(21, 1, 0);
        assertEquals(refused + refused, run("alice /sleeptime set 11pm", "alice /bedtime 11pm"));
        // Still refused at 5:59 and accepted at 6:01, so the window runs past midnight and ends
        // between those two times.
        at(5, 59, 0);
        assertEquals(refused + refused, run("alice /sleeptime set 11pm", "alice /bedtime clear"));
        at(6, 1, 0);
        assertEquals("[alice] Bedtime set to 23:00\n", run("alice /bedtime 11pm"));
    }

    @Test
    void dayTimeArgumentReadsItsFormsAndNamesEachError() {
        // The pattern splits only at spaces not followed by pm, so 12 pm=12:00 stays one form.
        for (String form : "10pm=22:00 22:00=22:00 1.30AM=01:30 12am=00:00 12 pm=12:00 clear=none".split(" (?!pm)")) {
            assertEquals(form.split("=")[1], Utility.format((int) Utility.parse(form.split("=")[0])));
        }
        assertEquals("[alice] Hour must be less than 24\n[alice] Hour must be less than or equal to 12 when using am/pm\n"
                        + "[alice] Minute must be less than 60\n[alice] Bad time string\n",
                run("alice /sleeptime set 24:00", "alice /sleeptime set 13pm", "alice /sleeptime set 9:60", "alice /sleeptime set pm"));
        // A valid time followed by extra text fails because parse requires the reader to be used
        // up.
        assertThrows(NumberFormatException.class, () -> Utility.parse("10pmx"));
    }

    @Test
    void timeUntilSleepWrapsAroundMidnightAndIsADayWithoutBedtime() {
        DefaultBedtime bedtime = new DefaultBedtime();
        assertEquals(DefaultBedtime.ONE_DAY, bedtime.timeUntilSleep(0));
        bedtime.setBedtime((int) Utility.parse("1am"));
        // From 23:00 to a 1am bedtime is two hours forward across midnight.
        assertEquals(HOURS.toMillis(2), bedtime.timeUntilSleep(Utility.parse("23:00")));
        bedtime.setBedtime((int) Utility.parse("11pm"));
        // Two hours after an 11pm bedtime gives minus two hours, not 22 hours ahead.
        assertEquals(-HOURS.toMillis(2), bedtime.timeUntilSleep(Utility.parse("1am")));
    }

    @Test
    void schedulerWarnsThenKicksAtBedtime() {
        run("alice /sleeptime set 10pm");
        // 55 seconds before bedtime, so the one-minute mark is the one crossed.
        at(21, 59, 5);
        assertEquals("[alice] Automatic logout in 1 minute!\n", ticks(101));
        at(22, 0, 2);
        // Two seconds past bedtime; the kick goes through leave, which empties the player list.
        assertEquals("alice was kicked: Your configured bedtime has arrived\n", ticks(100));
        assertEquals(0, server.func_184103_al().func_181057_v().size());
    }

    @Test
    void schedulerChecksOnTheHundredAndFirstTickAndSendsOnlyTheNearestCrossedWarningOnce() {
        run("alice /sleeptime set 10pm", "join bob");
        at(21, 55, 5);
        // The check fires only on the 101st tick, and the following 100 ticks bring no repeat.
        assertEquals("", ticks(100));
        assertEquals("[alice] Automatic logout in 5 minutes!\n", ticks(1));
        assertEquals("", ticks(100));
        at(21, 59, 52);
        // With 8 seconds left both the one-minute and ten-second marks are crossed, yet only the
        // ten-second warning is sent.
        assertEquals("[alice] 10 seconds until auto logout!\n", ticks(100));
    }

    @Test
    void loginInsideTheWindowIsRefused() {
        run("alice /sleeptime set 10pm", "leave alice");
        at(23, 0, 0);
        assertEquals("alice was kicked: No logging in after bedtime\n", run("join alice"));
    }

    @Test
    void deathKeepsTheBedtime() {
        assertEquals("[alice] Bedtime set to 22:00\n[alice] Bedtime: 22:00\n", run("alice /bedtime 10pm", "die alice", "alice /bedtime"));
    }

    @Test
    void bedtimeIsSavedOnLeavingAndReadBackOnJoining() {
        // substring(29) drops the 29 characters of the confirmation line, [alice] Bedtime set to
        // 22:00 plus its newline.
        assertEquals("[alice] Bedtime: 22:00\n", run("alice /bedtime 10pm", "leave alice", "join alice", "alice /bedtime").substring(29));
    }
}
