/*
 * Holds the product instances shown in a Swing table, with one row per instance and four fixed
 * columns for IMEI, sell price, stock date and warranty period. Rows are added or removed only
 * through the methods here, and each change fires a table event so that any attached JTable
 * redraws. Cell values are read through getValueAt, which formats the price and the date before
 * returning them.
 */
package vn.melvivia.pos.ticket;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import vn.melvivia.beans.AppLocal;
import vn.melvivia.format.Formats;

public class ProductInstanceTableModel extends AbstractTableModel {

    /*=============================================================================*
     * Public Static Values                                                        *
     *=============================================================================*/
    public final static int IMEI_COLUMN = 0;
    public final static int PRICESELL_COLUMN = 1;
    public final static int STOCKDATE_COLUMN = 2;
    public final static int WARRANTYPERIOD_COLUMN = 3; 
    /**
     * Must equal the length of columnNames and the number of cases handled in getValueAt.
     */
    public final static int COLUMN_COUNT = 4;
    /**
     * Labels are looked up once, when the class loads, and are ordered to match the column index
     * constants above.
     */
    private final static String[] columnNames = {
        AppLocal.getIntString("label.imei"),
        AppLocal.getIntString("label.imeipricesell"),
        AppLocal.getIntString("label.stockdate"),
        AppLocal.getIntString("label.warrantyperiodshort")
    };
    /*=============================================================================*
     * Attributes                                                                  *
     *=============================================================================*/
// tạo để giữ các dòng cho bảng
    private final List<ProductInstanceInfo> productInstances = new ArrayList<ProductInstanceInfo>();

    @Override
    public String getColumnName(int column) {
        // A column outside 0..3 throws ArrayIndexOutOfBoundsException.
        return (columnNames[column]);
    }

    /*=============================================================================*
     * Public Methods                                                              *
     *=============================================================================*/
    public List<ProductInstanceInfo> getAllProductInstances() {
        // Returns the backing list itself, so changes made through it fire no table event.
        return productInstances;
    }

    public void add(List<ProductInstanceInfo> newProductInstances) {
        // Without this guard, the last index would be initialSize - 1, and the event would report
        // an invalid range.
        if (newProductInstances.isEmpty()) {
            return;
        }
        int initialSize = productInstances.size();
        // Last inserted index: with 3 existing rows and 2 new ones, the event covers rows 3 to 4.
        int currentSize = initialSize + newProductInstances.size() - 1;
        productInstances.addAll(newProductInstances);
        fireTableRowsInserted(initialSize, currentSize);
    }

    public List<ProductInstanceInfo> remove(int[] indexes) {
        List<ProductInstanceInfo> result = new ArrayList<ProductInstanceInfo>();
        // The rows are gathered before any removal, so the given indexes still point at the
        // original positions.
        for (int index : indexes) {
            result.add(productInstances.get(index));
        }
        // Removal goes by equality, so every row equal to a selected one leaves the list.
        productInstances.removeAll(result);
        // A full-change event is used because the removed rows need not be contiguous.
        fireTableDataChanged();
        return result;
    }

    public List<ProductInstanceInfo> removeAll() {
        List<ProductInstanceInfo> removedProductInstances = new ArrayList<ProductInstanceInfo>();
        // A copy is taken before clearing, so the caller receives the removed rows.
        removedProductInstances.addAll(this.productInstances);
        productInstances.clear();
        fireTableDataChanged();
        return removedProductInstances;
    }

    public void add(ProductInstanceInfo newProductInstance) {
        int index = productInstances.size();
        productInstances.add(newProductInstance);
        fireTableRowsInserted(index, index);
    }

    public int getRowCount() {
        return productInstances.size();
    }

    public int getColumnCount() {
        return COLUMN_COUNT;
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // The type comes from row 0, so an empty table reports Object for every column.
        return getValueAt(0, col).getClass();
    }

    public ProductInstanceInfo getProductInstance(int index) {
        return productInstances.get(index);
    }

    public Object getValueAt(int row, int col) {
        if (row >= getRowCount()) {
            // Rows past the end yield a placeholder Object instead of throwing.
            return new Object();
        } else {
            switch (col) {
                case IMEI_COLUMN:
                    return getProductInstance(row).getIMEI();
                case PRICESELL_COLUMN:
                    return Formats.DOUBLE.formatValue(getProductInstance(row).getPriceSell());
                case STOCKDATE_COLUMN:
                    return Formats.DATE.formatValue(getProductInstance(row).getStockDate());
                case WARRANTYPERIOD_COLUMN:
                    return getProductInstance(row).getWarrantyPeriod();
                default:
                    return null;
            }
        }
    }
}
