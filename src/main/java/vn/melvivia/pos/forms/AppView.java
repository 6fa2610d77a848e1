package vn.melvivia.pos.forms;

import java.util.Properties;
import vn.melvivia.data.loader.Session;
import vn.melvivia.pos.printer.DeviceTicket;
import vn.melvivia.pos.scale.DeviceScale;
import vn.melvivia.pos.scanpal2.DeviceScanner;

/**
 * The host of the screens: the session, the settings, the devices and the beans.
 */
public interface AppView {

    public Object getBean(String beanfactory);

    public Session getSession();

    public Properties getProperties();

    public AppUserView getAppUserView();

    public String getActiveCashIndex();

    public String getInventoryLocation();

    public DeviceTicket getDeviceTicket();

    public DeviceScale getDeviceScale();

    /**
     * The handheld scanner, or null when none is set.
     */
    public DeviceScanner getDeviceScanner();
}
