package vn.melvivia.beans;

import java.awt.Color;

/**
 * Named colours for the painters, each to be had at any opacity.
 */
public enum Colors {

    LightBlue(173, 216, 230),
    White(255, 255, 255),
    Cyan(0, 255, 255),
    Gray(128, 128, 128);

    private final int r;
    private final int g;
    private final int b;

    Colors(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    /**
     * The colour with its brightness scaled by f (1 = as named, 0 = black).
     */
    public Color color(float f) {
        return new Color(Math.round(r * f), Math.round(g * f), Math.round(b * f));
    }

    /**
     * The colour with opacity t (1 = opaque, 0 = transparent).
     */
    public Color alpha(float t) {
        return new Color(r, g, b, Math.round(t * 255f));
    }
}
