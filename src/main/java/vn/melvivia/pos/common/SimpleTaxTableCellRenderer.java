/*
 * Draws a tax cell with one JSimpleTaxCell. It is built from a tax category id plus the ticket
 * view's tax logic and business partner info, all read once in the constructor. Each call
 * recolours that component for the selection state and returns it. No font is set here, unlike the
 * quantity, price and name renderers.
 */
package vn.melvivia.pos.common;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import vn.melvivia.pos.bpartners.BPartnerInfoExt;
import vn.melvivia.pos.sales.TaxesLogic;

/**
 * SimpleTaxTableCellRenderer is used to wrap JSimpleTaxCell component in a TableCellRenderer.
 */
public class SimpleTaxTableCellRenderer implements TableCellRenderer {

    private JPanel m_taxCellPanel;

    public SimpleTaxTableCellRenderer(JTicketView ticketViewer, String taxCategoryId) {
        TaxesLogic taxesLogic = ticketViewer.getTaxesLogic();
        BPartnerInfoExt bPartnerInfoExt = ticketViewer.getBPartnerInfoExt();
        m_taxCellPanel = new JSimpleTaxCell(taxCategoryId, taxesLogic, bPartnerInfoExt);
    }

    @Override
    public Component getTableCellRendererComponent(JTable jtable, Object o, boolean isSelected, boolean hasFocus, int row, int column) {
        if (isSelected) {
            m_taxCellPanel.setForeground(jtable.getSelectionForeground());
            m_taxCellPanel.setBackground(jtable.getSelectionBackground());
        } else {
            m_taxCellPanel.setForeground(jtable.getForeground());
            // Unselected cells take the look-and-feel panel background, not the table's.
            m_taxCellPanel.setBackground(UIManager.getColor("Panel.background"));
        }
        return m_taxCellPanel;
    }

}
