/*
 * Carries one stock movement's date, reason, location, supplier, lines and total, all fixed at
 * construction, and formats the date and the total as text through the shared Formats.
 */
package vn.melvivia.pos.inventory;

import java.util.Date;
import java.util.List;

import vn.melvivia.format.Formats;
import vn.melvivia.pos.bpartners.BPartnerInfoExt;
import vn.melvivia.pos.ticket.TicketLineInfo;

/**
 * A stock movement as printed on the receipt printer (template variable "inventoryrecord"): the
 * supplier may be null.
 */
public class InventoryRecord {

    private final Date m_dDate;
    private final MovementReason m_reason;
    private final String m_sLocation;
    private final BPartnerInfoExt m_supplier;
    private final List<TicketLineInfo> m_lines;
    private final double m_dTotal;

    public InventoryRecord(Date date, MovementReason reason, String location, BPartnerInfoExt supplier,
            List<TicketLineInfo> lines, double total) {
        m_dDate = date;
        m_reason = reason;
        m_sLocation = location;
        m_supplier = supplier;
        // The caller's list is kept as given, not copied, so later changes to it show through
        // getLines.
        m_lines = lines;
        m_dTotal = total;
    }

    public Date getDate() {
        return m_dDate;
    }

    public MovementReason getReason() {
        return m_reason;
    }

    public String getLocation() {
        return m_sLocation;
    }

    public BPartnerInfoExt getSupplier() {
        return m_supplier;
    }

    public List<TicketLineInfo> getLines() {
        return m_lines;
    }

    public String printDate() {
        return Formats.TIMESTAMP.formatValue(m_dDate);
    }

    public String printTotal() {
        // The total is the value passed in; it is not summed from the lines.
        return Formats.CURRENCY.formatValue(m_dTotal);
    }
}
