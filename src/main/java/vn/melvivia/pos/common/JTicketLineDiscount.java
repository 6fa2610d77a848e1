/*
 * Modal dialog that sets a discount on one ticket line, either as a percentage or as an amount of
 * money, and returns the edited line. showMessage finds the enclosing Frame or Dialog, builds the
 * dialog and calls init. init fills the read-only labels, wires the two discount editors and
 * blocks in setVisible until the dialog is disposed. The combo box picks the mode and swaps the
 * shown editor; that handler and RecalculateDiscount write the mode and value into the working
 * line and refresh the subtotal through printTotals. OK hands back the working line; Cancel or
 * closing the window gives null.
 */
package vn.melvivia.pos.common;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import vn.melvivia.basic.BasicException;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.editor.JEditorCurrency;
import vn.melvivia.editor.JEditorDouble;
import vn.melvivia.editor.JEditorKeys;
import vn.melvivia.pos.forms.AppView;
import vn.melvivia.pos.ticket.TicketLineInfo;

public class JTicketLineDiscount extends JDialog {

    /**
     * Stays null unless OK is pressed; init returns whatever it holds once the modal dialog
     * closes.
     */
    private TicketLineInfo returnLine;
    /**
     * Working line built from the caller's line in init; every discount change is written here,
     * and OK returns this object.
     */
    private TicketLineInfo m_oLine;
    
    /**
     * Both flags must be true for printTotals to show a subtotal and enable OK. m_bunitsok is set
     * true in init and not changed here; m_bpriceok goes false whenever the line's sell price is
     * null or zero.
     */
    private boolean m_bunitsok;
    private boolean m_bpriceok;

    /**
     * Starts at 0, which equals DISCOUNT_PERCENT, so edits go to the percentage editor until the
     * combo box handler sets a mode.
     */
    private int discountMode;

    /**
     * These match the combo box indices: entry 0 is the percentage label and entry 1 the money
     * label.
     */
    private static final int DISCOUNT_PERCENT = 0;
    private static final int DISCOUNT_MONEY = 1;

    /**
     * One instance listens on both editors. It reads whichever editor matches discountMode, not
     * the one that fired.
     */
    private RecalculateDiscount recalculateDiscount;



    /** Creates new form JTicketLineDiscount */
    private JTicketLineDiscount(Frame parent, boolean modal) {
        // Constructors are private, so the dialog is only made through showMessage, which picks
        // the one that matches the owner window's type.
        super(parent, modal);
    }

    /** Creates new form JTicketLineDiscount */
    private JTicketLineDiscount(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Steps run in a fixed order. Components are built before anything is filled, the tax check
     * runs before the line is copied, listeners are wired before setVisible, and returnLine is
     * reset just before the blocking call. Because the dialog is modal, setVisible(true) returns
     * only after OK, Cancel or the window close disposes it, so the return value reflects that
     * choice.
     */
    private TicketLineInfo init(AppView app, TicketLineInfo oLine) throws BasicException {
        
        initComponents();

        jComboBox1.setModel(new DiscountTypeComboBoxModel());
        // Gano el focus al meu textbox     
        m_jPanelDiscount.requestFocus();

        // Copio el line
        if (oLine.getTaxInfo() == null) {
            // A line with no tax info is refused before the dialog is shown; the caller gets the
            // exception instead of a line.
            throw new BasicException(AppLocal.getIntString("message.cannotcalculatetaxes"));
        }

        m_oLine = new TicketLineInfo(oLine);

        m_bunitsok = true;
        m_bpriceok = true;

        m_jName.setText(m_oLine.getProperty("product.name"));
        m_jPrice.setText(oLine.printPrice());

        // Only the percentage editor gets a starting 0. The money editor stays empty until the
        // mode handler writes 0 into it.
        m_jDiscountPercent.setDoubleValue(0.0);
        
        // Recalcula el descuento cuando cambia el valor editado
        recalculateDiscount = new RecalculateDiscount();
        // Both editors report value changes through the "Edition" property, so a change in either
        // one recalculates.
        m_jDiscountPercent.addPropertyChangeListener("Edition", recalculateDiscount);
        m_jDiscountMoney.addPropertyChangeListener("Edition", recalculateDiscount);

        // Add the keyboard
        m_jDiscountPercent.addEditorKeys(m_jKeys);
        m_jDiscountMoney.addEditorKeys(m_jKeys);
        
       // Fills the subtotal and enables OK before the user changes anything, since both flags were
       // just set true.
       printTotals();

        // Pressing Enter triggers OK.
        getRootPane().setDefaultButton(m_jButtonOK);
        
        returnLine = null;

        setVisible(true);

        return returnLine;
    }

    /**
     * If either flag is false, the subtotal is cleared and OK is disabled, so OK can't return a
     * line whose sell price is null or zero after a discount change.
     */
    private void printTotals() {
        if (m_bunitsok && m_bpriceok) {
            m_jSubtotal.setText(m_oLine.printSubValue());
            m_jButtonOK.setEnabled(true);
        } else {
            m_jSubtotal.setText(null);
            m_jButtonOK.setEnabled(false);
        }
    }
 
    /**
     * Climbs the parent chain until it reaches a Frame or a Dialog. A null parent, or a chain that
     * ends without one, yields a new JFrame that is never shown, so the dialog still gets an
     * owner.
     */
    private static java.awt.Window getWindow(Component parent) {
        if (parent == null) {
            return new JFrame();
        } else if (parent instanceof java.awt.Frame || parent instanceof java.awt.Dialog) {
            return (java.awt.Window) parent;
        } else {
            return getWindow(parent.getParent());
        }
    }
    
    public static TicketLineInfo showMessage(Component parent, AppView app, TicketLineInfo oLine) throws BasicException {

        java.awt.Window window = getWindow(parent);

        JTicketLineDiscount myMsg;
        // getWindow returns only Frame or Dialog instances, so anything that is not a Frame here
        // is a Dialog.
        if (window instanceof Frame) { 
            myMsg = new JTicketLineDiscount((Frame) window, true);
        } else {
            myMsg = new JTicketLineDiscount((Dialog) window, true);
        }
        // Returns the edited line on OK and null on Cancel or window close.
        return myMsg.init(app, oLine);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel5 = new JPanel();
        jPanel2 = new JPanel();
        jLabel7 = new JLabel();
        m_jSubtotal = new JLabel();
        jLabel9 = new JLabel();
        jLabel1 = new JLabel();
        jLabel10 = new JLabel();
        m_jPrice = new JLabel();
        m_jPanelDiscount = new JPanel();
        m_jDiscountPercent = new JEditorDouble();
        m_jDiscountMoney = new JEditorCurrency();
        m_jName = new JLabel();
        jComboBox1 = new JComboBox<>();
        jPanel1 = new JPanel();
        m_jButtonOK = new JButton();
        m_jButtonCancel = new JButton();
        jPanel3 = new JPanel();
        jPanel4 = new JPanel();
        m_jKeys = new JEditorKeys();

        // Disposing on close leaves returnLine null, so closing the window acts like Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(AppLocal.getIntString("label.discountline")); // NOI18N
        jPanel5.setLayout(new java.awt.BorderLayout());

        // With a null layout, each child below is placed by its own setBounds call.
        jPanel2.setLayout(null);

        jLabel7.setText(AppLocal.getIntString("label.subtotalcash")); // NOI18N
        jPanel2.add(jLabel7);
        jLabel7.setBounds(10, 70, 90, 14);

        m_jSubtotal.setBackground(UIManager.getDefaults().getColor("TextField.disabledBackground"));
        m_jSubtotal.setHorizontalAlignment(SwingConstants.RIGHT);
        m_jSubtotal.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(UIManager.getDefaults().getColor("Button.darkShadow")), BorderFactory.createEmptyBorder(1, 4, 1, 4)));
        m_jSubtotal.setOpaque(true);
        m_jSubtotal.setPreferredSize(new java.awt.Dimension(150, 25));
        m_jSubtotal.setRequestFocusEnabled(false);
        jPanel2.add(m_jSubtotal);
        m_jSubtotal.setBounds(100, 70, 210, 25);

        jLabel9.setText(AppLocal.getIntString("label.item")); 
        jPanel2.add(jLabel9);
        jLabel9.setBounds(10, 10, 90, 14);

        jLabel1.setText(AppLocal.getIntString("label.price")); // NOI18N
        jPanel2.add(jLabel1);
        jLabel1.setBounds(10, 40, 90, 14);

        jLabel10.setText(AppLocal.getIntString("label.discount"));
        jPanel2.add(jLabel10);
        jLabel10.setBounds(10, 100, 80, 14);

        m_jPrice.setBackground(UIManager.getDefaults().getColor("TextField.disabledBackground"));
        m_jPrice.setHorizontalAlignment(SwingConstants.RIGHT);
        m_jPrice.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(UIManager.getDefaults().getColor("Button.darkShadow")), BorderFactory.createEmptyBorder(1, 4, 1, 4)));
        m_jPrice.setOpaque(true);
        m_jPrice.setPreferredSize(new java.awt.Dimension(150, 25));
        m_jPrice.setRequestFocusEnabled(false);
        jPanel2.add(m_jPrice);
        m_jPrice.setBounds(100, 40, 210, 25);

        m_jPanelDiscount.setMaximumSize(new java.awt.Dimension(120, 25));
        m_jPanelDiscount.setPreferredSize(new java.awt.Dimension(120, 25));
        // These card names must match the names jComboBox1ActionPerformed shows. The percentage
        // card is added first, so CardLayout shows it at the start.
        m_jPanelDiscount.setLayout(new java.awt.CardLayout());

        m_jDiscountPercent.setMaximumSize(new java.awt.Dimension(120, 25));
        m_jDiscountPercent.setMinimumSize(new java.awt.Dimension(120, 25));
        m_jDiscountPercent.setPreferredSize(new java.awt.Dimension(120, 25));
        m_jPanelDiscount.add(m_jDiscountPercent, "discountDouble");
        m_jPanelDiscount.add(m_jDiscountMoney, "discountCurrency");

        jPanel2.add(m_jPanelDiscount);
        m_jPanelDiscount.setBounds(100, 130, 240, 25);

        m_jName.setBackground(UIManager.getDefaults().getColor("TextField.disabledBackground"));
        m_jName.setHorizontalAlignment(SwingConstants.RIGHT);
        m_jName.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(UIManager.getDefaults().getColor("Button.darkShadow")), BorderFactory.createEmptyBorder(1, 4, 1, 4)));
        m_jName.setOpaque(true);
        m_jName.setPreferredSize(new java.awt.Dimension(150, 25));
        m_jName.setRequestFocusEnabled(false);
        jPanel2.add(m_jName);
        m_jName.setBounds(100, 10, 210, 25);

        // The combo box, like the two buttons, cannot take focus, so keyboard focus stays in the
        // discount editors.
        jComboBox1.setFocusable(false);
        jComboBox1.setMinimumSize(new java.awt.Dimension(56, 25));
        jComboBox1.setPreferredSize(new java.awt.Dimension(56, 25));
        jComboBox1.setRequestFocusEnabled(false);
        jComboBox1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBox1ActionPerformed(evt);
            }
        });
        jPanel2.add(jComboBox1);
        jComboBox1.setBounds(100, 100, 210, 25);

        jPanel5.add(jPanel2, java.awt.BorderLayout.CENTER);

        m_jButtonOK.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        m_jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vn/melvivia/images/accept-32.png"))); // NOI18N
        m_jButtonOK.setText(AppLocal.getIntString("Button.OK"));
        m_jButtonOK.setFocusPainted(false);
        m_jButtonOK.setFocusable(false);
        m_jButtonOK.setMargin(new java.awt.Insets(2, 8, 2, 8));
        m_jButtonOK.setMaximumSize(new java.awt.Dimension(107, 42));
        m_jButtonOK.setMinimumSize(new java.awt.Dimension(107, 42));
        m_jButtonOK.setPreferredSize(new java.awt.Dimension(107, 42));
        m_jButtonOK.setRequestFocusEnabled(false);
        m_jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jButtonOKActionPerformed(evt);
            }
        });
        jPanel1.add(m_jButtonOK);

        m_jButtonCancel.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        m_jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vn/melvivia/images/cancel-32.png"))); // NOI18N
        m_jButtonCancel.setText(AppLocal.getIntString("Button.Cancel")); // NOI18N
        m_jButtonCancel.setFocusPainted(false);
        m_jButtonCancel.setFocusable(false);
        m_jButtonCancel.setMargin(new java.awt.Insets(2, 8, 2, 8));
        m_jButtonCancel.setMaximumSize(new java.awt.Dimension(107, 42));
        m_jButtonCancel.setMinimumSize(new java.awt.Dimension(107, 42));
        m_jButtonCancel.setPreferredSize(new java.awt.Dimension(107, 42));
        m_jButtonCancel.setRequestFocusEnabled(false);
        m_jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jButtonCancelActionPerformed(evt);
            }
        });
        jPanel1.add(m_jButtonCancel);

        jPanel5.add(jPanel1, java.awt.BorderLayout.SOUTH);

        getContentPane().add(jPanel5, java.awt.BorderLayout.CENTER);

        jPanel3.setLayout(new java.awt.BorderLayout());

        jPanel4.setLayout(new BoxLayout(jPanel4, BoxLayout.Y_AXIS));
        jPanel4.add(m_jKeys);

        jPanel3.add(jPanel4, java.awt.BorderLayout.NORTH);

        getContentPane().add(jPanel3, java.awt.BorderLayout.EAST);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 556x275 dialog on the screen; on a 1920x1080 screen it is placed at x =
        // (1920 - 556) / 2 = 682, y = (1080 - 275) / 2 = 402.
        setBounds((screenSize.width-556)/2, (screenSize.height-275)/2, 556, 275);
    }// </editor-fold>//GEN-END:initComponents

    private void m_jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jButtonCancelActionPerformed
        // returnLine is left null, so init returns null.
        dispose();
    }//GEN-LAST:event_m_jButtonCancelActionPerformed

    private void m_jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jButtonOKActionPerformed
        // Set before dispose, since dispose lets the blocked setVisible in init return and read
        // this field.
        returnLine = m_oLine;
        dispose();
    }//GEN-LAST:event_m_jButtonOKActionPerformed

    private void jComboBox1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboBox1ActionPerformed
        // A mode switch swaps the visible editor and writes 0 into an empty editor. The line then
        // takes the mode and the value that editor shows, as an edit in it would give.
        CardLayout cl = (CardLayout)(m_jPanelDiscount.getLayout());
        Double dValue;
        Double dDiscountNet;
        Double dDiscount = Double.valueOf(0.0);

        // Any index other than 0, including -1 when nothing is selected, is treated as money.
        if (jComboBox1.getSelectedIndex() == DISCOUNT_PERCENT) {
            discountMode = DISCOUNT_PERCENT;
            cl.show(m_jPanelDiscount, "discountDouble");
            dDiscount = m_jDiscountPercent.getDoubleValue();
            if (dDiscount == null) {
                dDiscount = 0.0;
                m_jDiscountPercent.setDoubleValue(dDiscount);
            }
        } else {
            discountMode = DISCOUNT_MONEY;
            cl.show(m_jPanelDiscount, "discountCurrency");
            dDiscount = m_jDiscountMoney.getDoubleValue();
            if (dDiscount == null) {
                dDiscount = 0.0;
                m_jDiscountMoney.setDoubleValue(dDiscount);
            }
        }

        dValue = m_oLine.getPriceSell();
        // Null is tested first, so the zero comparison never unboxes a null. With no usable price,
        // the line is not changed and printTotals disables OK.
        if (dValue == null || dValue == 0) {
            m_bpriceok = false;
        } else {
            if (discountMode == DISCOUNT_PERCENT) {
                dDiscountNet = dValue * (100 - dDiscount)/100;
            }
            else {
                dDiscountNet = dValue - dDiscount;
            }
            // OK, ya tengo valores validados.
            m_oLine.setDiscountMode(discountMode);
            m_oLine.setDiscount(dDiscount);
            m_bpriceok = true;
        }
 
        // Pinto bien.
        printTotals();
    }//GEN-LAST:event_jComboBox1ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox<String> jComboBox1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel7;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JButton m_jButtonCancel;
    private JButton m_jButtonOK;
    private JEditorCurrency m_jDiscountMoney;
    private JEditorDouble m_jDiscountPercent;
    private JEditorKeys m_jKeys;
    private JLabel m_jName;
    private JPanel m_jPanelDiscount;
    private JLabel m_jPrice;
    private JLabel m_jSubtotal;
    // End of variables declaration//GEN-END:variables


     private class DiscountTypeComboBoxModel extends DefaultComboBoxModel {
        
        /**
         * Index 0 holds the percentage label and index 1 the money label, matching
         * DISCOUNT_PERCENT and DISCOUNT_MONEY.
         */
        private String[] types = new String[2];

        public DiscountTypeComboBoxModel() {
            super();
            types[0] = AppLocal.getIntString("label.ByPercentage");
            types[1] = AppLocal.getIntString("label.ByMoney");
        }
        
        /**
         * getSize and getElementAt serve this array, while the selected item is still kept by
         * DefaultComboBoxModel, which starts with none selected.
         */
        @Override
        public int getSize() {
            return types.length;
        }

        @Override
        public Object getElementAt(int index) {
            return types[index];
        }
    }

    /**
     * Handles every "Edition" change from either editor. It does what the combo handler does
     * except swap cards: an empty editor for the current mode is set to 0, and when the sell price
     * is usable, the mode and value go into the working line.
     */
    private class RecalculateDiscount implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent pce) {
             Double dValue;
             Double dDiscountNet;
             Double dDiscount = Double.valueOf(0.0);

             if (discountMode == DISCOUNT_PERCENT) {
                 dDiscount = m_jDiscountPercent.getDoubleValue();
                 if (dDiscount == null) {
                     dDiscount = 0.0;
                     // Writing 0 back makes the editor show the value the line is about to store.
                     m_jDiscountPercent.setDoubleValue(dDiscount);
                 }
                 
             } else {
                 dDiscount = m_jDiscountMoney.getDoubleValue();
                 if (dDiscount == null) {
                     dDiscount = 0.0;
                     m_jDiscountMoney.setDoubleValue(dDiscount);
                 }
             }
             
             dValue = m_oLine.getPriceSell();
             // Same rule as in the mode handler: with no usable price, the line is not changed and
             // OK is disabled.
             if (dValue == null || dValue == 0) {
                 m_bpriceok = false;
             } else {
                 m_oLine.setDiscountMode(discountMode);
                 m_oLine.setDiscount(dDiscount);
                 m_bpriceok = true;
             }
              
            // Pinto bien.
            printTotals();
        }
    }
}
