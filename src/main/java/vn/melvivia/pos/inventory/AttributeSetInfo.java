/*
 * Holds one attribute set's id, name and two flags, fixed at construction, and supplies a reader
 * that builds it from a query row.
 */
package vn.melvivia.pos.inventory;

import vn.melvivia.basic.BasicException;
import vn.melvivia.data.loader.DataRead;
import vn.melvivia.data.loader.SerializerRead;

/**
 * A set of product attributes: whether it holds serial numbers and whether it must be filled in.
 */
public class AttributeSetInfo {

    private final String m_sId;
    private final String m_sName;
    private final boolean m_bIsSerNo;
    private final boolean m_bRequired;

    public AttributeSetInfo(String id, String name, boolean isSerNo, boolean required) {
        m_sId = id;
        m_sName = name;
        m_bIsSerNo = isSerNo;
        m_bRequired = required;
    }

    public String getId() {
        return m_sId;
    }

    public String getName() {
        return m_sName;
    }

    public boolean getIsSerNo() {
        return m_bIsSerNo;
    }

    public boolean getRequired() {
        return m_bRequired;
    }

    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // Columns are read by position (id, name, serial-number flag, required flag), so a
                // query must select them in that order; a flag read as null or false becomes
                // false.
                return new AttributeSetInfo(dr.getString(1), dr.getString(2),
                        Boolean.TRUE.equals(dr.getBoolean(3)), Boolean.TRUE.equals(dr.getBoolean(4)));
            }
        };
    }
}
