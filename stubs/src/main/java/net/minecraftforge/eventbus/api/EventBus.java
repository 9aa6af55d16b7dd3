// Stand-in for Forge 47's event bus (not the real one): learns each listener's event type with
// typetools, as Forge does, and stops handing on an event once it is canceled.
package net.minecraftforge.eventbus.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

public class EventBus implements IEventBus {
    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public <T extends Event> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        if (type == TypeResolver.Unknown.class) {
            throw new IllegalStateException("Failed to resolve consumer event type: " + listener);
        }
        listeners.add(new Listener(type, listener));
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean post(Event event) {
        for (Listener listener : List.copyOf(listeners)) {
            // Here later listeners miss a canceled event; Forge still passes it to receiveCanceled
            // ones.
            if (event.isCanceled()) {
                break;
            }
            if (listener.type().isInstance(event)) {
                ((Consumer) listener.consumer()).accept(event);
            }
        }
        return event.isCanceled();
    }

    private record Listener(Class<?> type, Consumer<?> consumer) {
    }
}
