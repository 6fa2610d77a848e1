/*
 * Holds one business partner's id, name and contact fields. The SerializerRead from
 * getSerializerRead builds one of these from each result row. toString returns the name, which is
 * the text a Swing list or combo box shows for it.
 */
package vn.melvivia.pos.bpartners;

import java.io.Serializable;
import vn.melvivia.basic.BasicException;
import vn.melvivia.data.loader.DataRead;
import vn.melvivia.data.loader.SerializerRead;

/**
 * A business partner: a customer on sales, a supplier on stock movements. Lists show its name.
 */
public class BPartnerInfoExt implements Serializable {

    private static final long serialVersionUID = 1L;

    private String m_sId;
    private String m_sName;
    private String m_sTaxID;
    private String m_sAddress;
    private String m_sPhone;
    private String m_sEmail;

    /**
     * Only id and name are set here. Tax id, address, phone and email stay null until a setter or
     * the reader fills them.
     */
    public BPartnerInfoExt(String id, String name) {
        m_sId = id;
        m_sName = name;
    }

    /**
     * The id has no setter, so it keeps the value given at construction.
     */
    public String getId() {
        return m_sId;
    }

    public String getName() {
        return m_sName;
    }

    public void setName(String name) {
        m_sName = name;
    }

    public String getTaxID() {
        return m_sTaxID;
    }

    public void setTaxID(String taxID) {
        m_sTaxID = taxID;
    }

    public String getAddress() {
        return m_sAddress;
    }

    public void setAddress(String address) {
        m_sAddress = address;
    }

    public String getPhone() {
        return m_sPhone;
    }

    public void setPhone(String phone) {
        m_sPhone = phone;
    }

    public String getEmail() {
        return m_sEmail;
    }

    public void setEmail(String email) {
        m_sEmail = email;
    }

    @Override
    public String toString() {
        // Lists and combo boxes render a partner by this text.
        return m_sName;
    }

    /**
     * Reads ID, NAME, TAXID, ADDRESS, PHONE, EMAIL in that order.
     */
    public static SerializerRead getSerializerRead() {
        // Reads columns by position, so the query must select the six columns in exactly this
        // order.
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                BPartnerInfoExt p = new BPartnerInfoExt(dr.getString(1), dr.getString(2));
                // Set straight on the fields, storing the same values the setters would.
                p.m_sTaxID = dr.getString(3);
                p.m_sAddress = dr.getString(4);
                p.m_sPhone = dr.getString(5);
                p.m_sEmail = dr.getString(6);
                return p;
            }
        };
    }
}
