/*
 * Holds the user a ticket records as an id and name fixed at construction, and it can be
 * serialized along with that ticket.
 */
package vn.melvivia.pos.forms;

import java.io.Serializable;

/**
 * The user a ticket records.
 */
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String m_sId;
    private final String m_sName;

    public UserInfo(String id, String name) {
        m_sId = id;
        m_sName = name;
    }

    public String getId() {
        return m_sId;
    }

    public String getName() {
        return m_sName;
    }
}
