// Stand-in for Cobblemon's event observables: subscribers by priority, called in that order when an event is posted.
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.Priority;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EventObservable<T> {
    private record Subscriber<T>(Priority priority, Function1<T, Unit> handler) {}

    private final List<Subscriber<T>> subscribers = new ArrayList<>();

    public void subscribe(Priority priority, Function1<T, Unit> handler) {
        subscribers.add(new Subscriber<>(priority, handler));
        subscribers.sort(Comparator.comparing(Subscriber::priority));
    }

    public void post(T event) {
        for (Subscriber<T> s : List.copyOf(subscribers)) s.handler().invoke(event);
    }
}
