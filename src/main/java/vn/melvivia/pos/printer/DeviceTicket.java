package vn.melvivia.pos.printer;

import java.awt.Component;
import java.util.Properties;

/**
 * The receipt printer and the customer display of the till. This till has neither: both are
 * stand-ins that show in a window what they are sent.
 */
public class DeviceTicket {

    private final DevicePrinter m_printer;
    private final DeviceDisplay m_display;

    public DeviceTicket(Component parent, Properties props) {
        m_printer = new DevicePrinterWindow(parent);
        m_display = new DeviceDisplayWindow(parent);
    }

    public DevicePrinter getDevicePrinter() {
        return m_printer;
    }

    public DeviceDisplay getDeviceDisplay() {
        return m_display;
    }
}
