/*
 * Holds a customer's loyalty point balance, running total and expiry date. It is built either
 * empty through setters, or from a database row by the reader from getSerializerRead, which fills
 * the fields directly by column position. No change events are fired.
 */
package vn.melvivia.pos.promotion;

import java.util.Date;

import vn.melvivia.basic.BasicException;
import vn.melvivia.data.loader.DataRead;
import vn.melvivia.data.loader.SerializerRead;

public class Account {

    /**
     * Null until set by setID or by the row reader, because the constructor assigns no identifier.
     */
    protected String m_ID = null;

    protected String customerID = null;
    protected int currentPoints;
    protected Date expirationDate = null;
    protected int totalPoints = 0;

    public Account() {
        this.currentPoints = 0;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public int getCurrentPoints() {
        return currentPoints;
    }

    public void setCurrentPoints(int currentPoints) {
        this.currentPoints = currentPoints;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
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

                Account account = new Account();

                // Columns 1 to 5 must come in this order: ID, customer ID, current points, total
                // points, expiry timestamp.
                account.m_ID = dr.getString(1);
                account.customerID = dr.getString(2);
                account.currentPoints = dr.getInt(3);
                account.totalPoints = dr.getInt(4);
                account.expirationDate = dr.getTimestamp(5);

                return account;
            }
        };
    }

    @Override
    public final String toString() {
        return customerID;
    }
}
