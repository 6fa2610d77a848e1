/*
 * Stores the company record through prepared statements on one Session. The select is read by
 * CompanyInfo's reader, and the insert and the update share one parameter writer. init must supply
 * the session before any of them runs, since each statement is built on s.
 */
package vn.melvivia.pos.panels;

import vn.melvivia.basic.BasicException;
import vn.melvivia.data.loader.DataParams;
import vn.melvivia.data.loader.PreparedSentence;
import vn.melvivia.data.loader.SerializerWriteParams;
import vn.melvivia.data.loader.Session;
import vn.melvivia.pos.forms.BeanFactoryDataSingle;

/**
 * Reads and writes the company record (table COMPANY, one row).
 */
public class DataLogicCompany extends BeanFactoryDataSingle {

    /**
     * Shared by the select and the insert. Its order must match columns 2 to 15 of the reader and
     * parameters 1 to 14 of getParams.
     */
    private static final String FIELDS = "NAME, BUSINESSNAME, TAXID, ACCOUNT, PHONE1, PHONE2, FAX, EMAIL, ADDRESS1, ADDRESS2, POSTAL, CITY, REGION, COUNTRY";

    protected Session s;

    @Override
    public void init(Session s) {
        this.s = s;
    }

    /**
     * The stored record, or null when none is stored yet.
     */
    public CompanyInfo findCompanyInfo() throws BasicException {
        return (CompanyInfo) new PreparedSentence(s, "SELECT ID, " + FIELDS + " FROM COMPANY", null, CompanyInfo.getSerializerRead()).find();
    }

    public int insertCompanyInfo(final CompanyInfo company) throws BasicException {
        // ID is listed last, so the 15th placeholder takes the 15th value of getParams, the same
        // layout the update uses.
        return new PreparedSentence(s, "INSERT INTO COMPANY (" + FIELDS + ", ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", SerializerWriteParams.INSTANCE).exec(getParams(company));
    }

    public int updateCompanyInfo(final CompanyInfo company) throws BasicException {
        // Matches the row by ID, the 15th parameter, and returns exec's count so the caller can
        // tell whether a row was changed.
        return new PreparedSentence(s, "UPDATE COMPANY SET NAME = ?, BUSINESSNAME = ?, TAXID = ?, ACCOUNT = ?, PHONE1 = ?, PHONE2 = ?, FAX = ?, EMAIL = ?, ADDRESS1 = ?, ADDRESS2 = ?, POSTAL = ?, CITY = ?, REGION = ?, COUNTRY = ? WHERE ID = ?", SerializerWriteParams.INSTANCE).exec(getParams(company));
    }

    /**
     * The fourteen fields, then the ID: the order of both the insert and the update.
     */
    private static DataParams getParams(final CompanyInfo company) {
        return new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                // Parameters are 1-based and follow FIELDS. A change here must be made in the
                // insert, the update and the reader together.
                setString(1, company.getName());
                setString(2, company.getBusinessName());
                setString(3, company.getTaxID());
                setString(4, company.getAccount());
                setString(5, company.getPhone1());
                setString(6, company.getPhone2());
                setString(7, company.getFax());
                setString(8, company.getEmail());
                setString(9, company.getAddress1());
                setString(10, company.getAddress2());
                setString(11, company.getPostal());
                setString(12, company.getCity());
                setString(13, company.getRegion());
                setString(14, company.getCountry());
                setString(15, company.getID());
            }
        };
    }
}
