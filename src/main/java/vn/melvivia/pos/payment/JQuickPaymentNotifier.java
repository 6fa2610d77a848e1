package vn.melvivia.pos.payment;

/**
 * What a quick-payment tab may ask of its panel: to show the new amounts, and whether a click adds
 * or takes away.
 */
public interface JQuickPaymentNotifier {

    void setStatus();

    void printState();

    boolean isAddition();

    QuickPaymentInfoList getQuickPaymentInfoList();
}
