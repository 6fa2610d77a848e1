/*
 * Holds one ticket line and values it from its own fields. When a line is built it copies the
 * product's id, name, categories, attribute set and com flag, so later changes to the product do
 * not reach it. getSubValue builds on getNetPrice, which builds on getPrice, and TicketInfo sums
 * getSubValue for its subtotal. Changing the quantity, prices, useSellPrice flag, discount or
 * discount mode through the setters therefore changes the ticket's figures at its next
 * calculation.
 */
package vn.melvivia.pos.ticket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import vn.melvivia.format.Formats;

/**
 * A line of a ticket: a product, its quantity, prices, tax and discount. The discount is a
 * percent (mode 0) or an amount of money per unit (mode 1). A stock line is valued at the buy
 * price unless it uses the sell price; a sale line always uses the sell price.
 */
public class TicketLineInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String m_sTicket;
    private int m_iLine;
    private String productID;
    private String productName;
    private String productCategoryID;
    private String taxCategoryID;
    private String attSetId;
    private String attSetInstId;
    private String attSetInstDesc;
    private boolean productCom;
    private double multiply;
    private double priceBuy;
    private double priceSell;
    private boolean useSellPrice;
    private TaxInfo tax;
    private Properties attributes;
    private double discount;
    private int discountMode;
    private double ticketDiscount;
    private List<String> serialNumbers;

    public TicketLineInfo(ProductInfoExt p, double qty, double price, TaxInfo tax, Properties attrs,
            double discount, int discountMode, double ticketDiscount, boolean useSellPrice) {
        // Takes the buy price from the product and starts with no serial numbers; the given price
        // becomes the sell price.
        this(p, null, qty, p.getPriceBuy(), price, tax, attrs, discount, discountMode, ticketDiscount, useSellPrice);
    }

    public TicketLineInfo(ProductInfoExt p, List<?> serials, double qty, double priceBuy, double priceSell,
            TaxInfo tax, Properties attrs, double discount, int discountMode, double ticketDiscount, boolean useSellPrice) {
        productID = p.getId();
        productName = p.getName();
        productCategoryID = p.getCategoryID();
        taxCategoryID = p.getTaxCategoryID();
        attSetId = p.getAttributeSetID();
        productCom = p.isCom();
        serialNumbers = new ArrayList<>();
        if (serials != null) {
            for (Object serial : serials) {
                // Each serial is stored through toString, so any element type is accepted, but a
                // null element throws.
                serialNumbers.add(serial.toString());
            }
        }
        multiply = qty;
        this.priceBuy = priceBuy;
        this.priceSell = priceSell;
        this.tax = tax;
        // A given Properties object is kept, not copied, and gets a product.name key written into
        // it. A null name is stored as an empty string because Properties does not accept null
        // values.
        attributes = attrs == null ? new Properties() : attrs;
        attributes.setProperty("product.name", productName == null ? "" : productName);
        this.discount = discount;
        this.discountMode = discountMode;
        this.ticketDiscount = ticketDiscount;
        this.useSellPrice = useSellPrice;
    }

    public TicketLineInfo(TicketLineInfo line) {
        m_sTicket = line.m_sTicket;
        m_iLine = line.m_iLine;
        productID = line.productID;
        productName = line.productName;
        productCategoryID = line.productCategoryID;
        taxCategoryID = line.taxCategoryID;
        attSetId = line.attSetId;
        attSetInstId = line.attSetInstId;
        attSetInstDesc = line.attSetInstDesc;
        productCom = line.productCom;
        multiply = line.multiply;
        priceBuy = line.priceBuy;
        priceSell = line.priceSell;
        useSellPrice = line.useSellPrice;
        tax = line.tax;
        // Attributes and serial numbers are copied so that the copy can be edited on its own; the
        // TaxInfo is shared, and it has no setters.
        attributes = (Properties) line.attributes.clone();
        discount = line.discount;
        discountMode = line.discountMode;
        ticketDiscount = line.ticketDiscount;
        serialNumbers = new ArrayList<>(line.serialNumbers);
    }

    public TicketLineInfo copyTicketLine() {
        return new TicketLineInfo(this);
    }

    /**
     * Records which ticket, and which line number in it, this line belongs to. The constructors
     * leave both unset (null and 0), and copies keep them.
     */
    public void setTicket(String ticketId, int lineNo) {
        m_sTicket = ticketId;
        m_iLine = lineNo;
    }

    public String getTicket() {
        return m_sTicket;
    }

    public int getTicketLine() {
        return m_iLine;
    }

    public String getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductCategoryID() {
        return productCategoryID;
    }

    /**
     * The category of the tax the line is charged now, which may differ from its product's.
     */
    public String getTaxCategoryId() {
        // Once a tax is assigned, its category wins over the product's; with no tax, the product's
        // category is returned.
        return tax == null ? taxCategoryID : tax.getTaxCategoryID();
    }

    public String getProductTaxCategoryID() {
        return taxCategoryID;
    }

    public String getProductAttSetId() {
        return attSetId;
    }

    public String getProductAttSetInstId() {
        return attSetInstId;
    }

    public void setProductAttSetInstId(String value) {
        attSetInstId = value;
    }

    public String getProductAttSetInstDesc() {
        return attSetInstDesc;
    }

    public void setProductAttSetInstDesc(String value) {
        attSetInstDesc = value;
    }

    public boolean isProductCom() {
        return productCom;
    }

    public double getMultiply() {
        return multiply;
    }

    public void setMultiply(double value) {
        multiply = value;
    }

    public double getPriceBuy() {
        return priceBuy;
    }

    public void setPriceBuy(double value) {
        priceBuy = value;
    }

    public double getPriceSell() {
        return priceSell;
    }

    public void setPriceSell(double value) {
        priceSell = value;
    }

    public boolean isUseSellPrice() {
        return useSellPrice;
    }

    public void setUseSellPrice(boolean value) {
        useSellPrice = value;
    }

    public TaxInfo getTaxInfo() {
        return tax;
    }

    public void setTaxInfo(TaxInfo value) {
        tax = value;
    }

    public String getProperty(String key) {
        return attributes.getProperty(key);
    }

    public Properties getProperties() {
        return attributes;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double value) {
        discount = value;
    }

    public int getDiscountMode() {
        return discountMode;
    }

    public void setDiscountMode(int value) {
        discountMode = value;
    }

    public double getTicketDiscount() {
        return ticketDiscount;
    }

    public void setTicketDiscount(double value) {
        ticketDiscount = value;
    }

    public List<String> getSerialNumbers() {
        return serialNumbers;
    }

    /**
     * The unit price the line is valued at: sell or buy price.
     */
    public double getPrice() {
        // With useSellPrice false, the line is valued at the buy price.
        return useSellPrice ? priceSell : priceBuy;
    }

    /**
     * The unit price after the line discount, before tax.
     */
    public double getNetPrice() {
        // Mode 0 takes a percent off and any other mode takes an amount off per unit. Price 100
        // with discount 15 gives 85 in both modes, while price 40 gives 34 in mode 0 and 25 in
        // mode 1. No bound is applied, so a large discount can make the price negative.
        return discountMode == 0 ? getPrice() * (100.0 - discount) / 100.0 : getPrice() - discount;
    }

    /**
     * The value of the line after its discount, before tax.
     */
    public double getSubValue() {
        // The quantity multiplies the net price: net 85 at quantity 3 gives 255, and a negative
        // quantity gives a negative value.
        return getNetPrice() * multiply;
    }

    public String printPrice() {
        return Formats.CURRENCY.formatValue(getPrice());
    }

    public String printSubValue() {
        return Formats.CURRENCY.formatValue(getSubValue());
    }

    public String printMultiply() {
        // Formats the quantity with the program's decimal number format, not the currency one.
        return Formats.DOUBLE.formatValue(multiply);
    }
}
