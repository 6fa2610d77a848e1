/*
 * Exercises the sales screen as a cashier would, each test opening the main window on its own
 * database with a coffee, a tea and a 0% tax category, then acting through the screen's number
 * pad, buttons, table cell editors and payment dialogs. Checks read the active ticket, the labels
 * shown, the window printer's text and the rows written to tables such as PAYMENTS, TICKETS,
 * STOCKDIARY and SHAREDTICKETS. Actions that open a modal dialog are queued with invokeLater, and
 * the dialog is then found with waitFor and answered on the event thread. Two tests rename
 * PAYMENTS so that saving fails, and check that the ticket stays open.
 */
package vn.melvivia.pos.sales;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static vn.melvivia.SwingFinder.all;
import static vn.melvivia.SwingFinder.button;
import static vn.melvivia.SwingFinder.click;
import static vn.melvivia.SwingFinder.find;
import static vn.melvivia.SwingFinder.get;
import static vn.melvivia.SwingFinder.menu;
import static vn.melvivia.SwingFinder.onEdt;
import static vn.melvivia.SwingFinder.show;
import static vn.melvivia.SwingFinder.type;
import static vn.melvivia.SwingFinder.waitFor;
import static vn.melvivia.SwingFinder.within;
import static vn.melvivia.TestDatabase.query;
import static vn.melvivia.TestDatabase.sql;

import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.concurrent.Callable;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vn.melvivia.TestDatabase;
import vn.melvivia.data.gui.ComboBoxValModel;
import vn.melvivia.pos.forms.DataLogicSales;
import vn.melvivia.pos.forms.JRootApp;
import vn.melvivia.pos.forms.MenuPromotion;
import vn.melvivia.pos.forms.MenuSalesManagement;
import vn.melvivia.pos.payment.JDepositList;
import vn.melvivia.pos.payment.JPaymentCashPos;
import vn.melvivia.pos.payment.JPaymentSelectReceipt;
import vn.melvivia.pos.payment.JPaymentSelectRefund;
import vn.melvivia.pos.payment.JQuickPayment;
import vn.melvivia.pos.payment.JQuickPaymentCash;
import vn.melvivia.pos.printer.DevicePrinterWindow;
import vn.melvivia.pos.sales.shared.JTicketsBagShared;
import vn.melvivia.pos.sales.shared.JTicketsBagSharedList;
import vn.melvivia.pos.ticket.TicketInfo;

/**
 * The sales screen opened from its menu, used through its own fields, pad, buttons and dialogs.
 */
class SalesScreenTest {

    private JFrame frame;
    private JRootApp app;
    private JPanelTicketSales sales;

    /**
     * The main window on a database of its own holding a coffee (25.000) and a tea (5.000) taxed
     * 10%, and a second tax category of 0%; the sales screen opened from the sales menu.
     */
    private void open(String name, String... settings) throws Exception {
        // Settings come as key and value pairs, such as "machine.scale", "dialog".
        app = TestDatabase.newRootApp("sales_" + name, settings);
        sql(app, "INSERT INTO CATEGORIES (ID, NAME) VALUES ('c1', 'Drinks')");
        sql(app, "INSERT INTO PRODUCTS (ID, REFERENCE, CODE, NAME, PRICESELL, TAXCAT, CATEGORY) VALUES "
                + "('p1', 'CF', '8930001', 'Coffee', 25000, '0', 'c1'), ('p2', 'TEA', '8930002', 'Tea', 5000, '0', 'c1')");
        // Category z with a 0% tax lets a test make a line untaxed by choosing key z in the tax
        // cell.
        sql(app, "INSERT INTO TAXCATEGORIES (ID, NAME) VALUES ('z', 'No tax')");
        sql(app, "INSERT INTO TAXES (ID, NAME, CATEGORY, RATE) VALUES ('z', 'No tax', 'z', 0)");
        frame = show(app);
        sales = menu(app, MenuSalesManagement.class, JPanelTicketSales.class);
    }

    @AfterEach
    void close() throws Exception {
        onEdt(() -> frame.dispose());
    }

    /**
     * Keys of the number pad, by their labels.
     */
    private void pad(String... keys) {
        for (String key : keys) {
            // Each key is found by its label and clicked in order, so "1", "5", "0", "0", "0", "+"
            // types 15000 and then adds it.
            button(get(sales, "m_jNumberKeys"), key).doClick();
        }
    }

    /**
     * The editor of a cell of the selected line, now shown.
     */
    private Container editor(int column) {
        // The table inside the ticket lines panel.
        JTable table = find(sales.m_ticketlines, JTable.class);
        // Columns as the tests use them: 1 price, 2 quantity, 3 discount, 4 tax.
        table.editCellAt(sales.m_ticketlines.getSelectedIndex(), column);
        // Returned as a container because the cell's field or combo box lies inside the editor.
        return (Container) table.getEditorComponent();
    }

    /**
     * A text typed in the field of a cell of the selected line, then Enter.
     */
    private void edit(int column, String text) {
        JTextField field = find(editor(column), JTextField.class);
        field.setText(text);
        // Fires as Enter would, committing the text to the line.
        field.postActionEvent();
    }

    /**
     * Gives the field the keyboard focus and waits until it has it.
     */
    private void focus(Callable<JTextField> field) throws Exception {
        JTextField[] f = new JTextField[1];
        onEdt(() -> {
            // Looked up on the event thread, where the editor is made.
            f[0] = field.call();
            f[0].requestFocusInWindow();
        });
        // Polls the focus owner every 50 ms, at most 100 times (about 5 s); if focus never arrives
        // it gives up quietly and later checks fail instead.
        for (int i = 0; i < 100 && KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != f[0]; i++) {
            Thread.sleep(50);
        }
    }

    private String printed() {
        // Everything the window printer has printed so far, as text.
        return ((DevicePrinterWindow) app.getDeviceTicket().getDevicePrinter()).getText();
    }

    @Test
    void productsAreAddedByCodeByNameAndFromTheCatalogue() throws Exception {
        open("add");
        DataLogicSales dlSales = sales.getDataLogicSales();
        onEdt(() -> {
            type(sales, KeyEvent.CHAR_UNDEFINED + "8930001\n"); // a Shift typed first is no part of the code
            // p1 is the coffee's catalogue button; the second coffee raises the same line to 2.
            button(sales, "p1").doClick();
        });
        // a name typed in the box adds its product on Enter, not at each match on the way
        JTextField name = (JTextField) ((JComboBox<?>) get(sales, "m_jProductComboBox")).getEditor().getEditorComponent();
        // The box needs the focus for the posted keys to reach it as typing.
        onEdt(() -> name.requestFocusInWindow());
        // Before each key the queue is flushed and the ticket must still hold one line, so typing
        // "te", which matches Tea, adds nothing before Enter.
        for (int key : new int[]{KeyEvent.VK_T, KeyEvent.VK_E, KeyEvent.VK_ENTER}) {
            onEdt(() -> { });
            assertEquals(1, sales.getActiveTicket().getLinesCount());
            // VK_T is the code of 'T'; lowercased, the typed character is 't'.
            char c = key == KeyEvent.VK_ENTER ? '\n' : (char) Character.toLowerCase(key);
            java.awt.EventQueue queue = java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue();
            // Press, typed and release are posted in turn to the system queue, so the box's
            // listeners receive them as a real keystroke.
            queue.postEvent(new KeyEvent(name, KeyEvent.KEY_PRESSED, 0, 0, key, c));
            queue.postEvent(new KeyEvent(name, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
            queue.postEvent(new KeyEvent(name, KeyEvent.KEY_RELEASED, 0, 0, key, c));
        }
        onEdt(() -> { });
        TicketInfo ticket = sales.getActiveTicket();
        // Enter added the tea as the second line.
        assertEquals(2, ticket.getLinesCount());
        assertEquals(2.0, ticket.getLine(0).getMultiply(), 0.001); // the code adds the coffee once
        assertEquals("Tea", ticket.getLine(1).getProductName());
        assertEquals(1.0, ticket.getLine(1).getMultiply(), 0.001);
    }

    @Test
    void linesChangeFromThePadTheButtonsAndTheCellsAndTheTotalsFollow() throws Exception {
        open("lines");
        onEdt(() -> {
            // The tea, entered last, is the selected line for the pad and the buttons.
            type(sales, "8930001\n8930002\n");
            pad("+");                               // tea 2
            click(sales, "m_jCount5");              // tea 5
            pad("-");                               // tea 4
            click(sales, "m_jUp");                  // the coffee
            edit(2, "3");                           // coffee 3
            edit(3, "10");                          // less 10%
            ((ComboBoxValModel) find(editor(4), JComboBox.class).getModel()).setSelectedKey("z"); // no tax
            frame.setSize(1024, 768);               // on a smaller screen the quantity keys still show
            frame.validate();
            Container quantity = editor(2);
            // Each quantity key must lie inside the editor after the frame shrinks.
            for (JButton key : all(quantity, JButton.class)) {
                assertTrue(within(key, quantity), key.getText());
            }
        });
        // The pad types into the focus owner, so the price cell's field must hold the focus first.
        focus(() -> find(editor(1), JTextField.class));
        // the pad types into the cell that has the focus, decimals included
        onEdt(() -> pad("2", "0", "0", "0", "0", ".", "5", "OK"));
        TicketInfo ticket = sales.getActiveTicket();
        assertEquals(20000.5, ticket.getLine(0).getPriceSell(), 0.001);
        assertEquals(4.0, ticket.getLine(1).getMultiply(), 0.001);
        // coffee 3 x 20.000,5 less 10% untaxed, tea 4 x 5.000 plus 10%
        assertEquals(54001.35 + 22000.0, ticket.getTotal(), 0.001);
        // Shown in whole đồng with dot grouping: 76001.35 becomes 76.001.
        assertEquals("76.001 đ", ((JLabel) get(sales.m_jPanelPayment, "m_jTotal")).getText());
        onEdt(() -> {
            // The coffee is deleted, then m_jDown selects the tea.
            click(sales, "m_jDelete");
            click(sales, "m_jDown");
        });
        assertEquals(1, ticket.getLinesCount());
        assertEquals("Tea", ticket.getLine(sales.m_ticketlines.getSelectedIndex()).getProductName());
        onEdt(() -> pad("1", "5", "0", "0", "0", "+")); // a line of no product at the typed price
        assertEquals(15000.0, ticket.getLine(1).getPriceSell(), 0.001);
        // A line of no product still gets a tax.
        assertTrue(ticket.getLine(1).getTaxInfo() != null);
        onEdt(() -> type(sales, "8930001\n8930002\n")); // lines are still added and changed after it
        assertEquals("Coffee", ticket.getLine(2).getProductName());
        assertEquals(5.0, ticket.getLine(0).getMultiply(), 0.001);
    }

    @Test
    void aSaleIsPaidInCashCountedInTheDepositListAndItsReceiptPrinted() throws Exception {
        open("pay");
        onEdt(() -> type(sales, "8930001\n"));
        // "=" opens the modal receipt dialog, so it is queued.
        SwingUtilities.invokeLater(() -> pad("="));
        JPaymentSelectReceipt dialog = waitFor(JPaymentSelectReceipt.class);
        JPaymentCashPos cash = find(dialog, JPaymentCashPos.class);
        onEdt(() -> {
            click(cash, "m_jDepositList");
            JDepositList counter = get(cash, "m_depositList");
            // One 50000 note and one 2000 note: 52000.
            JTextField notes = get(counter, "txtNumberOfNotes50000");
            notes.setText("1");
            notes.postActionEvent();
            JTextField twos = get(counter, "txtNumberOfNotes2000");
            assertTrue(twos.isShowing());
            twos.setText("1");
            twos.postActionEvent();
            assertEquals("52000", ((JTextField) get(counter, "txtGrandTotal")).getText());
            assertEquals("Năm Mươi Hai Ngàn Chẵn.", ((JTextField) get(counter, "txtSumInWords")).getText().replaceAll("\\s+", " "));
            counter.setVisible(false);
            // 52000 − 27500 (25000 plus 10%) = 24500.
            assertEquals("24.500 đ", ((JLabel) get(cash, "m_jChange")).getText());
            click(dialog, "m_jButtonOK");
        });
        onEdt(() -> { });
        // The payment row holds the ticket's total of 27500, not the 52000 tendered.
        assertEquals(List.of("cash 27500"), query(app, "SELECT CONCAT(PAYMENT, ' ', ROUND(TOTAL)) FROM PAYMENTS"));
        assertTrue(printed().contains("Coffee"), printed());
        assertEquals(0, sales.getActiveTicket().getLinesCount());
        // a sale the database fails to write stays open
        onEdt(() -> type(sales, "8930002\n"));
        // With the table renamed, writing the sale fails.
        sql(app, "RENAME TABLE PAYMENTS TO PAYMENTS_GONE");
        SwingUtilities.invokeLater(() -> pad("="));
        JPaymentSelectReceipt again = waitFor(JPaymentSelectReceipt.class);
        // Queued because the error pane that follows is modal.
        SwingUtilities.invokeLater(() -> click(again, "m_jButtonOK"));
        JOptionPane error = waitFor(JOptionPane.class);
        onEdt(() -> error.setValue(JOptionPane.OK_OPTION));
        onEdt(() -> { });
        // The tea line shows that the failed sale stayed on screen.
        assertEquals("Tea", sales.getActiveTicket().getLine(0).getProductName());
    }

    @Test
    void aTotalWithAFractionOfADongIsPaidAsShown() throws Exception {
        open("fraction");
        onEdt(() -> {
            type(sales, "8930002\n");
            ((ComboBoxValModel) find(editor(4), JComboBox.class).getModel()).setSelectedKey("z"); // no tax
            // A price of 5000.5 with no tax.
            edit(1, "5000.5");
        });
        SwingUtilities.invokeLater(() -> pad("="));
        JPaymentSelectReceipt dialog = waitFor(JPaymentSelectReceipt.class);
        onEdt(() -> {
            // The amount offered is the total shown in whole đồng, and 5000 is what the payment
            // row records.
            assertEquals("5.000 đ", ((JTextField) get(find(dialog, JPaymentCashPos.class), "m_jTendered")).getText());
            click(dialog, "m_jButtonOK");
        });
        onEdt(() -> { });
        assertEquals(List.of("cash 5000"), query(app, "SELECT CONCAT(PAYMENT, ' ', ROUND(TOTAL)) FROM PAYMENTS"));
    }

    @Test
    void aQuickPaymentInCashAndNotesClosesAndSavesTheTicket() throws Exception {
        open("quick");
        JQuickPayment quick = sales.m_jQuickPayment;
        onEdt(() -> {
            type(sales, "8930001\n");
            // Opens the quick payment panel for the coffee's 27500.
            sales.getActionMap().get("showQuickPaymentPanel").actionPerformed(null);
            ((JTextField) get(find(quick, JQuickPaymentCash.class), "m_jCash")).setText("10000");
            ((JTabbedPane) get(quick, "m_jTabPayment")).setSelectedIndex(1);
            // Tab 1 holds the notes; this one adds 20000.
            button(quick, "note20000").doClick();
            click(quick, "m_jPrintState");          // print mode 2, then 0: nothing printed
            click(quick, "m_jPrintState");
            // 10000 in cash plus a 20000 note gives 30000 against 27500, leaving 2500 change.
            assertTrue(((AbstractButton) get(quick, "m_jButtonOK")).isEnabled());
            assertTrue(((AbstractButton) get(quick, "m_jButtonOK")).getText().contains("2.500 đ")); // the change
            click(quick, "m_jButtonOK");
        });
        // the notes pay what the cash leaves of the 27.500; the rest handed over is change
        assertEquals(List.of("10000", "17500"), query(app, "SELECT ROUND(TOTAL) FROM PAYMENTS ORDER BY TOTAL"));
        // Mode 0 after the two clicks, so the printer got nothing.
        assertEquals("", printed());
        assertEquals(0, sales.getActiveTicket().getLinesCount());
        onEdt(() -> {
            type(sales, "8930002\n");
            ((ComboBoxValModel) find(editor(4), JComboBox.class).getModel()).setSelectedKey("z"); // no tax
            edit(1, "5000.5");
            sales.getActionMap().get("showQuickPaymentPanel").actionPerformed(null);
            ((JTabbedPane) get(quick, "m_jTabPayment")).setSelectedIndex(0);
            ((JTextField) get(find(quick, JQuickPaymentCash.class), "m_jCash")).setText("5000");
            // 5000 in cash is accepted against the 5000.5 total.
            assertTrue(((AbstractButton) get(quick, "m_jButtonOK")).isEnabled()); // the đồng shown is enough
        });
        // a sale the database fails to write stays open
        sql(app, "RENAME TABLE PAYMENTS TO PAYMENTS_GONE");
        // Queued because the save fails and a modal error pane opens.
        SwingUtilities.invokeLater(() -> click(quick, "m_jButtonOK"));
        JOptionPane error = waitFor(JOptionPane.class);
        onEdt(() -> error.setValue(JOptionPane.OK_OPTION));
        onEdt(() -> { });
        assertEquals("Tea", sales.getActiveTicket().getLine(0).getProductName());
        // The first window goes before the second opens; close disposes the second.
        onEdt(() -> frame.dispose());
        // The permissions listed hold no notes tab.
        open("quick_cash", "user.permissions", "sales.EditLines, sales.Total, payment.cash"); // no notes tab
        onEdt(() -> {
            ((JTextField) get(find(sales.m_jQuickPayment, JQuickPaymentCash.class), "m_jCash")).setText("10000");
            // Clearing the payments empties the cash field.
            click(sales.m_jQuickPayment, "m_jClearPayments");
            assertEquals("", ((JTextField) get(find(sales.m_jQuickPayment, JQuickPaymentCash.class), "m_jCash")).getText());
        });
    }

    @Test
    void theRefundButtonAndTheAddLineEventMakeARefundPaidThroughTheRefundDialog() throws Exception {
        // The scale setting makes the scale button appear beside the others.
        open("refund", "machine.printer.3", "Delivery Monitor", "machine.scale", "dialog");
        onEdt(() -> {
            // The config panel's buttons plus the scale button, each checked to show inside
            // m_jButtonsExt.
            List<JButton> buttons = all(sales.m_jbtnconfig, JButton.class);
            buttons.add(get(sales, "m_jbtnScale"));
            for (JButton b : buttons) {   // all shown in their slot, beside the scale button
                assertTrue(b.isShowing() && within(b, get(sales, "m_jButtonsExt")), b.getText());
            }
            type(sales, "8930001\n");
            // The refund button turns the ticket into a refund.
            button(sales.m_jbtnconfig, "Trả hàng").doClick();
            type(sales, "8930002\n");                      // added to a refund, it comes back too
        });
        // Coffee 27500 plus tea 5500 is 33000, negative on a refund.
        assertEquals(-33000.0, sales.getActiveTicket().getTotal(), 0.001);
        SwingUtilities.invokeLater(() -> pad("="));
        // A refund is paid through the refund dialog, not the receipt dialog.
        JPaymentSelectRefund dialog = waitFor(JPaymentSelectRefund.class);
        onEdt(() -> click(dialog, "m_jButtonOK"));
        onEdt(() -> { });
        assertEquals(List.of("1"), query(app, "SELECT TICKETTYPE FROM TICKETS"));
        assertEquals(List.of("cashrefund -33000"), query(app, "SELECT CONCAT(PAYMENT, ' ', ROUND(TOTAL)) FROM PAYMENTS"));
        // One stock row per line, each for one unit.
        assertEquals(List.of("2 1", "2 1"), query(app, "SELECT CONCAT(REASON, ' ', ROUND(UNITS)) FROM STOCKDIARY"));
    }

    @Test
    void sharedTicketsAreKeptOpenedFromTheListAndDeleted() throws Exception {
        open("shared");
        JTicketsBagShared bag = find(sales, JTicketsBagShared.class);
        onEdt(() -> type(sales, "8930001\n"));
        // The coffee ticket's id, used to find it in the list later.
        String coffee = sales.getActiveTicket().getId();
        onEdt(() -> {
            click(bag, "m_jNewTicket");             // the coffee ticket is kept, a new one begins
            type(sales, "8930002\n");
            click(bag, "m_jSaveTicket");
            type(sales, "8930002\n");                      // one more tea: Save again
        });
        assertTrue(((AbstractButton) get(bag, "m_jSaveTicket")).isEnabled());
        assertEquals(2, query(app, "SELECT ID FROM SHAREDTICKETS").size());
        // Queued because the list dialog is modal.
        SwingUtilities.invokeLater(() -> click(bag, "m_jListTickets"));
        JTicketsBagSharedList list = waitFor(JTicketsBagSharedList.class);
        onEdt(() -> {
            // The coffee ticket is chosen by its id rather than by its position in the list.
            JList<SharedTicketInfo> tickets = find(list, JList.class);
            for (int i = 0; i < tickets.getModel().getSize(); i++) {
                if (tickets.getModel().getElementAt(i).getId().equals(coffee)) {
                    tickets.setSelectedIndex(i);
                }
            }
            click(list, "m_jOK");
        });
        onEdt(() -> { });
        assertEquals(coffee, sales.getActiveTicket().getId());
        // Deleting asks for a yes in a modal pane.
        SwingUtilities.invokeLater(() -> click(bag, "m_jDeleteTicket"));
        JOptionPane confirm = waitFor(JOptionPane.class);
        onEdt(() -> confirm.setValue(JOptionPane.YES_OPTION));
        onEdt(() -> { });
        // With the coffee ticket gone, the tea ticket is the active one.
        assertEquals("Tea", sales.getActiveTicket().getLine(0).getProductName());
        assertTrue(query(app, "SELECT ID FROM SHAREDTICKETS WHERE ID = '" + coffee + "'").isEmpty());
    }

    @Test
    void theTouchLauncherOpensTheMenusOfItsButtons() throws Exception {
        open("touch", "machine.ticketsbag", "touch");
        // With machine.ticketsbag at touch, the screen shows this launcher.
        JTicketsBagePOSTouchMap launcher = find(sales, JTicketsBagePOSTouchMap.class);
        assertTrue(launcher.isShowing());
        onEdt(() -> click(launcher, "jBMembership"));
        // Its membership button switches the main view to the promotion menu.
        assertInstanceOf(MenuPromotion.class, app.getCurrentView());
    }
}
