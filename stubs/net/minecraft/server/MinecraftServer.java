// Stand-in for the host, Minecraft's server with Forge's loader: the console server of README.md.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import io.github.classgraph.ClassGraph;
import io.github.classgraph.ScanResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.command.CommandSource;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.INBT;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.LogicalSidedProvider;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final CommandDispatcher<CommandSource> dispatcher = new CommandDispatcher<>();
    private final Map<String, INBT> saved = new HashMap<>();
    public final PrintStream out;

    public MinecraftServer(PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        // A fresh global bus per server, so no handler of an earlier instance survives; Forge
        // keeps one bus.
        MinecraftForge.EVENT_BUS = new EventBus();
        LogicalSidedProvider.INSTANCE.server = this;
        Scanner toml = new Scanner(getClass().getResourceAsStream("/META-INF/mods.toml"), "UTF-8");
        toml.findWithinHorizon("modId\\s*=\\s*\"([^\"]+)\"", 0);
        String modId = toml.match().group(1);
        try (ScanResult scan = new ClassGraph().enableAnnotationInfo().scan()) {
            for (Class<?> type : scan.getClassesWithAnnotation(Mod.class).loadClasses()) {
                // Only the class whose @Mod value matches the modId in mods.toml is built, with
                // common setup posted right after it; Forge builds every mod it finds.
                if (type.getAnnotation(Mod.class).value().equals(modId)) {
                    EventBus modBus = new FMLJavaModLoadingContext().getModEventBus();
                    type.getConstructor().newInstance();
                    modBus.post(new FMLCommonSetupEvent());
                }
            }
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public PlayerList func_184103_al() {
        return playerList;
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** Runs one console line; false for stop. */
    public boolean run(String line) {
        String[] words = line.trim().split(" +", 2);
        String name = words[0].matches("join|leave|die") ? words[words.length - 1] : words[0];
        ServerPlayerEntity player = playerList.func_181057_v().stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
        if (words[0].equals("stop")) {
            return false;
        } else if (words[0].equals("join")) {
            join(name);
        } else if (player == null || words.length < 2) {
            out.println("Unknown line, or NAME not online: " + line);
        } else if (words[0].equals("leave")) {
            leave(player);
        } else if (words[0].equals("die")) {
            die(player);
        } else {
            try {
                dispatcher.execute(words[1].replaceFirst("^/", ""), new CommandSource(player));
            } catch (CommandSyntaxException e) {
                player.func_145747_a(new StringTextComponent(e.getMessage()));
            }
        }
        return true;
    }

    private void attach(Entity entity) {
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(entity);
        MinecraftForge.EVENT_BUS.post(event);
        entity.capabilities.putAll(event.getCapabilities());
    }

    @SuppressWarnings("unchecked")
    public void join(String name) {
        ServerPlayerEntity player = new ServerPlayerEntity(this, name);
        attach(player);
        player.capabilities.forEach((key, provider) -> {
            if (saved.containsKey(name + key)) {
                ((ICapabilitySerializable<INBT>) provider).deserializeNBT(saved.get(name + key));
            }
        });
        playerList.func_181057_v().add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /**
     * Saves serializable capabilities but posts no PlayerLoggedOutEvent, which Forge does.
     */
    public void leave(ServerPlayerEntity player) {
        player.capabilities.forEach((key, provider) -> {
            if (provider instanceof ICapabilitySerializable) {
                saved.put(player.getName() + key, ((ICapabilitySerializable<?>) provider).serializeNBT());
            }
        });
        playerList.func_181057_v().remove(player);
    }

    public void die(ServerPlayerEntity player) {
        ServerPlayerEntity respawned = new ServerPlayerEntity(this, player.getName());
        attach(respawned);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, player));
        playerList.func_181057_v().set(playerList.func_181057_v().indexOf(player), respawned);
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(System.out);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (IOException ignored) {
            }
            lines.add("stop");
        });
        console.setDaemon(true);
        console.start();
        for (long next = System.currentTimeMillis(); ; next += 50) {
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
            for (String line; (line = lines.poll()) != null; ) {
                if (!server.run(line)) {
                    System.exit(0);
                }
            }
            server.tick();
        }
    }
}
