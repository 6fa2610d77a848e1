package vn.melvivia.pos.common;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

import vn.melvivia.format.Formats;
import vn.melvivia.pos.bpartners.BPartnerInfoExt;
import vn.melvivia.pos.sales.TaxesLogic;

/**
 * Read-only tax cell: the tax rate as a percentage above an empty bottom strip.
 */
public class JSimpleTaxCell extends javax.swing.JPanel {
    
    
    /** Creates new form JSimpleTaxCell */
    public JSimpleTaxCell(String taxCategoryId, TaxesLogic taxesLogic, BPartnerInfoExt partner) {
        initComponents();

        // The rate is looked up by both tax category id and partner, then formatted with
        // Formats.PERCENT.
        jLabel1.setText(Formats.PERCENT.formatValue(taxesLogic.getTaxRate(taxCategoryId, partner)));
   
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();

        // A 2 px right inset keeps the right-aligned text off the cell edge.
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
        setMaximumSize(new java.awt.Dimension(80, 70));
        setMinimumSize(new java.awt.Dimension(80, 70));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(80, 70));
        setLayout(new java.awt.BorderLayout());

        jPanel1.setMinimumSize(new java.awt.Dimension(40, 38));
        jPanel1.setOpaque(false);
        jPanel1.setPreferredSize(new java.awt.Dimension(40, 38));
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 2));
        add(jPanel1, java.awt.BorderLayout.SOUTH);

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        add(jLabel1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>                        


    // Variables declaration - do not modify                     
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    // End of variables declaration                   
}
