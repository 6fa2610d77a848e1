package vn.melvivia.pos.ticket;

import java.util.Date;

import vn.melvivia.basic.BasicException;
import vn.melvivia.data.loader.DataRead;
import vn.melvivia.data.loader.SerializerRead;
import vn.melvivia.format.Formats;

/**
 * One stocked unit of a product, told apart by its IMEI; buy and sell prices are per unit.
 */
public class ProductInstanceInfo {
    protected String m_ID = null;
    protected String productId;
    protected String attributeSetInstanceId;
    protected String m_IMEI;
    protected int warrantyPeriod;
    protected double m_dPriceBuy;
    protected double m_dPriceSell;
    private Date stockDate;
    private int status;
    private String location;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getStockDate() {
        return stockDate;
    }

    public void setStockDate(Date stockDate) {
        this.stockDate = stockDate;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getIMEI() {
        return m_IMEI;
    }

    public void setIMEI(String m_IMEI) {
        this.m_IMEI = m_IMEI;
    }

    public int getWarrantyPeriod() {
        return warrantyPeriod;
    }

    public void setWarrantyPeriod(int warrantyPeriod) {
        this.warrantyPeriod = warrantyPeriod;
    }

    /** Creates a new instance of ProductInstanceInfo */
    public ProductInstanceInfo() {

        // stockDate and location start null, and ID and status start at null and 0, until set or
        // read from a row.
        productId = null;
        attributeSetInstanceId = null;
        m_IMEI = null;
        warrantyPeriod = 0;
        m_dPriceBuy = 0.0;
        m_dPriceSell = 0.0;
    }

    /**
     * Get the value of ID
     * 
     * @return the value of ID
     */
    public final String getID() {
        return m_ID;
    }

    /**
     * Set the value of ID
     * 
     * @param id
     *            new value of ID
     */
    public final void setID(String id) {
        m_ID = id;
    }

    /**
     * Get the value of AttributeSetInstanceID
     * 
     * @return the value of AttributeSetInstanceID
     */
    public final String getAttributeSetInstanceID() {
        return attributeSetInstanceId;
    }

    /**
     * Set the value of AttributeSetInstanceID
     * 
     * @param id
     *            new value of AttributeSetInstanceID
     */
    public final void setAttributeSetInstanceID(String id) {
        attributeSetInstanceId = id;
    }

    /**
     * Get the value of PriceBuy
     * 
     * @return the value of PriceBuy
     */
    public final double getPriceBuy() {
        return m_dPriceBuy;
    }

    /**
     * Set the value of PriceBuy
     * 
     * @param priceBuy
     *            new value of PriceBuy
     */
    public final void setPriceBuy(double priceBuy) {
        m_dPriceBuy = priceBuy;
    }

    /**
     * Get the value of PriceSell
     * 
     * @return the value of PriceSell
     */
    public final double getPriceSell() {
        return m_dPriceSell;
    }

    /**
     * Set the value of PriceSell
     * 
     * @param priceSell
     *            new value of PriceSell
     */
    public final void setPriceSell(double priceSell) {
        m_dPriceSell = priceSell;
    }

    /**
     * Get the value of PriceSell with the given tax applied
     * 
     * @return the value of PriceSell including tax
     */
    public final double getPriceSellTax(TaxInfo tax) {
        // tax must not be null. The rate is a fraction: rate 0.1 on a sell price of 100.0 gives
        // 110.0.
        double rate = tax.getRate();
        return m_dPriceSell * (1.0 + rate);
    }

    public String printPriceSell() {
        // Both print methods use the shared currency format, so output follows its locale and
        // rounding.
        return Formats.CURRENCY.formatValue(getPriceSell());
    }

    public String printPriceSellTax(TaxInfo tax) {
        return Formats.CURRENCY.formatValue(getPriceSellTax(tax));
    }

    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {

            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // Columns 1 to 10 are ID, product ID, attribute set instance ID, IMEI, warranty
                // period, stock date, buy price, sell price, status and location; the query must
                // keep this order.
                ProductInstanceInfo r = new ProductInstanceInfo();
                r.m_ID = dr.getString(1);
                r.productId = dr.getString(2);
                r.attributeSetInstanceId = dr.getString(3);
                r.m_IMEI = dr.getString(4);
                r.warrantyPeriod = dr.getInt(5);
                r.stockDate = dr.getTimestamp(6);
                r.m_dPriceBuy = dr.getDouble(7);
                r.m_dPriceSell = dr.getDouble(8);
                r.status = dr.getInt(9);
                r.location = dr.getString(10);
                return r;
            }
        };
    }

    /**
     * Returns the IMEI, which is null until set or read.
     */
    @Override
    public final String toString() {
        return m_IMEI;
    }
}
