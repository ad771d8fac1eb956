package dev.caldara.nekororandomdrop;

import dev.caldara.nekororandomdrop.compat.VersionCompat;

import java.util.function.Consumer;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** Matches block breaks and mob deaths against the configured rules and rolls the rewards. */
public final class DropLogic {
	private DropLogic() {}

	/** Rolls every block rule that matches the broken {@code state} at {@code pos} and the tool used. */
	public static void onBlockDrops(class_3218 level, class_2338 pos, class_2680 state, class_3222 player, class_1799 tool, Consumer<class_1542> drops) {
		// Returns before the enchantment lookups when there are no block rules.
		if (RuleConfig.rules(Rule.Source.BLOCK).isEmpty()) return;
		int silk = VersionCompat.silkTouch(level, tool);
		int fortune = VersionCompat.fortune(level, tool);
		class_243 origin = class_243.method_24953(pos);
		for (Rule rule : RuleConfig.rules(Rule.Source.BLOCK)) {
			// A Silk Touch tool only excludes rules marked NO. The YES and BONUS modes are not
			// filtered here.
			if (silk > 0 && rule.silkTouch() == Rule.SilkTouch.NO) continue;
			if (rule.minTool() != null && !VersionCompat.meetsTool(tool, rule.minTool())) continue;
			if (!rule.matchesBlock(state) || !rule.matchesPlace(level, pos)) continue;
			// BONUS rules scale with the Silk Touch level through silkTouchFactor. All rules also
			// scale by their tool factor.
			double factor = (rule.silkTouch() == Rule.SilkTouch.BONUS ? RuleConfig.silkTouchFactor(silk) : 1.0) * rule.toolFactor(tool);
			Rewards.roll(rule, level, origin, player, fortune, factor, drops);
		}
	}

	/** Rolls every mob rule that matches the dead {@code entity}; the killer is only passed on when it is a player. */
	public static void onMobDeath(class_1309 entity, class_1282 source, Consumer<class_1542> drops) {
		if (RuleConfig.rules(Rule.Source.MOB).isEmpty()) return;
		// Only server levels roll drops.
		if (!(entity.method_37908() instanceof class_3218 level)) return;
		// killer is null when there is no attacker or the attacker is not a player.
		class_3222 killer = source.method_5529() instanceof class_3222 player ? player : null;
		int looting = VersionCompat.looting(level, source);
		class_2338 pos = entity.method_24515();
		class_1799 weapon = VersionCompat.weapon(source);
		for (Rule rule : RuleConfig.rules(Rule.Source.MOB)) {
			if (rule.minTool() != null && !VersionCompat.meetsTool(weapon, rule.minTool())) continue;
			if (rule.matchesEntity(entity.method_5864()) && rule.matchesPlace(level, pos)) {
				Rewards.roll(rule, level, entity.method_19538(), killer, looting, drops);
			}
		}
	}
}
