/*
 * Tests the data loader against a new database. One prepared insert is made once and reused inside
 * and outside a transaction on the same session, taking its four parameters from the DataParams
 * that level builds. Rows are read back as card levels and as single strings. A transaction whose
 * second insert repeats a key leaves none of its rows behind.
 */
package vn.melvivia.data.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import org.junit.jupiter.api.Test;
import vn.melvivia.TestDatabase;
import vn.melvivia.basic.BasicException;
import vn.melvivia.pos.promotion.CardLevel;

class DataLoaderTest {

    @Test
    void writesWithParametersReadsRowsAndRollsBackAFailedTransaction() throws Exception {
        Session s = TestDatabase.newSession("dataloader");
        PreparedSentence insert = new PreparedSentence(s, "INSERT INTO CUSTOMERLEVELS (ID, NAME, DESCRIPTION, MINTOTALMONEY) VALUES (?, ?, ?, ?)", SerializerWriteParams.INSTANCE);
        // One insert reports one affected row. Level "2" is written with a null minimum, so
        // setDouble must carry the null to the column and CardLevel must read it back as null.
        assertEquals(1, insert.exec(level("1", "Vàng", 5000000.0)));
        insert.exec(level("2", "Bạc", null));

        List<?> levels = new PreparedSentence(s, "SELECT ID, NAME, DESCRIPTION, MINTOTALMONEY FROM CUSTOMERLEVELS ORDER BY ID", null, CardLevel.getSerializerRead()).list();
        assertEquals(2, levels.size());
        CardLevel gold = (CardLevel) levels.get(0);
        assertEquals("Vàng", gold.getName());
        assertEquals(5000000.0, gold.getMinTotalMoney());
        assertNull(((CardLevel) levels.get(1)).getMinTotalMoney());
        assertEquals("Bạc", new PreparedSentence(s, "SELECT NAME FROM CUSTOMERLEVELS WHERE ID = ?", SerializerWriteString.INSTANCE, SerializerReadString.INSTANCE).find("2"));

        // Row 3 goes in first, then key 1 is reused and the insert fails. The expected error, and
        // an ID list below without "3", show that the first insert of the transaction was undone.
        assertThrows(BasicException.class, () -> new Transaction(s) {
            @Override
            public Object transact() throws BasicException {
                insert.exec(level("3", "Đồng", 0.0));
                return insert.exec(level("1", "Trùng khóa", 0.0));
            }
        }.execute());
        // A later insert on the same session still succeeds, so after the failed transaction the
        // session keeps working outside it.
        insert.exec(level("4", "Kim cương", 9000000.0));
        assertEquals(List.of("1", "2", "4"), new StaticSentence(s, "SELECT ID FROM CUSTOMERLEVELS ORDER BY ID", null, SerializerReadString.INSTANCE).list());
    }

    /**
     * Parameters are numbered from 1 in the column order of the INSERT, and the description is
     * always written as null.
     */
    private static DataParams level(String id, String name, Double minTotalMoney) {
        return new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setString(1, id);
                setString(2, name);
                setString(3, null);
                setDouble(4, minTotalMoney);
            }
        };
    }
}
