// Stand-in for Mojang's brigadier: a node of the command tree, a literal when it has no type.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Serves as both builder and tree node; brigadier separates them, building CommandNode objects on
 * register.
 */
public class ArgumentBuilder<S> {
    public final String name;
    public final ArgumentType<?> type;
    public final Map<String, ArgumentBuilder<S>> children = new LinkedHashMap<>();
    public Command<S> command;

    public ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        ArgumentBuilder<S> existing = children.putIfAbsent(child.name, child);
        if (existing != null) {
            existing.command = child.command != null ? child.command : existing.command;
            child.children.values().forEach(existing::then);
        }
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }
}
