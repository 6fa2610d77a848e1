package vn.melvivia.pos.promotion.gui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import vn.melvivia.pos.promotion.RewardProduct;
import vn.melvivia.pos.util.ThumbNailBuilder;

/**
 * Shows the product of a reward product row: its thumbnail and its name. The row's RewardProduct
 * is the model's value in column 0.
 */
public class RewardLabelCellRenderer extends DefaultTableCellRenderer {

    private final TableModel m_model;
    private final ThumbNailBuilder m_thumbNails = new ThumbNailBuilder(32, 32, null);

    public RewardLabelCellRenderer(TableModel model) {
        m_model = model;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        RewardProduct product = (RewardProduct) m_model.getValueAt(table.convertRowIndexToModel(row), 0);
        super.getTableCellRendererComponent(table, product.getProductName(), isSelected, hasFocus, row, column);
        setIcon(new ImageIcon(m_thumbNails.getThumbNail(product.getImage())));
        return this;
    }
}
