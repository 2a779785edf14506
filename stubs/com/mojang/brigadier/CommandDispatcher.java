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

    /** Walks the tree one word at a time: a matching literal child first, else the first argument that parses. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S> node = root;
        while (reader.canRead()) {
            if (node != root && reader.peek() != ' ') {
                throw fail("Incorrect argument for command");
            }
            reader.setCursor(reader.getCursor() + (node != root ? 1 : 0));
            String word = reader.getRemaining().split(" ", 2)[0];
            ArgumentBuilder<S> next = node.children.get(word);
            if (next != null && next.type == null) {
                reader.setCursor(reader.getCursor() + word.length());
                node = next;
                continue;
            }
            node = parseArgument(node, reader, context);
        }
        if (node.command == null) {
            throw fail("Unknown or incomplete command");
        }
        return node.command.run(context);
    }

    private ArgumentBuilder<S> parseArgument(ArgumentBuilder<S> node, StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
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
