/*
 * Holds one product category's id, name, visibility flag and icon, and exposes the id as its
 * IKeyed key. The icon is either passed in as a ready image or given as a URL that getImage reads
 * on first request and then caches. getSerializerRead builds instances from data rows through the
 * URL constructor, so icons of loaded categories are read only when first shown.
 */
package vn.melvivia.pos.ticket;

import java.awt.image.BufferedImage;

import vn.melvivia.basic.BasicException;
import vn.melvivia.data.loader.DataRead;
import vn.melvivia.data.loader.IKeyed;
import vn.melvivia.data.loader.ImageUtils;
import vn.melvivia.data.loader.SerializerRead;

public class CategoryInfo implements IKeyed {

    private static final long serialVersionUID = 8612449444103L;
    /**
     * Cached icon; null means not loaded yet, and getImage then fills it from m_imageURL.
     */
    private BufferedImage m_image; // category icon
    private boolean m_visible;
    private String m_ID;
    private String m_name;
    private ProductInfoExt products[];
    private String m_imageURL;

    public String getImageURL() {
        return m_imageURL;
    }

    public void setImageURL(String m_imageURL) {
        this.m_imageURL = m_imageURL;
    }

    /**
     * Creates new CategoryInfo
     */
    public CategoryInfo(String id, String name, BufferedImage image) {
        m_ID = id;
        m_name = name;
        m_image = image;
        // A category built from an image alone starts out visible.
        m_visible = true;
    }

    public CategoryInfo(String id, String name, BufferedImage image, boolean visible) {
        m_ID = id;
        m_name = name;
        m_image = image;
        m_visible = visible;
    }

    public CategoryInfo(String id, String name, String image, boolean visible) {
        m_ID = id;
        m_name = name;
        // Only the URL is stored here; the image is read later by getImage.
        m_imageURL = image;
        m_image = null;
        m_visible = visible;
    }

    public ProductInfoExt[] getProducts() {
        return products;
    }

    public ProductInfoExt getProduct(int index) {
        return products[index];
    }

    public int getProductCount() {
        return products.length;
    }

    public boolean getVisible() {
        return m_visible;
    }

    public void setVisible(boolean visible) {
        m_visible = visible;
    }

    @Override
    public Object getKey() {
        // The key is the id, not the name, so renaming a category leaves its key unchanged.
        return m_ID;
    }

    public void setID(String ID) {
        m_ID = ID;
    }

    public String getID() {
        return m_ID;
    }

    public String getName() {
        return m_name;
    }

    public void setName(String m_name) {
        this.m_name = m_name;
    }

    public BufferedImage getImage() {
        // After a read that returns an image, later calls reuse it; setImage(null) or a null read
        // makes the next call read the URL again.
        if (m_image == null) {
            m_image = ImageUtils.readImage(this.m_imageURL);
        }

        return m_image;
    }

    public void setImage(BufferedImage image) {
        this.m_image = image;
    }

    @Override
    public String toString() {
        // Swing's default list and combo renderers use toString, so categories are shown by name.
        return m_name;
    }

    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {

            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // Columns 1 to 4 are id, name, image URL and visible flag; column 4 must not be
                // null, since its Boolean is unboxed.
                return new CategoryInfo(dr.getString(1), dr.getString(2), dr.getString(3),
                        dr.getBoolean(4).booleanValue());
            }
        };
    }
}
