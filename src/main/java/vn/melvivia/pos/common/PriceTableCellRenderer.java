/*
 * Draws a price cell by reusing one JEditablePriceCell built from the given price text. Each call
 * only recolours it and sets a bold 14-point Tahoma font, so the price shown stays the
 * constructor's text whatever value the table passes.
 */
package vn.melvivia.pos.common;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class PriceTableCellRenderer implements TableCellRenderer {
    private JEditablePriceCell ticketLinePrice;
    
    public PriceTableCellRenderer( String priceString ) {
        ticketLinePrice = new JEditablePriceCell(priceString);
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (isSelected) {
            ticketLinePrice.setForeground(table.getSelectionForeground());
            ticketLinePrice.setBackground(table.getSelectionBackground());
        }
        else {
            ticketLinePrice.setForeground(table.getForeground());
            // Unselected cells take the panel background from the look and feel, not the table's
            // own background.
            ticketLinePrice.setBackground(UIManager.getColor("Panel.background"));
        }
        ticketLinePrice.setFont(new Font("Tahoma", Font.BOLD, 14));
        return ticketLinePrice;
    }
}
