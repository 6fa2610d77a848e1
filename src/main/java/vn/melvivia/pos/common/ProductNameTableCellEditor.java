/*
 * Supplies the editing component for a product name cell. One JProductNameCell is built from the
 * given name, and the ticket view is registered as its product change listener, so changes reach
 * the view through that listener. Every edit request recolours and returns the same component and
 * ignores the value, row and column.
 */
package vn.melvivia.pos.common;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ProductNameTableCellEditor extends AbstractCellEditor
        implements TableCellEditor {

    JProductNameCell productNamePanel;

    public ProductNameTableCellEditor(JTicketView ticketViewer, String name) {
        productNamePanel = new JProductNameCell(name);
        productNamePanel.addProductChangeEventListener(ticketViewer);
    }

    @Override
    public Object getCellEditorValue() {
        return productNamePanel.getName();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (isSelected) {
            productNamePanel.setForeground(table.getSelectionForeground());
            productNamePanel.setBackground(table.getSelectionBackground());
        } else {
            productNamePanel.setForeground(table.getForeground());
            productNamePanel.setBackground(table.getBackground());
        }
        return productNamePanel;
    }

}
