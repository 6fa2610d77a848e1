package vn.melvivia.pos.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import javax.swing.ImageIcon;

/**
 * Scales images to fit a box of a fixed size, centred; a missing image gives the default one.
 */
public class ThumbNailBuilder {

    private final int m_width;
    private final int m_height;
    private final Image m_defaultImage;

    /**
     * defaultImage is a classpath path without a leading '/'.
     */
    public ThumbNailBuilder(int width, int height, String defaultImage) {
        m_width = width;
        m_height = height;
        m_defaultImage = new ImageIcon(ThumbNailBuilder.class.getClassLoader().getResource(defaultImage)).getImage();
    }

    public Image getThumbNail(Image img) {
        if (img == null) {
            img = m_defaultImage;
        }
        int w = Math.max(1, img.getWidth(null));
        int h = Math.max(1, img.getHeight(null));
        double scale = Math.min((double) m_width / w, (double) m_height / h);
        int sw = (int) Math.round(w * scale);
        int sh = (int) Math.round(h * scale);

        BufferedImage thumb = new BufferedImage(m_width, m_height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = thumb.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(img, (m_width - sw) / 2, (m_height - sh) / 2, sw, sh, null);
        g.dispose();
        return thumb;
    }
}
