/*
 * Lets a ticket table edit a discount in place through one shared discount cell component. The
 * ticket view is wired in as both discount-change and focus-gained listener, so edits flow back to
 * it by events rather than through getCellEditorValue.
 */
package vn.melvivia.pos.common;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class DiscountTableCellEditor extends AbstractCellEditor implements TableCellEditor {
    private JEditableDiscountCell ticketLineDiscount;
    private JTicketView panelTicket;
    
    public DiscountTableCellEditor(JTicketView panelTicket, String discount) {   
        // Needs a selected ticket line at construction; the cell starts in that line's discount
        // mode.
        this.ticketLineDiscount = new JEditableDiscountCell(discount, panelTicket.getSelectedTicketLine().getDiscountMode());
        this.ticketLineDiscount.addDiscountChangeEventListener(panelTicket);
        this.ticketLineDiscount.addFocusGainedEventListener(panelTicket);   
        
        this.panelTicket = panelTicket;
    }
      
    @Override
    public Object getCellEditorValue(){
        // Returns the cell component's name rather than the typed discount text.
        return this.ticketLineDiscount.getName();
    }
      
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
            int column){
        if (isSelected) {
            this.ticketLineDiscount.setForeground(table.getSelectionForeground());
            this.ticketLineDiscount.setBackground(table.getSelectionBackground());
            // Only selected cells re-read the discount mode, so the icon follows the currently
            // selected ticket line.
            this.ticketLineDiscount.refreshIcon(panelTicket.getSelectedTicketLine().getDiscountMode());
        } else {
            this.ticketLineDiscount.setForeground(table.getForeground());
            this.ticketLineDiscount.setBackground(table.getBackground());
        }    
        
        // The same component instance is reused for every edited cell.
        return this.ticketLineDiscount;
    }
}
