/*
 * Paints its image centred in the component, shrunk to fit but never enlarged; setImage replaces
 * the image and repaints.
 */
package vn.melvivia.data.gui;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import javax.swing.JComponent;

/**
 * Shows one image, scaled to fit and centred; nothing when it has none.
 */
public class JImageViewer extends JComponent {

    private BufferedImage m_img;

    public void setImage(BufferedImage img) {
        m_img = img;
        repaint();
    }

    public BufferedImage getImage() {
        return m_img;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (m_img != null) {
            // E.g. a 400×200 image in a 100×100 component scales by 0.25 to 100×50 and is drawn 25
            // pixels from the top.
            double scale = Math.min(1.0, Math.min((double) getWidth() / m_img.getWidth(), (double) getHeight() / m_img.getHeight()));
            int w = (int) (m_img.getWidth() * scale);
            int h = (int) (m_img.getHeight() * scale);
            g.drawImage(m_img, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
        }
    }
}
