/*
 * Customer display that TicketParser fills with two lines through writeVisor.
 */
package vn.melvivia.pos.printer;

/**
 * The customer display.
 */
public interface DeviceDisplay {

    public void writeVisor(String line1, String line2);

    public void clearVisor();
}
