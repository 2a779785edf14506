/*
 * Mod entry point that enforces per-player bedtimes on the server. The constructor subscribes this
 * object to Forge events, and common setup registers the IBedtime capability that
 * attachCapabilities then gives each server-side player and onClone carries to the replacement
 * entity. Players inside their sleep window are refused at login, and a check every 100 server
 * ticks warns as bedtime nears and disconnects those whose window has begun. That tick handler
 * keeps count and lastTime between calls, lastTime being the time of the previous check.
 */
package com.valratia.sleeptime;

import com.google.common.collect.Lists;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.minecraft.command.CommandException;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Util;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.LogicalSidedProvider;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(SleepTime.MODID)
public class SleepTime {
    public static final String MODID = "sleeptime";
    @CapabilityInject(IBedtime.class)
    private static Capability<IBedtime> CAPABILITY_BEDTIME = null;

    /**
     * Ordered from largest to smallest threshold; the warning search in scheduler depends on this
     * order.
     */
    private static final Warning[] WARNINGS = new Warning[]{
            new Warning(TimeUnit.HOURS.toMillis(1), "Logout time approaching; one hour before logout"),
            new Warning(TimeUnit.MINUTES.toMillis(30), "Automatic logout approaching; half an hour remaining"),
            new Warning(TimeUnit.MINUTES.toMillis(5), "Automatic logout in 5 minutes!"),
            new Warning(TimeUnit.MINUTES.toMillis(1), "Automatic logout in 1 minute!"),
            new Warning(TimeUnit.SECONDS.toMillis(30), "30 seconds until auto logout!"),
            new Warning(TimeUnit.SECONDS.toMillis(10), "10 seconds until auto logout!"),
    };
    /**
     * One hour; set in BedtimeCommands refuses changes this close to bedtime.
     */
    public static final long INITIAL_DELAY = WARNINGS[0].time;

    private int count = 0;
    /**
     * Starts at construction time, so the first check compares against the moment the mod was
     * built.
     */
    private long lastTime = Utility.now();
    public SleepTime() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::preInit);
        MinecraftForge.EVENT_BUS.register(this);
    }

    public void preInit(FMLCommonSetupEvent event) {
        // Pairs the NBT storage with DefaultBedtime as the factory for new instances, which is
        // what fills the injected CAPABILITY_BEDTIME fields.
        CapabilityManager.INSTANCE.register(IBedtime.class, new BedtimeStorage(), DefaultBedtime::new);
    }

    @SubscribeEvent
    public void serverLoad(RegisterCommandsEvent event) {
        BedtimeCommands.register(event.getDispatcher());
        // The 1.12 command runs under its name and each alias, with the words after it as its args.
        SetBedtimeCommand legacy = new SetBedtimeCommand();
        // Lists.asList puts the main name first, then each alias.
        for (Object name : Lists.asList(legacy.func_71517_b(), legacy.func_71514_a().toArray())) {
            // The bare command passes an empty string; the greedy variant passes all remaining
            // text.
            event.getDispatcher().register(Commands.func_197057_a((String) name)
                    .executes(context -> runLegacy(legacy, context, ""))
                    .then(Commands.func_197056_a("args", StringArgumentType.greedyString())
                            .executes(context -> runLegacy(legacy, context, context.getArgument("args", String.class)))));
        }
    }

    private static int runLegacy(SetBedtimeCommand command, CommandContext<CommandSource> context, String args) throws CommandSyntaxException {
        try {
            // An empty string maps to a zero-length array because "".split(" ") would give one
            // empty element.
            command.func_184881_a(LogicalSidedProvider.INSTANCE.get(LogicalSide.SERVER), context.getSource().func_197035_h(), args.isEmpty() ? new String[0] : args.split(" "));
        } catch (CommandException e) {
            // Rethrown as a syntax error so the failure is reported like the other commands'
            // errors.
            throw BedtimeCommands.fail(e.getMessage());
        }
        return 1;
    }

    @SubscribeEvent
    public void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof ServerPlayerEntity) {
            System.out.print("Player");
            // Each player gets its own provider, and so its own bedtime, under the key
            // sleeptime:bedtime.
            event.addCapability(new ResourceLocation(MODID, "bedtime"), new BedtimeProvider());
        }
    }

    // Kick anyone who logs in during their sleep time
    @SubscribeEvent
    public void playerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getPlayer() instanceof ServerPlayerEntity) {
            ServerPlayerEntity player = ((ServerPlayerEntity)event.getPlayer());
            player.getCapability(CAPABILITY_BEDTIME).ifPresent(bedtime -> {
                long time = Utility.now();
                // Players with no bedtime never match, since timeUntilSleep then returns a full
                // day.
                if (bedtime.isSleepTime(time)) {
                    player.field_71135_a.func_194028_b(new StringTextComponent("No logging in after bedtime"));
                }
            });
        }
    }

    // Copy player capabilities from player to player on death and on return from the End
    @SubscribeEvent
    public void onClone(PlayerEvent.Clone event) {
        PlayerEntity oldPlayer = event.getOriginal();
        PlayerEntity newPlayer = event.getPlayer();
        // Either respawn creates a new entity with a fresh -1 bedtime, so the old value is copied
        // across.
        oldPlayer.getCapability(CAPABILITY_BEDTIME).ifPresent(oldBedtime -> {
            // Nothing is copied unless both entities carry the capability.
            newPlayer.getCapability(CAPABILITY_BEDTIME).ifPresent(newBedtime -> {
                newBedtime.setBedtime(oldBedtime.getBedtime());
            });
        });
    }

    @SubscribeEvent
    public void scheduler(TickEvent.ServerTickEvent e) {
        // Runs only in the END phase of each tick.
        if (e.phase != TickEvent.Phase.START) {
            // The post-increment compares the old count, so the first check comes on the 101st
            // tick; count then drops to 1 and the next check comes 100 ticks later. Subtracting
            // instead of zeroing keeps that 100-tick spacing.
            if (count++ >= 100) {
                count -= 100;
                long time = Utility.now();
                List<ServerPlayerEntity> toKick = new ArrayList<>();
                MinecraftServer server = LogicalSidedProvider.INSTANCE.get(LogicalSide.SERVER);
                // Kick any ServerPlayerEntity where CAPABILITY_BEDTIME is present and isSleepTime(now),
                // and send chat warnings at: 1hr, 30min, 5min, 1min, 30s, 10s
                for (ServerPlayerEntity player : server.func_184103_al().func_181057_v()) {
                    player.getCapability(CAPABILITY_BEDTIME).ifPresent(bedtime -> {
                        if (bedtime.isSleepTime(time)) {
                            System.out.println("Kick!");
                            // Kicks are collected and done after the loop so no player is
                            // disconnected while the player list is still being walked.
                            toKick.add(player);
                        } else {
                            long timeUntilSleep = bedtime.timeUntilSleep(time);
                            int i = 0;
                            // Stops at the first threshold the remaining time is not below;
                            // stepping back one gives the smallest threshold still above it.
                            // Example: with 4 minutes left it passes 1h, 30min and 5min, stops at
                            // 1min with i = 3, and --i selects the 5-minute warning. With an hour
                            // or more left, i stays 0 and nothing is sent.
                            while (i < WARNINGS.length && timeUntilSleep < WARNINGS[i].time) {
                                i++;
                            }
                            if (--i >= 0) {
                                // Sends only if the previous check was still at or beyond this
                                // threshold, so each warning goes out once per crossing; if
                                // several thresholds were crossed between checks, only the
                                // smallest one's message is sent.
                                if (bedtime.timeUntilSleep(lastTime) >= WARNINGS[i].time) {
                                    System.out.println("chat: " + WARNINGS[i].message);
                                    player.func_241151_a_(new StringTextComponent(WARNINGS[i].message), ChatType.SYSTEM, Util.field_240973_b_);
                                }
                            }
                        }
                    });
                }
                // Set only after every player has been compared against the old value.
                lastTime = time;
                for (ServerPlayerEntity player : toKick) {
                    player.field_71135_a.func_194028_b(new StringTextComponent("Your configured bedtime has arrived"));
                }
            }
        }
    }

    /**
     * A threshold in milliseconds before bedtime, paired with its chat message.
     */
    private static final class Warning {
        private final long time;
        private final String message;

        public Warning(long time, String message) {
            this.time = time;
            this.message = message;
        }
    }
}
