package vn.melvivia.pos.payment;

import java.awt.Component;

import vn.melvivia.pos.bpartners.BPartnerInfoExt;

/**
 * A tab of the payment dialog: one way of paying.
 */
public interface JPaymentInterface {

    /**
     * Shows the tab for the amount still to pay.
     */
    public void activate(BPartnerInfoExt customer, double remaining, String transactionID);

    /**
     * The payment entered in the tab, or null while what is entered is no payment.
     */
    public PaymentInfo executePayment();

    public Component getComponent();
}
