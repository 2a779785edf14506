// Stand-in for Minecraft.
package net.minecraft.entity.player;

import java.util.UUID;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Util;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;

public class ServerPlayerEntity extends PlayerEntity implements ICommandSender {
    public final ServerPlayNetHandler field_71135_a;
    private final MinecraftServer server;
    private final String name;

    public ServerPlayerEntity(MinecraftServer server, String name) {
        this.server = server;
        this.name = name;
        this.field_71135_a = new ServerPlayNetHandler(server, this);
    }

    public String getName() {
        return name;
    }

    /**
     * Prints to the server stream, not the client; type and sender ignored.
     */
    public void func_241151_a_(StringTextComponent message, ChatType type, UUID sender) {
        server.out.println("[" + name + "] " + message.getString());
    }

    @Override
    public void func_145747_a(StringTextComponent message) {
        func_241151_a_(message, ChatType.SYSTEM, Util.field_240973_b_);
    }

    @Override
    public World func_130014_f_() {
        // A fresh World per call, not the player's.
        return new World();
    }

    @Override
    public Entity func_174793_f() {
        return this;
    }
}
