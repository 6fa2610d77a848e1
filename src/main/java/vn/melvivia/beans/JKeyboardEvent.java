package vn.melvivia.beans;

import java.util.EventObject;

/**
 * A key of the on-screen keyboard, sent to its listeners.
 */
public class JKeyboardEvent extends EventObject {

    private final char m_cKey;

    public JKeyboardEvent(Object source, char cKey) {
        super(source);
        m_cKey = cKey;
    }

    public char getKey() {
        return m_cKey;
    }
}
