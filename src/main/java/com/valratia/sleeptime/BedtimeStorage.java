/*
 * Saves an IBedtime as a compound tag with one value under "bedtime", and reads that value back
 * into an existing instance.
 */
package com.valratia.sleeptime;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;

public class BedtimeStorage implements Capability.IStorage<IBedtime> {
    @Override
    public INBT writeNBT(Capability<IBedtime> capability, IBedtime instance, Direction side) {
        CompoundNBT tag = new CompoundNBT();
        tag.func_74768_a("bedtime", instance.getBedtime());
        return tag;
    }

    @Override
    public void readNBT(Capability<IBedtime> capability, IBedtime instance, Direction side, INBT nbt) {
        // Throws ClassCastException if the tag is not a compound, although writeNBT always
        // produces one.
        CompoundNBT tag = (CompoundNBT) nbt;
        instance.setBedtime(tag.func_74762_e("bedtime"));
    }
}
