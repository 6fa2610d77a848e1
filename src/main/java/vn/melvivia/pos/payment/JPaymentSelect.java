/*
 * Runs the payment of one total as a modal exchange. init builds the tabs the user is allowed to
 * use, and showDialog resets the payment list, activates the selected tab with the amount due and
 * blocks until OK or Cancel hides the dialog. Each tab reports edits through setStatus, which adds
 * the current tab's entry to the payments already added and lets the subclass enable Add and OK.
 * Add moves the current entry into the list and reactivates the tab with what is still due, and
 * Remove drops the last entry. OK adds any current entry as a final payment, and
 * getSelectedPayments then gives the caller the list.
 */
package vn.melvivia.pos.payment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import vn.melvivia.beans.AppLocal;
import vn.melvivia.format.Formats;
import vn.melvivia.pos.bpartners.BPartnerInfoExt;
import vn.melvivia.pos.forms.AppView;
import vn.melvivia.pos.util.RoundUtils;

/**
 * The payment dialog: a tab for each way of paying the user may use, the payments added so far
 * and the print mode. Subclasses choose the tabs and when Add and OK are enabled.
 */
public abstract class JPaymentSelect extends JDialog {

    /**
     * Makes the panel of a tab. The key is the permission the user needs to see the tab.
     */
    public interface JPaymentCreator {

        /**
         * Called at most once per key for each dialog, since addTabPayment caches the panel it
         * returns under getKey.
         */
        public JPaymentInterface createJPayment();

        /**
         * Serves both as the permission checked and as the cache key of the panel, so two creators
         * with one key would share a panel.
         */
        public String getKey();

        public String getLabelKey();

        public String getIconKey();
    }

    /**
     * Source of the user whose permissions decide the tabs; set by init, which must run before
     * addTabPayment reads it.
     */
    private AppView app;
    /**
     * Set by showDialog. Sums are compared with it by absolute value, so a negative total is
     * reached by negative payments just as a positive one is by positive payments.
     */
    private double m_dTotal;
    private BPartnerInfoExt m_customerInfoExt;
    private String m_sTransactionID;
    /**
     * The payments added during the current showDialog, kept in step with m_paymentsModel entry
     * for entry so Remove can drop the last of each.
     */
    private final List<PaymentInfo> m_aPayments = new ArrayList<PaymentInfo>();
    /**
     * Panels by creator key; kept across init calls, so a tab's panel and what it holds survive
     * the rebuild of the tabs.
     */
    private final Map<String, JPaymentInterface> payments = new HashMap<String, JPaymentInterface>();
    private boolean printselected = true;
    /**
     * The print button cycles 0 (nothing), 1 (receipt), 2 (invoice), as in JQuickPayment.
     */
    private int printMode = 1;
    /**
     * Reset by showDialog and set only by OK; Cancel or closing the window leaves it false.
     */
    private boolean accepted;

    private final JPanel m_jPanelHeader = new JPanel(new BorderLayout(5, 5));
    private final JLabel m_jTotal = new JLabel();
    private final JLabel m_jPaid = new JLabel();
    private final JLabel m_jRemaining = new JLabel();
    private final DefaultListModel<String> m_paymentsModel = new DefaultListModel<String>();
    private final JTabbedPane m_jTabPayment = new JTabbedPane();
    private final JButton m_jButtonAdd = new JButton(new ImageIcon(JPaymentSelect.class.getResource("/vn/melvivia/images/add-32.png")));
    private final JButton m_jButtonRemove = new JButton(new ImageIcon(JPaymentSelect.class.getResource("/vn/melvivia/images/remove-32.png")));
    private final JButton m_jPrintState = new JButton();
    private final JButton m_jButtonOK = new JButton(AppLocal.getIntString("Button.OK"), new ImageIcon(JPaymentSelect.class.getResource("/vn/melvivia/images/accept-32.png")));
    private final JButton m_jButtonCancel = new JButton(AppLocal.getIntString("Button.Cancel"), new ImageIcon(JPaymentSelect.class.getResource("/vn/melvivia/images/cancel-32.png")));

    protected JPaymentSelect(java.awt.Frame parent, boolean modal, java.awt.ComponentOrientation o) {
        super(parent, modal);
        initComponents();
        applyComponentOrientation(o);
    }

    protected JPaymentSelect(java.awt.Dialog parent, boolean modal, java.awt.ComponentOrientation o) {
        super(parent, modal);
        initComponents();
        applyComponentOrientation(o);
    }

    /**
     * The window holding the component, which the dialog belongs to; null when it is in none.
     */
    protected static Window getWindow(Component parent) {
        // Walks up the parents until a Frame or Dialog is found; a component outside any window
        // ends at null.
        if (parent == null) {
            return null;
        } else if (parent instanceof java.awt.Frame || parent instanceof java.awt.Dialog) {
            return (Window) parent;
        } else {
            return getWindow(parent.getParent());
        }
    }

    protected abstract void addTabs();

    protected abstract void setStatusPanel(boolean incash, boolean enough);

    protected abstract PaymentInfo getDefaultPayment(double total);

    /**
     * Builds the tabs the user may use; called on each activation of the screen.
     */
    public void init(AppView app) {
        this.app = app;
        // Removing first keeps repeated init calls from stacking duplicate tabs; addTabs then adds
        // them again in the subclass's order.
        m_jTabPayment.removeAll();
        addTabs();
    }

    /**
     * Asks for the payment of the total; true when the user accepts.
     */
    public boolean showDialog(double total, BPartnerInfoExt customer) {
        m_dTotal = total;
        m_customerInfoExt = customer;
        // Clearing the list before printState and activateTab makes the labels and the tab start
        // from the full total.
        m_aPayments.clear();
        m_paymentsModel.clear();
        accepted = false;
        printState();
        activateTab();
        // For a modal dialog this blocks until OK, Cancel or closing hides it, so accepted is read
        // only after the user is done.
        setVisible(true);
        return accepted;
    }

    public List<PaymentInfo> getSelectedPayments() {
        return m_aPayments;
    }

    public void setPrintSelected(boolean value) {
        printselected = value;
    }

    public boolean isPrintSelected() {
        return printselected;
    }

    public void setTransactionID(String transactionID) {
        m_sTransactionID = transactionID;
    }

    public int getPrintMode() {
        return printMode;
    }

    /**
     * A tab is added only if the user holds the creator's key as a permission; its panel is made
     * once and reused.
     */
    protected void addTabPayment(JPaymentCreator creator) {
        // A user without the key gets no tab, and the creator's panel is not even built.
        if (app.getAppUserView().getUser().hasPermission(creator.getKey())) {
            JPaymentInterface jpayment = payments.get(creator.getKey());
            if (jpayment == null) {
                jpayment = creator.createJPayment();
                payments.put(creator.getKey(), jpayment);
            }
            // Applied on every add, so a cached panel follows the dialog's current orientation.
            jpayment.getComponent().applyComponentOrientation(getComponentOrientation());
            m_jTabPayment.addTab(AppLocal.getIntString(creator.getLabelKey()),
                    new ImageIcon(getClass().getResource(creator.getIconKey())), jpayment.getComponent());
        }
    }

    protected void setHeaderVisible(boolean value) {
        m_jPanelHeader.setVisible(value);
    }

    protected void setAddEnabled(boolean value) {
        m_jButtonAdd.setEnabled(value);
    }

    protected void setOKEnabled(boolean value) {
        m_jButtonOK.setEnabled(value);
    }

    /**
     * Called by the tabs when what is entered changes. With no tab the default payment is taken.
     */
    void setStatus() {
        PaymentInfo current = getCurrentPayment();
        // Example: with 4 already added and an entry reporting 6, paid is 10, which covers a total
        // of 10.
        double paid = getPaid() + (current == null ? 0.0 : current.getTotal());
        // The first flag is whether the tab holds a valid entry. Absolute values make a negative
        // total and negative payments compare like positive ones.
        setStatusPanel(current != null, RoundUtils.compare(Math.abs(paid), Math.abs(m_dTotal)) >= 0);
    }

    private PaymentInfo getCurrentPayment() {
        JPaymentInterface tab = (JPaymentInterface) m_jTabPayment.getSelectedComponent();
        // With no tab at all, which happens when the user holds none of the keys, the subclass's
        // default payment for the remaining amount is used. Otherwise the selected tab's entry is
        // used, and it is null when that entry is invalid.
        return tab == null ? getDefaultPayment(m_dTotal - getPaid()) : tab.executePayment();
    }

    private double getPaid() {
        // Sum of the totals of the added payments; 0 when none has been added.
        double paid = 0.0;
        for (PaymentInfo p : m_aPayments) {
            paid += p.getTotal();
        }
        return paid;
    }

    private void printState() {
        m_jTotal.setText(AppLocal.getIntString("label.totalcash") + ": " + Formats.CURRENCY.formatValue(m_dTotal));
        m_jPaid.setText(AppLocal.getIntString("label.paid") + ": " + Formats.CURRENCY.formatValue(getPaid()));
        m_jRemaining.setText(AppLocal.getIntString("label.remaining") + ": " + Formats.CURRENCY.formatValue(m_dTotal - getPaid()));
        // Remove needs a payment to drop, so it is disabled while the list is empty.
        m_jButtonRemove.setEnabled(!m_aPayments.isEmpty());
    }

    private void activateTab() {
        JPaymentInterface tab = (JPaymentInterface) m_jTabPayment.getSelectedComponent();
        // With no tab there is nothing to activate, but setStatus still runs so the buttons
        // reflect the default payment.
        if (tab != null) {
            // Passes what is still due after the added payments, so a tab prefills only the rest.
            tab.activate(m_customerInfoExt, m_dTotal - getPaid(), m_sTransactionID);
        }
        setStatus();
    }

    private void addPayment(PaymentInfo payment) {
        m_aPayments.add(payment);
        // The list line is the localized name under the same tab. prefix the creators use for tab
        // labels, followed by the formatted amount.
        m_paymentsModel.addElement(AppLocal.getIntString("tab." + payment.getName()) + "  "
                + Formats.CURRENCY.formatValue(payment.getTotal()));
        printState();
    }

    private void changePrintModeIcon() {
        String[] icons = {"print-delete-32.png", "print-accept-32.png", "print-information-32.png"};
        String[] tips = {"label.printnothing", "label.printreceipt", "label.printredinvoice"};
        // Clamped so that no mode above 2 can index past the three-entry arrays.
        int i = Math.min(printMode, 2);
        m_jPrintState.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/" + icons[i])));
        m_jPrintState.setToolTipText(AppLocal.getIntString(tips[i]));
    }

    private void initComponents() {
        setTitle(AppLocal.getIntString("Button.totalcash"));
        // Hiding rather than disposing keeps the dialog reusable by the next showDialog; closing
        // the window this way leaves accepted false.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JPanel amounts = new JPanel(new GridLayout(3, 1));
        amounts.add(m_jTotal);
        amounts.add(m_jPaid);
        amounts.add(m_jRemaining);
        m_jPanelHeader.add(amounts, BorderLayout.WEST);
        JList<String> list = new JList<String>(m_paymentsModel);
        list.setVisibleRowCount(3);
        m_jPanelHeader.add(new JScrollPane(list), BorderLayout.CENTER);
        JPanel addremove = new JPanel(new GridLayout(2, 1));
        addremove.add(m_jButtonAdd);
        addremove.add(m_jButtonRemove);
        m_jPanelHeader.add(addremove, BorderLayout.EAST);
        content.add(m_jPanelHeader, BorderLayout.NORTH);

        m_jTabPayment.setTabPlacement(JTabbedPane.LEFT);
        // Switching tabs reactivates the new tab with the remaining amount and recomputes the
        // buttons.
        m_jTabPayment.addChangeListener(e -> activateTab());
        content.add(m_jTabPayment, BorderLayout.CENTER);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(m_jPrintState);
        buttons.add(m_jButtonOK);
        buttons.add(m_jButtonCancel);
        content.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(content);

        changePrintModeIcon();
        m_jPrintState.addActionListener(e -> {
            // Cycles 0 to 1 to 2, then back to 0.
            printMode = printMode < 2 ? printMode + 1 : 0;
            changePrintModeIcon();
        });
        m_jButtonAdd.addActionListener(e -> {
            // An invalid entry adds nothing.
            PaymentInfo current = getCurrentPayment();
            if (current != null) {
                addPayment(current);
                // Reactivates the tab so its field now shows what remains after this payment.
                activateTab();
            }
        });
        m_jButtonRemove.addActionListener(e -> {
            // Relies on printState disabling Remove when the list is empty; the list and its model
            // lose their last entry together.
            m_aPayments.remove(m_aPayments.size() - 1);
            m_paymentsModel.remove(m_paymentsModel.size() - 1);
            printState();
            activateTab();
        });
        m_jButtonOK.addActionListener(e -> {
            // The current entry counts as the last payment, so the user need not press Add before
            // OK. When the entry is invalid, nothing is added, but accepted still becomes true.
            PaymentInfo current = getCurrentPayment();
            if (current != null) {
                addPayment(current);
            }
            accepted = true;
            setVisible(false);
        });
        m_jButtonCancel.addActionListener(e -> setVisible(false));
        // Pressing Enter in the dialog presses OK.
        getRootPane().setDefaultButton(m_jButtonOK);
        setSize(600, 380);
        setLocationRelativeTo(getOwner());
    }

    public class JPaymentCashCreator implements JPaymentCreator {

        public JPaymentInterface createJPayment() {
            // Passes the dialog so the panel can call setStatus on every edit.
            return new JPaymentCashPos(JPaymentSelect.this);
        }

        public String getKey() {
            return "payment.cash";
        }

        public String getLabelKey() {
            return "tab.cash";
        }

        public String getIconKey() {
            return "/vn/melvivia/images/cash-22.png";
        }
    }

    /**
     * The tabs that take an amount under a payment name.
     */
    private abstract class JPaymentAmountCreator implements JPaymentCreator {

        private final String m_sName;

        JPaymentAmountCreator(String name) {
            m_sName = name;
        }

        public JPaymentInterface createJPayment() {
            return new JPaymentAmount(JPaymentSelect.this, m_sName);
        }

        public String getKey() {
            // Keys and label keys are the name with a prefix: cheque gives payment.cheque and
            // tab.cheque.
            return "payment." + m_sName;
        }

        public String getLabelKey() {
            return "tab." + m_sName;
        }

        public String getIconKey() {
            // Only cashrefund gets the cash icon; every other name gets the list icon.
            return m_sName.equals("cashrefund") ? "/vn/melvivia/images/cash-22.png" : "/vn/melvivia/images/payment-list-22.png";
        }
    }

    public class JPaymentChequeCreator extends JPaymentAmountCreator {

        public JPaymentChequeCreator() {
            super("cheque");
        }
    }

    public class JPaymentPaperCreator extends JPaymentAmountCreator {

        public JPaymentPaperCreator() {
            super("paperin");
        }
    }

    public class JPaymentMagcardCreator extends JPaymentAmountCreator {

        public JPaymentMagcardCreator() {
            super("magcard");
        }
    }

    public class JPaymentCashRefundCreator extends JPaymentAmountCreator {

        public JPaymentCashRefundCreator() {
            super("cashrefund");
        }
    }

    public class JPaymentChequeRefundCreator extends JPaymentAmountCreator {

        public JPaymentChequeRefundCreator() {
            super("chequerefund");
        }
    }

    public class JPaymentPaperRefundCreator extends JPaymentAmountCreator {

        public JPaymentPaperRefundCreator() {
            super("paperout");
        }
    }

    public class JPaymentMagcardRefundCreator extends JPaymentAmountCreator {

        public JPaymentMagcardRefundCreator() {
            super("magcardrefund");
        }
    }
}
