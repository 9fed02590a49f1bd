/* Stand-in for Fabric API, written for this project. */
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Listeners of one event; the invoker, made from the live list, calls them all. */
public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    public Event(Function<List<T>, T> invokerFactory) {
        invoker = invokerFactory.apply(listeners);
    }

    public void register(T listener) { listeners.add(listener); }

    public T invoker() { return invoker; }
}
