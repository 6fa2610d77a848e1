/*
 * Shows a stock movement's lines in a single-selection table whose rows come from m_lines through
 * LinesModel. Each call makes a new renderer or editor for a cell, most of them built from the
 * cell's formatted text and the JTicketView. Edited values go to the view, not to the model, whose
 * setValueAt ignores them. Each method that adds, replaces, removes or clears lines first cancels
 * any edit in progress, then tells the table exactly which rows changed.
 */
package vn.melvivia.pos.inventory;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import vn.melvivia.beans.AppLocal;
import vn.melvivia.format.Formats;
import vn.melvivia.pos.common.DiscountTableCellEditor;
import vn.melvivia.pos.common.DiscountTableCellRenderer;
import vn.melvivia.pos.common.JTicketView;
import vn.melvivia.pos.common.PriceTableCellEditor;
import vn.melvivia.pos.common.PriceTableCellRenderer;
import vn.melvivia.pos.common.ProductNameTableCellRenderer;
import vn.melvivia.pos.common.QuantityTableCellEditor;
import vn.melvivia.pos.common.QuantityTableCellRenderer;
import vn.melvivia.pos.common.SimpleTaxTableCellRenderer;
import vn.melvivia.pos.common.TaxTableCellEditor;
import vn.melvivia.pos.ticket.TicketLineInfo;

/**
 * The lines of a stock movement: product, buy price, sell price, units, discount, tax and value.
 * Prices, units, discount and tax are edited in their cells, whose changes go to the view; each
 * line is painted with the cells of its own values.
 */
public class JInventoryLines extends JPanel {

    /**
     * Message keys of the seven column headers; each key's index is the column number the model,
     * renderers and editors switch on.
     */
    private static final String[] COLUMNS = {"label.prodname", "label.prodpricebuy", "label.prodpricesell",
        "label.units", "label.discount", "label.tax", "label.value"};

    private final JTicketView m_view;
    /**
     * The only store of rows; table row i is element i.
     */
    private final List<TicketLineInfo> m_lines = new ArrayList<TicketLineInfo>();
    private final LinesModel m_model = new LinesModel();
    private final JTable m_table;

    public JInventoryLines(JTicketView view) {
        m_view = view;
        m_table = new JTable(m_model) {
            @Override
            public TableCellRenderer getCellRenderer(int row, int column) {
                TicketLineInfo line = m_lines.get(row);
                // Most renderers get the model's formatted text, not the raw number.
                String value = (String) m_model.getValueAt(row, column);
                switch (column) {
                    case 0:
                        return new ProductNameTableCellRenderer(value);
                    case 1:
                    case 2:
                        return new PriceTableCellRenderer(value);
                    case 3:
                        // The cast drops the fraction, so 2.5 units hand 2 to the renderer.
                        return new QuantityTableCellRenderer((int) line.getMultiply(), true);
                    case 4:
                        // The discount cell shows the mode of the selected line, so it needs one.
                        return getSelectedRow() < 0 ? super.getCellRenderer(row, column) : new DiscountTableCellRenderer(m_view, value);
                    case 5:
                        return new SimpleTaxTableCellRenderer(m_view, line.getTaxCategoryId());
                    default:
                        // Column 6, the line value, uses the table's default renderer.
                        return super.getCellRenderer(row, column);
                }
            }

            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                String value = (String) m_model.getValueAt(row, column);
                switch (column) {
                    case 1:
                    case 2:
                        return new PriceTableCellEditor(m_view, value);
                    case 3:
                        // As with the renderer, the unit count is cut to an int: 3.7 becomes 3.
                        return new QuantityTableCellEditor(m_view, (int) m_lines.get(row).getMultiply());
                    case 5:
                        return new TaxTableCellEditor(m_view, value);
                    default:
                        // Only column 4, the discount, reaches here, since isCellEditable allows
                        // just 1 to 5 and the cases above take 1, 2, 3 and 5.
                        return new DiscountTableCellEditor(m_view, value);
                }
            }

            /**
             * The cell's line is selected before its editor is made: the view applies the edit to
             * the selected line and column.
             */
            @Override
            public boolean editCellAt(int row, int column, EventObject e) {
                changeSelection(row, column, false, false);
                return super.editCellAt(row, column, e);
            }
        };
        m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_table.setRowHeight(70);
        // Columns stay in place because the renderers and editors switch on the column index
        // JTable passes, which matches the model index only while the order is fixed.
        m_table.getTableHeader().setReorderingAllowed(false);
        m_table.getColumnModel().getColumn(0).setPreferredWidth(200);
        setLayout(new BorderLayout());
        add(new JScrollPane(m_table), BorderLayout.CENTER);
    }

    public JTable getTable() {
        return m_table;
    }

    public void addListSelectionListener(ListSelectionListener l) {
        m_table.getSelectionModel().addListSelectionListener(l);
    }

    public void clear() {
        stopEditing();
        m_lines.clear();
        // A full data change makes the table reread every row and drops the selection.
        m_model.fireTableDataChanged();
    }

    public int getCount() {
        return m_lines.size();
    }

    /**
     * Adds the line at the end and selects it.
     */
    public void addLine(TicketLineInfo line) {
        stopEditing();
        m_lines.add(line);
        // Announcing just the new last row leaves the other rows unchanged for the table.
        m_model.fireTableRowsInserted(m_lines.size() - 1, m_lines.size() - 1);
        // Selecting the new row also scrolls it into view.
        setSelectedIndex(m_lines.size() - 1);
    }

    /**
     * Replaces the line and ends an edit in progress, whose value came to the view as an event.
     */
    public void setLine(int index, TicketLineInfo line) {
        stopEditing();
        m_lines.set(index, line);
        // Only that row is redrawn; the number of rows stays the same.
        m_model.fireTableRowsUpdated(index, index);
    }

    public TicketLineInfo getLine(int index) {
        return m_lines.get(index);
    }

    /**
     * A copy of the lines in table order.
     */
    public List<TicketLineInfo> getLines() {
        // Changes to the returned list never reach the table.
        return new ArrayList<TicketLineInfo>(m_lines);
    }

    public void removeTicketLine(int index) {
        stopEditing();
        // Clearing first means selection listeners see an empty selection rather than one shifted
        // onto the next row.
        m_table.clearSelection();
        m_lines.remove(index);
        m_model.fireTableRowsDeleted(index, index);
    }

    public int getSelectedIndex() {
        // Returns -1 when no row is selected.
        return m_table.getSelectedRow();
    }

    public void setSelectedIndex(int index) {
        // index must be between 0 and getCount() - 1; JTable throws IllegalArgumentException for
        // any other value.
        m_table.setRowSelectionInterval(index, index);
        m_table.scrollRectToVisible(m_table.getCellRect(index, 0, true));
    }

    public int getSelectedColumn() {
        return m_table.getSelectedColumn();
    }

    public void goUp() {
        int i = getSelectedIndex();
        // With no selection, i is -1 and nothing moves; on the first row it stays put.
        if (i > 0) {
            setSelectedIndex(i - 1);
        }
    }

    public void goDown() {
        int i = getSelectedIndex();
        // With no selection, -1 is below the last index, so goDown selects row 0; on an empty
        // table the last index is also -1, and nothing happens.
        if (i < m_lines.size() - 1) {
            setSelectedIndex(i + 1);
        }
    }

    private void stopEditing() {
        if (m_table.isEditing()) {
            // Cancelling, unlike stopping, drops the editor's value, so nothing reaches
            // setValueAt.
            m_table.getCellEditor().cancelCellEditing();
        }
    }

    private class LinesModel extends AbstractTableModel {

        @Override
        public int getRowCount() {
            return m_lines.size();
        }

        @Override
        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName(int column) {
            return AppLocal.getIntString(COLUMNS[column]);
        }

        @Override
        public Object getValueAt(int row, int column) {
            TicketLineInfo line = m_lines.get(row);
            switch (column) {
                case 0:
                    return line.getProductName();
                case 1:
                    return Formats.CURRENCY.formatValue(line.getPriceBuy());
                case 2:
                    return Formats.CURRENCY.formatValue(line.getPriceSell());
                case 3:
                    // Units and discount are shown as plain decimals; only the two prices use the
                    // currency format.
                    return Formats.DOUBLE.formatValue(line.getMultiply());
                case 4:
                    return Formats.DOUBLE.formatValue(line.getDiscount());
                case 5:
                    // The tax column holds the raw category id, which is also the text the tax
                    // editor gets.
                    return line.getTaxCategoryId();
                default:
                    return line.printSubValue();
            }
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Name (0) and value (6) are read-only, so only columns 1 to 5 ever get an editor.
            return column >= 1 && column <= 5;
        }

        /**
         * The cells hand their values to the view as events; the value of the editor is not one.
         */
        @Override
        public void setValueAt(Object value, int row, int column) {
        }
    }
}
