// Stand-in for Mojang's brigadier.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    /** A literal child that matches the next word comes first, then the argument children in order. */
    public int execute(String input, S source) throws CommandSyntaxException {
        // Follows the builders directly, without brigadier's redirects, requirement checks or
        // ambiguity handling, and the messages it throws lack the input position brigadier
        // appends.
        StringReader reader = new StringReader(input);
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S> node = root;
        while (reader.canRead()) {
            node = next(node, reader, context);
            if (reader.canRead() && reader.peek() != ' ') {
                throw fail("Incorrect argument for command");
            }
            reader.setCursor(reader.getCursor() + 1);
        }
        if (node.command == null) {
            throw fail("Unknown or incomplete command");
        }
        return node.command.run(context);
    }

    private ArgumentBuilder<S> next(ArgumentBuilder<S> node, StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        String word = reader.getRemaining().split(" ", 2)[0];
        ArgumentBuilder<S> literal = node.children.get(word);
        if (literal != null && literal.type == null) {
            reader.setCursor(reader.getCursor() + word.length());
            return literal;
        }
        CommandSyntaxException error = fail("Unknown command");
        int start = reader.getCursor();
        for (ArgumentBuilder<S> child : node.children.values()) {
            if (child.type != null) {
                try {
                    context.getArguments().put(child.name, child.type.parse(reader));
                    return child;
                } catch (CommandSyntaxException e) {
                    error = e;
                    reader.setCursor(start);
                }
            }
        }
        throw error;
    }

    private static CommandSyntaxException fail(String message) {
        return new SimpleCommandExceptionType(() -> message).create();
    }
}
