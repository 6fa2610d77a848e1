/*
 * A customer's loyalty card holding current and total points as Double values and an expiry date,
 * plus the customer's name for display. The public constructor builds an ID from "c" and
 * StringUtils.getCardNumber() and sets the points to zero. The package-level constructor takes
 * every value except the name. Setters for the name, customer ID, points and expiry fire property
 * change events, but setID does not. The row reader replaces null columns with defaults, so loaded
 * cards hold no null fields.
 */
package vn.melvivia.pos.promotion;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;

import vn.melvivia.basic.BasicException;
import vn.melvivia.data.loader.DataRead;
import vn.melvivia.data.loader.SerializerRead;
import vn.melvivia.pos.util.StringUtils;

public class CustomerCard {

    private String m_customerName;
    private String m_ID;
    private String m_customerID;
    /**
     * The points are boxed, so the five-argument constructor can store null, which the row reader
     * never produces.
     */
    private Double m_currentPoints;
    private Date m_expirationDate;
    private Double m_totalPoints;

    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    /**
     * Only code in the promotion package can build a card from given values, and the customer name
     * is left null.
     */
    CustomerCard(String m_ID, String m_customerID, Double m_currentPoints, Double m_totalPoints, Date m_expirationDate) {
        this.m_ID = m_ID;
        this.m_customerID = m_customerID;
        this.m_currentPoints = m_currentPoints;
        this.m_totalPoints = m_totalPoints;
        this.m_expirationDate = m_expirationDate;
    }

    public String getCustomerName() {
        return m_customerName;
    }

    public void setCustomerName(String customerName) {
        String oldValue = this.m_customerName;
        this.m_customerName = customerName;
        support.firePropertyChange("customerName", oldValue, m_customerName);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        support.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        support.removePropertyChangeListener(l);
    }

    public CustomerCard() {
        m_ID = "c" + StringUtils.getCardNumber();
        m_customerID = null;
        m_expirationDate = null;
        m_totalPoints = new Double(0);
        m_currentPoints = new Double(0);
    }

    public String getCustomerID() {
        return m_customerID;
    }

    public void setCustomerID(String customerID) {

        String oldValue = m_customerID;
        m_customerID = customerID;
        support.firePropertyChange("customerID", oldValue, m_customerID);
    }

    public Double getCurrentPoints() {
        return m_currentPoints;
    }

    public void setCurrentPoints(Double p_currentPoints) {
        Double oldValue = m_currentPoints;
        m_currentPoints = p_currentPoints;
        support.firePropertyChange("currentPoints", oldValue, m_currentPoints);
    }

    public Date getExpirationDate() {
        return m_expirationDate;
    }

    public void setExpirationDate(Date p_expirationDate) {
        Date oldValue = m_expirationDate;
        this.m_expirationDate = p_expirationDate;
        support.firePropertyChange("expirationDate", oldValue, m_expirationDate);
    }

    public Double getTotalPoints() {
        return m_totalPoints;
    }

    public void setTotalPoints(Double p_totalPoints) {
        Double oldValue = this.m_totalPoints;
        m_totalPoints = p_totalPoints;
        // The parameter is passed as the new value; it equals the field that was just set.
        support.firePropertyChange("totalPoints", oldValue, p_totalPoints);
    }

    public final String getID() {
        return m_ID;
    }

    public final void setID(String id) {
        m_ID = id;
    }

    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            public Object readValues(DataRead dr) throws BasicException {

                // The constructor runs first, so a card number is generated and then overwritten
                // by column 1.
                CustomerCard customerCard = new CustomerCard();

                // Each column is read twice, once for the null test and once for the value. A null
                // ID, customer ID or name becomes "", and null points become 0.0.
                customerCard.m_ID = dr.getString(1) == null ? "" : dr.getString(1);
                customerCard.m_customerID = dr.getString(2) == null ? "" : dr.getString(2);
                customerCard.m_customerName = dr.getString(3) == null ? "" : dr.getString(3);
                customerCard.m_currentPoints = dr.getDouble(4) == null ? 0.0 : dr.getDouble(4);
                customerCard.m_totalPoints = dr.getDouble(5) == null ? 0.0 : dr.getDouble(5);
                // A null expiry becomes the time the row was read, so getExpirationDate returns
                // that moment rather than null.
                customerCard.m_expirationDate = dr.getTimestamp(6) == null ? new Date() : dr.getTimestamp(6);

                return customerCard;
            }
        };
    }

    @Override
    public final String toString() {
        return m_customerID;
    }
}
