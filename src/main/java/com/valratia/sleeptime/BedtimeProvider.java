/*
 * Attaches one lazily created IBedtime to an entity and saves or loads it through the capability's
 * registered storage. The instance comes from the capability's default factory on first use, and
 * every later query, save or load works on that same object.
 */
package com.valratia.sleeptime;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

@SuppressWarnings("ConstantConditions")
public class BedtimeProvider implements ICapabilitySerializable<CompoundNBT> {
    @CapabilityInject(IBedtime.class)
    private static Capability<IBedtime> CAPABILITY_BEDTIME = null;
    LazyOptional<IBedtime> instance = LazyOptional.of(() -> CAPABILITY_BEDTIME.getDefaultInstance());

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Any other capability gets an empty optional, so this provider exposes only the bedtime.
        return cap == CAPABILITY_BEDTIME ? instance.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundNBT serializeNBT() {
        // The fallback default is built on every call, even when unused, because orElse takes an
        // already evaluated argument.
        IBedtime bedtime = instance.orElse(CAPABILITY_BEDTIME.getDefaultInstance());
        return (CompoundNBT) CAPABILITY_BEDTIME.getStorage().writeNBT(CAPABILITY_BEDTIME, bedtime, null);
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        IBedtime bedtime = instance.orElse(CAPABILITY_BEDTIME.getDefaultInstance());
        CAPABILITY_BEDTIME.getStorage().readNBT(CAPABILITY_BEDTIME, bedtime, null, nbt);
    }
}
