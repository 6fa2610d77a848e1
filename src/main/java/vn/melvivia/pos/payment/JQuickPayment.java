/*
 * Quick-payment strip for the sales screen. It holds a tab pane of payment entry panels, an OK
 * button whose label shows the amount paid and the change, and buttons for print mode, add/remove
 * input and clearing. init stores the AppView and ticket panel, looks up the data-logic beans and
 * builds the tabs, so it has to run before tabs are added or OK is pressed. refresh sets the
 * amount due and the customer. refresh and setStatus both run printState, which copies the
 * selected tab's QuickPaymentInfo into the shared list at that tab's index and then sets OK and
 * its label from the list total. OK hands off to the ticket panel and then clears the list.
 */
package vn.melvivia.pos.payment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import vn.melvivia.beans.AppLocal;
import vn.melvivia.format.Formats;
import vn.melvivia.pos.bpartners.BPartnerInfoExt;
import vn.melvivia.pos.forms.AppView;
import vn.melvivia.pos.forms.DataLogicSystem;
import vn.melvivia.pos.promotion.DataLogicPromotion;
import vn.melvivia.pos.promotion.Reward;
import vn.melvivia.pos.sales.JPanelTicket;
import vn.melvivia.pos.util.RoundUtils;
import vn.melvivia.pos.util.ThumbNailBuilder;

public class JQuickPayment extends JPanel implements JQuickPaymentNotifier {
    
    /**
     * @return the printMode
     */
    public int getPrintMode() {
        return printMode;
    }

    /**
     * @param printMode the printMode to set
     */
    public void setPrintMode(int printMode) {
        this.printMode = printMode;
    }
    
    /**
     * Entered amounts, one slot per tab position; printState writes into it, and its total decides
     * both OK and the change shown.
     */
    private QuickPaymentInfoList m_aQuickPaymentInfoList;
    private boolean printSelected;
    /**
     * Holds one of the three PRINT_*_MODE values. It starts at receipt and the print button cycles
     * it.
     */
    private int printMode;
    /**
     * Starts true and flips on each press of the input-state button; this class only exposes it
     * through isAddition().
     */
    private boolean isAddition;
    public static final int PRINT_NOTHING_MODE = 0;
    public static final int PRINT_RECEIPT_MODE = 1;
    public static final int PRINT_INVOICE_MODE = 2;
    /**
     * getKey is both the permission that is checked and the key under which the built panel is
     * cached. getLabelKey is passed to AppLocal.getIntString, and getIconKey is a classpath
     * resource path.
     */
    public interface JQuickPaymentCreator {
        public JQuickPaymentInterface createJPayment();
        public String getKey();
        public String getLabelKey();
        public String getIconKey();
    }
    
    private AppView app;
    /**
     * Amount due: set by refresh and zeroed by reset. While it is 0, OK stays disabled.
     */
    private double m_dTotal;
    private BPartnerInfoExt m_customerInfoExt;
    private DataLogicSystem dlSystem;
    private DataLogicPromotion dlPromotion;
    /**
     * Panels built so far, by creator key. The map outlives init calls, so a panel is built once
     * and reused when the tabs are rebuilt.
     */
    private Map<String, JQuickPaymentInterface> payments = new HashMap<String, JQuickPaymentInterface>();
    private String m_sTransactionID;
    
    private ThumbNailBuilder tnbbutton;
    List<Reward> rewardList;
    protected JPanelTicket panelTicket;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanelMakePayment;
    private org.jdesktop.swingx.JXPanel jxPanelMain;
    private javax.swing.JButton m_jButtonOK;
    private javax.swing.JButton m_jClearPayments;
    private javax.swing.JButton m_jInputState;
    private javax.swing.JPanel m_jPanelPrintOptions;
    protected javax.swing.JPanel m_jPanelPromotion;
    private javax.swing.JButton m_jPrintState;
    private javax.swing.JTabbedPane m_jTabPayment;

    public JQuickPayment() {
        
        // initComponents has to come first, because changePrintModeIcon sets the icon on
        // m_jPrintState, which initComponents creates.
        initComponents();
        panelTicket = null;
        printMode = PRINT_RECEIPT_MODE;
        m_aQuickPaymentInfoList = new QuickPaymentInfoList();
        isAddition = true;
        // Sets the print button's tooltip, and its icon, to match receipt mode.
        changePrintModeIcon();
    }

    public boolean isAddition() {
        return isAddition;
    }

  
    
    protected void initPromotion() {
    }
    
    /**
     * addTabPayment reads the user's permissions from app, so this must run before any tab exists.
     * Tabs are removed and added again, but panels already in the payments cache are reused rather
     * than rebuilt.
     */
    public void init(AppView app, JPanelTicket panelTicket) {
        this.app = app;
        this.panelTicket = panelTicket;
        dlSystem = (DataLogicSystem) app.getBean("vn.melvivia.pos.forms.DataLogicSystem");
        dlPromotion = (DataLogicPromotion) app.getBean("vn.melvivia.pos.promotion.DataLogicPromotion");
        printSelected = true;
        m_jTabPayment.removeAll();
        addTabs();
    }
    
    /**
     * Empties the payment list and the amount due, then reactivates the selected panel with the
     * amount due minus the list total, the same figure the tab listener passes.
     */
    public void reset() {
        m_aQuickPaymentInfoList.reset();
        m_dTotal=0;
        // Guarded, because the tab pane is empty before init and whenever the user holds neither
        // payment permission.
        if (m_jTabPayment.getSelectedComponent() != null) {
            ((JQuickPaymentInterface) m_jTabPayment.getSelectedComponent()).activate(m_customerInfoExt, m_dTotal - m_aQuickPaymentInfoList.getTotal(),  m_sTransactionID);  
        } 
    }
    
    /**
     * Runs printState so the OK state and label match the new total; the selected panel isn't
     * reactivated here.
     */
    public void refresh(double amount, BPartnerInfoExt c){
        m_dTotal = amount;
        m_customerInfoExt = c;
        printState();
    }
    
    public void reloadCustomer(BPartnerInfoExt customer) {
        m_customerInfoExt = customer;
    }
    
    public void setPrintSelected(boolean printSelected) {
        this.printSelected = printSelected;
    }
    
    public boolean isPrintSelected() {
        return printSelected;
    }
    
    public List<PaymentInfo> getSelectedPayments() {
        // Turns the entered amounts into PaymentInfo entries for the amount due; how the split is
        // made is decided by QuickPaymentInfoList.
        return m_aQuickPaymentInfoList.getPayments(m_dTotal);
    }
    
    /**
     * The order sets the tab indexes: cash is 0 and list is 1 when the user holds both
     * permissions. A missing permission shifts the next tab down, and printState uses these
     * indexes as slots in the payment list.
     */
    private void addTabs() {
        addTabPayment(new JPaymentCashCreator());
        addTabPayment(new JPaymentListCreator());
    }        

    protected PaymentInfo getDefaultPayment(double dTotal) {
        // Cash payment with the given total as both amounts; nothing in this class calls it.
        return new PaymentInfoCash(dTotal, dTotal);
    }

    protected void setOKEnabled(boolean value) {
        m_jButtonOK.setEnabled(value);
    }
    
    /**
     * Does nothing here: this panel has no Add button to toggle.
     */
    protected void setAddEnabled(boolean value) {
    }    
    
    
    protected void addTabPayment(JQuickPaymentCreator creator) {
        // Only users holding the creator's key as a permission get the tab. The panel comes from
        // the cache, or is built once and stored.
        if (app.getAppUserView().getUser().hasPermission(creator.getKey())) {
            JQuickPaymentInterface jpayment = payments.get(creator.getKey());
            if (jpayment == null) {
                jpayment = creator.createJPayment();
                payments.put(creator.getKey(), jpayment);
            }
            // Orientation is applied again on every add, so panels reused from the cache follow
            // the panel's current orientation.
            jpayment.getComponent().applyComponentOrientation(getComponentOrientation());
            // If the icon resource is missing, getResource returns null and the ImageIcon
            // constructor throws.
            m_jTabPayment.addTab(AppLocal.getIntString(creator.getLabelKey())
                    , new ImageIcon(getClass().getResource(creator.getIconKey()))
                    , jpayment.getComponent());
        }
    }    
    


    
    /**
     * The icon is chosen before the flag flips, so that after the call icon and flag match: remove
     * with false, add with true, as at start.
     */
    private void toggleInputState(){
        if (isAddition) {
            m_jInputState.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/remove-32.png")));    
        }
        else {
            m_jInputState.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/add-32.png")));    
        }
        isAddition = !isAddition;
    }
    
    /**
     * @return QuickPaymentInfoList
     */
    public QuickPaymentInfoList getQuickPaymentInfoList(){
        return m_aQuickPaymentInfoList;
    }

    public void printState() {
        
        // Null when no tab exists. The cast assumes every tab component is a
        // JQuickPaymentInterface, which holds for tabs added by addTabPayment.
        JQuickPaymentInterface currentPayment = (JQuickPaymentInterface) m_jTabPayment.getSelectedComponent();
        if (currentPayment != null) {
            m_aQuickPaymentInfoList.set(m_jTabPayment.getSelectedIndex(), currentPayment.getQuickPaymentInfo());
        } 
        
        
        // OK comes on only when the amount paid reaches the amount due, compared through
        // RoundUtils rather than as raw doubles, and something is due. For example, due 50.00 with
        // 49.99 paid leaves OK off, while 60.00 paid turns it on.
        if ((RoundUtils.compare(m_aQuickPaymentInfoList.getTotal(), m_dTotal) < 0) || m_dTotal == 0 ) {
            
            setOKEnabled(false);
        } else {
            setOKEnabled(true);
        }
        String tipHTML = "<html>" + AppLocal.getIntString("label.paid") + ":<br>";
        tipHTML = tipHTML + "<div align=left>" + Formats.CURRENCY.formatValue(m_aQuickPaymentInfoList.getTotal()) + "</div>";
        
        // Change shows as 0 while anything is still owed; otherwise it is paid minus due. For
        // example, due 50 with 60 paid shows 10.00.
        if (m_dTotal - m_aQuickPaymentInfoList.getTotal() > 0 ) {
            tipHTML = tipHTML + "<font color=red>" + AppLocal.getIntString("Label.ChangeCash") + ":<br>"
                    + "<div align=left style='color:red;font-size: 16pt; font-weight: bold'>" + Formats.CURRENCY.formatValue(0.0) + ""
                    ;
        } 
        else {
            tipHTML = tipHTML + "<font color=red>" + AppLocal.getIntString("Label.ChangeCash") + ":<br>"
                + "<div align=left style='color:red;font-size: 16pt; font-weight: bold'>" + Formats.CURRENCY.formatValue(m_aQuickPaymentInfoList.getTotal() - m_dTotal) + ""
               ; 

        }
        // Closes the div and font tags that both branches open.
        tipHTML = tipHTML + "</div></font></html>";
        m_jButtonOK.setText(tipHTML);
    
    }
    
    /**
     * Entry point of the notifier interface; it does the same as printState.
     */
    public void setStatus() {                
        printState();
    }
    
    public void setTransactionID(String transactionID) {
        m_sTransactionID = transactionID;
    }
    
    /**
     * Fixed 681x183 layout: payment tabs in the centre, the OK button with the promotion panel
     * below it to their east, and at the far east a column of print, input-state and clear buttons
     * separated by 5-pixel spacer labels.
     */
    private void initComponents() {

        jxPanelMain = new org.jdesktop.swingx.JXPanel();
        jPanelMakePayment = new javax.swing.JPanel();
        m_jButtonOK = new javax.swing.JButton();
        m_jPanelPromotion = new javax.swing.JPanel();
        m_jTabPayment = new javax.swing.JTabbedPane();
        m_jPanelPrintOptions = new javax.swing.JPanel();
        m_jPrintState = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        m_jInputState = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        m_jClearPayments = new javax.swing.JButton();

        setMinimumSize(new java.awt.Dimension(681, 183));
        setPreferredSize(new java.awt.Dimension(681, 183));
        setLayout(new java.awt.BorderLayout());

        jxPanelMain.setLayout(new java.awt.BorderLayout());

        jPanelMakePayment.setMaximumSize(new java.awt.Dimension(1000, 1000));
        jPanelMakePayment.setMinimumSize(new java.awt.Dimension(220, 89));
        jPanelMakePayment.setPreferredSize(new java.awt.Dimension(230, 89));
        jPanelMakePayment.setLayout(new java.awt.BorderLayout());

        m_jButtonOK.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 16)); // NOI18N
        m_jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vn/melvivia/images/money-32.png"))); // NOI18N
        m_jButtonOK.setActionCommand("F12Payment");
        m_jButtonOK.setFocusPainted(false);
        m_jButtonOK.setFocusable(false);
        m_jButtonOK.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        m_jButtonOK.setIconTextGap(20);
        m_jButtonOK.setMargin(new java.awt.Insets(2, 8, 2, 8));
        m_jButtonOK.setMaximumSize(new java.awt.Dimension(145, 42));
        m_jButtonOK.setMinimumSize(new java.awt.Dimension(220, 99));
        m_jButtonOK.setPreferredSize(new java.awt.Dimension(220, 99));
        m_jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jButtonOKActionPerformed(evt);
            }
        });
        jPanelMakePayment.add(m_jButtonOK, java.awt.BorderLayout.CENTER);

        m_jPanelPromotion.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        m_jPanelPromotion.setMaximumSize(new java.awt.Dimension(0, 0));
        m_jPanelPromotion.setMinimumSize(new java.awt.Dimension(200, 89));
        m_jPanelPromotion.setPreferredSize(new java.awt.Dimension(200, 89));
        // Two rows with 5-pixel gaps; this class adds nothing to the promotion panel, and
        // initPromotion is empty.
        m_jPanelPromotion.setLayout(new java.awt.GridLayout(2, 0, 5, 5));
        jPanelMakePayment.add(m_jPanelPromotion, java.awt.BorderLayout.PAGE_END);

        jxPanelMain.add(jPanelMakePayment, java.awt.BorderLayout.EAST);

        m_jTabPayment.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        m_jTabPayment.setTabPlacement(JTabbedPane.LEFT);
        m_jTabPayment.setFocusable(false);
        m_jTabPayment.setMinimumSize(new java.awt.Dimension(300, 100));
        m_jTabPayment.setPreferredSize(new java.awt.Dimension(300, 100));
        m_jTabPayment.setRequestFocusEnabled(false);
        // Every change of selection reactivates the newly selected panel.
        m_jTabPayment.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                m_jTabPaymentStateChanged(evt);
            }
        });
        jxPanelMain.add(m_jTabPayment, java.awt.BorderLayout.CENTER);

        add(jxPanelMain, java.awt.BorderLayout.CENTER);

        m_jPanelPrintOptions.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        m_jPanelPrintOptions.setLayout(new BoxLayout(m_jPanelPrintOptions, BoxLayout.PAGE_AXIS));

        m_jPrintState.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vn/melvivia/images/print-accept-32.png"))); // NOI18N
        m_jPrintState.setFocusable(false);
        m_jPrintState.setIconTextGap(0);
        m_jPrintState.setMargin(new java.awt.Insets(2, 2, 2, 2));
        m_jPrintState.setMaximumSize(new java.awt.Dimension(51, 42));
        m_jPrintState.setMinimumSize(new java.awt.Dimension(51, 42));
        m_jPrintState.setPreferredSize(new java.awt.Dimension(51, 42));
        m_jPrintState.setRequestFocusEnabled(false);
        m_jPrintState.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jPrintStateActionPerformed(evt);
            }
        });
        m_jPanelPrintOptions.add(m_jPrintState);

        jLabel1.setMaximumSize(new java.awt.Dimension(5, 5));
        jLabel1.setMinimumSize(new java.awt.Dimension(5, 5));
        jLabel1.setPreferredSize(new java.awt.Dimension(5, 5));
        m_jPanelPrintOptions.add(jLabel1);

        m_jInputState.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vn/melvivia/images/add-32.png"))); // NOI18N
        m_jInputState.setToolTipText("null");
        m_jInputState.setFocusable(false);
        m_jInputState.setIconTextGap(0);
        m_jInputState.setMargin(new java.awt.Insets(2, 2, 2, 2));
        m_jInputState.setMaximumSize(new java.awt.Dimension(51, 42));
        m_jInputState.setMinimumSize(new java.awt.Dimension(51, 42));
        m_jInputState.setPreferredSize(new java.awt.Dimension(51, 42));
        m_jInputState.setRequestFocusEnabled(false);
        m_jInputState.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jInputStateActionPerformed(evt);
            }
        });
        m_jPanelPrintOptions.add(m_jInputState);

        jLabel2.setMaximumSize(new java.awt.Dimension(5, 5));
        jLabel2.setMinimumSize(new java.awt.Dimension(5, 5));
        jLabel2.setPreferredSize(new java.awt.Dimension(5, 5));
        m_jPanelPrintOptions.add(jLabel2);

        m_jClearPayments.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vn/melvivia/images/edit-clear-32.png"))); // NOI18N
        m_jClearPayments.setToolTipText("null");
        m_jClearPayments.setFocusable(false);
        m_jClearPayments.setIconTextGap(0);
        m_jClearPayments.setMargin(new java.awt.Insets(2, 2, 2, 2));
        m_jClearPayments.setMaximumSize(new java.awt.Dimension(51, 42));
        m_jClearPayments.setMinimumSize(new java.awt.Dimension(51, 42));
        m_jClearPayments.setPreferredSize(new java.awt.Dimension(51, 42));
        m_jClearPayments.setRequestFocusEnabled(false);
        m_jClearPayments.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jClearPaymentsActionPerformed(evt);
            }
        });
        m_jPanelPrintOptions.add(m_jClearPayments);

        add(m_jPanelPrintOptions, java.awt.BorderLayout.EAST);
    }

    /**
     * Gives the selected panel the customer, the amount still owed (due minus list total, e.g. 50
     * - 20 = 30) and the transaction ID. The null check covers the empty pane while removeAll
     * clears the tabs in init.
     */
    private void m_jTabPaymentStateChanged(javax.swing.event.ChangeEvent evt) {
        if (m_jTabPayment.getSelectedComponent() != null) {
            ((JQuickPaymentInterface) m_jTabPayment.getSelectedComponent()).activate(m_customerInfoExt, m_dTotal - m_aQuickPaymentInfoList.getTotal(), m_sTransactionID);  
        }        
    }

    /**
     * Any value other than 0 or 1 gets the invoice icon and tooltip. setPrintMode doesn't call
     * this, so the button keeps its old look until it is pressed.
     */
    private void changePrintModeIcon() {
        if (printMode == PRINT_NOTHING_MODE) {
            m_jPrintState.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/print-delete-32.png")));
            m_jPrintState.setToolTipText(AppLocal.getIntString("label.printnothing"));
        }
        else if (printMode == PRINT_RECEIPT_MODE) {
            m_jPrintState.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/print-accept-32.png")));
            m_jPrintState.setToolTipText(AppLocal.getIntString("label.printreceipt"));
        }
        else {
            m_jPrintState.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/print-information-32.png")));
            m_jPrintState.setToolTipText(AppLocal.getIntString("label.printredinvoice"));
        } 
    }

    private void m_jPrintStateActionPerformed(java.awt.event.ActionEvent evt) {
        // Cycles 0, 1, 2, then back to 0. A value above 2 set through setPrintMode also goes to 0,
        // and a negative one steps up by one.
        if (printMode < PRINT_INVOICE_MODE) {
            printMode++;
        } else {
            printMode = PRINT_NOTHING_MODE;
        }
        changePrintModeIcon();
        
    }

    private void m_jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {
        // The ticket panel acts first, while the list still holds the entered amounts; reset then
        // empties it. panelTicket is set only by init.
        panelTicket.executeQuickPayment();
        reset();
        // With m_dTotal now 0, this leaves OK disabled and re-reads the selected panel into the
        // list.
        printState();
    }

    private void m_jInputStateActionPerformed(java.awt.event.ActionEvent evt) {
        toggleInputState();
    }

    /**
     * Resets each panel addTabPayment created, those of the permissions the user holds. The label
     * and OK state are refreshed afterwards.
     */
    private void m_jClearPaymentsActionPerformed(java.awt.event.ActionEvent evt) {
        // Unlike reset, this keeps m_dTotal, so OK can come back on once amounts are entered
        // again.
        m_aQuickPaymentInfoList.reset();
        for (JQuickPaymentInterface jpayment : payments.values()) {
            jpayment.reset();
        }
        printState();
    }
    
    /**
     * createJPayment also appends a zero cash entry to the payment list. Through addTabPayment's
     * cache this happens once per JQuickPayment, giving the cash tab its slot.
     */
    public class JPaymentCashCreator implements JQuickPaymentCreator {
        public JQuickPaymentInterface createJPayment() {
            m_aQuickPaymentInfoList.add(new QuickPaymentInfo(0, "cash"));
            return new JQuickPaymentCash(JQuickPayment.this, dlSystem);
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
     * Unlike the cash creator, this adds no entry to the payment list when it builds its panel.
     */
    public class JPaymentListCreator implements JQuickPaymentCreator {
        public JQuickPaymentInterface createJPayment() {
            return new JQuickPaymentList(JQuickPayment.this, dlSystem);
        }        
        public String getKey() {
            return "payment.list";
        }  
        public String getLabelKey() {
            return "tab.list";
        }
        public String getIconKey() {
            return "/vn/melvivia/images/payment-list-22.png";
        }         
    }
    

}
