/*
 * Adapts JDBC to the data layer's DataRead and DataWrite: it reads from a ResultSet and binds to a
 * PreparedStatement. It turns SQL NULL into Java null and back, and wraps each SQLException in a
 * BasicException. A reader is built with a null statement and a writer with a null result set, so
 * only the matching half of the methods may be called on an instance.
 */
package vn.melvivia.data.loader;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import vn.melvivia.basic.BasicException;

/**
 * DataRead over a ResultSet and DataWrite over a PreparedStatement.
 */
class JDBCData implements DataRead, DataWrite {

    /**
     * Null when the instance only binds parameters.
     */
    private final ResultSet m_rs;
    /**
     * Null when the instance only reads rows.
     */
    private final PreparedStatement m_stmt;

    JDBCData(ResultSet rs, PreparedStatement stmt) {
        m_rs = rs;
        m_stmt = stmt;
    }

    @Override
    public Integer getInt(int columnIndex) throws BasicException {
        try {
            int i = m_rs.getInt(columnIndex);
            // getInt returns 0 for SQL NULL, so wasNull() is checked right after the read to tell
            // a stored 0 from NULL. The check must come before any other column is read.
            return m_rs.wasNull() ? null : i;
        } catch (SQLException e) {
            throw new BasicException(e);
        }
    }

    @Override
    public String getString(int columnIndex) throws BasicException {
        try {
            return m_rs.getString(columnIndex);
        } catch (SQLException e) {
            throw new BasicException(e);
        }
    }

    @Override
    public Double getDouble(int columnIndex) throws BasicException {
        try {
            double d = m_rs.getDouble(columnIndex);
            // Same NULL check as getInt, since getDouble gives 0.0 for NULL.
            return m_rs.wasNull() ? null : d;
        } catch (SQLException e) {
            throw new BasicException(e);
        }
    }

    @Override
    public Boolean getBoolean(int columnIndex) throws BasicException {
        try {
            boolean b = m_rs.getBoolean(columnIndex);
            // getBoolean gives false for NULL, so wasNull() tells the two apart.
            return m_rs.wasNull() ? null : b;
        } catch (SQLException e) {
            throw new BasicException(e);
        }
    }

    @Override
    public java.util.Date getTimestamp(int columnIndex) throws BasicException {
        try {
            Timestamp ts = m_rs.getTimestamp(columnIndex);
            // Converted to a plain java.util.Date with the same millisecond time, so fractions
            // below a millisecond are lost.
            return ts == null ? null : new java.util.Date(ts.getTime());
        } catch (SQLException e) {
            throw new BasicException(e);
        }
    }

    @Override
    public byte[] getBytes(int columnIndex) throws BasicException {
        try {
            return m_rs.getBytes(columnIndex);
        } catch (SQLException e) {
            throw new BasicException(e);
        }
    }

    @Override
    public void setInt(int paramIndex, Integer iValue) throws BasicException {
        try {
            if (iValue == null) {
                // A null Integer binds SQL NULL typed INTEGER; unboxing it for setInt would throw.
                m_stmt.setNull(paramIndex, Types.INTEGER);
            } else {
                m_stmt.setInt(paramIndex, iValue);
            }
        } catch (SQLException e) {
            throw new BasicException(e);
        }
    }

    @Override
    public void setString(int paramIndex, String sValue) throws BasicException {
        try {
            if (sValue == null) {
                // Each setter passes a SQL type to setNull because drivers may need it to type the
                // parameter.
                m_stmt.setNull(paramIndex, Types.VARCHAR);
            } else {
                m_stmt.setString(paramIndex, sValue);
            }
        } catch (SQLException e) {
            throw new BasicException(e);
        }
    }

    @Override
    public void setDouble(int paramIndex, Double dValue) throws BasicException {
        try {
            if (dValue == null) {
                m_stmt.setNull(paramIndex, Types.DOUBLE);
            } else {
                m_stmt.setDouble(paramIndex, dValue);
            }
        } catch (SQLException e) {
            throw new BasicException(e);
        }
    }

    @Override
    public void setBoolean(int paramIndex, Boolean bValue) throws BasicException {
        try {
            if (bValue == null) {
                m_stmt.setNull(paramIndex, Types.BOOLEAN);
            } else {
                m_stmt.setBoolean(paramIndex, bValue);
            }
        } catch (SQLException e) {
            throw new BasicException(e);
        }
    }

    @Override
    public void setTimestamp(int paramIndex, java.util.Date dValue) throws BasicException {
        try {
            if (dValue == null) {
                m_stmt.setNull(paramIndex, Types.TIMESTAMP);
            } else {
                // The Date is rebuilt as a Timestamp from its milliseconds, since setTimestamp
                // takes only java.sql.Timestamp.
                m_stmt.setTimestamp(paramIndex, new Timestamp(dValue.getTime()));
            }
        } catch (SQLException e) {
            throw new BasicException(e);
        }
    }

    @Override
    public void setBytes(int paramIndex, byte[] value) throws BasicException {
        try {
            if (value == null) {
                // Null bytes bind SQL NULL typed BINARY.
                m_stmt.setNull(paramIndex, Types.BINARY);
            } else {
                m_stmt.setBytes(paramIndex, value);
            }
        } catch (SQLException e) {
            throw new BasicException(e);
        }
    }
}
