/*
 * Builds a four-column grid of pad buttons from the KEYS table. Each press is sent as a
 * JNumberEvent to every registered listener, in the order they were added. The minus and equals
 * buttons are kept so callers can enable or disable them.
 */
package vn.melvivia.beans;

import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Touch number pad: each button sends its character to the listeners. CE sends 127, "Enter"
 * sends '\n' (submit the typed code), "OK" sends '\u2386' (Enter into the focused cell) and the
 * scale key sends '\u00a7'.
 */
public class JNumberKeys extends JPanel {

    /**
     * The grid fills row by row in four columns, so this order is the layout on screen; the first
     * entry is CE.
     */
    private static final char[] KEYS = {
        127, '*', '%', '-',
        '7', '8', '9', '+',
        '4', '5', '6', '=',
        '1', '2', '3', '\n',
        '0', '.', '\u2386', '\u00a7'};

    private final List<JNumberEventListener> m_Listeners = new ArrayList<>();
    private JButton m_jMinus;
    private JButton m_jEquals;

    public JNumberKeys() {
        super(new GridLayout(0, 4, 2, 2));
        for (char key : KEYS) {
            JButton button = new JButton(getLabel(key));
            // Buttons don't take focus, so a press leaves the keyboard focus on the field being
            // edited.
            button.setFocusable(false);
            button.setMargin(new Insets(0, 0, 0, 0));
            button.addActionListener(e -> fireKey(key));
            add(button);
            if (key == '-') {
                m_jMinus = button;
            } else if (key == '=') {
                m_jEquals = button;
            }
        }
    }

    private static String getLabel(char key) {
        switch (key) {
            case 127: return "CE";
            case '\n': return "Enter";
            case '\u2386': return "OK";
            case '\u00a7': return "Cân";
            default: return String.valueOf(key);
        }
    }

    public void addJNumberEventListener(JNumberEventListener listener) {
        m_Listeners.add(listener);
    }

    public void setMinusEnabled(boolean value) {
        m_jMinus.setEnabled(value);
    }

    public void setEqualsEnabled(boolean value) {
        m_jEquals.setEnabled(value);
    }

    private void fireKey(char key) {
        JNumberEvent event = new JNumberEvent(this, key);
        // Looping over a copy lets a listener add listeners during the event without a
        // ConcurrentModificationException.
        for (JNumberEventListener listener : new ArrayList<>(m_Listeners)) {
            listener.keyPerformed(event);
        }
    }
}
