package vn.melvivia.pos.payment;

/**
 * What one quick-payment tab holds: the amount handed over and how it was paid.
 */
public class QuickPaymentInfo {

    private final double m_dTotal;
    private final String m_sName;

    public QuickPaymentInfo(double total, String name) {
        m_dTotal = total;
        m_sName = name;
    }

    public double getTotal() {
        return m_dTotal;
    }

    public String getName() {
        return m_sName;
    }
}
