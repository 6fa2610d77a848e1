/*
 * Builds thumbnails of one fixed size from images, falling back to a default image that is loaded
 * once from the class path.
 */
package vn.melvivia.pos.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Makes thumbnails of a fixed size: the image scaled to fit, centred; a missing image gives the
 * default image, a class path resource named without a leading '/'.
 */
public class ThumbNailBuilder {

    private final int m_width;
    private final int m_height;
    private final Image m_defaultImage;

    public ThumbNailBuilder(int width, int height, String defaultImage) {
        m_width = width;
        m_height = height;
        // The name goes through the class loader, so it takes no leading '/'. A null name or a
        // missing resource leaves no default, and a null image then gives a blank, transparent
        // thumbnail.
        URL url = defaultImage == null ? null : ThumbNailBuilder.class.getClassLoader().getResource(defaultImage);
        m_defaultImage = url == null ? null : new ImageIcon(url).getImage();
    }

    public Image getThumbNail(Image img) {
        Image source = img == null ? m_defaultImage : new ImageIcon(img).getImage();
        BufferedImage thumb = new BufferedImage(m_width, m_height, BufferedImage.TYPE_INT_ARGB);
        // An image whose size is not known yet reports a width or height of -1 and is skipped,
        // which leaves the thumbnail transparent.
        if (source != null && source.getWidth(null) > 0 && source.getHeight(null) > 0) {
            // The smaller ratio keeps the aspect ratio: a 200 × 100 image in a 64 × 64 thumbnail
            // scales by 0.32 to 64 × 32 and is drawn at (0, 16).
            double scale = Math.min((double) m_width / source.getWidth(null), (double) m_height / source.getHeight(null));
            int w = (int) Math.round(source.getWidth(null) * scale);
            int h = (int) Math.round(source.getHeight(null) * scale);
            Graphics2D g = thumb.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(source, (m_width - w) / 2, (m_height - h) / 2, w, h, null);
            g.dispose();
        }
        return thumb;
    }
}
