/*
 * Converts images and property sets to and from bytes, and loads images by name. I/O failures give
 * null, or an empty property set, instead of an exception.
 */
package vn.melvivia.data.loader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import javax.imageio.ImageIO;

/**
 * Images and properties stored as bytes or named by a URL.
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * The image at a URL, a file path or a classpath resource; null when it can't be read.
     */
    public static BufferedImage readImage(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            // The classpath is tried first, with a leading slash added, so "images/a.png" and
            // "/images/a.png" name the same resource. Next comes an existing file, and last the
            // text read as a URL.
            URL res = ImageUtils.class.getResource(url.startsWith("/") ? url : "/" + url);
            if (res == null) {
                java.io.File file = new java.io.File(url);
                res = file.exists() ? file.toURI().toURL() : new URL(url);
            }
            try (InputStream in = res.openStream()) {
                // ImageIO.read gives null for data in a format it cannot decode.
                return ImageIO.read(in);
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static BufferedImage readImage(byte[] b) {
        if (b == null) {
            return null;
        }
        try {
            return ImageIO.read(new ByteArrayInputStream(b));
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] writeImage(BufferedImage img) {
        if (img == null) {
            return null;
        }
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            // Images are always stored as PNG, whatever format they were read from.
            ImageIO.write(img, "png", b);
            return b.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static Properties readProperties(byte[] b) {
        Properties prop = new Properties();
        if (b != null) {
            try {
                // Bytes are read in the XML properties format, the same one writeProperties
                // produces.
                prop.loadFromXML(new ByteArrayInputStream(b));
            } catch (IOException e) {
                // empty properties
            }
        }
        return prop;
    }

    public static byte[] writeProperties(Properties prop) {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            // No comment header is written.
            prop.storeToXML(b, null);
            return b.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
