/*
 * Maps a numeric print size code to a line-height multiplier and a scaled font for ticket
 * printing. The size is fixed at construction, and getLineMult and getFont both read it, so the
 * font scale and the number of lines reserved stay in step.
 */
package vn.melvivia.pos.printer.ticket;

import java.awt.Font;
import java.awt.geom.AffineTransform;

public class MyPrinterState {

    private int m_iSize;

    public MyPrinterState(int size) {
        m_iSize = size;
    }

    public int getLineMult() {
        return getLineMult(m_iSize);
    }

    // Sizes 1 and 3 are double height and take two lines
    public static int getLineMult(int size) {

        // Any code outside 0 to 3, such as 5 or -1, falls through to the default of one line.
        switch (size) {
            case 0: return 1;
            case 1: return 2;
            case 2: return 1;
            case 3: return 2;
        }
        return 1;
    }

    // Size 1 doubles the height, 2 the width, 3 both
    public Font getFont(Font font, int style) {

        Font fontSize;

        switch (m_iSize) {
            case 0:
                fontSize = font;
                break;
            case 1:
                AffineTransform scaleAT1 = AffineTransform.getScaleInstance(1.0, 2.0);
                // Combining the scale with the font's own transform, rather than replacing it,
                // keeps any transform the font already carries.
                scaleAT1.preConcatenate(font.getTransform());
                fontSize = font.deriveFont(scaleAT1);
                break;
            case 2:
                AffineTransform scaleAT2 = AffineTransform.getScaleInstance(2.0, 1.0);
                scaleAT2.preConcatenate(font.getTransform());
                fontSize = font.deriveFont(scaleAT2);
                break;
            case 3:
                AffineTransform scaleAT3 = AffineTransform.getScaleInstance(2.0, 2.0);
                scaleAT3.preConcatenate(font.getTransform());
                fontSize = font.deriveFont(scaleAT3);
                break;
            default:
                fontSize = font;
        }

        // The style argument can only add bold. Without BOLD in the mask the font keeps its
        // existing style, so plain cannot be forced here.
        return fontSize.deriveFont((style & Font.BOLD) != 0
            ? Font.BOLD : font.getStyle());
    }
}
