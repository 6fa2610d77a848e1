/*
 * Links one product to a reward, with a sort order and a checked flag held in memory only. The
 * product itself lives in a ProductInfoExt, and the name, ID and image accessors read or write
 * that object instead of fields of their own. getSerializerRead builds the link and a fresh
 * ProductInfoExt from sixteen columns: three for the link and thirteen for the product, including
 * its image and attribute bytes.
 */
package vn.melvivia.pos.promotion;

import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.UUID;

import vn.melvivia.basic.BasicException;
import vn.melvivia.data.loader.DataRead;
import vn.melvivia.data.loader.ImageUtils;
import vn.melvivia.data.loader.SerializerRead;
import vn.melvivia.pos.ticket.ProductInfoExt;

public class RewardProduct {

    private String m_ID;
    private Integer m_sortOrder;
    private String m_rewardId;
    /**
     * The product is held by reference. The constructor and setProduct keep the caller's object,
     * so setProductName and setProductID change that same product wherever else it is used.
     */
    private ProductInfoExt m_product;
    private final PropertyChangeSupport support =
            new PropertyChangeSupport(this);
    private boolean checked;

    public ProductInfoExt getProduct() {
        return m_product;
    }

    public void setProduct(ProductInfoExt m_product) {
        this.m_product = m_product;
    }

    public Image getImage() {
        return m_product.getImage();
    }
     public String getProductName() {
        return m_product.getName();
    }

    public void setProductName(String aName) {
       m_product.setName(aName);
    }

    public String getRewardId() {
        return m_rewardId;
    }

    public void setRewardId(String m_rewardId) {
        this.m_rewardId = m_rewardId;
    }

    public Integer getSortOrder() {
        return m_sortOrder;
    }

    public void setSortOrder(Integer aSortOrder) {
        this.m_sortOrder = aSortOrder;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getProductID() {
        return m_product.getId();
    }

    public void setProductID(String id) {
        m_product.setId(id);
    }

    /**
     * The constructor creates an empty product so that the delegating accessors have an object to
     * work on; the sort order starts at 0.
     */
    public RewardProduct() {
        m_ID = UUID.randomUUID().toString();
        m_rewardId = null;
        m_product = new ProductInfoExt();
        m_sortOrder = 0;
    }

    /**
     * The link gets a fresh UUID and sort order 0; the reward ID and product come from the caller.
     */
    public RewardProduct(String rewardId, ProductInfoExt product, String name) {
        this.m_ID = UUID.randomUUID().toString();
        this.m_rewardId = rewardId;
        this.m_product = product;
        m_sortOrder = 0;
    }

    public final String getID() {
        return m_ID;
    }

    /** 
     * @param aID the Id to set
     */
    public final void setID(String aID) {
        this.m_ID = aID;
    }

    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {

            public Object readValues(DataRead dr) throws BasicException {
                RewardProduct p = new RewardProduct();
                p.m_ID = dr.getString(1);
                p.m_sortOrder = dr.getInt(2);
                p.m_rewardId = dr.getString(3);
                // A new ProductInfoExt replaces the empty one made by the constructor, and columns
                // 4 to 14 fill its plain fields in order.
                ProductInfoExt pr = new ProductInfoExt();
                pr.setId(dr.getString(4));
                pr.setReference(dr.getString(5));
                pr.setCode(dr.getString(6));
                pr.setName(dr.getString(7));
                pr.setCom(dr.getBoolean(8));
                pr.setScale(dr.getBoolean(9));
                pr.setPriceBuy(dr.getDouble(10));
                pr.setPriceSell(dr.getDouble(11));
                pr.setTaxCategoryID(dr.getString(12));
                pr.setCategoryID(dr.getString(13));
                pr.setAttributeSetID(dr.getString(14));
                // Columns 15 and 16 hold raw bytes, which ImageUtils turns into the product image
                // and its attribute properties.
                pr.setImage(ImageUtils.readImage(dr.getBytes(15)));
                pr.setAttributes(ImageUtils.readProperties(dr.getBytes(16)));
                p.m_product = pr;
                return p;
            }
        };
    }

    @Override
    public final String toString() {
        // Like PromotionCampaignRule, the link shows as its own ID, not as the product name.
        return m_ID;
    }
}
