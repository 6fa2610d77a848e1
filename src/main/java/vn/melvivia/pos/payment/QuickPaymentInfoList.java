package vn.melvivia.pos.payment;

import java.util.ArrayList;
import java.util.List;

/**
 * The amounts of the quick-payment tabs, one slot per tab.
 */
public class QuickPaymentInfoList {

    private final List<QuickPaymentInfo> m_aInfos = new ArrayList<QuickPaymentInfo>();

    public void add(QuickPaymentInfo info) {
        m_aInfos.add(info);
    }

    /**
     * Slots up to index are made as needed: a tab whose creator added no slot still gets one.
     */
    public void set(int index, QuickPaymentInfo info) {
        while (m_aInfos.size() <= index) {
            m_aInfos.add(null);
        }
        m_aInfos.set(index, info);
    }

    public void reset() {
        m_aInfos.clear();
    }

    public double getTotal() {
        double total = 0.0;
        for (QuickPaymentInfo info : m_aInfos) {
            if (info != null) {
                total += info.getTotal();
            }
        }
        return total;
    }

    /**
     * The ticket's payments: one for each slot holding an amount. Cash pays at most what the slots
     * before it leave due; what is handed over beyond that is change.
     */
    public List<PaymentInfo> getPayments(double due) {
        List<PaymentInfo> payments = new ArrayList<PaymentInfo>();
        for (QuickPaymentInfo info : m_aInfos) {
            if (info != null && info.getTotal() != 0.0) {
                if ("cash".equals(info.getName())) {
                    payments.add(new PaymentInfoCash(Math.min(info.getTotal(), due), info.getTotal()));
                } else {
                    payments.add(new PaymentInfoTicket(info.getTotal(), info.getName()));
                }
                due -= payments.get(payments.size() - 1).getTotal();
            }
        }
        return payments;
    }
}
