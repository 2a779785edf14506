// Stand-in for Minecraft.
package net.minecraft.util.text;

public class TextComponentString extends StringTextComponent {
    public TextComponentString(String text) {
        super(text);
    }
}
