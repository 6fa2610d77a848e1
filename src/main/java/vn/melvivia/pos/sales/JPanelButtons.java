package vn.melvivia.pos.sales;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import vn.melvivia.pos.forms.AppUser;

/**
 * The buttons and settings of the sales screen read from a resource:
 * <pre>
 * &lt;configuration&gt;
 *   &lt;property name="printselected" value="true"/&gt;
 *   &lt;button title="..." image="resource" script="resource" template="resource" permission="..."/&gt;
 *   &lt;event key="ticket.addline" code="resource"/&gt;
 * &lt;/configuration&gt;
 * </pre>
 * A button runs its BeanShell script, or prints its template. An event names the script the
 * screen runs at that point of a sale.
 */
public class JPanelButtons extends JPanel {

    private final JPanelTicket m_panelticket;
    private final Properties m_props = new Properties();
    private final Map<String, String> m_events = new HashMap<String, String>();
    private final Map<JButton, String> m_permissions = new HashMap<JButton, String>();

    /**
     * An empty name, or a resource that is missing, gives no buttons, properties or events.
     */
    public JPanelButtons(String resourceName, JPanelTicket panelticket) {
        m_panelticket = panelticket;
        setOpaque(false);
        // two columns of narrow buttons, so that three fit the 52 pixels high slot of the screen
        // beside the 51 pixels wide scale button
        setLayout(new GridLayout(0, 2, 2, 2));

        String resource = resourceName.isEmpty() ? null : panelticket.getResourceAsXML(resourceName);
        if (resource != null) {
            try {
                Element config = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new InputSource(new StringReader(resource))).getDocumentElement();
                NodeList properties = config.getElementsByTagName("property");
                for (int i = 0; i < properties.getLength(); i++) {
                    Element property = (Element) properties.item(i);
                    m_props.setProperty(property.getAttribute("name"), property.getAttribute("value"));
                }
                NodeList events = config.getElementsByTagName("event");
                for (int i = 0; i < events.getLength(); i++) {
                    Element event = (Element) events.item(i);
                    m_events.put(event.getAttribute("key"), event.getAttribute("code"));
                }
                NodeList buttons = config.getElementsByTagName("button");
                for (int i = 0; i < buttons.getLength(); i++) {
                    addButton((Element) buttons.item(i));
                }
            } catch (Exception e) {
                throw new IllegalArgumentException(resourceName, e);
            }
        }
    }

    private void addButton(Element button) {
        JButton jButton = new JButton(button.getAttribute("title"));
        jButton.setFocusPainted(false);
        jButton.setFocusable(false);
        jButton.setRequestFocusEnabled(false);
        jButton.setMargin(new Insets(1, 0, 1, 0));
        jButton.setFont(jButton.getFont().deriveFont(Font.PLAIN, 11f));
        if (!button.getAttribute("image").isEmpty()) {
            BufferedImage image = m_panelticket.getResourceAsImage(button.getAttribute("image"));
            if (image != null) {
                jButton.setIcon(new ImageIcon(image));
            }
        }
        final String script = button.getAttribute("script");
        final String template = button.getAttribute("template");
        jButton.addActionListener(e -> {
            if (!script.isEmpty()) {
                m_panelticket.evalScriptAndRefresh(script);
            } else {
                m_panelticket.printTicket(template);
            }
        });
        if (!button.getAttribute("permission").isEmpty()) {
            m_permissions.put(jButton, button.getAttribute("permission"));
        }
        add(jButton);
    }

    public String getProperty(String key, String defaultValue) {
        return m_props.getProperty(key, defaultValue);
    }

    /**
     * The script resource of the event, null when none is set.
     */
    public String getEvent(String eventKey) {
        return m_events.get(eventKey);
    }

    /**
     * A button that names a permission is shown only to users who hold it.
     */
    public void setPermissions(AppUser user) {
        for (Map.Entry<JButton, String> entry : m_permissions.entrySet()) {
            entry.getKey().setVisible(user.hasPermission(entry.getValue()));
        }
    }
}
