/*
 * Draws a tax cell with one JTaxCell built in the constructor. Its inputs are the tax categories
 * loaded through the ticket view's sales data logic, a combo box model over them, the starting
 * category id, the tax logic and the partner info. Each render call only recolours that component
 * for the selection state and returns it, so the table's value argument does not change what is
 * shown.
 */
package vn.melvivia.pos.common;

import java.awt.Component;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import org.openide.util.Exceptions;

import vn.melvivia.basic.BasicException;
import vn.melvivia.data.gui.ComboBoxValModel;
import vn.melvivia.data.loader.SentenceList;
import vn.melvivia.pos.bpartners.BPartnerInfoExt;
import vn.melvivia.pos.forms.DataLogicSales;
import vn.melvivia.pos.inventory.TaxCategoryInfo;
import vn.melvivia.pos.sales.TaxesLogic;

/**
 * TaxTableCellRenderer is used to wrap JTaxCell component in a TableCellRenderer
 */
public class TaxTableCellRenderer implements TableCellRenderer {

    private JPanel m_taxCellPanel;
    private List<TaxCategoryInfo> m_taxCategoryList;
    private ComboBoxValModel m_taxCategoriesModel;

    public TaxTableCellRenderer(JTicketView ticketViewer, String taxCategoryId) {
        TaxesLogic taxesLogic = ticketViewer.getTaxesLogic();
        DataLogicSales dataLogicSales = ticketViewer.getDataLogicSales();
        BPartnerInfoExt bPartnerInfoExt = ticketViewer.getBPartnerInfoExt();
        SentenceList taxCategoriesList = dataLogicSales.getTaxCategoriesList();
        try {
            // Each renderer built runs this query. A BasicException is reported and leaves the
            // list null, and ComboBoxValModel then receives that null.
            m_taxCategoryList = taxCategoriesList.list();
        } catch (BasicException ex) {
            Exceptions.printStackTrace(ex);
        }
        m_taxCategoriesModel = new ComboBoxValModel(m_taxCategoryList);
        m_taxCellPanel = new JTaxCell(taxCategoryId, m_taxCategoriesModel, taxesLogic, bPartnerInfoExt);
    }

    @Override
    public Component getTableCellRendererComponent(JTable jtable, Object o, boolean isSelected, boolean hasFocus, int row, int column) {
        if (isSelected) {
            m_taxCellPanel.setForeground(jtable.getSelectionForeground());
            m_taxCellPanel.setBackground(jtable.getSelectionBackground());
        } else {
            m_taxCellPanel.setForeground(jtable.getForeground());
            // Unselected cells use the look-and-feel panel background.
            m_taxCellPanel.setBackground(UIManager.getColor("Panel.background"));
        }
        return m_taxCellPanel;
    }

}
