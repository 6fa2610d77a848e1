/*
 * Builds one JEditableQuantityCell from the starting quantity and registers the ticket view on it
 * for quantity and focus events, so changes travel to the view through those listeners. The table
 * gets that same component back on each edit request, recoloured for the selection state. When
 * editing finishes, the table reads the value from the cell's current quantity.
 */
package vn.melvivia.pos.common;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * QuantityTableCellEditor is used to wrap JEditableQuantityCell component in a TableCellEditor
 */
public class QuantityTableCellEditor extends AbstractCellEditor
        implements TableCellEditor {

    JEditableQuantityCell m_quantityCellPanel;

    public QuantityTableCellEditor(JTicketView ticketView, int quantity) {
        m_quantityCellPanel = new JEditableQuantityCell(quantity);
        m_quantityCellPanel.addQuantityListener(ticketView);
        m_quantityCellPanel.addFocusGainedEventListener(ticketView);
    }

    @Override
    public Object getCellEditorValue() {
        return m_quantityCellPanel.getQuantity();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The value, row and column arguments are ignored; the cell shows whatever its own state
        // holds.
        if (isSelected) {
            m_quantityCellPanel.setForeground(table.getSelectionForeground());
            m_quantityCellPanel.setBackground(table.getSelectionBackground());
        } else {
            m_quantityCellPanel.setForeground(table.getForeground());
            m_quantityCellPanel.setBackground(table.getBackground());
        }
        return m_quantityCellPanel;
    }

}
