/*
 * Holds one tax category as an id and a name: getKey gives the id for keyed lookups, toString
 * gives the name for display, and getSerializerRead builds one from a row.
 */
package vn.melvivia.pos.inventory;

import vn.melvivia.basic.BasicException;
import vn.melvivia.data.loader.DataRead;
import vn.melvivia.data.loader.IKeyed;
import vn.melvivia.data.loader.SerializerRead;

/**
 * A tax category, keyed by its id; lists show its name.
 */
public class TaxCategoryInfo implements IKeyed {

    private final String m_sID;
    private final String m_sName;

    public TaxCategoryInfo(String id, String name) {
        m_sID = id;
        m_sName = name;
    }

    @Override
    public Object getKey() {
        return m_sID;
    }

    public String getID() {
        return m_sID;
    }

    public String getName() {
        return m_sName;
    }

    @Override
    public String toString() {
        return m_sName;
    }

    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // Column 1 is the id and column 2 the name, so the query must select them in that
                // order.
                return new TaxCategoryInfo(dr.getString(1), dr.getString(2));
            }
        };
    }
}
