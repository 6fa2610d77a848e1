package vn.melvivia.data.loader;

import java.sql.SQLException;
import vn.melvivia.basic.BasicException;

/**
 * Runs transact() in one database transaction: committed when it returns, rolled back when it
 * throws. Inside another transaction it simply joins it.
 */
public abstract class Transaction {

    private final Session s;

    public Transaction(Session s) {
        this.s = s;
    }

    public abstract Object transact() throws BasicException;

    public Object execute() throws BasicException {
        if (s.isTransaction()) {
            return transact();
        }
        try {
            s.begin();
            Object result = transact();
            s.commit();
            return result;
        } catch (BasicException | RuntimeException e) {
            rollback();
            throw e;
        } catch (SQLException e) {
            rollback();
            throw new BasicException(e);
        }
    }

    private void rollback() {
        try {
            if (s.isTransaction()) {
                s.rollback();
            }
        } catch (SQLException e) {
            // the original error is the one to report
        }
    }
}
