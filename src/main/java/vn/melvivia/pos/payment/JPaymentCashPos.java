/*
 * Takes a cash payment. activate stores the amount still due and prefills it as the money handed
 * over. Every edit recomputes the change and tells the dialog through setStatus, and
 * executePayment turns the entry into a cash payment capped at what is due. A deposit list, made
 * on first use and then reused, can fill the field with its counted total.
 */
package vn.melvivia.pos.payment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JButton;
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
 * Cash tab: the money handed over and the change to give back. The money can also be counted note
 * by note in the deposit list, whose total becomes the money handed over.
 */
public class JPaymentCashPos extends JPanel implements JPaymentInterface {

    private final JPaymentSelect m_notifier;
    /**
     * What was due when the tab was last activated; it is both the cap of the payment and the base
     * of the change.
     */
    private double m_dRemaining;
    private final JTextField m_jTendered = new JTextField();
    private final JLabel m_jChange = new JLabel();
    private final JButton m_jDepositList = new JButton(AppLocal.getIntString("button.depositlist"));
    private JDepositList m_depositList;

    public JPaymentCashPos(JPaymentSelect notifier) {
        m_notifier = notifier;
        JPanel fields = new JPanel(new GridLayout(3, 2, 5, 5));
        setLayout(new BorderLayout());
        add(fields, BorderLayout.NORTH);
        fields.add(new JLabel(AppLocal.getIntString("label.paid")));
        fields.add(m_jTendered);
        fields.add(new JLabel(AppLocal.getIntString("Label.ChangeCash")));
        fields.add(m_jChange);
        fields.add(new JLabel());
        m_jDepositList.setName("m_jDepositList");
        m_jDepositList.addActionListener(e -> {
            // Made on the first press and kept, so later presses show the same list again.
            if (m_depositList == null) {
                m_depositList = new JDepositList(this);
            }
            m_depositList.setVisible(true);
        });
        fields.add(m_jDepositList);
        m_jTendered.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                printState();
            }

            public void removeUpdate(DocumentEvent e) {
                printState();
            }

            public void changedUpdate(DocumentEvent e) {
                printState();
            }
        });
    }

    @Override
    public void activate(BPartnerInfoExt customer, double remaining, String transactionID) {
        // Stored before setText because setText fires the document listener, whose change figure
        // must use the new amount.
        m_dRemaining = remaining;
        m_jTendered.setText(Formats.CURRENCY.formatValue(remaining));
        m_jTendered.selectAll();
        m_jTendered.requestFocusInWindow();
    }

    /**
     * Handing over more than is due pays the rest; less pays what is handed over.
     */
    @Override
    public PaymentInfo executePayment() {
        Double tendered = getTendered();
        // Text that does not parse, or a negative amount, gives null, which the dialog treats as
        // no entry.
        if (tendered == null || tendered < 0.0) {
            return null;
        }
        // Example: with 37.50 due and 50 handed over, the payment is 37.50 with 50 tendered; with
        // 20 handed over, it is 20 with 20 tendered.
        return new PaymentInfoCash(Math.min(tendered, m_dRemaining), tendered);
    }

    /**
     * The total counted in the deposit list.
     */
    public void setTotalValue(Double total) {
        // setText fires the document listener, so the change label and the dialog's buttons follow
        // the counted total.
        m_jTendered.setText(Formats.CURRENCY.formatValue(total));
    }

    @Override
    public Component getComponent() {
        return this;
    }

    private Double getTendered() {
        try {
            return (Double) Formats.CURRENCY.parseValue(m_jTendered.getText());
        } catch (BasicException e) {
            return null;
        }
    }

    private void printState() {
        Double tendered = getTendered();
        // Change is what is handed over beyond what is due and is never below 0; unparsable text
        // shows 0. Example: 50 handed over for 37.50 shows 12.50.
        m_jChange.setText(Formats.CURRENCY.formatValue(tendered == null ? 0.0 : Math.max(0.0, tendered - m_dRemaining)));
        m_notifier.setStatus();
    }
}
