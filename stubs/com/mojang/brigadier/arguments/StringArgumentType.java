// Stand-in for Mojang's brigadier.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;

/**
 * Only greedy; brigadier's word() and string() are absent.
 */
public class StringArgumentType implements ArgumentType<String> {
    public static StringArgumentType greedyString() {
        return new StringArgumentType();
    }

    @Override
    public String parse(StringReader reader) {
        String rest = reader.getRemaining();
        reader.setCursor(reader.getCursor() + rest.length());
        return rest;
    }
}
