// Stand-in for Minecraft.
package net.minecraft.command;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;

public class Commands {
    public static ArgumentBuilder<CommandSource> func_197057_a(String literal) {
        // Gives a plain builder with a null type, where Minecraft gives a literal builder.
        return new ArgumentBuilder<>(literal, null);
    }

    public static <T> ArgumentBuilder<CommandSource> func_197056_a(String name, ArgumentType<T> type) {
        return new ArgumentBuilder<>(name, type);
    }
}
