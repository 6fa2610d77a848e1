/*
 * Carries a kind of message, a text and an optional cause, and shows them in a JOptionPane.
 * getDetail turns a Throwable cause into its chain of causes, one per line. show() adds that
 * detail below the text and picks the dialog icon from the kind.
 */
package vn.melvivia.data.gui;

import java.awt.Component;
import javax.swing.JOptionPane;

/**
 * A message to the user, with its kind and the error behind it.
 */
public class MessageInf {

    /**
     * show() compares kinds by value: danger gives an error icon, warning gives a warning icon,
     * and notice, success or any other value gives an information icon.
     */
    public static final int SGN_DANGER = 0xFE000000;
    public static final int SGN_WARNING = 0xFD000000;
    public static final int SGN_NOTICE = 0xFC000000;
    public static final int SGN_SUCCESS = 0xFB000000;

    private final int m_iMsgType;
    private final String m_sMsgText;
    private final Object m_eCause;

    public MessageInf(int type, String text, Object cause) {
        m_iMsgType = type;
        m_sMsgText = text;
        m_eCause = cause;
    }

    public MessageInf(int type, String text) {
        this(type, text, null);
    }

    public MessageInf(Throwable e) {
        // A message built from an exception is a warning whose text is the exception's localized
        // message, which may be null.
        this(SGN_WARNING, e.getLocalizedMessage(), e);
    }

    public int getType() {
        return m_iMsgType;
    }

    public String getMessage() {
        return m_sMsgText;
    }

    public String getDetail() {
        if (m_eCause instanceof Throwable) {
            Throwable t = (Throwable) m_eCause;
            StringBuilder sb = new StringBuilder();
            for (; t != null; t = t.getCause()) {
                sb.append(t).append('\n');
            }
            return sb.toString();
        }
        return m_eCause == null ? "" : m_eCause.toString();
    }

    public void show(Component parent) {
        int type;
        switch (m_iMsgType) {
            case SGN_DANGER:
                type = JOptionPane.ERROR_MESSAGE;
                break;
            case SGN_WARNING:
                type = JOptionPane.WARNING_MESSAGE;
                break;
            default:
                type = JOptionPane.INFORMATION_MESSAGE;
        }
        String detail = getDetail();
        JOptionPane.showMessageDialog(parent, detail.isEmpty() ? m_sMsgText : m_sMsgText + "\n\n" + detail, null, type);
    }
}
