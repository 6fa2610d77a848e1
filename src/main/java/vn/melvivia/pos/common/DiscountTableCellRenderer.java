/*
 * Paints discount cells in a ticket table with one reused JDiscountCell. Colours are reset on
 * every call, since the same component draws every cell. When a cell is selected, its icon is
 * refreshed from the ticket view's selected line.
 */
package vn.melvivia.pos.common;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class DiscountTableCellRenderer implements TableCellRenderer {
    private JDiscountCell ticketLineDiscount;
    private JTicketView ticketView;
    
    public DiscountTableCellRenderer(JTicketView ticketView, String discount) {
        // Requires a selected ticket line at construction to pick the initial mode.
        this.ticketLineDiscount = new JDiscountCell(discount, ticketView.getSelectedTicketLine().getDiscountMode());
        this.ticketView = ticketView;
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        if (isSelected) {
            this.ticketLineDiscount.setForeground(table.getSelectionForeground());
            this.ticketLineDiscount.setBackground(table.getSelectionBackground());
            this.ticketLineDiscount.refreshIcon(this.ticketView.getSelectedTicketLine().getDiscountMode());
        } else {
            this.ticketLineDiscount.setForeground(table.getForeground());
            // Unselected cells use the panel background instead of the table background, unlike
            // the editor.
            this.ticketLineDiscount.setBackground(UIManager.getColor("Panel.background"));
        }
   
        return this.ticketLineDiscount;
    }   
}
