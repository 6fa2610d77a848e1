/*
 * Drives the sales screen end to end through its own Swing components, each test on a database of
 * its own: a test opens the main window with its settings and rows, acts on the event thread, then
 * checks the ticket, the database tables and the devices. Steps that open a modal dialog are
 * queued with invokeLater, which leaves the test thread free to wait for that dialog and answer
 * it. An empty step on the event thread follows actions whose effects are checked next. The
 * selector dialog test works on a bare session and opens no frame.
 */
package vn.melvivia.pos.sales;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static vn.melvivia.SwingFinder.button;
import static vn.melvivia.SwingFinder.click;
import static vn.melvivia.SwingFinder.find;
import static vn.melvivia.SwingFinder.get;
import static vn.melvivia.SwingFinder.menu;
import static vn.melvivia.SwingFinder.onEdt;
import static vn.melvivia.SwingFinder.show;
import static vn.melvivia.SwingFinder.type;
import static vn.melvivia.SwingFinder.waitFor;
import static vn.melvivia.TestDatabase.query;
import static vn.melvivia.TestDatabase.sql;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import vn.melvivia.TestDatabase;
import vn.melvivia.data.loader.Session;
import vn.melvivia.data.loader.StaticSentence;
import vn.melvivia.pos.forms.DataLogicSales;
import vn.melvivia.pos.forms.JRootApp;
import vn.melvivia.pos.forms.MenuSalesManagement;
import vn.melvivia.pos.payment.JPaymentSelectReceipt;
import vn.melvivia.pos.printer.DeviceDisplayWindow;
import vn.melvivia.pos.ticket.ProductInstanceInfo;
import vn.melvivia.pos.ticket.TicketInfo;

/**
 * The sales screen in its floor map and serial-number modes, with the scale, the customer display
 * and the invoices; and the serial-number selector dialog.
 */
@Timeout(120)
class SalesModesTest {

    /**
     * Set by open; stays null in the selector dialog test, which is why close checks it.
     */
    private JFrame frame;
    private JRootApp app;
    private JPanelTicketSales sales;

    /**
     * The main window with these settings on a database of its own holding the rows, and the sales
     * screen opened from the sales menu.
     */
    private void open(String name, String[] settings, String... rows) throws Exception {
        app = TestDatabase.newRootApp("modes_" + name, settings);
        // Rows run in the order given; the serial test passes the phone product before the units
        // that name it.
        for (String row : rows) {
            sql(app, row);
        }
        frame = show(app);
        sales = menu(app, MenuSalesManagement.class, JPanelTicketSales.class);
    }

    @AfterEach
    void close() throws Exception {
        // Disposed on the event thread, like every other change to the components.
        onEdt(() -> {
            if (frame != null) {
                frame.dispose();
            }
        });
    }

    /**
     * Does the step later on the event thread, then answers the scale's question with the weight.
     */
    private void weigh(Runnable step, String weight) throws Exception {
        // Queued rather than run with onEdt because the step opens the scale's modal input pane;
        // the test thread must stay free to find that pane and answer it.
        SwingUtilities.invokeLater(step);
        JOptionPane scale = waitFor(JOptionPane.class);
        onEdt(() -> {
            // The input value is set before OK, so the weight is already in place when the pane
            // closes and the screen reads it.
            scale.setInputValue(weight);
            scale.setValue(JOptionPane.OK_OPTION);
        });
        // Lets the screen apply the weight before the caller's checks.
        onEdt(() -> { });
    }

    /**
     * Tea (code 100) is sold by the unit; Coffee beans (code 200) has ISSCALE set, so the scale
     * test uses its code to be asked for a weight.
     */
    private static final String PRODUCTS = "INSERT INTO PRODUCTS (ID, REFERENCE, CODE, NAME, PRICESELL, TAXCAT, ISSCALE) VALUES "
            + "('P1', 'P1', '100', 'Tea', 10000, '0', FALSE), ('P2', 'P2', '200', 'Coffee beans', 300000, '0', TRUE)";
    /**
     * Three units of product P3 with IMEIs 111, 222 and 333, all at STATUS 0; after the sale only
     * the sold unit is expected at 1.
     */
    private static final String PHONES = "INSERT INTO PRODUCTINSTANCES (ID, PRODUCT, IMEI, PRICEBUY, PRICESELL, STATUS, LOCATION, REASON) VALUES "
            + "('I1', 'P3', '111', 4000000, 5000000, 0, '0', 1), ('I2', 'P3', '222', 4000000, 5100000, 0, '0', 4), "
            + "('I3', 'P3', '333', 4000000, 5200000, 0, '0', 2)";
    /**
     * The phone whose code 8930001 the serial test types to list its units.
     */
    private static final String PHONE = "INSERT INTO PRODUCTS (ID, REFERENCE, CODE, NAME, PRICESELL, TAXCAT) VALUES ('P3', 'P3', '8930001', 'Phone', 5000000, '0')";

    @Test
    void aPlaceOfTheFloorMapKeepsItsTicket() throws Exception {
        // With ticket.standard.mode at 0 the screen shows the floor map found below.
        open("floor", new String[]{"ticket.standard.mode", "0"}, PRODUCTS,
                "INSERT INTO PLACES (ID, NAME) VALUES ('B1', 'Table 1'), ('B2', 'Table 2')");
        JFloorRestaurantMap map = find(sales, JFloorRestaurantMap.class);
        onEdt(() -> {
            // Place B1 gets the ticket; typing code 100 twice gives one tea line at quantity 2,
            // and the second entry is left unsaved.
            button(map, "B1").doClick();
            type(sales, "100\n");
            click(map, "m_jSaveTicket");
            type(sales, "100\n"); // a change of quantity: Save again
            assertTrue(((AbstractButton) get(map, "m_jSaveTicket")).isEnabled());
            // Moving to B2 stores B1's ticket, change included; the check below finds B1 alone in
            // SHAREDTICKETS while B2 is open.
            button(map, "B2").doClick();
        });
        assertEquals(List.of("B1"), query(app, "SELECT ID FROM SHAREDTICKETS"));
        assertEquals("B2", sales.getCurrentTicketId());
        assertTrue(button(map, "B2").isSelected());
        assertNotEquals(button(map, "B2").getBackground(), button(map, "B1").getBackground()); // B1 holds a ticket
        onEdt(() -> button(map, "B1").doClick());
        // Quantity 2 shows that the second tea, typed after the save, was kept with B1 on the
        // switch.
        assertEquals(2.0, sales.getActiveTicket().getLine(0).getMultiply(), 0.001);
    }

    @Test
    void unitsSoldBySerialNumberAreHeldWhileOnTheTicketAndSold() throws Exception {
        // Mode 1 shows the side serial-number selector.
        open("serial", new String[]{"ticket.standard.mode", "1"}, PHONE, PHONES);
        JProductInstanceSelectorMobile selector = find(sales, JProductInstanceSelectorMobile.class);
        onEdt(() -> {
            type(sales, "8930001\n");  // the phone's code: its units free in stock
            type(sales, "222\n");      // an IMEI: that unit, no longer offered
            // Unit 222 is on the ticket, so only 111 and 333 are left to offer.
            assertEquals(List.of("111", "333"), offered(selector));
            ((JTextField) get(selector, "jStockedIMEIFilter")).setText("("); // taken as typed: no unit
            assertEquals(0, ((JXTable) get(selector, "jStockedProductInstances")).getRowCount());
            ((JTextField) get(selector, "jStockedIMEIFilter")).setText("33");
            ((JXTable) get(selector, "jStockedProductInstances")).setRowSelectionInterval(0, 0);
        });
        // Two lines: the unit typed as 222 and the unit picked from the table filtered to 33.
        TicketInfo ticket = sales.getActiveTicket();
        assertEquals(2, ticket.getLinesCount());
        assertEquals(List.of("333"), ticket.getLine(1).getSerialNumbers());
        // Both units on the ticket are held in SHAREDPRODUCTINSTANCES until the sale ends.
        assertEquals(List.of("I2", "I3"), query(app, "SELECT ID FROM SHAREDPRODUCTINSTANCES ORDER BY ID"));
        assertEquals(List.of("111"), offered(selector));
        onEdt(() -> {
            sales.m_ticketlines.setSelectedIndex(0);
            click(sales, "m_jDelete");
        });
        assertEquals(List.of("I3"), query(app, "SELECT ID FROM SHAREDPRODUCTINSTANCES"));
        assertEquals(List.of("111", "222"), offered(selector)); // the unit let go is offered again
        // Queued because the payment dialog it opens is modal.
        SwingUtilities.invokeLater(() -> sales.getActionMap().get("makePayment").actionPerformed(null));
        JPaymentSelectReceipt dialog = waitFor(JPaymentSelectReceipt.class);
        onEdt(() -> click(dialog, "m_jButtonOK"));
        onEdt(() -> { });
        // Only the sold unit I3 gets STATUS 1; the released I2 and the untouched I1 stay at 0.
        assertEquals(List.of("I1 0", "I2 0", "I3 1"), query(app, "SELECT CONCAT(ID, ' ', STATUS) FROM PRODUCTINSTANCES ORDER BY ID"));
        assertTrue(query(app, "SELECT ID FROM SHAREDPRODUCTINSTANCES").isEmpty());
    }

    /**
     * The IMEIs of the units the side selector offers.
     */
    private static List<String> offered(JProductInstanceSelectorMobile selector) {
        // Counts model rows, not view rows, so the filter text does not shrink the list: with the
        // filter at 33 it still returns 111.
        JXTable table = get(selector, "jStockedProductInstances");
        List<String> imeis = new ArrayList<String>();
        for (int i = 0; i < table.getModel().getRowCount(); i++) {
            // Column 0 holds the IMEI.
            imeis.add(table.getModel().getValueAt(i, 0).toString());
        }
        return imeis;
    }

    @Test
    void theSelectorDialogMovesTheUnitTheFilterLeaves() throws Exception {
        // No main window here: the rows go through a bare session, and DataLogicSales is
        // initialised on it.
        Session s = TestDatabase.newSession("modes_selector");
        new StaticSentence(s, PHONE).exec();
        new StaticSentence(s, PHONES).exec();
        DataLogicSales dlSales = new DataLogicSales();
        dlSales.init(s);
        // One-element array so that the lambda on the event thread can hand the dialog back to the
        // test.
        JProductInstanceSelector[] dialog = new JProductInstanceSelector[1];
        SwingUtilities.invokeLater(() -> {
            try {
                // Built and shown inside invokeLater since setVisible on the modal dialog blocks
                // until it closes; a checked exception is wrapped because a Runnable cannot throw
                // one.
                dialog[0] = JProductInstanceSelector.getProductInstanceSelector(new JPanel(), dlSales.getProductInfo("P3"), dlSales, "0");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            dialog[0].setVisible(true);
        });
        JProductInstanceSelector shown = waitFor(JProductInstanceSelector.class);
        onEdt(() -> {
            click(shown, "jBtnToLeftAll"); // nothing chosen yet: nothing moves
            JTextField filter = get(shown, "jStockedIMEIFilter");
            filter.setText("22");
            // Acts as Enter in the filter; the checks below expect the one unit matching 22 to be
            // the one selected.
            filter.postActionEvent();
            click(shown, "m_jButtonOK");
        });
        onEdt(() -> { });
        assertTrue(dialog[0].isOK());
        List<ProductInstanceInfo> selected = dialog[0].getSelectedProductInstances();
        assertEquals(1, selected.size());
        assertEquals("222", selected.get(0).getIMEI());
    }

    @Test
    void theScaleWeighsAndTheCustomerDisplayShowsTheLine() throws Exception {
        // With machine.scale at dialog, each weight is asked for in a JOptionPane that weigh
        // answers.
        open("scale", new String[]{"machine.scale", "dialog"}, PRODUCTS);
        // The customer display is a window device, so the lines it shows can be read as text.
        DeviceDisplayWindow display = (DeviceDisplayWindow) app.getDeviceTicket().getDeviceDisplay();
        TicketInfo ticket = sales.getActiveTicket();
        // Code 200 is the scale product: the weight 0.5 becomes the line's quantity.
        weigh(() -> type(sales, "200\n"), "0.5");
        assertEquals(0.5, ticket.getLine(0).getMultiply(), 0.001);
        // The display's first line starts with the product name.
        assertEquals("Coffee beans", display.getText().split("\n")[0].trim());
        weigh(() -> click(sales, "m_jbtnScale"), "0.75"); // the selected line weighed again
        assertEquals(0.75, ticket.getLine(0).getMultiply(), 0.001);
        assertTrue(display.getText().contains("x0.75"), display.getText());
        weigh(() -> {
            type(sales, "50000");
            click(sales, "m_jbtnScale");                     // a typed price weighed
        }, "0.3");
        assertEquals(50000.0 * 0.3, ticket.getLine(1).getSubValue(), 0.001);
        onEdt(() -> click(sales, "m_jDelete"));
        // With the line gone the display shows two blank lines.
        assertEquals(" \n ", display.getText());
    }

    @Test
    void anInvoiceIsPrintedOnPayingAndViewedFromItsButton() throws Exception {
        ByteArrayOutputStream paper = new ByteArrayOutputStream();
        // The first factory that renders pageable output as PostScript, writing into paper.
        StreamPrintService postscript = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript")[0].getPrintService(paper);
        // a printer of its own name that writes PostScript to the paper
        PrintService printer = (PrintService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{PrintService.class},
                (p, m, args) -> m.getName().equals("getName") ? "Test printer" : m.invoke(postscript, args));
        // Registered before open, so the printer is among the print services when the application
        // starts.
        PrintServiceLookup.registerService(printer);
        open("invoice", new String[]{"machine.printername", "Test printer", "machine.printer.3", "Delivery Monitor"}, PRODUCTS,
                "INSERT INTO COMPANY (ID, NAME) VALUES ('0', 'Melvivia')");
        onEdt(() -> {
            type(sales, "100\n");
            // The button with that label on the config panel opens the report viewer for the
            // current ticket.
            button(sales.m_jbtnconfig, "Xem hóa đơn").doClick();
        });
        JRViewer viewer = waitFor(JRViewer.class);
        List<String> texts = new ArrayList<String>();
        // The filled report is read from the viewer's controller, and the texts of its first page
        // are gathered.
        collect(((JRViewerController) get(viewer, "viewerContext")).getJasperPrint().getPages().get(0).getElements(), texts);
        assertTrue(texts.contains("HÓA ĐƠN BÁN HÀNG"), texts.toString()); // its title, from the report's bundle
        assertTrue(texts.contains("Tea"), texts.toString());
        // The viewer's window is closed before paying.
        onEdt(() -> SwingUtilities.getWindowAncestor(viewer).dispose());

        SwingUtilities.invokeLater(() -> sales.getActionMap().get("makePayment").actionPerformed(null));
        JPaymentSelectReceipt dialog = waitFor(JPaymentSelectReceipt.class);
        onEdt(() -> {
            click(dialog, "m_jPrintState"); // print mode 2: the invoice
            click(dialog, "m_jButtonOK");
        });
        onEdt(() -> { });
        // ISO-8859-1 maps each byte to one character; the PostScript page marker shows that one
        // page reached the paper.
        assertTrue(paper.toString("ISO-8859-1").contains("%%Page: 1 1"));
    }

    /**
     * Walks the elements depth first, adding each text element's full text and descending into
     * frames; elements of any other kind add nothing.
     */
    private static void collect(List<JRPrintElement> elements, List<String> texts) {
        for (JRPrintElement e : elements) {
            if (e instanceof JRPrintText) {
                texts.add(((JRPrintText) e).getFullText());
            } else if (e instanceof JRPrintFrame) {
                collect(((JRPrintFrame) e).getElements(), texts);
            }
        }
    }
}
