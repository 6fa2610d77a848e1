/*
 * Records a stock movement: the user sets reason, warehouses, date and optional supplier, adds
 * product lines by keypad, catalog, search or scanner, and closes them as one ticket. Lines are
 * kept both in the TicketInfo m_oTicket and in the JInventoryLines table; editing methods write to
 * one or both, and closing first copies the table's lines into the ticket. All key input funnels
 * into stateTransition, a state machine over NUMBER_STATE and MULTIPLY. activate must run first,
 * since it loads the locations, tax categories and taxes that stateToInsert and closeTicket read.
 * Closing computes taxes, takes payment, saves, then prints a slip or report.
 */
package vn.melvivia.pos.inventory;

import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.TextFilterator;
import ca.odell.glazedlists.swing.AutoCompleteSupport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.PrintService;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRMapArrayDataSource;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.jdesktop.swingx.decorator.HighlighterFactory;

import vn.melvivia.basic.BasicException;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.beans.DateUtils;
import vn.melvivia.beans.JCalendarDialog;
import vn.melvivia.data.gui.ComboBoxValModel;
import vn.melvivia.data.gui.MessageInf;
import vn.melvivia.data.loader.LocalRes;
import vn.melvivia.data.loader.SentenceList;
import vn.melvivia.format.Formats;
import vn.melvivia.pos.bpartners.BPartnerInfoExt;
import vn.melvivia.pos.catalog.CatalogSelector;
import vn.melvivia.pos.catalog.JCatalog;
import vn.melvivia.pos.common.DiscountChangeEvent;
import vn.melvivia.pos.common.FocusGainedEvent;
import vn.melvivia.pos.common.JTicketView;
import vn.melvivia.pos.common.PriceChangeEvent;
import vn.melvivia.pos.common.ProductAttributeTableModel;
import vn.melvivia.pos.common.ProductChangeEvent;
import vn.melvivia.pos.common.QuantityChangeEvent;
import vn.melvivia.pos.common.TaxChangeEvent;
import vn.melvivia.pos.customers.CustomerTableModel;
import vn.melvivia.pos.forms.AppView;
import vn.melvivia.pos.forms.DataLogicSales;
import vn.melvivia.pos.forms.DataLogicSystem;
import vn.melvivia.pos.forms.JPanelView;
import vn.melvivia.pos.panels.DataLogicCompany;
import vn.melvivia.pos.panels.JProductFinder;
import vn.melvivia.pos.payment.JPaymentSelect;
import vn.melvivia.pos.payment.JPaymentSelectSupplier;
import vn.melvivia.pos.payment.JPaymentSelectRefund;
import vn.melvivia.pos.printer.TicketParser;
import vn.melvivia.pos.printer.TicketPrinterException;
import vn.melvivia.pos.sales.JPanelTicket;
import vn.melvivia.pos.sales.JProductAttEditI;
import vn.melvivia.pos.sales.JProductAtttributeEditorSales;
import vn.melvivia.pos.sales.JTicketDiscount;
import vn.melvivia.pos.sales.TaxesException;
import vn.melvivia.pos.sales.TaxesLogic;
import vn.melvivia.pos.scanpal2.DeviceScanner;
import vn.melvivia.pos.scanpal2.DeviceScannerException;
import vn.melvivia.pos.scanpal2.ProductDownloaded;
import vn.melvivia.pos.scripting.ScriptEngine;
import vn.melvivia.pos.scripting.ScriptException;
import vn.melvivia.pos.scripting.ScriptFactory;
import vn.melvivia.pos.suppliers.DataLogicSuppliers;
import vn.melvivia.pos.suppliers.JSupplierFinder;
import vn.melvivia.pos.ticket.ProductInfoExt;
import vn.melvivia.pos.ticket.TaxInfo;
import vn.melvivia.pos.ticket.TicketInfo;
import vn.melvivia.pos.ticket.TicketLineInfo;
import vn.melvivia.pos.util.JRPrinterAWT300;
import vn.melvivia.pos.util.ReportUtils;
import vn.melvivia.pos.util.StringUtils;

/**
 * JPanelView supplies the host lifecycle (getTitle, getComponent, activate, deactivate);
 * JTicketView lets line-editing widgets report discount, quantity, price and tax changes through
 * the EventOccurred callbacks, each of which acts on the currently selected line.
 */
public class StockManagement1 extends javax.swing.JPanel implements JPanelView, JTicketView {

    /**
     * Host application view, the source of the data-logic beans, the devices, the properties, the
     * current user and the active cash index.
     */
    private AppView m_App;
    private DataLogicSystem m_dlSystem;
    private DataLogicSales m_dlSales;
    /**
     * Sends rendered text to the ticket device; only printTicket uses it, for the inventory slip.
     */
    private TicketParser m_TTP;
    private CatalogSelector m_catalogSelector;
    /**
     * Holds the MovementReason choices. Its selected key is cast to Integer and decides three
     * things: the use-sell-price flag, the report printed after closing and the reason passed to
     * saveTicket.
     */
    private ComboBoxValModel m_ReasonModel;
    private SentenceList m_sentLocations;
    /**
     * Source-warehouse model. The constructor sets an empty one and activate replaces it with the
     * loaded location list, so its selected key is the location id that saveTicket receives as the
     * source.
     */
    private ComboBoxValModel m_LocationsModel;
    /**
     * Destination-warehouse model, filled from the same list as the source. The reason handler
     * enables its combo just for OUT_CROSSING, but closeTicket passes its key to saveTicket for
     * every reason.
     */
    private ComboBoxValModel m_LocationsModelDes;
    /**
     * The visible line table. addUnits and setUnits change lines through it alone, without calling
     * m_oTicket, so its lines are copied into the ticket before closing.
     */
    private JInventoryLines m_jInventorylines;
    /**
     * Keypad entry state. DEFAULT means the next digit starts a new number in m_jBarcode, ACTIVE
     * means digits are being appended, and DECIMAL means a point is already present, so further
     * points are dropped.
     */
    private int NUMBER_STATE = 0;      // Indica si se esta pulsando un numero o no.
    /**
     * Set to ACTIVE by '*'. It makes the next '+' set the selected line's quantity to the typed
     * number instead of adding to it. Both '+' and '-' put it back to DEFAULT.
     */
    private int MULTIPLY = 0;          // Indica si se va a producir un cambio de multiplicidad
    /**
     * The state values shared by NUMBER_STATE and MULTIPLY; MULTIPLY only ever takes DEFAULT or
     * ACTIVE.
     */
    private static int DEFAULT = 0;    // sin hacer nada
    private static int ACTIVE = 1;     // Modo introduccion de cantidad activada.
    private static int DECIMAL = 2;    // Hay un punto % en la cantidad
    private DataLogicSuppliers m_dlSuppliers;
    private DataLogicCompany m_dlCompany;
    private TicketInfo m_oTicket;
    /**
     * Passed through closeTicket to printReport, where it becomes the report's PLACE field.
     */
    protected Object m_oTicketExt;
    private SentenceList m_taxSent;
    private TaxesLogic m_taxesLogic;
    private java.util.List<TaxCategoryInfo> taxCategoryList;
    /**
     * Position in taxCategoryList of the tax shown on m_jTax. The tax button advances it and wraps
     * around, and stateToInsert and closeTicket reset it to 0.
     */
    private int m_taxCategoryIndex;
    /**
     * Built in activate. closeTicket uses this dialog for tickets of type 3 and
     * m_paymentRefundDialog for every other type.
     */
    private JPaymentSelect m_paymentPurchaseDialog;
    private JPaymentSelect m_paymentRefundDialog;
    private ComboBoxValModel m_timeUnitModel;
    private SentenceList m_taxCategorySent;
    /**
     * Handles kept so that installAutoCompleteSupport can uninstall the previous installation
     * before installing again on each activate.
     */
    private AutoCompleteSupport m_productACS;
    private AutoCompleteSupport m_supplierACS;
    private CustomerTableModel m_supplierTableModel;
    private InventoryLineSelectionListener m_inventoryLineSelectionListener;

    /**
     * Recomputed from the selected reason in addLine and updateLine. It is true when the reason
     * key is 2 or -1, and it is passed into each new or updated line.
     */
    private boolean m_useSellPrice = false;

    /**
     * Shows an attribute list in the side table; a null list leaves the table as it was.
     */
    private void refreshAttributes(java.util.List<JProductAttEditI> attrs) {
        if (attrs != null) {
            m_productAttributeTableModel.setProductAttributes(attrs);
            m_jTableAttributes.setModel(m_productAttributeTableModel);
        }
    }

    /**
     * Model behind m_jTableAttributes. It is created after initComponents and replaces the
     * generated placeholder model.
     */
    private ProductAttributeTableModel m_productAttributeTableModel;

    /**
     * Creates the stock management panel.
     *
     * @param app
     */
    public StockManagement1(AppView app) {

        // The data-logic beans are fetched by class name from the host; each cast requires that
        // name to map to an instance of that type.
        m_App = app;
        m_dlSystem = (DataLogicSystem) m_App.getBean("vn.melvivia.pos.forms.DataLogicSystem");
        m_dlSales = (DataLogicSales) m_App.getBean("vn.melvivia.pos.forms.DataLogicSales");
        m_dlCompany = (DataLogicCompany) m_App.getBean("vn.melvivia.pos.panels.DataLogicCompany");
        m_dlSuppliers = (DataLogicSuppliers) m_App.getBean("vn.melvivia.pos.suppliers.DataLogicSuppliers");
        m_TTP = new TicketParser(m_App.getDeviceTicket(), m_dlSystem);

        // Must run before any use of the generated widgets below, which stay null until it has
        // run.
        initComponents();

        // The ScanPal download button is enabled only when the host reports a scanner device.
        btnDownloadProducts.setEnabled(m_App.getDeviceScanner() != null);

        // Only the query is kept here. The list itself is read in activate, and these empty models
        // stand until then.
        m_sentLocations = m_dlSales.getLocationsList();
        m_LocationsModel = new ComboBoxValModel();
        m_LocationsModelDes = new ComboBoxValModel();

        // Movement Reason
        m_ReasonModel = new ComboBoxValModel();
        // The order of these adds is the order in which the reasons appear in the combo.
        m_ReasonModel.add(MovementReason.IN_PURCHASE);
        m_ReasonModel.add(MovementReason.IN_REFUND);
        m_ReasonModel.add(MovementReason.IN_MOVEMENT);
        m_ReasonModel.add(MovementReason.OUT_SALE);
        m_ReasonModel.add(MovementReason.OUT_REFUND);
        m_ReasonModel.add(MovementReason.OUT_BREAK);
        m_ReasonModel.add(MovementReason.OUT_MOVEMENT);
        m_ReasonModel.add(MovementReason.OUT_CROSSING);
        m_jreason.setModel(m_ReasonModel);

        // Catalogo con el panel de productos.
        m_catalogSelector = new JCatalog(m_dlSales);
        // A width of 0 leaves the width to the BorderLayout center; only the 245-pixel height has
        // an effect.
        m_catalogSelector.getComponent().setPreferredSize(new java.awt.Dimension(0, 245));
        // Clicking a catalog product adds one unit through CatalogSelectionListener.
        m_catalogSelector.addActionListener(new CatalogSelectionListener());
        catcontainer.add(m_catalogSelector.getComponent(), BorderLayout.CENTER);

        m_jInventorylines = new JInventoryLines(this);
        // The listener gets the table so it can ignore selection events whose source is not that
        // table's selection model.
        m_inventoryLineSelectionListener = new InventoryLineSelectionListener(m_jInventorylines.getTable());
        m_jInventorylines.addListSelectionListener(m_inventoryLineSelectionListener);
        jPanel5.add(m_jInventorylines, BorderLayout.CENTER);

        // Taxes
        m_taxSent = m_dlSales.getTaxList();
        // Index 0 selects the first tax category once activate has loaded the list.
        m_taxCategoryIndex = 0;
        m_taxCategorySent = m_dlSales.getTaxCategoriesList();

        m_timeUnitModel = new ComboBoxValModel();
        m_timeUnitModel.add(AppLocal.getIntString("label.day"));
        m_timeUnitModel.add(AppLocal.getIntString("label.month"));
        m_timeUnitModel.add(AppLocal.getIntString("label.year"));

        // supplier model
        m_supplierTableModel = new CustomerTableModel();
        // Both side tables show their rows without a header.
        m_jTableSupplierInfo.setTableHeader(null);

        m_jTableAttributes.setTableHeader(null);
        // Alternate-row striping for the attribute list.
        m_jTableAttributes.addHighlighter(HighlighterFactory.createAlternateStriping());

        m_productAttributeTableModel = new ProductAttributeTableModel();
        m_jTableAttributes.setModel(m_productAttributeTableModel);
    }

    /**
     * True when the property ticket.standard.mode is exactly "1"; a missing property gives false.
     * closeTicket uses it to pick the serial variant of each report.
     */
    public boolean supportSerialNumber() {
        return "1".equals(m_App.getProperties().getProperty("ticket.standard.mode"));
    }

    @Override
    public String getTitle() {
        return AppLocal.getIntString("Menu.StockMovement");
    }

    @Override
    public javax.swing.JComponent getComponent() {
        return this;
    }

    @Override
    public void activate() throws BasicException {

        // Rebuilt on every activation from freshly loaded product and supplier lists.
        installAutoCompleteSupport();

        // The dialogs are created on each activation and must be initialised with the app before
        // closeTicket shows them.
        m_paymentPurchaseDialog = JPaymentSelectSupplier.getDialog(this);
        m_paymentPurchaseDialog.init(m_App);

        m_paymentRefundDialog = JPaymentSelectRefund.getDialog(this);
        m_paymentRefundDialog.init(m_App);

        // Cargo los productos configurados
        m_catalogSelector.loadCatalog();

        // Cargamos los almacenes
        java.util.List l = m_sentLocations.list();
        // The two combos get separate models over the same list, so picking a source does not move
        // the destination.
        m_LocationsModel = new ComboBoxValModel(l);
        m_jLocation.setModel(m_LocationsModel);

        m_LocationsModelDes = new ComboBoxValModel(l);
        m_jLocationDes.setModel(m_LocationsModelDes);

        // Taxes
        java.util.List<TaxInfo> taxlist = m_taxSent.list();
        // Must be loaded before stateToInsert, which reads the first entry.
        taxCategoryList = m_taxCategorySent.list();

        // TaxesLogic resolves a TaxInfo from a tax category and a business partner, both for each
        // line and for the ticket's manual tax.
        m_taxesLogic = new TaxesLogic(taxlist);

        // Only users with sales.ChangeTaxOptions see the button that cycles tax categories.
        if (m_App.getAppUserView().getUser().hasPermission("sales.ChangeTaxOptions")) {
            m_jTax.setVisible(true);
        } else {
            m_jTax.setVisible(false);
        }

        // stateToInsert needs taxCategoryList and m_taxesLogic from above, and printPartialTotals
        // needs the ticket that stateToInsert creates, so these steps must stay in this order.
        stateToInsert();

        printPartialTotals();

        // Set initial focus
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Runs through invokeLater, after the current event finishes. Focus goes to the
                // hidden m_jKeyFactory field, whose typed keys feed stateTransition.
                m_jKeyFactory.setText(null);
                m_jKeyFactory.requestFocus();
            }
        });
    }

    /**
     * Resets the panel for a new movement. The date is set to now in minutes, the reason to
     * IN_PURCHASE, both locations to the application's inventory location, and a new type-3 ticket
     * is created for the current cash and user, with no supplier.
     */
    public void stateToInsert() {
        // closeTicket parses this text back with Formats.TIMESTAMP, so any edit to the field must
        // keep that format.
        m_jdate.setText(Formats.TIMESTAMP.formatValue(DateUtils.getTodayMinutes()));
        m_ReasonModel.setSelectedItem(MovementReason.IN_PURCHASE);
        m_LocationsModel.setSelectedKey(m_App.getInventoryLocation());
        m_LocationsModelDes.setSelectedKey(m_App.getInventoryLocation());
        // Type 3 makes closeTicket use the purchase payment dialog.
        m_oTicket = new TicketInfo(3);
        m_oTicket.setActiveCash(m_App.getActiveCashIndex());
        m_oTicket.setUser(m_App.getAppUserView().getUser().getUserInfo());
        // The new ticket has no supplier yet, so the box shows none.
        m_jSupplierComboBox.setSelectedItem(null);

        // Set the Tax Information and the tax
        m_taxCategoryIndex = 0;
        TaxInfo tax = null;
        TaxCategoryInfo taxCategoryInfo = null;

        // At least one tax category must be loaded. The rate label changes only when a tax is
        // found; otherwise it keeps its previous text.
        String taxCategoryId = taxCategoryList.get(m_taxCategoryIndex).getID();
        if (m_taxesLogic != null && taxCategoryId != null) {
            // The tax is resolved with the new ticket's own partner, before any supplier is
            // chosen.
            tax = m_taxesLogic.getTaxInfo(taxCategoryId, m_oTicket.getBPartnerInfoExt());
            if (tax != null) {
                m_oTicket.setManualTaxId(tax.getId());
                m_oTicket.setManualTaxInfo(tax);
                m_jTax.setText(Formats.PERCENT.formatValue(tax.getRate()));
            }
        }

        // m_jBarcode is cleared here too, but NUMBER_STATE and MULTIPLY keep their current values.
        m_jInventorylines.clear();
        m_jBarcode.setText(null);

    }

    /**
     * Returns true when the panel may be left. With no lines it always may. With pending lines the
     * user is asked to save: YES leaves once the movement is saved, NO leaves without saving and
     * CANCEL stays.
     */
    public boolean deactivate() {

        // Offering the save prompt only when the table has rows means an empty movement is left
        // without a question.
        if (m_jInventorylines.getCount() > 0) {
            int res = JOptionPane.showConfirmDialog(this, LocalRes.getIntString("message.wannasave"), LocalRes.getIntString("title.editor"),
                    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (res == JOptionPane.YES_OPTION) {
                // The table's lines are copied into the ticket first, because quantity edits from
                // the keypad are made on the table only.
                m_oTicket.setLines(m_jInventorylines.getLines());
                // When closing returns false, whether the payment was not confirmed, saving failed
                // or taxes failed, the panel stays active with its lines intact.
                if (closeTicket(m_oTicket, m_oTicketExt)) {
                    stateToInsert();
                    return true;
                } else {
                    return false;
                }
            } else if (res == JOptionPane.NO_OPTION) { // NO
                return true;
            } else { // CANCEL
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Builds a new line from a product and appends it to both the ticket and the table. The tax
     * comes from the product's tax category and the ticket's partner. The line gets an empty list
     * of sub-lines, its own clone of the product's properties table and the ticket discount.
     */
    private void addLine(ProductInfoExt prod, double dMul, double priceBuy, double priceSell) {

        TaxInfo tax = m_taxesLogic.getTaxInfo(prod.getTaxCategoryID(), m_oTicket.getBPartnerInfoExt());

        java.util.List<TicketLineInfo> oLines = new ArrayList<TicketLineInfo>();

        //Inicializamos el valor de useSellPrice teniendo en cuenta la razon del movimiento
        int reason = (Integer) m_ReasonModel.getSelectedKey();
        // A reason must be selected, because the key is unboxed to int. Example: key 2 or -1 gives
        // true; any other key, such as 1, gives false.
        if (reason == 2 || reason == -1) {
            m_useSellPrice = true;
        } else {
            m_useSellPrice = false;
        }
        
        TicketLineInfo newline = new TicketLineInfo(prod, oLines, dMul, priceBuy, priceSell, tax, (java.util.Properties) (prod.getProperties().clone()), 0.0, 0, m_oTicket.getDiscount(), m_useSellPrice);
        m_oTicket.addLine(newline);
        m_jInventorylines.addLine(newline);
        // Tenemos los Totales                  
        printPartialTotals();

    }

    /**
     * Sets the quantity on the selected line and writes it to both ticket and table. The loop
     * passes the same quantity on to the lines that follow for as long as they report
     * isProductCom. It stops at the first line that does not, or at the last line.
     */
    protected void updateTicketLine(int selectedIndex, TicketLineInfo newline, double dMul) {
        newline.setMultiply(dMul);
        m_oTicket.setLine(selectedIndex, newline);
        m_jInventorylines.setLine(selectedIndex, newline);
        int tmpIndex = selectedIndex;
        // Example: with lines A, B, C and D, where B and C report isProductCom and D does not,
        // selecting A with quantity 5 sets A, B and C to 5 and stops at D.
        while (tmpIndex + 1 < m_oTicket.getLinesCount() && m_oTicket.getLine(tmpIndex + 1).isProductCom()) {
            tmpIndex++;
            newline = m_oTicket.getLine(tmpIndex);
            newline.setMultiply(dMul);
            m_oTicket.setLine(tmpIndex, newline);
            m_jInventorylines.setLine(tmpIndex, newline);
        }
        printPartialTotals();
        m_jInventorylines.setSelectedIndex(selectedIndex);
    }

    /**
     * Re-applies the reason-derived use-sell-price flag, after a price edit, to the given line and
     * to the isProductCom lines that follow it, then refreshes the totals.
     */
    protected void updateLine(int selectedIndex, TicketLineInfo newline) {
        int reason = (Integer) m_ReasonModel.getSelectedKey();
        if (reason == 2 || reason == -1) {
            m_useSellPrice = true;
        } else {
            m_useSellPrice = false;
        }
        newline.setUseSellPrice(m_useSellPrice);
        m_oTicket.setLine(selectedIndex, newline);
        m_jInventorylines.setLine(selectedIndex, newline);
        int tmpIndex = selectedIndex;
        // Same run rule as updateTicketLine: following lines take the flag while they report
        // isProductCom.
        while (tmpIndex + 1 < m_oTicket.getLinesCount() && m_oTicket.getLine(tmpIndex + 1).isProductCom()) {
            tmpIndex++;
            newline = m_oTicket.getLine(tmpIndex);
            newline.setUseSellPrice(m_useSellPrice);
            m_oTicket.setLine(tmpIndex, newline);
            m_jInventorylines.setLine(tmpIndex, newline);
        }
        printPartialTotals();
        m_jInventorylines.setSelectedIndex(selectedIndex);
    }

    /**
     * Unlike the product overload, the line is used as given, with no tax lookup and no change to
     * use-sell-price.
     */
    protected void addLine(TicketLineInfo newline) {
        m_oTicket.addLine(newline);
        m_jInventorylines.addLine(newline);
        // Tenemos los Totales                  
        printPartialTotals();
    }

    /**
     * Removes index i from the table and then from the ticket, so both keep the same positions. A
     * negative index, meaning no selection, only beeps. The totals are repainted in both cases.
     */
    private void removeTicketLine(int i) {

        if (i < 0) {
            Toolkit.getDefaultToolkit().beep(); // no line selected
        } else {

            m_jInventorylines.removeTicketLine(i); // elimino la linea
            m_oTicket.removeLine(i);
        }
        printPartialTotals();
    }

    /**
     * Adds dPor units of a product. When findTicketLine2 returns -1 a new line is created;
     * otherwise the existing line's quantity grows by dPor. Example: an existing line at 2 with
     * dPor 1 becomes 3. A found line that reports isProductCom is selected but its quantity is not
     * changed.
     */
    private void incProduct(ProductInfoExt prod, double dPor) {
        int i = m_oTicket.findTicketLine2(prod);
        if (i == -1) {
            addLine(prod, dPor, prod.getPriceBuy(), prod.getPriceSell());
        } else {
            m_jInventorylines.setSelectedIndex(i);
            TicketLineInfo ld = m_oTicket.getLine(i);
            if (!ld.isProductCom()) {
                updateTicketLine(i, ld, ld.getMultiply() + dPor);
            }
        }
    }
    /**
     * Delegates with a quantity of 0.0.
     */
    private void incProductByCode(String sCode) {
        incProductByCode(sCode, 0.0);
    }

    /**
     * Looks the code up. An unknown code beeps, and a data error is shown in a message; neither
     * case changes the lines.
     */
    private void incProductByCode(String sCode, double dPor) {
        try {
            ProductInfoExt oProduct = m_dlSales.getProductInfoByCode(sCode);
            if (oProduct == null) {
                Toolkit.getDefaultToolkit().beep();
            } else {
                incProduct(oProduct, dPor);
            }

        } catch (BasicException eData) {
            new MessageInf(eData).show(this);
        }
    }

    /**
     * Adds amount to the selected table line's quantity, or removes the line when the result would
     * be zero or less. Example: quantity 2 with amount -3 gives -1, so the line is deleted. With
     * no selection nothing happens, and the change is made on the table line only.
     */
    private void addUnits(double amount) {
        int i = m_jInventorylines.getSelectedIndex();
        if (i >= 0) {
            TicketLineInfo line = m_jInventorylines.getLine(i);
            if (line.getMultiply() + amount <= 0.0) {
                // Delete the current line if the new
                // multiplication is 0
                this.removeTicketLine(i);

            } else {
                // the line is updated
                line.setMultiply(line.getMultiply() + amount);
                m_jInventorylines.setLine(i, line);
                printPartialTotals();
            }
        }
    }

    /**
     * Replaces the selected line's quantity with dPor, on the table line only. Unlike addUnits, a
     * zero or negative value is stored rather than turned into a removal.
     */
    private void setUnits(double dPor) {
        int i = m_jInventorylines.getSelectedIndex();
        if (i >= 0) {
            TicketLineInfo newline = m_jInventorylines.getLine(i);
            newline.setMultiply(dPor);
            m_jInventorylines.setLine(i, newline);
            printPartialTotals();
        }
    }

    /**
     * Interprets one key. Newline looks up the typed code, DEL clears it, and space or '=' closes
     * the ticket. '*' arms MULTIPLY, '+' and '-' change the selected line's quantity, '.' and
     * digits build a number in m_jBarcode, and any other character beeps.
     */
    private void stateTransition(char cTrans) {

        if (cTrans == '\n') {

            // The text in m_jBarcode is looked up as a product code, then the field is cleared and
            // number entry is reset.
            incProductByCode(m_jBarcode.getText(), 0);
            m_jBarcode.setText(null);
            NUMBER_STATE = DEFAULT;

        } else if (cTrans == '\u007f') {
            // The DEL character discards the typed text without touching any line.
            m_jBarcode.setText(null);
            NUMBER_STATE = DEFAULT;
        } else if (cTrans == '\u0020' || cTrans == '=') {  // Close the ticket

            // The table's lines are copied into the ticket so that the count and the close step
            // see quantity changes made only on the table.
            m_oTicket.setLines(m_jInventorylines.getLines());

            if (m_oTicket.getLinesCount() > 0) {
                if (closeTicket(m_oTicket, m_oTicketExt)) { // cierro el ticket
                    // Me lo apunto para poder –previsualizarlo
                    stateToInsert();
                }
            } else {
                Toolkit.getDefaultToolkit().beep(); // no hay nada Pendiente.
            }
            printPartialTotals(); // Pongo el total...
        } else if (cTrans == '*') {
            MULTIPLY = ACTIVE;
        } else if (cTrans == '+') {
            // Example: '*', '4', '+' sets the selected line to 4; '4', '+' without '*' adds 4; a
            // bare '+' adds 1. Both states return to DEFAULT afterwards.
            if ((MULTIPLY != DEFAULT) && (NUMBER_STATE != DEFAULT)) {
                setUnits(Double.parseDouble(m_jBarcode.getText()));
                m_jBarcode.setText(null);
            } else if (NUMBER_STATE != DEFAULT) {
                addUnits(Double.parseDouble(m_jBarcode.getText()));
                m_jBarcode.setText(null);
            } else {
                addUnits(1);
            }
            NUMBER_STATE = DEFAULT;
            MULTIPLY = DEFAULT;

        } else if (cTrans == '-') {
            // '-' ignores MULTIPLY: '3', '-' subtracts 3 and a bare '-' subtracts 1. addUnits
            // removes the line if its quantity falls to zero or below.
            if (NUMBER_STATE != DEFAULT) {
                addUnits((-1) * Double.parseDouble(m_jBarcode.getText()));
                m_jBarcode.setText(null);
            } else {
                addUnits(-1);
            }
            NUMBER_STATE = DEFAULT;
            MULTIPLY = DEFAULT;
        } else if (cTrans == '.') {
            // A point with no number in progress starts "0.", and a second point while DECIMAL is
            // dropped. Example: '1', '.', '5' builds "1.5", with the state ending at DECIMAL.
            if (m_jBarcode.getText() == null || m_jBarcode.getText().equals("") || NUMBER_STATE == DEFAULT) {
                m_jBarcode.setText("0.");
            } else if (NUMBER_STATE != DECIMAL) {
                m_jBarcode.setText(m_jBarcode.getText() + cTrans);
            }
            NUMBER_STATE = DECIMAL;
        } else if (Character.isDigit(cTrans)) {
            // A digit after DEFAULT starts a new number and replaces any product code left in the
            // field; later digits append. DECIMAL is kept, so a later point stays blocked.
            if (m_jBarcode.getText() == null || NUMBER_STATE == DEFAULT) {
                m_jBarcode.setText("" + cTrans);
            } else {
                m_jBarcode.setText(m_jBarcode.getText() + cTrans);
            }
            if (NUMBER_STATE != DECIMAL) {
                NUMBER_STATE = ACTIVE;
            }
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    /**
     * Calculates the taxes, takes the payment, saves the ticket and prints
     * the inventory slip (print mode 1) or the report.
     *
     * @param ticket
     * @param ticketext
     * @return true if ticket has been closed false otherwise
     */
    private boolean closeTicket(TicketInfo ticket, Object ticketext) {
        boolean success = false;

        try {
            // Taxes are computed first; a TaxesException ends the close with a message before any
            // dialog is shown.
            m_taxesLogic.calculateTaxes(ticket);

            // A negative total keeps the existing payments, while a total of zero or more clears
            // them before the dialog opens.
            if (ticket.getExtTotal() >= 0.0) {
                ticket.resetPayments(); //Only reset if is sale
            }
            // Type 3, which stateToInsert gives every new ticket, picks the purchase dialog; any
            // other ticket type gets the refund dialog.
            JPaymentSelect paymentDialog = ticket.getTicketType() == 3 ? m_paymentPurchaseDialog : m_paymentRefundDialog;

            paymentDialog.setTransactionID(ticket.getTransactionID());

            // When showDialog returns false, nothing is saved or printed and closeTicket returns
            // false.
            if (paymentDialog.showDialog(ticket.getExtTotal(), ticket.getBPartnerInfoExt())) {
                ticket.setPayments(paymentDialog.getSelectedPayments());

                ticket.setUser(m_App.getAppUserView().getUser().getUserInfo());
                // Each closed ticket gets a barcode made of the letter i followed by a card number
                // from StringUtils.
                String barcode = "i"+StringUtils.getCardNumber();
                ticket.setBarcode(barcode);
                // Set the Tax Information and the tax
                m_taxCategoryIndex = 0;
                // The tax label goes back to the first category before saving, and
                // m_taxCategoryIndex is reset with it, so the tax button starts again from there.
                String taxCategoryId = taxCategoryList.get(m_taxCategoryIndex).getID();
                TaxInfo tax = m_taxesLogic.getTaxInfo(taxCategoryId, m_oTicket.getBPartnerInfoExt());
                m_jTax.setText(Formats.PERCENT.formatValue(tax.getRate()));
                try {
                    // The date is parsed from the text field at close time, so edits to m_jdate up
                    // to this point count. A parse error lands in the catch below, like a save
                    // error.
                    ticket.setDate((Date) Formats.TIMESTAMP.parseValue(m_jdate.getText()));
                    // The source and destination location ids and the reason key are saved with
                    // the ticket; the destination is passed even when its combo is disabled.
                    m_dlSales.saveTicket(ticket, (String) m_LocationsModel.getSelectedKey(), (String) m_LocationsModelDes.getSelectedKey(),
                            (Integer) m_ReasonModel.getSelectedKey());
                } catch (BasicException e) {
                    new MessageInf(MessageInf.SGN_NOTICE, AppLocal.getIntString("message.nosaveticket"), e).show(this);
                    // Returning here skips printing, and the caller keeps the lines, so the user
                    // can try again.
                    return false;
                }

                // Mostramos el ticket...
                int printMode = paymentDialog.getPrintMode();
                // Print mode 1 renders the inventory slip from a record of the date, reason,
                // source location name, partner, lines and total.
                if (printMode == 1) {
                    printTicket(new InventoryRecord(ticket.getDate(), (MovementReason) m_ReasonModel.getSelectedItem(),
                            m_LocationsModel.getSelectedItem().toString(), ticket.getBPartnerInfoExt(), ticket.getLines(), ticket.getTotal()));
                }
                // Any mode other than 0 or 1 prints a Jasper report when invoice.type is normal.
                // Reason key 1 gives the goods receipt and -1 the sale invoice, each in its serial
                // variant when supportSerialNumber is true; other reasons print nothing.
                if (printMode != 0 && printMode != 1) {
                    if ("normal".equals(m_App.getProperties().getProperty("invoice.type"))) {
                        Integer reason = (Integer) m_ReasonModel.getSelectedKey();
                        if ((reason == 1)) {
                            if (supportSerialNumber()) {
                                printReport("/vn/melvivia/reports/goodsreceiptserial", ticket, ticketext);
                            } else {
                                printReport("/vn/melvivia/reports/goodsreceipt", ticket, ticketext);
                            }
                        } else if (reason == -1) {
                            if (supportSerialNumber()) {
                                printReport("/vn/melvivia/reports/saleinvoiceserial", ticket, ticketext);
                            } else {
                                printReport("/vn/melvivia/reports/saleinvoice", ticket, ticketext);
                            }
                        }

                    } else if (ticket.getLinesCount() > 9) {

                        // Outside the normal invoice type, a ticket with more than nine lines gets
                        // a yes/no prompt with message.nomorelines.
                        if (JOptionPane.showConfirmDialog(this, AppLocal.getIntString("message.nomorelines"), "",
                                JOptionPane.YES_NO_OPTION) == JOptionPane.OK_OPTION) {
                        }
                    }

                }
                // Errors caught inside printTicket and printReport are shown there and do not
                // change this result.
                success = true;
            }
        } catch (TaxesException e) {
            new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotcalculatetaxes")).show(this);
            success = false;
        }
        return success;
    }

    /**
     * Renders the Printer.Inventory resource as a Velocity template, with the record bound as
     * inventoryrecord, and sends the output to the ticket printer. A missing resource, or a script
     * or printer error, shows a message instead.
     */
    private void printTicket(InventoryRecord ticket) {
        String printer = m_dlSystem.getResourceAsXML("Printer.Inventory");

        if (printer == null) {
            new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotprintticket")).show(this);
        } else {
            try {
                ScriptEngine script = ScriptFactory.getScriptEngine("velocity");
                script.put("inventoryrecord", ticket);
                m_TTP.printTicket(script.eval(printer).toString());
            } catch (ScriptException | TicketPrinterException e) {
                new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotprintticket"), e).show(this);
            }
        }
    }

    /**
     * Loads a report by resource base name, preferring a precompiled .ser file and compiling the
     * .jrxml otherwise. It fills the report from a single-record data source and prints every page
     * to the printer named by machine.printername. Any failure shows message.cannotloadreport.
     */
    private void printReport(String resourceFile, TicketInfo ticket, Object ticketext) {
        try {

            InputStream in = this.getClass().getResourceAsStream(resourceFile + ".ser");

            JasperReport report;
            if (in == null) {
                // read jrxml and compile it
                JasperDesign design = JRXmlLoader.load(this.getClass().getResourceAsStream(resourceFile + ".jrxml"));
                report = JasperCompileManager.compileReport(design);
            } else {
                // read directly the compiled file.
                ObjectInputStream oin = new ObjectInputStream(in);
                report = (JasperReport) oin.readObject();
                oin.close();

            }

            Map reportParams = new HashMap();
            try {
                // The bundle name is the path without the leading slash and with slashes as dots;
                // for example, /vn/melvivia/reports/goodsreceipt gives
                // vn.melvivia.reports.goodsreceipt. A missing bundle is skipped, so the report
                // still fills.
                reportParams.put("REPORT_RESOURCE_BUNDLE", ResourceBundle.getBundle(resourceFile.substring(1).replace('/', '.')));
            } catch (MissingResourceException ignored) {
            }
            reportParams.put("TAXESLOGIC", m_taxesLogic);

            // This one map is the whole data source: COMPANY, TICKET and PLACE are the field names
            // the report reads.
            Map reportFields = new HashMap();
            reportFields.put("COMPANY", m_dlCompany.findCompanyInfo());
            reportFields.put("TICKET", ticket);
            reportFields.put("PLACE", ticketext);

            JasperPrint jp = JasperFillManager.fillReport(report, reportParams, new JRMapArrayDataSource(new Object[]{reportFields}));
            PrintService service = ReportUtils.getPrintService(m_App.getProperties().getProperty("machine.printername"));
            // A page range of 0 to size minus 1 covers every page of the filled report.
            JRPrinterAWT300.printPages(jp, 0, jp.getPages().size() - 1, service);
        } catch (Exception e) {
            new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotloadreport"), e).show(this);
        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jPanelRight = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        m_jImageViewer = new vn.melvivia.data.gui.JImageViewer();
        jPanel4 = new javax.swing.JPanel();
        m_jBarcode = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        m_jEnter = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        btnDownloadProducts = new javax.swing.JButton();
        m_jKeyFactory = new javax.swing.JTextField();
        jPanel23 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        m_jTableAttributes = new org.jdesktop.swingx.JXTable();
        jPanelMain = new javax.swing.JPanel();
        jPanelOuterTop = new javax.swing.JPanel();
        jPanel20 = new javax.swing.JPanel();
        jPanel21 = new javax.swing.JPanel();
        jPanel17 = new javax.swing.JPanel();
        jLabel11 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        m_jLocation = new javax.swing.JComboBox();
        m_jLocationDes = new javax.swing.JComboBox();
        jLabel2 = new javax.swing.JLabel();
        m_jreason = new javax.swing.JComboBox();
        jLabel3 = new javax.swing.JLabel();
        m_jdate = new javax.swing.JTextField();
        m_jbtndate = new javax.swing.JButton();
        jLabel14 = new javax.swing.JLabel();
        m_jPriceBuy = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        m_jPriceSell = new javax.swing.JTextField();
        jPanelInnerTop = new javax.swing.JPanel();
        jPanelProduct = new javax.swing.JPanel();
        jEditProduct = new javax.swing.JButton();
        jPanel19 = new javax.swing.JPanel();
        m_jProductComboBox = new vn.melvivia.beans.JComboBoxExt();
        jPanel15 = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        m_jUp = new javax.swing.JButton();
        m_jDown = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        m_jDelete = new javax.swing.JButton();
        jEditAttributes = new javax.swing.JButton();
        jPanel10 = new javax.swing.JPanel();
        jPanel13 = new javax.swing.JPanel();
        jPanelTotal = new javax.swing.JPanel();
        m_jTotal = new javax.swing.JButton();
        jPanel14 = new javax.swing.JPanel();
        m_jSubTotal = new javax.swing.JButton();
        jPanelSupplier = new javax.swing.JPanel();
        m_jPanelSupplierFinder = new javax.swing.JPanel();
        jPanel16 = new javax.swing.JPanel();
        m_jSearchSupplier = new javax.swing.JButton();
        m_jSupplierComboBox = new vn.melvivia.beans.JComboBoxExt();
        m_jSupplierInfo = new javax.swing.JPanel();
        jPanelSupplierInfo = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        m_jTableSupplierInfo = new org.jdesktop.swingx.JXTable();
        jPanel12 = new javax.swing.JPanel();
        jPanel25 = new javax.swing.JPanel();
        jPanel24 = new javax.swing.JPanel();
        m_jTax = new javax.swing.JButton();
        jPanel22 = new javax.swing.JPanel();
        catcontainer = new javax.swing.JPanel();
        jNumberKeys = new vn.melvivia.beans.JNumberKeys();

        setLayout(new java.awt.BorderLayout());

        jPanelRight.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 0, 0, 5));
        jPanelRight.setPreferredSize(new java.awt.Dimension(224, 267));
        jPanelRight.setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());
        jPanel1.add(m_jImageViewer, java.awt.BorderLayout.CENTER);

        jPanel4.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 0, 0, 0));
        jPanel4.setMinimumSize(new java.awt.Dimension(291, 47));
        jPanel4.setPreferredSize(new java.awt.Dimension(291, 47));
        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.LINE_AXIS));

        // Not editable by the user; the code fills it through stateTransition and through the
        // selection and combo handlers.
        m_jBarcode.setEditable(false);
        m_jBarcode.setFont(new java.awt.Font("Tahoma", 0, 20)); // NOI18N
        m_jBarcode.setForeground(java.awt.Color.gray);
        m_jBarcode.setFocusAccelerator('\t');
        m_jBarcode.setMaximumSize(new java.awt.Dimension(163, 42));
        m_jBarcode.setMinimumSize(new java.awt.Dimension(163, 42));
        m_jBarcode.setPreferredSize(new java.awt.Dimension(163, 42));
        m_jBarcode.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                m_jBarcodeFocusGained(evt);
            }
        });
        jPanel4.add(m_jBarcode);

        jLabel1.setMaximumSize(new java.awt.Dimension(5, 5));
        jLabel1.setMinimumSize(new java.awt.Dimension(5, 5));
        jLabel1.setPreferredSize(new java.awt.Dimension(5, 5));
        jPanel4.add(jLabel1);

        m_jEnter.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vn/melvivia/images/barcode.png"))); // NOI18N
        m_jEnter.setFocusPainted(false);
        m_jEnter.setFocusable(false);
        m_jEnter.setMargin(new java.awt.Insets(2, 2, 2, 2));
        m_jEnter.setMaximumSize(new java.awt.Dimension(51, 42));
        m_jEnter.setMinimumSize(new java.awt.Dimension(51, 42));
        m_jEnter.setPreferredSize(new java.awt.Dimension(51, 42));
        m_jEnter.setRequestFocusEnabled(false);
        m_jEnter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jEnterActionPerformed(evt);
            }
        });
        jPanel4.add(m_jEnter);

        jPanel1.add(jPanel4, java.awt.BorderLayout.SOUTH);

        jPanelRight.add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 5, 0));
        jPanel2.setMinimumSize(new java.awt.Dimension(224, 47));
        jPanel2.setPreferredSize(new java.awt.Dimension(224, 47));
        jPanel2.setRequestFocusEnabled(false);
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel6.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 5, 0));
        jPanel6.setMinimumSize(new java.awt.Dimension(79, 47));
        jPanel6.setPreferredSize(new java.awt.Dimension(79, 47));
        jPanel6.setLayout(new java.awt.BorderLayout());

        btnDownloadProducts.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        btnDownloadProducts.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vn/melvivia/images/scanner-22.png"))); // NOI18N
        btnDownloadProducts.setText("ScanPal");
        btnDownloadProducts.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnDownloadProducts.setMaximumSize(new java.awt.Dimension(69, 42));
        btnDownloadProducts.setMinimumSize(new java.awt.Dimension(69, 42));
        btnDownloadProducts.setPreferredSize(new java.awt.Dimension(69, 42));
        btnDownloadProducts.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDownloadProductsActionPerformed(evt);
            }
        });
        jPanel6.add(btnDownloadProducts, java.awt.BorderLayout.CENTER);

        // Background, text and caret all share the panel colour and the preferred size is zero, so
        // this field cannot be seen yet can hold focus and receive every typed key for
        // stateTransition.
        m_jKeyFactory.setBackground(javax.swing.UIManager.getDefaults().getColor("Panel.background"));
        m_jKeyFactory.setForeground(javax.swing.UIManager.getDefaults().getColor("Panel.background"));
        m_jKeyFactory.setCaretColor(javax.swing.UIManager.getDefaults().getColor("Panel.background"));
        m_jKeyFactory.setPreferredSize(new java.awt.Dimension(0, 0));
        m_jKeyFactory.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                m_jKeyFactoryFocusLost(evt);
            }
        });
        m_jKeyFactory.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                m_jKeyFactoryKeyTyped(evt);
            }
        });
        jPanel6.add(m_jKeyFactory, java.awt.BorderLayout.PAGE_START);

        jPanel2.add(jPanel6, java.awt.BorderLayout.NORTH);

        jPanelRight.add(jPanel2, java.awt.BorderLayout.NORTH);

        jPanel23.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 0, 0, 0));
        jPanel23.setPreferredSize(new java.awt.Dimension(100, 146));
        jPanel23.setLayout(new java.awt.BorderLayout());

        // Placeholder model; the constructor replaces it with m_productAttributeTableModel.
        m_jTableAttributes.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null},
                {null, null},
                {null, null},
                {null, null}
            },
            new String [] {
                "Title 1", "Title 2"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        m_jTableAttributes.setFocusable(false);
        m_jTableAttributes.setRequestFocusEnabled(false);
        m_jTableAttributes.setRolloverEnabled(false);
        m_jTableAttributes.setRowHeight(21);
        m_jTableAttributes.setShowHorizontalLines(false);
        m_jTableAttributes.setShowVerticalLines(false);
        m_jTableAttributes.setSortable(false);
        m_jTableAttributes.setSortsOnUpdates(false);
        m_jTableAttributes.setTableHeader(null);
        jScrollPane1.setViewportView(m_jTableAttributes);

        jPanel23.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanelRight.add(jPanel23, java.awt.BorderLayout.SOUTH);

        add(jPanelRight, java.awt.BorderLayout.EAST);

        jPanelMain.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 0, 0, 5));
        jPanelMain.setLayout(new java.awt.BorderLayout());

        jPanelOuterTop.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 5, 0));
        jPanelOuterTop.setMinimumSize(new java.awt.Dimension(100, 100));
        jPanelOuterTop.setPreferredSize(new java.awt.Dimension(100, 137));
        jPanelOuterTop.setLayout(new java.awt.BorderLayout());

        jPanel20.setLayout(new java.awt.BorderLayout());

        jPanel21.setPreferredSize(new java.awt.Dimension(56, 10));
        jPanel20.add(jPanel21, java.awt.BorderLayout.EAST);

        // Null layout: the labels and fields below are placed by their setBounds pixel
        // coordinates.
        jPanel17.setLayout(null);

        jLabel11.setText(AppLocal.getIntString("label.warehouse")); // NOI18N
        jPanel17.add(jLabel11);
        jLabel11.setBounds(0, 0, 100, 25);

        jLabel9.setText(AppLocal.getIntString("label.towarehouse")); // NOI18N
        jPanel17.add(jLabel9);
        jLabel9.setBounds(270, 0, 100, 25);

        m_jLocation.setMinimumSize(new java.awt.Dimension(200, 25));
        m_jLocation.setPreferredSize(new java.awt.Dimension(200, 25));
        jPanel17.add(m_jLocation);
        m_jLocation.setBounds(100, 0, 160, 25);

        m_jLocationDes.setMinimumSize(new java.awt.Dimension(200, 25));
        m_jLocationDes.setPreferredSize(new java.awt.Dimension(200, 25));
        jPanel17.add(m_jLocationDes);
        m_jLocationDes.setBounds(370, 0, 160, 25);

        jLabel2.setText(AppLocal.getIntString("label.stockreason")); // NOI18N
        jPanel17.add(jLabel2);
        jLabel2.setBounds(0, 30, 100, 25);

        m_jreason.setMinimumSize(new java.awt.Dimension(200, 25));
        m_jreason.setPreferredSize(new java.awt.Dimension(200, 25));
        // Changing the reason enables or disables the destination warehouse and the two price
        // fields.
        m_jreason.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jreasonActionPerformed(evt);
            }
        });
        jPanel17.add(m_jreason);
        m_jreason.setBounds(100, 30, 160, 25);

        jLabel3.setText(AppLocal.getIntString("label.stockdate")); // NOI18N
        jPanel17.add(jLabel3);
        jLabel3.setBounds(270, 30, 100, 25);

        m_jdate.setMinimumSize(new java.awt.Dimension(200, 25));
        m_jdate.setPreferredSize(new java.awt.Dimension(170, 25));
        jPanel17.add(m_jdate);
        m_jdate.setBounds(370, 30, 160, 25);

        m_jbtndate.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vn/melvivia/images/date.png"))); // NOI18N
        m_jbtndate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jbtndateActionPerformed(evt);
            }
        });
        jPanel17.add(m_jbtndate);
        m_jbtndate.setBounds(535, 30, 40, 25);

        jLabel14.setText(AppLocal.getIntString("label.prodpricebuy")); // NOI18N
        jPanel17.add(jLabel14);
        jLabel14.setBounds(0, 60, 100, 25);

        m_jPriceBuy.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        m_jPriceBuy.setPreferredSize(new java.awt.Dimension(6, 25));
        m_jPriceBuy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jPriceBuyActionPerformed(evt);
            }
        });
        m_jPriceBuy.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                m_jPriceBuyFocusGained(evt);
            }
        });
        jPanel17.add(m_jPriceBuy);
        m_jPriceBuy.setBounds(100, 60, 160, 25);

        jLabel15.setText(AppLocal.getIntString("label.prodpricesell")); // NOI18N
        jPanel17.add(jLabel15);
        jLabel15.setBounds(270, 60, 100, 25);

        m_jPriceSell.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        m_jPriceSell.setPreferredSize(new java.awt.Dimension(6, 25));
        m_jPriceSell.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jPriceSellActionPerformed(evt);
            }
        });
        m_jPriceSell.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                m_jPriceSellFocusGained(evt);
            }
        });
        jPanel17.add(m_jPriceSell);
        m_jPriceSell.setBounds(370, 60, 160, 25);

        jPanel20.add(jPanel17, java.awt.BorderLayout.CENTER);

        jPanelOuterTop.add(jPanel20, java.awt.BorderLayout.CENTER);

        jPanelInnerTop.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 5, 0));
        jPanelInnerTop.setMinimumSize(new java.awt.Dimension(100, 47));
        jPanelInnerTop.setPreferredSize(new java.awt.Dimension(100, 47));
        jPanelInnerTop.setLayout(new java.awt.BorderLayout());

        jPanelProduct.setLayout(new java.awt.BorderLayout());

        jEditProduct.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vn/melvivia/images/search-22.png"))); // NOI18N
        jEditProduct.setFocusable(false);
        jEditProduct.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jEditProduct.setMaximumSize(new java.awt.Dimension(51, 42));
        jEditProduct.setMinimumSize(new java.awt.Dimension(51, 42));
        jEditProduct.setPreferredSize(new java.awt.Dimension(51, 42));
        jEditProduct.setRequestFocusEnabled(false);
        jEditProduct.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jEditProductActionPerformed(evt);
            }
        });
        jPanelProduct.add(jEditProduct, java.awt.BorderLayout.EAST);

        jPanel19.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 5));
        jPanel19.setLayout(new java.awt.BorderLayout());

        m_jProductComboBox.setForeground(java.awt.Color.darkGray);
        m_jProductComboBox.setMaximumRowCount(10);
        m_jProductComboBox.setToolTipText("Product Name");
        m_jProductComboBox.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        m_jProductComboBox.setMaximumSize(new java.awt.Dimension(219, 36));
        m_jProductComboBox.setMinimumSize(new java.awt.Dimension(219, 36));
        m_jProductComboBox.setOpaque(false);
        m_jProductComboBox.setPreferredSize(new java.awt.Dimension(219, 36));
        m_jProductComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jProductComboBoxActionPerformed(evt);
            }
        });
        jPanel19.add(m_jProductComboBox, java.awt.BorderLayout.CENTER);

        jPanelProduct.add(jPanel19, java.awt.BorderLayout.CENTER);

        jPanelInnerTop.add(jPanelProduct, java.awt.BorderLayout.CENTER);

        jPanel15.setPreferredSize(new java.awt.Dimension(286, 42));
        jPanel15.setRequestFocusEnabled(false);
        jPanelInnerTop.add(jPanel15, java.awt.BorderLayout.EAST);

        jPanelOuterTop.add(jPanelInnerTop, java.awt.BorderLayout.NORTH);

        jPanelMain.add(jPanelOuterTop, java.awt.BorderLayout.NORTH);

        jPanel8.setLayout(new java.awt.BorderLayout());

        jPanel5.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 5));
        jPanel5.setLayout(new java.awt.BorderLayout());
        jPanel8.add(jPanel5, java.awt.BorderLayout.CENTER);

        jPanel9.setPreferredSize(new java.awt.Dimension(51, 170));
        jPanel9.setLayout(new java.awt.BorderLayout());

        m_jUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vn/melvivia/images/up-32.png"))); // NOI18N
        m_jUp.setFocusPainted(false);
        m_jUp.setFocusable(false);
        m_jUp.setMargin(new java.awt.Insets(2, 2, 2, 2));
        m_jUp.setMaximumSize(new java.awt.Dimension(51, 42));
        m_jUp.setMinimumSize(new java.awt.Dimension(51, 42));
        m_jUp.setPreferredSize(new java.awt.Dimension(51, 42));
        m_jUp.setRequestFocusEnabled(false);
        m_jUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jUpActionPerformed(evt);
            }
        });
        jPanel9.add(m_jUp, java.awt.BorderLayout.NORTH);

        m_jDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vn/melvivia/images/down-32.png"))); // NOI18N
        m_jDown.setFocusPainted(false);
        m_jDown.setFocusable(false);
        m_jDown.setMargin(new java.awt.Insets(2, 2, 2, 2));
        m_jDown.setMaximumSize(new java.awt.Dimension(51, 42));
        m_jDown.setMinimumSize(new java.awt.Dimension(51, 42));
        m_jDown.setPreferredSize(new java.awt.Dimension(51, 42));
        m_jDown.setRequestFocusEnabled(false);
        m_jDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jDownActionPerformed(evt);
            }
        });
        jPanel9.add(m_jDown, java.awt.BorderLayout.SOUTH);

        jPanel3.setLayout(new java.awt.GridBagLayout());

        m_jDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vn/melvivia/images/delete-32.png"))); // NOI18N
        m_jDelete.setFocusPainted(false);
        m_jDelete.setFocusable(false);
        m_jDelete.setIconTextGap(0);
        m_jDelete.setMargin(new java.awt.Insets(2, 2, 2, 2));
        m_jDelete.setMaximumSize(new java.awt.Dimension(51, 47));
        m_jDelete.setMinimumSize(new java.awt.Dimension(51, 47));
        m_jDelete.setPreferredSize(new java.awt.Dimension(51, 47));
        m_jDelete.setRequestFocusEnabled(false);
        m_jDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jDeleteActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        jPanel3.add(m_jDelete, gridBagConstraints);

        jEditAttributes.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vn/melvivia/images/colorize.png"))); // NOI18N
        jEditAttributes.setFocusPainted(false);
        jEditAttributes.setFocusable(false);
        jEditAttributes.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jEditAttributes.setMaximumSize(new java.awt.Dimension(51, 42));
        jEditAttributes.setMinimumSize(new java.awt.Dimension(51, 42));
        jEditAttributes.setPreferredSize(new java.awt.Dimension(51, 42));
        jEditAttributes.setRequestFocusEnabled(false);
        jEditAttributes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jEditAttributesActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        jPanel3.add(jEditAttributes, gridBagConstraints1);

        jPanel9.add(jPanel3, java.awt.BorderLayout.CENTER);

        jPanel8.add(jPanel9, java.awt.BorderLayout.EAST);

        jPanelMain.add(jPanel8, java.awt.BorderLayout.CENTER);

        jPanel10.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 0, 0, 0));
        jPanel10.setPreferredSize(new java.awt.Dimension(100, 146));
        jPanel10.setLayout(new java.awt.BorderLayout());

        jPanel13.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 5));
        jPanel13.setLayout(new java.awt.BorderLayout());

        jPanelTotal.setMinimumSize(new java.awt.Dimension(180, 99));
        jPanelTotal.setPreferredSize(new java.awt.Dimension(230, 99));
        jPanelTotal.setLayout(new java.awt.BorderLayout());

        m_jTotal.setFont(new java.awt.Font("Tahoma", 1, 16)); // NOI18N
        m_jTotal.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vn/melvivia/images/desktop.png"))); // NOI18N
        m_jTotal.setText(AppLocal.getIntString("Button.totalcash"));
        m_jTotal.setToolTipText(AppLocal.getIntString("label.totalcash"));
        // Clicking closes the ticket through stateTransition with '='.
        m_jTotal.setActionCommand("F12Payment");
        m_jTotal.setFocusPainted(false);
        m_jTotal.setFocusable(false);
        m_jTotal.setHideActionText(true);
        m_jTotal.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        m_jTotal.setIconTextGap(20);
        m_jTotal.setMargin(new java.awt.Insets(2, 8, 2, 8));
        m_jTotal.setMaximumSize(new java.awt.Dimension(145, 42));
        m_jTotal.setMinimumSize(new java.awt.Dimension(300, 99));
        m_jTotal.setPreferredSize(new java.awt.Dimension(400, 99));
        m_jTotal.setRequestFocusEnabled(false);
        m_jTotal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jTotalActionPerformed(evt);
            }
        });
        jPanelTotal.add(m_jTotal, java.awt.BorderLayout.CENTER);

        jPanel14.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 5, 0));
        jPanel14.setPreferredSize(new java.awt.Dimension(100, 47));
        jPanel14.setLayout(new java.awt.BorderLayout());

        m_jSubTotal.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        m_jSubTotal.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vn/melvivia/images/sale-32.png"))); // NOI18N
        m_jSubTotal.setFocusable(false);
        m_jSubTotal.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        m_jSubTotal.setIconTextGap(20);
        m_jSubTotal.setMargin(new java.awt.Insets(2, 8, 2, 8));
        m_jSubTotal.setMaximumSize(new java.awt.Dimension(73, 42));
        m_jSubTotal.setMinimumSize(new java.awt.Dimension(73, 42));
        m_jSubTotal.setPreferredSize(new java.awt.Dimension(73, 42));
        m_jSubTotal.setRequestFocusEnabled(false);
        // Opens the ticket discount dialog, which may return a replacement ticket.
        m_jSubTotal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jSubTotalActionPerformed(evt);
            }
        });
        jPanel14.add(m_jSubTotal, java.awt.BorderLayout.CENTER);

        jPanelTotal.add(jPanel14, java.awt.BorderLayout.NORTH);

        jPanel13.add(jPanelTotal, java.awt.BorderLayout.EAST);

        jPanelSupplier.setLayout(new java.awt.BorderLayout());

        m_jPanelSupplierFinder.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 5));
        m_jPanelSupplierFinder.setPreferredSize(new java.awt.Dimension(1000, 42));
        m_jPanelSupplierFinder.setLayout(new java.awt.BorderLayout());

        jPanel16.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 0, 0));
        jPanel16.setLayout(new java.awt.BorderLayout());

        m_jSearchSupplier.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        m_jSearchSupplier.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vn/melvivia/images/supplier-32.png"))); // NOI18N
        m_jSearchSupplier.setActionCommand("CustomerF4");
        m_jSearchSupplier.setFocusPainted(false);
        m_jSearchSupplier.setFocusable(false);
        m_jSearchSupplier.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        m_jSearchSupplier.setIconTextGap(0);
        m_jSearchSupplier.setMaximumSize(new java.awt.Dimension(51, 42));
        m_jSearchSupplier.setMinimumSize(new java.awt.Dimension(51, 42));
        m_jSearchSupplier.setPreferredSize(new java.awt.Dimension(51, 42));
        m_jSearchSupplier.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        m_jSearchSupplier.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jSearchSupplierActionPerformed(evt);
            }
        });
        jPanel16.add(m_jSearchSupplier, java.awt.BorderLayout.CENTER);

        m_jPanelSupplierFinder.add(jPanel16, java.awt.BorderLayout.EAST);

        m_jSupplierComboBox.setForeground(java.awt.Color.darkGray);
        m_jSupplierComboBox.setMaximumRowCount(10);
        m_jSupplierComboBox.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        m_jSupplierComboBox.setMaximumSize(new java.awt.Dimension(250, 42));
        m_jSupplierComboBox.setMinimumSize(new java.awt.Dimension(250, 42));
        m_jSupplierComboBox.setPreferredSize(new java.awt.Dimension(250, 42));
        m_jSupplierComboBox.setRequestFocusEnabled(false);
        m_jSupplierComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jSupplierComboBoxActionPerformed(evt);
            }
        });
        m_jPanelSupplierFinder.add(m_jSupplierComboBox, java.awt.BorderLayout.CENTER);

        jPanelSupplier.add(m_jPanelSupplierFinder, java.awt.BorderLayout.NORTH);

        m_jSupplierInfo.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 0, 0, 5));
        m_jSupplierInfo.setLayout(new java.awt.BorderLayout());

        jPanelSupplierInfo.setMinimumSize(new java.awt.Dimension(100, 47));
        jPanelSupplierInfo.setPreferredSize(new java.awt.Dimension(100, 47));
        jPanelSupplierInfo.setRequestFocusEnabled(false);
        jPanelSupplierInfo.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // Empty placeholder model; the supplier combo handler swaps in m_supplierTableModel.
        m_jTableSupplierInfo.setModel(new DefaultTableModel(
                new Object[][]{},
                new String[]{
                    "Title 1", "Title 2"
                }
        )
        );
        m_jTableSupplierInfo.setAutoResizeMode(org.jdesktop.swingx.JXTable.AUTO_RESIZE_ALL_COLUMNS);
        m_jTableSupplierInfo.setAutoStartEditOnKeyStroke(false);
        m_jTableSupplierInfo.setEditable(false);
        m_jTableSupplierInfo.setFocusable(false);
        m_jTableSupplierInfo.setRequestFocusEnabled(false);
        m_jTableSupplierInfo.setRowHeight(21);
        jScrollPane2.setViewportView(m_jTableSupplierInfo);

        jPanelSupplierInfo.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        m_jSupplierInfo.add(jPanelSupplierInfo, java.awt.BorderLayout.CENTER);

        jPanelSupplier.add(m_jSupplierInfo, java.awt.BorderLayout.CENTER);

        jPanel13.add(jPanelSupplier, java.awt.BorderLayout.CENTER);

        jPanel10.add(jPanel13, java.awt.BorderLayout.CENTER);

        jPanel12.setPreferredSize(new java.awt.Dimension(51, 100));
        jPanel12.setLayout(new java.awt.BorderLayout());

        jPanel25.setPreferredSize(new java.awt.Dimension(51, 42));
        jPanel12.add(jPanel25, java.awt.BorderLayout.PAGE_START);

        m_jTax.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        // Initial text until stateToInsert shows the rate of the first category.
        m_jTax.setText("0%");
        m_jTax.setFocusable(false);
        m_jTax.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        m_jTax.setIconTextGap(0);
        m_jTax.setMargin(new java.awt.Insets(2, 0, 2, 0));
        m_jTax.setMaximumSize(new java.awt.Dimension(51, 42));
        m_jTax.setMinimumSize(new java.awt.Dimension(51, 42));
        m_jTax.setOpaque(false);
        m_jTax.setPreferredSize(new java.awt.Dimension(51, 42));
        m_jTax.setRequestFocusEnabled(false);
        // Each click moves to the next tax category.
        m_jTax.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jTaxActionPerformed(evt);
            }
        });
        jPanel24.add(m_jTax);

        jPanel12.add(jPanel24, java.awt.BorderLayout.CENTER);

        jPanel10.add(jPanel12, java.awt.BorderLayout.EAST);

        jPanelMain.add(jPanel10, java.awt.BorderLayout.SOUTH);

        add(jPanelMain, java.awt.BorderLayout.CENTER);

        jPanel22.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 0, 5, 5));
        jPanel22.setPreferredSize(new java.awt.Dimension(5, 193));
        jPanel22.setLayout(new java.awt.BorderLayout());

        catcontainer.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 5));
        catcontainer.setPreferredSize(new java.awt.Dimension(5, 188));
        catcontainer.setRequestFocusEnabled(false);
        catcontainer.setLayout(new java.awt.BorderLayout());
        jPanel22.add(catcontainer, java.awt.BorderLayout.CENTER);

        // On-screen keypad keys go through the same stateTransition as typed keys.
        jNumberKeys.addJNumberEventListener(new vn.melvivia.beans.JNumberEventListener() {
            public void keyPerformed(vn.melvivia.beans.JNumberEvent evt) {
                jNumberKeysKeyPerformed(evt);
            }
        });
        jPanel22.add(jNumberKeys, java.awt.BorderLayout.EAST);

        add(jPanel22, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>                        

    /**
     * Pulls products from the scanner one at a time until recieveProduct returns null, adding each
     * code with its downloaded quantity. The device is disconnected in the finally block, after
     * success and after a DeviceScannerException alike.
     */
    private void btnDownloadProductsActionPerformed(java.awt.event.ActionEvent evt) {                                                    
        DeviceScanner scanner = m_App.getDeviceScanner();
        try {

            ProductDownloaded product;
            // connectDevice and then startDownloadProduct must both come before the first
            // recieveProduct.
            scanner.connectDevice();
            scanner.startDownloadProduct();

            product = scanner.recieveProduct();

            while (product != null) {
                incProductByCode(product.getCode(), product.getQuantity());
                product = scanner.recieveProduct();
            }

        } catch (DeviceScannerException ePLU) {
            new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.scannerfail2"), ePLU).show(this);
        } finally {
            scanner.disconnectDevice();
        }
    }                                                   

    /**
     * Example: OUT_SALE or IN_REFUND enables only the sell price, OUT_BREAK or OUT_REFUND only the
     * buy price, and IN_PURCHASE both. IN_MOVEMENT, OUT_MOVEMENT and OUT_CROSSING enable neither.
     * Only OUT_CROSSING enables the destination warehouse.
     */
    private void m_jreasonActionPerformed(java.awt.event.ActionEvent evt) {                                          
        MovementReason reason = (MovementReason) m_ReasonModel.getSelectedItem();
        m_jLocationDes.setEnabled(reason == MovementReason.OUT_CROSSING);
        
        if(reason == MovementReason.IN_REFUND || reason == MovementReason.OUT_SALE) {
            m_jPriceBuy.setEnabled(false);
            m_jPriceSell.setEnabled(true);
        } else if(reason == MovementReason.OUT_REFUND || reason == MovementReason.OUT_BREAK) {
            m_jPriceBuy.setEnabled(true);
            m_jPriceSell.setEnabled(false);
        } else if (reason == MovementReason.IN_PURCHASE) {
            m_jPriceBuy.setEnabled(true);
            m_jPriceSell.setEnabled(true);
        } else {
            m_jPriceBuy.setEnabled(false);
            m_jPriceSell.setEnabled(false);
        }
    }                                         

    private void m_jDownActionPerformed(java.awt.event.ActionEvent evt) {                                        
        m_jInventorylines.goDown();
    }                                       

    private void m_jUpActionPerformed(java.awt.event.ActionEvent evt) {                                      
        m_jInventorylines.goUp();
    }                                     

    /**
     * removeTicketLine beeps for a negative index.
     */
    private void m_jDeleteActionPerformed(java.awt.event.ActionEvent evt) {                                          
        removeTicketLine(m_jInventorylines.getSelectedIndex());

    }                                         

    /**
     * Looks up the typed code, then clears the field.
     */
    private void m_jEnterActionPerformed(java.awt.event.ActionEvent evt) {                                         
        incProductByCode(m_jBarcode.getText());
        m_jBarcode.setText(null);
    }                                        

    /**
     * Opens the calendar on the current date text; text that does not parse opens it with no date.
     * A null result leaves the field unchanged.
     */
    private void m_jbtndateActionPerformed(java.awt.event.ActionEvent evt) {                                           

        Date date;
        try {
            date = (Date) Formats.TIMESTAMP.parseValue(m_jdate.getText());
        } catch (BasicException e) {
            date = null;
        }

        date = JCalendarDialog.showCalendarTime(this, date);
        if (date != null) {
            m_jdate.setText(Formats.TIMESTAMP.formatValue(date));
        }
    }                                          

    private void jNumberKeysKeyPerformed(vn.melvivia.beans.JNumberEvent evt) {                                         
        stateTransition(evt.getKey());
    }                                        

    /**
     * The hidden field is emptied on every key so it never accumulates text; only the typed
     * character drives stateTransition.
     */
    private void m_jKeyFactoryKeyTyped(java.awt.event.KeyEvent evt) {                                       
        m_jKeyFactory.setText(null);
        stateTransition(evt.getKeyChar());
    }                                      

    /**
     * Edits the attribute-set instance of the selected line. With no selection it shows a message
     * and beeps, and a line whose product lookup returns null is left alone. On OK the line's
     * instance id and description are updated in the table, and the side table shows the new
     * attributes.
     */
    private void jEditAttributesActionPerformed(java.awt.event.ActionEvent evt) {                                                
        int i = m_jInventorylines.getSelectedIndex();
        if (i < 0) {
            new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.productnotselected")).show(this);
            Toolkit.getDefaultToolkit().beep();
        } else {
            try {
                TicketLineInfo line = m_jInventorylines.getLine(i);

                if (m_dlSales.getProductInfo(line.getProductID()) != null) {

                    JProductAtttributeEditorSales attedit = JProductAtttributeEditorSales.getAttributesEditor(this, m_App.getSession());
                    attedit.editAttributes(line.getProductAttSetId(), line.getProductAttSetInstId());
                    attedit.setVisible(true);

                    if (attedit.isOK()) {
                        // The user pressed OK
                        line.setProductAttSetInstId(attedit.getAttributeSetInst());
                        line.setProductAttSetInstDesc(attedit.getAttributeSetInstDescription());
                        m_jInventorylines.setLine(i, line);

                        refreshAttributes(attedit.getProductAttributeList());
                    }
                }
            } catch (BasicException e) {
                new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotfindattributes"), e).show(this);
            }

        }
    }                                               

    /**
     * Product search dialog: a chosen product adds one unit, and a null result adds nothing.
     */
    private void jEditProductActionPerformed(java.awt.event.ActionEvent evt) {                                             
        ProductInfoExt prod = JProductFinder.showMessage(this, m_dlSales); // Selecciono el Producto
        if (prod != null) {
            incProduct(prod, 1);
        }
    }                                            

    private void m_jTotalActionPerformed(java.awt.event.ActionEvent evt) {                                         
        stateTransition('=');
    }                                        

    /**
     * Lets the discount dialog return a replacement ticket; null keeps the current one. The
     * replacement's manual tax is reloaded by id, and the table is rebuilt from its lines, each
     * with its tax re-resolved from the product category and the ticket's customer.
     */
    private void m_jSubTotalActionPerformed(java.awt.event.ActionEvent evt) {                                            
        try {
            TicketInfo newticket = JTicketDiscount.showMessage(this, m_App, m_oTicket);
            if (newticket != null) {
                m_oTicket = newticket;
                try {
                    m_oTicket.setManualTaxInfo(m_dlSales.findTax(m_oTicket.getManualTaxId()));
                } catch (BasicException e) {
                    new MessageInf(e).show(this);
                }

                // Refresh the ticket lines
                m_jInventorylines.clear();
                for (int i = 0; i < m_oTicket.getLinesCount(); i++) {
                    TicketLineInfo line = m_oTicket.getLine(i);
                    line.setTaxInfo(m_taxesLogic.getTaxInfo(line.getProductTaxCategoryID(), m_oTicket.getCustomer()));
                    m_jInventorylines.addLine(line);
                }
                printPartialTotals();
            }

        } catch (BasicException eData) {
            new MessageInf(eData).show(this);
        }
    }                                    

    /**
     * Installs name-based auto-completion on the product and supplier combos from freshly loaded
     * lists, uninstalling any earlier installation first. A data error shows a notice.
     */
    private void installAutoCompleteSupport() {
        try {

            java.util.List<ProductInfoExt> products = m_dlSales.getAllProducts();
            // The list is copied into an array for GlazedLists.eventListOf.
            ProductInfoExt[] prodArrray = new ProductInfoExt[products.size()];
            for (int i = 0; i < products.size(); i++) {
                prodArrray[i] = products.get(i);
            }
            TextFilterator filterator = GlazedLists.textFilterator(ProductInfoExt.class, new String[]{"name"});

            if (m_productACS != null && m_productACS.isInstalled()) {
                m_productACS.uninstall();
            }
            // ProductInfoExtFormat converts between products and their names for the combo's
            // editor.
            m_productACS = AutoCompleteSupport.install(m_jProductComboBox, GlazedLists.eventListOf(prodArrray), filterator, new ProductInfoExtFormat());

            java.util.List<BPartnerInfoExt> suppliers = m_dlSuppliers.getSupplierInfoExtList().list();
            // One extra slot: index 0 holds null, so the list offers an empty choice that the
            // combo handler turns into no supplier. Example: 4 suppliers give an array of 5.
            BPartnerInfoExt[] supplierArrray = new BPartnerInfoExt[suppliers.size() + 1];
            // Add the NULL value
            supplierArrray[0] = null;

            for (int i = 0; i < suppliers.size(); i++) {
                supplierArrray[i + 1] = suppliers.get(i);
            }
            filterator = GlazedLists.textFilterator(BPartnerInfoExt.class, new String[]{"name"});
            if (m_supplierACS != null && m_supplierACS.isInstalled()) {
                m_supplierACS.uninstall();
            }
            m_supplierACS = AutoCompleteSupport.install(m_jSupplierComboBox, GlazedLists.eventListOf(supplierArrray), filterator, new BusinessPartnerInfoExtFormat());

        } catch (BasicException e) {
            new MessageInf(MessageInf.SGN_NOTICE, AppLocal.getIntString("message.cannotinstallautocomplete"), e).show(this);
        }

    }

    /**
     * Opens the supplier finder. A chosen supplier is reloaded as full partner info, shown in the
     * combo and set on the ticket; with no choice the ticket's partner is set to null.
     */
    private void m_jSearchSupplierActionPerformed(java.awt.event.ActionEvent evt) {                                                  
        JSupplierFinder finder = JSupplierFinder.getSupplierFinder(this, m_dlSuppliers);
        finder.setVisible(true);

        BPartnerInfoExt supplier = null;
        try {
            if (finder.getSelectedSupplier() != null) {
                supplier = m_dlSales.loadBusinessPartnerInfoExt(finder.getSelectedSupplier().getId());
                m_jSupplierComboBox.setSelectedItem(supplier);
            }

            m_oTicket.setBusinessPartnerInfoExt(supplier);

        } catch (BasicException e) {
            new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotfindSupplier"), e).show(this);

        }
    }                                                 

    /**
     * Advances to the next tax category and wraps at the end; for example, with three categories
     * the index runs 0, 1, 2, 0. The resolved tax becomes the ticket's manual tax, and the button
     * shows its rate.
     */
    private void m_jTaxActionPerformed(java.awt.event.ActionEvent evt) {                                       
        m_taxCategoryIndex = m_taxCategoryIndex + 1;
        if (taxCategoryList != null && m_taxCategoryIndex == taxCategoryList.size()) {
            m_taxCategoryIndex = 0;
        }
        String taxCategoryId = taxCategoryList.get(m_taxCategoryIndex).getID();
        TaxInfo tax = m_taxesLogic.getTaxInfo(taxCategoryId, m_oTicket.getBPartnerInfoExt());
        m_oTicket.setManualTaxId(tax.getId());
        m_oTicket.setManualTaxInfo(tax);
        m_jTax.setText(Formats.PERCENT.formatValue(tax.getRate()));
        printPartialTotals();
    }                                      

    /**
     * Copies the combo's supplier, which may be null, onto the ticket and into the info table.
     */
    private void m_jSupplierComboBoxActionPerformed(java.awt.event.ActionEvent evt) {                                                    

        BPartnerInfoExt supp = (BPartnerInfoExt) m_jSupplierComboBox.getSelectedItem();
        if (supp != null) {
            m_oTicket.setBusinessPartnerInfoExt(supp);
        } else {
            m_oTicket.setBusinessPartnerInfoExt(null);
        }

        m_supplierTableModel.setBusinessPartnerInfoExt(supp);
        // Setting the model rebuilds the table's columns, so the first column's width of 25 and
        // its fixed size are applied again each time.
        m_jTableSupplierInfo.setModel(m_supplierTableModel);

        // Set Column Sizes
        m_jTableSupplierInfo.getColumnModel().getColumn(0).setPreferredWidth(25);
        m_jTableSupplierInfo.getColumnModel().getColumn(0).setResizable(false);

        // Focusing m_jBarcode passes focus on to m_jKeyFactory through its focus listener, so keys
        // go back to the keypad logic.
        m_jBarcode.setText(null);
        m_jBarcode.requestFocus();
    }                                                   

    private void m_jProductComboBoxActionPerformed(java.awt.event.ActionEvent evt) {                                                   

        JComboBox comboBox = (JComboBox) evt.getSource();

        // Swing sends comboBoxEdited when the editor commits its text; only that command adds a
        // product, so other action events are ignored. The product's code is put in m_jBarcode and
        // one unit is added.
        if (comboBox != null && comboBox.getActionCommand().equalsIgnoreCase("comboboxEdited")) {
            ProductInfoExt prod = (ProductInfoExt) comboBox.getSelectedItem();

            if (prod != null) {
                m_jBarcode.setText(prod.getCode());
                incProduct(prod, 1);
            }
        }
    }                                                  

    /**
     * Parses the field as currency into the ticket line at the table's selected index and
     * reformats the text; updateLine then refreshes that line and its isProductCom followers.
     */
    private void m_jPriceSellActionPerformed(java.awt.event.ActionEvent evt) {                                             
        int selectedIndex = m_jInventorylines.getSelectedIndex();
        if (selectedIndex != -1) {
            TicketLineInfo line = m_oTicket.getLine(selectedIndex);
            try {
                Double pricesell = (Double) Formats.CURRENCY.parseValue(m_jPriceSell.getText());
                line.setPriceSell(pricesell);
                m_jPriceSell.setText(Formats.CURRENCY.formatValue(pricesell));
            } catch (BasicException e) {
                new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotfindSupplier"), e).show(this);
            }
            updateLine(selectedIndex, line);
            printPartialTotals();
        }
    }                                            

    /**
     * Same flow as the sell price handler, but for the buy price.
     */
    private void m_jPriceBuyActionPerformed(java.awt.event.ActionEvent evt) {                                            

        int selectedIndex = m_jInventorylines.getSelectedIndex();
        if (selectedIndex != -1) {
            TicketLineInfo line = m_oTicket.getLine(selectedIndex);
            try {
                Double pricebuy = (Double) Formats.CURRENCY.parseValue(m_jPriceBuy.getText());
                line.setPriceBuy(pricebuy);
                m_jPriceBuy.setText(Formats.CURRENCY.formatValue(pricebuy));
            } catch (BasicException e) {
                new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotfindSupplier"), e).show(this);
            }

            updateLine(selectedIndex, line);
            printPartialTotals();
        }
    }                                           

    /**
     * Selecting all on focus lets a newly typed price replace the old one.
     */
    private void m_jPriceBuyFocusGained(java.awt.event.FocusEvent evt) {                                        
        m_jPriceBuy.selectAll();
    }                                       

    private void m_jPriceSellFocusGained(java.awt.event.FocusEvent evt) {                                         
        m_jPriceSell.selectAll();
    }                                        

    /**
     * Marks the barcode field yellow and hands focus to the hidden m_jKeyFactory, so the colour
     * shows that typed keys are being captured.
     */
    private void m_jBarcodeFocusGained(java.awt.event.FocusEvent evt) {                                       
        m_jBarcode.setBackground(Color.YELLOW);

        m_jKeyFactory.setText(null);
        m_jKeyFactory.requestFocus();
    }                                      

    /**
     * Losing focus on the hidden field restores the barcode field's normal background.
     */
    private void m_jKeyFactoryFocusLost(java.awt.event.FocusEvent evt) {                                        
        m_jBarcode.setBackground(javax.swing.UIManager.getColor("TextField.background"));
    }                                       

    /**
     * Rewrites both total buttons from the ticket as two-line HTML: subtotal over discount on one,
     * tax over total on the other. It needs m_oTicket, which stateToInsert creates.
     */
    private void printPartialTotals() {

        m_jSubTotal.setText("<html>" + m_oTicket.printSubTotalHtml() + "<br />" + m_oTicket.printDiscountHtml());

        StringBuilder strBuf = new StringBuilder();
        strBuf.append("<html>").append(m_oTicket.printExtTaxHtml()).append("<br />");
        strBuf.append(m_oTicket.printExtTotalHtml());

        m_jTotal.setText(strBuf.toString());

    }

    /**
     * Maps the table's selected row to the ticket line at the same index.
     */
    public TicketLineInfo getSelectedTicketLine() {
        return m_oTicket.getLine(m_jInventorylines.getSelectedIndex());
    }

    /**
     * Lets AutoCompleteSupport show products by name and turn typed text back into a product.
     */
    private class ProductInfoExtFormat extends Format {

        @Override
        public StringBuffer format(Object obj, StringBuffer stringbuffer, FieldPosition position) {

            if (obj != null) {
                ProductInfoExt prod = (ProductInfoExt) obj;
                stringbuffer.append(prod.getName());
            }
            return stringbuffer;
        }

        @Override
        public Object parseObject(String text, ParsePosition position) {
            // Reads from the position's index to the end of the text as a whole product name; a
            // data error is logged and gives null.
            vn.melvivia.pos.ticket.ProductInfoExt prod = null;
            try {
                prod = m_dlSales.getProductInfoByName(text.substring(position.getIndex()));
            } catch (BasicException ex) {
                Logger.getLogger(JPanelTicket.class.getName()).log(Level.SEVERE, null, ex);
            }

            return prod;
        }
    }

    /**
     * The same name mapping for suppliers. A null formats as empty text, which matches the empty
     * first entry of the supplier list.
     */
    private class BusinessPartnerInfoExtFormat extends Format {

        @Override
        public StringBuffer format(Object obj, StringBuffer stringbuffer, FieldPosition position) {

            if (obj != null) {
                BPartnerInfoExt supplier = (BPartnerInfoExt) obj;
                stringbuffer.append(supplier.getName());
            }
            return stringbuffer;
        }

        @Override
        public Object parseObject(String text, ParsePosition position) {
            BPartnerInfoExt supplier = null;
            try {
                supplier = m_dlSuppliers.getBPartnerInfoExtByName(text.substring(position.getIndex()));
            } catch (BasicException ex) {
                Logger.getLogger(JPanelTicket.class.getName()).log(Level.SEVERE, null, ex);
            }

            return supplier;
        }
    }

    /**
     * Adds one unit of the product that the catalog reports as the event source.
     */
    private class CatalogSelectionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {

            incProduct((ProductInfoExt) e.getSource(), 1.0);
        }
    }

    /**
     * Applies the event's discount mode and value to the selected ticket line, then repaints it;
     * with no selection it beeps.
     */
    @Override
    public void discountChangeEventOccurred(DiscountChangeEvent evt) {

        int selectedIndex = m_jInventorylines.getSelectedIndex();
        if (selectedIndex < 0) {
            Toolkit.getDefaultToolkit().beep();
        } else {

            TicketLineInfo line = m_oTicket.getLine(selectedIndex);
            line.setDiscountMode(evt.getDiscountMode());
            line.setDiscount(evt.getValue());
            paintTicketLine(selectedIndex, line);
        }
    }

    /**
     * Writes the line to the ticket and the table at the same index, selects it again and
     * refreshes the totals; this is the shared last step of the EventOccurred handlers.
     */
    private void paintTicketLine(int i, TicketLineInfo newline) {

        m_oTicket.setLine(i, newline);
        m_jInventorylines.setLine(i, newline);
        m_jInventorylines.setSelectedIndex(i);

        printPartialTotals();

    }

    /**
     * A new quantity above zero goes through updateTicketLine, which also sets the following
     * isProductCom lines; zero or less removes the selected line. Example: a quantity of 0 deletes
     * it.
     */
    @Override
    public void quantityEventOccurred(QuantityChangeEvent evt) {

        int selectedIndex = m_jInventorylines.getSelectedIndex();
        if (selectedIndex < 0) {
            Toolkit.getDefaultToolkit().beep();
        } else {
            TicketLineInfo currentln = m_oTicket.getLine(selectedIndex);
            TicketLineInfo newline = new TicketLineInfo(currentln);
            // Change the quantity
            double dMult = evt.getNewQuantity();
            newline.setMultiply(dMult);
            if (dMult > 0.0) {
                updateTicketLine(selectedIndex, currentln, dMult);
            } else {
                removeTicketLine(selectedIndex);
            }
        }
    }

    @Override
    public void productChangeEventOccurred(ProductChangeEvent evt) {
    }

    @Override
    public void focusGainedEventOccurred(FocusGainedEvent evt) {
    }

    /**
     * Column 1 of the table takes the new buy price and column 2 the sell price, and the matching
     * text field is updated. Any other column changes no price, but the line is still repainted.
     */
    @Override
    public void priceChangeEventOccurred(PriceChangeEvent evt) {
        int selectedIndex = m_jInventorylines.getSelectedIndex();
        if (selectedIndex < 0) {
            Toolkit.getDefaultToolkit().beep();
        } else {
            TicketLineInfo line = m_oTicket.getLine(selectedIndex);
            int column = m_jInventorylines.getSelectedColumn();
            if (column == 1) {
                line.setPriceBuy(evt.getPrice());
                m_jPriceBuy.setText(Formats.CURRENCY.formatValue(evt.getPrice()));
            } else if (column == 2) {
                line.setPriceSell(evt.getPrice());
                m_jPriceSell.setText(Formats.CURRENCY.formatValue(evt.getPrice()));
            }
            paintTicketLine(selectedIndex, line);
        }
    }

    /**
     * The new tax is resolved from the chosen category and the ticket's current supplier, applied
     * to a copy of the selected line.
     */
    @Override
    public void taxChangeEventOccurred(TaxChangeEvent evt) {
        int selectedIndex = m_jInventorylines.getSelectedIndex();
        if (selectedIndex < 0) {
            Toolkit.getDefaultToolkit().beep();
        } else {
            TicketLineInfo newline = new TicketLineInfo(m_oTicket.getLine(selectedIndex));
            newline.setTaxInfo(m_taxesLogic.getTaxInfo(evt.getTaxCategoryId(), getBPartnerInfoExt()));
            paintTicketLine(selectedIndex, newline);
        }
    }

    /**
     * Tax resolver built in activate; it is null until the first activate.
     */
    public TaxesLogic getTaxesLogic() {
        return m_taxesLogic;
    }

    public DataLogicSales getDataLogicSales() {
        return m_dlSales;
    }

    /**
     * Null before stateToInsert has created the first ticket.
     */
    public BPartnerInfoExt getBPartnerInfoExt() {
        if (m_oTicket != null) {
            return m_oTicket.getBPartnerInfoExt();
        } else {
            return null;
        }

    }

    /**
     * Loads the selected line into the side widgets: prices, product combo, image and barcode. For
     * products whose attribute set is serial-numbered or required, it also opens the attribute
     * editor at once.
     */
    private class InventoryLineSelectionListener implements ListSelectionListener {

        JTable table;

        InventoryLineSelectionListener(JTable table) {
            this.table = table;
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {

            // Events from any other selection model, or events while row selection is off, are
            // ignored.
            if (e.getSource() == table.getSelectionModel()
                    && table.getRowSelectionAllowed()) {

                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                // The lowest selected row is used; a negative value means no selection and skips
                // the update.
                int i = lsm.getMinSelectionIndex();

                if (i >= 0) {
                    // Row i is read from m_oTicket, so the table and the ticket must hold the same
                    // lines in the same order.
                    TicketLineInfo line = m_oTicket.getLine(i);
                    m_jPriceBuy.setText(Formats.CURRENCY.formatValue(line.getPriceBuy()));
                    m_jPriceSell.setText(Formats.CURRENCY.formatValue(line.getPriceSell()));

                    try {

                        ProductInfoExt product = m_dlSales.getProductInfo(line.getProductID());
                        if (product != null) {
                            m_jProductComboBox.setSelectedItem(product);

                            if (product.getImage() != null) {
                                m_jImageViewer.setImage(product.getImage());
                            } else {
                                m_jImageViewer.setImage(null);
                            }

                            m_jBarcode.setText(product.getCode());

                            // Attributes are requested only when the set is serial-numbered or
                            // required; on OK the line's instance id and description and the side
                            // attribute table are updated.
                            if (product.getAttributeSetID() != null) {
                                AttributeSetInfo attSetInfo = m_dlSales.getAttributeSetInfo(product.getAttributeSetID());

                                if (attSetInfo != null && (attSetInfo.getIsSerNo() || attSetInfo.getRequired())) {

                                    // All the information is ok.
                                    JProductAtttributeEditorSales attedit = JProductAtttributeEditorSales.getAttributesEditor(StockManagement1.this, m_App.getSession());
                                    attedit.editAttributes(line.getProductAttSetId(), line.getProductAttSetInstId());
                                    attedit.setVisible(true);

                                    if (attedit.isOK()) {
                                        // The user pressed OK
                                        line.setProductAttSetInstId(attedit.getAttributeSetInst());
                                        line.setProductAttSetInstDesc(attedit.getAttributeSetInstDescription());
                                        m_jInventorylines.setLine(i, line);
                                        refreshAttributes(attedit.getProductAttributeList());
                                    }
                                }
                            }

                        }
                    } catch (BasicException eData) {
                        new MessageInf(MessageInf.SGN_DANGER, "", eData).show(StockManagement1.this);
                    }
                }

            }

            if (e.getValueIsAdjusting()) {
            }

        }

    }

    // Variables declaration - do not modify                     
    private javax.swing.JButton btnDownloadProducts;
    private javax.swing.JPanel catcontainer;
    private javax.swing.JButton jEditAttributes;
    private javax.swing.JButton jEditProduct;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel9;
    private vn.melvivia.beans.JNumberKeys jNumberKeys;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel16;
    private javax.swing.JPanel jPanel17;
    private javax.swing.JPanel jPanel19;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel20;
    private javax.swing.JPanel jPanel21;
    private javax.swing.JPanel jPanel22;
    private javax.swing.JPanel jPanel23;
    private javax.swing.JPanel jPanel24;
    private javax.swing.JPanel jPanel25;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JPanel jPanelSupplierInfo;
    private javax.swing.JPanel jPanelInnerTop;
    private javax.swing.JPanel jPanelMain;
    private javax.swing.JPanel jPanelOuterTop;
    private javax.swing.JPanel jPanelProduct;
    private javax.swing.JPanel jPanelRight;
    private javax.swing.JPanel jPanelSupplier;
    private javax.swing.JPanel jPanelTotal;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTextField m_jBarcode;
    private javax.swing.JPanel m_jSupplierInfo;
    private javax.swing.JButton m_jDelete;
    private javax.swing.JButton m_jDown;
    private javax.swing.JButton m_jEnter;
    private vn.melvivia.data.gui.JImageViewer m_jImageViewer;
    private javax.swing.JTextField m_jKeyFactory;
    private javax.swing.JComboBox m_jLocation;
    private javax.swing.JComboBox m_jLocationDes;
    private javax.swing.JPanel m_jPanelSupplierFinder;
    private javax.swing.JTextField m_jPriceBuy;
    private javax.swing.JTextField m_jPriceSell;
    private vn.melvivia.beans.JComboBoxExt m_jProductComboBox;
    private javax.swing.JButton m_jSearchSupplier;
    private javax.swing.JButton m_jSubTotal;
    private vn.melvivia.beans.JComboBoxExt m_jSupplierComboBox;
    private org.jdesktop.swingx.JXTable m_jTableAttributes;
    private org.jdesktop.swingx.JXTable m_jTableSupplierInfo;
    private javax.swing.JButton m_jTax;
    private javax.swing.JButton m_jTotal;
    private javax.swing.JButton m_jUp;
    private javax.swing.JButton m_jbtndate;
    private javax.swing.JTextField m_jdate;
    private javax.swing.JComboBox m_jreason;
    // End of variables declaration                   
}
