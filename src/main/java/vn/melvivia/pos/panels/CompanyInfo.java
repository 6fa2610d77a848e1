/*
 * Holds the company's name, tax and account details, contacts and address as strings, with a
 * getter for every field and a setter for every field except the id. getSerializerRead builds an
 * instance from a result row by column position. DataLogicCompany writes an instance back through
 * the getters and uses the id as the key of the row.
 */
package vn.melvivia.pos.panels;

import java.util.UUID;

import vn.melvivia.basic.BasicException;
import vn.melvivia.data.loader.DataRead;
import vn.melvivia.data.loader.SerializerRead;

/**
 * The company record: the one row of COMPANY, keyed by m_ID. Reports read it as field COMPANY.
 */
public class CompanyInfo {

    /**
     * Has no setter. The id comes from the constructor for a new record or from column 1 when
     * read, and it is the value the update matches in WHERE ID.
     */
    protected String m_ID;
    /**
     * These fields are protected and set directly by readValues, which bypasses the setters.
     */
    protected String m_name;
    protected String m_businessName;
    protected String m_taxID;
    protected String m_account;
    protected String m_phone1;
    protected String m_phone2;
    protected String m_fax;
    protected String m_email;
    protected String m_address1;
    protected String m_address2;
    protected String m_postal;
    protected String m_city;
    protected String m_region;
    protected String m_country;

    public CompanyInfo() {
        // A new record gets a random UUID, which readValues then replaces with column 1.
        m_ID = UUID.randomUUID().toString();
    }

    public String getID() {
        return m_ID;
    }

    public String getName() {
        return m_name;
    }

    /**
     * The setters change only this object; nothing is stored until DataLogicCompany inserts or
     * updates it.
     */
    public void setName(String name) {
        m_name = name;
    }

    public String getBusinessName() {
        return m_businessName;
    }

    public void setBusinessName(String businessName) {
        m_businessName = businessName;
    }

    public String getTaxID() {
        return m_taxID;
    }

    public void setTaxID(String taxID) {
        m_taxID = taxID;
    }

    public String getAccount() {
        return m_account;
    }

    public void setAccount(String account) {
        m_account = account;
    }

    public String getPhone1() {
        return m_phone1;
    }

    public void setPhone1(String phone1) {
        m_phone1 = phone1;
    }

    public String getPhone2() {
        return m_phone2;
    }

    public void setPhone2(String phone2) {
        m_phone2 = phone2;
    }

    public String getFax() {
        return m_fax;
    }

    public void setFax(String fax) {
        m_fax = fax;
    }

    public String getEmail() {
        return m_email;
    }

    public void setEmail(String email) {
        m_email = email;
    }

    public String getAddress1() {
        return m_address1;
    }

    public void setAddress1(String address1) {
        m_address1 = address1;
    }

    public String getAddress2() {
        return m_address2;
    }

    public void setAddress2(String address2) {
        m_address2 = address2;
    }

    public String getPostal() {
        return m_postal;
    }

    public void setPostal(String postal) {
        m_postal = postal;
    }

    public String getCity() {
        return m_city;
    }

    public void setCity(String city) {
        m_city = city;
    }

    public String getRegion() {
        return m_region;
    }

    public void setRegion(String region) {
        m_region = region;
    }

    public String getCountry() {
        return m_country;
    }

    public void setCountry(String country) {
        m_country = country;
    }

    /**
     * Columns: ID, then the fourteen fields in the order of DataLogicCompany.
     */
    public static SerializerRead getSerializerRead() {
        // Each call returns a fresh reader, and readValues makes a new CompanyInfo for each row.
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                CompanyInfo company = new CompanyInfo();
                // Column 1 is ID because the select lists it first, and columns 2 to 15 follow
                // FIELDS. Reordering either side puts values into the wrong fields without any
                // error.
                company.m_ID = dr.getString(1);
                company.m_name = dr.getString(2);
                company.m_businessName = dr.getString(3);
                company.m_taxID = dr.getString(4);
                company.m_account = dr.getString(5);
                company.m_phone1 = dr.getString(6);
                company.m_phone2 = dr.getString(7);
                company.m_fax = dr.getString(8);
                company.m_email = dr.getString(9);
                company.m_address1 = dr.getString(10);
                company.m_address2 = dr.getString(11);
                company.m_postal = dr.getString(12);
                company.m_city = dr.getString(13);
                company.m_region = dr.getString(14);
                company.m_country = dr.getString(15);
                return company;
            }
        };
    }
}
