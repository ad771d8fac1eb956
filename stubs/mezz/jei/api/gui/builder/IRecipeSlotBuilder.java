// Stand-in for JEI's IRecipeSlotBuilder: fills one slot and sets its background.
package mezz.jei.api.gui.builder;

import java.util.List;

import net.minecraft.class_1799;

public interface IRecipeSlotBuilder {
    IRecipeSlotBuilder addItemStacks(List<class_1799> stacks);

    IRecipeSlotBuilder addItemStack(class_1799 stack);

    IRecipeSlotBuilder setStandardSlotBackground();

    IRecipeSlotBuilder setOutputSlotBackground();
}
