/*
 * Keeps one JDBC connection and a flag for whether a transaction is open. Outside a transaction,
 * getConnection replaces a connection that fails a two-second validity check. begin turns
 * autocommit off and sets the flag, and commit or rollback end the transaction and turn autocommit
 * back on.
 */
package vn.melvivia.data.loader;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * One JDBC connection shared by every sentence and transaction of the program.
 */
public class Session {

    private final String m_sURL;
    private final String m_sUser;
    private final String m_sPassword;
    private Connection m_c;
    /**
     * True between begin and commit or rollback. While it is true, getConnection keeps the current
     * connection, so every statement of the transaction runs on the same one.
     */
    private boolean m_bInTransaction;

    public Session(String url, String user, String password) throws SQLException {
        m_sURL = url;
        m_sUser = user;
        m_sPassword = password;
        m_c = DriverManager.getConnection(url, user, password);
        m_c.setAutoCommit(true);
    }

    public Connection getConnection() throws SQLException {
        // The check is skipped during a transaction because a new connection would not hold the
        // transaction's uncommitted work.
        if (!m_bInTransaction && !m_c.isValid(2)) {
            m_c = DriverManager.getConnection(m_sURL, m_sUser, m_sPassword);
            m_c.setAutoCommit(true);
        }
        return m_c;
    }

    public void begin() throws SQLException {
        if (m_bInTransaction) {
            throw new SQLException("Already in transaction");
        }
        // getConnection runs first, so the transaction starts on a connection that has just passed
        // the validity check.
        getConnection().setAutoCommit(false);
        m_bInTransaction = true;
    }

    public void commit() throws SQLException {
        try {
            m_c.commit();
        } finally {
            // This runs in finally, so the session leaves transaction mode even when commit
            // throws.
            m_bInTransaction = false;
            m_c.setAutoCommit(true);
        }
    }

    public void rollback() throws SQLException {
        try {
            m_c.rollback();
        } finally {
            m_bInTransaction = false;
            m_c.setAutoCommit(true);
        }
    }

    public boolean isTransaction() {
        return m_bInTransaction;
    }

    public void close() {
        try {
            m_c.close();
        } catch (SQLException e) {
            // nothing to do, the connection is gone
        }
    }
}
