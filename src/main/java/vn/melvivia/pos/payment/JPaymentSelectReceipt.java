/*
 * Sets up the payment dialog for a sale. It offers the cash, cheque, paperin and magcard tabs,
 * each only with its permission, shows the header, and allows OK once the payments cover the
 * total.
 */
package vn.melvivia.pos.payment;

import java.awt.Component;
import java.awt.Window;

/**
 * The payment dialog of a sale.
 */
public class JPaymentSelectReceipt extends JPaymentSelect {

    protected JPaymentSelectReceipt(java.awt.Frame parent, boolean modal, java.awt.ComponentOrientation o) {
        super(parent, modal, o);
    }

    protected JPaymentSelectReceipt(java.awt.Dialog parent, boolean modal, java.awt.ComponentOrientation o) {
        super(parent, modal, o);
    }

    /**
     * Builds a modal dialog owned by the window that holds parent, using parent's orientation; any
     * window that is not a Frame is taken as a Dialog.
     */
    public static JPaymentSelect getDialog(Component parent) {

        Window window = getWindow(parent);

        if (window instanceof java.awt.Frame) {
            return new JPaymentSelectReceipt((java.awt.Frame) window, true, parent.getComponentOrientation());
        } else {
            return new JPaymentSelectReceipt((java.awt.Dialog) window, true, parent.getComponentOrientation());
        }
    }

    @Override
    protected void addTabs() {
        addTabPayment(new JPaymentSelect.JPaymentCashCreator());
        addTabPayment(new JPaymentSelect.JPaymentChequeCreator());
        addTabPayment(new JPaymentSelect.JPaymentPaperCreator());
        addTabPayment(new JPaymentSelect.JPaymentMagcardCreator());
        setHeaderVisible(true);
    }

    /**
     * A sale is accepted only once the total is covered.
     */
    @Override
    protected void setStatusPanel(boolean incash, boolean enough) {
        // Add stays on while a valid entry still leaves part of the total unpaid; once the total
        // is covered, only OK is offered.
        setAddEnabled(incash && !enough);
        setOKEnabled(enough);
    }

    @Override
    protected PaymentInfo getDefaultPayment(double dTotal) {
        // Cash of exactly the remaining amount, with the same figure handed over, so there is no
        // change.
        return new PaymentInfoCash(dTotal, dTotal);
    }
}
