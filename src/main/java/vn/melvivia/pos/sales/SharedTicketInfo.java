/*
 * Holds the id and name of one shared open ticket and builds it from a query row through
 * getSerializerRead.
 */
package vn.melvivia.pos.sales;

import vn.melvivia.basic.BasicException;
import vn.melvivia.data.loader.DataRead;
import vn.melvivia.data.loader.SerializerRead;

/**
 * A ticket kept open in the shared store: its id and name.
 */
public class SharedTicketInfo {

    private final String m_sId;
    private final String m_sName;

    public SharedTicketInfo(String id, String name) {
        m_sId = id;
        m_sName = name;
    }

    public String getId() {
        return m_sId;
    }

    public String getName() {
        return m_sName;
    }

    @Override
    public String toString() {
        // Lists that render the object directly show the name.
        return m_sName;
    }

    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // Column 1 of the row is read as the id and column 2 as the name.
                return new SharedTicketInfo(dr.getString(1), dr.getString(2));
            }
        };
    }
}
