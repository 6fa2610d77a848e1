/*
 * Looks up user-facing texts by key in the pos_messages bundle, which is loaded once when the
 * class is first used.
 */
package vn.melvivia.beans;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the program, from pos_messages.properties.
 */
public class AppLocal {

    private static final ResourceBundle m_Intl = ResourceBundle.getBundle("pos_messages");

    private AppLocal() {
    }

    public static String getIntString(String sKey) {
        try {
            return m_Intl.getString(sKey);
        } catch (MissingResourceException e) {
            // A missing key gives back the key between asterisks instead of an exception.
            return "** " + sKey + " **";
        }
    }
}
