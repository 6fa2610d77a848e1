/*
 * Reads and writes rows of the CUSTOMERS table through the session that init stores, so init must
 * run before any other method. Each method builds a fresh sentence over that session. The list and
 * the lookup by name share the same six-column select and read rows with the BPartnerInfoExt
 * serializer.
 */
package vn.melvivia.pos.customers;

import vn.melvivia.basic.BasicException;
import vn.melvivia.data.loader.PreparedSentence;
import vn.melvivia.data.loader.SentenceList;
import vn.melvivia.data.loader.SerializerWriteString;
import vn.melvivia.data.loader.Session;
import vn.melvivia.data.loader.StaticSentence;
import vn.melvivia.pos.bpartners.BPartnerInfoExt;
import vn.melvivia.pos.forms.BeanFactoryDataSingle;

/**
 * The customers.
 */
public class DataLogicCustomers extends BeanFactoryDataSingle {

    private static final String CUSTOMER_COLUMNS = "SELECT ID, NAME, TAXID, ADDRESS, PHONE, EMAIL FROM CUSTOMERS ";

    protected Session s;

    @Override
    public void init(Session s) {
        this.s = s;
    }

    public SentenceList getCustomerExtList() {
        // Returns the sentence without running it; a caller runs it, for example with list(), to
        // get every customer sorted by name.
        return new StaticSentence(s, CUSTOMER_COLUMNS + "ORDER BY NAME", null, BPartnerInfoExt.getSerializerRead());
    }

    public BPartnerInfoExt getCustomerInfoExtByName(String name) throws BasicException {
        return (BPartnerInfoExt) new PreparedSentence(s, CUSTOMER_COLUMNS + "WHERE NAME = ?",
                SerializerWriteString.INSTANCE, BPartnerInfoExt.getSerializerRead()).find(name);
    }

    /**
     * Inserts a new customer, or updates the one of that id.
     */
    public void saveCustomer(BPartnerInfoExt c, boolean isNew) throws BasicException {
        // ID comes last so that one array fits both statements: the INSERT lists ID as its sixth
        // column, and the UPDATE binds it in WHERE ID = ?.
        String[] values = {c.getName(), c.getTaxID(), c.getAddress(), c.getPhone(), c.getEmail(), c.getId()};
        new PreparedSentence(s, isNew
                ? "INSERT INTO CUSTOMERS (NAME, TAXID, ADDRESS, PHONE, EMAIL, ID) VALUES (?, ?, ?, ?, ?, ?)"
                : "UPDATE CUSTOMERS SET NAME = ?, TAXID = ?, ADDRESS = ?, PHONE = ?, EMAIL = ? WHERE ID = ?",
                SerializerWriteString.INSTANCE).exec(values);
    }
}
