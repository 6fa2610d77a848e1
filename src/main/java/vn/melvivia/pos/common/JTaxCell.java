/*
 * Tax cell that lets the user pick a tax category in a combo box backed by a ComboBoxValModel and
 * reports what happens to it. Choosing an entry raises an action event, which fires a
 * TaxChangeEvent carrying the selected key to every registered TaxChangeEventListener. When the
 * combo box gains keyboard focus, the cell fires a FocusGainedEvent whose source is the combo box.
 * The two kinds of listener live in separate lists, each with its own add, remove and fire
 * methods.
 */
package vn.melvivia.pos.common;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;

import vn.melvivia.data.gui.ComboBoxValModel;
import vn.melvivia.format.Formats;
import vn.melvivia.pos.bpartners.BPartnerInfoExt;
import vn.melvivia.pos.sales.TaxesLogic;

/**
 * Tax cell with a tax category combo box under a percentage label. The label shows the rate of the
 * tax category given at construction.
 */
public class JTaxCell extends javax.swing.JPanel {

    /**
     * Holds TaxChangeEventListener entries added by addTaxListener and walked by
     * fireTaxChangeEvent.
     */
    private EventListenerList taxEventListeners = new EventListenerList();
    /**
     * Kept apart from the tax list so each fire method walks only its own listeners.
     */
    private EventListenerList focusGainedEventListeners = new EventListenerList();
    
    /** Creates new form JTaxCell */
    public JTaxCell(String taxCategoryId, ComboBoxValModel taxValModel, TaxesLogic taxesLogic, BPartnerInfoExt partner) {
        initComponents();

        // The key is selected on the passed-in model before it is installed, so the combo box
        // opens on taxCategoryId. The caller's model object itself is changed.
        taxValModel.setSelectedKey(taxCategoryId);
        jComboBox1.setModel(taxValModel);
        // The label is filled once, from taxCategoryId and the partner.
        jLabel1.setText(Formats.PERCENT.formatValue(taxesLogic.getTaxRate(taxCategoryId, partner)));
        // Each time the combo box gains focus, focus listeners get a FocusGainedEvent built with
        // the combo box as its source.
        jComboBox1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                fireFocusGainedEvent(new FocusGainedEvent(jComboBox1));
            }
        });
    }

    public void addTaxListener(TaxChangeEventListener l) {
        taxEventListeners.add(TaxChangeEventListener.class, l);
    }

    public void removeTaxListener(TaxChangeEventListener l) {
        taxEventListeners.remove(TaxChangeEventListener.class, l);
    }

    protected void fireTaxChangeEvent(TaxChangeEvent evt) {
        Object[] listeners = taxEventListeners.getListenerList();
        // Listener pairs are class then instance, so the loop steps by two and calls only entries
        // registered under TaxChangeEventListener.class.
        for (int i = 0; i < listeners.length; i += 2) {
            if (listeners[i] == TaxChangeEventListener.class) {
                ((TaxChangeEventListener) listeners[i + 1]).taxChangeEventOccurred(evt);
            }
        }
    }

    public void addFocusGainedEventListener(FocusGainedEventListener l) {
        focusGainedEventListeners.add(FocusGainedEventListener.class, l);
    }

    public void removeFocusGainedEventListener(FocusGainedEventListener l) {
        focusGainedEventListeners.remove(FocusGainedEventListener.class, l);
    }

    protected void fireFocusGainedEvent(FocusGainedEvent evt) {
        Object[] listeners = focusGainedEventListeners.getListenerList();
        // Same pair walk as the tax loop, filtered on FocusGainedEventListener.class.
        for (int i = 0; i < listeners.length; i += 2) {
            if (listeners[i] == FocusGainedEventListener.class) {
                ((FocusGainedEventListener) listeners[i + 1]).focusGainedEventOccurred(evt);
            }
        }
    }

    /**
     * Reads the key, not the shown text, from the installed ComboBoxValModel. The cast holds
     * because the constructor is the only place a model is set.
     */
    public String getTaxCategoryId() {
        return (String) ((ComboBoxValModel) jComboBox1.getModel()).getSelectedKey();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jComboBox1 = new javax.swing.JComboBox<>();
        jLabel1 = new javax.swing.JLabel();

        // Two pixels of empty right border keep the label and the combo box off the cell's right
        // edge.
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
        setMaximumSize(new java.awt.Dimension(80, 70));
        setMinimumSize(new java.awt.Dimension(80, 70));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(80, 70));
        setLayout(new java.awt.BorderLayout());

        jPanel1.setMinimumSize(new java.awt.Dimension(40, 38));
        jPanel1.setOpaque(false);
        jPanel1.setPreferredSize(new java.awt.Dimension(40, 38));
        // FlowLayout.RIGHT with no horizontal gap pushes the combo box to the right edge of the
        // bottom panel.
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 2));

        jComboBox1.setMinimumSize(new java.awt.Dimension(76, 34));
        jComboBox1.setPreferredSize(new java.awt.Dimension(76, 34));
        jComboBox1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBox1ActionPerformed(evt);
            }
        });
        jPanel1.add(jComboBox1);

        add(jPanel1, java.awt.BorderLayout.SOUTH);

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        add(jLabel1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>                        

    private void jComboBox1ActionPerformed(java.awt.event.ActionEvent evt) {                                           
        // Runs on each action event from the combo box, so listeners receive the key selected at
        // that moment, e.g. the id of the newly chosen category.
        fireTaxChangeEvent(new TaxChangeEvent(this, getTaxCategoryId()));
    }                                          


    // Variables declaration - do not modify                     
    private javax.swing.JComboBox<String> jComboBox1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    // End of variables declaration                   
}
