/*
 * Modal Swing dialog that sets a discount on a ticket, either as a percentage or as an amount, and
 * shows the resulting subtotal, tax and total. showMessage finds an owning frame or dialog, builds
 * the dialog and calls init, which works on a copy of the ticket and blocks in setVisible until
 * the dialog is disposed. Each "Edition" change of the discount editor, and each click of the mode
 * button, runs RecalculateDiscount: it checks the value, writes it onto the copy and calls
 * printTotals, whose flag enables or disables OK. OK hands the copy back to the caller, while
 * Cancel or closing the window returns null. The class also keeps listener lists for
 * discount-change and focus-gained events, delivered by its fire methods.
 */
package vn.melvivia.pos.sales;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.EventListenerList;

import vn.melvivia.basic.BasicException;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.editor.JEditorDouble;
import vn.melvivia.editor.JEditorKeys;
import vn.melvivia.pos.common.DiscountChangeEvent;
import vn.melvivia.pos.common.DiscountChangeEventListener;
import vn.melvivia.pos.common.FocusGainedEvent;
import vn.melvivia.pos.common.FocusGainedEventListener;
import vn.melvivia.pos.forms.AppView;
import vn.melvivia.pos.forms.DataLogicSales;
import vn.melvivia.pos.ticket.TicketInfo;

/**
 * Discount Dialog
 *
 */
public class JTicketDiscount extends JDialog {

    /**
     * Result returned by init. It stays null unless OK is pressed, so a null result means the
     * dialog was cancelled or closed.
     */
    private TicketInfo m_rTicket;
    /**
     * Working copy of the caller's ticket. Every discount change is written here, so the caller's
     * ticket is untouched unless the caller adopts the returned copy.
     */
    private TicketInfo m_oTicket;

    /**
     * Discount mode: 0 is percentage and 1 is amount. RecalculateDiscount rejects any other value,
     * and refreshIcon shows it with the money icon.
     */
    private int m_iDiscountMode;
    private RecalculateDiscount recalculateDiscount;
    /**
     * Outcome of the last check in RecalculateDiscount. printTotals reads it to decide whether to
     * reprint the totals and whether OK is enabled.
     */
    private boolean m_bdiscountok;

    protected DataLogicSales m_dlSales;

    /**
     * Static, so these icons are shared by every instance; init reassigns both each time a dialog
     * is shown.
     */
    private static ImageIcon percentageIcon;
    private static ImageIcon moneyIcon;

    /**
     * An EventListenerList stores (class, listener) pairs, which is why the fire methods step
     * through its array by two.
     */
    private EventListenerList discountChangeEventListeners = new EventListenerList();

    private EventListenerList focusGainedEventListeners = new EventListenerList();

    /**
     * Creates new form JTicketDiscount
     */
    private JTicketDiscount(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    private JTicketDiscount(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Builds the components, prepares the copy and the first totals, then shows the modal dialog.
     * setVisible blocks until OK or Cancel disposes it, so the method returns whatever m_rTicket
     * holds at that moment.
     */
    private TicketInfo init(AppView app, TicketInfo ticket) throws BasicException {
        initComponents();

        // icon initialization
        percentageIcon = new ImageIcon(getClass().getResource("/vn/melvivia/images/kpercentage-16.png"));
        moneyIcon = new ImageIcon(getClass().getResource("/vn/melvivia/images/money_dollar-16.png"));

        // Starts in percentage mode; refreshIcon below then switches to the ticket's own discount
        // type.
        this.m_iDiscountMode = 0;
        m_jDiscountMode.setIcon(percentageIcon);
        this.m_oTicket = ticket.copyTicket();
        // Must be true before printTotals below; otherwise the first totals would not be printed
        // and OK would start disabled.
        this.m_bdiscountok = true;

        recalculateDiscount = new RecalculateDiscount();
        m_jDiscountPercent.addPropertyChangeListener("Edition", recalculateDiscount);

        // Links the on-screen keypad to the editor, so keypad presses edit the discount value.
        m_jDiscountPercent.addEditorKeys(m_jKeys);
        m_jDiscountPercent.activate();
        // Starts the editor from the discount already on the ticket.
        m_jDiscountPercent.setDoubleValue(m_oTicket.getDiscount());

        // Called explicitly so the labels hold the copy's totals before the dialog appears.
        // RecalculateDiscount later parses the subtotal back from this text.
        printTotals();

        if (m_oTicket != null)
            refreshIcon(m_oTicket.getDiscountType());

        // Enter presses OK, which has an effect only while printTotals keeps the button enabled.
        getRootPane().setDefaultButton(m_jButtonOK);

        // Cleared before showing, because the value is read only after the modal setVisible
        // returns.
        m_rTicket = null;
        setVisible(true);
        return m_rTicket;
    }


    /**
     * Return the proper icon according to the discount mode.
     * 0 : Percentage mode.
     * 1 : Whatever amount mode.
     *
     * @param mode The mode to be refreshed.
     */
    public void refreshIcon(int mode) {
        this.m_iDiscountMode = mode;

        // Any mode other than 0 gets the money icon.
        if (this.m_iDiscountMode == 0)
            m_jDiscountMode.setIcon(percentageIcon);
        else
            m_jDiscountMode.setIcon(moneyIcon);
    }

    public void addDiscountChangeEventListener(DiscountChangeEventListener aListener) {
        discountChangeEventListeners.add(DiscountChangeEventListener.class, aListener);
    }

    public void removeDiscountChangeEventListener(DiscountChangeEventListener aListener) {
        discountChangeEventListeners.remove(DiscountChangeEventListener.class, aListener);
    }

    /**
     * Sends a {@code DiscountChangeEvent} to all
     * objects that are registered as
     * {@code DiscountChangeEventListener}s.
     * Note that objects must register themselves as
     * {@code DiscountChangeEventListener}s to receive {@code DiscountChangeEvent}s.
     *
     * @param event a {@code DiscountChangeEvent}.
     */
    protected void fireDiscountChangeEvent(DiscountChangeEvent event) {
        // The array holds pairs such as [class0, listener0, class1, listener1]. The class at each
        // even index filters listeners of this type, and the listener itself sits just after it.
        Object[] listeners = discountChangeEventListeners.getListenerList();
        int numListeners = listeners.length;
        for (int i = 0; i < numListeners; i += 2) {
            if (listeners[i] == DiscountChangeEventListener.class) {
                ((DiscountChangeEventListener) listeners[i + 1]).discountChangeEventOccurred(event);
            }
        }
    }

    public void addFocusGainedEventListener(FocusGainedEventListener aListener) {
        focusGainedEventListeners.add(FocusGainedEventListener.class, aListener);
    }

    public void removeFocusGainedEventListener(FocusGainedEventListener aListener) {
        focusGainedEventListeners.remove(FocusGainedEventListener.class, aListener);
    }

    /**
     * Sends a {@code FocusGainedEvent} to all
     * objects that are registered as
     * {@code FocusGainedEventListener}s.
     * Note that objects must register themselves as
     * {@code FocusGainedEventListener}s to receive {@code FocusGainedEvent}s.
     *
     * @param event a {@code FocusGainedEvent}.
     */
    protected void fireFocusGainedEvent(FocusGainedEvent event) {
        // Uses the same pair layout as fireDiscountChangeEvent, here for focus-gained listeners.
        Object[] listeners = focusGainedEventListeners.getListenerList();
        int numListeners = listeners.length;
        for (int i = 0; i < numListeners; i += 2) {
            if (listeners[i] == FocusGainedEventListener.class) {
                ((FocusGainedEventListener) listeners[i + 1]).focusGainedEventOccurred(event);
            }
        }
    }

    private void printTotals() {
        // When the discount was rejected, the labels keep their previous totals and only OK is
        // disabled, so a rejected value cannot be confirmed.
        if (m_bdiscountok) {
            m_jSubtotal.setText(m_oTicket.printTicketSubTotal());
            m_jTaxrate.setText(m_oTicket.printTicketTaxTotal());
            m_jTotal.setText(m_oTicket.printTicketTotal());
            m_jButtonOK.setEnabled(true);
        } else {
            m_jButtonOK.setEnabled(false);
        }
    }

    /**
     * Walks up the parent chain until it reaches a Frame or Dialog, so the modal dialog gets an
     * owner. A null parent, or a chain that ends without one, yields a new JFrame that is never
     * shown.
     */
    private static Window getWindow(Component parent) {
        if (parent == null)
            return new JFrame();
        else if (parent instanceof Frame || parent instanceof Dialog)
            return (Window) parent;
        else
            return getWindow(parent.getParent());
    }

    public static TicketInfo showMessage(Component parent, AppView app, TicketInfo ticket) throws BasicException {

        JTicketDiscount myMsg;

        Window window = getWindow(parent);

        // getWindow returns only a Frame or a Dialog, so the cast in the else branch always holds.
        if (window instanceof Frame)
            myMsg = new JTicketDiscount((Frame) window, true);
        else
            myMsg = new JTicketDiscount((Dialog) window, true);
        // Blocks while the dialog is open and returns the edited copy after OK, or null after
        // Cancel or close.
        return myMsg.init(app, ticket);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel5 = new JPanel();
        jPanel2 = new JPanel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        m_jTotal = new JLabel();
        jLabel7 = new JLabel();
        m_jSubtotal = new JLabel();
        jLabel9 = new JLabel();
        m_jDiscountPercent = new JEditorDouble();
        jPanel6 = new JPanel();
        m_jDiscountMode = new JButton();
        m_jButtonCancel = new JButton();
        m_jButtonOK = new JButton();
        m_jTaxMode = new JButton();
        m_jTaxrate = new JLabel();
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        jPanel4 = new JPanel();
        m_jKeys = new JEditorKeys();

        // Closing the window disposes it without setting m_rTicket, so it acts like Cancel.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(AppLocal.getIntString("label.ticketdiscount"));
        jPanel5.setLayout(new BorderLayout());

        // With a null layout, each child is placed only by its setBounds call in fixed pixels; the
        // preferred sizes set below do not decide placement.
        jPanel2.setLayout(null);

        jLabel5.setText(AppLocal.getIntString("label.tax"));
        jPanel2.add(jLabel5);
        jLabel5.setBounds(10, 100, 90, 14);

        jLabel6.setText(AppLocal.getIntString("label.totalcash"));
        jPanel2.add(jLabel6);
        jLabel6.setBounds(10, 140, 100, 14);

        m_jTotal.setBackground(UIManager.getDefaults().getColor("TextField.disabledBackground"));
        m_jTotal.setHorizontalAlignment(SwingConstants.RIGHT);
        m_jTotal.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(UIManager.getDefaults().getColor("Button.darkShadow")), BorderFactory.createEmptyBorder(1, 4, 1, 4)));
        m_jTotal.setOpaque(true);
        m_jTotal.setPreferredSize(new Dimension(150, 25));
        m_jTotal.setRequestFocusEnabled(false);
        jPanel2.add(m_jTotal);
        m_jTotal.setBounds(130, 140, 220, 25);

        jLabel7.setText(AppLocal.getIntString("label.subtotalcash"));
        jPanel2.add(jLabel7);
        jLabel7.setBounds(10, 10, 110, 14);

        m_jSubtotal.setBackground(UIManager.getDefaults().getColor("TextField.disabledBackground"));
        m_jSubtotal.setHorizontalAlignment(SwingConstants.RIGHT);
        m_jSubtotal.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(UIManager.getDefaults().getColor("Button.darkShadow")), BorderFactory.createEmptyBorder(1, 4, 1, 4)));
        m_jSubtotal.setOpaque(true);
        m_jSubtotal.setPreferredSize(new Dimension(150, 25));
        m_jSubtotal.setRequestFocusEnabled(false);
        jPanel2.add(m_jSubtotal);
        m_jSubtotal.setBounds(130, 10, 220, 25);

        jLabel9.setText(AppLocal.getIntString("label.discount"));
        jPanel2.add(jLabel9);
        jLabel9.setBounds(10, 50, 110, 20);

        m_jDiscountPercent.setToolTipText("Nh\u00e1\u00ba\u00adp Chi\u00e1\u00ba\u00bft Kh\u00e1\u00ba\u00a5u");
        m_jDiscountPercent.setPreferredSize(new Dimension(120, 25));
        jPanel2.add(m_jDiscountPercent);
        m_jDiscountPercent.setBounds(130, 40, 150, 40);

        jPanel6.setOpaque(false);
        jPanel6.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        jPanel2.add(jPanel6);
        jPanel6.setBounds(0, 0, 4, 4);

        m_jDiscountMode.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        m_jDiscountMode.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/kpercentage-16.png"))); // NOI18N
        m_jDiscountMode.setToolTipText("Thay \u00c4\ufffd\u00e1\u00bb\u2022i H\u00c3\u00acnh Th\u00e1\u00bb\u00a9c Chi\u00e1\u00ba\u00bft Kh\u00e1\u00ba\u00a5u");
        m_jDiscountMode.setActionCommand("edit");
        m_jDiscountMode.setMargin(new Insets(2, 2, 2, 2));
        m_jDiscountMode.setMaximumSize(new Dimension(38, 34));
        m_jDiscountMode.setMinimumSize(new Dimension(38, 34));
        m_jDiscountMode.setPreferredSize(new Dimension(38, 34));
        m_jDiscountMode.setRequestFocusEnabled(false);
        m_jDiscountMode.addActionListener(this::m_jDiscountModeActionPerformed);
        jPanel2.add(m_jDiscountMode);
        // The mode button sits right of the discount editor, on the same row (y 40, height 40).
        m_jDiscountMode.setBounds(280, 40, 70, 40);

        m_jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/cancel-32.png"))); // NOI18N
        m_jButtonCancel.setText(AppLocal.getIntString("Button.Cancel"));
        m_jButtonCancel.setFocusPainted(false);
        m_jButtonCancel.setFocusable(false);
        m_jButtonCancel.setMargin(new Insets(2, 8, 2, 8));
        m_jButtonCancel.setMaximumSize(new Dimension(107, 42));
        m_jButtonCancel.setMinimumSize(new Dimension(107, 42));
        m_jButtonCancel.setPreferredSize(new Dimension(107, 42));
        m_jButtonCancel.setRequestFocusEnabled(false);
        m_jButtonCancel.addActionListener(this::m_jButtonCancelActionPerformed);
        jPanel2.add(m_jButtonCancel);
        m_jButtonCancel.setBounds(240, 180, 107, 42);

        m_jButtonOK.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/accept-32.png"))); // NOI18N
        m_jButtonOK.setText(AppLocal.getIntString("Button.OK"));
        m_jButtonOK.setFocusPainted(false);
        m_jButtonOK.setFocusable(false);
        m_jButtonOK.setMargin(new Insets(2, 8, 2, 8));
        m_jButtonOK.setMaximumSize(new Dimension(107, 42));
        m_jButtonOK.setMinimumSize(new Dimension(107, 42));
        m_jButtonOK.setPreferredSize(new Dimension(107, 42));
        m_jButtonOK.setRequestFocusEnabled(false);
        m_jButtonOK.addActionListener(this::m_jButtonOKActionPerformed);
        jPanel2.add(m_jButtonOK);
        m_jButtonOK.setBounds(130, 180, 107, 42);

        m_jTaxMode.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        m_jTaxMode.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/kpercentage-16.png"))); // NOI18N
        m_jTaxMode.setToolTipText("Thay \u00c4\ufffd\u00e1\u00bb\u2022i H\u00c3\u00acnh Th\u00e1\u00bb\u00a9c Chi\u00e1\u00ba\u00bft Kh\u00e1\u00ba\u00a5u");
        m_jTaxMode.setActionCommand("edit");
        // The tax mode button is created disabled.
        m_jTaxMode.setEnabled(false);
        m_jTaxMode.setMargin(new Insets(2, 2, 2, 2));
        m_jTaxMode.setMaximumSize(new Dimension(38, 34));
        m_jTaxMode.setMinimumSize(new Dimension(38, 34));
        m_jTaxMode.setPreferredSize(new Dimension(38, 34));
        m_jTaxMode.setRequestFocusEnabled(false);
        m_jTaxMode.addActionListener(this::m_jTaxModeActionPerformed);
        jPanel2.add(m_jTaxMode);
        m_jTaxMode.setBounds(280, 90, 70, 40);

        m_jTaxrate.setBackground(UIManager.getDefaults().getColor("TextField.disabledBackground"));
        m_jTaxrate.setHorizontalAlignment(SwingConstants.RIGHT);
        m_jTaxrate.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(UIManager.getDefaults().getColor("Button.darkShadow")), BorderFactory.createEmptyBorder(1, 4, 1, 4)));
        m_jTaxrate.setOpaque(true);
        m_jTaxrate.setPreferredSize(new Dimension(150, 25));
        m_jTaxrate.setRequestFocusEnabled(false);
        jPanel2.add(m_jTaxrate);
        m_jTaxrate.setBounds(130, 90, 140, 40);

        jPanel5.add(jPanel2, BorderLayout.CENTER);
        jPanel5.add(jPanel1, BorderLayout.SOUTH);

        getContentPane().add(jPanel5, BorderLayout.CENTER);

        jPanel3.setLayout(new BorderLayout());

        jPanel4.setLayout(new BoxLayout(jPanel4, BoxLayout.Y_AXIS));

        // The keypad's own action handler is empty; its input reaches the editor through
        // addEditorKeys in init.
        m_jKeys.addActionListener(this::m_jKeysActionPerformed);
        jPanel4.add(m_jKeys);

        jPanel3.add(jPanel4, BorderLayout.NORTH);

        getContentPane().add(jPanel3, BorderLayout.EAST);

        // Centres a 580x282 dialog. On a 1920x1080 screen, for example, it lands at
        // x=(1920-580)/2=670 and y=(1080-282)/2=399.
        java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-580)/2, (screenSize.height-282)/2, 580, 282);
    }// </editor-fold>//GEN-END:initComponents

    private void m_jButtonCancelActionPerformed(ActionEvent e) {//GEN-FIRST:event_m_jButtonCancelActionPerformed
        // Disposing ends the modal setVisible in init; m_rTicket is still null there, so the
        // caller receives null.
        dispose();
    }//GEN-LAST:event_m_jButtonCancelActionPerformed

    private void m_jButtonOKActionPerformed(ActionEvent e) {//GEN-FIRST:event_m_jButtonOKActionPerformed
        // Hands back the working copy itself; init returns it once dispose releases setVisible.
        m_rTicket = m_oTicket;
        dispose();
    }//GEN-LAST:event_m_jButtonOKActionPerformed

    /**
     * Toggles between percentage (0) and amount (1) and stores the new type on the copy. The value
     * already entered is checked again against the range of the new mode, and the totals follow.
     */
    private void m_jDiscountModeActionPerformed(ActionEvent e) {//GEN-FIRST:event_m_jDiscountModeActionPerformed
        if (this.m_iDiscountMode == 0) {
            this.m_iDiscountMode = 1;
            m_jDiscountMode.setIcon(moneyIcon);
        } else {
            this.m_iDiscountMode = 0;
            m_jDiscountMode.setIcon(percentageIcon);
        }
        this.m_oTicket.setDiscountType(this.m_iDiscountMode);
        // Calls the listener directly with a null event, which is why propertyChange never reads
        // its argument. This checks the value already entered against the new mode: 150 passes as
        // an amount against a subtotal of "150000", but fails after switching to percentage.
        recalculateDiscount.propertyChange(null);
        // Reactivates the editor so keypad input still goes to the discount field after the button
        // click.
        m_jDiscountPercent.activate();
    }//GEN-LAST:event_m_jDiscountModeActionPerformed

    private void m_jKeysActionPerformed(ActionEvent e) {//GEN-FIRST:event_m_jKeysActionPerformed

    }//GEN-LAST:event_m_jKeysActionPerformed

    private void m_jTaxModeActionPerformed(ActionEvent e) {//GEN-FIRST:event_m_jTaxModeActionPerformed

    }//GEN-LAST:event_m_jTaxModeActionPerformed

    /**
     * Checks the editor's value against the current mode, stores it on the working copy and
     * refreshes the totals. It is registered for the editor's "Edition" property and is also
     * invoked directly by the mode button.
     */
    private class RecalculateDiscount implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            Double discount = m_jDiscountPercent.getDoubleValue();
            // The subtotal is parsed back from the label text, not read from the ticket. The
            // currency mark and every "." are stripped first, so "150.000 đ" becomes "150000". It
            // therefore reflects the last totals printed.
            String subtotal = m_jSubtotal.getText().replace("\u0111", "").replace(".", "").trim();
            // A null value from the editor, or an empty subtotal text, leaves the copy unchanged
            // and only disables OK.
            if (discount == null || subtotal == null || subtotal.equals("")) {
                m_bdiscountok = false;
            } else {
                // A percentage must be below 100, and an amount must be below the parsed subtotal.
                // For example, with subtotal text "150000", an amount of 200000 fails, so the copy
                // gets 0.0 and OK is disabled; an amount of 20000 passes and is stored as entered.
                if ((m_iDiscountMode == 0 && discount < 100) || (m_iDiscountMode == 1 && discount < new Double(subtotal))) { // 0 is percentage, 1 is whatever amount
                    m_bdiscountok = true;
                } else {
                    // A rejected value is not kept: the copy's discount is set to zero instead.
                    discount = 0.0;
                    m_bdiscountok = false;
                }
                m_oTicket.setDiscount(discount);
                // Stores the mode together with the value, so the copy always carries the type the
                // value was checked against.
                m_oTicket.setDiscountType(m_iDiscountMode);
                // The copy's manual tax info is reset to null each time a discount is stored.
                m_oTicket.setManualTaxInfo(null);
            }
            // Qualified with the outer instance because the call is made from inside the inner
            // class.
            JTicketDiscount.this.printTotals();
        }
    }

    // Declaration of variables//GEN-BEGIN:variables
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JButton m_jButtonCancel;
    private JButton m_jButtonOK;
    private JButton m_jDiscountMode;
    private JEditorDouble m_jDiscountPercent;
    /**
     * Keypad that feeds the discount editor after addEditorKeys in init.
     */
    private JEditorKeys m_jKeys;
    /**
     * Besides showing the subtotal, its text is where RecalculateDiscount reads the limit for
     * amount discounts.
     */
    private JLabel m_jSubtotal;
    private JButton m_jTaxMode;
    private JLabel m_jTaxrate;
    private JLabel m_jTotal;
    // End of variables declaration//GEN-END:variables

}
