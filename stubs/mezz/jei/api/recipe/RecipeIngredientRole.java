// Stand-in for JEI's RecipeIngredientRole: what a slot holds.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT,
    OUTPUT,
    RENDER_ONLY
}
