/*
 * Builds the JEI view of one config rule: the items that trigger it, an optional single source
 * icon for Pokémon sources, the outputs, a chance text and a list of description lines. `of` first
 * switches on the rule's source to gather source items and a "where" line. It then adds an
 * optional place line and one line that merges all notes, builds the chance text, and takes
 * outputs from the first of item, pool, pokemon, mobs or lootTable that is set. The private
 * helpers resolve ids and tags to sets and format names, percentages, seconds and ranges. No state
 * is kept between calls.
 */
package dev.caldara.nekororandomdrop;

import dev.caldara.nekororandomdrop.compat.VersionCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1826;
import net.minecraft.class_2248;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/** One rule of the config as shown in JEI: which inputs drop it, what comes out, and the conditions that have to hold. */
public record DropDisplay(List<class_1799> sources, class_1799 sourceIcon, List<class_1799> outputs, class_2561 chance, List<class_2561> lines) {
	/**
	 * Prefix of every key built in this record; each key is KEY plus a dotted suffix such as
	 * "source.block" or "note.cooldown".
	 */
	private static final String KEY = "jei.nekororandomdrop.";

	public static DropDisplay of(Rule rule) {
		List<class_1799> sources = new ArrayList<>();
		// Only the two Pokémon sources set this, and even then it stays null when the registry has
		// no "cobblemon:poke_ball" entry.
		class_1799 sourceIcon = null;
		List<class_2561> lines = new ArrayList<>();

		switch (rule.source()) {
			case BLOCK -> {
				// Each block from the listed ids and tags is turned into its item through
				// method_8389; addItem leaves out the ones it rejects, so a block may add no
				// source.
				for (class_2248 block : blocks(rule)) addItem(sources, block.method_8389());
				lines.add(class_2561.method_43469(KEY + "source.block", where(rule)));
			}
			case MOB -> {
				// Mob sources show the spawn egg that VersionCompat finds for each entity type
				// resolved from the ids and tags.
				for (class_1299<?> type : entities(rule)) addItem(sources, spawnEgg(type));
				lines.add(class_2561.method_43469(KEY + "source.mob", where(rule)));
			}
			case POKEMON_KILL, POKEMON_CATCH -> {
				sourceIcon = class_7923.field_41178.method_17966(VersionCompat.id("cobblemon:poke_ball")).map(class_1799::new).orElse(null);
				// Only POKEMON_KILL picks the "defeated" suffix; POKEMON_CATCH picks "caught".
				String kind = rule.source() == Rule.Source.POKEMON_KILL ? "defeated" : "caught";
				lines.add(class_2561.method_43469(KEY + "source.pokemon_" + kind, pokemon(rule)));
			}
			// Any other source adds no source items and no source line.
			default -> {
			}
		}

		// place returns null when no Y bound, dimension or biome is set, and then no place line is
		// added.
		class_2561 place = place(rule);
		if (place != null) lines.add(place);

		List<String> notes = new ArrayList<>();
		boolean block = rule.source() == Rule.Source.BLOCK;
		boolean mob = rule.source() == Rule.Source.MOB;
		// Bonus notes apply only to block and mob rules, and NONE adds none; a block rule builds
		// "note.fortune_" plus the lower-cased bonus name, a mob rule builds "note.looting_" plus
		// that name.
		if ((block || mob) && rule.bonus() != Rule.Bonus.NONE) {
			notes.add(class_2561.method_43471(KEY + "note." + (block ? "fortune_" : "looting_") + rule.bonus().name().toLowerCase(Locale.ROOT)).getString());
		}
		if (block) {
			// A switch expression with no default, so every Rule.SilkTouch constant must have a
			// case here or the code does not compile.
			String s = switch (rule.silkTouch()) {
				case NO -> "note.no_silk_touch";
				case YES -> "note.silk_touch";
				case BONUS -> "note.silk_touch_bonus";
			};
			notes.add(class_2561.method_43471(KEY + s).getString());
		}
		if (!rule.playerOnly()) notes.add(class_2561.method_43471(KEY + "note.any_cause").getString());
		if (rule.toInventory()) notes.add(class_2561.method_43471(KEY + "note.to_inventory").getString());
		if (rule.minTool() != null) notes.add(class_2561.method_43469(KEY + "note.min_tool", capitalize(rule.minTool())).getString());
		// Skill notes appear only while RpgLink.present() is true; the bonus note names the skill
		// but not its per-level value.
		if (RpgLink.present()) {
			rule.skillLevels().forEach((skill, lvl) -> notes.add(class_2561.method_43469(KEY + "note.skill_level", capitalize(skill), lvl).getString()));
			rule.skillBonus().forEach((skill, per) -> notes.add(class_2561.method_43469(KEY + "note.skill_bonus", capitalize(skill)).getString()));
		}
		// The cooldown is counted in ticks, and seconds divides it by 20, so 30 ticks shows as
		// "1.5 s".
		if (rule.cooldown() > 0) notes.add(class_2561.method_43469(KEY + "note.cooldown", seconds(rule.cooldown())).getString());
		// All notes become one line joined by ", ", with only the very first character
		// upper-cased.
		if (!notes.isEmpty()) {
			String text = String.join(", ", notes);
			lines.add(class_2561.method_43470(Character.toUpperCase(text.charAt(0)) + text.substring(1)));
		}

		// A chance of 1.0 or more shows the "always" text; otherwise percent gives, for example,
		// 0.125 -> "12.5%".
		class_2561 chance = rule.chance() >= 1.0
				? class_2561.method_43471(KEY + "always")
				: class_2561.method_43469(KEY + "chance", percent(rule.chance()));
		// When xp is positive, the chance text becomes an argument of the "with_xp" text, together
		// with the xp amount.
		if (rule.xp() > 0) chance = class_2561.method_43469(KEY + "with_xp", chance, rule.xp());

		// Only the first field that is set, in the order item, pool, pokemon, mobs, lootTable,
		// decides the outputs; if none is set, outputs stays empty and no output line is added.
		List<class_1799> outputs = new ArrayList<>();
		if (rule.item() != null) {
			outputs.add(new class_1799(rule.item(), rule.count()));
		} else if (rule.pool() != null) {
			// Every pool item is shown as a stack of one; the line carries the pool name, the
			// number of items and the count, using "pool_many" when count is above 1.
			List<class_1792> items = Pools.resolve(rule.pool()).items();
			for (class_1792 item : items) outputs.add(new class_1799(item));
			String key = rule.count() > 1 ? "pool_many" : "pool";
			lines.add(class_2561.method_43469(KEY + key, rule.pool(), items.size(), rule.count()));
		} else if (rule.pokemon() != null) {
			class_7923.field_41178.method_17966(class_2960.method_60655("cobblemon", "poke_ball"))
					.ifPresent(ball -> outputs.add(new class_1799(ball)));
			List<String> types = new ArrayList<>();
			// Each type has only its first letter upper-cased, and underscores are kept; the list
			// is then sorted alphabetically.
			for (String t : rule.pokemon().types()) types.add(Character.toUpperCase(t.charAt(0)) + t.substring(1));
			Collections.sort(types);
			// A fixed level shows as "5"; a range shows as "5-10".
			String level = rule.pokemon().minLevel() == rule.pokemon().maxLevel()
					? Integer.toString(rule.pokemon().minLevel())
					: rule.pokemon().minLevel() + "-" + rule.pokemon().maxLevel();
			lines.add(class_2561.method_43469(KEY + "pokemon", String.join(", ", types), level));
		} else if (!rule.mobs().isEmpty()) {
			List<String> names = new ArrayList<>();
			// A type without an egg adds no output but still adds its name to the line.
			for (class_1299<?> type : rule.mobs()) {
				class_1826 egg = class_1826.method_8019(type);
				if (egg != null) outputs.add(new class_1799(egg));
				names.add(type.method_5897().getString());
			}
			// If no listed type has an egg, the single item field_8470 is shown, so outputs is not
			// empty.
			if (outputs.isEmpty()) outputs.add(new class_1799(class_1802.field_8470));
			lines.add(class_2561.method_43469(KEY + (rule.count() > 1 ? "mob_many" : "mob"), String.join(", ", names), rule.count()));
		} else if (rule.lootTable() != null) {
			// A loot table is shown as the fixed item field_8106, plus a line with the table id
			// and the count.
			outputs.add(new class_1799(class_1802.field_8106));
			String key = rule.count() > 1 ? "loot_table_many" : "loot_table";
			lines.add(class_2561.method_43469(KEY + key, rule.lootTable().toString(), rule.count()));
		}

		return new DropDisplay(sources, sourceIcon, outputs, chance, lines);
	}

	/**
	 * LinkedHashSet keeps config order (listed ids first, then tag members) and drops a block that
	 * is both listed and tagged; unknown ids and tags add nothing.
	 */
	private static Set<class_2248> blocks(Rule rule) {
		Set<class_2248> out = new LinkedHashSet<>();
		for (class_2960 id : rule.ids()) class_7923.field_41175.method_17966(id).ifPresent(out::add);
		for (class_2960 tag : rule.tags()) {
			class_7923.field_41175.method_40266(class_6862.method_40092(class_7924.field_41254, tag))
					.ifPresent(set -> set.forEach(holder -> out.add(holder.comp_349())));
		}
		return out;
	}

	/**
	 * Same order and de-duplication as blocks, over the entity type registry.
	 */
	private static Set<class_1299<?>> entities(Rule rule) {
		Set<class_1299<?>> out = new LinkedHashSet<>();
		for (class_2960 id : rule.ids()) class_7923.field_41177.method_17966(id).ifPresent(out::add);
		for (class_2960 tag : rule.tags()) {
			class_7923.field_41177.method_40266(class_6862.method_40092(class_7924.field_41266, tag))
					.ifPresent(set -> set.forEach(holder -> out.add(holder.comp_349())));
		}
		return out;
	}

	/** The spawn egg for an entity type, as found by {@link VersionCompat}. */
	private static class_1792 spawnEgg(class_1299<?> type) {
		return VersionCompat.spawnEgg(type);
	}

	/** Adds {@code item} unless it is {@code null} or air. */
	private static void addItem(List<class_1799> list, class_1792 item) {
		if (item == null || item == class_1802.field_8162) return;
		list.add(new class_1799(item));
	}

	/**
	 * Each listed id shows as the block name for BLOCK rules and as the entity type name
	 * otherwise, falling back to the raw id when it is unknown; tags follow as "#namespace:path".
	 */
	private static String where(Rule rule) {
		List<String> parts = new ArrayList<>();
		for (class_2960 id : rule.ids()) {
			if (rule.source() == Rule.Source.BLOCK) {
				parts.add(class_7923.field_41175.method_17966(id).map(b -> b.method_9518().getString()).orElse(id.toString()));
			} else {
				parts.add(class_7923.field_41177.method_17966(id).map(t -> t.method_5897().getString()).orElse(id.toString()));
			}
		}
		for (class_2960 tag : rule.tags()) parts.add("#" + tag);
		return String.join(", ", parts);
	}

	/**
	 * Types come first and species paths second, both passed through capitalize and joined by " /
	 * "; when both are empty, the text of KEY + "any" is used.
	 */
	private static String pokemon(Rule rule) {
		List<String> parts = new ArrayList<>();
		for (String type : rule.types()) parts.add(capitalize(type));
		for (class_2960 species : rule.ids()) parts.add(capitalize(species.method_12832()));
		return parts.isEmpty() ? class_2561.method_43471(KEY + "any").getString() : String.join(" / ", parts);
	}

	private static class_2561 place(Rule rule) {
		List<String> parts = new ArrayList<>();
		// Having both bounds gives one range text; having only one bound picks the "above" or
		// "below" key.
		if (rule.hasMinY() && rule.hasMaxY()) {
			parts.add(class_2561.method_43469(KEY + "place.y_range", rule.minY(), rule.maxY()).getString());
		} else if (rule.hasMinY()) {
			parts.add(class_2561.method_43469(KEY + "place.y_above", rule.minY()).getString());
		} else if (rule.hasMaxY()) {
			parts.add(class_2561.method_43469(KEY + "place.y_below", rule.maxY()).getString());
		}
		if (!rule.dimensions().isEmpty()) {
			List<String> names = new ArrayList<>();
			for (class_2960 id : rule.dimensions()) names.add(titleCase(id.method_12832()));
			parts.add(class_2561.method_43469(KEY + "place.dimension", String.join(", ", names)).getString());
		}
		if (!rule.biomeIds().isEmpty() || !rule.biomeTags().isEmpty()) {
			List<String> names = new ArrayList<>();
			for (class_2960 id : rule.biomeIds()) {
				// A biome uses the text of key "biome.<namespace>.<path>" when method_4678 accepts
				// it; otherwise its title-cased path, so "dark_forest" -> "Dark Forest".
				String key = "biome." + id.method_12836() + "." + id.method_12832();
				names.add(class_2477.method_10517().method_4678(key) ? class_2561.method_43471(key).getString() : titleCase(id.method_12832()));
			}
			for (class_2960 tag : rule.biomeTags()) names.add("#" + tag);
			parts.add(class_2561.method_43469(KEY + "place.biome", String.join(", ", names)).getString());
		}
		if (parts.isEmpty()) return null;
		String text = String.join(", ", parts);
		return class_2561.method_43470(Character.toUpperCase(text.charAt(0)) + text.substring(1));
	}

	/**
	 * Splits on "_" and skips empty pieces, so "a__b" -> "A B"; each word has only its first
	 * letter upper-cased.
	 */
	private static String titleCase(String s) {
		StringBuilder sb = new StringBuilder();
		for (String word : s.split("_")) {
			if (word.isEmpty()) continue;
			if (sb.length() > 0) sb.append(' ');
			sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
		}
		return sb.toString();
	}

	/**
	 * Upper-cases only the first letter and turns underscores into spaces: "mining_speed" ->
	 * "Mining speed"; an empty string is returned unchanged.
	 */
	private static String capitalize(String s) {
		return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1).replace('_', ' ');
	}

	private static String percent(double chance) {
		return trim(chance * 100.0) + "%";
	}

	private static String seconds(int ticks) {
		return trim(ticks / 20.0) + " s";
	}

	/** Formats with up to four decimals, dropping trailing zeros and a trailing dot. */
	private static String trim(double value) {
		// Locale.ROOT keeps the decimal point a dot. The trailing zeros stop at that dot, so 20.0
		// -> "20.0000" -> "20." -> "20" and 12.5 -> "12.5".
		String s = String.format(Locale.ROOT, "%.4f", value);
		return s.replaceAll("0+$", "").replaceAll("\\.$", "");
	}
}
