/*
 * Drives the row filter of a product-instance JXTable from a search string and reports changes as
 * bean property events. Setting the string rebuilds the filter, applies it to the table or clears
 * it when the string is null or empty, and only then fires "filterString", so listeners see the
 * table already filtered. Rows are kept by the IMEI of the product instance behind each table row.
 */
package vn.melvivia.pos.ticket;

import java.util.regex.Pattern;

import javax.swing.RowFilter;

import org.jdesktop.beans.AbstractBean;
import org.jdesktop.swingx.JXTable;

public class ProductInstanceFilterController extends AbstractBean {
    /**
     * Current filter, or null when there is no search text; updateSearchFilter keeps it in step
     * with filterString.
     */
    private RowFilter searchFilter;

    // search filter
    private String filterString;
    private JXTable productInstanceTable;

    public ProductInstanceFilterController(JXTable productInstanceTable) {
        this.productInstanceTable = productInstanceTable;
    }

    public boolean isFilteredByString() {
        return !isEmpty(getFilterString());
    }

    private boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

    public void setFilterString(String filter) {
        String old = getFilterString();
        filterString = filter;
        updateSearchFilter();
        firePropertyChange("filterString", old, getFilterString());
    }

    public String getFilterString() {
        return filterString;
    }

    private void updateSearchFilter() {
        if (filterString != null && filterString.length() > 0) {
            // Quoting makes regex characters literal, e.g. "35.9" becomes \Q35.9\E.*, which keeps
            // "35.9123" but not "3569123".
            searchFilter = createSearchFilter(Pattern.quote(filterString) + ".*");
        } else {
            searchFilter = null;
        }
        updateFilters();

    }

    /**
     * updates filters for selected table, sets or clears search filter depending on searchFilter presence.
     */
    private void updateFilters() {
        if (searchFilter != null) {
            productInstanceTable.setRowFilter(searchFilter);
        } else {
            // A null filter removes filtering, so every row shows again.
            productInstanceTable.setRowFilter(null);
        }
    }

    /**
     * The parameter shadows the field and already holds the quoted text plus ".*"; the extra ".*"
     * added below does not change what matches.
     */
    private RowFilter createSearchFilter(final String filterString) {
        return new RowFilter() {

            @Override
            public boolean include(Entry entry) {
                // For a table sorter the identifier is the model row index; the cast assumes the
                // table's model is a ProductInstanceTableModel.
                ProductInstanceInfo pItem = ((ProductInstanceTableModel) entry.getModel())
                        .getProductInstance((Integer) entry.getIdentifier());
                // Case-insensitive prefix match on IMEI: "3569" keeps "356938..." but not
                // "123569...". The text is taken literally, so "(" or "." match only themselves.
                // Rows with no IMEI are hidden.
                Pattern pattern = Pattern.compile(filterString + ".*", Pattern.CASE_INSENSITIVE);
                String imei = pItem.getIMEI();
                return imei != null ? pattern.matcher(imei).matches() : false;
            }
        };

    }

}
