/*
 * Defines the "sleeptime" command tree: "set <time>" stores a player's bedtime and "clear" removes
 * it. Both handlers fetch the sender's IBedtime capability and report the new value in chat, and
 * every failure becomes a command syntax error through fail. DayTimeArgument turns text such as
 * "1.30am" into milliseconds after midnight, the unit the capability stores and compares against.
 */
package com.valratia.sleeptime;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Util;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;

@SuppressWarnings("unused")
public class BedtimeCommands {
    /**
     * set runs only once its time argument parses, while clear takes no argument.
     */
    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        dispatcher.register(Commands.func_197057_a("sleeptime")
                .then(Commands.func_197057_a("set")
                        .then(Commands.func_197056_a("time", DayTimeArgument.dayTime())
                                .executes(BedtimeCommands::set)))
                .then(Commands.func_197057_a("clear")
                        .executes(BedtimeCommands::clear)));
    }

    /**
     * Filled in by Forge once IBedtime is registered, and null until then.
     */
    @CapabilityInject(IBedtime.class)
    private static Capability<IBedtime> CAPABILITY_BEDTIME = null;

    /**
     * Returns rather than throws, so callers can either throw it or pass it to orElseThrow.
     */
    public static CommandSyntaxException fail(String message) {
        return new SimpleCommandExceptionType(new StringTextComponent(message)).create();
    }

    private static void assertTrue(boolean check, String message) throws CommandSyntaxException {
        if (!check) {
            throw fail(message);
        }
    }

    /**
     * Refuses a change inside the sleep window or within INITIAL_DELAY (one hour) before it, since
     * the check needs strictly more than an hour left. With no bedtime set, timeUntilSleep gives a
     * full day, so the first set always passes.
     */
    public static int set(CommandContext<CommandSource> commandContext) throws CommandSyntaxException {
        ServerPlayerEntity player = commandContext.getSource().func_197035_h();
        IBedtime bedtime = player.getCapability(CAPABILITY_BEDTIME).orElseThrow(() -> fail("Bedtime capability missing!"));
        long time = Utility.now();
        if (!bedtime.isSleepTime(time) && bedtime.timeUntilSleep(time) > SleepTime.INITIAL_DELAY) {
            // The stored value is the parsed milliseconds after midnight; for example 13:00 gives
            // 46,800,000.
            bedtime.setBedtime(commandContext.getArgument("time", Integer.class));
            player.func_241151_a_(new StringTextComponent("Bedtime set to " + Utility.format(bedtime.getBedtime())), ChatType.SYSTEM, Util.field_240973_b_);
            return 1;
        } else {
            throw fail("Cannot change bedtime; too close to current bedtime");
        }
    }

    /**
     * Unlike set, clearing has no timing check, so it works even inside the sleep window; -1 is
     * what DefaultBedtime treats as no bedtime.
     */
    public static int clear(CommandContext<CommandSource> commandContext) throws CommandSyntaxException {
        ServerPlayerEntity player = commandContext.getSource().func_197035_h();
        IBedtime bedtime = player.getCapability(CAPABILITY_BEDTIME).orElseThrow(() -> fail("Bedtime capability missing!"));
        bedtime.setBedtime(-1);
        player.func_241151_a_(new StringTextComponent("Bedtime set to " + Utility.format(bedtime.getBedtime())), ChatType.SYSTEM, Util.field_240973_b_);
        return 1;
    }

    /**
     * Parses a clock time into milliseconds after midnight, from 0 up to 86,340,000 (23:59).
     */
    public static class DayTimeArgument implements ArgumentType<Integer> {
        private static final Collection<String> EXAMPLES = Arrays.asList("12:00", "1pm", "1.30am");
        /**
         * Case-insensitive, so "PM" matches too. Only the start is anchored, so
         * text after the match is left for the reader.
         */
        private static final Pattern PATTERN = Pattern.compile("^(?<hour>\\d{1,2})(?:[:.](?<minute>\\d{2}))?\\s?(?<suffix>[ap]m)?", Pattern.CASE_INSENSITIVE);

        public static DayTimeArgument dayTime() {
            return new DayTimeArgument();
        }

        @Override
        public Integer parse(StringReader reader) throws CommandSyntaxException {
            // Offsets from this match count from the reader's cursor, which is why the cursor is
            // moved forward by matcher.end() below.
            Matcher matcher = PATTERN.matcher(reader.getRemaining());
            if (matcher.find()) {
                int hour = Integer.parseInt(matcher.group("hour"));
                // With am or pm, 12 wraps to 0 before pm adds 12: "12am" is hour 0, "12pm" is hour
                // 12 and "1pm" is hour 13; "0pm" also passes the check and gives 12.
                if (matcher.group("suffix") != null) {
                    assertTrue(hour <= 12, "Hour must be less than or equal to 12 when using am/pm");
                    hour = hour % 12;
                    if (matcher.group("suffix").toLowerCase().equals("pm")) {
                        hour += 12;
                    }
                } else {
                    assertTrue(hour < 24, "Hour must be less than 24");
                }
                // The regex only captures exactly two minute digits, so only values from 60 to 99
                // need rejecting.
                int minute = matcher.group("minute") != null ? Integer.parseInt(matcher.group("minute")) : 0;
                assertTrue(minute < 60, "Minute must be less than 60");
                reader.setCursor(reader.getCursor() + matcher.end());
                // Example: "1.30am" gives 3,600,000 + 1,800,000 = 5,400,000.
                return (int) (TimeUnit.HOURS.toMillis(hour) + TimeUnit.MINUTES.toMillis(minute));
            } else {
                throw fail("Bad time string");
            }
        }

        @Override
        public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder suggestionsBuilder) {
            return suggestionsBuilder.buildFuture();
        }

        @Override
        public Collection<String> getExamples() {
            return EXAMPLES;
        }
    }
}
