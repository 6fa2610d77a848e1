/*
 * A cash payment holding both the amount put against the ticket and the amount handed over, whose
 * difference is the change.
 */
package vn.melvivia.pos.payment;

/**
 * A payment in cash: the amount due and the amount handed over.
 */
public class PaymentInfoCash extends PaymentInfo {

    private static final long serialVersionUID = 1L;

    private final double m_dTotal;
    private final double m_dPaid;

    public PaymentInfoCash(double dTotal, double dPaid) {
        m_dTotal = dTotal;
        m_dPaid = dPaid;
    }

    @Override
    public String getName() {
        return "cash";
    }

    @Override
    public double getTotal() {
        return m_dTotal;
    }

    public double getPaid() {
        return m_dPaid;
    }

    /**
     * Paid minus total: 50000 handed over on a 43000 total gives 7000, and it goes negative when
     * less was handed over.
     */
    public double getChange() {
        return m_dPaid - m_dTotal;
    }
}
