/*
 * Builds INSERT and UPDATE statements for one table from its column names and the indexes of its
 * key columns. Each statement is a PreparedSentence paired with a ColumnWrite. The same loop that
 * writes the placeholders also records, in an order array, which row value each placeholder takes.
 * ColumnWrite then binds row values through each column's Datas in that order.
 */
package vn.melvivia.data.loader;

import vn.melvivia.format.Formats;

/**
 * A table and its columns. Its sentences take an Object[] holding one value per column, in
 * column order.
 */
public class TableDefinition {

    private final Session m_s;
    private final String tablename;
    private final String[] fieldname;
    private final String[] fieldtran;
    private final Datas[] fielddata;
    private final Formats[] fieldformat;
    /**
     * Indexes into fieldname of the key columns, which form the WHERE part of the UPDATE.
     */
    private final int[] idinx;

    public TableDefinition(Session s, String tablename, String[] fieldname, String[] fieldtran,
            Datas[] fielddata, Formats[] fieldformat, int[] idinx) {
        m_s = s;
        this.tablename = tablename;
        this.fieldname = fieldname;
        this.fieldtran = fieldtran;
        this.fielddata = fielddata;
        this.fieldformat = fieldformat;
        this.idinx = idinx;
    }

    /**
     * INSERT INTO table (all columns) VALUES (?, ...).
     */
    public SentenceExec getInsertSentence() {
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(tablename).append(" (");
        StringBuilder values = new StringBuilder();
        // order[i] = i: the INSERT lists every column in declaration order, so placeholder i+1
        // takes row[i].
        int[] order = new int[fieldname.length];
        for (int i = 0; i < fieldname.length; i++) {
            sql.append(i == 0 ? "" : ", ").append(fieldname[i]);
            values.append(i == 0 ? "?" : ", ?");
            order[i] = i;
        }
        sql.append(") VALUES (").append(values).append(")");
        return new PreparedSentence(m_s, sql.toString(), new ColumnWrite(order));
    }

    /**
     * UPDATE table SET the other columns WHERE the key columns match.
     */
    public SentenceExec getUpdateSentence() {
        StringBuilder sql = new StringBuilder("UPDATE ").append(tablename).append(" SET ");
        // Filled first by the non-key columns of the SET part, then by the key columns of the
        // WHERE part. Example: columns ID, NAME, PRICE with idinx {0} give SET NAME = ?, PRICE = ?
        // WHERE ID = ? and order {1, 2, 0}.
        int[] order = new int[fieldname.length];
        int n = 0;
        for (int i = 0; i < fieldname.length; i++) {
            if (!isKey(i)) {
                sql.append(n == 0 ? "" : ", ").append(fieldname[i]).append(" = ?");
                order[n++] = i;
            }
        }
        sql.append(" WHERE ");
        for (int j = 0; j < idinx.length; j++) {
            sql.append(j == 0 ? "" : " AND ").append(fieldname[idinx[j]]).append(" = ?");
            order[n++] = idinx[j];
        }
        return new PreparedSentence(m_s, sql.toString(), new ColumnWrite(order));
    }

    /**
     * Linear search of idinx, called once for each column.
     */
    private boolean isKey(int index) {
        for (int i : idinx) {
            if (i == index) {
                return true;
            }
        }
        return false;
    }

    /**
     * Binds the values of an Object[] row in the given column order.
     */
    private class ColumnWrite implements SerializerWrite {

        /**
         * order[p] is the index of the row value bound to placeholder p+1.
         */
        private final int[] order;

        ColumnWrite(int[] order) {
            this.order = order;
        }

        @Override
        public void writeValues(DataWrite dp, Object obj) throws vn.melvivia.basic.BasicException {
            Object[] row = (Object[]) obj;
            for (int i = 0; i < order.length; i++) {
                // The column's own Datas chooses how the value is set on the statement.
                // Placeholder i+1 takes row[order[i]].
                fielddata[order[i]].setValue(dp, i + 1, row[order[i]]);
            }
        }
    }
}
