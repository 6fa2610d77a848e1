package vn.melvivia.pos.ticket;

import java.io.Serializable;

/**
 * The tax of a ticket for one tax: the amount it is charged on and the amount charged.
 */
public class TicketTaxInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final TaxInfo m_tax;
    private double m_dSubTotal;

    public TicketTaxInfo(TaxInfo tax) {
        m_tax = tax;
    }

    public TaxInfo getTaxInfo() {
        return m_tax;
    }

    public void add(double subTotal) {
        m_dSubTotal += subTotal;
    }

    public double getSubTotal() {
        return m_dSubTotal;
    }

    public double getTax() {
        return m_dSubTotal * m_tax.getRate();
    }
}
