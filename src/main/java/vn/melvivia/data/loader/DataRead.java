package vn.melvivia.data.loader;

import vn.melvivia.basic.BasicException;

/**
 * One row of a result, read by 1-based column index. SQL NULL reads as null.
 */
public interface DataRead {

    public Integer getInt(int columnIndex) throws BasicException;

    public String getString(int columnIndex) throws BasicException;

    public Double getDouble(int columnIndex) throws BasicException;

    public Boolean getBoolean(int columnIndex) throws BasicException;

    public java.util.Date getTimestamp(int columnIndex) throws BasicException;

    public byte[] getBytes(int columnIndex) throws BasicException;
}
