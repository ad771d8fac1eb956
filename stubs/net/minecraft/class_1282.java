// Stand-in for Minecraft's DamageSource (intermediary class_1282): who dealt the damage, with what.
package net.minecraft;

public final class class_1282 {
    private final class_1297 attacker;
    private final class_1799 weapon;

    public class_1282(class_1297 attacker, class_1799 weapon) {
        this.attacker = attacker;
        this.weapon = weapon;
    }

    public class_1297 method_5529() {
        return attacker;
    }

    public class_1799 method_60948() {
        return weapon;
    }
}
