/*
 * Builds a small shop per test, opens the sales screen from its menu in a real frame, and drives
 * it through keys, buttons, dialogs and actions. Results are read from the active ticket, labels
 * and SQL queries. open must run first, since it sets the app, frame and sales fields that every
 * helper and test uses; close disposes the frame after each test. Modal dialogs are opened with
 * invokeLater and found with waitFor, and an empty onEdt after a dialog lets its handler finish
 * before the test reads state.
 */
package vn.melvivia.pos.sales;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vn.melvivia.SwingFinder.Step;
import vn.melvivia.TestDatabase;
import vn.melvivia.editor.JEditorDouble;
import vn.melvivia.editor.JEditorKeys;
import vn.melvivia.pos.common.JEditableDiscountCell;
import vn.melvivia.pos.common.JTicketLineDiscount;
import vn.melvivia.pos.customers.JCustomerEditor;
import vn.melvivia.pos.customers.JCustomerFinder;
import vn.melvivia.pos.forms.JRootApp;
import vn.melvivia.pos.forms.MenuSalesManagement;
import vn.melvivia.pos.forms.MenuStockManagement;
import vn.melvivia.pos.inventory.MovementReason;
import vn.melvivia.pos.inventory.StockManagement1;
import vn.melvivia.pos.payment.JPaymentSelectReceipt;
import vn.melvivia.pos.promotion.DataLogicPromotion;
import vn.melvivia.pos.promotion.PromotionCampaign;
import vn.melvivia.pos.promotion.gui.JRewardChooser;
import vn.melvivia.pos.promotion.gui.JRewardProductTable;
import vn.melvivia.pos.sales.shared.JTicketsBagShared;
import vn.melvivia.pos.ticket.TicketInfo;
import vn.melvivia.pos.util.RuleHelper;

/**
 * The sales screen opened from its menu: customers and their cards, discounts, a promotion rule
 * and its reward, a split bill, a line edited and its attributes; the ticket discount of the
 * stock screen.
 */
class CustomersPromotionsSplitTest {

    private JFrame frame;
    private JRootApp app;
    private JPanelTicketSales sales;

    /**
     * Coffee (25.000), tea (5.000) and a shirt (100.000, sizes and colours) taxed 10%; two
     * customers. The step runs before the screen opens.
     */
    private void open(String name, Step beforeOpen) throws Exception {
        // The i6_ prefix plus the test's name gives each test a database of its own.
        app = TestDatabase.newRootApp("i6_" + name);
        sql(app, "INSERT INTO CATEGORIES (ID, NAME) VALUES ('c1', 'Drinks')");
        sql(app, "INSERT INTO ATTRIBUTESET (ID, NAME) VALUES ('as1', 'Shirt')");
        // Barcodes 8931001 to 8931003 are what the tests type to add coffee, tea and the shirt;
        // only the shirt has the attribute set.
        sql(app, "INSERT INTO PRODUCTS (ID, CODE, NAME, PRICESELL, TAXCAT, CATEGORY, ATTRIBUTESET_ID) VALUES "
                + "('q1', '8931001', 'Coffee', 25000, '0', 'c1', NULL), ('q2', '8931002', 'Tea', 5000, '0', 'c1', NULL), "
                + "('q3', '8931003', 'Shirt', 100000, '0', 'c1', 'as1')");
        sql(app, "INSERT INTO ATTRIBUTE (ID, NAME) VALUES ('a1', 'Size'), ('a2', 'Color')");
        // LINENO puts Size before Color, which the attribute test relies on when it reads the
        // first item.
        sql(app, "INSERT INTO ATTRIBUTEUSE (ID, ATTRIBUTESET_ID, ATTRIBUTE_ID, LINENO) VALUES ('u1', 'as1', 'a1', 1), ('u2', 'as1', 'a2', 2)");
        sql(app, "INSERT INTO ATTRIBUTEVALUE (ID, ATTRIBUTE_ID, VALUE) VALUES ('v1', 'a1', 'M'), ('v2', 'a2', 'Red')");
        sql(app, "INSERT INTO CUSTOMERS (ID, NAME) VALUES ('cu1', 'Nguyen Van An'), ('cu2', 'Tran Thi Binh')");
        // Rows or files the step adds are in place before the sales screen is reached through the
        // menu below.
        beforeOpen.run();
        frame = show(app);
        sales = menu(app, MenuSalesManagement.class, JPanelTicketSales.class);
    }

    @AfterEach
    void close() throws Exception {
        // Runs on the event thread so the frame is released after every test.
        onEdt(() -> frame.dispose());
    }

    /**
     * The customer of that name picked in the customer box.
     */
    private void pick(String name) {
        JComboBox<?> box = get(sales, "m_jCustomerComboBox");
        ComboBoxModel<?> model = box.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            // Null entries are skipped. If no entry has the name, the selection is left as it was;
            // if several do, the last one wins.
            if (model.getElementAt(i) != null && name.equals(model.getElementAt(i).toString())) {
                box.setSelectedItem(model.getElementAt(i));
            }
        }
    }

    /**
     * The payment dialog opened by '=' and accepted as it stands.
     */
    private void pay() throws Exception {
        // '=' opens a modal payment dialog, so it is clicked later and the test waits for the
        // dialog; the final empty step lets the payment handler finish.
        SwingUtilities.invokeLater(() -> button(get(sales, "m_jNumberKeys"), "=").doClick());
        JPaymentSelectReceipt dialog = waitFor(JPaymentSelectReceipt.class);
        onEdt(() -> click(dialog, "m_jButtonOK"));
        onEdt(() -> { });
    }

    private static void keys(JEditorKeys keys, String... labels) {
        for (String label : labels) {
            // Each label is looked up and clicked in order, so the labels 1 then 0 enter 10.
            button(keys, label).doClick();
        }
    }

    private TicketInfo ticket() {
        return sales.getActiveTicket();
    }

    @Test
    void customersAreFoundAddedAndPickedAndEachGetsACard() throws Exception {
        open("customers", () -> { });
        // Posted later because the action opens a modal finder.
        SwingUtilities.invokeLater(() -> sales.getActionMap().get("findCustomer").actionPerformed(null));
        JCustomerFinder finder = waitFor(JCustomerFinder.class);
        onEdt(() -> {
            JTextField name = get(finder, "m_jName");
            // postActionEvent runs the search; lower-case binh must match Tran Thi Binh alone.
            name.setText("binh");
            name.postActionEvent();
            JList<?> list = get(finder, "m_jCustomers");
            assertEquals(1, list.getModel().getSize());
            list.setSelectedIndex(0);
            click(finder, "m_jButtonOK");
        });
        onEdt(() -> { });
        assertEquals("cu2", ticket().getCustomer().getId());

        // The add action opens a modal customer editor, so it is posted too.
        SwingUtilities.invokeLater(() -> sales.getActionMap().get("addCustomer").actionPerformed(null));
        JCustomerEditor editor = waitFor(JCustomerEditor.class);
        onEdt(() -> {
            ((JTextField) get(editor, "m_jName")).setText("Le Van Cuong");
            ((JTextField) get(editor, "m_jPhone")).setText("0903");
            click(editor, "m_jButtonOK");
        });
        onEdt(() -> { });
        assertEquals("Le Van Cuong", ticket().getCustomer().getName());
        // The phone typed in the editor is stored with the new customer.
        assertEquals(List.of("0903"), query(app, "SELECT PHONE FROM CUSTOMERS WHERE NAME = 'Le Van Cuong'"));

        onEdt(() -> pick("Nguyen Van An"));
        assertEquals("cu1", ticket().getCustomer().getId());
        // a card for each customer picked, numbered as its barcode reads
        assertEquals(List.of("c", "c", "c"), query(app, "SELECT LEFT(ID, 1) FROM CUSTOMERCARDS"));
    }

    @Test
    void aPaidSaleRaisesThePointsOfTheCustomersCardWhoseBarcodeBringsTheCustomerBack() throws Exception {
        open("points", () -> { });
        onEdt(() -> {
            pick("Nguyen Van An");
            pick("Tran Thi Binh");                  // the card of the customer now on the ticket
            // Coffee at 25000 plus 10% is 27500, which the paid sale adds to cu2's card. cu1's
            // card, made when cu1 was picked, stays at 0.
            type(sales, "8931001\n");
        });
        pay();
        assertEquals(List.of("cu1 0", "cu2 27500"), query(app, "SELECT CONCAT(CUSTOMER_ID, ' ', ROUND(CURRENTMONEY)) FROM CUSTOMERCARDS ORDER BY CUSTOMER_ID"));
        // cu2's stored card code is typed like a barcode while cu1 is picked, and the ticket's
        // customer switches back to cu2.
        String card = query(app, "SELECT CARD FROM CUSTOMERS WHERE ID = 'cu2'").get(0);
        onEdt(() -> pick("Nguyen Van An"));
        onEdt(() -> type(sales, card + "\n"));
        assertEquals("cu2", ticket().getCustomer().getId());
    }

    @Test
    void aRuleOfTheActiveCampaignFiresAndItsFreeProductIsTakenForItsPoints() throws Exception {
        // The rule file is named after the campaign ID, and the finally block deletes it.
        File rules = new File("rules/pc_i6.drl");
        try {
            open("rules", () -> {
                // Reward r1 costs 20, allows one selection and offers only the tea.
                sql(app, "INSERT INTO REWARDS (ID, NAME, TYPE, VALUE, COST, MAXSELECTED) VALUES ('r1', 'Free tea', 3, 0, 20, 1)");
                sql(app, "INSERT INTO REWARDPRODUCTS (ID, PRODUCT_ID, REWARD_ID, SORTORDER) VALUES ('rp1', 'q2', 'r1', 1)");
                sql(app, "INSERT INTO CONDITIONSETS (ID, NAME) VALUES ('cs1', 'Coffee')");
                sql(app, "INSERT INTO CONDITIONS (ID, NAME, CONDITIONSET_ID, OBJECT, PROPERTY, OPERATOR, VALUE) VALUES ('k1', 'coffee', 'cs1', 'line', 'productID', '==', 'q1')");
                sql(app, "INSERT INTO PROMOTIONRULES (ID, NAME, ACTIVE, PRIORITY, ACTION, CONDITIONSET_ID, REWARD_ID) VALUES ('pr1', 'Tea for coffee', TRUE, 1, 0, 'cs1', 'r1')");
                // Starting yesterday and ending tomorrow keeps the campaign active on the day the
                // test runs.
                sql(app, "INSERT INTO PROMOTIONCAMPAIGNS (ID, NAME, ACTIVE, STARTDATE, ENDDATE) VALUES ('pc_i6', 'Summer', TRUE, DATE(NOW()) - INTERVAL 1 DAY, DATE(NOW()) + INTERVAL 1 DAY)");
                sql(app, "INSERT INTO PROMOTIONCAMPAIGNRULES (ID, CAMPAIGN_ID, RULE_ID, SORTORDER) VALUES ('x1', 'pc_i6', 'pr1', 1)");
                DataLogicPromotion dl = (DataLogicPromotion) app.getBean("vn.melvivia.pos.promotion.DataLogicPromotion");
                PromotionCampaign campaign = dl.getPromotionCampaigns().get(0);
                // The rule file is opened for the campaign, the campaign's only selected rule is
                // written into it, and the file is closed.
                RuleHelper.openRuleFile(campaign);
                RuleHelper.insertRuleToFile(dl.getSelectedPromotionRules(campaign.getID()).get(0), dl);
                RuleHelper.closeRuleFile();
            });
            onEdt(() -> {
                pick("Tran Thi Binh");
                // Coffee matches the condition line productID == q1, so the rule fires and the
                // reward chooser opens.
                type(sales, "8931001\n");
            });
            JRewardChooser chooser = waitFor(JRewardChooser.class);
            onEdt(() -> {
                JTable products = find(chooser, JRewardProductTable.class);
                // A click at 10,10 lands on the first product row, the tea.
                products.dispatchEvent(new MouseEvent(products, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 10, 1, false));
                click(chooser, "m_jButtonOK");
            });
            onEdt(() -> { });
            assertEquals("Tea", ticket().getLine(1).getProductName());
            // The tea goes on at price 0, and its cost of 20 is taken from cu2's card, which
            // started at 0, leaving -20.
            assertEquals(0.0, ticket().getLine(1).getPriceSell(), 0.001);
            assertEquals(List.of("-20"), query(app, "SELECT ROUND(CURRENTMONEY) FROM CUSTOMERCARDS WHERE CUSTOMER_ID = 'cu2'"));
            // a line discount chosen with no line selected costs no points
            sql(app, "INSERT INTO REWARDS (ID, NAME, TYPE, VALUE, COST, MAXSELECTED) VALUES ('r2', 'Less 10%', 0, 10, 20, 1)");
            // r2 is a 10% reward of type 0 costing 20. With the line selection cleared, accepting
            // it must leave the card at -20.
            onEdt(() -> find(sales.m_ticketlines, JTable.class).clearSelection());
            SwingUtilities.invokeLater(() -> {
                try {
                    // showRewardChooser throws a checked exception, which is rethrown unchecked
                    // because the Runnable cannot declare it.
                    sales.showRewardChooser("r2");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            JRewardChooser discount = waitFor(JRewardChooser.class);
            onEdt(() -> click(discount, "m_jButtonOK"));
            onEdt(() -> { });
            assertEquals(List.of("-20"), query(app, "SELECT ROUND(CURRENTMONEY) FROM CUSTOMERCARDS WHERE CUSTOMER_ID = 'cu2'"));
        } finally {
            rules.delete();
            // The static knowledge base is cleared by reflection so that rules built from the
            // deleted file do not carry over into other tests in the same run.
            Field base = RuleHelper.class.getDeclaredField("m_knowledgeBase");
            base.setAccessible(true);
            base.set(null, null);
        }
    }

    @Test
    void theLineDiscountCellTakesPercentAndThenMoneyAndTheTotalsFollow() throws Exception {
        open("linediscount", () -> { });
        onEdt(() -> type(sales, "8931001\n"));
        // The first pass enters 10 as a percent; the second switches the cell to money and enters
        // 5000, which replaces it.
        for (String discount : new String[]{"10", "5000"}) {
            onEdt(() -> {
                JTable table = find(sales.m_ticketlines, JTable.class);
                // Column 3 holds the line discount.
                table.editCellAt(0, 3);
                JEditableDiscountCell cell = (JEditableDiscountCell) table.getEditorComponent();
                if (discount.equals("5000")) {
                    find(cell, AbstractButton.class).doClick();   // percent to money
                }
                JTextField field = find(cell, JTextField.class);
                field.setText(discount);
                field.postActionEvent();
            });
        }
        // Mode 1 is the money mode left by the second pass: (25000 − 5000) × 1.1 = 22000.
        assertEquals(1, ticket().getLine(0).getDiscountMode());
        assertEquals(22000.0, ticket().getTotal(), 0.001);
        assertEquals("22.000 đ", ((JLabel) get(sales.m_jPanelPayment, "m_jTotal")).getText());
    }

    @Test
    void theStockScreensTicketDiscountIsTakenInPercentAndInMoney() throws Exception {
        open("ticketdiscount", () -> { });
        StockManagement1 stock = menu(app, MenuStockManagement.class, StockManagement1.class);
        onEdt(() -> {
            ((JComboBox<?>) get(stock, "m_jreason")).setSelectedItem(MovementReason.OUT_SALE);
            // The reason is set to a sale first; the button labelled q1 adds a coffee.
            button(stock, "q1").doClick();
        });
        // The subtotal button opens the modal ticket discount dialog.
        SwingUtilities.invokeLater(() -> click(stock, "m_jSubTotal"));
        JTicketDiscount dialog = waitFor(JTicketDiscount.class);
        onEdt(() -> {
            JEditorKeys keys = get(dialog, "m_jKeys");
            keys(keys, "1", "0");
            // 10% off 25000 is 22500, plus 10% tax gives 24750.
            assertEquals("24.750 đ", ((JLabel) get(dialog, "m_jTotal")).getText());
            click(dialog, "m_jDiscountMode");
            // In money mode CE clears the 10, and 5000 gives (25000 − 5000) × 1.1 = 22000.
            keys(keys, "CE", "5", "0", "0", "0");
            assertEquals("22.000 đ", ((JLabel) get(dialog, "m_jTotal")).getText());
            click(dialog, "m_jDiscountMode");       // 5000 is no percentage
            assertFalse(((AbstractButton) get(dialog, "m_jButtonOK")).isEnabled());
            // Switching back to money mode enables OK again, so the ticket keeps a money discount,
            // type 1, of 5000.
            click(dialog, "m_jDiscountMode");
            click(dialog, "m_jButtonOK");
        });
        onEdt(() -> { });
        TicketInfo ticket = get(stock, "m_oTicket");
        assertEquals(1, ticket.getDiscountType());
        assertEquals(5000.0, ticket.getDiscount(), 0.001);
    }

    @Test
    void aBillIsSplitInTwoAndBothPartsArePaid() throws Exception {
        open("split", () -> { });
        onEdt(() -> {
            type(sales, "8931002\n");
            ticketBagButton("m_jNewTicket").doClick(); // a tea kept in the list
            type(sales, "8931001\n8931001\n8931002\n");
        });
        // The shared ticket list as it stood before the split; paying a split part must leave it
        // unchanged.
        List<String> kept = query(app, "SELECT ID FROM SHAREDTICKETS");
        SwingUtilities.invokeLater(() -> ticketBagButton("m_jCutTicket").doClick());
        ReceiptSplit split = waitFor(ReceiptSplit.class);
        onEdt(() -> {
            // Row 0 of the left list holds the coffees and row 1 the tea; > moves one unit and >>
            // the whole line.
            split.m_jLines1.setSelectedIndex(0);
            button(split, ">").doClick();           // one coffee
            split.m_jLines1.setSelectedIndex(1);
            button(split, ">>").doClick();          // the tea
        });
        // OK on the split opens payment for the moved part: (25000 + 5000) × 1.1 = 33000.
        SwingUtilities.invokeLater(() -> split.m_jButtonOK.doClick());
        JPaymentSelectReceipt dialog = waitFor(JPaymentSelectReceipt.class);
        onEdt(() -> click(dialog, "m_jButtonOK"));
        onEdt(() -> { });
        // The active ticket keeps one coffee, which pay then settles for 27500.
        assertEquals(1, ticket().getLinesCount());
        assertEquals(1.0, ticket().getLine(0).getMultiply(), 0.001);
        assertEquals(kept, query(app, "SELECT ID FROM SHAREDTICKETS"));
        pay();
        assertEquals(List.of("27500", "33000"), query(app, "SELECT ROUND(TOTAL) FROM PAYMENTS ORDER BY TOTAL"));
    }

    private AbstractButton ticketBagButton(String name) {
        // These buttons are found in the shared ticket bag inside the sales screen.
        return get(find(sales, JTicketsBagShared.class), name);
    }

    @Test
    void aLineIsEditedInTheDialogOfItsNameCellWithADiscountInPercentThenInMoney() throws Exception {
        open("lineedit", () -> { });
        onEdt(() -> type(sales, "8931001\n"));
        SwingUtilities.invokeLater(() -> {
            JTable table = find(sales.m_ticketlines, JTable.class);
            // Editing column 0 shows a cell editor whose button opens the modal line discount
            // dialog.
            table.editCellAt(0, 0);
            find((Container) table.getEditorComponent(), AbstractButton.class).doClick();
        });
        JTicketLineDiscount edit = waitFor(JTicketLineDiscount.class);
        onEdt(() -> {
            JEditorKeys keys = get(edit, "m_jKeys");
            ((JEditorDouble) get(edit, "m_jDiscountPercent")).activate();
            // 10% off 25000 gives a subtotal of 22500 before tax.
            keys(keys, "1", "0");
            assertEquals("22.500 đ", ((JLabel) get(edit, "m_jSubtotal")).getText());
            ((JComboBox<?>) get(edit, "jComboBox1")).setSelectedIndex(1);
            ((JEditorDouble) get(edit, "m_jDiscountMoney")).activate();
            // In money mode, 5000 off gives 20000.
            keys(keys, "5", "0", "0", "0");
            assertEquals("20.000 đ", ((JLabel) get(edit, "m_jSubtotal")).getText());
            ((JComboBox<?>) get(edit, "jComboBox1")).setSelectedIndex(0); // back to the 10 % shown
            assertEquals("22.500 đ", ((JLabel) get(edit, "m_jSubtotal")).getText());
            ((JComboBox<?>) get(edit, "jComboBox1")).setSelectedIndex(1);
            // OK in money mode stores mode 1, and the total is 20000 plus 10% tax, 22000.
            click(edit, "m_jButtonOK");
        });
        onEdt(() -> { });
        assertEquals(1, ticket().getLine(0).getDiscountMode());
        assertEquals(22000.0, ticket().getTotal(), 0.001);
    }

    @Test
    void attributesOfALineAreSetToTheStoredInstanceOfTheSameValues() throws Exception {
        open("attributes", () -> {
            // Instance i1 holds M, Red; the shirt has stock both without an instance and with i1.
            sql(app, "INSERT INTO ATTRIBUTESETINSTANCE (ID, ATTRIBUTESET_ID, DESCRIPTION) VALUES ('i1', 'as1', 'M, Red')");
            sql(app, "INSERT INTO STOCKDIARY (ID, DATENEW, REASON, LOCATION, PRODUCT, ATTRIBUTESETINSTANCE_ID, UNITS, PRICE) VALUES "
                    + "('s1', NOW(), 1, '0', 'q3', NULL, 10, 0), ('s2', NOW(), 1, '0', 'q3', 'i1', 10, 0)");
        });
        onEdt(() -> type(sales, "8931003\n"));
        SwingUtilities.invokeLater(() -> click(sales, "jEditAttributes"));
        JProductAtttributeEditorSales editor = waitFor(JProductAtttributeEditorSales.class);
        onEdt(() -> {
            List<JProductAttEditI> items = editor.getProductAttributeList();
            assertEquals("Size", items.get(0).getLabel());
            ((JComboBox<?>) get(items.get(0), "m_jValue")).setSelectedItem("M");
            ((JComboBox<?>) get(items.get(1), "m_jValue")).setSelectedItem("Red");
            click(editor, "m_jButtonOK");
        });
        onEdt(() -> { });
        // Choosing M and Red takes the stored instance i1 instead of creating one, so only that
        // row exists.
        assertEquals("i1", ticket().getLine(0).getProductAttSetInstId());
        assertEquals("M, Red", ticket().getLine(0).getProductAttSetInstDesc());
        assertEquals(List.of("i1"), query(app, "SELECT ID FROM ATTRIBUTESETINSTANCE"));
        assertEquals(2, ((JTable) get(sales, "m_jTableAttributes")).getRowCount());
    }
}
