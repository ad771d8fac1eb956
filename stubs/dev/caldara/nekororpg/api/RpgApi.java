// Stand-in for the Nekoro RPG mod's RpgApi: each player's xp per skill; the level is a plain formula, floor(sqrt(xp / 100)).
package dev.caldara.nekororpg.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;

public final class RpgApi {
    private static final Map<UUID, Map<String, Double>> XP = new ConcurrentHashMap<>();

    private RpgApi() {}

    public static double xp(class_3222 player, String skill) {
        return XP.getOrDefault(player.method_5667(), Map.of()).getOrDefault(skill, 0D);
    }

    public static int level(double xp) {
        return (int) Math.floor(Math.sqrt(Math.max(0D, xp) / 100D));
    }

    public static void setXp(class_3222 player, String skill, double xp) {
        XP.computeIfAbsent(player.method_5667(), u -> new ConcurrentHashMap<>()).put(skill, xp);
    }
}
