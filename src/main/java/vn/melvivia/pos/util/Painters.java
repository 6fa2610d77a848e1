/*
 * Factory methods for SwingX painters. The two sized methods return identical diagonal
 * light-blue-to-white gradients. getGlossPainter stacks a cyan matte, gray pinstripes at 45
 * degrees and a white top gloss.
 */
package vn.melvivia.pos.util;

import java.awt.Color;
import java.awt.LinearGradientPaint;

import org.jdesktop.swingx.painter.CompoundPainter;
import org.jdesktop.swingx.painter.GlossPainter;
import org.jdesktop.swingx.painter.MattePainter;
import org.jdesktop.swingx.painter.Painter;
import org.jdesktop.swingx.painter.PinstripePainter;

import vn.melvivia.beans.Colors;

/**
 * Helper class to provide painters.
 * 
 */
public class Painters {

    public static Painter getGradientPainter(int w, int h) {
        Color top = Colors.LightBlue.color(0.5f);
        Color bot = Colors.White.color(0.5f);
        // With fractions 0 and 1, top sits at (0,0) and bot at (w,h), so the blend runs
        // diagonally. If w and h are both 0, the two points are equal and LinearGradientPaint
        // rejects them.
        LinearGradientPaint lgp = new LinearGradientPaint(0, 0, w, h, new float[] { 0, 1 }, new Color[] { top, bot });
        return new MattePainter(lgp);
    }

    public static Painter getRectanglePainter(int w, int h) {
        Color top = Colors.LightBlue.color(0.5f);
        Color bot = Colors.White.color(0.5f);
        LinearGradientPaint lgp = new LinearGradientPaint(0, 0, w, h, new float[] { 0, 1 }, new Color[] { top, bot });
        return new MattePainter(lgp);
    }

    public static Painter getGlossPainter() {

        MattePainter mp1 = new MattePainter(Colors.Cyan.alpha(0.3f));
        GlossPainter gp1 = new GlossPainter(Colors.White.alpha(0.3f), GlossPainter.GlossPosition.TOP);
        PinstripePainter pp1 = new PinstripePainter(Colors.Gray.alpha(0.2f), 45.0);

        // CompoundPainter paints in array order, so the gloss lands on top of the stripes and the
        // matte.
        return new CompoundPainter(new Painter[] { mp1,  pp1,  gp1 });
    }
}
