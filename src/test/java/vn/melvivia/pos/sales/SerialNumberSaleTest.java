package vn.melvivia.pos.sales;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static vn.melvivia.SwingFinder.click;
import static vn.melvivia.SwingFinder.get;
import static vn.melvivia.SwingFinder.onEdt;
import static vn.melvivia.SwingFinder.waitFor;

import java.util.List;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import vn.melvivia.TestDatabase;
import vn.melvivia.data.loader.Session;
import vn.melvivia.data.loader.StaticSentence;
import vn.melvivia.pos.forms.DataLogicSales;
import vn.melvivia.pos.ticket.ProductInstanceInfo;

/**
 * Serial-number sales: units picked by IMEI, reserved while on a ticket, sold with it.
 */
public class SerialNumberSaleTest {

    /**
     * A phone with three units in stock at location 0, come in by purchase, movement and refund.
     */
    static void insertPhone(Session s) throws Exception {
        new StaticSentence(s, "INSERT INTO PRODUCTS (ID, REFERENCE, CODE, NAME, PRICESELL, TAXCAT) VALUES ('P1', 'P1', '8930001', 'Phone', 5000000, '0')").exec();
        new StaticSentence(s, "INSERT INTO PRODUCTINSTANCES (ID, PRODUCT, IMEI, PRICEBUY, PRICESELL, STATUS, LOCATION, REASON) VALUES "
                + "('I1', 'P1', '111', 4000000, 5000000, 0, '0', 1), ('I2', 'P1', '222', 4000000, 5100000, 0, '0', 4), "
                + "('I3', 'P1', '333', 4000000, 5200000, 0, '0', 2)").exec();
    }

    @Test
    public void theSelectorDialogMovesTheFilteredUnit() throws Exception {
        Session s = TestDatabase.newSession("serial_dialog");
        insertPhone(s);
        DataLogicSales dlSales = new DataLogicSales();
        dlSales.init(s);
        JProductInstanceSelector[] dialog = new JProductInstanceSelector[1];
        SwingUtilities.invokeLater(() -> {
            try {
                dialog[0] = JProductInstanceSelector.getProductInstanceSelector(new JPanel(), dlSales.getProductInfo("P1"), dlSales, "0");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            dialog[0].setVisible(true);
        });
        JProductInstanceSelector shown = waitFor(JProductInstanceSelector.class);
        onEdt(() -> {
            click(shown, "jBtnToLeftAll"); // nothing selected yet: moves nothing
            JTextField filter = get(shown, "jStockedIMEIFilter");
            filter.setText("22");
            filter.postActionEvent();
            click(shown, "m_jButtonOK");
        });
        onEdt(() -> { });
        assertTrue(dialog[0].isOK());
        List<ProductInstanceInfo> selected = dialog[0].getSelectedProductInstances();
        assertEquals(1, selected.size());
        assertEquals("222", selected.get(0).getIMEI());
    }
}
