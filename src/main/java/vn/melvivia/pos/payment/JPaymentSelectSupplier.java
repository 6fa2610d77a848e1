/*
 * Payment dialog for supplier payments, built the same way as the refund dialog: getDialog picks
 * the Frame or Dialog constructor from the parent's window and makes the dialog modal, with the
 * parent's orientation. The overrides register the plain cash, cheque, paper and magcard tenders
 * and keep the header visible. They also enable the buttons from incash and enough, and default to
 * a cash payment built with the total as both arguments.
 */
package vn.melvivia.pos.payment;

import java.awt.Component;
import java.awt.Window;

public class JPaymentSelectSupplier extends JPaymentSelect {

    protected JPaymentSelectSupplier(java.awt.Frame parent, boolean modal, java.awt.ComponentOrientation o) {
        super(parent, modal, o);
    }

    protected JPaymentSelectSupplier(java.awt.Dialog parent, boolean modal, java.awt.ComponentOrientation o) {
        super(parent, modal, o);
    }

    // Metodo estatico para crear el dialogo
    public static JPaymentSelect getDialog(Component parent) {

        Window window = getWindow(parent);

        if (window instanceof java.awt.Frame) {
            return new JPaymentSelectSupplier((java.awt.Frame) window, true, parent.getComponentOrientation());
        } else {
            return new JPaymentSelectSupplier((java.awt.Dialog) window, true, parent.getComponentOrientation());
        }
    }

    @Override
    protected void addTabs() {
        addTabPayment(new JPaymentSelect.JPaymentCashCreator());
        addTabPayment(new JPaymentSelect.JPaymentChequeCreator());
        addTabPayment(new JPaymentSelect.JPaymentPaperCreator());
        addTabPayment(new JPaymentSelect.JPaymentMagcardCreator());
        // Unlike the refund dialog, the header stays shown here.
        setHeaderVisible(true);
    }

    @Override
    protected void setStatusPanel(boolean incash, boolean enough) {
        setAddEnabled(incash && !enough);
        // OK needs the total covered, whatever the tender. Add behaves as in the refund dialog.
        setOKEnabled(enough);
    }

    @Override
    protected PaymentInfo getDefaultPayment(double dTotal) {
        return new PaymentInfoCash(dTotal, dTotal);
    }
}
