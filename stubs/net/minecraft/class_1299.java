// Stand-in for Minecraft's EntityType (intermediary class_1299): makes entities of one kind and spawns them.
package net.minecraft;

import java.util.function.BiFunction;

public final class class_1299<T extends class_1297> {
    private final BiFunction<class_1299<T>, class_1937, T> factory;

    /** {@code factory} is null for a type that is not spawned this way (player, item). */
    public class_1299(BiFunction<class_1299<T>, class_1937, T> factory) {
        this.factory = factory;
    }

    public boolean method_20210(class_6862<class_1299<?>> tag) {
        return class_7923.field_41177.inTag(this, tag);
    }

    public class_2561 method_5897() {
        return class_2561.method_43470(GameContent.name(class_7923.field_41177.method_10221(this)));
    }

    /** A new entity of this type, not yet in the level; null for a type that is not spawned this way. */
    public T create(class_1937 level) {
        return factory == null ? null : factory.apply(this, level);
    }

    /** Spawns one at the bottom centre of {@code pos}. */
    public T method_47821(class_3218 level, class_2338 pos, class_3730 reason) {
        T entity = create(level);
        if (entity == null) return null;
        entity.method_5808(pos.getX() + 0.5, pos.method_10264(), pos.getZ() + 0.5, 0f, 0f);
        level.method_8649(entity);
        return entity;
    }
}
