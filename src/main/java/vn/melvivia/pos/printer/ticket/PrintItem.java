/*
 * A ticket element that reports its height and draws itself.
 */
package vn.melvivia.pos.printer.ticket;

import java.awt.Graphics2D;

public interface PrintItem {
    public int getHeight();
    public void draw(Graphics2D g2d, int x, int y, int width);
}
