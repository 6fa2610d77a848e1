/*
 * Gives read queries on the SUPPLIERS table: all suppliers sorted by name, or one supplier by
 * exact name. Each row is mapped to BPartnerInfoExt.
 */
package vn.melvivia.pos.suppliers;

import vn.melvivia.basic.BasicException;
import vn.melvivia.data.loader.PreparedSentence;
import vn.melvivia.data.loader.SentenceList;
import vn.melvivia.data.loader.SerializerWriteString;
import vn.melvivia.data.loader.Session;
import vn.melvivia.data.loader.StaticSentence;
import vn.melvivia.pos.bpartners.BPartnerInfoExt;
import vn.melvivia.pos.forms.BeanFactoryDataSingle;

/**
 * The suppliers.
 */
public class DataLogicSuppliers extends BeanFactoryDataSingle {

    /**
     * Ends with a space so that the ORDER BY and WHERE clauses appended below join correctly.
     */
    private static final String SUPPLIER_COLUMNS = "SELECT ID, NAME, TAXID, ADDRESS, PHONE, EMAIL FROM SUPPLIERS ";

    /**
     * Set by init, which must run before either query method is called.
     */
    protected Session s;

    @Override
    public void init(Session s) {
        this.s = s;
    }

    public SentenceList getSupplierInfoExtList() {
        return new StaticSentence(s, SUPPLIER_COLUMNS + "ORDER BY NAME", null, BPartnerInfoExt.getSerializerRead());
    }

    public BPartnerInfoExt getBPartnerInfoExtByName(String name) throws BasicException {
        // Matches the name exactly as the single bound parameter, and returns the first matching
        // row.
        return (BPartnerInfoExt) new PreparedSentence(s, SUPPLIER_COLUMNS + "WHERE NAME = ?",
                SerializerWriteString.INSTANCE, BPartnerInfoExt.getSerializerRead()).find(name);
    }
}
