/*
 * A four-column grid of buttons, one for each KEYS entry. Each press sends its character to the
 * editor set active last, then an ActionEvent whose command is that character to every listener.
 * setActive moves the highlighted border from the previous editor to the new one.
 */
package vn.melvivia.editor;

import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Touch keypad of the editors: each key goes to the editor activated last, then the action
 * listeners hear of it. CE empties the editor, '\b' takes back one character.
 */
public class JEditorKeys extends JPanel {

    /**
     * 127 is labelled CE and '\b' a left arrow. typeChar reads these two codes as clear and
     * backspace.
     */
    private static final char[] KEYS = {
        '7', '8', '9', 127,
        '4', '5', '6', '\b',
        '1', '2', '3', '-',
        '0', '.'};

    private final List<ActionListener> m_Listeners = new ArrayList<>();
    private JEditorDouble m_active;

    public JEditorKeys() {
        super(new GridLayout(0, 4, 2, 2));
        for (char key : KEYS) {
            JButton button = new JButton(key == 127 ? "CE" : key == '\b' ? "\u2190" : String.valueOf(key));
            // Not focusable, so a press leaves keyboard focus in the editor being typed into.
            button.setFocusable(false);
            button.setMargin(new Insets(0, 0, 0, 0));
            button.addActionListener(e -> typeKey(key));
            add(button);
        }
    }

    public void addActionListener(ActionListener listener) {
        m_Listeners.add(listener);
    }

    void setActive(JEditorDouble editor) {
        if (m_active != null && m_active != editor) {
            m_active.setActiveBorder(false);
        }
        m_active = editor;
        editor.setActiveBorder(true);
    }

    private void typeKey(char key) {
        if (m_active != null) {
            m_active.typeChar(key);
        }
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, String.valueOf(key));
        // Iterates over a copy so a listener may add listeners while the event is delivered.
        // Listeners hear the key even when no editor is active.
        for (ActionListener listener : new ArrayList<>(m_Listeners)) {
            listener.actionPerformed(event);
        }
    }
}
