// Stand-in for Minecraft's GuiGraphics (intermediary class_332): prints what is drawn instead of rendering it.
package net.minecraft;

public final class class_332 {
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        String path = "assets/" + texture.method_12836() + "/" + texture.method_12832();
        boolean found = class_332.class.getClassLoader().getResource(path) != null;
        System.out.println("  image " + texture + " at " + x + "," + y + " " + width + "x" + height + (found ? "" : " MISSING TEXTURE"));
    }

    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        return draw(text.getString(), x, y);
    }

    public int method_51430(class_327 font, class_5481 text, int x, int y, int color, boolean shadow) {
        return draw(text.text(), x, y);
    }

    private static int draw(String text, int x, int y) {
        System.out.println("  text at " + x + "," + y + ": " + text);
        // The end x counts each character as CHAR_WIDTH pixels; colour and shadow have no effect
        // here.
        return x + text.length() * class_327.CHAR_WIDTH;
    }
}
