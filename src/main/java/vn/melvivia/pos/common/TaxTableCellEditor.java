/*
 * Supplies the editing component for a tax cell. The constructor queries the tax categories
 * through the ticket view's sales data logic and wraps them in a combo box model. It then builds
 * one JEditableTaxCell from that model, the starting category id, the tax logic and the partner
 * info. The ticket view listens to the cell for tax changes and focus gains. Each edit request
 * recolours and returns the same cell, and the finished value is the cell's current tax category
 * id.
 */
package vn.melvivia.pos.common;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;

import org.openide.util.Exceptions;

import vn.melvivia.basic.BasicException;
import vn.melvivia.data.gui.ComboBoxValModel;
import vn.melvivia.data.loader.SentenceList;
import vn.melvivia.pos.bpartners.BPartnerInfoExt;
import vn.melvivia.pos.forms.DataLogicSales;
import vn.melvivia.pos.inventory.TaxCategoryInfo;
import vn.melvivia.pos.sales.TaxesLogic;

public class TaxTableCellEditor extends AbstractCellEditor
        implements TableCellEditor {

    JEditableTaxCell m_taxCellPanel;
    private List<TaxCategoryInfo> m_taxCategoryList;
    private ComboBoxValModel m_taxCategoriesModel;

    public TaxTableCellEditor(JTicketView ticketViewer, String taxCategoryId) {
        TaxesLogic taxesLogic = ticketViewer.getTaxesLogic();
        DataLogicSales dataLogicSales = ticketViewer.getDataLogicSales();
        BPartnerInfoExt bPartnerInfoExt = ticketViewer.getBPartnerInfoExt();
        SentenceList taxCategoriesList = dataLogicSales.getTaxCategoriesList();
        try {
            // Every editor instance built runs this data query. On BasicException the stack trace
            // is reported through Exceptions.printStackTrace and m_taxCategoryList stays null.
            // That null is still passed to ComboBoxValModel below.
            m_taxCategoryList = taxCategoriesList.list();
        } catch (BasicException ex) {
            Exceptions.printStackTrace(ex);
        }
        m_taxCategoriesModel = new ComboBoxValModel(m_taxCategoryList);
        m_taxCellPanel = new JEditableTaxCell(taxCategoryId, m_taxCategoriesModel, taxesLogic, bPartnerInfoExt);
        m_taxCellPanel.addTaxListener(ticketViewer);
        m_taxCellPanel.addFocusGainedEventListener(ticketViewer);
    }

    @Override
    public Object getCellEditorValue() {
        return m_taxCellPanel.getTaxCategoryId();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (isSelected) {
            m_taxCellPanel.setForeground(table.getSelectionForeground());
            m_taxCellPanel.setBackground(table.getSelectionBackground());
        } else {
            m_taxCellPanel.setForeground(table.getForeground());
            // Unselected cells use the look-and-feel panel background rather than the table
            // background used by the other editors.
            m_taxCellPanel.setBackground(UIManager.getColor("Panel.background"));
        }
        return m_taxCellPanel;
    }

}
