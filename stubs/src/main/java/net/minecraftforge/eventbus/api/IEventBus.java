// Stand-in for Forge 47's event bus (not the real one).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** The event type is learned from the listener itself, as Forge does. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Hands the event to each listener of its type, in the order added; true when it was canceled. */
    boolean post(Event event);
}
