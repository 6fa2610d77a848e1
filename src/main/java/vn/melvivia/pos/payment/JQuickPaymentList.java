/*
 * A banknote tab of the quick-payment panel: a grid of buttons, one per value in NOTES, above a
 * label with the running total. A click goes to addNote, which asks the notifier whether it adds
 * or subtracts, updates m_dCash, calls setStatus and then redraws the label. The running sum in
 * m_dCash is the tab's only state. getQuickPaymentInfo reports it as cash, and activate and reset
 * set it back to zero.
 */
package vn.melvivia.pos.payment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vn.melvivia.format.Formats;
import vn.melvivia.pos.bpartners.BPartnerInfoExt;
import vn.melvivia.pos.forms.DataLogicSystem;

/**
 * Quick-payment tab with a list of banknotes: each click adds the note's value to the cash handed
 * over, or takes it away while the panel is in its subtract state.
 */
public class JQuickPaymentList extends JPanel implements JQuickPaymentInterface {

    /**
     * Note values, largest first; with GridLayout(2, 0) the ten buttons fall into two rows of
     * five.
     */
    private static final int[] NOTES = {500000, 200000, 100000, 50000, 20000, 10000, 5000, 2000, 1000, 500};

    private final JQuickPaymentNotifier m_notifier;
    private final JLabel m_jTotal = new JLabel();
    private double m_dCash = 0.0;

    public JQuickPaymentList(JQuickPaymentNotifier notifier, DataLogicSystem dlSystem) {
        m_notifier = notifier;

        setLayout(new BorderLayout());
        JPanel notes = new JPanel(new GridLayout(2, 0, 2, 2));
        for (final int note : NOTES) {
            // Button text is the note formatted as currency with any " đ" suffix removed.
            JButton button = new JButton(Formats.CURRENCY.formatValue(note).replace(" đ", ""));
            button.setName("note" + note);
            button.setMargin(new Insets(0, 0, 0, 0));
            // Not focusable, so clicking a note leaves focus where it was.
            button.setFocusable(false);
            button.addActionListener(e -> addNote(note));
            notes.add(button);
        }
        add(notes, BorderLayout.CENTER);
        m_jTotal.setFont(new Font("Tahoma", Font.BOLD, 16));
        m_jTotal.setHorizontalAlignment(JLabel.RIGHT);
        add(m_jTotal, BorderLayout.SOUTH);
        showTotal();
    }

    private void addNote(int note) {
        // In subtract state the sum is floored at zero: with 20000 held, taking away 50000 leaves
        // 0 rather than -30000.
        m_dCash = m_notifier.isAddition() ? m_dCash + note : Math.max(0.0, m_dCash - note);
        m_notifier.setStatus();
        showTotal();
    }

    private void showTotal() {
        m_jTotal.setText(Formats.CURRENCY.formatValue(m_dCash));
    }

    /**
     * Each activation starts a new count.
     */
    public void activate(BPartnerInfoExt customer, double remaining, String transactionID) {
        reset();
    }

    public QuickPaymentInfo getQuickPaymentInfo() {
        return new QuickPaymentInfo(m_dCash, "cash");
    }

    public Component getComponent() {
        return this;
    }

    public void reset() {
        m_dCash = 0.0;
        showTotal();
    }
}
