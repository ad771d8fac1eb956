// Stand-in for JEI's IFocusGroup: what the viewer looked up.
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
