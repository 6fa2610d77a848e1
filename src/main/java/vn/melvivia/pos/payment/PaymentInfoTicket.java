package vn.melvivia.pos.payment;

/**
 * A payment of a kind given by its name, such as "cashrefund".
 */
public class PaymentInfoTicket extends PaymentInfo {

    private static final long serialVersionUID = 1L;

    private final double m_dTotal;
    private final String m_sName;

    public PaymentInfoTicket(double dTotal, String sName) {
        m_dTotal = dTotal;
        m_sName = sName;
    }

    @Override
    public String getName() {
        return m_sName;
    }

    @Override
    public double getTotal() {
        return m_dTotal;
    }
}
