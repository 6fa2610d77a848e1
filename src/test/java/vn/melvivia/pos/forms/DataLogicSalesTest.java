/*
 * Tests the sales data layer on one database that every test of the class shares. setUp loads two
 * products, two customers and a supplier, then builds a TaxesLogic from the stored taxes. line
 * turns a product code into a ticket line with that product's price, tax and a copy of its
 * properties. The tests work ticket totals and discounts, saving purchases, breakage and sales
 * with their stock, payments and tax lines, lookups, partners and shared tickets. Because the
 * database is shared, the stock counts of p2 hold only while no other test here moves its stock,
 * which none of the shown tests do.
 */
package vn.melvivia.pos.forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import vn.melvivia.TestDatabase;
import vn.melvivia.basic.BasicException;
import vn.melvivia.data.loader.IKeyed;
import vn.melvivia.pos.customers.DataLogicCustomers;
import vn.melvivia.pos.inventory.MovementReason;
import vn.melvivia.pos.inventory.TaxCategoryInfo;
import vn.melvivia.pos.payment.PaymentInfoCash;
import vn.melvivia.pos.payment.PaymentInfoTicket;
import vn.melvivia.pos.sales.DataLogicReceipts;
import vn.melvivia.pos.sales.SharedTicketInfo;
import vn.melvivia.pos.sales.TaxesException;
import vn.melvivia.pos.sales.TaxesLogic;
import vn.melvivia.pos.suppliers.DataLogicSuppliers;
import vn.melvivia.pos.ticket.ProductInfoExt;
import vn.melvivia.pos.ticket.TaxInfo;
import vn.melvivia.pos.ticket.TicketInfo;
import vn.melvivia.pos.ticket.TicketLineInfo;

/**
 * Tickets, taxes and the sales data beans, as the sales and stock screens use them.
 */
public class DataLogicSalesTest {

    /**
     * Static, so the one window, data bean and tax logic made in setUp serve every test.
     */
    private static JRootApp app;
    private static DataLogicSales dlSales;
    private static TaxesLogic taxesLogic;

    @BeforeAll
    public static void setUp() throws Exception {
        app = TestDatabase.newRootApp("datalogicsales");
        // Rows go in through the raw JDBC connection. Both products use tax category '0', which
        // productsTaxesAndLocationsAreFound shows taxed at 10%.
        try (Statement st = app.getSession().getConnection().createStatement()) {
            st.execute("INSERT INTO PRODUCTS (ID, REFERENCE, CODE, NAME, PRICEBUY, PRICESELL, TAXCAT) VALUES "
                    + "('p1', 'R1', '8930001', 'Áo sơ mi', 60000, 100000, '0'), ('p2', 'R2', '8930002', 'Cà vạt', 20000, 50000, '0')");
            st.execute("INSERT INTO CUSTOMERS (ID, NAME, CARD, PHONE) VALUES ('c1', 'Nguyễn Văn An', 'c123', '0901'), ('c2', 'Trần Thị Bình', NULL, NULL)");
            st.execute("INSERT INTO SUPPLIERS (ID, NAME) VALUES ('s1', 'Công ty May Việt')");
        }
        dlSales = (DataLogicSales) app.getBean("vn.melvivia.pos.forms.DataLogicSales");
        // The tax logic is built from the taxes stored at this point.
        taxesLogic = new TaxesLogic(dlSales.getTaxList().list());
    }

    /**
     * Builds a line at the product's sell price with the tax of its category. The properties are
     * cloned, so changing the line's properties leaves the product's own table as it was. The
     * tests' numbers show mode 0 as a percentage off and mode 1 as an amount off the unit price:
     * 10% of 100.000 gives 90.000, and 50.000 less 5.000 gives 45.000.
     */
    private static TicketLineInfo line(String code, double qty, double discount, int mode) throws BasicException {
        ProductInfoExt p = dlSales.getProductInfoByCode(code);
        TaxInfo tax = taxesLogic.getTaxInfo(p.getTaxCategoryID(), null);
        return new TicketLineInfo(p, qty, p.getPriceSell(), tax, (Properties) p.getProperties().clone(), discount, mode, 0.0, true);
    }

    /**
     * Expects at least one row, because the result of next is not looked at. getDouble gives 0 for
     * a SQL NULL.
     */
    private static double queryDouble(String sql, String param) throws Exception {
        try (PreparedStatement st = app.getSession().getConnection().prepareStatement(sql)) {
            st.setString(1, param);
            try (ResultSet rs = st.executeQuery()) {
                rs.next();
                return rs.getDouble(1);
            }
        }
    }

    @Test
    public void ticketTotalsWithLineAndTicketDiscountsAndTaxes() throws Exception {
        TicketInfo ticket = new TicketInfo();
        ticket.addLine(line("8930001", 2, 10.0, 0));    // 2 x 90.000
        ticket.addLine(line("8930002", 1, 5000.0, 1));  // 1 x 45.000
        ticket.setDiscount(10.0);
        ticket.setDiscountType(0);

        // The subtotal is 2 x 90.000 + 45.000 = 225.000. A ticket discount of 10 with type 0 takes
        // 10%, which is 22.500. Tax at 10% on 202.500 is 20.250, so the total is 222.750.
        assertEquals("225.000 đ", ticket.printTicketSubTotal());
        assertEquals("22.500 đ", ticket.printTicketDiscountTotal());
        assertEquals("20.250 đ", ticket.printTicketTaxTotal());
        assertEquals("222.750 đ", ticket.printTicketTotal());
        assertEquals("180.000 đ", ticket.getLine(0).printSubValue());

        // Type 1 makes the discount a fixed 25.000, leaving 200.000. Taxed at 10% that is 20.000,
        // for a total of 220.000.
        ticket.setDiscount(25000.0);
        ticket.setDiscountType(1);
        taxesLogic.calculateTaxes(ticket);
        assertEquals(1, ticket.getTaxes().size());
        assertEquals(200000.0, ticket.getTaxes().get(0).getSubTotal(), 0.001);
        assertEquals(20000.0, ticket.getTaxes().get(0).getTax(), 0.001);
        assertEquals(220000.0, ticket.getTicketTotal(), 0.001);

        // a line without a tax of its own takes the manual tax; without either it cannot be taxed
        ticket.getLine(1).setTaxInfo(null);
        // 218.000 matches the 25.000 discount spread by line value. The 180.000 line keeps
        // 160.000, taxed at 10% for 16.000. The 45.000 line keeps 40.000, taxed at the manual 5%
        // for 2.000. That gives 200.000 + 18.000.
        ticket.setManualTaxInfo(new TaxInfo("t5", "VAT 5%", "0", 0.05));
        assertEquals(218000.0, ticket.getExtTotal(), 0.001);
        ticket.setManualTaxInfo(null);
        assertThrows(TaxesException.class, () -> taxesLogic.calculateTaxes(ticket));
    }

    @Test
    public void saleAndStockMovementsAreSavedInOneTransaction() throws Exception {
        String location = app.getInventoryLocation();
        // Ticket kind 3 serves both the purchase and the breakage below. With
        // setUseSellPrice(false) the stock diary records the buy price 20.000, not the sell price
        // 50.000.
        TicketInfo purchase = new TicketInfo(3);
        purchase.addLine(line("8930002", 10, 0.0, 0));
        purchase.getLine(0).setUseSellPrice(false);
        taxesLogic.calculateTaxes(purchase);
        purchase.setPayments(Arrays.asList(new PaymentInfoCash(purchase.getExtTotal(), purchase.getExtTotal())));
        // The movement reason decides the direction. IN_PURCHASE adds the 10 units, and OUT_BREAK
        // below removes 3, leaving 7.
        dlSales.saveTicket(purchase, location, null, (Integer) MovementReason.IN_PURCHASE.getKey());
        assertEquals(10.0, dlSales.findProductStock(location, "p2", null), 0.001);
        assertEquals(20000.0, queryDouble("SELECT PRICE FROM STOCKDIARY WHERE PRODUCT = ?", "p2"), 0.001);

        TicketInfo breakage = new TicketInfo(3);
        breakage.addLine(line("8930002", 3, 0.0, 0));
        dlSales.saveTicket(breakage, location, null, (Integer) MovementReason.OUT_BREAK.getKey());
        assertEquals(7.0, dlSales.findProductStock(location, "p2", null), 0.001);

        TicketInfo sale = new TicketInfo();
        sale.addLine(line("8930002", 2, 0.0, 0));
        taxesLogic.calculateTaxes(sale);
        // 2 x 50.000 plus 10% tax is 110.000, paid from 200.000 tendered. The payment row keeps
        // the 110.000 total and the tax line keeps the 10.000 tax.
        sale.setPayments(Arrays.asList(new PaymentInfoCash(sale.getTicketTotal(), 200000.0)));
        dlSales.saveTicketSalesPayment(sale, location, false);
        assertEquals(5.0, dlSales.findProductStock(location, "p2", null), 0.001);
        assertEquals(1.0, queryDouble("SELECT COUNT(*) FROM TICKETLINES WHERE TICKET = ?", sale.getId()), 0.001);
        assertEquals(110000.0, queryDouble("SELECT TOTAL FROM PAYMENTS WHERE TICKET = ?", sale.getId()), 0.001);
        assertEquals(10000.0, queryDouble("SELECT AMOUNT FROM TAXLINES WHERE TICKET = ?", sale.getId()), 0.001);

        // saved again, the ticket row is refused and nothing of the second save stays
        assertThrows(BasicException.class, () -> dlSales.saveTicketSalesPayment(sale, location, false));
        // Had the stock movement of the refused second save been kept, this would read 3 instead
        // of 5.
        assertEquals(5.0, dlSales.findProductStock(location, "p2", null), 0.001);
    }

    /**
     * An empty code finds no product and gives null rather than an error. A product with no
     * movements has stock 0 at the app's location.
     */
    @Test
    public void productsTaxesAndLocationsAreFound() throws Exception {
        assertEquals("p1", dlSales.getProductInfoByCode("8930001").getId());
        assertEquals("8930002", dlSales.getProductInfoByName("Cà vạt").getCode());
        assertEquals(100000.0, dlSales.getProductInfo("p1").getPriceSell(), 0.001);
        assertNull(dlSales.getProductInfoByCode(""));
        assertEquals(2, dlSales.getAllProducts().size());
        assertEquals(0.1, dlSales.findTax("0").getRate(), 0.001);
        assertEquals("0", ((TaxCategoryInfo) dlSales.getTaxCategoriesList().list().get(0)).getID());
        assertEquals(app.getInventoryLocation(), ((IKeyed) dlSales.getLocationsList().list().get(0)).getKey());
        assertEquals(0.0, dlSales.findProductStock(app.getInventoryLocation(), "p1", null), 0.001);
    }

    /**
     * Customers and suppliers are found by name, card and id. loadBusinessPartnerInfoExt finds
     * both supplier s1 here and customer c2 below.
     */
    @Test
    public void partnersAndSharedTicketsAreKept() throws Exception {
        DataLogicCustomers dlCustomers = (DataLogicCustomers) app.getBean("vn.melvivia.pos.customers.DataLogicCustomers");
        DataLogicSuppliers dlSuppliers = (DataLogicSuppliers) app.getBean("vn.melvivia.pos.suppliers.DataLogicSuppliers");
        DataLogicReceipts dlReceipts = (DataLogicReceipts) app.getBean("vn.melvivia.pos.sales.DataLogicReceipts");
        assertEquals(2, dlCustomers.getCustomerExtList().list().size());
        assertEquals("0901", dlCustomers.getCustomerInfoExtByName("Nguyễn Văn An").getPhone());
        assertEquals("c1", dlSales.findCustomerExt("c123").getId());
        assertEquals("Công ty May Việt", dlSuppliers.getSupplierInfoExtList().list().get(0).toString());
        assertEquals("s1", dlSuppliers.getBPartnerInfoExtByName("Công ty May Việt").getId());
        assertEquals("s1", dlSales.loadBusinessPartnerInfoExt("s1").getId());

        TicketInfo ticket = new TicketInfo();
        ticket.setBusinessPartnerInfoExt(dlSales.loadBusinessPartnerInfoExt("c2"));
        ticket.addLine(line("8930001", 1, 0.0, 0));
        ticket.setPayments(Arrays.asList(new PaymentInfoTicket(110000.0, "cashrefund")));
        // Stored with one line, then updated with a second line and a name. Reading back two lines
        // and the new name shows the update replaced the stored copy.
        dlReceipts.insertSharedTicket(ticket.getId(), ticket);
        ticket.addLine(line("8930002", 1, 0.0, 0));
        ticket.setName("Bàn 1");
        dlReceipts.updateSharedTicket(ticket.getId(), ticket);

        List<SharedTicketInfo> list = dlReceipts.getSharedTicketList();
        assertEquals(1, list.size());
        assertEquals("Bàn 1", dlReceipts.getSharedTicketName(list.get(0).getId()));
        TicketInfo read = dlReceipts.getSharedTicket(ticket.getId());
        assertEquals(2, read.getLinesCount());
        assertEquals("Trần Thị Bình", read.getCustomer().getName());
        assertEquals(ticket.getTotal(), read.getTotal(), 0.001);
        dlReceipts.deleteSharedTicket(ticket.getId());
        // After deletion the lookup gives null rather than throwing.
        assertNull(dlReceipts.getSharedTicket(ticket.getId()));
    }
}
