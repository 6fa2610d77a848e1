package chrriis.dj.swingsuite;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the DJ Project's SwingSuite utilities (not served by any registry): only
 * setSelectAllOnFocus, which makes a text field select its whole text when it gains the focus.
 */
public class SwingSuiteUtilities {

    private static final String SELECT_ALL_ON_FOCUS = "SwingSuiteUtilities.selectAllOnFocus";

    private SwingSuiteUtilities() {
    }

    public static void setSelectAllOnFocus(JTextField textField, boolean isSelectingAllOnFocus) {
        FocusListener old = (FocusListener) textField.getClientProperty(SELECT_ALL_ON_FOCUS);
        if (old != null) {
            textField.removeFocusListener(old);
            textField.putClientProperty(SELECT_ALL_ON_FOCUS, null);
        }
        if (isSelectingAllOnFocus) {
            FocusListener listener = new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent e) {
                    SwingUtilities.invokeLater(textField::selectAll);
                }
            };
            textField.addFocusListener(listener);
            textField.putClientProperty(SELECT_ALL_ON_FOCUS, listener);
        }
    }
}
