/*
 * Holds one product as the till sells it, and builds it from a data row. The static reader creates
 * an empty instance and fills it through the setters, reading thirteen columns by position, so the
 * query feeding it must list its columns in the order the doc comment gives. The Boolean and
 * Double setters turn a null column into false or 0.0. String, image and attribute fields keep
 * whatever the row gives, null included.
 */
package vn.melvivia.pos.ticket;

import java.awt.image.BufferedImage;
import java.util.Properties;
import vn.melvivia.basic.BasicException;
import vn.melvivia.data.loader.DataRead;
import vn.melvivia.data.loader.ImageUtils;
import vn.melvivia.data.loader.SerializerRead;

/**
 * A product as sold: codes, name, prices, tax category, image and attributes.
 */
public class ProductInfoExt {

    private String m_ID;
    private String m_sRef;
    private String m_sCode;
    private String m_sName;
    private boolean m_bCom;
    private boolean m_bScale;
    private double m_dPriceBuy;
    private double m_dPriceSell;
    private String m_sTaxCategoryID;
    private String m_sCategoryID;
    private String m_sAttributeSetID;
    private BufferedImage m_Image;
    private String m_sImageURL;
    /**
     * Starts as an empty set, so a product built with the default constructor has attributes from
     * the start; setAttributes replaces the object outright with whatever it is given.
     */
    private Properties m_attributes = new Properties();

    public ProductInfoExt() {
    }

    public String getId() {
        return m_ID;
    }

    public void setId(String id) {
        m_ID = id;
    }

    public String getReference() {
        return m_sRef;
    }

    public void setReference(String ref) {
        m_sRef = ref;
    }

    public String getCode() {
        return m_sCode;
    }

    public void setCode(String code) {
        m_sCode = code;
    }

    public String getName() {
        return m_sName;
    }

    public void setName(String name) {
        m_sName = name;
    }

    public boolean isCom() {
        return m_bCom;
    }

    public void setCom(Boolean com) {
        // Boolean.TRUE.equals maps both null and FALSE to false, so a null column never throws
        // while unboxing.
        m_bCom = Boolean.TRUE.equals(com);
    }

    public boolean isScale() {
        return m_bScale;
    }

    public void setScale(Boolean scale) {
        m_bScale = Boolean.TRUE.equals(scale);
    }

    public double getPriceBuy() {
        return m_dPriceBuy;
    }

    public void setPriceBuy(Double priceBuy) {
        // A null price becomes 0.0 instead of failing on unboxing; setPriceSell follows the same
        // rule.
        m_dPriceBuy = priceBuy == null ? 0.0 : priceBuy;
    }

    public double getPriceSell() {
        return m_dPriceSell;
    }

    public void setPriceSell(Double priceSell) {
        m_dPriceSell = priceSell == null ? 0.0 : priceSell;
    }

    public String getTaxCategoryID() {
        return m_sTaxCategoryID;
    }

    public void setTaxCategoryID(String taxCategoryID) {
        m_sTaxCategoryID = taxCategoryID;
    }

    public String getCategoryID() {
        return m_sCategoryID;
    }

    public void setCategoryID(String categoryID) {
        m_sCategoryID = categoryID;
    }

    public String getAttributeSetID() {
        return m_sAttributeSetID;
    }

    public void setAttributeSetID(String attributeSetID) {
        m_sAttributeSetID = attributeSetID;
    }

    public BufferedImage getImage() {
        return m_Image;
    }

    public void setImage(BufferedImage img) {
        m_Image = img;
    }

    public String getImageURL() {
        return m_sImageURL;
    }

    public void setImageURL(String imageURL) {
        m_sImageURL = imageURL;
    }

    public Properties getProperties() {
        // Returns the live attribute set, not a copy, so changes the caller makes show up in this
        // product.
        return m_attributes;
    }

    public void setAttributes(Properties attributes) {
        m_attributes = attributes;
    }

    @Override
    public String toString() {
        // Anything that shows the product through toString shows its name; a product without a
        // name gives null here.
        return m_sName;
    }

    /**
     * Reads ID, REFERENCE, CODE, NAME, ISCOM, ISSCALE, PRICEBUY, PRICESELL, TAXCAT, CATEGORY,
     * ATTRIBUTESET_ID, IMAGE and ATTRIBUTES in that order.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                ProductInfoExt p = new ProductInfoExt();
                // Column indexes start at 1 and follow the order in the doc comment; adding a
                // column to the query shifts every later index here.
                p.setId(dr.getString(1));
                p.setReference(dr.getString(2));
                p.setCode(dr.getString(3));
                p.setName(dr.getString(4));
                p.setCom(dr.getBoolean(5));
                p.setScale(dr.getBoolean(6));
                p.setPriceBuy(dr.getDouble(7));
                p.setPriceSell(dr.getDouble(8));
                p.setTaxCategoryID(dr.getString(9));
                p.setCategoryID(dr.getString(10));
                p.setAttributeSetID(dr.getString(11));
                // Columns 12 and 13 hold bytes that ImageUtils decodes into an image and a
                // Properties set; whatever it yields, null included, is stored as is.
                p.setImage(ImageUtils.readImage(dr.getBytes(12)));
                p.setAttributes(ImageUtils.readProperties(dr.getBytes(13)));
                return p;
            }
        };
    }
}
