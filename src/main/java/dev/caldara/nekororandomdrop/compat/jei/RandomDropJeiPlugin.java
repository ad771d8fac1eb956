/*
 * JEI entry point that registers under a fixed plugin id and adds a single RandomDropCategory. It
 * turns every rule from RuleConfig.readOnly into a DropDisplay recipe of that category, so each
 * configured rule appears as one JEI page.
 */
package dev.caldara.nekororandomdrop.compat.jei;

import dev.caldara.nekororandomdrop.DropDisplay;
import dev.caldara.nekororandomdrop.Rule;
import dev.caldara.nekororandomdrop.RuleConfig;
import dev.caldara.nekororandomdrop.compat.VersionCompat;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.class_2960;

/** JEI entry point: every configured rule becomes a JEI page. */
@JeiPlugin
public final class RandomDropJeiPlugin implements IModPlugin {

    /**
     * The id is built through VersionCompat.id from the single "namespace:path" string.
     */
    private static final class_2960 UID = VersionCompat.id("nekororandomdrop:jei_plugin");

    @Override
    public class_2960 getPluginUid() {
        return UID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // The category's recipe arrow comes from JEI's gui helper.
        registration.addRecipeCategories(new RandomDropCategory(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Read-only snapshot of the configured rules.
        List<Rule> rules = RuleConfig.readOnly();
        // DropDisplay.of produces one display per rule, in the order of the snapshot. An empty
        // rule list adds no pages.
        registration.addRecipes(RandomDropCategory.TYPE,
                rules.stream().map(DropDisplay::of).toList());
    }
}
