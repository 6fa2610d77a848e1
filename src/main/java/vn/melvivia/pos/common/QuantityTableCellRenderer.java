/*
 * Draws a quantity cell with a component fixed at construction: a JSimpleQuantityCell when the
 * simple view flag is set, otherwise a JEditableQuantityCell, both showing the constructor's
 * quantity. Each call reuses that component, recolours it and sets a bold 14-point Tahoma font.
 */
package vn.melvivia.pos.common;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * QuantityTableCellRenderer is used to wrap a JEditableQuantityCell or JSimpleQuantityCell component in a TableCellRenderer
 */
public class QuantityTableCellRenderer implements TableCellRenderer {

    /**
     * Typed as JPanel so either cell kind fits; only JPanel methods are called on it.
     */
    JPanel m_quantityCellPanel;

    public QuantityTableCellRenderer(int quantity, boolean simpleViewEnabled) {
        if (simpleViewEnabled) {
            m_quantityCellPanel = new JSimpleQuantityCell(quantity);
        } else {
            m_quantityCellPanel = new JEditableQuantityCell(quantity);
        }
    }

    @Override
    public Component getTableCellRendererComponent(JTable jtable, Object o, boolean isSelected, boolean hasFocus, int row, int column) {
        if (isSelected) {
            m_quantityCellPanel.setForeground(jtable.getSelectionForeground());
            m_quantityCellPanel.setBackground(jtable.getSelectionBackground());
        } else {
            m_quantityCellPanel.setForeground(jtable.getForeground());
            // Unselected cells take the look-and-feel panel background, not the table's.
            m_quantityCellPanel.setBackground(UIManager.getColor("Panel.background"));
        }
        m_quantityCellPanel.setFont(new Font("Tahoma", Font.BOLD, 14));
        return m_quantityCellPanel;
    }
}
