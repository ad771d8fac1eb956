// Stand-in for JEI's IGuiHelper: JEI's ready-made drawables.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawableStatic;

public interface IGuiHelper {
    IDrawableStatic getRecipeArrow();
}
