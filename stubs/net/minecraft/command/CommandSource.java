// Stand-in for Minecraft.
package net.minecraft.command;

import net.minecraft.entity.player.ServerPlayerEntity;

public class CommandSource {
    private final ServerPlayerEntity player;

    public CommandSource(ServerPlayerEntity player) {
        this.player = player;
    }

    /**
     * Never throws, unlike Minecraft's, which rejects a non-player source.
     */
    public ServerPlayerEntity func_197035_h() {
        return player;
    }
}
