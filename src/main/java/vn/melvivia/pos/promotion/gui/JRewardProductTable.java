/*
 * Headerless table with 42-pixel rows and no vertical lines; column 0 uses RewardLabelCellRenderer
 * and column 1 uses RewardCheckCellRenderer, each built over the current model.
 */
package vn.melvivia.pos.promotion.gui;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class JRewardProductTable extends JTable {
/** Creates a new instance of JRewardProductTable */
    public JRewardProductTable() {

        setTableHeader(null);
        setRowMargin(0);
        setRowHeight(42);
        setShowVerticalLines(false);
    }

    /**
     * A new renderer is created on every call; columns other than 0 and 1 get null.
     */
    public TableCellRenderer getCellRenderer(int iRow, int iColumn) {
        if (iColumn == 1) {
            return new RewardCheckCellRenderer(getModel());
        } else if (iColumn == 0) {
            return new RewardLabelCellRenderer(getModel());
        } else {
            return null;
        }
    }

    public TableCellEditor getCellEditor(int row, int column) {
        return super.getCellEditor(row, column);
    }
}
