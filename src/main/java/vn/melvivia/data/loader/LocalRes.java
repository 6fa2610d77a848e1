/*
 * Looks up texts by key in a bundle that is loaded once, when the class is first used.
 */
package vn.melvivia.data.loader;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the data layer, from data_messages.properties.
 */
public class LocalRes {

    private static final ResourceBundle m_Intl = ResourceBundle.getBundle("data_messages");

    private LocalRes() {
    }

    public static String getIntString(String sKey) {
        try {
            return m_Intl.getString(sKey);
        } catch (MissingResourceException e) {
            // A missing key such as "total" reads as "** total **" instead of throwing.
            return "** " + sKey + " **";
        }
    }
}
