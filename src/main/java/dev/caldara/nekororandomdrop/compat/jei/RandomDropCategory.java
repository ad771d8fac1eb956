/*
 * A JEI recipe category that lays out one DropDisplay per page. The left slot holds the rule's
 * source stacks, or a render-only source icon when there are none. A recipe arrow sits between
 * that slot and the right slot, which holds the possible drops. The chance text is drawn at the
 * top right, and the condition lines below are wrapped to the page width and capped at five. The
 * constructor builds the 16x16 tab icon from a mod texture and takes the arrow from JEI's gui
 * helper. setRecipe places the slots and draw paints the arrow and text.
 */
package dev.caldara.nekororandomdrop.compat.jei;

import dev.caldara.nekororandomdrop.DropDisplay;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;

/** The JEI page of a drop rule: arrow, 16x16 icon, multi-line condition, odds. */
public final class RandomDropCategory implements IRecipeCategory<DropDisplay> {

    /**
     * The plugin's registerRecipes uses this same TYPE, which is how the displays reach this
     * category.
     */
    public static final RecipeType<DropDisplay> TYPE =
            RecipeType.create("nekororandomdrop", "random_drop", DropDisplay.class);

    /**
     * WIDTH is both the page width reported to JEI and the wrap width for condition text.
     */
    private static final int WIDTH = 160;
    private static final int ROW = 5;
    /** First condition line's top, just below the item slots. */
    private static final int TEXT_TOP = 30;
    /** Line step. */
    private static final int LINE = 10;
    private static final int MAX_LINES = 5;
    /** Fixed dark text colour. */
    private static final int TEXT_COLOR = 0xFF404040;

    private final IDrawable icon;
    private final IDrawableStatic arrow;

    public RandomDropCategory(IGuiHelper gui) {
        this.icon = new IDrawable() {
            private final class_2960 texture =
                    class_2960.method_43902("nekororandomdrop", "textures/gui/nekoro_icon.png");

            @Override
            public int getWidth() {
                return 16;
            }

            @Override
            public int getHeight() {
                return 16;
            }

            @Override
            public void draw(class_332 graphics, int x, int y) {
                // Samples the whole 32x32 texture region from its origin and scales it into the
                // 16x16 box at (x, y).
                graphics.method_25293(texture, x, y, 16, 16, 0, 0, 32, 32, 32, 32);
            }
        };
        this.arrow = gui.getRecipeArrow();
    }

    @Override
    public RecipeType<DropDisplay> getRecipeType() {
        return TYPE;
    }

    @Override
    public class_2561 getTitle() {
        return class_2561.method_43471("jei.nekororandomdrop.title");
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public int getWidth() {
        return WIDTH;
    }

    @Override
    public int getHeight() {
        return 80;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, DropDisplay recipe, IFocusGroup focuses) {
        // Left slot: the rule's source stacks, otherwise its display-only source icon.
        if (!recipe.sources().isEmpty()) {
            builder.addSlot(RecipeIngredientRole.INPUT, 1, ROW)
                    .addItemStacks(recipe.sources())
                    .setStandardSlotBackground();
        } else if (recipe.sourceIcon() != null) {
            // RENDER_ONLY shows the icon without making it an input ingredient of the page.
            builder.addSlot(RecipeIngredientRole.RENDER_ONLY, 1, ROW)
                    .addItemStack(recipe.sourceIcon())
                    .setStandardSlotBackground();
        }
        // Right slot: the possible drops.
        if (!recipe.outputs().isEmpty()) {
            // x=55 puts the drops right of the arrow, which is drawn at x=25.
            builder.addSlot(RecipeIngredientRole.OUTPUT, 55, ROW)
                    .addItemStacks(recipe.outputs())
                    .setOutputSlotBackground();
        }
    }

    @Override
    public void draw(DropDisplay recipe, IRecipeSlotsView slots, class_332 graphics, double mouseX, double mouseY) {
        var font = class_310.method_1551().field_1772;
        arrow.draw(graphics, 25, 6);
        // The chance text is drawn at (82, 10) without a shadow.
        graphics.method_51439(font, recipe.chance(), 82, 10, TEXT_COLOR, false);

        // Condition lines, wrapped to the category width, at most MAX_LINES of them.
        int y = TEXT_TOP;
        int drawn = 0;
        outer:
        for (class_2561 line : recipe.lines()) {
            // The cap counts wrapped lines, not source lines, so one long condition can use up
            // several of the five.
            for (class_5481 wrapped : font.method_1728(line, WIDTH)) {
                // The check runs before the increment. Lines with drawn 0 through 4 render at y 30
                // to 70, and the sixth wrapped line breaks out of both loops.
                if (drawn++ == MAX_LINES) break outer;
                graphics.method_51430(font, wrapped, 0, y, TEXT_COLOR, false);
                y += LINE;
            }
        }
    }
}
