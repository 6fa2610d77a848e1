/*
 * A cash tab of the quick-payment panel where the cashier types the amount handed over into one
 * text field. Every document event of the field, insert, removal or attribute change, calls the
 * notifier's setStatus, so the panel can read the tab again through getQuickPaymentInfo. The
 * amount is not stored: it is parsed from the field's text on each read, so the field is the tab's
 * only state. activate and reset both empty the field, and activate also asks for keyboard focus.
 */
package vn.melvivia.pos.payment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import vn.melvivia.basic.BasicException;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.format.Formats;
import vn.melvivia.pos.bpartners.BPartnerInfoExt;
import vn.melvivia.pos.forms.DataLogicSystem;

/**
 * Quick-payment tab for cash: the amount the customer hands over, typed in. Each change goes to
 * the panel, which shows what is paid and the change.
 */
public class JQuickPaymentCash extends JPanel implements JQuickPaymentInterface {

    private final JQuickPaymentNotifier m_notifier;
    private final JTextField m_jCash = new JTextField();

    public JQuickPaymentCash(JQuickPaymentNotifier notifier, DataLogicSystem dlSystem) {
        m_notifier = notifier;

        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(new JLabel(AppLocal.getIntString("tab.cash")), BorderLayout.NORTH);
        m_jCash.setName("m_jCash");
        m_jCash.setFont(new Font("Tahoma", Font.BOLD, 20));
        m_jCash.setHorizontalAlignment(JTextField.RIGHT);
        // All three document callbacks do the same thing, so any edit of the field refreshes the
        // panel's totals.
        m_jCash.getDocument().addDocumentListener(new DocumentListener() {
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
        add(m_jCash, BorderLayout.CENTER);
    }

    /**
     * Each activation starts a new amount.
     */
    public void activate(BPartnerInfoExt customer, double remaining, String transactionID) {
        reset();
        // requestFocusInWindow does not switch windows; it only moves focus within the focused
        // window, so typing goes straight into the field.
        m_jCash.requestFocusInWindow();
    }

    /**
     * A text that is no amount counts as nothing handed over.
     */
    public QuickPaymentInfo getQuickPaymentInfo() {
        double cash = 0.0;
        try {
            // Parsed with the shared currency format; a parse failure throws BasicException, which
            // is caught so the amount stays 0.0.
            Double value = (Double) Formats.CURRENCY.parseValue(m_jCash.getText());
            // A null result is also taken as 0.0, which keeps the Double from being unboxed while
            // null.
            cash = value == null ? 0.0 : value;
        } catch (BasicException e) {
        }
        return new QuickPaymentInfo(cash, "cash");
    }

    public Component getComponent() {
        return this;
    }

    public void reset() {
        m_jCash.setText("");
    }
}
