/*
 * Builds the main window and acts as the factory and cache for every bean and screen. The
 * constructor reads the user, printer, scale and scanner settings from the properties and puts one
 * button for each menu class on top. A click goes to showTask, which gets the screen from getBean,
 * asks the current screen to deactivate, activates the new one and switches the CardLayout to it,
 * with the class name as the card key. getBean builds each class once by reflection, initialises
 * it with the session and this window, and caches the result, so later calls return the same
 * object.
 */
package vn.melvivia.pos.forms;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import vn.melvivia.basic.BasicException;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.data.gui.MessageInf;
import vn.melvivia.data.loader.Session;
import vn.melvivia.pos.printer.DeviceTicket;
import vn.melvivia.pos.scale.DeviceScale;
import vn.melvivia.pos.scale.ScaleDialog;
import vn.melvivia.pos.scanpal2.DeviceScanner;
import vn.melvivia.pos.scanpal2.DeviceScannerFile;

/**
 * The main window: the menus on top, the open screen below. It makes the beans and the screens
 * by class name and holds the session, the settings, the user and the devices.
 */
public class JRootApp extends JPanel implements AppView, AppUserView {

    private static final Logger logger = Logger.getLogger(JRootApp.class.getName());

    /**
     * Each entry pairs a message key with a menu class; the class name is both the button's name
     * and, in showTask, the card key.
     */
    private static final String[][] MENUS = {
        {"Menu.SalesManagement", "vn.melvivia.pos.forms.MenuSalesManagement"},
        {"Menu.StockManagement", "vn.melvivia.pos.forms.MenuStockManagement"},
        {"Menu.Promotion", "vn.melvivia.pos.forms.MenuPromotion"}};

    private final Properties m_props;
    private final Session m_session;
    private final AppUser m_user;
    /**
     * Maps a class name to the finished bean; for a BeanFactoryApp the stored value is whatever
     * its getBean returned, not the factory itself.
     */
    private final Map<String, Object> m_beans = new HashMap<>();
    private final DeviceTicket m_deviceTicket;
    private final DeviceScale m_deviceScale;
    private final DeviceScanner m_deviceScanner;

    private final JPanel m_jPanelTasks = new JPanel(new CardLayout());
    private final JLabel m_jTitle = new JLabel();
    /**
     * Null until the first screen is shown.
     */
    private JPanelView m_currentView;

    public JRootApp(Properties props, Session session) {
        m_props = props;
        m_session = session;
        // user.permissions is split on commas, ignoring spaces around them: "sales, stock" gives
        // {"sales", "stock"}, while an empty or missing value gives a set holding one empty
        // string.
        m_user = new AppUser(props.getProperty("user.id", "0"), props.getProperty("user.name"),
                new HashSet<>(Arrays.asList(props.getProperty("user.permissions", "").split("\\s*,\\s*"))));
        m_deviceTicket = new DeviceTicket(this, props);
        // Only the exact value "dialog" gives the scale a ScaleDialog; any other value, or none,
        // passes null.
        m_deviceScale = new DeviceScale("dialog".equals(props.getProperty("machine.scale")) ? new ScaleDialog(this) : null);
        String scannerFile = props.getProperty("machine.scanner.file", "");
        // A missing or empty file name leaves the scanner null, and getDeviceScanner returns that
        // null.
        m_deviceScanner = scannerFile.isEmpty() ? null : new DeviceScannerFile(scannerFile);

        setLayout(new BorderLayout());
        JPanel menus = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (String[] menu : MENUS) {
            JButton button = new JButton(AppLocal.getIntString(menu[0]));
            button.setName(menu[1]);
            // Each loop pass captures its own array, so each button opens its own menu.
            button.addActionListener(e -> showTask(menu[1]));
            menus.add(button);
        }
        menus.add(m_jTitle);
        add(menus, BorderLayout.NORTH);
        add(m_jPanelTasks, BorderLayout.CENTER);
    }

    @Override
    public Object getBean(String beanfactory) {
        Object bean = m_beans.get(beanfactory);
        if (bean == null) {
            try {
                Class<?> c = Class.forName(beanfactory);
                Constructor<?> withApp = null;
                try {
                    // A public constructor taking AppView is used when present; otherwise the
                    // public no-argument constructor is.
                    withApp = c.getConstructor(AppView.class);
                } catch (NoSuchMethodException e) {
                    // made with its no-argument constructor
                }
                bean = withApp == null ? c.getConstructor().newInstance() : withApp.newInstance(this);
                // Session setup runs before window setup, so a class that is both gets the session
                // first.
                if (bean instanceof BeanFactoryDataSingle) {
                    ((BeanFactoryDataSingle) bean).init(m_session);
                }
                if (bean instanceof BeanFactoryApp) {
                    ((BeanFactoryApp) bean).init(this);
                    bean = ((BeanFactoryApp) bean).getBean();
                }
            } catch (Exception e) {
                // Any reflection or init failure comes out unchecked; nothing is cached, so the
                // next call tries again.
                throw new IllegalStateException("Cannot create " + beanfactory, e);
            }
            m_beans.put(beanfactory, bean);
        }
        return bean;
    }

    @Override
    public void showTask(String sTaskClass) {
        JPanelView view;
        try {
            // Loading the class first makes a missing class a ClassNotFoundException here; that, a
            // failure inside getBean and a failed cast to JPanelView all show a warning and leave
            // the current screen as it is.
            Class.forName(sTaskClass);
            view = (JPanelView) getBean(sTaskClass);
        } catch (ClassNotFoundException | RuntimeException e) {
            logger.log(Level.WARNING, sTaskClass, e);
            new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.notactive"), sTaskClass).show(this);
            return;
        }
        // Choosing the screen already shown does nothing, not even activate.
        if (view == m_currentView) {
            return;
        }
        // A screen that refuses to deactivate stays shown, and the new one is never activated.
        if (m_currentView != null && !m_currentView.deactivate()) {
            return;
        }
        try {
            view.activate();
        } catch (BasicException e) {
            // The old screen has already been deactivated here, yet it stays shown and current.
            new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.notactive"), e).show(this);
            return;
        }
        JComponent component = view.getComponent();
        // Each component is added to the card panel once; later visits only switch to its card.
        if (component.getParent() != m_jPanelTasks) {
            m_jPanelTasks.add(component, sTaskClass);
        }
        ((CardLayout) m_jPanelTasks.getLayout()).show(m_jPanelTasks, sTaskClass);
        m_jTitle.setText(view.getTitle());
        m_currentView = view;
        // Revalidating lays out a newly added card, and repainting shows the switch.
        m_jPanelTasks.revalidate();
        m_jPanelTasks.repaint();
    }

    /**
     * The screen shown now, or null.
     */
    public JPanelView getCurrentView() {
        return m_currentView;
    }

    @Override
    public AppUser getUser() {
        return m_user;
    }

    @Override
    public Session getSession() {
        return m_session;
    }

    @Override
    public Properties getProperties() {
        return m_props;
    }

    @Override
    public AppUserView getAppUserView() {
        return this;
    }

    @Override
    public String getActiveCashIndex() {
        return m_props.getProperty("machine.activecash");
    }

    @Override
    public String getInventoryLocation() {
        return m_props.getProperty("machine.inventorylocation");
    }

    @Override
    public DeviceTicket getDeviceTicket() {
        return m_deviceTicket;
    }

    @Override
    public DeviceScale getDeviceScale() {
        return m_deviceScale;
    }

    @Override
    public DeviceScanner getDeviceScanner() {
        return m_deviceScanner;
    }
}
