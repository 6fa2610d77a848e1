package vn.melvivia.beans;

import java.util.EventObject;

/**
 * A key of the number pad, sent to its listeners.
 */
public class JNumberEvent extends EventObject {

    private final char m_cKey;

    public JNumberEvent(Object source, char cKey) {
        super(source);
        m_cKey = cKey;
    }

    public char getKey() {
        return m_cKey;
    }
}
