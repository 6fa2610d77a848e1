/*
 * Opens the stock movement screen from the stock menu on a database with three products and drives
 * it as a user does. Key strokes go straight to the key listeners of its key field, and boxes,
 * cells and buttons are reached by private field name. Dialogs are awaited with waitFor and
 * answered on the event thread. Clicks that open a modal dialog are queued with invokeLater, so
 * this thread stays free to wait for and close the dialog. Results are checked in the screen's
 * lines and ticket, in the stock diary, tickets and payments tables, and on the printed slip.
 */
package vn.melvivia.pos.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static vn.melvivia.SwingFinder.button;
import static vn.melvivia.SwingFinder.click;
import static vn.melvivia.SwingFinder.find;
import static vn.melvivia.SwingFinder.get;
import static vn.melvivia.SwingFinder.menu;
import static vn.melvivia.SwingFinder.onEdt;
import static vn.melvivia.SwingFinder.waitFor;
import static vn.melvivia.TestDatabase.query;
import static vn.melvivia.TestDatabase.sql;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.GregorianCalendar;
import java.util.List;
import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import vn.melvivia.TestDatabase;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.beans.JCalendarDialog;
import vn.melvivia.pos.catalog.JCatalog;
import vn.melvivia.pos.forms.JRootApp;
import vn.melvivia.pos.forms.MenuSalesManagement;
import vn.melvivia.pos.forms.MenuStockManagement;
import vn.melvivia.pos.panels.JProductFinder;
import vn.melvivia.pos.payment.JPaymentCashPos;
import vn.melvivia.pos.payment.JPaymentSelect;
import vn.melvivia.pos.printer.DevicePrinterWindow;
import vn.melvivia.pos.suppliers.JSupplierFinder;
import vn.melvivia.pos.ticket.TicketInfo;

/**
 * The stock movement screen as the stock menu opens it, used through its own keys, boxes,
 * buttons, cells and dialogs, against a database of its own.
 */
public class StockManagementTest {

    /**
     * A crossing with the impossible date 31/02/2026 cannot be saved and keeps its line. Once a
     * date is picked in the calendar, the save writes two diary rows at that date: -2 units at
     * location 0 and +2 at location 1.
     */
    @Test
    public void theReasonAndTheDateTypedOrFromTheCalendarAreThoseOfTheMovementAndItsSlip() throws Exception {
        JRootApp app = app("stock_reason");
        sql(app, "INSERT INTO LOCATIONS (ID, NAME) VALUES ('1', 'Kho phụ')");
        sql(app, "INSERT INTO SUPPLIERS (ID, NAME) VALUES ('s1', 'Công ty Kinh Đô')");
        StockManagement1 screen = open(app);
        onEdt(() -> {
            get(screen, "m_jreason", JComboBox.class).setSelectedItem(MovementReason.OUT_CROSSING);
            assertFalse(get(screen, "m_jPriceSell", JTextField.class).isEnabled());
            JComboBox<?> destination = get(screen, "m_jLocationDes", JComboBox.class);
            // Item 1 is picked in both boxes. In the destination box it is location '1', as the
            // diary rows show. In the supplier box it is the one supplier, as the slip shows.
            destination.setSelectedItem(destination.getItemAt(1));
            JComboBox<?> supplier = get(screen, "m_jSupplierComboBox", JComboBox.class);
            supplier.setSelectedItem(supplier.getItemAt(1));
            get(screen, "m_jdate", JTextField.class).setText("31/02/2026");
            // A code and Enter pick the product, then a count and '+' add that many units, 2 here,
            // as the line check below shows.
            type(screen, "8930001\n2+");
        });
        // The first save fails on the date and shows a message, which answer closes.
        pay(screen, false);
        answer(JOptionPane.OK_OPTION); // cannot save: the movement stays
        onEdt(() -> assertEquals("Cà phê sữa 2.0", lines(screen)));
        // Queued with invokeLater because the calendar dialog is modal, and waitFor then finds it
        // among the showing windows.
        SwingUtilities.invokeLater(() -> click(screen, "m_jbtndate"));
        JCalendarDialog calendar = waitFor(JCalendarDialog.class);
        onEdt(() -> {
            get(calendar, "m_jDate", JSpinner.class).setValue(new GregorianCalendar(2026, 1, 1, 10, 30).getTime());
            button(calendar, AppLocal.getIntString("Button.OK")).doClick();
        });
        onEdt(() -> assertEquals("01/02/2026 10:30", get(screen, "m_jdate", JTextField.class).getText()));
        pay(screen, false);
        // Sorted by reason, the rows read: the out row at location 0 with -2 units, then the
        // matching in row at location 1 with +2, both at the calendar's date and time.
        assertEquals(List.of("-5 0 -2 2026-02-01 10:30", "4 1 2 2026-02-01 10:30"),
                query(app, "SELECT CONCAT(REASON, ' ', LOCATION, ' ', UNITS, ' ', DATE_FORMAT(DATENEW, '%Y-%m-%d %H:%i')) FROM STOCKDIARY ORDER BY REASON"));
        // 22.000 đ fits 2 units at the buy price 10.000 plus 10% tax. The sell price field was
        // disabled for this reason.
        String slip = ((DevicePrinterWindow) app.getDeviceTicket().getDevicePrinter()).getText();
        for (String printed : new String[]{"01/02/2026 10:30", "Xuất chuyển sang kho khác", "Kho chính", "Công ty Kinh Đô", "Cà phê sữa", "22.000 đ"}) {
            assertTrue(slip.contains(printed), slip);
        }
    }

    @Test
    public void linesAreAddedByEveryWayAndEdited() throws Exception {
        JRootApp app = app("stock_lines");
        sql(app, "INSERT INTO PRODUCTS (ID, CODE, NAME, ISCOM, PRICESELL, TAXCAT) VALUES ('p4', '8930004', 'Đá', TRUE, 1000, '0')");
        sql(app, "INSERT INTO TAXCATEGORIES (ID, NAME) VALUES ('1', 'VAT 5%')");
        sql(app, "INSERT INTO TAXES (ID, NAME, CATEGORY, RATE) VALUES ('1', 'VAT 5%', '1', 0.05)");
        StockManagement1 screen = open(app);
        onEdt(() -> {
            type(screen, "8930001\n3+");
            ((AbstractButton) get(get(screen, "m_catalogSelector", JCatalog.class), "m_jProducts", Container.class).getComponent(0)).doClick();
            // The editable name box's editor is typed into and its action fired, which adds Trà
            // xanh.
            JTextField name = (JTextField) get(screen, "m_jProductComboBox", JComboBox.class).getEditor().getEditorComponent();
            name.setText("Trà xanh");
            name.postActionEvent();
            type(screen, "+"); // one more, not as many as the code shown
        });
        SwingUtilities.invokeLater(() -> click(screen, "jEditProduct"));
        JProductFinder finder = waitFor(JProductFinder.class);
        onEdt(() -> {
            get(finder, "m_jText", JTextField.class).setText("quy");
            get(finder, "m_jText", JTextField.class).postActionEvent();
            get(finder, "m_jList", JList.class).setSelectedIndex(0);
            finder.getRootPane().getDefaultButton().doClick();
        });
        JInventoryLines lines = get(screen, "m_jInventorylines", JInventoryLines.class);
        onEdt(() -> {
            assertEquals("Cà phê sữa 3.0, Bánh quy 2.0, Trà xanh 2.0", lines(screen));
            JTable table = lines.getTable();
            edit(table, 0, 1, "9000"); // buy price
            edit(table, 0, 2, "16.000 đ"); // sell price
            table.editCellAt(0, 3);
            get(table.getEditorComponent(), "m_jPlus", AbstractButton.class).doClick();
            edit(table, 0, 4, "10"); // discount %
            TicketInfo ticket = get(screen, "m_oTicket", TicketInfo.class);
            // Buy price 9.000, one more unit from the plus button making 4, and 10% off give 4 x
            // 9.000 x 0,9 = 32.400. The line is valued at its buy price while the new sell price
            // is kept apart.
            assertEquals(32400.0, ticket.getLine(0).getSubValue());
            assertEquals(16000.0, ticket.getLine(0).getPriceSell());
            table.editCellAt(0, 5);
            find((Container) table.getEditorComponent(), JComboBox.class).setSelectedIndex(1); // VAT 5%
            assertEquals(0.05, ticket.getLine(0).getTaxInfo().getRate());
            // The total is 95.620: 32.400 at 5% is 34.020, 2 x 8.000 at 10% is 17.600, and 2 x
            // 20.000 at 10% is 44.000.
            assertTrue(get(screen, "m_jTotal", AbstractButton.class).getText().contains("95.620 đ"));
            click(screen, "m_jTax");
            assertEquals("1", ticket.getManualTaxId());

            click(screen, "m_jDown");
            click(screen, "m_jDelete");
            assertEquals("Cà phê sữa 4.0, Trà xanh 2.0", lines(screen));
            lines.setSelectedIndex(1);
            click(screen, "m_jUp");
            assertEquals(0, lines.getSelectedIndex());

            // After the plus in its quantity cell, the component line still shows 1.0 unit.
            type(screen, "8930004\n"); // ice, a component line, last
            table.editCellAt(2, 3);
            get(table.getEditorComponent(), "m_jPlus", AbstractButton.class).doClick();
            assertEquals("Cà phê sữa 4.0, Trà xanh 2.0, Đá 1.0", lines(screen));
        });
    }

    /**
     * Item 2 of the supplier box is the second supplier, s2, and the info table shows its tax id.
     * The finder filtered by "kinh" then replaces it with s1.
     */
    @Test
    public void theSupplierIsChosenInTheBoxOrTheFinder() throws Exception {
        JRootApp app = app("stock_supplier");
        sql(app, "INSERT INTO SUPPLIERS (ID, NAME, TAXID) VALUES ('s1', 'Công ty Kinh Đô', '0302705302'), ('s2', 'Công ty Vinamilk', '0300588569')");
        StockManagement1 screen = open(app);
        onEdt(() -> {
            JComboBox<?> box = get(screen, "m_jSupplierComboBox", JComboBox.class);
            box.setSelectedItem(box.getItemAt(2));
            assertEquals("s2", get(screen, "m_oTicket", TicketInfo.class).getBPartnerInfoExt().getId());
            assertEquals("0300588569", get(screen, "m_jTableSupplierInfo", JTable.class).getValueAt(0, 1));
        });
        SwingUtilities.invokeLater(() -> click(screen, "m_jSearchSupplier"));
        JSupplierFinder finder = waitFor(JSupplierFinder.class);
        onEdt(() -> {
            get(finder, "m_jText", JTextField.class).setText("kinh");
            get(finder, "m_jText", JTextField.class).postActionEvent();
            finder.getRootPane().getDefaultButton().doClick();
        });
        onEdt(() -> assertEquals("s1", get(screen, "m_oTicket", TicketInfo.class).getBPartnerInfoExt().getId()));
    }

    /**
     * The scanner file holds code,count lines with an empty line between them. The download gives
     * 5 Cà phê sữa and 2 Bánh quy, so the empty line adds nothing.
     */
    @Test
    public void productsAreDownloadedFromTheScanner() throws Exception {
        File file = File.createTempFile("scanner", ".txt");
        file.deleteOnExit();
        Files.writeString(file.toPath(), "8930001,5\n\n8930003,2\n");
        StockManagement1 screen = open(app("stock_scanner", "machine.scanner.file", file.getPath()));
        onEdt(() -> {
            click(screen, "btnDownloadProducts");
            assertEquals("Cà phê sữa 5.0, Bánh quy 2.0", lines(screen));
        });
    }

    @Test
    public void aSavedPurchaseRaisesTheStockTakesThePaymentAndPrintsTheReceipt() throws Exception {
        // A stream print service that writes PostScript into memory is wrapped in a proxy that
        // only changes its name. It is registered so that the app's printer setting finds it by
        // that name.
        ByteArrayOutputStream paper = new ByteArrayOutputStream();
        StreamPrintService postscript = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript")[0].getPrintService(paper);
        // a printer of its own name that writes PostScript to the paper
        PrintServiceLookup.registerService((PrintService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{PrintService.class},
                (p, m, args) -> m.getName().equals("getName") ? "Stock printer" : m.invoke(postscript, args)));
        JRootApp app = app("stock_save", "machine.printername", "Stock printer");
        sql(app, "INSERT INTO SUPPLIERS (ID, NAME) VALUES ('s1', 'Công ty Kinh Đô')");
        StockManagement1 screen = open(app);
        JComboBox<?> supplier = get(screen, "m_jSupplierComboBox", JComboBox.class);
        onEdt(() -> {
            supplier.setSelectedItem(supplier.getItemAt(1));
            // 3 Cà phê sữa at 10.000 and 2 Bánh quy at 20.000 make 70.000, or 77.000 with 10% tax.
            // That is the amount due and the cash total stored below.
            type(screen, "8930001\n3+8930003\n2+");
        });
        SwingUtilities.invokeLater(() -> click(screen, "m_jTotal"));
        JPaymentSelect part = waitFor(JPaymentSelect.class);
        onEdt(() -> {
            get(find(part, JPaymentCashPos.class), "m_jTendered", JTextField.class).setText("50.000 đ");
            // With 50.000 tendered against 77.000 due, OK stays disabled. Cancel returns to the
            // screen with its lines kept for the save that follows.
            assertFalse(get(part, "m_jButtonOK", AbstractButton.class).isEnabled()); // 77.000 đ due
            click(part, "m_jButtonCancel");
        });
        // Paid in invoice print mode, which prints the goods receipt. "%%Page: 1 1" marks the
        // first page of the PostScript output.
        pay(screen, true);
        assertTrue(paper.toString("ISO-8859-1").contains("%%Page: 1 1")); // the goods receipt
        onEdt(() -> {
            // After a save the screen is cleared, with no lines and no supplier.
            assertEquals(0, get(screen, "m_jInventorylines", JInventoryLines.class).getCount());
            assertEquals(null, supplier.getSelectedItem());
        });
        assertEquals(List.of("s1"), query(app, "SELECT CUSTOMER FROM TICKETS"));
        assertEquals(List.of("p1 3", "p3 2"), query(app, "SELECT CONCAT(PRODUCT, ' ', SUM(UNITS)) FROM STOCKDIARY GROUP BY PRODUCT ORDER BY PRODUCT"));
        assertEquals(List.of("cash 77000"), query(app, "SELECT CONCAT(PAYMENT, ' ', TOTAL) FROM PAYMENTS"));
    }

    /**
     * Leaving with lines asks first. CANCEL stays on the screen. YES opens the payment dialog, and
     * once that is accepted the one unit is saved and the sales menu is shown.
     */
    @Test
    public void leavingWithLinesAsksAndYesSavesThenLeaves() throws Exception {
        JRootApp app = app("stock_leave");
        StockManagement1 screen = open(app);
        onEdt(() -> type(screen, "8930001\n+"));
        SwingUtilities.invokeLater(() -> app.showTask(MenuSalesManagement.class.getName()));
        answer(JOptionPane.CANCEL_OPTION);
        onEdt(() -> assertSame(screen, app.getCurrentView()));

        SwingUtilities.invokeLater(() -> app.showTask(MenuSalesManagement.class.getName()));
        answer(JOptionPane.YES_OPTION);
        JPaymentSelect dialog = waitFor(JPaymentSelect.class);
        onEdt(() -> click(dialog, "m_jButtonOK"));
        onEdt(() -> assertEquals(MenuSalesManagement.class, app.getCurrentView().getClass()));
        assertEquals(List.of("1"), query(app, "SELECT SUM(UNITS) FROM STOCKDIARY"));
    }

    /**
     * The main window, with these settings, on a database with three products, one in a category.
     */
    private static JRootApp app(String name, String... settings) throws Exception {
        JRootApp app = TestDatabase.newRootApp(name, settings);
        // Bánh quy alone gets a category, so it is the product the catalog offers in
        // linesAreAddedByEveryWayAndEdited.
        sql(app, "INSERT INTO CATEGORIES (ID, NAME) VALUES ('c1', 'Bánh kẹo')");
        sql(app, "INSERT INTO PRODUCTS (ID, REFERENCE, CODE, NAME, PRICEBUY, PRICESELL, TAXCAT, CATEGORY) VALUES "
                + "('p1', 'R1', '8930001', 'Cà phê sữa', 10000, 15000, '0', NULL), ('p2', 'R2', '8930002', 'Trà xanh', 8000, 12000, '0', NULL), "
                + "('p3', 'R3', '8930003', 'Bánh quy', 20000, 30000, '0', 'c1')");
        return app;
    }

    private static StockManagement1 open(JRootApp app) throws Exception {
        // menu clicks the stock menu's button and then the screen's button on the event thread.
        return menu(app, MenuStockManagement.class, StockManagement1.class);
    }

    /**
     * Reads a private field through SwingFinder.get and casts it, so a field of another type fails
     * at once with ClassCastException.
     */
    private static <T> T get(Object o, String name, Class<T> type) {
        return type.cast(vn.melvivia.SwingFinder.<Object>get(o, name));
    }

    /**
     * Types the keys into the screen's key field, as the keyboard or a barcode reader does.
     */
    private static void type(StockManagement1 screen, String keys) {
        JTextField field = get(screen, "m_jKeyFactory", JTextField.class);
        for (char c : keys.toCharArray()) {
            // Key listeners are called directly with KEY_TYPED events, so the field needs no focus
            // and the events skip the event queue. Callers run this on the event thread.
            for (KeyListener l : field.getKeyListeners()) {
                l.keyTyped(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
            }
        }
    }

    /**
     * Starts editing the cell, finds the text field inside its editor and fires its action, which
     * commits the value as Enter would.
     */
    private static void edit(JTable table, int row, int column, String text) {
        table.editCellAt(row, column);
        JTextField field = find((Container) table.getEditorComponent(), JTextField.class);
        field.setText(text);
        field.postActionEvent();
    }

    /**
     * Builds the lines as "name units" joined by ", ", the form the tests compare against.
     */
    private static String lines(StockManagement1 screen) {
        StringBuilder s = new StringBuilder();
        for (var line : get(screen, "m_jInventorylines", JInventoryLines.class).getLines()) {
            s.append(s.length() == 0 ? "" : ", ").append(line.getProductName()).append(' ').append(line.getMultiply());
        }
        return s.toString();
    }

    /**
     * Closes the movement with the total button and accepts the payment dialog, in invoice print
     * mode when asked.
     */
    private static void pay(StockManagement1 screen, boolean invoice) throws Exception {
        // Queued with invokeLater because the payment dialog is modal and would block onEdt until
        // it closes.
        SwingUtilities.invokeLater(() -> click(screen, "m_jTotal"));
        JPaymentSelect dialog = waitFor(JPaymentSelect.class);
        onEdt(() -> {
            if (invoice) {
                // m_jPrintState switches the dialog to invoice print mode.
                click(dialog, "m_jPrintState");
            }
            click(dialog, "m_jButtonOK");
        });
        // An empty step waits until the events already queued on the event thread, the OK click's
        // included, have been handled.
        onEdt(() -> { });
    }

    private static void answer(int option) throws Exception {
        JOptionPane pane = waitFor(JOptionPane.class);
        // Setting the pane's value closes the dialog that shows it, with that option as the
        // answer.
        onEdt(() -> pane.setValue(option));
    }
}
