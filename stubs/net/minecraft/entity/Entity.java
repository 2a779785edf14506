// Stand-in for Minecraft.
package net.minecraft.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

public abstract class Entity {
    public final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();

    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(capability, null);
            if (found.isPresent()) {
                return found;
            }
        }
        return LazyOptional.empty();
    }

    /**
     * Both facing overloads ignore the facing and ask each provider with a null side, where Forge
     * passes the facing on.
     */
    public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
        return getCapability(capability).isPresent();
    }

    public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
        return getCapability(capability).orElse(null);
    }
}
