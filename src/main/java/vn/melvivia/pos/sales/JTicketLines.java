/*
 * Shows a ticket's lines in a JTable whose columns are read from an XML string, and, when built as
 * editable, lets the selected line be edited in place. The caller changes the lines through
 * clearTicketLines, addTicketLine, insertTicketLine, setTicketLine and removeTicketLine, which
 * keep a parallel list of per-row renderer arrays in step, and each of them first cancels any
 * edit. Renderers are built lazily per cell and cached, and a null entry means build again. A
 * selection change runs resizeRows, which makes the selected row taller, drops every cached
 * renderer and repaints, so the selected row switches to the pos/common cell renderers. Editors
 * are made new for each edit and report to the JTicketView set by setPanelTicket.
 */
package vn.melvivia.pos.sales;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import vn.melvivia.beans.AppLocal;
import vn.melvivia.format.Formats;
import vn.melvivia.pos.common.DiscountChangeEvent;
import vn.melvivia.pos.common.DiscountTableCellEditor;
import vn.melvivia.pos.common.DiscountTableCellRenderer;
import vn.melvivia.pos.common.JTicketView;
import vn.melvivia.pos.common.PriceTableCellEditor;
import vn.melvivia.pos.common.PriceTableCellRenderer;
import vn.melvivia.pos.common.ProductNameTableCellEditor;
import vn.melvivia.pos.common.ProductNameTableCellRenderer;
import vn.melvivia.pos.common.QuantityTableCellEditor;
import vn.melvivia.pos.common.QuantityTableCellRenderer;
import vn.melvivia.pos.common.TaxTableCellEditor;
import vn.melvivia.pos.common.TaxTableCellRenderer;
import vn.melvivia.pos.forms.DataLogicSales;
import vn.melvivia.pos.ticket.TicketLineInfo;

/**
 * The lines of a ticket as a table. The columns come from the "Ticket.Line" resource: each
 * &lt;column kind="name|price|quantity|discount|tax|value" title="key" width="pixels"/&gt;. When
 * editable, the selected row is drawn taller with the pos/common cells, and its cells can be edited;
 * their changes go straight to the ticket view, which then sets the line again.
 */
public class JTicketLines extends JPanel {

    /**
     * Also the row height used to work out how many rows a page step moves.
     */
    private static final int ROW_HEIGHT = 36;
    private static final int SELECTED_ROW_HEIGHT = 70;

    private final boolean m_bEditable;
    private final List<String> m_aKinds = new ArrayList<String>();
    /**
     * Kept parallel to m_aRenderers: the same size, with the same index for the same line.
     */
    private final List<TicketLineInfo> m_aLines = new ArrayList<TicketLineInfo>();
    /**
     * One array per row, one renderer per column; a null row entry or null slot is built again on
     * the next paint.
     */
    private final List<TableCellRenderer[]> m_aRenderers = new ArrayList<TableCellRenderer[]>();
    private final TicketLinesModel m_model = new TicketLinesModel();
    private final JTable m_jTable;
    /**
     * Null until setPanelTicket; while null no row counts as a cell view, so no cell is editable
     * and only plain renderers are used.
     */
    private JTicketView m_view;

    /**
     * editable: the selected line's cells can be edited (the sales screen); otherwise the lines
     * are only shown.
     */
    public JTicketLines(String ticketLineXml, DataLogicSales dlSales, boolean editable) {
        m_bEditable = editable;
        List<String> titles = new ArrayList<String>();
        List<Integer> widths = new ArrayList<Integer>();
        try {
            // A parse error, or a width that is missing or not a number, ends in the
            // IllegalArgumentException below.
            NodeList columns = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(ticketLineXml))).getElementsByTagName("column");
            for (int i = 0; i < columns.getLength(); i++) {
                Element column = (Element) columns.item(i);
                m_aKinds.add(column.getAttribute("kind"));
                titles.add(AppLocal.getIntString(column.getAttribute("title")));
                widths.add(Integer.valueOf(column.getAttribute("width")));
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Ticket.Line", e);
        }

        // Renderer and editor are chosen per cell by this panel instead of per column class.
        m_jTable = new JTable(m_model) {
            @Override
            public TableCellRenderer getCellRenderer(int row, int column) {
                return getRenderer(row, column);
            }

            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                return getEditor(row, column);
            }

            /**
             * The focus before the first of a run of edits, so that the code field gets it back.
             */
            private Component m_focusBeforeEdit;

            @Override
            public boolean editCellAt(int row, int column, EventObject e) {
                // The focus owner is read before super.editCellAt, because that call can end the
                // current edit, and its removeEditor clears m_focusBeforeEdit; during a run of
                // edits the earlier value is carried over and put back below.
                Component focus = isEditing() ? m_focusBeforeEdit
                        : KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
                boolean editing = super.editCellAt(row, column, e);
                // Stored only when the edit really started, so a refused edit leaves the earlier
                // value alone.
                if (editing) {
                    m_focusBeforeEdit = focus;
                }
                return editing;
            }

            @Override
            public void removeEditor() {
                // Runs when any edit ends, whether stopped or cancelled; focus returns to its
                // earlier owner and the field is cleared so the next edit records afresh.
                super.removeEditor();
                if (m_focusBeforeEdit != null) {
                    m_focusBeforeEdit.requestFocusInWindow();
                    m_focusBeforeEdit = null;
                }
            }
        };
        m_jTable.setName("m_jTableLines");
        // The table never takes keyboard focus, so typing stays with the other fields of the
        // screen.
        m_jTable.setFocusable(false);
        m_jTable.setRowHeight(ROW_HEIGHT);
        m_jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_jTable.getTableHeader().setReorderingAllowed(false);
        // Titles and widths follow the order of the column elements, which is also the model's
        // column index.
        for (int i = 0; i < widths.size(); i++) {
            m_jTable.getColumnModel().getColumn(i).setHeaderValue(titles.get(i));
            m_jTable.getColumnModel().getColumn(i).setPreferredWidth(widths.get(i));
        }
        // Another row selected: the rows are drawn again for the new selection.
        m_jTable.getSelectionModel().addListSelectionListener(e -> {
            // Events still marked as adjusting are skipped, so the rows are redrawn once the
            // selection settles.
            if (!e.getValueIsAdjusting()) {
                resizeRows();
            }
        });

        setLayout(new BorderLayout());
        JScrollPane scroll = new JScrollPane(m_jTable);
        scroll.getViewport().setBackground(Color.WHITE);
        add(scroll, BorderLayout.CENTER);
    }

    /**
     * The view that gets the cells' events and gives them the selected line, taxes and data.
     */
    public void setPanelTicket(JTicketView view) {
        m_view = view;
    }

    public void addListSelectionListener(ListSelectionListener l) {
        m_jTable.getSelectionModel().addListSelectionListener(l);
    }

    public void clearTicketLines() {
        stopEditing();
        m_aLines.clear();
        m_aRenderers.clear();
        m_model.fireTableDataChanged();
    }

    /**
     * The new line is added at the end and selected.
     */
    public void addTicketLine(TicketLineInfo line) {
        insertTicketLine(m_aLines.size(), line);
    }

    public void insertTicketLine(int index, TicketLineInfo line) {
        stopEditing();
        m_aLines.add(index, line);
        // A null slot keeps the renderer list aligned; its cells are built on the first paint.
        m_aRenderers.add(index, null);
        m_model.fireTableRowsInserted(index, index);
        // A new selection fires the listener above, which redraws the rows through resizeRows.
        setSelectedIndex(index);
    }

    /**
     * The line's cells are built again, which also ends an edit of them.
     */
    public void setTicketLine(int index, TicketLineInfo line) {
        stopEditing();
        m_aLines.set(index, line);
        m_aRenderers.set(index, null);
        // Clearing the cached renderers makes the row show the new line's values.
        m_model.fireTableRowsUpdated(index, index);
    }

    /**
     * The line at the same place, or else the one before, becomes selected.
     */
    public void removeTicketLine(int index) {
        stopEditing();
        m_aLines.remove(index);
        m_aRenderers.remove(index);
        m_model.fireTableRowsDeleted(index, index);
        // With lines A, B, C, removing C (index 2) leaves two lines and selects B (index 1);
        // removing the only line selects nothing.
        if (index < m_aLines.size()) {
            setSelectedIndex(index);
        } else if (index > 0) {
            setSelectedIndex(index - 1);
        }
    }

    /**
     * -1 when no line is selected.
     */
    public int getSelectedIndex() {
        // SINGLE_SELECTION allows one selected row at most, so the minimum index is that row.
        return m_jTable.getSelectionModel().getMinSelectionIndex();
    }

    public void setSelectedIndex(int index) {
        m_jTable.getSelectionModel().setSelectionInterval(index, index);
        m_jTable.scrollRectToVisible(m_jTable.getCellRect(index, 0, true));
    }

    public void selectionUp() {
        moveSelection(-1);
    }

    public void selectionDown() {
        moveSelection(1);
    }

    public void nextPageUp() {
        // The step is the visible height divided by 36, at least 1: a 300-pixel view gives 300 /
        // 36 = 8 rows.
        moveSelection(-Math.max(1, m_jTable.getVisibleRect().height / ROW_HEIGHT));
    }

    public void nextPageDown() {
        moveSelection(Math.max(1, m_jTable.getVisibleRect().height / ROW_HEIGHT));
    }

    /**
     * With no selection, down selects the first line and up the last.
     */
    private void moveSelection(int step) {
        if (!m_aLines.isEmpty()) {
            int i = getSelectedIndex();
            // Clamped to the list: with 5 lines and index 3 selected, a step of 8 gives min(4, 11)
            // = 4 and a step of -8 gives max(0, -5) = 0.
            i = i < 0 ? (step > 0 ? 0 : m_aLines.size() - 1) : Math.max(0, Math.min(m_aLines.size() - 1, i + step));
            setSelectedIndex(i);
        }
    }

    /**
     * The selected row is drawn taller, with its editable cells; the cells of every row are built
     * again, as some show the selected line's state.
     */
    public void resizeRows() {
        int selected = getSelectedIndex();
        // An edit in a row other than the selected one is cancelled; an edit in the selected row
        // is kept.
        if (m_jTable.isEditing() && m_jTable.getEditingRow() != selected) {
            stopEditing();
        }
        for (int i = 0; i < m_aLines.size(); i++) {
            // Every row's renderers are dropped, not just the old and new selected rows.
            m_aRenderers.set(i, null);
            int height = m_bEditable && i == selected ? SELECTED_ROW_HEIGHT : ROW_HEIGHT;
            // A height is set only when it differs from the row's current one.
            if (m_jTable.getRowHeight(i) != height) {
                m_jTable.setRowHeight(i, height);
            }
        }
        m_jTable.repaint();
    }

    private void stopEditing() {
        if (m_jTable.isEditing()) {
            // Cancelled rather than stopped, so the value in the editor is discarded; the cells
            // have already sent their changes to the view.
            m_jTable.getCellEditor().cancelCellEditing();
        }
    }

    private boolean isCellView(int row) {
        // A row is a cell view only when the table is editable, a view is set and the row is the
        // selected one.
        return m_bEditable && m_view != null && row == getSelectedIndex();
    }

    private TableCellRenderer getRenderer(int row, int column) {
        TableCellRenderer[] renderers = m_aRenderers.get(row);
        if (renderers == null) {
            renderers = new TableCellRenderer[m_aKinds.size()];
            m_aRenderers.set(row, renderers);
        }
        if (renderers[column] == null) {
            // Whether the row is a cell view is fixed when its renderer is built; resizeRows
            // clears the cache on each selection change, so it is rebuilt for the new state.
            renderers[column] = createRenderer(m_aLines.get(row), m_aKinds.get(column), isCellView(row));
        }
        return renderers[column];
    }

    private TableCellRenderer createRenderer(TicketLineInfo line, String kind, boolean cellView) {
        if (cellView) {
            switch (kind) {
                case "name":
                    return new ProductNameTableCellRenderer(line.getProductName());
                case "price":
                    return new PriceTableCellRenderer(printValue(line.getPriceSell()));
                case "quantity":
                    return new QuantityTableCellRenderer((int) line.getMultiply(), false);
                case "discount":
                    return new DiscountTableCellRenderer(m_view, printValue(line.getDiscount()));
                case "tax":
                    return new TaxTableCellRenderer(m_view, line.getTaxCategoryId());
            }
        }
        // Rows that are not a cell view, and the value column, get a plain renderer: names left,
        // other kinds right, and top-aligned so the text sits at the top of the taller selected
        // row.
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment("name".equals(kind) ? DefaultTableCellRenderer.LEFT : DefaultTableCellRenderer.RIGHT);
        renderer.setVerticalAlignment(DefaultTableCellRenderer.TOP);
        return renderer;
    }

    /**
     * A new editor for each edit, holding the line's current values; it is only asked for editable
     * cells, which never include the value column.
     */
    private TableCellEditor getEditor(int row, int column) {
        TicketLineInfo line = m_aLines.get(row);
        switch (m_aKinds.get(column)) {
            case "name":
                return new ProductNameTableCellEditor(m_view, line.getProductName());
            case "price":
                return new PriceTableCellEditor(m_view, printValue(line.getPriceSell()));
            case "quantity":
                return new QuantityTableCellEditor(m_view, (int) line.getMultiply());
            case "discount":
                return new DiscountTableCellEditor(m_view, printValue(line.getDiscount()));
            default:
                return new TaxTableCellEditor(m_view, line.getTaxCategoryId());
        }
    }

    /**
     * Plain digits, as the cells parse them back.
     */
    private static String printValue(double value) {
        return Formats.DOUBLE.formatValue(value);
    }

    private class TicketLinesModel extends AbstractTableModel {

        public int getRowCount() {
            return m_aLines.size();
        }

        public int getColumnCount() {
            return m_aKinds.size();
        }

        public Object getValueAt(int row, int column) {
            TicketLineInfo line = m_aLines.get(row);
            switch (m_aKinds.get(column)) {
                case "name":
                    return line.getProductName();
                case "price":
                    return line.printPrice();
                case "quantity":
                    return line.printMultiply();
                case "discount":
                    // A percentage discount shows as a number followed by "%"; any other mode
                    // shows as currency.
                    return line.getDiscountMode() == DiscountChangeEvent.PERCENTAGE_DISCOUNT
                            ? Formats.DOUBLE.formatValue(line.getDiscount()) + "%"
                            : Formats.CURRENCY.formatValue(line.getDiscount());
                case "tax":
                    // A line with no tax info shows an empty cell.
                    return line.getTaxInfo() == null ? "" : Formats.PERCENT.formatValue(line.getTaxInfo().getRate());
                default:
                    return line.printSubValue();
            }
        }

        /**
         * Only the selected line's cells, and not its total.
         */
        @Override
        public boolean isCellEditable(int row, int column) {
            // A cell is editable only on the selected line of an editable table with a view set,
            // and never in the value column.
            return isCellView(row) && !"value".equals(m_aKinds.get(column));
        }

        /**
         * The cells send their changes to the view themselves; what the editor holds is dropped.
         */
        @Override
        public void setValueAt(Object value, int row, int column) {
        }
    }
}
