// Stand-in for Minecraft.
package net.minecraft.util.text;

import com.mojang.brigadier.Message;

public class StringTextComponent implements Message {
    private final String text;

    public StringTextComponent(String text) {
        this.text = text;
    }

    @Override
    public String getString() {
        return text;
    }
}
