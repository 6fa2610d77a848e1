package vn.melvivia.pos.printer;

import java.awt.Component;
import java.util.Properties;

/**
 * The receipt printers and the customer display of the till.
 */
public class DeviceTicket {

    private DeviceDisplay m_display;

    public DeviceTicket(Component parent, Properties props) {
    }

    public DeviceDisplay getDeviceDisplay() {
        return m_display;
    }
}
