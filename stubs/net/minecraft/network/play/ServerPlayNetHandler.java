// Stand-in for Minecraft.
package net.minecraft.network.play;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.StringTextComponent;

public class ServerPlayNetHandler {
    private final MinecraftServer server;
    private final ServerPlayerEntity player;

    public ServerPlayNetHandler(MinecraftServer server, ServerPlayerEntity player) {
        this.server = server;
        this.player = player;
    }

    /**
     * Prints and leaves at once; Minecraft's closes the connection first.
     */
    public void func_194028_b(StringTextComponent reason) {
        server.out.println(player.getName() + " was kicked: " + reason.getString());
        server.leave(player);
    }
}
