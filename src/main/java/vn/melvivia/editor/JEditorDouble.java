/*
 * Edits a number as a string of typed characters and shows it right-aligned in a label. Mouse
 * presses and focus make this editor the target of the attached JEditorKeys. Keystrokes and keypad
 * presses both reach typeChar. typeChar edits the text, refreshes the label through formatText and
 * fires Edition. setDoubleValue replaces the text from a Double.
 */
package vn.melvivia.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import vn.melvivia.format.Formats;

/**
 * Number editor typed on the keyboard or on its JEditorKeys. Each typed change fires the property
 * "Edition"; setDoubleValue does not. An empty editor holds null.
 */
public class JEditorDouble extends JPanel {

    private final JLabel m_jText = new JLabel();
    /**
     * The raw text being edited; getDoubleValue parses it and setDoubleValue overwrites it.
     */
    private String m_sText = "";
    private JEditorKeys m_keys;
    /**
     * Counter sent as old and new value of Edition, so each event carries two different values and
     * is not dropped as an unchanged property.
     */
    private int m_iEdition;

    public JEditorDouble() {
        super(new BorderLayout());
        m_jText.setHorizontalAlignment(SwingConstants.RIGHT);
        add(m_jText, BorderLayout.CENTER);
        setBackground(Color.WHITE);
        setActiveBorder(false);
        setFocusable(true);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                activate();
            }
        });
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                if (m_keys != null) {
                    m_keys.setActive(JEditorDouble.this);
                }
            }
        });
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                // A typed DELETE character reaches typeChar as 127, the same code the keypad's CE
                // key sends, which empties the editor.
                typeChar(e.getKeyChar() == KeyEvent.VK_DELETE ? (char) 127 : e.getKeyChar());
            }
        });
    }

    public void addEditorKeys(JEditorKeys keys) {
        m_keys = keys;
    }

    /**
     * Makes this the editor the keypad and the keyboard type into.
     */
    public void activate() {
        if (m_keys != null) {
            m_keys.setActive(this);
        }
        requestFocus();
    }

    public Double getDoubleValue() {
        try {
            // Partial text is handled here: "0." parses to 0.0, while a lone "-" fails
            // Double.valueOf and gives null.
            return m_sText.isEmpty() ? null : Double.valueOf(m_sText);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void setDoubleValue(Double value) {
        // The label shows formatText of the new value, and no Edition event is fired for this
        // change.
        m_sText = value == null ? "" : Formats.DOUBLE.formatValue(value);
        m_jText.setText(formatText(getDoubleValue(), m_sText));
    }

    /**
     * The text shown for the value typed so far.
     */
    protected String formatText(Double value, String typed) {
        return typed;
    }

    void setActiveBorder(boolean active) {
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(active ? Color.BLUE : Color.GRAY, active ? 2 : 1),
                BorderFactory.createEmptyBorder(1, 4, 1, 4)));
    }

    void typeChar(char c) {
        String old = m_sText;
        if (c >= '0' && c <= '9') {
            // A lone "0" is replaced rather than extended, so typing 0 then 5 gives "5", not "05".
            m_sText = "0".equals(m_sText) ? String.valueOf(c) : m_sText + c;
        } else if (c == '.' && !m_sText.contains(".")) {
            // A first '.' on empty text becomes "0.". A second '.' is ignored because of the
            // contains check.
            m_sText = m_sText.isEmpty() ? "0." : m_sText + c;
        } else if (c == '-') {
            // '-' toggles the sign: "12" becomes "-12", and "-12" becomes "12" again.
            m_sText = m_sText.startsWith("-") ? m_sText.substring(1) : "-" + m_sText;
        } else if (c == '\b' && !m_sText.isEmpty()) {
            m_sText = m_sText.substring(0, m_sText.length() - 1);
        } else if (c == 127) {
            m_sText = "";
        }
        // Keys that change nothing, such as backspace on empty text or a second '.', neither
        // refresh the label nor fire an event.
        if (!old.equals(m_sText)) {
            m_jText.setText(formatText(getDoubleValue(), m_sText));
            // The ++ runs before the call, so old and new differ by one, for example 3 and 4.
            firePropertyChange("Edition", m_iEdition, ++m_iEdition);
        }
    }
}
