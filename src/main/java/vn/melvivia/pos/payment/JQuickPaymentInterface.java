/*
 * Tabs are started by activate, read through getQuickPaymentInfo, shown via getComponent and
 * emptied by reset.
 */
package vn.melvivia.pos.payment;

import java.awt.Component;

import vn.melvivia.pos.bpartners.BPartnerInfoExt;

/**
 * A tab of the quick-payment panel.
 */
public interface JQuickPaymentInterface {

    void activate(BPartnerInfoExt customer, double remaining, String transactionID);

    QuickPaymentInfo getQuickPaymentInfo();

    Component getComponent();

    void reset();
}
