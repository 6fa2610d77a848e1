package vn.melvivia.pos.promotion.gui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import vn.melvivia.pos.promotion.RewardProduct;

/**
 * Shows whether a reward product row is chosen, as a check box. The row's RewardProduct is the
 * model's value in column 0.
 */
public class RewardCheckCellRenderer extends JCheckBox implements TableCellRenderer {

    private final TableModel m_model;

    public RewardCheckCellRenderer(TableModel model) {
        m_model = model;
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        RewardProduct product = (RewardProduct) m_model.getValueAt(table.convertRowIndexToModel(row), 0);
        setSelected(product.isChecked());
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return this;
    }
}
