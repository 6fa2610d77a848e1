/*
 * Describes one tax as an immutable value keyed by its id, and builds it from a row of four
 * columns read by position: id, name, tax category id and rate.
 */
package vn.melvivia.pos.ticket;

import java.io.Serializable;
import vn.melvivia.basic.BasicException;
import vn.melvivia.data.loader.DataRead;
import vn.melvivia.data.loader.IKeyed;
import vn.melvivia.data.loader.SerializerRead;

/**
 * A tax of a tax category. The rate is a fraction: 0.1 is 10%.
 */
public class TaxInfo implements IKeyed, Serializable {

    private static final long serialVersionUID = 1L;

    private final String m_sId;
    private final String m_sName;
    private final String m_sTaxCategoryID;
    private final double m_dRate;

    public TaxInfo(String id, String name, String taxCategoryID, double rate) {
        m_sId = id;
        m_sName = name;
        m_sTaxCategoryID = taxCategoryID;
        m_dRate = rate;
    }

    @Override
    public Object getKey() {
        // The id doubles as the IKeyed key.
        return m_sId;
    }

    public String getId() {
        return m_sId;
    }

    public String getName() {
        return m_sName;
    }

    public String getTaxCategoryID() {
        return m_sTaxCategoryID;
    }

    public double getRate() {
        return m_dRate;
    }

    @Override
    public String toString() {
        return m_sName;
    }

    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // The rate is read as a plain double, and TicketInfo.getTax multiplies a tax base
                // by it directly, so a 10% tax must be stored as 0.1.
                return new TaxInfo(dr.getString(1), dr.getString(2), dr.getString(3), dr.getDouble(4));
            }
        };
    }
}
