/*
 * Supplies the editing component for a price cell in the ticket table. One JEditablePriceCell is
 * built from the given price text, and the ticket view is registered on it for price changes and
 * focus gains, so edits reach the view through those listeners rather than through the table. Each
 * edit request recolours that same component for the selection state and returns it.
 */
package vn.melvivia.pos.common;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class PriceTableCellEditor extends AbstractCellEditor
        implements TableCellEditor {
    
    private JEditablePriceCell ticketLinePrice;
    
    public PriceTableCellEditor( JTicketView ticketView, String priceString ) {
        ticketLinePrice = new JEditablePriceCell(priceString);
        ticketLinePrice.addPriceChangeEventListener(ticketView);
        ticketLinePrice.addFocusGainedEventListener(ticketView);
    }
    
    @Override
    public Object getCellEditorValue() {
        // The value handed back to the table when editing stops comes from the cell component's
        // getName().
        return ticketLinePrice.getName();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
         // The value, row and column arguments are ignored, so the cell keeps the constructor's
         // price text; only the selection state changes the colours.
         if (isSelected) {
            ticketLinePrice.setForeground(table.getSelectionForeground());
            ticketLinePrice.setBackground(table.getSelectionBackground());
        }
        else {
            ticketLinePrice.setForeground(table.getForeground());
            ticketLinePrice.setBackground(table.getBackground());
        }
        return ticketLinePrice;
    }
    
}
