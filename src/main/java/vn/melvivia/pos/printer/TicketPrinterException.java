/*
 * Checked exception that printTicket throws when the ticket XML cannot be parsed, carrying the
 * parser's error as its cause.
 */
package vn.melvivia.pos.printer;

/**
 * A ticket cannot be printed.
 */
public class TicketPrinterException extends Exception {

    public TicketPrinterException(String msg) {
        super(msg);
    }

    public TicketPrinterException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
