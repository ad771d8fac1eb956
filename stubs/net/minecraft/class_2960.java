// Stand-in for Minecraft's ResourceLocation (intermediary class_2960): a namespace and a path.
package net.minecraft;

public final class class_2960 {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** Parses "namespace:path"; a bare path is in the minecraft namespace. Bad characters throw. */
    public static class_2960 method_60654(String text) {
        int colon = text.indexOf(':');
        // A leading colon gives an empty namespace, which fails the check and throws; the game
        // treats ":path" as the minecraft namespace instead.
        return colon < 0 ? method_60655("minecraft", text) : method_60655(text.substring(0, colon), text.substring(colon + 1));
    }

    public static class_2960 method_60655(String namespace, String path) {
        // The game throws its own ResourceLocationException here, not IllegalArgumentException.
        if (!valid(namespace, path)) throw new IllegalArgumentException("bad resource location " + namespace + ":" + path);
        return new class_2960(namespace, path);
    }

    /** As {@link #method_60655}, but null when invalid. */
    public static class_2960 method_43902(String namespace, String path) {
        return valid(namespace, path) ? new class_2960(namespace, path) : null;
    }

    private static boolean valid(String namespace, String path) {
        return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_./-]+");
    }

    public String method_12836() {
        return namespace;
    }

    public String method_12832() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return namespace.hashCode() * 31 + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
