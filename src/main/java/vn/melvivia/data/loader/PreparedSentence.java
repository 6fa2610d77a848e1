/*
 * Runs one SQL text as a query or an update on the session's connection. Each call prepares a
 * fresh statement and lets the SerializerWrite bind the params object through a JDBCData writer.
 * It then either maps every result row through the SerializerRead or returns the update count. The
 * statement and result set are closed when the call ends, and each SQLException becomes a
 * BasicException.
 */
package vn.melvivia.data.loader;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import vn.melvivia.basic.BasicException;

/**
 * SQL with '?' parameters, bound by the SerializerWrite and read by the SerializerRead.
 */
public class PreparedSentence implements SentenceList, SentenceExec {

    protected final Session m_s;
    protected final String m_sSentence;
    protected final SerializerWrite m_SerWrite;
    protected final SerializerRead m_SerRead;

    public PreparedSentence(Session s, String sentence, SerializerWrite serwrite, SerializerRead serread) {
        m_s = s;
        m_sSentence = sentence;
        m_SerWrite = serwrite;
        m_SerRead = serread;
    }

    public PreparedSentence(Session s, String sentence, SerializerWrite serwrite) {
        this(s, sentence, serwrite, null);
    }

    public PreparedSentence(Session s, String sentence) {
        this(s, sentence, null, null);
    }

    private PreparedStatement prepare(Object params) throws SQLException, BasicException {
        PreparedStatement stmt = m_s.getConnection().prepareStatement(m_sSentence);
        // Without a SerializerWrite the params object is ignored and any '?' stays unbound.
        if (m_SerWrite != null) {
            m_SerWrite.writeValues(new JDBCData(null, stmt), params);
        }
        return stmt;
    }

    @Override
    public List list() throws BasicException {
        return list(null);
    }

    @Override
    public List list(Object params) throws BasicException {
        // The resources close in reverse order, the result set before the statement.
        try (PreparedStatement stmt = prepare(params); ResultSet rs = stmt.executeQuery()) {
            List<Object> result = new ArrayList<>();
            DataRead dr = new JDBCData(rs, null);
            while (rs.next()) {
                // A sentence built without a SerializerRead cannot be listed, because m_SerRead
                // would be null here.
                result.add(m_SerRead.readValues(dr));
            }
            return result;
        } catch (SQLException e) {
            throw new BasicException(e);
        }
    }

    /**
     * The first row, or null when there is none. One argument is bound as it is, several as an
     * array.
     */
    public Object find(Object... params) throws BasicException {
        // E.g. find(5) binds 5 itself, while find(5, "a") binds the Object[] {5, "a"}; find() with
        // no arguments binds an empty array.
        List rows = list(params.length == 1 ? params[0] : params);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public int exec() throws BasicException {
        return exec(null);
    }

    @Override
    public int exec(Object params) throws BasicException {
        try (PreparedStatement stmt = prepare(params)) {
            return stmt.executeUpdate();
        } catch (SQLException e) {
            throw new BasicException(e);
        }
    }
}
