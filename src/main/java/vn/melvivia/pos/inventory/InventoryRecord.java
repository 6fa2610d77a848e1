package vn.melvivia.pos.inventory;

import java.util.Date;
import java.util.List;

import vn.melvivia.pos.ticket.TicketLineInfo;

/**
 * A stock movement as printed on the receipt printer (template variable "inventoryrecord").
 */
public class InventoryRecord {

    private final Date m_dDate;
    private final MovementReason m_reason;
    private final String m_sLocation;
    private final List<TicketLineInfo> m_lines;

    public InventoryRecord(Date date, MovementReason reason, String location, List<TicketLineInfo> lines) {
        m_dDate = date;
        m_reason = reason;
        m_sLocation = location;
        m_lines = lines;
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

    public List<TicketLineInfo> getLines() {
        return m_lines;
    }
}
