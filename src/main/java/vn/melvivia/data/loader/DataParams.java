/*
 * Lets a subclass bind statement parameters by calling the DataWrite setters inside writeValues().
 * Each setter forwards to the DataWrite given by setDataWrite. That target must be set before
 * writeValues() runs, or each setter throws a NullPointerException.
 */
package vn.melvivia.data.loader;

import vn.melvivia.basic.BasicException;

/**
 * Parameters written by code: a subclass binds its values in writeValues().
 */
public abstract class DataParams implements DataWrite {

    private DataWrite dw;

    public abstract void writeValues() throws BasicException;

    /**
     * Package-private, so only the data loader package can point the parameters at a statement.
     */
    void setDataWrite(DataWrite dw) {
        this.dw = dw;
    }

    @Override
    public void setInt(int paramIndex, Integer iValue) throws BasicException {
        dw.setInt(paramIndex, iValue);
    }

    @Override
    public void setString(int paramIndex, String sValue) throws BasicException {
        dw.setString(paramIndex, sValue);
    }

    @Override
    public void setDouble(int paramIndex, Double dValue) throws BasicException {
        dw.setDouble(paramIndex, dValue);
    }

    @Override
    public void setBoolean(int paramIndex, Boolean bValue) throws BasicException {
        dw.setBoolean(paramIndex, bValue);
    }

    @Override
    public void setTimestamp(int paramIndex, java.util.Date dValue) throws BasicException {
        dw.setTimestamp(paramIndex, dValue);
    }

    @Override
    public void setBytes(int paramIndex, byte[] value) throws BasicException {
        dw.setBytes(paramIndex, value);
    }
}
