/*
 * Payment dialog for refunds. getDialog finds the window that holds a component and builds a modal
 * dialog owned by it, with the component's orientation, choosing the Frame or Dialog constructor
 * by the window's type. The overrides supply the content: four refund tenders with the header
 * hidden, rules for the Add and OK buttons, and a default payment that is a cashrefund ticket
 * entry for the whole total.
 */
package vn.melvivia.pos.payment;

import java.awt.Component;
import java.awt.Window;

public class JPaymentSelectRefund extends JPaymentSelect {

    protected JPaymentSelectRefund(java.awt.Dialog parent, boolean modal, java.awt.ComponentOrientation o) {
        super(parent, modal, o);
    }

    protected JPaymentSelectRefund(java.awt.Frame parent, boolean modal, java.awt.ComponentOrientation o) {
        super(parent, modal, o);
    }

    // Metodo estatico para crear el dialogo
    public static JPaymentSelect getDialog(Component parent) {

        Window window = getWindow(parent);

        // A window that isn't a Frame is cast to Dialog, so the choice covers only those two kinds
        // of owner.
        if (window instanceof java.awt.Frame) {
            return new JPaymentSelectRefund((java.awt.Frame) window, true, parent.getComponentOrientation());
        } else {
            return new JPaymentSelectRefund((java.awt.Dialog) window, true, parent.getComponentOrientation());
        }
    }

    @Override
    protected void addTabs() {
        addTabPayment(new JPaymentSelect.JPaymentCashRefundCreator());
        addTabPayment(new JPaymentSelect.JPaymentChequeRefundCreator());
        addTabPayment(new JPaymentSelect.JPaymentPaperRefundCreator());
        addTabPayment(new JPaymentSelect.JPaymentMagcardRefundCreator());
        setHeaderVisible(false);
    }

    @Override
    protected void setStatusPanel(boolean incash, boolean enough) {
        // Add needs incash true and enough false, while OK follows enough alone; for example,
        // incash true and enough true gives Add off and OK on.
        setAddEnabled(incash && !enough);
        setOKEnabled(enough);
    }

    @Override
    protected PaymentInfo getDefaultPayment(double dTotal) {
        return new PaymentInfoTicket(dTotal, "cashrefund");
    }
}
