/*
 * Draws a product name cell by reusing one JProductNameCell built from the given name. Each call
 * recolours it for the selection state and sets a bold 14-point Tahoma font, so the table's value
 * argument never changes what is shown.
 */
package vn.melvivia.pos.common;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class ProductNameTableCellRenderer implements TableCellRenderer {

    JProductNameCell productNamePanel;

    public ProductNameTableCellRenderer(String name) {
        productNamePanel = new JProductNameCell(name);
    }

    @Override
    public Component getTableCellRendererComponent(JTable jtable, Object o, boolean isSelected, boolean hasFocus, int row, int column) {
        if (isSelected) {
            productNamePanel.setForeground(jtable.getSelectionForeground());
            productNamePanel.setBackground(jtable.getSelectionBackground());
        } else {
            productNamePanel.setForeground(jtable.getForeground());
            // Unselected cells use the look-and-feel panel background.
            productNamePanel.setBackground(UIManager.getColor("Panel.background"));
        }
        productNamePanel.setFont(new Font("Tahoma", Font.BOLD, 14));
        return productNamePanel;
    }

}
