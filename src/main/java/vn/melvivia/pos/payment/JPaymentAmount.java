/*
 * Takes a payment that is only an amount under a fixed name. activate prefills what is due, each
 * edit tells the dialog through setStatus, and executePayment wraps the parsed amount with the
 * name or returns null.
 */
package vn.melvivia.pos.payment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import vn.melvivia.basic.BasicException;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.format.Formats;
import vn.melvivia.pos.bpartners.BPartnerInfoExt;

/**
 * Tab of a payment that is only an amount under a name: cheque, voucher, card, or a refund.
 */
public class JPaymentAmount extends JPanel implements JPaymentInterface {

    private final JPaymentSelect m_notifier;
    private final String m_sName;
    private final JTextField m_jAmount = new JTextField();

    public JPaymentAmount(JPaymentSelect notifier, String name) {
        m_notifier = notifier;
        m_sName = name;
        JPanel fields = new JPanel(new GridLayout(1, 2, 5, 5));
        setLayout(new BorderLayout());
        add(fields, BorderLayout.NORTH);
        fields.add(new JLabel(AppLocal.getIntString("label.paid")));
        fields.add(m_jAmount);
        // All three document events notify, so typing, deleting and setText each refresh the
        // dialog's buttons.
        m_jAmount.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                m_notifier.setStatus();
            }

            public void removeUpdate(DocumentEvent e) {
                m_notifier.setStatus();
            }

            public void changedUpdate(DocumentEvent e) {
                m_notifier.setStatus();
            }
        });
    }

    @Override
    public void activate(BPartnerInfoExt customer, double remaining, String transactionID) {
        m_jAmount.setText(Formats.CURRENCY.formatValue(remaining));
        // Selecting the prefilled amount lets the first keystroke replace it.
        m_jAmount.selectAll();
        m_jAmount.requestFocusInWindow();
    }

    @Override
    public PaymentInfo executePayment() {
        try {
            Double amount = (Double) Formats.CURRENCY.parseValue(m_jAmount.getText());
            // The amount is taken as typed, with no cap to what is due and no sign check. A null
            // parse or a parse failure both give null, which the dialog treats as no entry.
            return amount == null ? null : new PaymentInfoTicket(amount, m_sName);
        } catch (BasicException e) {
            return null;
        }
    }

    @Override
    public Component getComponent() {
        return this;
    }
}
