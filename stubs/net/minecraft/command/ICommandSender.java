// Stand-in for Minecraft.
package net.minecraft.command;

import net.minecraft.entity.Entity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;

public interface ICommandSender {
    World func_130014_f_();

    Entity func_174793_f();

    void func_145747_a(StringTextComponent message);
}
