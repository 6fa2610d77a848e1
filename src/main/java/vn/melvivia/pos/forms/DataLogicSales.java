/*
 * Runs the queries and writes for sales and stock on the session that init stores, so init must be
 * called first; every method builds a new sentence over that session. The lookups read products,
 * taxes, categories, locations, partners, stock totals and serial-numbered units. Each of the two
 * save methods runs inside one Transaction. First saveTicketRows writes the ticket, its lines,
 * payments and taxes. Then, for each product line, insertStockDiary records the movement, and
 * insertInstances or updateInstancesStatus changes the serial-numbered units. Units held by an
 * open ticket are listed in SHAREDPRODUCTINSTANCES and left out of the stock lookups.
 */
package vn.melvivia.pos.forms;

import java.awt.Image;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import vn.melvivia.basic.BasicException;
import vn.melvivia.data.loader.DataParams;
import vn.melvivia.data.loader.DataRead;
import vn.melvivia.data.loader.IKeyed;
import vn.melvivia.data.loader.ImageUtils;
import vn.melvivia.data.loader.PreparedSentence;
import vn.melvivia.data.loader.SentenceList;
import vn.melvivia.data.loader.SerializerRead;
import vn.melvivia.data.loader.SerializerWriteParams;
import vn.melvivia.data.loader.SerializerWriteString;
import vn.melvivia.data.loader.Session;
import vn.melvivia.data.loader.StaticSentence;
import vn.melvivia.data.loader.Transaction;
import vn.melvivia.pos.bpartners.BPartnerInfoExt;
import vn.melvivia.pos.inventory.AttributeSetInfo;
import vn.melvivia.pos.inventory.MovementReason;
import vn.melvivia.pos.inventory.TaxCategoryInfo;
import vn.melvivia.pos.payment.PaymentInfo;
import vn.melvivia.pos.ticket.CategoryInfo;
import vn.melvivia.pos.ticket.ProductInfoExt;
import vn.melvivia.pos.ticket.ProductInstanceInfo;
import vn.melvivia.pos.ticket.TaxInfo;
import vn.melvivia.pos.ticket.TicketInfo;
import vn.melvivia.pos.ticket.TicketLineInfo;
import vn.melvivia.pos.ticket.TicketTaxInfo;

/**
 * Products, taxes, locations, stock and partners, and the saving of sales and stock movements.
 */
public class DataLogicSales extends BeanFactoryDataSingle {

    /**
     * Fourteen columns in this order; PRODUCT_READ relies on IMAGEURL being the fourteenth.
     */
    private static final String PRODUCT_COLUMNS = "SELECT ID, REFERENCE, CODE, NAME, ISCOM, ISSCALE, PRICEBUY, PRICESELL, TAXCAT, CATEGORY, ATTRIBUTESET_ID, IMAGE, ATTRIBUTES, IMAGEURL FROM PRODUCTS ";
    private static final String INSTANCE_COLUMNS = "SELECT ID, PRODUCT, ATTRIBUTESETINSTANCE_ID, IMEI, WARRANTY, STOCKDATE, PRICEBUY, PRICESELL, STATUS, LOCATION FROM PRODUCTINSTANCES ";
    /**
     * Ends with FROM, so each caller appends the table (CUSTOMERS or SUPPLIERS) and its condition.
     */
    private static final String PARTNER_COLUMNS = "SELECT ID, NAME, TAXID, ADDRESS, PHONE, EMAIL FROM ";
    /** Status of a serial-numbered unit in stock, and of one that has gone out. */
    private static final int INSTANCE_INSTOCK = 0;
    private static final int INSTANCE_OUT = 1;

    protected Session s;

    /**
     * Stores the session that every method here uses, so it must run before any of them.
     */
    @Override
    public void init(Session s) {
        this.s = s;
    }

    /**
     * Every product lookup here reads through this. The product serializer builds the object from
     * the row, then the URL is taken from column 14 and set on it.
     */
    private static final SerializerRead PRODUCT_READ = new SerializerRead() {
        @Override
        public Object readValues(DataRead dr) throws BasicException {
            ProductInfoExt p = (ProductInfoExt) ProductInfoExt.getSerializerRead().readValues(dr);
            p.setImageURL(dr.getString(14));
            return p;
        }
    };

    public SentenceList getTaxList() {
        return new StaticSentence(s, "SELECT ID, NAME, CATEGORY, RATE FROM TAXES ORDER BY NAME", null, TaxInfo.getSerializerRead());
    }

    public SentenceList getTaxCategoriesList() {
        return new StaticSentence(s, "SELECT ID, NAME FROM TAXCATEGORIES ORDER BY NAME", null, TaxCategoryInfo.getSerializerRead());
    }

    public SentenceList getLocationsList() {
        // Each location becomes an IKeyed whose key is the id and whose text is the name, so a
        // list widget shows the name while getKey gives the id.
        return new StaticSentence(s, "SELECT ID, NAME FROM LOCATIONS ORDER BY NAME", null, new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                final String id = dr.getString(1);
                final String name = dr.getString(2);
                return new IKeyed() {
                    @Override
                    public Object getKey() {
                        return id;
                    }

                    @Override
                    public String toString() {
                        return name;
                    }
                };
            }
        });
    }

    public TaxInfo findTax(String taxId) throws BasicException {
        return (TaxInfo) new PreparedSentence(s, "SELECT ID, NAME, CATEGORY, RATE FROM TAXES WHERE ID = ?",
                SerializerWriteString.INSTANCE, TaxInfo.getSerializerRead()).find(taxId);
    }

    public List<ProductInfoExt> getAllProducts() throws BasicException {
        // Every product, sorted by name.
        return new StaticSentence(s, PRODUCT_COLUMNS + "ORDER BY NAME", null, PRODUCT_READ).list();
    }

    /**
     * The visible categories of the catalogue.
     */
    public List<CategoryInfo> getCategories() throws BasicException {
        return new StaticSentence(s, "SELECT ID, NAME, IMAGE, VISIBLE FROM CATEGORIES WHERE VISIBLE = TRUE ORDER BY NAME", null, CategoryInfo.getSerializerRead()).list();
    }

    /**
     * The products of a category.
     */
    public List<ProductInfoExt> getProductCatalog(String category) throws BasicException {
        return new PreparedSentence(s, PRODUCT_COLUMNS + "WHERE CATEGORY = ? ORDER BY NAME", SerializerWriteString.INSTANCE, PRODUCT_READ).list(category);
    }

    public ProductInfoExt getProductInfo(String id) throws BasicException {
        // The lookups by id, code and name share PRODUCT_COLUMNS and PRODUCT_READ and differ only
        // in the WHERE column.
        return (ProductInfoExt) new PreparedSentence(s, PRODUCT_COLUMNS + "WHERE ID = ?", SerializerWriteString.INSTANCE, PRODUCT_READ).find(id);
    }

    public ProductInfoExt getProductInfoByCode(String code) throws BasicException {
        return (ProductInfoExt) new PreparedSentence(s, PRODUCT_COLUMNS + "WHERE CODE = ?", SerializerWriteString.INSTANCE, PRODUCT_READ).find(code);
    }

    public ProductInfoExt getProductInfoByName(String name) throws BasicException {
        return (ProductInfoExt) new PreparedSentence(s, PRODUCT_COLUMNS + "WHERE NAME = ?", SerializerWriteString.INSTANCE, PRODUCT_READ).find(name);
    }

    public Image getProductImage(String productId) throws BasicException {
        // Reads only the IMAGE bytes; ImageUtils.readImage then turns them into an Image.
        byte[] img = (byte[]) new PreparedSentence(s, "SELECT IMAGE FROM PRODUCTS WHERE ID = ?", SerializerWriteString.INSTANCE, new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                return dr.getBytes(1);
            }
        }).find(productId);
        return ImageUtils.readImage(img);
    }

    public void updateProductImageURL(String url, String productId) throws BasicException {
        // The parameters bind in order: the URL goes to IMAGEURL and the id goes to WHERE ID.
        new PreparedSentence(s, "UPDATE PRODUCTS SET IMAGEURL = ? WHERE ID = ?", SerializerWriteString.INSTANCE).exec(new String[]{url, productId});
    }

    public AttributeSetInfo getAttributeSetInfo(String id) throws BasicException {
        return (AttributeSetInfo) new PreparedSentence(s, "SELECT ID, NAME, ISSERNO, REQUIRED FROM ATTRIBUTESET WHERE ID = ?",
                SerializerWriteString.INSTANCE, AttributeSetInfo.getSerializerRead()).find(id);
    }

    /**
     * The units of the product at the location: all units for its attribute set instance, or
     * those with none when the instance id is null.
     */
    public double findProductStock(String location, String productId, String attSetInstId) throws BasicException {
        // <=> is MySQL's null-safe equality. A null attSetInstId therefore matches the rows whose
        // ATTRIBUTESETINSTANCE_ID is null, where = would match none.
        Double units = (Double) new PreparedSentence(s, "SELECT SUM(UNITS) FROM STOCKDIARY WHERE LOCATION = ? AND PRODUCT = ? AND ATTRIBUTESETINSTANCE_ID <=> ?",
                SerializerWriteString.INSTANCE, new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                return dr.getDouble(1);
            }
        }).find(new String[]{location, productId, attSetInstId});
        // A null total, which SUM gives when no row matches, becomes 0.0 instead of null.
        return units == null ? 0.0 : units;
    }

    /**
     * The unit of that serial number in stock at the location and held by no open ticket; null
     * when there is none.
     */
    public ProductInstanceInfo getStockedProductInstanceInfo(String imei, String location) throws BasicException {
        // The status constant is concatenated into the SQL text, giving STATUS = 0. The subquery
        // leaves out units that insertSharedProductInstance has reserved for an open ticket.
        return (ProductInstanceInfo) new PreparedSentence(s, INSTANCE_COLUMNS
                + "WHERE IMEI = ? AND LOCATION = ? AND STATUS = " + INSTANCE_INSTOCK + " AND ID NOT IN (SELECT ID FROM SHAREDPRODUCTINSTANCES)",
                SerializerWriteString.INSTANCE, ProductInstanceInfo.getSerializerRead()).find(new String[]{imei, location});
    }

    public ProductInstanceInfo getProductInstanceInfo(String imei, String location) throws BasicException {
        // Returns exactly what getStockedProductInstanceInfo returns for the same arguments.
        return getStockedProductInstanceInfo(imei, location);
    }

    /**
     * The units of the product in stock at the location, held by no open ticket, that came in for
     * that reason.
     */
    public List<ProductInstanceInfo> getProductInstances(final String productId, final Integer reasonKey, final String location) throws BasicException {
        // Oldest stock first by STOCKDATE, with ties ordered by serial number.
        return new PreparedSentence(s, INSTANCE_COLUMNS
                + "WHERE PRODUCT = ? AND REASON = ? AND LOCATION = ? AND STATUS = " + INSTANCE_INSTOCK
                + " AND ID NOT IN (SELECT ID FROM SHAREDPRODUCTINSTANCES) ORDER BY STOCKDATE, IMEI",
                SerializerWriteParams.INSTANCE, ProductInstanceInfo.getSerializerRead()).list(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setString(1, productId);
                // reasonKey is unboxed here, so it must not be null.
                setInt(2, reasonKey);
                setString(3, location);
            }
        });
    }

    /**
     * Holds the unit for an open ticket.
     */
    public void insertSharedProductInstance(String instanceId) throws BasicException {
        // Once inserted, the unit no longer appears in getStockedProductInstanceInfo or
        // getProductInstances.
        new PreparedSentence(s, "INSERT INTO SHAREDPRODUCTINSTANCES (ID) VALUES (?)", SerializerWriteString.INSTANCE).exec(instanceId);
    }

    /**
     * Releases the unit of that serial number.
     */
    public void deleteSharedProductInstance(String imei) throws BasicException {
        // Matches by serial number only, so it releases every held unit with that IMEI, whatever
        // its product or location.
        new PreparedSentence(s, "DELETE FROM SHAREDPRODUCTINSTANCES WHERE ID IN (SELECT ID FROM PRODUCTINSTANCES WHERE IMEI = ?)",
                SerializerWriteString.INSTANCE).exec(imei);
    }

    public BPartnerInfoExt findCustomerExt(String card) throws BasicException {
        // Filters on the CARD column, which is not among the columns returned.
        return (BPartnerInfoExt) new PreparedSentence(s, PARTNER_COLUMNS + "CUSTOMERS WHERE CARD = ?",
                SerializerWriteString.INSTANCE, BPartnerInfoExt.getSerializerRead()).find(card);
    }

    /**
     * The customer or the supplier of that id.
     */
    public BPartnerInfoExt loadBusinessPartnerInfoExt(String id) throws BasicException {
        // The id is bound twice, once for each half of the UNION ALL, so both the customers and
        // the suppliers are searched.
        return (BPartnerInfoExt) new PreparedSentence(s, PARTNER_COLUMNS + "CUSTOMERS WHERE ID = ? UNION ALL " + PARTNER_COLUMNS + "SUPPLIERS WHERE ID = ?",
                SerializerWriteString.INSTANCE, BPartnerInfoExt.getSerializerRead()).find(new String[]{id, id});
    }

    /**
     * Saves a sale or a refund: the ticket, its lines, payments and taxes, and takes its units out
     * of the stock at the location (a refund's lines bring theirs back, as IN_REFUND). In serial
     * mode the units of its serial numbers go out of stock.
     */
    public void saveTicketSalesPayment(final TicketInfo ticket, final String location, final boolean serialMode) throws BasicException {
        // All of the writes run inside one Transaction's transact(), which execute() starts.
        new Transaction(s) {
            @Override
            public Object transact() throws BasicException {
                saveTicketRows(ticket);
                for (TicketLineInfo line : ticket.getLines()) {
                    // A line without a product gets only its TICKETLINES row, with no stock or
                    // serial change.
                    if (line.getProductID() != null) {
                        // The reason is IN_REFUND for a refund ticket and OUT_SALE otherwise,
                        // valued at the sell price. The units are the negation of the line's
                        // multiply, so a line of 2 writes -2 in either case.
                        insertStockDiary(ticket.getDate(), (Integer) (ticket.getTicketType() == TicketInfo.RECEIPT_REFUND ? MovementReason.IN_REFUND : MovementReason.OUT_SALE).getKey(),
                                location, line, -line.getMultiply(), line.getPriceSell());
                        if (serialMode) {
                            // Only the status of the instances for the line's serial numbers
                            // changes; the rows keep their location.
                            updateInstancesStatus(line, INSTANCE_OUT);
                        }
                    }
                }
                // The transaction's result is not used, so null is returned.
                return null;
            }
        }.execute();
    }

    /**
     * Saves a stock movement: the ticket, its lines, payments and taxes, and the units of each
     * line into the stock at the location (reasons IN_*) or out of it (OUT_*), valued at the buy
     * price or, when the line uses it, the sell price. Units with serial numbers come into stock
     * or go out of it. A transfer (OUT_CROSSING) brings the same units in at the destination as
     * IN_MOVEMENT.
     */
    public void saveTicket(final TicketInfo ticket, final String location, final String locationDes, final int reasonKey) throws BasicException {
        new Transaction(s) {
            @Override
            public Object transact() throws BasicException {
                saveTicketRows(ticket);
                for (TicketLineInfo line : ticket.getLines()) {
                    if (line.getProductID() != null) {
                        // The sign follows the reason key: a positive key with a line of 3 units
                        // writes +3, and a key of zero or less writes -3.
                        insertStockDiary(ticket.getDate(), reasonKey, location, line,
                                reasonKey > 0 ? line.getMultiply() : -line.getMultiply(), line.getPrice());
                        if (reasonKey > 0) {
                            // Positive keys create one PRODUCTINSTANCES row per serial number at
                            // the location; other keys mark the existing units with those serial
                            // numbers as out.
                            insertInstances(ticket.getDate(), reasonKey, location, line);
                        } else {
                            updateInstancesStatus(line, INSTANCE_OUT);
                        }
                        // The reason's key is unboxed from an Integer so it can be compared as an
                        // int.
                        if (reasonKey == (Integer) MovementReason.OUT_CROSSING.getKey()) {
                            int in = (Integer) MovementReason.IN_MOVEMENT.getKey();
                            // A second diary row, with positive units, and new instance rows with
                            // fresh ids are written at locationDes under IN_MOVEMENT. The rows
                            // written above for the source location stay as they are.
                            insertStockDiary(ticket.getDate(), in, locationDes, line, line.getMultiply(), line.getPrice());
                            insertInstances(ticket.getDate(), in, locationDes, line);
                        }
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * Writes the ticket row, then one TICKETLINES row per line numbered from 0, then one PAYMENTS
     * row per payment. When the ticket has a tax list, it also writes one TAXLINES row per tax;
     * payment and tax rows get random UUID ids.
     */
    private void saveTicketRows(final TicketInfo ticket) throws BasicException {
        new PreparedSentence(s, "INSERT INTO TICKETS (ID, TICKETTYPE, DATENEW, PERSON, ACTIVECASH, CUSTOMER, BARCODE, DISCOUNT, DISCOUNTTYPE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                SerializerWriteParams.INSTANCE).exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setString(1, ticket.getId());
                setInt(2, ticket.getTicketType());
                setTimestamp(3, ticket.getDate());
                // A ticket with no user or no customer stores null in that column.
                setString(4, ticket.getUser() == null ? null : ticket.getUser().getId());
                setString(5, ticket.getActiveCash());
                setString(6, ticket.getCustomer() == null ? null : ticket.getCustomer().getId());
                setString(7, ticket.getBarcode());
                setDouble(8, ticket.getDiscount());
                setInt(9, ticket.getDiscountType());
            }
        });
        // Built once and run for every line with new parameters.
        PreparedSentence lineInsert = new PreparedSentence(s, "INSERT INTO TICKETLINES (TICKET, LINE, PRODUCT, ATTRIBUTESETINSTANCE_ID, UNITS, PRICEBUY, PRICESELL, TAXID, DISCOUNT, DISCOUNTMODE, USESELLPRICE, ATTRIBUTES, SERIALS) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                SerializerWriteParams.INSTANCE);
        for (int i = 0; i < ticket.getLinesCount(); i++) {
            // The anonymous DataParams can capture only effectively final locals, which is why i
            // and the line are copied into finals.
            final int lineNo = i;
            final TicketLineInfo line = ticket.getLine(i);
            // The line's tax comes from the ticket; a null tax stores a null TAXID.
            final TaxInfo tax = ticket.getLineTax(line);
            lineInsert.exec(new DataParams() {
                @Override
                public void writeValues() throws BasicException {
                    setString(1, ticket.getId());
                    setInt(2, lineNo);
                    setString(3, line.getProductID());
                    setString(4, line.getProductAttSetInstId());
                    setDouble(5, line.getMultiply());
                    setDouble(6, line.getPriceBuy());
                    setDouble(7, line.getPriceSell());
                    setString(8, tax == null ? null : tax.getId());
                    setDouble(9, line.getDiscount());
                    setInt(10, line.getDiscountMode());
                    setBoolean(11, line.isUseSellPrice());
                    // Line properties are stored as bytes through ImageUtils.writeProperties.
                    setBytes(12, ImageUtils.writeProperties(line.getProperties()));
                    // Serial numbers are stored comma-joined: ["A1", "B2"] gives "A1,B2", and an
                    // empty list gives "".
                    setString(13, String.join(",", line.getSerialNumbers()));
                }
            });
        }
        PreparedSentence paymentInsert = new PreparedSentence(s, "INSERT INTO PAYMENTS (ID, TICKET, PAYMENT, TOTAL) VALUES (?, ?, ?, ?)", SerializerWriteParams.INSTANCE);
        for (final PaymentInfo payment : ticket.getPayments()) {
            // Each payment is stored by its name and total only.
            paymentInsert.exec(new DataParams() {
                @Override
                public void writeValues() throws BasicException {
                    setString(1, UUID.randomUUID().toString());
                    setString(2, ticket.getId());
                    setString(3, payment.getName());
                    setDouble(4, payment.getTotal());
                }
            });
        }
        // Tax lines are skipped entirely when the ticket holds no tax list.
        if (ticket.getTaxes() != null) {
            PreparedSentence taxInsert = new PreparedSentence(s, "INSERT INTO TAXLINES (ID, TICKET, TAXID, BASE, AMOUNT) VALUES (?, ?, ?, ?, ?)", SerializerWriteParams.INSTANCE);
            for (final TicketTaxInfo tax : ticket.getTaxes()) {
                taxInsert.exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, UUID.randomUUID().toString());
                        setString(2, ticket.getId());
                        setString(3, tax.getTaxInfo().getId());
                        // BASE takes the tax's subtotal and AMOUNT takes the tax itself.
                        setDouble(4, tax.getSubTotal());
                        setDouble(5, tax.getTax());
                    }
                });
            }
        }
    }

    private void insertStockDiary(final Date date, final int reason, final String location, final TicketLineInfo line,
            final double units, final double price) throws BasicException {
        // Each call inserts one row with a new random UUID id. The units carry whatever sign the
        // caller chose.
        new PreparedSentence(s, "INSERT INTO STOCKDIARY (ID, DATENEW, REASON, LOCATION, PRODUCT, ATTRIBUTESETINSTANCE_ID, UNITS, PRICE) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                SerializerWriteParams.INSTANCE).exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setString(1, UUID.randomUUID().toString());
                setTimestamp(2, date);
                setInt(3, reason);
                setString(4, location);
                setString(5, line.getProductID());
                setString(6, line.getProductAttSetInstId());
                setDouble(7, units);
                setDouble(8, price);
            }
        });
    }

    /**
     * Inserts one row per serial number of the line, each in stock at the location, with the
     * line's buy and sell prices and the reason it came in for, which getProductInstances filters
     * on. A line with no serial numbers inserts nothing.
     */
    private void insertInstances(final Date date, final int reason, final String location, final TicketLineInfo line) throws BasicException {
        PreparedSentence insert = new PreparedSentence(s, "INSERT INTO PRODUCTINSTANCES (ID, PRODUCT, ATTRIBUTESETINSTANCE_ID, IMEI, STOCKDATE, PRICEBUY, PRICESELL, STATUS, LOCATION, REASON) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                SerializerWriteParams.INSTANCE);
        for (final String imei : line.getSerialNumbers()) {
            insert.exec(new DataParams() {
                @Override
                public void writeValues() throws BasicException {
                    setString(1, UUID.randomUUID().toString());
                    setString(2, line.getProductID());
                    setString(3, line.getProductAttSetInstId());
                    setString(4, imei);
                    setTimestamp(5, date);
                    setDouble(6, line.getPriceBuy());
                    setDouble(7, line.getPriceSell());
                    setInt(8, INSTANCE_INSTOCK);
                    setString(9, location);
                    setInt(10, reason);
                }
            });
        }
    }

    private void updateInstancesStatus(final TicketLineInfo line, final int status) throws BasicException {
        // Matches by product and serial number only, so every instance row with that pair changes
        // status, in any location.
        PreparedSentence update = new PreparedSentence(s, "UPDATE PRODUCTINSTANCES SET STATUS = ? WHERE PRODUCT = ? AND IMEI = ?", SerializerWriteParams.INSTANCE);
        for (final String imei : line.getSerialNumbers()) {
            update.exec(new DataParams() {
                @Override
                public void writeValues() throws BasicException {
                    setInt(1, status);
                    setString(2, line.getProductID());
                    setString(3, imei);
                }
            });
        }
    }
}
