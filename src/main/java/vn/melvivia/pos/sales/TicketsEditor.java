package vn.melvivia.pos.sales;

import vn.melvivia.pos.ticket.TicketInfo;

/**
 * What a ticket bag asks of the sales screen: the ticket being edited and its id.
 */
public interface TicketsEditor {

    void setActiveTicket(TicketInfo ticket, Object ticketext);

    TicketInfo getActiveTicket();

    String getCurrentTicketId();

    void reloadFloorMap();

    /**
     * Keeps the current ticket through the ticket bag.
     */
    void saveCurrentTicket();

    void splitTicket();
}
