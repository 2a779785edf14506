// Stand-in for Forge 1.16.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class TickEvent {
    public enum Phase {
        START, END
    }

    /**
     * Forge keeps phase on TickEvent, which itself extends Event.
     */
    public static class ServerTickEvent extends Event {
        public final Phase phase;

        public ServerTickEvent(Phase phase) {
            this.phase = phase;
        }
    }
}
