// Stand-in for Forge 1.16.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final EventBus modEventBus = new EventBus();

    public FMLJavaModLoadingContext() {
        current = this;
    }

    public static FMLJavaModLoadingContext get() {
        // Gives the last built context, unlike Forge's per-mod lookup.
        return current;
    }

    public EventBus getModEventBus() {
        return modEventBus;
    }
}
