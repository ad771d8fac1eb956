// Stand-in for the game's registry type: ids to values in registration order, with tags.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class Registry<T> implements Iterable<T> {
    private final class_5321<Registry<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();
    private final Map<class_2960, Set<T>> tags = new HashMap<>();

    Registry(class_5321<Registry<T>> key) {
        this.key = key;
        class_7923.ALL.put(key, this);
    }

    @SuppressWarnings("unchecked")
    static <T> Registry<T> byKey(class_5321<Registry<T>> key) {
        return (Registry<T>) class_7923.ALL.get(key);
    }

    /** Registers {@code value} under an id ("path" is in the minecraft namespace). */
    public <V extends T> V register(String id, V value) {
        class_2960 location = class_2960.method_60654(id);
        if (byId.containsKey(location)) throw new IllegalStateException(location + " is already registered");
        byId.put(location, value);
        ids.put(value, location);
        return value;
    }

    /** Adds the values registered under {@code members} to a tag. */
    public void tag(String tag, String... members) {
        Set<T> set = tags.computeIfAbsent(class_2960.method_60654(tag), t -> new LinkedHashSet<>());
        for (String m : members) set.add(method_17966(class_2960.method_60654(m)).orElseThrow());
    }

    boolean inTag(T value, class_6862<T> tag) {
        return tag.registry().equals(key) && tags.getOrDefault(tag.id(), Set.of()).contains(value);
    }

    /**
     * An unregistered value gives null here, whereas the game's defaulted registries for items,
     * blocks and entity types give their default id.
     */
    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    public Optional<T> method_17966(class_2960 id) {
        return Optional.ofNullable(byId.get(id));
    }

    /**
     * An unknown id gives null here, whereas the game's defaulted registries give their default
     * value, such as air for items.
     */
    public T method_10223(class_2960 id) {
        return byId.get(id);
    }

    public Set<class_2960> method_10235() {
        return byId.keySet();
    }

    public Optional<List<class_6880<T>>> method_40266(class_6862<T> tag) {
        if (!tag.registry().equals(key) || !tags.containsKey(tag.id())) return Optional.empty();
        List<class_6880<T>> holders = new ArrayList<>();
        for (T value : tags.get(tag.id())) holders.add(new class_6880<>(this, value));
        return Optional.of(holders);
    }

    public Optional<class_6880<T>> method_40264(class_5321<T> key) {
        return method_17966(key.method_29177()).map(value -> new class_6880<>(this, value));
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
