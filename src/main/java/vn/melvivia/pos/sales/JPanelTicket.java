/*
 * Runs a sales screen that holds one ticket at a time and lets the cashier add, change and remove
 * its lines by scanner, number pad, product and customer combo boxes or catalog, then take payment
 * through a dialog or a quick payment panel. Keys and buttons flow into stateTransition, which
 * builds a typed number and a scanned code, and ends in addTicketLine, paintTicketLine or
 * removeTicketLine. These run configurable script events that can veto a change, then mirror the
 * ticket into the JTicketLines view and refresh the totals. init must run before activate, which
 * loads taxes, autocompletion, payment dialogs and permissions; setActiveTicket then binds a
 * ticket and refreshTicket switches between the "ticket" and "null" cards. Closing computes taxes,
 * collects payments, writes the sale, removes it from the bag and prints by the chosen mode; the
 * dialog path also adds the payment to the customer's points.
 */
package vn.melvivia.pos.sales;

import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.TextFilterator;
import ca.odell.glazedlists.swing.AutoCompleteSupport;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.print.PrintService;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRMapArrayDataSource;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import net.sf.jasperreports.swing.JRViewer;

import org.apache.commons.lang.RandomStringUtils;
import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTargetAdapter;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.painter.GlossPainter;
import org.openide.util.Exceptions;

import vn.melvivia.basic.BasicException;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.beans.JComboBoxExt;
import vn.melvivia.beans.JNumberEvent;
import vn.melvivia.beans.JNumberEventListener;
import vn.melvivia.beans.JNumberKeys;
import vn.melvivia.data.gui.ComboBoxValModel;
import vn.melvivia.data.gui.JImageViewer;
import vn.melvivia.data.gui.ListKeyed;
import vn.melvivia.data.gui.MessageInf;
import vn.melvivia.data.loader.SentenceList;
import vn.melvivia.pos.bpartners.BPartnerInfoExt;
import vn.melvivia.pos.common.DiscountChangeEvent;
import vn.melvivia.pos.common.FocusGainedEvent;
import vn.melvivia.pos.common.JTicketLineDiscount;
import vn.melvivia.pos.common.JTicketView;
import vn.melvivia.pos.common.PriceChangeEvent;
import vn.melvivia.pos.common.ProductAttributeTableModel;
import vn.melvivia.pos.common.ProductChangeEvent;
import vn.melvivia.pos.common.QuantityChangeEvent;
import vn.melvivia.pos.common.TaxChangeEvent;
import vn.melvivia.pos.customers.CustomerTableModel;
import vn.melvivia.pos.customers.DataLogicCustomers;
import vn.melvivia.pos.customers.JCustomerEditor;
import vn.melvivia.pos.customers.JCustomerFinder;
import vn.melvivia.pos.forms.AppView;
import vn.melvivia.pos.forms.BeanFactoryApp;
import vn.melvivia.pos.forms.BeanFactoryException;
import vn.melvivia.pos.forms.DataLogicSales;
import vn.melvivia.pos.forms.DataLogicSystem;
import vn.melvivia.pos.forms.JPanelView;
import vn.melvivia.pos.inventory.TaxCategoryInfo;
import vn.melvivia.pos.panels.DataLogicCompany;
import vn.melvivia.pos.payment.JPaymentSelect;
import vn.melvivia.pos.payment.JPaymentSelectReceipt;
import vn.melvivia.pos.payment.JPaymentSelectRefund;
import vn.melvivia.pos.payment.JQuickPayment;
import vn.melvivia.pos.printer.TicketParser;
import vn.melvivia.pos.printer.TicketPrinterException;
import vn.melvivia.pos.promotion.CustomerCard;
import vn.melvivia.pos.promotion.DataLogicPromotion;
import vn.melvivia.pos.promotion.Reward;
import vn.melvivia.pos.promotion.RewardProduct;
import vn.melvivia.pos.promotion.TriggerAction;
import vn.melvivia.pos.promotion.gui.JRewardChooser;
import vn.melvivia.pos.scale.ScaleException;
import vn.melvivia.pos.scripting.ScriptEngine;
import vn.melvivia.pos.scripting.ScriptException;
import vn.melvivia.pos.scripting.ScriptFactory;
import vn.melvivia.pos.ticket.ProductInfoExt;
import vn.melvivia.pos.ticket.ProductInstanceInfo;
import vn.melvivia.pos.ticket.TaxInfo;
import vn.melvivia.pos.ticket.TicketInfo;
import vn.melvivia.pos.ticket.TicketLineInfo;
import vn.melvivia.pos.util.AltEncrypter;
import vn.melvivia.pos.util.JRPrinterAWT300;
import vn.melvivia.pos.util.ReportUtils;
import vn.melvivia.pos.util.RuleHelper;
import vn.melvivia.pos.util.StringUtils;

/**
 * Abstract: the subclass supplies the ticket bag, the south component and its reset, while this
 * class keeps the ticket, the typed-number state and the cached customer card in the fields that
 * follow.
 */
public abstract class JPanelTicket extends JPanel implements JPanelView, JTicketView, BeanFactoryApp, TicketsEditor {

    /**
     * Exposes the headerless attribute table that refreshAttributes fills after an attribute set
     * instance is chosen.
     */
    public JXTable getJTableAttributes() {
        return m_jTableAttributes;
    }

    /**
     * Read while rules run: updateTicketLine, addTicketLine and processPayment store MODIFY_LINE
     * or MAKE_PAYMENT here just before handing this panel to RuleHelper.executeRules.
     */
    public TriggerAction getTriggerAction() {
        return m_triggerAction;
    }

    /**
     * Same object as getActiveTicket returns; null while no ticket is bound.
     */
    public TicketInfo getTicket() {
        return m_oTicket;
    }

    private TriggerAction m_triggerAction;
    /**
     * Digit entry state for the field getInputField returns: NUMBER_INPUTZERO before any
     * significant digit, NUMBER_INPUTINT after an integer digit, NUMBER_INPUTZERODEC after a point
     * typed first, NUMBER_INPUTDEC after a point that follows digits. stateToZero and
     * focusGainedEventOccurred put it back to NUMBER_INPUTZERO.
     */
    private int m_iNumberStatus;
    private static final int NUMBER_INPUTZERO = 0;
    private static final int NUMBER_INPUTZERODEC = 1;
    private static final int NUMBER_INPUTINT = 2;
    private static final int NUMBER_INPUTDEC = 3;
    /**
     * NUMBERVALID once the typed number has a character that counts toward its value; a leading
     * '0' or a point alone leaves it NUMBERZERO. It decides whether '+', '-', the scale key and
     * catalog buttons edit the selected line or use the typed value, and it gates
     * ScriptObject.getInputValue.
     */
    private int m_iNumberStatusInput;
    /**
     * Tested together with m_iNumberStatusInput; the '+' and '-' branches that see NUMBERVALID
     * here change the sign of the selected line's price instead of its quantity. stateToZero and
     * quantityEventOccurred set it to NUMBERZERO.
     */
    private int m_iNumberStatusPor;
    private static final int NUMBERZERO = 0;
    private static final int NUMBERVALID = 1;
    /**
     * Line view kept index for index in step with m_oTicket: each insert, replace or removal is
     * done on both, and refreshTicket rebuilds it from the ticket.
     */
    protected JTicketLines m_ticketlines;
    /**
     * Sends evaluated printer templates to the ticket device; printTicket and visorTicketLine both
     * go through it.
     */
    private TicketParser m_TTP;
    /**
     * The ticket on screen, or null while the "null" card shows; setActiveTicket and
     * processPayment replace it.
     */
    protected TicketInfo m_oTicket;
    /**
     * Set to PRODUCT_TABLE only while the screen itself mirrors a product into the combo box (a
     * selected line, a scanned code), so that the combo box handler does not add it again.
     */
    private int m_iProductSelectedFrom;
    private static final int PRODUCT_TABLE = 0;
    private static final int PRODUCT_COMBOBOX = 1;
    /**
     * Mirrors the ticket's customer each time it changes through a scanned code, the combo box,
     * the editor or the finder.
     */
    private CustomerTableModel m_customerInfoExtTableModel;
    /**
     * Companion of the ticket, passed to scripts as "place" and to reports as "PLACE"; when
     * present, its text becomes the current ticket id.
     */
    protected Object m_oTicketExt;
    /**
     * Collects every character stateTransition receives other than a newline; a newline hands the
     * whole buffer over as a scanned code and stateToZero starts a new one. Example: keys 4, 0, 1,
     * 2 then newline look up code "4012".
     */
    private StringBuffer m_sBarcode;
    /**
     * Supplied by getJTicketsBag in init; saving, activation, deactivation and deleting a written
     * ticket are delegated to it.
     */
    private JTicketsBag m_ticketsbag;
    /**
     * Queries prepared in init and run in activate, so the tax lists reflect the stored data at
     * each activation.
     */
    private SentenceList taxSent;
    /**
     * Taxes keyed for printer templates and scripts, which receive them as "taxes".
     */
    private ListKeyed m_taxCollection;
    private SentenceList taxCategorySent;
    /**
     * Its selected item gives the tax category of ad-hoc products built by getInputProduct;
     * activate selects the first category when there is one.
     */
    private ComboBoxValModel m_taxCategoriesModel;
    private List<TaxCategoryInfo> m_taxCategoryList;
    /**
     * Resolves a line's tax from its category and the customer, and computes the ticket's taxes
     * before payment; null until activate.
     */
    private TaxesLogic m_taxesLogic;
    /**
     * Configured button panel; it is also the source of script events looked up by key through
     * getEvent and of properties such as printselected.
     */
    protected JPanelButtons m_jbtnconfig;
    protected AppView m_App;
    protected DataLogicSystem m_dlSystem;
    protected DataLogicSales m_dlSales;
    protected DataLogicReceipts m_dlReceipts;
    protected DataLogicCompany m_dlCompany;
    protected DataLogicCustomers m_dlBusinessPartners;
    /**
     * closeTicket picks the receipt dialog for RECEIPT_NORMAL tickets and the refund dialog for
     * any other type; both are created and initialised in activate.
     */
    private JPaymentSelect paymentdialogreceipt;
    private JPaymentSelect paymentdialogrefund;
    /**
     * Toggle icons: nextIcon while the right panel shows, prevIcon while it is hidden.
     */
    private Icon prevIcon;
    private Icon nextIcon;
    /**
     * South component from the subclass, shown as the "Category" card of catcontainer.
     */
    private Component m_jPanCategory;
    protected DataLogicPromotion m_dlPromotion;
    /**
     * Shown as the "Payment" card of catcontainer; closeTicket2 takes payments, transaction id and
     * print mode from it instead of from a dialog.
     */
    protected JQuickPayment m_jQuickPayment;
    /**
     * Rebuilt on each activate; printPartialTotals hands it the ticket so it can show the totals.
     */
    protected JPanelPayment m_jPanelPayment;
    private ProductAttributeTableModel m_productAttributeTableModel;
    /**
     * Loops with no end, ticking every ANIMATION_RESOLUTION milliseconds; activate starts it and
     * deactivate stops it.
     */
    private Animator imageAnimator;
    private static final int ANIMATION_RESOLUTION = 1000;
    /**
     * Index into m_taxCategoryList; reset to 0 in activate and after a ticket is saved.
     */
    private int taxCategoryIndex;
    /**
     * Cached points card of the ticket's customer; getCustomerCard refills it when the customer
     * changes, and closing a ticket or clearing the customer combo box sets it to null.
     */
    private CustomerCard m_customerCard;
    /**
     * Kept so installAutoCompleteSupport can uninstall the previous support before it installs a
     * new one on the same combo box.
     */
    private AutoCompleteSupport m_productAutoCompleteSupport;
    private AutoCompleteSupport m_customerAutoCompleteSupport;
    /**
     * Created in activate for standard mode "0"; each use checks it for null.
     */
    private JFloorRestaurantMap m_floorMap;
    /**
     * Serial-number selector created in activate when supportSerialNumber is true; its list is
     * rebuilt after each change to the held instances.
     */
    private JProductInstanceSelectorMobile m_mobileproductselector;
    /**
     * Id used for shared-ticket updates and floor map state: the ticket ext's text when there is
     * one, else the ticket id.
     */
    public String m_sCurrentTicket = null;
    private JPanel catcontainer;
    private GlossPainter glossPainter1;
    private JButton jEditAttributes;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel14;
    private JPanel jPanel18;
    private JPanel jPanel19;
    private JPanel jPanel2;
    private JPanel jPanel26;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanelFlrLayout;
    private JPanel jPaymentPanel;
    private JScrollPane jScrollPane;
    private JButton m_jBarcode;
    private JPanel m_jButtonsExt;
    /**
     * Quantity buttons 2 to 9 set the selected line's quantity through setLineQuantity; in serial
     * mode the first three are hidden.
     */
    private JButton m_jCount2;
    private JButton m_jCount3;
    private JButton m_jCount4;
    private JButton m_jCount5;
    private JButton m_jCount6;
    private JButton m_jCount7;
    private JButton m_jCount8;
    private JButton m_jCount9;
    private JComboBoxExt m_jCustomerComboBox;
    private JButton m_jDelete;
    private JButton m_jDown;
    private JButton m_jDownNextPage;
    private JButton m_jEditLine;
    private JImageViewer m_jImageViewer;
    private JPanel m_jInnerCenter;
    /**
     * Takes focus away from the visible fields; whenever it loses focus, m_jPrice's background
     * returns to the look-and-feel default.
     */
    private JTextField m_jKeyFactory;
    private JNumberKeys m_jNumberKeys;
    private JPanel m_jPanContainer;
    private JPanel m_jPanContainerCenter;
    private JPanel m_jPanInputMethod;
    private JPanel m_jPanTicket;
    private JPanel m_jPanTicketLines;
    private JPanel m_jPanTicketNorth;
    private JPanel m_jPanelBag;
    private JPanel m_jPanelCentral;
    /**
     * Code and number field; since it is not editable, its text changes only through
     * stateTransition and the handlers here, while its key releases feed stateTransition.
     */
    private JTextField m_jPrice;
    private JTextField m_jPrice2;
    /**
     * Product picker with name autocompletion; a selection adds the product unless
     * m_iProductSelectedFrom says the screen itself made it.
     */
    private JComboBoxExt m_jProductComboBox;
    private JXTable m_jTableAttributes;
    private JButton m_jToggleRightPanel;
    private JButton m_jUp;
    private JButton m_jUpNextPage;
    private JButton m_jbtnScale;
    /**
     * Number pad target when a plain JTextField reported focus through focusGainedEventOccurred;
     * null sends digits to m_jPrice.
     */
    private JTextField focusedTextField = null;

    /**
     * Builds the components and the table and animator models only; the data logic beans stay null
     * until init, so no ticket operation may run before it.
     */
    public JPanelTicket() {
        initComponents();
        // Only focus loss matters: leaving the hidden key field undoes the yellow that m_jPrice
        // gets on focus gain.
        this.m_jKeyFactory.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent arg0) {
            }

            @Override
            public void focusLost(FocusEvent arg0) {
                JPanelTicket.this.m_jPrice.setBackground(UIManager.getColor("TextField.background"));
            }
        });
        prevIcon = new javax.swing.ImageIcon(getClass().getResource("/vn/melvivia/images/start-16.png"));
        nextIcon = new javax.swing.ImageIcon(getClass().getResource("/vn/melvivia/images/finish-16.png"));
        // Headerless, striped list of the selected product's attributes, filled by
        // refreshAttributes.
        this.m_jTableAttributes.setTableHeader(null);
        this.m_jTableAttributes.addHighlighter(HighlighterFactory.createAlternateStriping());
        this.m_productAttributeTableModel = new ProductAttributeTableModel();
        this.m_jTableAttributes.setModel(this.m_productAttributeTableModel);
        this.m_customerInfoExtTableModel = new CustomerTableModel();
        // Unlimited repeat count and duration in a loop; CPUTimingTarget receives the ticks.
        this.imageAnimator = new Animator(Animator.INFINITE, Animator.INFINITE, Animator.RepeatBehavior.LOOP, new CPUTimingTarget());
        this.imageAnimator.setResolution(ANIMATION_RESOLUTION);
        this.m_jQuickPayment = new JQuickPayment();
        // Hot keys are bound once here; activate does not rebind them.
        registerHotKeys();
    }

    /**
     * Hides jPanel5, which holds the customer combo box; left for subclasses to call.
     */
    protected void hideProductInputPanel() {
        this.jPanel5.setVisible(false);
    }

    /**
     * Shows the icon and tooltip for the next action and stores the state, so the next activate
     * restores it; a storage failure is only printed.
     */
    private void updateToggleRightPanelButton(boolean visible) {
        this.m_jToggleRightPanel.setIcon((visible) ? nextIcon : prevIcon);

        if (visible) {
            this.m_jToggleRightPanel.setToolTipText(AppLocal.getIntString("SaleOrderHeader.ttToggleRightPanelClose"));
        } else {
            this.m_jToggleRightPanel.setToolTipText(AppLocal.getIntString("SaleOrderHeader.ttToggleRightPanelOpen"));
        }

        try {
            this.m_dlSystem.setRightPanelVisible(visible);
        } catch (BasicException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * The number pad's visibility is the state the toggle button reads back, so the three panels
     * must always change together.
     */
    private void setRightPanelVisible(boolean visible) {
        this.m_jNumberKeys.setVisible(visible);
        this.jPanel26.setVisible(visible);
        this.jPanel14.setVisible(visible);
        updateToggleRightPanelButton(visible);
    }

    /**
     * WHEN_IN_FOCUSED_WINDOW makes these keys work while focus is on any component of the window,
     * not only on this panel.
     */
    private void registerHotKeys() {
        AbstractAction showCatalogActionPerformed = new AbstractAction() {
            public void actionPerformed(final ActionEvent e) {
                showCatalog();
            }
        };

        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "showCatalogPanel");
        getActionMap().put("showCatalogPanel", showCatalogActionPerformed);

        AbstractAction showQuickPaymentActionPerformed = new AbstractAction() {
            public void actionPerformed(final ActionEvent e) {
                showQuickPaymentPanel();
            }
        };

        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "showQuickPaymentPanel");
        getActionMap().put("showQuickPaymentPanel", showQuickPaymentActionPerformed);

        AbstractAction searchCustomerActionPerformed = new AbstractAction() {
            public void actionPerformed(final ActionEvent e) {
                searchCustomer();
            }
        };

        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "findCustomer");
        getActionMap().put("findCustomer", searchCustomerActionPerformed);

        AbstractAction addCustomerActionPerformed = new AbstractAction() {
            public void actionPerformed(final ActionEvent e) {
                addCustomer();
            }
        };

        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "addCustomer");
        getActionMap().put("addCustomer", addCustomerActionPerformed);

        // F12 goes through the same path as the '=' key, so it opens payment only when the ticket
        // has lines and otherwise beeps.
        AbstractAction makePaymentActionPerformed = new AbstractAction() {
            public void actionPerformed(final ActionEvent e) {
                stateTransition('=');
            }
        };

        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "makePayment");
        getActionMap().put("makePayment", makePaymentActionPerformed);
    }

    /**
     * Must run before activate: it fetches the data logic beans that activate and every handler
     * use, then builds the line view, printer parser and button panel. The ticket stays null, so
     * nothing shows until setActiveTicket.
     */
    public void init(AppView app) throws BeanFactoryException {
        this.m_App = app;
        this.m_dlSystem = (DataLogicSystem) this.m_App.getBean("vn.melvivia.pos.forms.DataLogicSystem");
        this.m_dlSales = (DataLogicSales) this.m_App.getBean("vn.melvivia.pos.forms.DataLogicSales");
        this.m_dlReceipts = (DataLogicReceipts) this.m_App.getBean("vn.melvivia.pos.sales.DataLogicReceipts");
        this.m_dlCompany = (DataLogicCompany) this.m_App.getBean("vn.melvivia.pos.panels.DataLogicCompany");
        this.m_dlPromotion = (DataLogicPromotion) this.m_App.getBean("vn.melvivia.pos.promotion.DataLogicPromotion");
        this.m_dlBusinessPartners = (DataLogicCustomers) this.m_App.getBean("vn.melvivia.pos.customers.DataLogicCustomers");

        // Without a scale device the scale button is hidden; the branch for a present scale does
        // nothing.
        if ((this.m_App.getDeviceScale().existsScale())) {
        } else {
            this.m_jbtnScale.setVisible(false);
        }

        // Inicializo los tickets
        this.m_ticketsbag = getJTicketsBag();

        // The bag's own component goes at the line end of the header bag panel.
        this.m_jPanelBag.add(this.m_ticketsbag.getBagComponent(), "After");

        // The "null" card is added only for these three bag classes; with other bags,
        // refreshTicket asks CardLayout for a card it does not have, and the layout keeps showing
        // what it showed.
        if (this.m_ticketsbag.getClass().getName().equals("vn.melvivia.pos.sales.JTicketsBagTicket")
                || this.m_ticketsbag.getClass().getName().equals("vn.melvivia.pos.sales.JTicketsBagRestaurantMap")
                || this.m_ticketsbag.getClass().getName().equals("vn.melvivia.pos.sales.JTicketsBagePOSTouchMap")) {
            this.add(this.m_ticketsbag.getNullComponent(), "null");
        }

        // The line view renders lines with the "Ticket.Line" resource.
        this.m_ticketlines = new JTicketLines(this.m_dlSystem.getResourceAsXML("Ticket.Line"), this.m_dlSales, true);
        this.m_ticketlines.setPanelTicket(this);
        this.m_ticketlines.setBackground(new Color(182, 214, 255));
        this.m_jPanelCentral.add(this.m_ticketlines, "Center");
        // Selecting a line loads its product image and mirrors the product into the combo box and
        // code field.
        this.m_ticketlines.addListSelectionListener(new TicketLineSelectionListener());

        // Label de impresora
        this.m_TTP = new TicketParser(this.m_App.getDeviceTicket(), this.m_dlSystem);
        
        // Botones configurables...
        if (m_App.getProperties().getProperty("machine.printer.3").equals("Delivery Monitor")) {
            m_jbtnconfig = new JPanelButtons("Ticket.Buttons", this);
        } else {
            m_jbtnconfig = new JPanelButtons("", this);
        }

        // The button panel sits beside the scale button in the header.
        this.m_jButtonsExt.add(this.m_jbtnconfig);

        m_jQuickPayment.setVisible(true);

        // catcontainer is a CardLayout of "Category" and "Payment"; F2 and F3 flip between them.
        this.m_jPanCategory = getSouthComponent();
        this.catcontainer.add(this.m_jPanCategory, "Category");
        this.catcontainer.add(this.m_jQuickPayment, "Payment");
        ((CardLayout) this.catcontainer.getLayout()).show(this.catcontainer, "Category");

        // Only the queries are kept; their lists are read in activate.
        this.taxSent = this.m_dlSales.getTaxList();
        this.taxCategorySent = this.m_dlSales.getTaxCategoriesList();
        this.taxCategoryIndex = 0;
        this.m_taxCategoriesModel = new ComboBoxValModel();

        // Resets the typed number and barcode buffer so the first key after init starts fresh.
        stateToZero();

        this.m_oTicket = null;
        this.m_oTicketExt = null;

        // From here on, combo box selections count as the cashier's choices and add products.
        m_iProductSelectedFrom = PRODUCT_COMBOBOX;
    }

    /**
     * Re-adds the bag's components as init does, but adds the "null" card whatever the bag's class
     * is.
     */
    public void resetTicketBag() {
        this.m_jPanelBag.add(this.m_ticketsbag.getBagComponent(), "After");
        this.add(this.m_ticketsbag.getNullComponent(), "null");
    }

    /**
     * Delegates to the bag, which decides what saving means for it.
     */
    public void saveCurrentTicket() {
        this.m_ticketsbag.saveCurrentTicket();
    }

    public void setCurrentTicketId(String sId) {
        this.m_sCurrentTicket = sId;
    }

    /**
     * No effect unless a floor map was created in activate.
     */
    public void reloadFloorMap() {
        if (this.m_floorMap != null) {
            this.m_floorMap.loadPlaces();
        }
    }

    /**
     * Works on a copy: the dialog moves lines between ticket1, a copy of the current ticket, and
     * ticket2, a new ticket with the same customer. Only when the dialog is confirmed and ticket2
     * is paid does ticket1 replace the current ticket; otherwise the original stays untouched.
     * Tickets with no lines do nothing.
     */
    public void splitTicket() {
        if (this.m_oTicket.getLinesCount() > 0) {
            ReceiptSplit splitdialog = ReceiptSplit.getDialog(this, this.m_dlSystem.getResourceAsXML("Ticket.Line"), this.m_dlSales, this.m_dlBusinessPartners, this.m_taxesLogic);
            TicketInfo ticket1 = this.m_oTicket.copyTicket();
            TicketInfo ticket2 = new TicketInfo();
            ticket2.setBusinessPartnerInfoExt(this.m_oTicket.getCustomer());

            if (splitdialog.showDialog(ticket1, ticket2, this.m_oTicketExt)
                    && closeTicket(ticket2, this.m_oTicketExt)) {
                setActiveTicket(ticket1, this.m_oTicketExt);
            }
        }
    }

    /**
     * Loads every product and customer and installs name-based autocompletion on both combo boxes;
     * activate calls it each time, so earlier support is removed first.
     */
    private void installAutoCompleteSupport() {
        try {
            List<ProductInfoExt> allProducts = this.m_dlSales.getAllProducts();
            ProductInfoExt[] products = new ProductInfoExt[allProducts.size()];

            for (int i = 0; i < allProducts.size(); i++) {
                products[i] = allProducts.get(i);
            }

            // Matching uses only the "name" property of each product.
            TextFilterator<ProductInfoExt> textFilterator = GlazedLists.textFilterator(ProductInfoExt.class, new String[]{"name"});

            if (m_productAutoCompleteSupport != null && m_productAutoCompleteSupport.isInstalled()) {
                m_productAutoCompleteSupport.uninstall();
            }

            // ProductInfoExtFormat turns typed text back into a product by looking its name up in
            // the store.
            this.m_productAutoCompleteSupport = AutoCompleteSupport.install(m_jProductComboBox, GlazedLists.eventListOf(products),
                    textFilterator, new ProductInfoExtFormat());

            List list = this.m_dlBusinessPartners.getCustomerExtList().list();
            BPartnerInfoExt[] customers = new BPartnerInfoExt[list.size() + 1];
            // Index 0 stays null, so the first customer entry means "no customer" and selecting it
            // clears the ticket's customer.
            customers[0] = null;

            for (int i = 0; i < list.size(); i++) {
                customers[i + 1] = (BPartnerInfoExt) list.get(i);
            }

            TextFilterator customerTextFilterator = GlazedLists.textFilterator(BPartnerInfoExt.class, new String[]{"name"});

            if (m_customerAutoCompleteSupport != null && m_customerAutoCompleteSupport.isInstalled()) {
                m_customerAutoCompleteSupport.uninstall();
            }

            this.m_customerAutoCompleteSupport = AutoCompleteSupport.install(m_jCustomerComboBox, GlazedLists.eventListOf(customers),
                    customerTextFilterator, new BusinessPartnerInfoExtFormat());
        } catch (BasicException ex) {
            // A load failure shows a notice and leaves whatever support was installed before the
            // failing step.
            new MessageInf(MessageInf.SGN_NOTICE, AppLocal.getIntString("message.cannotinstallautocomplete"), ex).show(this);
        }
    }

    /**
     * The bean this view registers is the panel itself.
     */
    public Object getBean() {
        return this;
    }

    public JComponent getComponent() {
        return this;
    }

    /**
     * Prepares the screen for a session: payment panel, floor map or serial selector by mode,
     * autocompletion, payment dialogs, quick payment, tax lists, permissions, panel visibility,
     * rules and animator. The data logic beans from init must already be set.
     */
    public void activate() throws BasicException {
        // A fresh payment panel each time, replacing the previous one in the "Payment" card.
        this.m_jPanelPayment = new JPanelPayment(m_dlSales, this);
        this.jPaymentPanel.removeAll();
        this.jPaymentPanel.add(m_jPanelPayment, "Payment");
        ((CardLayout) this.jPaymentPanel.getLayout()).show(this.jPaymentPanel, "Payment");

        // The floor panel is emptied first so repeated activations do not stack components.
        this.jPanelFlrLayout.removeAll();
        // ticket.standard.mode: "0" shows the floor map, "2" or "8" hide the panel, "1" is serial
        // mode (see supportSerialNumber); other values leave the panel empty.
        if (!supportSerialNumber()) {
            if (m_App.getProperties().getProperty("ticket.standard.mode").equals("0")) {
                m_floorMap = new JFloorRestaurantMap(m_App, this);
                this.jPanelFlrLayout.add(m_floorMap, "FlrLayout");
                ((CardLayout) this.jPanelFlrLayout.getLayout()).show(this.jPanelFlrLayout, "FlrLayout");
            } else if (m_App.getProperties().getProperty("ticket.standard.mode").equals("2")
                    || m_App.getProperties().getProperty("ticket.standard.mode").equals("8")) {
                jPanelFlrLayout.setVisible(false);
            }
        } else {
            this.m_mobileproductselector = new JProductInstanceSelectorMobile(this);
            this.jPanelFlrLayout.add(m_mobileproductselector, "ProductSelectorLayout");
            ((CardLayout) this.jPanelFlrLayout.getLayout()).show(this.jPanelFlrLayout, "ProductSelectorLayout");
            // Serial mode hides quantity buttons 2 to 4 and strips icon and border from 5 to 9.
            m_jCount2.setVisible(false);
            m_jCount3.setVisible(false);
            m_jCount4.setVisible(false);
            m_jCount5.setIcon(null);
            m_jCount5.setBorderPainted(false);
            m_jCount6.setIcon(null);
            m_jCount6.setBorderPainted(false);
            m_jCount7.setIcon(null);
            m_jCount7.setBorderPainted(false);
            m_jCount8.setIcon(null);
            m_jCount8.setBorderPainted(false);
            m_jCount9.setIcon(null);
            m_jCount9.setBorderPainted(false);
        }
        // A new session starts from the first tax category.
        this.taxCategoryIndex = 0;

        // Automcompletado de productos y clientes
        installAutoCompleteSupport();

        // Both dialogs are rebuilt on each activation with the current application.
        this.paymentdialogreceipt = JPaymentSelectReceipt.getDialog(this);
        this.paymentdialogreceipt.init(m_App);
        this.paymentdialogrefund = JPaymentSelectRefund.getDialog(this);
        this.paymentdialogrefund.init(m_App);

        this.m_jQuickPayment.init(m_App, this);
        // Print preselection follows the printselected button property, which defaults to "true".
        this.m_jQuickPayment.setPrintSelected("true".equals(this.m_jbtnconfig.getProperty("printselected", "true")));
        this.m_jQuickPayment.setTransactionID("no ID");

        // One list feeds both the keyed collection for templates and TaxesLogic, so they describe
        // the same taxes.
        List taxlist = this.taxSent.list();
        this.m_taxCollection = new ListKeyed<TaxInfo>(taxlist);
        this.m_taxCategoryList = this.taxCategorySent.list();
        this.m_taxesLogic = new TaxesLogic(taxlist);
        // Ad-hoc products take the first tax category.
        this.m_taxCategoriesModel = new ComboBoxValModel(this.m_taxCategoryList);
        // With no categories, nothing is selected, and getInputProduct then has no category to
        // read.
        if (!this.m_taxCategoryList.isEmpty()) {
            this.m_taxCategoriesModel.setSelectedItem(this.m_taxCategoryList.get(0));
        }

        if (this.m_App.getAppUserView().getUser().hasPermission("sales.ChangeTaxOptions")) {
        }

        // Without sales.EditLines the delete button and the minus key are disabled; without
        // sales.Total the equals key is.
        this.m_jDelete.setEnabled(this.m_App.getAppUserView().getUser().hasPermission("sales.EditLines"));
        this.m_jNumberKeys.setMinusEnabled(this.m_App.getAppUserView().getUser().hasPermission("sales.EditLines"));
        this.m_jNumberKeys.setEqualsEnabled(this.m_App.getAppUserView().getUser().hasPermission("sales.Total"));

        this.m_jbtnconfig.setPermissions(this.m_App.getAppUserView().getUser());
        this.m_ticketsbag.activate();
        this.m_jEditLine.setVisible(false);

        // Restores the right and bottom panels to the visibility stored by the last toggle.
        setRightPanelVisible(this.m_dlSystem.getRightPanelVisible());

        boolean bottomPanelVisible = m_dlSystem.getBottomPanelVisible();
        this.m_jPanInputMethod.setVisible(bottomPanelVisible);

        // The rules engine gets the ids of the active promotion campaigns; a failure is shown but
        // activation goes on.
        try {
            RuleHelper.newKnowledgeBase(this.m_dlPromotion.getActivePromotionCampaignIDs());
        } catch (BasicException ex) {
            new MessageInf(ex).show(this);
        }
        imageAnimator.start();
    }

    /**
     * Returns the ticket line behind the view's selection, or null when nothing is selected.
     */
    public TicketLineInfo getCurrentTicketLine() {
        TicketLineInfo ticketLine = null;
        int selectedIndex = this.m_ticketlines.getSelectedIndex();

        if (selectedIndex >= 0) {
            ticketLine = this.m_oTicket.getLine(selectedIndex);
        }

        return ticketLine;
    }

    /**
     * Shows the chosen reward and applies it by type, then deducts its cost from the customer's
     * card. With no cached card it first opens the new-customer editor.
     */
    public void showRewardChooser(String id) throws BasicException {
        if (this.m_customerCard == null) {
            addCustomer();
        }

        // Reward and its product list are read by id; a storage failure ends the method before
        // anything changes.
        Reward reward = this.m_dlPromotion.getReward(id);
        List<RewardProduct> listRewardProducts = this.m_dlPromotion.getRewardProducts(id);
        int selectedIndex = -1;
        TicketLineInfo ticketLine = null;

        selectedIndex = this.m_ticketlines.getSelectedIndex();

        if (selectedIndex >= 0) {
            ticketLine = this.m_oTicket.getLine(selectedIndex);
        }

        // The chooser is shown before the reward is applied, so gift products can be picked in it.
        JRewardChooser.showMessage(this, reward, listRewardProducts);

        // reward types: 0 line discount (mode 0), 1 line discount (mode 1), 2 ticket discount, 3 free products
        if (reward.getType() == Reward.LINE_PERCENTAGE_DISCOUNT && selectedIndex >= 0) {
            // Line rewards change the selected line object itself, then repaint it; without a
            // selected line they change nothing.
            ticketLine.setDiscountMode(DiscountChangeEvent.PERCENTAGE_DISCOUNT);
            ticketLine.setDiscount(reward.getValue());
            paintTicketLine(selectedIndex, ticketLine);
        } else if (reward.getType() == Reward.LINE_MONEY_DISCOUNT && selectedIndex >= 0) {
            ticketLine.setDiscountMode(DiscountChangeEvent.MONEY_DISCOUNT);
            ticketLine.setDiscount(reward.getValue());
            paintTicketLine(selectedIndex, ticketLine);
        } else if (reward.getType() == Reward.TICKET_PERCENTAGE_DISCOUNT) {
            this.m_oTicket.setDiscountType(0);
            this.m_oTicket.setDiscount(reward.getValue());

            List<TicketLineInfo> ticketLines = this.m_oTicket.getLines();

            for (int i = 0; i < ticketLines.size(); i++) {
                TicketLineInfo line = ticketLines.get(i);
                line.setTicket(this.m_oTicket.getId(), i);
                line.setTicketDiscount(reward.getValue());

                this.m_oTicket.setLine(i, line);
            }

            // The ticket changed without paintTicketLine, so the whole view is rebuilt.
            refreshTicket();
        } else if (reward.getType() == Reward.GIFTS) {

            List<ProductInfoExt> selectedProducts = JRewardChooser.getSelectedProducts();

            for (ProductInfoExt productInfoExt : selectedProducts) {
                addPromotionLine(productInfoExt, 1, 0);
            }
        }

        // The reward cost is deducted when the ticket has a customer and the reward applied: a
        // line reward needs a selected line. Example: 500 points and a cost of 200 leaves 300.
        BPartnerInfoExt customer = this.m_oTicket.getCustomer();

        // getCustomerCard returns the cached card when it matches the customer, else loads or
        // inserts one.
        if (customer != null && (selectedIndex >= 0 || reward.getType() > 1)) {
            this.m_customerCard = getCustomerCard(customer.getId());
            this.m_customerCard.setCurrentPoints(this.m_customerCard.getCurrentPoints() - reward.getCost());
            // The reduced points are written back at once; a storage failure goes to the caller as
            // BasicException.
            this.m_dlPromotion.updateCustomerCard(this.m_customerCard);
        }
    }

    /**
     * Stops the animator, then lets the bag decide whether the screen may be left.
     */
    public boolean deactivate() {
        imageAnimator.stop();
        return this.m_ticketsbag.deactivate();
    }

    /**
     * Called once in init; the returned bag then holds this screen's tickets.
     */
    protected abstract JTicketsBag getJTicketsBag();

    /**
     * Called once in init; the component becomes the "Category" card.
     */
    protected abstract Component getSouthComponent();

    /**
     * Called at the end of each refreshTicket, whether or not a ticket is bound.
     */
    protected abstract void resetSouthComponent();

    public String getCurrTicketId() {
        return this.m_sCurrentTicket;
    }

    /**
     * Same value as getCurrTicketId.
     */
    public String getCurrentTicketId() {
        return this.m_sCurrentTicket;
    }

    /**
     * Binds a ticket (or null) and its companion, stamps it with the current user, cash and date,
     * selects its customer and resolves its manual tax, then runs "ticket.show" and redraws.
     */
    public void setActiveTicket(TicketInfo ticket, Object ticketext) {
        this.m_oTicket = ticket;
        this.m_oTicketExt = ticketext;
        // Cleared first, so a null ticket and null ext leave no stale id.
        this.m_sCurrentTicket = null;

        if (this.m_oTicketExt != null) {
            this.m_sCurrentTicket = m_oTicketExt.toString();
        } else if (this.m_oTicket != null) {
            this.m_sCurrentTicket = this.m_oTicket.getId();
        }

        // The ticket takes the current user, cash and time, so reopening a saved ticket stamps it
        // again.
        if (this.m_oTicket != null) {
            this.m_oTicket.setUser(this.m_App.getAppUserView().getUser().getUserInfo());
            this.m_oTicket.setActiveCash(this.m_App.getActiveCashIndex());
            this.m_oTicket.setDate(new Date());

            this.m_jCustomerComboBox.setSelectedItem(this.m_oTicket.getCustomer());

            String taxCategoryId = null;
            String sTaxId = this.m_oTicket.getManualTaxId();
            TaxInfo taxInfo = null;

            // With tax categories loaded: a ticket with a manual tax looks that tax up and keeps
            // its category; a ticket without one takes the first category.
            if (this.m_taxCategoryList != null && this.m_taxCategoryList.size() > 0) {
                if (sTaxId != null) {
                    try {
                        TaxInfo tax = this.m_dlSales.findTax(sTaxId);
                        taxCategoryId = tax.getTaxCategoryID();
                        this.taxCategoryIndex = this.m_taxCategoryList.indexOf(taxCategoryId);
                    } catch (BasicException ex) {
                        new MessageInf(ex).show(this);
                    }
                } else {
                    this.taxCategoryIndex = 0;
                    taxCategoryId = this.m_taxCategoryList.get(this.taxCategoryIndex).getID();
                }
            }

            // The tax for that category and the ticket's customer becomes the ticket's manual tax;
            // a lookup that yields null leaves the manual tax as it was.
            if (this.m_taxesLogic != null && taxCategoryId != null) {
                taxInfo = this.m_taxesLogic.getTaxInfo(taxCategoryId, this.m_oTicket.getCustomer());
                if (taxInfo != null) {
                    this.m_oTicket.setManualTaxId(taxInfo.getId());
                    this.m_oTicket.setManualTaxInfo(taxInfo);
                }
            }
        }

        // The "ticket.show" result is ignored, so a script cannot stop a ticket from showing.
        executeEvent(m_oTicket, m_oTicketExt, "ticket.show");
        // The quick payment panel drops amounts meant for the previous ticket before refreshTicket
        // fills it again.
        this.m_jQuickPayment.reset();
        refreshTicket();
        // Select ticket control for floors
        if (this.m_floorMap != null) {
            this.m_floorMap.printState(this.m_sCurrentTicket);
        }
    }

    public TicketInfo getActiveTicket() {
        return m_oTicket;
    }

    /**
     * Redraws everything from m_oTicket: with no ticket it clears the view and shows the "null"
     * card; otherwise it reloads the manual tax, re-derives each line's tax, rebuilds the line
     * view and totals, and shows the "ticket" card.
     */
    private void refreshTicket() {

        CardLayout cl = (CardLayout) getLayout();

        if (this.m_oTicket == null) {
            this.m_ticketlines.clearTicketLines();

            // Muestro el panel de nulos.
            stateToZero();
            // CardLayout on this panel: "null" is the bag's empty view, "ticket" is the main
            // container built in initComponents.
            cl.show(this, "null");
            resetSouthComponent();
        } else {
            try {
                // The manual tax is looked up again by id, so a changed tax definition shows on
                // the next redraw.
                this.m_oTicket.setManualTaxInfo(this.m_dlSales.findTax(this.m_oTicket.getManualTaxId()));
            } catch (BasicException ex) {
                new MessageInf(ex).show(this);
            }

            // Refund tickets hide the line edit button; it stays hidden, since activate hides it
            // too.
            if (this.m_oTicket.getTicketType() == TicketInfo.RECEIPT_REFUND) {
                this.m_jEditLine.setVisible(false);
            }

            for (TicketLineInfo line : this.m_oTicket.getLines()) {
                // Each line's tax is derived again from its category and the current customer, so
                // changing the customer moves lines to that customer's taxes.
                line.setTaxInfo(this.m_taxesLogic.getTaxInfo(line.getTaxCategoryId(), this.m_oTicket.getCustomer()));
            }

            // Rebuilding from scratch keeps the view index for index with the ticket.
            this.m_ticketlines.clearTicketLines();

            for (int i = 0; i < this.m_oTicket.getLinesCount(); i++) {
                this.m_ticketlines.addTicketLine(this.m_oTicket.getLine(i));
            }

            // Quick payment and totals are refreshed before the card switch, and the typed-number
            // state is reset.
            refreshQuickPayment();
            printPartialTotals();
            stateToZero();
            cl.show(this, "ticket");
            resetSouthComponent();
            // Refresco los valores de la caja
            this.m_jKeyFactory.setText(null);

            // Deferred until the events queued by the card switch have run, so the focus request
            // reaches a visible field.
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    JPanelTicket.this.m_jPrice.requestFocus();
                }
            });
        }
    }

    /**
     * Ends by passing the ticket to m_jPanelPayment.refreshDataFilling, which shows its totals;
     * needs a ticket and the payment panel created in activate.
     */
    private void printPartialTotals() {
        StringBuilder label = new StringBuilder();

        label.append("<html>");
        label.append("<table height='22' width='210' border='0'>");
        label.append("<tr><td align='left'>");
        label.append(AppLocal.getIntString("label.subtotalcash"));
        label.append(":");
        label.append("</td>");
        label.append("<td align='right'>");
        label.append(this.m_oTicket.printTicketSubTotal().replace("đ", "").trim());
        label.append("</td></tr>");
        label.append("<tr><td align='left'>");
        label.append(AppLocal.getIntString("label.discountTotal"));
        label.append(":");
        label.append("</td>");
        label.append("<td align='right'>");
        label.append(this.m_oTicket.printTicketDiscountTotal());
        label.append("</td></tr>");
        label.append("</table>");
        label.append("</html>");

        label = new StringBuilder();
        label.append("<html>");
        label.append("<table width='210' border='0'>");
        label.append("<tr><td align='left'>");
        label.append(AppLocal.getIntString("label.taxes"));
        label.append(":");
        label.append("</td>");
        label.append("<td align='right'>");
        label.append(this.m_oTicket.printTicketTaxTotal());
        label.append("</td></tr>");
        label.append("</table>");
        label.append("</html>");

        label = new StringBuilder();
        label.append("<html>");
        label.append("<table width='210' border='0'>");
        label.append("<tr><td height='20' align='left'>");
        label.append(AppLocal.getIntString("label.totalcash"));
        label.append(":");
        label.append("</td></tr>");
        label.append("<tr><td colspan='2' bgcolor='#FFFF00' align='right'><strong>");
        label.append(this.m_oTicket.printTicketTotal());
        label.append("</strong></td></tr>");
        label.append("</table>");
        label.append("</html>");

        this.m_jPanelPayment.refreshDataFilling(m_oTicket);
    }

    /**
     * Entry for outside payment: binds the given ticket, writes it to the shared ticket under the
     * current id, queues the MAKE_PAYMENT rules and then opens payment as the '=' key does.
     */
    public void processPayment(TicketInfo ticket) {
        m_oTicket = ticket;

        try {
            // A failed shared-ticket write is only printed; payment still proceeds.
            this.m_dlReceipts.updateSharedTicket(this.m_sCurrentTicket, this.m_oTicket);
        } catch (BasicException ex) {
            ex.printStackTrace();
        }

        // The rules are queued on the event thread before the close starts, and read MAKE_PAYMENT
        // through getTriggerAction.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                JPanelTicket.this.m_triggerAction = TriggerAction.MAKE_PAYMENT;
                RuleHelper.executeRules(JPanelTicket.this);
            }
        });
        stateTransition('=');
    }

    /**
     * True when the text parses as a Java int, so "12" passes and "12.5" or "" do not.
     */
    private boolean isIntNumber(String sValue) {
        try {
            Integer.parseInt(sValue);
        } catch (NumberFormatException eNF) {
            return false;
        }

        return true;
    }

    /**
     * Replaces line i with oLine after the stock check and the "ticket.setline" script allow it;
     * then selects the line, shows it on the customer display, updates totals, runs
     * "ticket.change" and refreshes quick payment.
     */
    private void paintTicketLine(int i, TicketLineInfo oLine) {
        if (checkStockSet(i, oLine)) {
            // A non-null result, including the MessageInf returned when the script fails, vetoes
            // the change and leaves the ticket as it was.
            if (executeEventAndRefresh("ticket.setline",
                    new ScriptArg("index", i), new ScriptArg("line", oLine)) == null) {
                // event ok
                this.m_oTicket.setLine(i, oLine);
                this.m_ticketlines.setTicketLine(i, oLine);
                this.m_ticketlines.setSelectedIndex(i);

                // The customer display shows the changed line, not the ticket total.
                visorTicketLine(oLine);
                // event receipt
                printPartialTotals();
                // A change ends any typed number, so the next key starts a new one.
                stateToZero();

                executeEventAndRefresh("ticket.change");

                refreshQuickPayment();
            }
        }
    }

    /**
     * Adds one unit of a serial-tracked product at the instance's own buy and sell prices, with
     * its IMEI as the line's only serial number. No effect without a ticket.
     */
    private void addTicketLine4Serial(ProductInfoExt product, ProductInstanceInfo instanceInfo) {
        if (this.m_oTicket != null) {
            TaxInfo tax = this.m_taxesLogic.getTaxInfo(product.getTaxCategoryID(), this.m_oTicket.getCustomer());
            ArrayList<String> serials = new ArrayList<String>();
            serials.add(instanceInfo.getIMEI());
            // The product's properties are cloned so editing the line's properties cannot change
            // the product's.
            TicketLineInfo line = new TicketLineInfo(product, serials, 1.0D, instanceInfo.getPriceBuy(), instanceInfo.getPriceSell(), tax, (Properties) product.getProperties().clone(), 0.0D, 0, this.m_oTicket.getDiscount(), true);
            addTicketLine(line);
        }
    }

    /**
     * Same merge rule as the quantity-and-price addTicketLine without the quick payment refresh;
     * reward gifts come in here at price 0.
     */
    private void addPromotionLine(ProductInfoExt product, double qty, double dPrice) {
        if (this.m_oTicket != null) {
            TaxInfo tax = this.m_taxesLogic.getTaxInfo(product.getTaxCategoryID(), this.m_oTicket.getCustomer());
            int i = this.m_oTicket.findTicketLine(product);

            if (i == -1) {
                TicketLineInfo line = new TicketLineInfo(product, qty, dPrice, tax, (Properties) product.getProperties().clone(), 0.0D, 0, this.m_oTicket.getDiscount(), true);
                addTicketLine(line);
            } else {
                TicketLineInfo line = this.m_oTicket.getLine(i);

                if (line.isProductCom()) {
                    // un incremento por paquetes, incremento cero
                } else {
                    updateTicketLine(i, line, line.getMultiply() + qty);
                }
            }
        }
    }

    /**
     * Adds qty of a product: a new line at dPrice when the ticket has none for it, else the
     * existing line's quantity grows by qty at its own price. Lines that are product components
     * are left unchanged. Example: an existing line of 2 plus qty 1 becomes 3.
     */
    private void addTicketLine(ProductInfoExt product, double qty, double dPrice) {
        if (this.m_oTicket != null) {
            // The tax comes from the product's category and the ticket's customer.
            TaxInfo tax = this.m_taxesLogic.getTaxInfo(product.getTaxCategoryID(), this.m_oTicket.getCustomer());
            int i = this.m_oTicket.findTicketLine(product);

            if (i == -1) {
                TicketLineInfo line = new TicketLineInfo(product, qty, dPrice, tax, (Properties) product.getProperties().clone(), 0.0D, 0, this.m_oTicket.getDiscount(), true);
                addTicketLine(line);
            } else {
                TicketLineInfo line = this.m_oTicket.getLine(i);

                // A component line is not merged; adding its product again changes nothing.
                if (line.isProductCom()) {
                    // un incremento por paquetes, incremento cero
                } else {
                    updateTicketLine(i, line, line.getMultiply() + qty);
                }
            }
            refreshQuickPayment();
        }
    }

    /**
     * Replaces the line at lineIndex with a copy holding the new quantity and marks the ticket as
     * needing a save. The original ticketLine object is not modified.
     */
    protected void updateTicketLine(final int lineIndex, TicketLineInfo ticketLine, double quantity) {

        final TicketLineInfo newLine = ticketLine.copyTicketLine();
        newLine.setMultiply(quantity);

        // When called on the event thread, the MODIFY_LINE rules run after this call returns, so
        // they see the repainted line.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                JPanelTicket.this.m_triggerAction = TriggerAction.MODIFY_LINE;
                RuleHelper.executeRules(JPanelTicket.this);
            }
        });

        this.paintTicketLine(lineIndex, newLine);

        // Both the bag and the floor map enable their save buttons, since the ticket now differs
        // from what they stored.
        this.m_ticketsbag.setSaveBtnEnabled(true);
        if (this.m_floorMap != null) {
            this.m_floorMap.setSaveBtnEnabled(true);
        }
    }

    /**
     * Stock check before replacing line iLine. When stock minus the new quantity minus what the
     * ticket already holds of this product is at or below zero, the product has an attribute set
     * and the user agrees, the attribute editor opens. Returns false only if the chosen attribute
     * instance still leaves stock below zero; any other outcome, including a storage error,
     * returns true.
     */
    private boolean checkStockSet(int iLine, TicketLineInfo oLine) {
        String inventoryLocation = this.m_App.getInventoryLocation();
        String productId = oLine.getProductID();
        String attSetInstId = oLine.getProductAttSetInstId();
        String attSetId = oLine.getProductAttSetId();
        double dLineOnBasket = 0.0;

        // the line being replaced is not counted twice
        if (iLine != -1) {
            // Example: stock 10, the replaced line holds 3, another line of the product holds 2,
            // new quantity 5: basket = -3 + 3 + 2 = 2 and 10 - 5 - 2 = 3, above zero, so nothing
            // is asked.
            dLineOnBasket -= this.m_oTicket.getLine(iLine).getMultiply();
        }

        for (int i = 0; i < this.m_oTicket.getLinesCount(); i++) {
            TicketLineInfo ticketLine = this.m_oTicket.getLine(i);

            if (productId != null && productId.equals(ticketLine.getProductID())) {
                dLineOnBasket += ticketLine.getMultiply();
            }
        }
        try {
            // The product is looked up again only after the user agrees, so a line whose product
            // is gone gets no editor.
            if ((this.m_dlSales.findProductStock(inventoryLocation, productId, attSetInstId) - oLine.getMultiply() - dLineOnBasket <= 0.0)
                    && (attSetId != null) && (JOptionPane.showConfirmDialog(this, AppLocal.getIntString("message.changeattributes"), "", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) && (this.m_dlSales.getProductInfo(productId) != null)) {
                JProductAtttributeEditorSales attedit = JProductAtttributeEditorSales.getAttributesEditor(this, this.m_App.getSession());
                attedit.editAttributes(oLine.getProductAttSetId(), oLine.getProductAttSetInstId());
                attedit.setVisible(true);
                if (attedit.isOK()) {
                    // The line takes the chosen instance before the recheck, so it keeps it even
                    // when the recheck returns false.
                    oLine.setProductAttSetInstId(attedit.getAttributeSetInst());
                    attSetInstId = attedit.getAttributeSetInst();
                    oLine.setProductAttSetInstDesc(attedit.getAttributeSetInstDescription());
                    // The recheck uses strict below zero: exactly using up the chosen instance's
                    // stock is accepted.
                    if (this.m_dlSales.findProductStock(inventoryLocation, productId, attSetInstId) - oLine.getMultiply() - dLineOnBasket < 0.0) {
                        JOptionPane.showMessageDialog(null, AppLocal.getIntString("message.notenoughunits"), "Stock", JOptionPane.WARNING_MESSAGE);
                        return false;
                    }
                    refreshAttributes(attedit.getProductAttributeList());
                }
            }
            return true;
        } catch (BasicException ex) {
            new MessageInf(ex).show(this);
        }

        return true;
    }

    /**
     * Same check as checkStockSet for a line not yet on the ticket, so every line of the product
     * counts toward the basket. Example: stock 5, none in the ticket, a line of 5: 5 - 5 - 0 = 0
     * opens the question; an instance with 5 in stock rechecks to 0, not below zero, and the line
     * is accepted.
     */
    private boolean checkStockAdd(TicketLineInfo oLine) {
        String inventoryLocation = this.m_App.getInventoryLocation();
        String stringProductID = oLine.getProductID();
        String attSetInstId = oLine.getProductAttSetInstId();
        String attSetId = oLine.getProductAttSetId();
        double dLineOnBasket = 0.0;

        for (int i = 0; i < this.m_oTicket.getLinesCount(); i++) {
            TicketLineInfo ticketLine = this.m_oTicket.getLine(i);

            if (stringProductID != null && stringProductID.equals(ticketLine.getProductID())) {
                dLineOnBasket += ticketLine.getMultiply();
            }
        }

        try {
            if ((this.m_dlSales.findProductStock(inventoryLocation, stringProductID, attSetInstId) - oLine.getMultiply() - dLineOnBasket <= 0.0)
                    && (attSetId != null) && (JOptionPane.showConfirmDialog(this, AppLocal.getIntString("message.changeattributes"), "", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) && (this.m_dlSales.getProductInfo(stringProductID) != null)) {
                JProductAtttributeEditorSales attedit = JProductAtttributeEditorSales.getAttributesEditor(this, this.m_App.getSession());
                attedit.editAttributes(oLine.getProductAttSetId(), oLine.getProductAttSetInstId());
                attedit.setVisible(true);
                if (attedit.isOK()) {
                    oLine.setProductAttSetInstId(attedit.getAttributeSetInst());
                    attSetInstId = attedit.getAttributeSetInst();
                    oLine.setProductAttSetInstDesc(attedit.getAttributeSetInstDescription());
                    if (this.m_dlSales.findProductStock(inventoryLocation, stringProductID, attSetInstId) - oLine.getMultiply() - dLineOnBasket < 0.0) {
                        JOptionPane.showMessageDialog(null, AppLocal.getIntString("message.notenoughunits"), "Stock", JOptionPane.WARNING_MESSAGE);
                        return false;
                    }
                    refreshAttributes(attedit.getProductAttributeList());
                }
            }
            return true;
        } catch (BasicException ex) {
            new MessageInf(ex).show(this);
        }

        return true;
    }

    /**
     * Adds oLine after the stock check and the "ticket.addline" script allow it. A product
     * component line goes in after the selected line and the component lines that follow it; any
     * other line goes at the end. Then the display, totals, typed number, "ticket.change" and
     * MODIFY_LINE rules follow.
     */
    protected void addTicketLine(TicketLineInfo oLine) {
        if (checkStockAdd(oLine)) {
            if (executeEventAndRefresh("ticket.addline",
                    new ScriptArg("line", oLine)) == null) { // event ok

                // De otra forma hemos de insertar al final
                if (oLine.isProductCom()) {
                    // Example: lines [A, A1 component, B] with A selected: i becomes 1, the loop
                    // passes A1 to 2, and the new component goes in before B.
                    int i = this.m_ticketlines.getSelectedIndex();

                    if (i >= 0 && !this.m_oTicket.getLine(i).isProductCom()) {
                        i++;
                    }

                    while (i >= 0 && i < this.m_oTicket.getLinesCount() && this.m_oTicket.getLine(i).isProductCom()) {
                        i++;
                    }

                    // With no selected line, a component line has nowhere to go: it beeps and the
                    // line is not added, though the rest of the method still runs.
                    if (i < 0) {
                        Toolkit.getDefaultToolkit().beep();
                    } else {
                        this.m_oTicket.insertLine(i, oLine);
                        this.m_ticketlines.insertTicketLine(i, oLine);
                    }
                } else {
                    this.m_oTicket.addLine(oLine);
                    this.m_ticketlines.addTicketLine(oLine);
                }

                visorTicketLine(oLine);
                // event receipt
                printPartialTotals();
                stateToZero();

                executeEventAndRefresh("ticket.change");

                // Rules are queued to run after this event, on the ticket that now holds the line.
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        JPanelTicket.this.m_triggerAction = TriggerAction.MODIFY_LINE;
                        RuleHelper.executeRules(JPanelTicket.this);
                    }
                });
            }
        }
    }

    /**
     * Removes line index when the "ticket.removeline" script allows it. Removing a normal line
     * also removes the component lines directly after it and releases its held serial instances;
     * removing a component line removes only that line.
     */
    private void removeTicketLine(int index) {
        if (executeEventAndRefresh("ticket.removeline",
                new ScriptArg("index", index)) == null) { // event ok
            if (this.m_oTicket.getLine(index).isProductCom()) {
                this.m_oTicket.removeLine(index);
                this.m_ticketlines.removeTicketLine(index);
            } else {
                TicketLineInfo ticketLine = this.m_oTicket.getLine(index);

                try {
                    // Serial instances held by this line are released, then the serial selector is
                    // rebuilt so they are offered again.
                    if ((ticketLine.getSerialNumbers() != null)
                            && (!ticketLine.getSerialNumbers().isEmpty())) {

                        for (String imei : ticketLine.getSerialNumbers()) {
                            this.m_dlSales.deleteSharedProductInstance(imei);
                        }
                        refreshProductInstances();
                    }
                } catch (BasicException ex) {
                    new MessageInf(ex).show(this);
                }

                this.m_oTicket.removeLine(index);
                this.m_ticketlines.removeTicketLine(index);

                // Example: [A, A1, A2, B] and index 0: A goes, then A1 and A2, which now sit at
                // index 0, go too; B stops the loop.
                while (index < this.m_oTicket.getLinesCount() && this.m_oTicket.getLine(index).isProductCom()) {
                    this.m_oTicket.removeLine(index);
                    this.m_ticketlines.removeTicketLine(index);
                }
            }

            // The display is cleared rather than showing a neighbouring line.
            visorTicketLine(null); // borro el visor
            // event receipt
            printPartialTotals();
            stateToZero();

            executeEventAndRefresh("ticket.change");

            refreshQuickPayment();
        }
    }

    /**
     * Ad-hoc product for typed-price sales: no reference or code, empty name, the tax category
     * selected in m_taxCategoriesModel and the typed value as sell price.
     */
    private ProductInfoExt getInputProduct() {
        ProductInfoExt product = new ProductInfoExt();
        product.setReference(null);
        product.setCode(null);
        product.setName("");
        product.setTaxCategoryID(((TaxCategoryInfo) this.m_taxCategoriesModel.getSelectedItem()).getID());
        product.setPriceSell(getInputValue());
        return product;
    }

    /**
     * Parses m_jPrice even when the number pad types into another field; text that is not a
     * number, such as "" or "12%", gives 0.0.
     */
    private double getInputValue() {
        try {
            return Double.parseDouble(this.m_jPrice.getText());
        } catch (NumberFormatException eNF) {
            return 0.0;
        }
    }

    /**
     * A new barcode buffer and all typed-number states back to zero; called after each line change
     * and each failed lookup.
     */
    private void stateToZero() {
        m_sBarcode = new StringBuffer();
        m_iNumberStatus = NUMBER_INPUTZERO;
        m_iNumberStatusInput = NUMBERZERO;
        m_iNumberStatusPor = NUMBERZERO;
    }

    /**
     * Returns 1 after adding the stocked serial instance with this IMEI at the current location
     * and marking it as held; returns 0 when no such instance exists or storage fails, so callers
     * can fall back to a product code lookup.
     */
    private int incProductInstanceByCode(String stringProductInstanceIMEI) {
        try {
            ProductInstanceInfo oProductInstance = this.m_dlSales.getStockedProductInstanceInfo(
                    stringProductInstanceIMEI, this.m_App.getInventoryLocation());
            if (oProductInstance == null) {
                Toolkit.getDefaultToolkit().beep();
                stateToZero();
                return 0;
            }

            ProductInfoExt productInfoExt = this.m_dlSales.getProductInfo(oProductInstance.getProductId());
            addTicketLine4Serial(productInfoExt, oProductInstance);
            this.m_dlSales.insertSharedProductInstance(oProductInstance.getID());
            refreshProductInstances();
            return 1;
        } catch (BasicException ex) {
            stateToZero();
        }
        return 0;
    }

    /**
     * Looks up a product by the trimmed code and adds it through incProduct. When none is found it
     * beeps, shows the code and puts the combo box product's code in m_jPrice.
     */
    private void incProductByCode(String stringProductCode) {
        String stringProduct = stringProductCode.trim();
        try {
            ProductInfoExt productInfoExt = this.m_dlSales.getProductInfoByCode(stringProduct);

            if (productInfoExt == null) {
                // No se encuentra el artivulo
                Toolkit.getDefaultToolkit().beep();
                new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.noproduct") + " Code=" + stringProduct).show(this);
                stateToZero();

                ProductInfoExt product = (ProductInfoExt) this.m_jProductComboBox.getSelectedItem();

                if (product != null) {
                    this.m_jPrice.setText(product.getCode());
                }
            } else {
                // The guard makes the combo box handler ignore this programmatic selection, so the
                // product is added once, by incProduct.
                this.m_iProductSelectedFrom = PRODUCT_TABLE;
                this.m_jProductComboBox.setSelectedItem(productInfoExt);
                this.m_iProductSelectedFrom = PRODUCT_COMBOBOX;
                incProduct(productInfoExt);
            }
        } catch (BasicException eData) {
            stateToZero();
            // A storage error also clears m_jPrice.
            this.m_jPrice.setText("");
            new MessageInf(eData).show(this);
        }
    }

    /**
     * Adds one unit of the product with this code at dPriceSell, merging into an existing line
     * like the quantity-and-price addTicketLine.
     */
    private void incProductByCodePrice(String sProductBarcode, double dPriceSell) {
        try {
            ProductInfoExt product = this.m_dlSales.getProductInfoByCode(sProductBarcode);

            if (product == null) {
                // No se encuentra el artivulo
                Toolkit.getDefaultToolkit().beep();
                new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.noproduct")).show(this);
                stateToZero();
            } else {
                // se añade directamente una unidad con el precio
                addTicketLine(product, 1.0, dPriceSell);
            }
        } catch (BasicException eData) {
            stateToZero();
            new MessageInf(eData).show(this);
        }
    }

    /**
     * Adds one unit, or for a scale product with a scale present the weight read as quantity; in
     * serial mode it opens the instance selector instead. A scale that returns null adds nothing.
     */
    private void incProduct(ProductInfoExt oProduct) {
        if (oProduct.isScale() && this.m_App.getDeviceScale().existsScale()) {
            try {
                Double value = this.m_App.getDeviceScale().readWeight();
                if (value != null) {
                    incProduct(value.doubleValue(), oProduct);
                }
            } catch (ScaleException e) {
                // A scale error beeps, explains, resets the typed number and clears m_jPrice.
                Toolkit.getDefaultToolkit().beep();
                new MessageInf(MessageInf.SGN_DANGER,
                        AppLocal.getIntString("message.noweight"), e).show(this);
                stateToZero();
                this.m_jPrice.setText("");
            }
        } else {
            if (!this.supportSerialNumber()) {
                incProduct(1.0D, oProduct);
            } else {
                addProductInstances(oProduct);
            }
        }
    }

    /**
     * The selector's init returns the selector to keep; uploadSerialProduct later takes what the
     * user picked.
     */
    private void addProductInstances(ProductInfoExt oProduct) {
        this.m_mobileproductselector = this.m_mobileproductselector.init(oProduct, this.m_dlSales, this.m_App.getInventoryLocation());
    }

    /**
     * When the selector was confirmed, each selected instance becomes its own one-unit line and is
     * marked as held. A storage error stops the loop, leaving the instances added so far.
     */
    public void uploadSerialProduct(ProductInfoExt oProduct) {
        if (this.m_mobileproductselector.isOK()) {
            List<ProductInstanceInfo> productInstanceInfoList = this.m_mobileproductselector.getSelectedProductInstances();
            try {
                for (ProductInstanceInfo oProductInstance : productInstanceInfoList) {
                    addTicketLine4Serial(oProduct, oProductInstance);
                    this.m_dlSales.insertSharedProductInstance(oProductInstance.getID());
                }
            } catch (BasicException ex) {
                new MessageInf(ex).show(this);
            }
            refreshProductInstances();
        }
    }

    /**
     * Builds the serial selector's list again, so that it offers no unit a ticket holds.
     */
    private void refreshProductInstances() {
        this.m_mobileproductselector.init(this.m_mobileproductselector.getProduct(), this.m_dlSales, this.m_App.getInventoryLocation());
    }

    /**
     * The product's own sell price is used; only the quantity comes from dPor.
     */
    private void incProduct(double dPor, ProductInfoExt prod) {
        addTicketLine(prod, dPor, prod.getPriceSell());
    }

    /**
     * Catalog button entry: with no typed number it adds as incProduct does; with a valid typed
     * number that number is the quantity. Example: typing 3 then a product button adds 3 units.
     * Any other state beeps.
     */
    protected void buttonTransition(ProductInfoExt oProduct) {
        if ((this.m_iNumberStatusInput == NUMBERZERO) && (this.m_iNumberStatusPor == NUMBERZERO)) {
            incProduct(oProduct);
        } else if ((this.m_iNumberStatusInput == NUMBERVALID) && (this.m_iNumberStatusPor == NUMBERZERO)) {
            incProduct(getInputValue(), oProduct);
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    /**
     * Key state machine fed by the number pad, m_jPrice's key releases, hot keys and buttons.
     * Characters build a typed number in getInputField and a barcode in m_sBarcode; a newline acts
     * on the barcode; other keys act on the selected line or the typed number as their branches
     * describe.
     */
    private void stateTransition(char cTrans) {
        // A newline uses the whole buffer; digits typed as a number also end up in it.
        if (cTrans == '\n') {
            if (this.m_sBarcode.length() > 0) {
                String barcode = this.m_sBarcode.toString();
                BPartnerInfoExt ext;

                // A code starting with "c" is a customer card: the customer is looked up and set
                // on the ticket, the combo box and the customer model.
                if(barcode.startsWith("c")){
                    try {
                        ext = this.m_dlSales.findCustomerExt(barcode);
                        if (ext == null) {
                            Toolkit.getDefaultToolkit().beep();
                            new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.nocustomer")).show(this);
                        } else {
                            m_oTicket.setBusinessPartnerInfoExt(ext);
                            m_jCustomerComboBox.setSelectedItem(ext);
                            m_customerInfoExtTableModel.setBusinessPartnerInfoExt(ext);
                        }
                    } catch (BasicException eData) {
                        Toolkit.getDefaultToolkit().beep();
                        new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.nocustomer"), eData).show(this);
                    }
                    stateToZero();
                }else if (barcode.trim().equals("111111111111")) {
                    incProduct((ProductInfoExt) this.m_jProductComboBox.getSelectedItem());
                } else if (this.supportSerialNumber()) {
                    if (incProductInstanceByCode(barcode) == 0) {
                        incProductByCode(barcode);
                    }
                } else {
                    incProductByCode(barcode);
                }
            } else {
                Toolkit.getDefaultToolkit().beep();
            }
        } else {
            // Appended before any branch runs, so even the delete character lands in the buffer
            // just before stateToZero discards it.
            this.m_sBarcode.append(cTrans);

            // Character 127 resets the whole state and clears the focused cell field, if any.
            if (cTrans == 127) {
                stateToZero();
                if (this.focusedTextField != null) {
                    this.focusedTextField.setText("");
                }
            } else if (cTrans == '0' && this.m_iNumberStatus == NUMBER_INPUTZERO) {
                this.m_jPrice.setText("0");
            } else if ((cTrans == '%' || cTrans == '0' || cTrans == '1' || cTrans == '2' || cTrans == '3'
                    || cTrans == '4' || cTrans == '5'
                    || cTrans == '6' || cTrans == '7' || cTrans == '8' || cTrans == '9') && this.m_iNumberStatus == NUMBER_INPUTZERO) {
                // The first significant digit or '%' replaces the field's text, so a new number
                // never appends to the last one, and marks the number valid.
                if (this.focusedTextField == null) {
                    this.m_jPrice.setText(Character.toString(cTrans));
                } else {
                    this.focusedTextField.setText(Character.toString(cTrans));
                }
                this.m_iNumberStatus = NUMBER_INPUTINT;
                this.m_iNumberStatusInput = NUMBERVALID;
            } else if ((cTrans == '%' || cTrans == '0' || cTrans == '1' || cTrans == '2' || cTrans == '3'
                    || cTrans == '4' || cTrans == '5'
                    || cTrans == '6' || cTrans == '7' || cTrans == '8' || cTrans == '9') && this.m_iNumberStatus == NUMBER_INPUTINT) {
                // Further digits append; example: "1" then "2" gives "12".
                if (this.focusedTextField == null) {
                    this.m_jPrice.setText(this.m_jPrice.getText() + cTrans);
                } else {
                    this.focusedTextField.setText(this.focusedTextField.getText() + Character.toString(cTrans));
                }
            } else if (cTrans == '.'
                    && this.m_iNumberStatus == NUMBER_INPUTZERO) {
                // A point typed first gives "0.", but the number is not yet valid.
                if (this.focusedTextField == null) {
                    this.m_jPrice.setText("0.");
                } else {
                    this.focusedTextField.setText("0.");
                }
                this.m_iNumberStatus = NUMBER_INPUTZERODEC;
            } else if (cTrans == '.' && this.m_iNumberStatus == NUMBER_INPUTINT) {
                // Example: "12" then "." gives "12." in NUMBER_INPUTDEC.
                getInputField().setText(getInputField().getText() + ".");
                this.m_iNumberStatus = NUMBER_INPUTDEC;
            } else if (cTrans == '0' && (this.m_iNumberStatus == NUMBER_INPUTZERODEC || this.m_iNumberStatus == NUMBER_INPUTDEC)) {
                getInputField().setText(getInputField().getText() + cTrans);
            } else if ((cTrans == '1' || cTrans == '2' || cTrans == '3' || cTrans == '4' || cTrans == '5'
                    || cTrans == '6' || cTrans == '7'
                    || cTrans == '8' || cTrans == '9') && (this.m_iNumberStatus == NUMBER_INPUTZERODEC || this.m_iNumberStatus == NUMBER_INPUTDEC)) {
                // A non-zero decimal digit makes the number valid, even after a leading "0.".
                getInputField().setText(getInputField().getText() + cTrans);
                this.m_iNumberStatus = NUMBER_INPUTDEC;
                this.m_iNumberStatusInput = NUMBERVALID;
            } else if (cTrans == '\u00a7' && this.m_iNumberStatusInput == NUMBERVALID
                    && this.m_iNumberStatusPor == NUMBERZERO) {
                // Debe de ser una cantidad valida
                if (this.m_App.getDeviceScale().existsScale()
                        && m_App.getAppUserView().getUser().hasPermission("sales.EditLines")) {

                    try {
                        // Typed price with a scale and sales.EditLines: a new ad-hoc line uses the
                        // weight as quantity. Example: typed 20 and a weight of 0.5 adds 0.5 units
                        // at 20.
                        Double value = this.m_App.getDeviceScale().readWeight();
                        if (value != null) {
                            ProductInfoExt product = getInputProduct();
                            addTicketLine(product, value.doubleValue(),
                                    product.getPriceSell());
                        }
                    } catch (ScaleException e) {
                        Toolkit.getDefaultToolkit().beep();
                        new MessageInf(MessageInf.SGN_DANGER,
                                AppLocal.getIntString("message.noweight"), e).show(this);
                        stateToZero();
                    }
                } else {
                    // No hay balanza ??
                    Toolkit.getDefaultToolkit().beep();
                }
            } else if (cTrans == '\u2386') {
                if (this.focusedTextField != null) {
                    KeyEvent pressed = new KeyEvent(this.focusedTextField, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, ' ');
                    this.focusedTextField.dispatchEvent(pressed);
                    KeyEvent typed = new KeyEvent(this.focusedTextField, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ' ');
                    this.focusedTextField.dispatchEvent(typed);
                    KeyEvent released = new KeyEvent(this.focusedTextField, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, ' ');
                    this.focusedTextField.dispatchEvent(released);
                }
            } else if (cTrans == '\u00a7' && this.m_iNumberStatusInput == NUMBERZERO && this.m_iNumberStatusPor == NUMBERZERO) {
                // El la balanza
                int i = this.m_ticketlines.getSelectedIndex();

                // No typed number: the selected line is reweighed, its quantity set to the weight
                // and its price made positive. No selected line beeps.
                if (i < 0) {
                    Toolkit.getDefaultToolkit().beep();
                } else if (this.m_App.getDeviceScale().existsScale()) {
                    try {
                        Double value = this.m_App.getDeviceScale().readWeight();
                        if (value != null) {
                            TicketLineInfo newline = new TicketLineInfo(this.m_oTicket.getLine(i));
                            newline.setMultiply(value.doubleValue());
                            newline.setPriceSell(Math.abs(newline.getPriceSell()));
                            paintTicketLine(i, newline);
                        }
                    } catch (ScaleException e) {
                        Toolkit.getDefaultToolkit().beep();
                        new MessageInf(MessageInf.SGN_DANGER,
                                AppLocal.getIntString("message.noweight"), e).show(this);
                        stateToZero();
                    }
                } else {
                    // No hay balanza ??
                    Toolkit.getDefaultToolkit().beep();
                }
            } else if (cTrans == '+' && this.m_iNumberStatusInput == NUMBERZERO && this.m_iNumberStatusPor == NUMBERZERO) {
                int i = this.m_ticketlines.getSelectedIndex();

                if (i < 0) {
                    Toolkit.getDefaultToolkit().beep();
                } else {
                    TicketLineInfo newline = new TicketLineInfo(this.m_oTicket.getLine(i));

                    if (this.m_oTicket.getTicketType() == TicketInfo.RECEIPT_REFUND) {
                        newline.setMultiply(newline.getMultiply() - 1.0);
                        paintTicketLine(i, newline);
                    } else {
                        newline.setMultiply(newline.getMultiply() + 1.0);
                        paintTicketLine(i, newline);
                    }
                }
            } else if (cTrans == '-'
                    && this.m_iNumberStatusInput == NUMBERZERO && this.m_iNumberStatusPor == NUMBERZERO
                    && m_App.getAppUserView().getUser().hasPermission("sales.EditLines")) {
                // With sales.EditLines, '-' moves the quantity one step toward zero; reaching zero
                // removes the line. Example: a sale line of 1 becomes 0 and is removed; a refund
                // line of -2 becomes -1 and stays.
                int i = this.m_ticketlines.getSelectedIndex();

                if (i < 0) {
                    Toolkit.getDefaultToolkit().beep();
                } else {
                    TicketLineInfo newline = new TicketLineInfo(this.m_oTicket.getLine(i));

                    if (this.m_oTicket.getTicketType() == TicketInfo.RECEIPT_REFUND) {
                        newline.setMultiply(newline.getMultiply() + 1.0);
                        if (newline.getMultiply() >= 0.0) {
                            removeTicketLine(i); // elimino la linea
                        } else {
                            paintTicketLine(i, newline);
                        }
                    } else {
                        newline.setMultiply(newline.getMultiply() - 1.0);
                        if (newline.getMultiply() <= 0.0) {
                            removeTicketLine(i); // elimino la linea
                        } else {
                            paintTicketLine(i, newline);
                        }
                    }
                }
            } else if (cTrans == '+' && this.m_iNumberStatusInput == NUMBERZERO && this.m_iNumberStatusPor == NUMBERVALID) {
                // The selected line's price becomes positive on sales and refunds alike.
                int i = this.m_ticketlines.getSelectedIndex();

                if (i < 0) {
                    Toolkit.getDefaultToolkit().beep();
                } else {
                    TicketLineInfo newline = new TicketLineInfo(this.m_oTicket.getLine(i));

                    if (this.m_oTicket.getTicketType() == TicketInfo.RECEIPT_REFUND) {
                        newline.setPriceSell(Math.abs(newline.getPriceSell())); // Queremos positivo
                        paintTicketLine(i, newline);
                    } else {
                        newline.setPriceSell(Math.abs(newline.getPriceSell())); // Queremos positivo
                        paintTicketLine(i, newline);
                    }
                }
            } else if (cTrans == '-'
                    && this.m_iNumberStatusInput == NUMBERZERO && this.m_iNumberStatusPor == NUMBERVALID
                    && this.m_App.getAppUserView().getUser().hasPermission("sales.EditLines")) {
                int i = this.m_ticketlines.getSelectedIndex();

                if (i < 0) {
                    Toolkit.getDefaultToolkit().beep();
                } else {
                    TicketLineInfo newline = new TicketLineInfo(this.m_oTicket.getLine(i));

                    // A negative price is set only on normal receipts; other ticket types leave
                    // the line as it is.
                    if (this.m_oTicket.getTicketType() == TicketInfo.RECEIPT_NORMAL) {
                        newline.setPriceSell(-Math.abs(newline.getPriceSell())); // Queremos negativo
                        paintTicketLine(i, newline);
                    }
                }
            } else if (cTrans == '+' && this.m_iNumberStatusInput == NUMBERVALID && this.m_iNumberStatusPor == NUMBERZERO
                    && m_App.getAppUserView().getUser().hasPermission("sales.EditLines")) {
                // Typed price with sales.EditLines: '+' sells one ad-hoc unit at that price.
                ProductInfoExt product = getInputProduct();
                addTicketLine(product, 1.0, product.getPriceSell());
            } else if (cTrans == '-'
                    && this.m_iNumberStatusInput == NUMBERVALID && this.m_iNumberStatusPor == NUMBERZERO
                    && m_App.getAppUserView().getUser().hasPermission("sales.EditLines")) {
                // '-' adds one ad-hoc unit at the negated price, lowering the total by it.
                ProductInfoExt product = getInputProduct();
                addTicketLine(product, 1.0, -product.getPriceSell());
            } else if (cTrans == ' ' || cTrans == '=') {
                // Space or '=' goes to payment. An empty ticket, or none, only beeps. When the
                // close fails or is cancelled, the ticket is refreshed so the reset taxes and
                // payments show again.
                if (this.m_oTicket != null && this.m_oTicket.getLinesCount() > 0) {
                    if (!closeTicket(this.m_oTicket, this.m_oTicketExt)) {
                        refreshTicket();
                    }
                } else {
                    Toolkit.getDefaultToolkit().beep();
                }
            }
        }
    }

    /**
     * The field the typed number goes to: the focused cell field, or else m_jPrice.
     */
    private JTextField getInputField() {
        return this.focusedTextField == null ? this.m_jPrice : this.focusedTextField;
    }

    /**
     * Pays through the quick payment panel; a ticket with no lines beeps. A failed or vetoed close
     * redraws the ticket so the reset taxes and payments show.
     */
    public void executeQuickPayment() {
        if (this.m_oTicket.getLinesCount() > 0) {
            if (!closeTicket2(this.m_oTicket, this.m_oTicketExt)) {
                refreshTicket();
            }
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    /**
     * Quick-panel twin of closeTicket: no payment dialog, the bag entry is always deleted after a
     * save, and the customer's points are not updated. Returns true only after a save; without
     * sales.Total it returns false and changes nothing.
     */
    private boolean closeTicket2(TicketInfo ticket, Object ticketext) {
        boolean resultok = false;

        if (m_App.getAppUserView().getUser().hasPermission("sales.Total")) {
            try {
                // Taxes are computed first; a TaxesException skips payment entirely.
                this.m_taxesLogic.calculateTaxes(ticket);

                // Payments are cleared only for non-negative totals, so a refund keeps payments it
                // already holds.
                if (ticket.getExtTotal() >= 0.0) {
                    ticket.resetPayments(); // Only reset if is sale
                }

                // A non-null "ticket.total" result vetoes payment before anything prints.
                if (executeEvent(ticket, ticketext, "ticket.total") == null) {
                    printTicket("Printer.TicketTotal", ticket, ticketext); // Print total ticket

                    // Muestro el total
                    this.m_jQuickPayment.setTransactionID(ticket.getTransactionID());

                    // Payments, user, cash, date and a new barcode are set only after
                    // "ticket.total" allowed the payment.
                    ticket.setPayments(this.m_jQuickPayment.getSelectedPayments());
                    // Asigno el usuario
                    ticket.setUser(this.m_App.getAppUserView().getUser().getUserInfo()); // El usuario que lo cobra
                    ticket.setActiveCash(this.m_App.getActiveCashIndex());
                    ticket.setDate(new Date()); // Le pongo la fecha de cobro
                    // The receipt barcode is "t" followed by the number StringUtils.getCardNumber
                    // returns.
                    ticket.setBarcode("t" + StringUtils.getCardNumber());
                    // A non-null "ticket.save" result stops the close before anything is written.
                    if (executeEvent(ticket, ticketext, "ticket.save") == null) {
                        this.taxCategoryIndex = 0;
                        String sTaxDef = this.m_taxCategoryList.get(this.taxCategoryIndex).getID();
                        TaxInfo taxDef = this.m_taxesLogic.getTaxInfo(sTaxDef, this.m_oTicket.getCustomer());

                        // release the product instance
                        for (TicketLineInfo ticketLine : ticket.getLines()) {
                            try {
                                // Serial instances on the ticket are released before the write.
                                if ((ticketLine.getSerialNumbers() != null)
                                        && (!ticketLine.getSerialNumbers().isEmpty())) {

                                    for (String imei : ticketLine.getSerialNumbers()) {
                                        this.m_dlSales.deleteSharedProductInstance(imei);
                                    }
                                }
                            } catch (BasicException ex) {
                                new MessageInf(ex).show(this);
                            }
                        }

                        // Removed from the bag once written. A failed write shows a message and
                        // returns false, the ticket staying open.
                        try {

                            // The sale and its payments are written for the current location, with
                            // serial numbers when serial mode is on.
                            this.m_dlSales.saveTicketSalesPayment(ticket, this.m_App.getInventoryLocation(), this.supportSerialNumber());
                            this.m_ticketsbag.deleteTicket();
                        } catch (BasicException eData) {
                            new MessageInf(MessageInf.SGN_NOTICE, AppLocal.getIntString("message.nosaveticket"), eData).show(this);
                            return false;
                        }

                        // total of receipt                 
                        executeEvent(ticket, ticketext, "ticket.close",
                                new ScriptArg("print", this.m_jQuickPayment.isPrintSelected()));

                        // Print mode: nothing mode prints "Printer.Ticket2", receipt mode prints
                        // "Printer.Ticket", any other prints an invoice report.
                        int iPrintMode = this.m_jQuickPayment.getPrintMode();
                        if (iPrintMode == JQuickPayment.PRINT_NOTHING_MODE) {
                            printTicket("Printer.Ticket2", ticket, ticketext);
                        } else if (iPrintMode == JQuickPayment.PRINT_RECEIPT_MODE) {
                            printTicket("Printer.Ticket", ticket, ticketext);
                        } else {
                            // invoice.type "normal" prints the sale invoice report, in its serial
                            // form in serial mode.
                            if ("normal".equals(m_App.getProperties().getProperty("invoice.type"))) {
                                if (supportSerialNumber()) {
                                    printReport("/vn/melvivia/reports/saleinvoiceserial", ticket, ticketext);
                                } else {
                                    printReport("/vn/melvivia/reports/saleinvoice", ticket, ticketext);
                                }
                            } else if(ticket.getLinesCount() > 9){
                                // Over nine lines asks before printing the sale invoice instead;
                                // declining prints no invoice.
                                if (JOptionPane.showConfirmDialog(this,"So hang khong duoc vuot qua 9. Ban co muon thay bang hoa don ban hang thuong?","",JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION){                                    
                                    if (supportSerialNumber()) {
                                        printReport("/vn/melvivia/reports/saleinvoiceserial", ticket, ticketext);
                                    } else {
                                        printReport("/vn/melvivia/reports/saleinvoice", ticket, ticketext);
                                    }
                                }
                            }else {
                                // Up to nine lines prints the redinvoice report.
                                printReport("/vn/melvivia/reports/redinvoice", ticket, ticketext);
                            }
                        }
                        resultok = true;
                    }// si no ha sido cancelada la operacion de pago
                }
            } catch (TaxesException eTax) {
                new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotcalculatetaxes")).show(this);
                resultok = false;
            }

            // Clean-up applies to the panel's current ticket, which may differ from the one
            // closed, and runs even after a veto or a tax error.
            if (this.m_oTicket != null) {
                this.m_oTicket.resetTaxes();
                this.m_oTicket.resetPayments(); //Release the payments     
                this.m_oTicket.setBusinessPartnerInfoExt(null);
            }
            refreshQuickPayment();
        }
        return resultok;
    }

    /**
     * Payment through the receipt or refund dialog. Returns true only when the dialog was
     * confirmed, the "ticket.save" event did not veto and the ticket was written. Without the
     * sales.Total permission it returns false at once and changes nothing.
     */
    private boolean closeTicket(TicketInfo ticket, Object ticketext) {
        boolean resultok = false;
        if (m_App.getAppUserView().getUser().hasPermission("sales.Total")) {
            try {
                // Taxes are computed first; a TaxesException shows a message and skips payment.
                this.m_taxesLogic.calculateTaxes(ticket);

                // Unlike closeTicket2, the test uses the total after discount: a non-negative
                // total clears old payments, a refund keeps them.
                if (ticket.getExtTotalWithDiscount() >= 0.0) {
                    ticket.resetPayments(); // Only reset if is sale
                }

                // A non-null "ticket.total" result vetoes payment before the dialog opens.
                if (executeEvent(ticket, ticketext, "ticket.total") == null) {
                    printTicket("Printer.TicketTotal", ticket, ticketext); // Print total ticket

                    // Muestro el total
                    JPaymentSelect paymentdialog = ticket.getTicketType() == TicketInfo.RECEIPT_NORMAL
                            ? this.paymentdialogreceipt
                            : this.paymentdialogrefund;

                    // Print preselection follows the printselected button property, defaulting to
                    // "true".
                    paymentdialog.setPrintSelected("true".equals(this.m_jbtnconfig.getProperty("printselected", "true")));
                    paymentdialog.setTransactionID(ticket.getTransactionID());

                    // A cancelled dialog returns false from here, leaving the ticket open.
                    if (paymentdialog.showDialog(ticket.getTicketTotal(), ticket.getCustomer())) {
                        ticket.setPayments(paymentdialog.getSelectedPayments());
                        // cierro el dialogo
                        // Asigno el usuario
                        ticket.setUser(this.m_App.getAppUserView().getUser().getUserInfo()); // El usuario que lo cobra
                        ticket.setActiveCash(this.m_App.getActiveCashIndex());
                        ticket.setDate(new Date()); // Le pongo la fecha de cobro
                        // The receipt barcode is "t" followed by the number
                        // StringUtils.getCardNumber returns.
                        ticket.setBarcode("t" + StringUtils.getCardNumber());
                        // A non-null "ticket.save" result stops the close before anything is
                        // written.
                        if (executeEvent(ticket, ticketext, "ticket.save") == null) {
                            this.taxCategoryIndex = 0;
                            String sTaxDef = this.m_taxCategoryList.get(this.taxCategoryIndex).getID();
                            TaxInfo taxDef = this.m_taxesLogic.getTaxInfo(sTaxDef, this.m_oTicket.getCustomer());

                            // release the product instance
                            for (TicketLineInfo ticketLine : ticket.getLines()) {
                                try {
                                    // Serial instances on the ticket are released before the
                                    // write.
                                    if ((ticketLine.getSerialNumbers() != null)
                                            && (!ticketLine.getSerialNumbers().isEmpty())) {

                                        for (String imei : ticketLine.getSerialNumbers()) {
                                            this.m_dlSales.deleteSharedProductInstance(imei);
                                        }
                                    }
                                } catch (BasicException ex) {
                                    new MessageInf(ex).show(this);
                                }
                            }

                            // The ticket leaves the bag once it is written; the paid part of a
                            // split was never in it. A failed write shows a message and returns
                            // false, the ticket staying open and unprinted.
                            boolean saved = false;
                            try {

                                this.m_dlSales.saveTicketSalesPayment(ticket, this.m_App.getInventoryLocation(), this.supportSerialNumber());
                                saved = true;
                                // Only the on-screen ticket is in the bag; the paid part of a
                                // split is not deleted from it.
                                if (ticket == this.m_oTicket) {
                                    this.m_ticketsbag.deleteTicket();
                                }

                                // Update customer card
                                BPartnerInfoExt customer = ticket.getCustomer();

                                // The amount paid is added to both current and total points.
                                // Example: a card at 300 current and 1000 total, with 150 paid,
                                // becomes 450 and 1150.
                                if (customer != null) {
                                    this.m_customerCard = getCustomerCard(customer.getId());
                                    this.m_customerCard.setCurrentPoints(this.m_customerCard.getCurrentPoints() + ticket.getTotalPaid());
                                    this.m_customerCard.setTotalPoints(this.m_customerCard.getTotalPoints() + ticket.getTotalPaid());
                                    this.m_dlPromotion.updateCustomerCard(this.m_customerCard);
                                }
                            } catch (BasicException eData) {
                                new MessageInf(MessageInf.SGN_NOTICE, AppLocal.getIntString("message.nosaveticket"), eData).show(this);
                                // Once the sale is written, a later error, such as one updating
                                // the card, is shown but printing and the true result still
                                // follow.
                                if (!saved) {
                                    return false;
                                }
                            }

                            // total of receipt                 
                            executeEvent(ticket, ticketext, "ticket.close",
                                    new ScriptArg("print", paymentdialog.isPrintSelected()));

                            int iPrintMode = paymentdialog.getPrintMode();
                            // Print mode 0 prints "Printer.Ticket2", mode 1 prints
                            // "Printer.Ticket", any other prints an invoice report.
                            if (iPrintMode == 0) {
                                printTicket("Printer.Ticket2", ticket, ticketext);
                            } else if (iPrintMode == 1) {
                                printTicket("Printer.Ticket", ticket, ticketext);
                            } else {
                                // invoice.type "normal" prints the sale invoice report; otherwise
                                // over nine lines asks before printing it, and up to nine lines
                                // print redinvoice.
                                if ("normal".equals(m_App.getProperties().getProperty("invoice.type"))) {
                                    if (supportSerialNumber()) {
                                        printReport("/vn/melvivia/reports/saleinvoiceserial", ticket, ticketext);
                                    } else {
                                        printReport("/vn/melvivia/reports/saleinvoice", ticket, ticketext);
                                    }
                                } else if(ticket.getLinesCount() > 9){
                                    if (JOptionPane.showConfirmDialog(this,"So hang khong duoc vuot qua 9. Ban co muon thay bang hoa don ban hang thuong?","",JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION){
                                        if (supportSerialNumber()) {
                                            printReport("/vn/melvivia/reports/saleinvoiceserial", ticket, ticketext);
                                        } else {
                                            printReport("/vn/melvivia/reports/saleinvoice", ticket, ticketext);
                                        }
                                    }
                                }else {
                                    printReport("/vn/melvivia/reports/redinvoice", ticket, ticketext);
                                }
                            }
                            // Reached only after a write and a "ticket.save" that did not veto.
                            resultok = true;
                        }// si no ha sido cancelada la operacion de pago                
                    }
                }
            } catch (TaxesException eTax) {
                new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotcalculatetaxes")).show(this);
                resultok = false;
            }
            // Clean-up applies to the panel's current ticket and also drops the cached card, so
            // the next customer loads their own.
            if (this.m_oTicket != null) {
                this.m_oTicket.resetTaxes();
                this.m_oTicket.resetPayments(); //Release the payments
                this.m_oTicket.setBusinessPartnerInfoExt(null);
                this.m_customerCard = null;
            }
            refreshQuickPayment();
        }
        return resultok;
    }

    /**
     * Evaluates the named Velocity template with taxes, taxeslogic, ticket and place, and prints
     * the result through m_TTP. A missing resource or a failure only shows a message.
     */
    private void printTicket(String sresourcename, TicketInfo ticket, Object ticketext) {
        String sresource = this.m_dlSystem.getResourceAsXML(sresourcename);
        if (sresource == null) {
            new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotprintticket")).show(this);
        } else {
            try {
                ScriptEngine script = ScriptFactory.getScriptEngine("velocity");
                script.put("taxes", this.m_taxCollection);
                script.put("taxeslogic", this.m_taxesLogic);
                script.put("ticket", ticket);
                script.put("place", ticketext);
                this.m_TTP.printTicket(script.eval(sresource).toString());
            } catch (ScriptException e) {
                new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotprintticket"), e).show(this);
            } catch (TicketPrinterException e) {
                new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotprintticket"), e).show(this);
            }
        }
    }

    /**
     * Shows a report for the ticket on screen, centred on the given component.
     */
    public void viewReport(String reportname, Component component) {
        this.viewReport(reportname, this.m_oTicket, component);
    }

    /**
     * Loads the report (precompiled .ser if present, else compiled from .jrxml), fills it with one
     * record holding the ticket and shows it in a new dialog. Any failure is shown as a message.
     */
    private void viewReport(String reportname, TicketInfo ticket, Component component) {
        try {
            // A serialized report is used when found, which avoids compiling the .jrxml on each
            // call.
            InputStream in = getClass().getResourceAsStream(reportname + ".ser");
            JasperReport report;
            if (in == null) {
                // read and compile the report
                JasperDesign design = JRXmlLoader.load(getClass().getResourceAsStream(reportname + ".jrxml"));
                report = JasperCompileManager.compileReport(design);
            } else {
                // read the compiled reportname
                ObjectInputStream oin = new ObjectInputStream(in);
                report = (JasperReport) oin.readObject();
                oin.close();
            }

            Map reportparams = new HashMap();
            try {
                // The bundle name is the report path without its leading slash and with dots for
                // slashes: "/a/b/report" becomes "a.b.report". A missing bundle just leaves the
                // parameter out.
                reportparams.put("REPORT_RESOURCE_BUNDLE", ResourceBundle.getBundle(reportname.substring(1).replace('/', '.')));
            } catch (MissingResourceException e) {
            }
            reportparams.put("TAXESLOGIC", this.m_taxesLogic);

            Map reportfields = new HashMap();
            reportfields.put("TICKET", ticket);

            // The data source holds a single record, so the report sees exactly one row.
            JasperPrint jp = JasperFillManager.fillReport(report, reportparams, new JRMapArrayDataSource(new Object[]{reportfields}));
            JRViewer viewer = new JRViewer(jp);
            JDialog d = new JDialog();
            d.getContentPane().add(viewer);
            d.setVisible(true);

            d.setSize(new Dimension(600, 600));
            d.setLocationRelativeTo(component);
            d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        } catch (Exception e) {
            new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotloadreport"), e).show(this);
        }
    }

    /**
     * Same loading as viewReport, with COMPANY and PLACE added to the record, then every page from
     * 0 to the last is printed on the service named by machine.printername.
     */
    private void printReport(String reportname, TicketInfo ticket, Object ticketext) {
        try {
            InputStream in = getClass().getResourceAsStream(reportname + ".ser");
            JasperReport report;
            if (in == null) {
                // read and compile the report
                JasperDesign design = JRXmlLoader.load(getClass().getResourceAsStream(reportname + ".jrxml"));
                report = JasperCompileManager.compileReport(design);
            } else {
                // read the compiled reportname
                ObjectInputStream oin = new ObjectInputStream(in);
                report = (JasperReport) oin.readObject();
                oin.close();
            }

            Map reportparams = new HashMap();
            try {
                reportparams.put("REPORT_RESOURCE_BUNDLE", ResourceBundle.getBundle(reportname.substring(1).replace('/', '.')));
            } catch (MissingResourceException e) {
            }
            reportparams.put("TAXESLOGIC", this.m_taxesLogic);

            Map reportfields = new HashMap();
            // Company data is read on each print.
            reportfields.put("COMPANY", this.m_dlCompany.findCompanyInfo());
            reportfields.put("TICKET", ticket);
            reportfields.put("PLACE", ticketext);

            JasperPrint jp = JasperFillManager.fillReport(report, reportparams, new JRMapArrayDataSource(new Object[]{reportfields}));

            PrintService servicename = ReportUtils.getPrintService(m_App.getProperties().getProperty("machine.printername"));
            JRPrinterAWT300.printPages(jp, 0, jp.getPages().size() - 1, servicename);
        } catch (Exception e) {
            new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotloadreport"), e).show(this);
        }
    }

    /**
     * Null clears the customer display; a line is shown through the "Printer.TicketLine" template.
     * Failures only show a message.
     */
    private void visorTicketLine(TicketLineInfo oLine) {
        if (oLine == null) {
            this.m_App.getDeviceTicket().getDeviceDisplay().clearVisor();
        } else {
            try {
                ScriptEngine script = ScriptFactory.getScriptEngine("velocity");
                script.put("ticketline", oLine);
                this.m_TTP.printTicket(script.eval(this.m_dlSystem.getResourceAsXML("Printer.TicketLine")).toString());
            } catch (ScriptException e) {
                new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotprintline"), e).show(this);
            } catch (TicketPrinterException e) {
                new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotprintline"), e).show(this);
            }
        }
    }

    /**
     * Runs a script resource with the current selection set on scr. On a ScriptException it shows
     * a message and returns it, so callers that test for null treat a failing script as a veto.
     */
    private Object evalScript(ScriptObject scr, String resource, ScriptArg... args) {
        try {
            scr.setSelectedIndex(this.m_ticketlines.getSelectedIndex());
            return scr.evalScript(this.m_dlSystem.getResourceAsXML(resource), args);
        } catch (ScriptException e) {
            e.printStackTrace();
            MessageInf msg = new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotexecute"), e);
            msg.show(this);
            return msg;
        }
    }

    /**
     * Runs a script from a button with the on-screen ticket, redraws and restores the selection
     * the script left, clamped by setSelectedIndex. A null resource only shows a message.
     */
    public void evalScriptAndRefresh(String resource, ScriptArg... args) {
        if (resource == null) {
            MessageInf msg = new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotexecute"));
            msg.show(this);
        } else {
            ScriptObject scr = new ScriptObject(this.m_oTicket, this.m_oTicketExt);
            scr.setSelectedIndex(this.m_ticketlines.getSelectedIndex());
            evalScript(scr, resource, args);
            refreshTicket();
            setSelectedIndex(scr.getSelectedIndex());
        }
    }

    /**
     * Prints a template for the ticket on screen.
     */
    public void printTicket(String sresourcename) {
        printTicket(sresourcename, this.m_oTicket, this.m_oTicketExt);
    }

    /**
     * Runs the script configured for eventkey, if any, then redraws and restores the selection.
     * Returns null when no script is configured or it returned null; any other value is a veto.
     */
    private Object executeEventAndRefresh(String eventkey, ScriptArg... args) {
        String resource = this.m_jbtnconfig.getEvent(eventkey);
        if (resource == null) {
            return null;
        } else {
            ScriptObject scr = new ScriptObject(this.m_oTicket, this.m_oTicketExt);
            scr.setSelectedIndex(this.m_ticketlines.getSelectedIndex());
            Object result = evalScript(scr, resource, args);
            refreshTicket();
            setSelectedIndex(scr.getSelectedIndex());
            return result;
        }
    }

    /**
     * Like executeEventAndRefresh for a given ticket, without redraw or selection; this is how
     * events run for a ticket that is not on screen, such as the paid half of a split.
     */
    private Object executeEvent(TicketInfo ticket, Object ticketext, String eventkey, ScriptArg... args) {
        String resource = this.m_jbtnconfig.getEvent(eventkey);
        if (resource == null) {
            return null;
        } else {
            return evalScript(new ScriptObject(ticket, ticketext), resource, args);
        }
    }

    public String getResourceAsXML(String sresourcename) {
        return this.m_dlSystem.getResourceAsXML(sresourcename);
    }

    public BufferedImage getResourceAsImage(String sresourcename) {
        return this.m_dlSystem.getResourceAsImage(sresourcename);
    }

    /**
     * Selects i when it is a valid index, else the last line; an empty ticket selects nothing.
     * Example: with 5 lines, 7 or -1 select index 4.
     */
    private void setSelectedIndex(int i) {
        if (i >= 0 && i < this.m_oTicket.getLinesCount()) {
            this.m_ticketlines.setSelectedIndex(i);
        } else if (this.m_oTicket.getLinesCount() > 0) {
            this.m_ticketlines.setSelectedIndex(this.m_oTicket.getLinesCount() - 1);
        }
    }

    /**
     * Flips catcontainer from the catalog to the quick payment card; showCatalog flips back.
     */
    public void showQuickPaymentPanel() {
        CardLayout cl = (CardLayout) this.catcontainer.getLayout();
        cl.show(this.catcontainer, "Payment");
    }

    /**
     * Gives the quick payment panel the total after discount, the customer and the transaction id;
     * no ticket, no change.
     */
    public void refreshQuickPayment() {
        if (this.m_oTicket != null) {
            this.m_jQuickPayment.refresh(this.m_oTicket.getExtTotalWithDiscount(), this.m_oTicket.getCustomer());
            this.m_jQuickPayment.setPrintSelected("true".equals(this.m_jbtnconfig.getProperty("printselected", "true")));
            this.m_jQuickPayment.setTransactionID(this.m_oTicket.getTransactionID());
        }
    }

    /**
     * Serial mode is standard mode "1"; it changes product entry, removal, saving and invoices.
     */
    public boolean supportSerialNumber() {
        return "1".equals(this.m_App.getProperties().getProperty("ticket.standard.mode"));
    }

    /**
     * Reads the line at the view's selected index; getCurrentTicketLine returns null when nothing
     * is selected.
     */
    public TicketLineInfo getSelectedTicketLine() {
        return this.m_oTicket.getLine(this.m_ticketlines.getSelectedIndex());
    }

    public TaxesLogic getTaxesLogic() {
        return this.m_taxesLogic;
    }

    public DataLogicSales getDataLogicSales() {
        return this.m_dlSales;
    }

    /**
     * The ticket's business partner, or null when there is no ticket.
     */
    public BPartnerInfoExt getBPartnerInfoExt() {
        BPartnerInfoExt oBPartnerInfoExt = null;

        if (this.m_oTicket != null) {
            oBPartnerInfoExt = this.m_oTicket.getBPartnerInfoExt();
        }

        return oBPartnerInfoExt;
    }

    /**
     * Flips the bottom input area, stores the new state for the next activate and returns it; a
     * storage failure is only printed.
     */
    public boolean toggleBottomPanel() {
        boolean visible = !m_jPanInputMethod.isVisible();
        m_jPanInputMethod.setVisible(visible);
        try {
            m_dlSystem.setBottomPanelVisible(visible);
        } catch (BasicException ex) {
            Exceptions.printStackTrace(ex);
        }
        return visible;
    }

    /**
     * Builds the widget tree: a CardLayout on this panel whose "ticket" card is m_jPanContainer,
     * stacking the header, the lines and payment area, and the input area with product entry,
     * catalog cards, floor or serial panel, attributes and number pad.
     */
    private void initComponents() {

        glossPainter1 = new GlossPainter();
        m_jKeyFactory = new JTextField();
        m_jPanContainer = new JPanel();
        // Paints its own background, so the gradient replaces the usual flat fill.
        m_jPanContainerCenter = new JPanel() {
            // vertical gradient from the background colour to a darker shade
            @Override
            protected void paintComponent(Graphics g) {
                int width = getWidth();
                int height = getHeight();
                Color startColor = getBackground();
                Color endColor = startColor.darker();
                // Example: at the top the colour is the background, at the bottom the darker()
                // shade, varying only with height.
                GradientPaint gradient = new GradientPaint(0.0F, 0.0F, startColor, 0.0F, height, endColor);
                Graphics2D g2 = (Graphics2D) g;
                g2.setPaint(gradient);
                g2.fillRect(0, 0, width, height);
            }
        };
        m_jInnerCenter = new JPanel();
        m_jPanTicket = new JPanel();
        m_jPanTicketLines = new JPanel();
        m_jPanelCentral = new JPanel();
        jPanel4 = new JPanel();
        m_jUp = new JButton();
        m_jDown = new JButton();
        jPanel19 = new JPanel();
        m_jDelete = new JButton();
        m_jEditLine = new JButton();
        jEditAttributes = new JButton();
        m_jUpNextPage = new JButton();
        m_jDownNextPage = new JButton();
        jPanel3 = new JPanel();
        jPaymentPanel = new JPanel();
        jPanel26 = new JPanel();
        jPanel6 = new JPanel();
        m_jPrice2 = new JTextField();
        m_jBarcode = new JButton();
        m_jImageViewer = new JImageViewer();
        m_jPanTicketNorth = new JPanel();
        jPanel1 = new JPanel();
        m_jButtonsExt = new JPanel();
        jPanel2 = new JPanel();
        m_jbtnScale = new JButton();
        jPanel18 = new JPanel();
        m_jToggleRightPanel = new JButton();
        m_jPanelBag = new JPanel();
        jPanel5 = new JPanel();
        jPanel7 = new JPanel();
        m_jCustomerComboBox = new JComboBoxExt();
        m_jPanInputMethod = new JPanel();
        jPanel8 = new JPanel();
        jPanel10 = new JPanel();
        m_jPrice = new JTextField();
        m_jCount2 = new JButton();
        m_jProductComboBox = new JComboBoxExt();
        m_jCount3 = new JButton();
        m_jCount4 = new JButton();
        m_jCount5 = new JButton();
        m_jCount6 = new JButton();
        m_jCount7 = new JButton();
        m_jCount8 = new JButton();
        m_jCount9 = new JButton();
        catcontainer = new JPanel();
        jPanelFlrLayout = new JPanel();
        jPanel14 = new JPanel();
        jScrollPane = new JScrollPane();
        m_jTableAttributes = new JXTable();
        m_jNumberKeys = new JNumberKeys();

        m_jKeyFactory.setName("m_jKeyFactory");

        setBackground(new Color(201, 222, 249));
        setAutoscrolls(true);
        setMinimumSize(new Dimension(1024, 768));
        setName("Form");
        setPreferredSize(new Dimension(1024, 768));
        // CardLayout lets refreshTicket switch between the "ticket" card added at the end and the
        // bag's "null" card added in init.
        setLayout(new CardLayout());

        m_jPanContainer.setBackground(new Color(201, 222, 249));
        m_jPanContainer.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        m_jPanContainer.setMaximumSize(new Dimension(1024, 768));
        m_jPanContainer.setMinimumSize(new Dimension(500, 400));
        m_jPanContainer.setName("m_jPanContainer");
        m_jPanContainer.setPreferredSize(new Dimension(1024, 768));

        m_jPanContainerCenter.setBackground(new Color(201, 222, 249));
        m_jPanContainerCenter.setMaximumSize(new Dimension(1024, 768));
        m_jPanContainerCenter.setMinimumSize(new Dimension(500, 400));
        m_jPanContainerCenter.setName("m_jPanContainerCenter");
        m_jPanContainerCenter.setPreferredSize(new Dimension(1024, 768));

        m_jInnerCenter.setBackground(new Color(201, 222, 249));
        m_jInnerCenter.setMaximumSize(new Dimension(900, 600));
        m_jInnerCenter.setName("m_jInnerCenter");
        m_jInnerCenter.setPreferredSize(new Dimension(900, 600));

        m_jPanTicket.setBackground(new Color(201, 222, 249));
        m_jPanTicket.setName("m_jPanTicket");
        m_jPanTicket.setOpaque(false);

        m_jPanTicketLines.setBackground(new Color(130, 165, 223));
        m_jPanTicketLines.setName("m_jPanTicketLines");
        m_jPanTicketLines.setOpaque(false);
        m_jPanTicketLines.setPreferredSize(new Dimension(100, 100));

        m_jPanelCentral.setBackground(new Color(182, 214, 255));
        m_jPanelCentral.setName("m_jPanelCentral");
        m_jPanelCentral.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(182, 214, 255));
        jPanel4.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        jPanel4.setMaximumSize(new Dimension(56, 210));
        jPanel4.setMinimumSize(new Dimension(56, 210));
        jPanel4.setName("jPanel4");
        jPanel4.setPreferredSize(new Dimension(56, 210));
        jPanel4.setRequestFocusEnabled(false);
        jPanel4.setLayout(new BorderLayout());

        m_jUp.setBackground(new Color(178, 200, 214));
        m_jUp.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/up.png")));
        m_jUp.setToolTipText("");
        m_jUp.setFocusPainted(false);
        m_jUp.setFocusable(false);
        m_jUp.setMargin(new Insets(8, 14, 8, 14));
        m_jUp.setMaximumSize(new Dimension(51, 42));
        m_jUp.setMinimumSize(new Dimension(51, 42));
        m_jUp.setName("m_jUp");
        m_jUp.setPreferredSize(new Dimension(51, 42));
        m_jUp.setRequestFocusEnabled(false);
        // Up and down move the line selection through the view, which fires the selection
        // listener.
        m_jUp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jUpActionPerformed(evt);
            }
        });
        jPanel4.add(m_jUp, BorderLayout.NORTH);

        m_jDown.setBackground(new Color(178, 200, 214));
        m_jDown.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/down.png")));
        m_jDown.setToolTipText("");
        m_jDown.setFocusPainted(false);
        m_jDown.setFocusable(false);
        m_jDown.setMargin(new Insets(8, 14, 8, 14));
        m_jDown.setMaximumSize(new Dimension(51, 42));
        m_jDown.setMinimumSize(new Dimension(51, 42));
        m_jDown.setName("m_jDown");
        m_jDown.setPreferredSize(new Dimension(51, 42));
        m_jDown.setRequestFocusEnabled(false);
        m_jDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jDownActionPerformed(evt);
            }
        });
        jPanel4.add(m_jDown, BorderLayout.SOUTH);

        jPanel19.setBackground(new Color(178, 200, 214));
        jPanel19.setName("jPanel19");

        m_jDelete.setFont(new Font("Tahoma", Font.BOLD, 11));
        m_jDelete.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/delete-32.png")));
        m_jDelete.setToolTipText(AppLocal.getIntString("SaleOrderMiddle.ttItemDelete"));
        m_jDelete.setFocusPainted(false);
        m_jDelete.setFocusable(false);
        m_jDelete.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        m_jDelete.setIconTextGap(0);
        m_jDelete.setMargin(new Insets(2, 0, 2, 0));
        m_jDelete.setMaximumSize(new Dimension(51, 47));
        m_jDelete.setMinimumSize(new Dimension(51, 47));
        m_jDelete.setName("m_jDelete");
        m_jDelete.setPreferredSize(new Dimension(51, 47));
        m_jDelete.setRequestFocusEnabled(false);
        m_jDelete.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // The delete button removes the selected line; activate enables it only with
        // sales.EditLines.
        m_jDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jDeleteActionPerformed(evt);
            }
        });

        m_jEditLine.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/color_line.png")));
        m_jEditLine.setToolTipText("");
        m_jEditLine.setEnabled(false);
        m_jEditLine.setFocusPainted(false);
        m_jEditLine.setFocusable(false);
        m_jEditLine.setMargin(new Insets(2, 2, 2, 2));
        m_jEditLine.setMaximumSize(new Dimension(51, 42));
        m_jEditLine.setMinimumSize(new Dimension(51, 42));
        m_jEditLine.setName("m_jEditLine");
        m_jEditLine.setPreferredSize(new Dimension(51, 42));
        m_jEditLine.setRequestFocusEnabled(false);
        m_jEditLine.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jEditLineActionPerformed(evt);
            }
        });

        jEditAttributes.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/colorize.png")));
        jEditAttributes.setToolTipText(AppLocal.getIntString("SaleOrderMiddle.ttItemAttribute"));
        jEditAttributes.setFocusPainted(false);
        jEditAttributes.setFocusable(false);
        jEditAttributes.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jEditAttributes.setIconTextGap(2);
        jEditAttributes.setMargin(new Insets(2, 2, 2, 2));
        jEditAttributes.setMaximumSize(new Dimension(51, 42));
        jEditAttributes.setMinimumSize(new Dimension(51, 42));
        jEditAttributes.setName("jEditAttributes");
        jEditAttributes.setPreferredSize(new Dimension(51, 42));
        jEditAttributes.setRequestFocusEnabled(false);
        jEditAttributes.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jEditAttributes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jEditAttributesActionPerformed(evt);
            }
        });

        m_jUpNextPage.setBackground(new Color(178, 200, 214));
        m_jUpNextPage.setFont(new Font("Tahoma", Font.BOLD, 11));
        m_jUpNextPage.setToolTipText("");
        m_jUpNextPage.setBorderPainted(false);
        m_jUpNextPage.setContentAreaFilled(false);
        m_jUpNextPage.setFocusPainted(false);
        m_jUpNextPage.setFocusable(false);
        m_jUpNextPage.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        m_jUpNextPage.setIconTextGap(0);
        m_jUpNextPage.setMargin(new Insets(2, 0, 2, 0));
        m_jUpNextPage.setMaximumSize(new Dimension(51, 47));
        m_jUpNextPage.setMinimumSize(new Dimension(51, 47));
        m_jUpNextPage.setName("m_jUpNextPage");
        m_jUpNextPage.setPreferredSize(new Dimension(51, 95));
        m_jUpNextPage.setRequestFocusEnabled(false);
        m_jUpNextPage.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        m_jUpNextPage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jUpNextPageActionPerformed(evt);
            }
        });

        m_jDownNextPage.setBackground(new Color(178, 200, 214));
        m_jDownNextPage.setFont(new Font("Tahoma", Font.BOLD, 11));
        m_jDownNextPage.setToolTipText("");
        m_jDownNextPage.setBorderPainted(false);
        m_jDownNextPage.setContentAreaFilled(false);
        m_jDownNextPage.setFocusPainted(false);
        m_jDownNextPage.setFocusable(false);
        m_jDownNextPage.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        m_jDownNextPage.setIconTextGap(0);
        m_jDownNextPage.setMargin(new Insets(2, 0, 2, 0));
        m_jDownNextPage.setMaximumSize(new Dimension(51, 47));
        m_jDownNextPage.setMinimumSize(new Dimension(51, 47));
        m_jDownNextPage.setName("m_jDownNextPage");
        m_jDownNextPage.setPreferredSize(new Dimension(51, 80));
        m_jDownNextPage.setRequestFocusEnabled(false);
        m_jDownNextPage.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        m_jDownNextPage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jDownNextPageActionPerformed(evt);
            }
        });

        GroupLayout jPanel19Layout = new GroupLayout(jPanel19);
        jPanel19.setLayout(jPanel19Layout);
        jPanel19Layout.setHorizontalGroup(
            jPanel19Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel19Layout.createSequentialGroup()
                .addGroup(jPanel19Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(m_jDownNextPage, GroupLayout.DEFAULT_SIZE, 51, Short.MAX_VALUE)
                    .addComponent(m_jUpNextPage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(m_jDelete, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jEditAttributes, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(m_jEditLine, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel19Layout.setVerticalGroup(
            jPanel19Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel19Layout.createSequentialGroup()
                .addComponent(m_jUpNextPage, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(m_jDelete, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addComponent(jEditAttributes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(m_jEditLine, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(m_jDownNextPage, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE)
                .addGap(27, 27, 27))
        );

        jPanel4.add(jPanel19, BorderLayout.CENTER);

        m_jPanelCentral.add(jPanel4, BorderLayout.EAST);

        jPanel3.setBackground(new Color(182, 214, 255));
        jPanel3.setFocusable(false);
        jPanel3.setFont(new Font("Tahoma", Font.PLAIN, 14));
        jPanel3.setName("jPanel3");
        jPanel3.setRequestFocusEnabled(false);
        m_jPanelCentral.add(jPanel3, BorderLayout.CENTER);

        jPaymentPanel.setBackground(new Color(130, 165, 223));
        jPaymentPanel.setToolTipText("");
        jPaymentPanel.setMaximumSize(new Dimension(324, 294));
        jPaymentPanel.setMinimumSize(new Dimension(324, 294));
        jPaymentPanel.setName("jPaymentPanel");
        jPaymentPanel.setPreferredSize(new Dimension(324, 294));
        // CardLayout holds the single "Payment" card that activate replaces.
        jPaymentPanel.setLayout(new CardLayout());

        GroupLayout m_jPanTicketLinesLayout = new GroupLayout(m_jPanTicketLines);
        m_jPanTicketLines.setLayout(m_jPanTicketLinesLayout);
        m_jPanTicketLinesLayout.setHorizontalGroup(
            m_jPanTicketLinesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, m_jPanTicketLinesLayout.createSequentialGroup()
                .addComponent(m_jPanelCentral, GroupLayout.DEFAULT_SIZE, 668, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPaymentPanel, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE))
        );
        m_jPanTicketLinesLayout.setVerticalGroup(
            m_jPanTicketLinesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, m_jPanTicketLinesLayout.createSequentialGroup()
                .addGroup(m_jPanTicketLinesLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(m_jPanelCentral, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE)
                    .addComponent(jPaymentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        GroupLayout m_jPanTicketLayout = new GroupLayout(m_jPanTicket);
        m_jPanTicket.setLayout(m_jPanTicketLayout);
        m_jPanTicketLayout.setHorizontalGroup(
            m_jPanTicketLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(m_jPanTicketLines, GroupLayout.DEFAULT_SIZE, 974, Short.MAX_VALUE)
        );
        m_jPanTicketLayout.setVerticalGroup(
            m_jPanTicketLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(m_jPanTicketLayout.createSequentialGroup()
                .addComponent(m_jPanTicketLines, GroupLayout.DEFAULT_SIZE, 298, Short.MAX_VALUE)
                .addContainerGap())
        );

        jPanel26.setBackground(new Color(182, 214, 255));
        jPanel26.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        jPanel26.setAlignmentX(0.0F);
        jPanel26.setAlignmentY(0.0F);
        jPanel26.setMaximumSize(new Dimension(224, 359));
        jPanel26.setMinimumSize(new Dimension(224, 359));
        jPanel26.setName("jPanel26");
        jPanel26.setPreferredSize(new Dimension(224, 359));
        jPanel26.setLayout(new BorderLayout());

        jPanel6.setBackground(new Color(182, 214, 255));
        jPanel6.setName("jPanel6");
        jPanel6.setPreferredSize(new Dimension(145, 42));
        jPanel6.setLayout(new BorderLayout());

        m_jPrice2.setEditable(false);
        m_jPrice2.setFont(new Font("Tahoma", Font.PLAIN, 18));
        m_jPrice2.setFocusAccelerator('\t');
        m_jPrice2.setMaximumSize(new Dimension(163, 42));
        m_jPrice2.setMinimumSize(new Dimension(50, 42));
        m_jPrice2.setName("m_jPrice2");
        m_jPrice2.setPreferredSize(new Dimension(163, 40));
        // Focus on this field is passed on to the hidden key field.
        m_jPrice2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jPrice2ActionPerformed(evt);
            }
        });
        m_jPrice2.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                m_jPrice2FocusGained(evt);
            }
        });
        jPanel6.add(m_jPrice2, BorderLayout.CENTER);

        m_jBarcode.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/barcode.png")));
        m_jBarcode.setToolTipText(AppLocal.getIntString("label.editattributes"));
        m_jBarcode.setEnabled(false);
        m_jBarcode.setFocusPainted(false);
        m_jBarcode.setFocusable(false);
        m_jBarcode.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        m_jBarcode.setIconTextGap(2);
        m_jBarcode.setMargin(new Insets(2, 2, 2, 2));
        m_jBarcode.setMaximumSize(new Dimension(51, 42));
        m_jBarcode.setMinimumSize(new Dimension(51, 42));
        m_jBarcode.setName("m_jBarcode");
        m_jBarcode.setPreferredSize(new Dimension(51, 42));
        m_jBarcode.setRequestFocusEnabled(false);
        m_jBarcode.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        m_jBarcode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jBarcodeActionPerformed(evt);
            }
        });
        jPanel6.add(m_jBarcode, BorderLayout.LINE_END);

        jPanel26.add(jPanel6, BorderLayout.SOUTH);

        m_jImageViewer.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        m_jImageViewer.setName("m_jImageViewer");
        jPanel26.add(m_jImageViewer, BorderLayout.CENTER);

        GroupLayout m_jInnerCenterLayout = new GroupLayout(m_jInnerCenter);
        m_jInnerCenter.setLayout(m_jInnerCenterLayout);
        m_jInnerCenterLayout.setHorizontalGroup(
            m_jInnerCenterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, m_jInnerCenterLayout.createSequentialGroup()
                .addComponent(m_jPanTicket, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel26, GroupLayout.PREFERRED_SIZE, 229, GroupLayout.PREFERRED_SIZE))
        );
        m_jInnerCenterLayout.setVerticalGroup(
            m_jInnerCenterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(m_jPanTicket, 0, 298, Short.MAX_VALUE)
            .addComponent(jPanel26, GroupLayout.PREFERRED_SIZE, 298, Short.MAX_VALUE)
        );

        GroupLayout m_jPanContainerCenterLayout = new GroupLayout(m_jPanContainerCenter);
        m_jPanContainerCenter.setLayout(m_jPanContainerCenterLayout);
        m_jPanContainerCenterLayout.setHorizontalGroup(
            m_jPanContainerCenterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(m_jInnerCenter, GroupLayout.DEFAULT_SIZE, 1209, Short.MAX_VALUE)
        );
        m_jPanContainerCenterLayout.setVerticalGroup(
            m_jPanContainerCenterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(m_jInnerCenter, GroupLayout.PREFERRED_SIZE, 298, GroupLayout.PREFERRED_SIZE)
        );

        m_jPanTicketNorth.setBackground(new Color(201, 222, 249));
        m_jPanTicketNorth.setMaximumSize(new Dimension(935, 52));
        m_jPanTicketNorth.setMinimumSize(new Dimension(500, 52));
        m_jPanTicketNorth.setName("m_jPanTicketNorth");
        m_jPanTicketNorth.setOpaque(false);
        m_jPanTicketNorth.setPreferredSize(new Dimension(935, 52));
        m_jPanTicketNorth.setRequestFocusEnabled(false);
        m_jPanTicketNorth.setLayout(new BorderLayout());

        jPanel1.setBackground(new Color(201, 222, 249));
        jPanel1.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        jPanel1.setMinimumSize(new Dimension(275, 36));
        jPanel1.setName("jPanel1");
        jPanel1.setPreferredSize(new Dimension(275, 36));
        jPanel1.setLayout(new BorderLayout());

        m_jButtonsExt.setBackground(new Color(201, 222, 249));
        m_jButtonsExt.setToolTipText("In H\u00f3a \u0110\u01a1n v\u00e0 M\u1edf K\u00e9t Ti\u1ec1n");
        m_jButtonsExt.setMinimumSize(new Dimension(222, 52));
        m_jButtonsExt.setName("m_jButtonsExt");
        m_jButtonsExt.setPreferredSize(new Dimension(222, 52));
        m_jButtonsExt.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

        jPanel2.setBackground(new Color(201, 222, 249));
        jPanel2.setName("jPanel2");
        jPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));

        m_jbtnScale.setBackground(new Color(201, 222, 249));
        m_jbtnScale.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/ark216.png")));
        m_jbtnScale.setText(AppLocal.getIntString("button.scale"));
        m_jbtnScale.setToolTipText("");
        m_jbtnScale.setFocusPainted(false);
        m_jbtnScale.setFocusable(false);
        m_jbtnScale.setMargin(new Insets(2, 2, 2, 2));
        // the name under the icon, so that both fit the 51 pixels of the button
        m_jbtnScale.setHorizontalTextPosition(SwingConstants.CENTER);
        m_jbtnScale.setVerticalTextPosition(SwingConstants.BOTTOM);
        m_jbtnScale.setIconTextGap(0);
        m_jbtnScale.setMaximumSize(new Dimension(51, 42));
        m_jbtnScale.setMinimumSize(new Dimension(51, 42));
        m_jbtnScale.setName("m_jbtnScale");
        m_jbtnScale.setPreferredSize(new Dimension(51, 42));
        m_jbtnScale.setRequestFocusEnabled(false);
        // The scale button sends the same key to stateTransition as the scale key on the pad.
        m_jbtnScale.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jbtnScaleActionPerformed(evt);
            }
        });
        jPanel2.add(m_jbtnScale);

        m_jButtonsExt.add(jPanel2);

        jPanel1.add(m_jButtonsExt, BorderLayout.CENTER);

        jPanel18.setBackground(new Color(201, 222, 249));
        jPanel18.setMinimumSize(new Dimension(42, 42));
        jPanel18.setName("jPanel18");
        jPanel18.setPreferredSize(new Dimension(42, 42));
        jPanel18.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 5));

        m_jToggleRightPanel.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/finish-16.png")));
        m_jToggleRightPanel.setToolTipText("\u0110\u00f3ng C\u1eeda S\u1ed5 Ch\u1ee9c N\u0103ng");
        m_jToggleRightPanel.setFocusPainted(false);
        m_jToggleRightPanel.setFocusable(false);
        m_jToggleRightPanel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        m_jToggleRightPanel.setIconTextGap(0);
        m_jToggleRightPanel.setMargin(new Insets(2, 2, 2, 2));
        m_jToggleRightPanel.setMaximumSize(new Dimension(36, 42));
        m_jToggleRightPanel.setMinimumSize(new Dimension(36, 42));
        m_jToggleRightPanel.setName("m_jToggleRightPanel");
        m_jToggleRightPanel.setPreferredSize(new Dimension(36, 42));
        m_jToggleRightPanel.setVerifyInputWhenFocusTarget(false);
        m_jToggleRightPanel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jToggleRightPanelActionPerformed(evt);
            }
        });
        jPanel18.add(m_jToggleRightPanel);

        jPanel1.add(jPanel18, BorderLayout.EAST);

        m_jPanTicketNorth.add(jPanel1, BorderLayout.EAST);

        m_jPanelBag.setBackground(new Color(201, 222, 249));
        m_jPanelBag.setMinimumSize(new Dimension(0, 46));
        m_jPanelBag.setName("m_jPanelBag");
        m_jPanelBag.setPreferredSize(new Dimension(0, 46));
        m_jPanelBag.setLayout(new BorderLayout());

        jPanel5.setBackground(new Color(201, 222, 249));
        jPanel5.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
        jPanel5.setMaximumSize(new Dimension(315, 60));
        jPanel5.setMinimumSize(new Dimension(50, 60));
        jPanel5.setName("jPanel5");
        jPanel5.setPreferredSize(new Dimension(150, 60));
        jPanel5.setLayout(new BorderLayout());

        jPanel7.setBackground(new Color(201, 222, 249));
        jPanel7.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        jPanel7.setMaximumSize(new Dimension(200, 36));
        jPanel7.setMinimumSize(new Dimension(20, 36));
        jPanel7.setName("jPanel7");
        jPanel7.setPreferredSize(new Dimension(200, 36));
        jPanel7.setLayout(new BorderLayout());

        m_jCustomerComboBox.setForeground(Color.darkGray);
        m_jCustomerComboBox.setMaximumRowCount(10);
        m_jCustomerComboBox.setToolTipText(AppLocal.getIntString("SaleOrderHeader.cbxCustomer"));
        m_jCustomerComboBox.setFont(new Font("Tahoma", Font.PLAIN, 15));
        m_jCustomerComboBox.setMaximumSize(new Dimension(350, 42));
        m_jCustomerComboBox.setMinimumSize(new Dimension(110, 42));
        m_jCustomerComboBox.setName("m_jCustomerComboBox");
        m_jCustomerComboBox.setPreferredSize(new Dimension(270, 42));
        m_jCustomerComboBox.setRequestFocusEnabled(false);
        // Choosing a customer sets it on the ticket and loads its card, see
        // m_jCustomerComboBoxActionPerformed.
        m_jCustomerComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jCustomerComboBoxActionPerformed(evt);
            }
        });
        jPanel7.add(m_jCustomerComboBox, BorderLayout.CENTER);

        jPanel5.add(jPanel7, BorderLayout.LINE_START);

        m_jPanelBag.add(jPanel5, BorderLayout.CENTER);

        m_jPanTicketNorth.add(m_jPanelBag, BorderLayout.CENTER);

        m_jPanInputMethod.setBackground(new Color(201, 222, 249));
        m_jPanInputMethod.setName("m_jPanInputMethod");
        m_jPanInputMethod.setOpaque(false);
        m_jPanInputMethod.setPreferredSize(new Dimension(1024, 745));

        jPanel8.setBackground(new Color(182, 214, 255));
        jPanel8.setFocusable(false);
        jPanel8.setName("jPanel8");
        jPanel8.setRequestFocusEnabled(false);

        jPanel10.setBackground(new Color(182, 214, 255));
        jPanel10.setName("jPanel10");

        // Not editable: typed keys change it only through stateTransition, which rebuilds its
        // text.
        m_jPrice.setEditable(false);
        m_jPrice.setFont(new Font("Tahoma", Font.PLAIN, 17));
        m_jPrice.setHorizontalAlignment(JTextField.LEFT);
        m_jPrice.setToolTipText(AppLocal.getIntString("SaleOrderMiddle.ttbarcode"));
        m_jPrice.setFocusAccelerator('\t');
        m_jPrice.setMaximumSize(new Dimension(163, 42));
        m_jPrice.setMinimumSize(new Dimension(70, 42));
        m_jPrice.setName("m_jPrice");
        m_jPrice.setPreferredSize(new Dimension(120, 42));
        m_jPrice.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                m_jPriceFocusGained(evt);
            }
        });
        // Key releases rather than presses, so each key reaches stateTransition once, after it is
        // typed.
        m_jPrice.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                m_jPriceKeyReleased(evt);
            }
        });

        m_jCount2.setBackground(new Color(255, 255, 255));
        m_jCount2.setFont(new Font("Tahoma", Font.BOLD, 14));
        m_jCount2.setForeground(new Color(0, 0, 204));
        m_jCount2.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/2.png")));
        m_jCount2.setToolTipText(AppLocal.getIntString("SaleOrderMiddle.ttNumber"));
        m_jCount2.setBorder(null);
        m_jCount2.setContentAreaFilled(false);
        m_jCount2.setFocusPainted(false);
        m_jCount2.setFocusable(false);
        m_jCount2.setMargin(new Insets(8, 14, 8, 14));
        m_jCount2.setMaximumSize(new Dimension(48, 40));
        m_jCount2.setMinimumSize(new Dimension(48, 40));
        m_jCount2.setName("m_jCount2");
        m_jCount2.setPreferredSize(new Dimension(48, 40));
        m_jCount2.setRequestFocusEnabled(false);
        m_jCount2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jCount2ActionPerformed(evt);
            }
        });

        m_jProductComboBox.setForeground(Color.darkGray);
        m_jProductComboBox.setMaximumRowCount(10);
        m_jProductComboBox.setToolTipText(AppLocal.getIntString("SaleOrderMiddle.ttProductName"));
        m_jProductComboBox.setFont(new Font("Tahoma", Font.PLAIN, 15));
        m_jProductComboBox.setMaximumSize(new Dimension(200, 36));
        m_jProductComboBox.setMinimumSize(new Dimension(20, 36));
        m_jProductComboBox.setName("m_jProductComboBox");
        // Tab from the product combo box leads to the code field.
        m_jProductComboBox.setNextFocusableComponent(m_jPrice);
        m_jProductComboBox.setPreferredSize(new Dimension(319, 36));
        m_jProductComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jProductComboBoxActionPerformed(evt);
            }
        });

        m_jCount3.setBackground(new Color(255, 255, 255));
        m_jCount3.setFont(new Font("Tahoma", Font.BOLD, 14));
        m_jCount3.setForeground(new Color(0, 0, 204));
        m_jCount3.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/3.png")));
        m_jCount3.setToolTipText(AppLocal.getIntString("SaleOrderMiddle.ttNumber"));
        m_jCount3.setBorder(null);
        m_jCount3.setContentAreaFilled(false);
        m_jCount3.setFocusPainted(false);
        m_jCount3.setFocusable(false);
        m_jCount3.setMargin(new Insets(8, 14, 8, 14));
        m_jCount3.setMaximumSize(new Dimension(48, 40));
        m_jCount3.setMinimumSize(new Dimension(48, 40));
        m_jCount3.setName("m_jCount3");
        m_jCount3.setPreferredSize(new Dimension(48, 40));
        m_jCount3.setRequestFocusEnabled(false);
        m_jCount3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jCount3ActionPerformed(evt);
            }
        });

        m_jCount4.setBackground(new Color(255, 255, 255));
        m_jCount4.setFont(new Font("Tahoma", Font.BOLD, 14));
        m_jCount4.setForeground(new Color(0, 0, 204));
        m_jCount4.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/4.png")));
        m_jCount4.setToolTipText(AppLocal.getIntString("SaleOrderMiddle.ttNumber"));
        m_jCount4.setBorder(null);
        m_jCount4.setContentAreaFilled(false);
        m_jCount4.setFocusPainted(false);
        m_jCount4.setFocusable(false);
        m_jCount4.setMargin(new Insets(8, 14, 8, 14));
        m_jCount4.setMaximumSize(new Dimension(48, 40));
        m_jCount4.setMinimumSize(new Dimension(48, 40));
        m_jCount4.setName("m_jCount4");
        m_jCount4.setPreferredSize(new Dimension(48, 40));
        m_jCount4.setRequestFocusEnabled(false);
        m_jCount4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jCount4ActionPerformed(evt);
            }
        });

        m_jCount5.setBackground(new Color(255, 255, 255));
        m_jCount5.setFont(new Font("Tahoma", Font.BOLD, 14));
        m_jCount5.setForeground(new Color(0, 0, 204));
        m_jCount5.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/5.png")));
        m_jCount5.setToolTipText(AppLocal.getIntString("SaleOrderMiddle.ttNumber"));
        m_jCount5.setBorder(null);
        m_jCount5.setContentAreaFilled(false);
        m_jCount5.setFocusPainted(false);
        m_jCount5.setFocusable(false);
        m_jCount5.setMargin(new Insets(8, 14, 8, 14));
        m_jCount5.setMaximumSize(new Dimension(48, 40));
        m_jCount5.setMinimumSize(new Dimension(48, 40));
        m_jCount5.setName("m_jCount5");
        m_jCount5.setPreferredSize(new Dimension(48, 40));
        m_jCount5.setRequestFocusEnabled(false);
        m_jCount5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jCount5ActionPerformed(evt);
            }
        });

        m_jCount6.setBackground(new Color(255, 255, 255));
        m_jCount6.setFont(new Font("Tahoma", Font.BOLD, 14));
        m_jCount6.setForeground(new Color(0, 0, 204));
        m_jCount6.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/6.png")));
        m_jCount6.setToolTipText(AppLocal.getIntString("SaleOrderMiddle.ttNumber"));
        m_jCount6.setBorder(null);
        m_jCount6.setContentAreaFilled(false);
        m_jCount6.setFocusPainted(false);
        m_jCount6.setFocusable(false);
        m_jCount6.setMargin(new Insets(8, 14, 8, 14));
        m_jCount6.setMaximumSize(new Dimension(48, 40));
        m_jCount6.setMinimumSize(new Dimension(48, 40));
        m_jCount6.setName("m_jCount6");
        m_jCount6.setPreferredSize(new Dimension(48, 40));
        m_jCount6.setRequestFocusEnabled(false);
        m_jCount6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jCount6ActionPerformed(evt);
            }
        });

        m_jCount7.setBackground(new Color(255, 255, 255));
        m_jCount7.setFont(new Font("Tahoma", Font.BOLD, 14));
        m_jCount7.setForeground(new Color(0, 0, 204));
        m_jCount7.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/7.png")));
        m_jCount7.setToolTipText(AppLocal.getIntString("SaleOrderMiddle.ttNumber"));
        m_jCount7.setBorder(null);
        m_jCount7.setContentAreaFilled(false);
        m_jCount7.setFocusPainted(false);
        m_jCount7.setFocusable(false);
        m_jCount7.setMargin(new Insets(8, 14, 8, 14));
        m_jCount7.setMaximumSize(new Dimension(48, 40));
        m_jCount7.setMinimumSize(new Dimension(48, 40));
        m_jCount7.setName("m_jCount7");
        m_jCount7.setPreferredSize(new Dimension(48, 40));
        m_jCount7.setRequestFocusEnabled(false);
        m_jCount7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jCount7ActionPerformed(evt);
            }
        });

        m_jCount8.setBackground(new Color(255, 255, 255));
        m_jCount8.setFont(new Font("Tahoma", Font.BOLD, 14));
        m_jCount8.setForeground(new Color(0, 0, 204));
        m_jCount8.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/8.png")));
        m_jCount8.setToolTipText(AppLocal.getIntString("SaleOrderMiddle.ttNumber"));
        m_jCount8.setBorder(null);
        m_jCount8.setContentAreaFilled(false);
        m_jCount8.setFocusPainted(false);
        m_jCount8.setFocusable(false);
        m_jCount8.setMargin(new Insets(8, 14, 8, 14));
        m_jCount8.setMaximumSize(new Dimension(48, 40));
        m_jCount8.setMinimumSize(new Dimension(48, 40));
        m_jCount8.setName("m_jCount8");
        m_jCount8.setPreferredSize(new Dimension(48, 40));
        m_jCount8.setRequestFocusEnabled(false);
        m_jCount8.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jCount8ActionPerformed(evt);
            }
        });

        m_jCount9.setBackground(new Color(255, 255, 255));
        m_jCount9.setFont(new Font("Tahoma", Font.BOLD, 14));
        m_jCount9.setForeground(new Color(0, 0, 204));
        m_jCount9.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/9.png")));
        m_jCount9.setToolTipText(AppLocal.getIntString("SaleOrderMiddle.ttNumber"));
        m_jCount9.setBorder(null);
        m_jCount9.setContentAreaFilled(false);
        m_jCount9.setFocusPainted(false);
        m_jCount9.setFocusable(false);
        m_jCount9.setMargin(new Insets(8, 14, 8, 14));
        m_jCount9.setMaximumSize(new Dimension(48, 40));
        m_jCount9.setMinimumSize(new Dimension(48, 40));
        m_jCount9.setName("m_jCount9");
        m_jCount9.setPreferredSize(new Dimension(48, 40));
        m_jCount9.setRequestFocusEnabled(false);
        m_jCount9.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jCount9ActionPerformed(evt);
            }
        });

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel10Layout.createSequentialGroup()
                .addComponent(m_jProductComboBox, GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(m_jPrice, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(m_jCount2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(m_jCount3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(m_jCount4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(m_jCount5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(m_jCount6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(m_jCount7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(m_jCount8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(m_jCount9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // Linked sizes keep the eight quantity buttons equal in width, and later in height.
        jPanel10Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[] {m_jCount2, m_jCount3, m_jCount4, m_jCount5, m_jCount6, m_jCount7, m_jCount8, m_jCount9});

        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel10Layout.createSequentialGroup()
                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(m_jPrice, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 42, Short.MAX_VALUE)
                    .addComponent(m_jProductComboBox, GroupLayout.DEFAULT_SIZE, 42, Short.MAX_VALUE)
                    .addComponent(m_jCount2, GroupLayout.Alignment.CENTER, GroupLayout.DEFAULT_SIZE, 42, Short.MAX_VALUE)
                    .addComponent(m_jCount3, GroupLayout.Alignment.CENTER, GroupLayout.DEFAULT_SIZE, 42, Short.MAX_VALUE)
                    .addComponent(m_jCount4, GroupLayout.Alignment.CENTER, GroupLayout.DEFAULT_SIZE, 42, Short.MAX_VALUE)
                    .addComponent(m_jCount5, GroupLayout.Alignment.CENTER, GroupLayout.DEFAULT_SIZE, 42, Short.MAX_VALUE)
                    .addComponent(m_jCount6, GroupLayout.Alignment.CENTER, GroupLayout.DEFAULT_SIZE, 42, Short.MAX_VALUE)
                    .addComponent(m_jCount7, GroupLayout.Alignment.CENTER, GroupLayout.DEFAULT_SIZE, 42, Short.MAX_VALUE)
                    .addComponent(m_jCount8, GroupLayout.Alignment.CENTER, GroupLayout.DEFAULT_SIZE, 42, Short.MAX_VALUE)
                    .addComponent(m_jCount9, GroupLayout.Alignment.CENTER, GroupLayout.DEFAULT_SIZE, 42, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel10Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {m_jCount2, m_jCount3, m_jCount4, m_jCount5, m_jCount6, m_jCount7, m_jCount8, m_jCount9});

        catcontainer.setBackground(new Color(182, 214, 255));
        catcontainer.setToolTipText("Danh S\u00e1ch S\u1ea3n Ph\u1ea9m");
        catcontainer.setMinimumSize(new Dimension(100, 100));
        catcontainer.setName("catcontainer");
        catcontainer.setOpaque(false);
        catcontainer.setPreferredSize(new Dimension(564, 196));
        // Cards "Category" and "Payment" are added in init.
        catcontainer.setLayout(new CardLayout());

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(catcontainer, GroupLayout.DEFAULT_SIZE, 668, Short.MAX_VALUE)
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addComponent(jPanel10, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(catcontainer, GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE)
                .addGap(465, 465, 465))
        );

        jPanelFlrLayout.setBackground(new Color(130, 165, 223));
        jPanelFlrLayout.setFocusable(false);
        jPanelFlrLayout.setMaximumSize(new Dimension(327, 352));
        jPanelFlrLayout.setMinimumSize(new Dimension(327, 352));
        jPanelFlrLayout.setName("jPanelFlrLayout");
        jPanelFlrLayout.setPreferredSize(new Dimension(327, 352));
        jPanelFlrLayout.setRequestFocusEnabled(false);
        // Cards are added in activate: the floor map or the serial selector.
        jPanelFlrLayout.setLayout(new CardLayout());

        jPanel14.setBackground(new Color(130, 165, 223));
        jPanel14.setFocusable(false);
        jPanel14.setName("jPanel14");
        jPanel14.setPreferredSize(new Dimension(2543, 368));
        jPanel14.setRequestFocusEnabled(false);

        jScrollPane.setName("jScrollPane");

        m_jTableAttributes.setAlignmentX(0.0F);
        m_jTableAttributes.setAlignmentY(0.0F);
        m_jTableAttributes.setFocusable(false);
        m_jTableAttributes.setName("m_jTableAttributes");
        jScrollPane.setViewportView(m_jTableAttributes);

        m_jNumberKeys.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        m_jNumberKeys.setMaximumSize(new Dimension(224, 183));
        m_jNumberKeys.setMinimumSize(new Dimension(224, 183));
        m_jNumberKeys.setName("m_jNumberKeys");
        m_jNumberKeys.setOpaque(false);
        m_jNumberKeys.setPreferredSize(new Dimension(224, 183));
        // Every pad key goes straight to stateTransition.
        m_jNumberKeys.addJNumberEventListener(new JNumberEventListener() {
            public void keyPerformed(JNumberEvent evt) {
                m_jNumberKeysKeyPerformed(evt);
            }
        });

        GroupLayout jPanel14Layout = new GroupLayout(jPanel14);
        jPanel14.setLayout(jPanel14Layout);
        jPanel14Layout.setHorizontalGroup(
            jPanel14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel14Layout.createSequentialGroup()
                .addGroup(jPanel14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane, GroupLayout.DEFAULT_SIZE, 229, Short.MAX_VALUE)
                    .addGroup(jPanel14Layout.createSequentialGroup()
                        .addComponent(m_jNumberKeys, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(5, 5, 5)))
                .addGap(0, 0, 0))
        );
        jPanel14Layout.setVerticalGroup(
            jPanel14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel14Layout.createSequentialGroup()
                .addComponent(jScrollPane, GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(m_jNumberKeys, GroupLayout.DEFAULT_SIZE, 195, Short.MAX_VALUE)
                .addContainerGap())
        );

        GroupLayout m_jPanInputMethodLayout = new GroupLayout(m_jPanInputMethod);
        m_jPanInputMethod.setLayout(m_jPanInputMethodLayout);
        m_jPanInputMethodLayout.setHorizontalGroup(
            m_jPanInputMethodLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, m_jPanInputMethodLayout.createSequentialGroup()
                .addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelFlrLayout, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel14, GroupLayout.PREFERRED_SIZE, 229, GroupLayout.PREFERRED_SIZE))
        );
        m_jPanInputMethodLayout.setVerticalGroup(
            m_jPanInputMethodLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(m_jPanInputMethodLayout.createSequentialGroup()
                .addComponent(jPanel14, GroupLayout.PREFERRED_SIZE, 367, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(450, Short.MAX_VALUE))
            .addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(m_jPanInputMethodLayout.createSequentialGroup()
                .addComponent(jPanelFlrLayout, GroupLayout.PREFERRED_SIZE, 352, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(465, Short.MAX_VALUE))
        );

        GroupLayout m_jPanContainerLayout = new GroupLayout(m_jPanContainer);
        m_jPanContainer.setLayout(m_jPanContainerLayout);
        m_jPanContainerLayout.setHorizontalGroup(
            m_jPanContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(m_jPanTicketNorth, GroupLayout.DEFAULT_SIZE, 1209, Short.MAX_VALUE)
            .addComponent(m_jPanInputMethod, GroupLayout.DEFAULT_SIZE, 1209, Short.MAX_VALUE)
            .addComponent(m_jPanContainerCenter, GroupLayout.DEFAULT_SIZE, 1209, Short.MAX_VALUE)
        );
        m_jPanContainerLayout.setVerticalGroup(
            m_jPanContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(m_jPanContainerLayout.createSequentialGroup()
                .addComponent(m_jPanTicketNorth, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1)
                .addComponent(m_jPanContainerCenter, GroupLayout.PREFERRED_SIZE, 296, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(m_jPanInputMethod, GroupLayout.PREFERRED_SIZE, 817, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // The main container becomes the "ticket" card that refreshTicket shows.
        add(m_jPanContainer, "ticket");
    }

    /**
     * A null list, as from an editor that returned none, leaves the table as it was.
     */
    private void refreshAttributes(List<JProductAttEditI> attributes) {
        if (attributes != null) {
            this.m_productAttributeTableModel.setProductAttributes(attributes);
            this.m_jTableAttributes.setModel(this.m_productAttributeTableModel);
        }
    }

    public void showKeyboardPanel() {
        CardLayout cl = (CardLayout) this.catcontainer.getLayout();
        cl.show(this.catcontainer, "Keyboard");
    }

    public void showCatalog() {
        CardLayout cl = (CardLayout) this.catcontainer.getLayout();
        cl.show(this.catcontainer, "Category");
    }

    /**
     * Returns the cached card when it belongs to customerId, else fetches that customer's card.
     * When the store has no card for the customer, a new one is inserted.
     */
    private CustomerCard getCustomerCard(String customerId) {
        if (this.m_customerCard == null || !customerId.equals(this.m_customerCard.getCustomerID())) {
            try {
                this.m_customerCard = this.m_dlPromotion.findCustomerCard(customerId);

                if (this.m_customerCard == null) {
                    // The new card's date comes from a fixed literal in dd/MM/yyyy form.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    try {
                        this.m_customerCard = this.m_dlPromotion.insertCustomerCard(customerId, dateFormat.parse("31/12/2010"));
                    } catch (ParseException ex) {
                        new MessageInf(ex).show(this);
                    }
                }
            } catch (BasicException ex) {
                new MessageInf(ex).show(this);
            }
        }

        return this.m_customerCard;
    }

    /**
     * Adds the chosen product unless the screen selected it itself. A product without a code goes
     * through incProduct; in serial mode a code is tried as an IMEI first; otherwise the code is
     * looked up and shown in m_jPrice. Focus then returns to m_jPrice.
     */
    private void m_jProductComboBoxActionPerformed(ActionEvent evt) {
        JComboBox comboBox = (JComboBox) evt.getSource();

        // Only edit and change commands act, so other combo box events do not add products.
        if (comboBox != null && (comboBox.getActionCommand().equalsIgnoreCase("comboboxEdited")
                || comboBox.getActionCommand().equalsIgnoreCase("comboBoxChanged"))) {
            ProductInfoExt product = (ProductInfoExt) comboBox.getSelectedItem();

            if (product != null) {
                String code = product.getCode();

                // selections made by the ticket line list must not add the product again
                if (this.m_iProductSelectedFrom == PRODUCT_COMBOBOX) {
                    // incProductByCode re-selects the product with the guard set, so this
                    // handler's nested call adds nothing.
                    if (code == null) {
                        incProduct((ProductInfoExt) this.m_jProductComboBox.getSelectedItem());
                    } else if (this.supportSerialNumber()) {
                        if (incProductInstanceByCode(code) == 0) {
                            incProductByCode(code);
                            this.m_jPrice.setText(code);
                        }
                    } else {
                        incProductByCode(code);
                        this.m_jPrice.setText(code);
                    }
                }
                // Yellow marks the combo box as having a chosen product.
                this.m_jProductComboBox.setBackground(Color.yellow);
            }
        }
        this.m_jPrice.requestFocus(true);
    }

    private void m_jPriceFocusGained(FocusEvent evt) {
        // Back in the code field, the number pad types here again.
        this.focusedTextField = null;
        this.m_jPrice.setBackground(Color.yellow);
    }

    private void m_jCount2ActionPerformed(ActionEvent evt) {
        setLineQuantity(2);
    }

    /**
     * Sets the quantity on a copy of the selected line, which replaces it only if paintTicketLine
     * accepts it. With no selected line it beeps.
     */
    private void setLineQuantity(int quantity) {
        TicketLineInfo ticketLine = getCurrentTicketLine();

        if (ticketLine == null) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        ticketLine = ticketLine.copyTicketLine();
        // The quantity is set, not added: a selected line of 1 and the 5 button gives 5, not 6.
        ticketLine.setMultiply(quantity);
        paintTicketLine(this.m_ticketlines.getSelectedIndex(), ticketLine);
    }

    private void m_jBarcodeActionPerformed(ActionEvent evt) {
    }

    /**
     * Focus is passed on to the hidden key field, whose text is cleared first.
     */
    private void m_jPrice2FocusGained(FocusEvent evt) {
        this.m_jPrice2.setBackground(Color.yellow);
        this.m_jKeyFactory.setText(null);
        this.m_jKeyFactory.requestFocus();
    }

    private void m_jPrice2ActionPerformed(ActionEvent evt) {
    }

    /**
     * Only the edit and change commands act. A null item, the empty first entry, clears the
     * ticket's customer and the cached card. A real customer loads its card.
     */
    private void m_jCustomerComboBoxActionPerformed(ActionEvent evt) {
        JComboBox comboBox = (JComboBox) evt.getSource();

        if (comboBox != null && (comboBox.getActionCommand().equalsIgnoreCase("comboboxEdited")
                || comboBox.getActionCommand().equalsIgnoreCase("comboBoxChanged"))) {
            BPartnerInfoExt customer = (BPartnerInfoExt) this.m_jCustomerComboBox.getSelectedItem();

            if (customer != null) {
                this.m_oTicket.setBusinessPartnerInfoExt(customer);
                this.m_customerCard = getCustomerCard(customer.getId());
            } else {
                this.m_oTicket.setBusinessPartnerInfoExt(null);
                this.m_customerCard = null;
            }

            // Quick payment and customer model follow the new customer even when it is null.
            this.m_jQuickPayment.reloadCustomer(customer);
            this.m_customerInfoExtTableModel.setBusinessPartnerInfoExt(customer);
            this.m_jKeyFactory.setText(null);
            // Focus goes through the key field and ends on m_jPrice, so the next key feeds
            // stateTransition.
            this.m_jKeyFactory.requestFocus();
            this.m_jPrice.requestFocus();
        }
    }

    private void m_jCount3ActionPerformed(ActionEvent evt) {
        setLineQuantity(3);
    }

    private void m_jCount4ActionPerformed(ActionEvent evt) {
        setLineQuantity(4);
    }

    private void m_jCount5ActionPerformed(ActionEvent evt) {
        setLineQuantity(5);
    }

    private void m_jCount6ActionPerformed(ActionEvent evt) {
        setLineQuantity(6);
    }

    private void m_jCount7ActionPerformed(ActionEvent evt) {
        setLineQuantity(7);
    }

    private void m_jCount8ActionPerformed(ActionEvent evt) {
        setLineQuantity(8);
    }

    private void m_jCount9ActionPerformed(ActionEvent evt) {
        setLineQuantity(9);
    }

    /**
     * Page buttons scroll the view; they do not change the ticket.
     */
    private void m_jDownNextPageActionPerformed(ActionEvent evt) {
        this.m_ticketlines.nextPageDown();
    }

    private void m_jUpNextPageActionPerformed(ActionEvent evt) {
        this.m_ticketlines.nextPageUp();
    }

    /**
     * Edits the attribute instance of the selected line; on confirm the line is repainted and the
     * attribute table refilled. No selection beeps, a line whose product is gone does nothing, and
     * a storage error shows a message.
     */
    private void jEditAttributesActionPerformed(ActionEvent evt) {
        int i = this.m_ticketlines.getSelectedIndex();

        if (i < 0) {
            Toolkit.getDefaultToolkit().beep();
        } else {
            try {
                TicketLineInfo line = this.m_oTicket.getLine(i);

                if (this.m_dlSales.getProductInfo(line.getProductID()) != null) {
                    JProductAtttributeEditorSales attedit = JProductAtttributeEditorSales.getAttributesEditor(this, this.m_App.getSession());
                    attedit.editAttributes(line.getProductAttSetId(), line.getProductAttSetInstId());
                    attedit.setVisible(true);

                    if (attedit.isOK()) {
                        line.setProductAttSetInstId(attedit.getAttributeSetInst());
                        line.setProductAttSetInstDesc(attedit.getAttributeSetInstDescription());
                        // The line object is modified in place before paintTicketLine, so a veto
                        // there still leaves the new attributes on it.
                        paintTicketLine(i, line);
                        refreshAttributes(attedit.getProductAttributeList());
                    }
                }
            } catch (BasicException ex) {
                JOptionPane.showMessageDialog(this, AppLocal.getIntString("message.cannotfindattributes"));
            }
        }
    }

    /**
     * Opens the line discount editor; a returned line replaces the selected one through
     * paintTicketLine, null leaves it.
     */
    private void m_jEditLineActionPerformed(ActionEvent evt) {
        int i = this.m_ticketlines.getSelectedIndex();

        if (i < 0) {
            Toolkit.getDefaultToolkit().beep();
        } else {
            try {
                TicketLineInfo newline = JTicketLineDiscount.showMessage(this, this.m_App, this.m_oTicket.getLine(i));

                if (newline != null) {
                    paintTicketLine(i, newline);
                }
            } catch (BasicException ex) {
                new MessageInf(ex).show(this);
            }
        }
    }

    private void m_jDeleteActionPerformed(ActionEvent evt) {
        int i = this.m_ticketlines.getSelectedIndex();

        if (i < 0) {
            Toolkit.getDefaultToolkit().beep();
        } else {
            // removeTicketLine also removes the component lines after a normal line.
            removeTicketLine(i);
        }
    }

    private void m_jDownActionPerformed(ActionEvent evt) {
        this.m_ticketlines.selectionDown();
    }

    private void m_jUpActionPerformed(ActionEvent evt) {
        this.m_ticketlines.selectionUp();
    }

    /**
     * The pad's key character drives the same state machine as the code field.
     */
    private void m_jNumberKeysKeyPerformed(JNumberEvent evt) {
        stateTransition(evt.getKey());
    }

    private void m_jPriceKeyReleased(KeyEvent evt) {
        // Keys that type no character (Shift, F-keys) are not part of a code.
        if (evt.getKeyChar() != KeyEvent.CHAR_UNDEFINED) {
            stateTransition(evt.getKeyChar());
        }
    }

    /**
     * The scale button acts as the scale key: with a typed price it adds a weighed ad-hoc line,
     * without one it reweighs the selected line.
     */
    private void m_jbtnScaleActionPerformed(ActionEvent evt) {
        stateTransition('\u00a7');
    }

    private void m_jToggleRightPanelActionPerformed(ActionEvent evt) {
        // The number pad's visibility is the current state, so this flips it.
        setRightPanelVisible(!this.m_jNumberKeys.isVisible());
    }

    /**
     * Sets the selected line's quantity from the event. A positive quantity runs "ticket.setline"
     * as a gate, then updateTicketLine; zero or less removes the line. The typed-number flags are
     * cleared either way.
     */
    public void quantityEventOccurred(QuantityChangeEvent evt) {
        int i = this.m_ticketlines.getSelectedIndex();

        if (i < 0) {
            Toolkit.getDefaultToolkit().beep();
        } else {
            TicketLineInfo ticketLine = this.m_oTicket.getLine(i);
            TicketLineInfo newline = new TicketLineInfo(ticketLine);
            double quantity = evt.getNewQuantity();
            newline.setMultiply(quantity);

            // Example: 3 replaces the quantity with 3; 0 or -1 removes the line.
            if (quantity > 0.0) {
                if (executeEventAndRefresh("ticket.setline",
                        new ScriptArg("index", i), new ScriptArg("line", newline)) == null) {
                    // updateTicketLine repaints through paintTicketLine, which runs the setline
                    // event again on its own copy.
                    updateTicketLine(i, ticketLine, quantity);
                }
            } else {
                removeTicketLine(i);
            }
        }

        this.m_iNumberStatusInput = NUMBERZERO;
        this.m_iNumberStatusPor = NUMBERZERO;
    }

    /**
     * Same as the line edit button: the discount editor's result replaces the selected line.
     */
    public void productChangeEventOccurred(ProductChangeEvent evt) {
        int i = this.m_ticketlines.getSelectedIndex();

        if (i < 0) {
            Toolkit.getDefaultToolkit().beep();
        } else {
            try {
                TicketLineInfo newline = JTicketLineDiscount.showMessage(this, this.m_App, this.m_oTicket.getLine(i));

                if (newline != null) {
                    paintTicketLine(i, newline);
                }
            } catch (BasicException ex) {
                new MessageInf(ex).show(this);
            }
        }
    }

    /**
     * Only the exact JTextField class becomes the number pad target, not subclasses; the digit
     * state resets so the next digit replaces the field's text.
     */
    public void focusGainedEventOccurred(FocusGainedEvent evt) {
        if (evt.getSource().getClass().equals(JTextField.class)) {
            this.focusedTextField = (JTextField) evt.getSource();
            this.m_iNumberStatus = NUMBER_INPUTZERO;
        }
    }

    /**
     * The selected line is changed in place, then repainted through the usual checks.
     */
    public void discountChangeEventOccurred(DiscountChangeEvent evt) {
        int i = this.m_ticketlines.getSelectedIndex();

        if (i < 0) {
            Toolkit.getDefaultToolkit().beep();
        } else {
            TicketLineInfo ticketLine = this.m_oTicket.getLine(i);
            ticketLine.setDiscountMode(evt.getDiscountMode());
            ticketLine.setDiscount(evt.getValue());
            paintTicketLine(i, ticketLine);
        }
    }

    /**
     * The new price is set on the selected line itself, then repainted.
     */
    public void priceChangeEventOccurred(PriceChangeEvent evt) {
        int i = this.m_ticketlines.getSelectedIndex();

        if (i < 0) {
            Toolkit.getDefaultToolkit().beep();
        } else {
            TicketLineInfo ticketLine = this.m_oTicket.getLine(i);
            ticketLine.setPriceSell(evt.getPrice());
            paintTicketLine(i, ticketLine);
        }
    }

    /**
     * Opens an empty customer editor; a saved customer is reloaded and set on the ticket, the
     * combo box and the customer model. A cancelled editor changes nothing.
     */
    public void addCustomer() {
        JCustomerEditor customerEditor = JCustomerEditor.getCustomerEditor(this, null, this.m_dlSales, this.m_dlBusinessPartners);
        customerEditor.setVisible(true);

        try {
            if (customerEditor.getId() != null) {
                BPartnerInfoExt customer = this.m_dlSales.loadBusinessPartnerInfoExt(customerEditor.getId());
                this.m_oTicket.setBusinessPartnerInfoExt(customer);
                this.m_jCustomerComboBox.setSelectedItem(customer);
                this.m_customerInfoExtTableModel.setBusinessPartnerInfoExt(customer);
            }
        } catch (BasicException ex) {
            new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotfindcustomer"), ex).show(this);
        }
    }

    /**
     * Edits the ticket's customer; when the editor returns no id, the ticket's customer is
     * cleared.
     */
    public void editCustomer() {
        JCustomerEditor customerEditor = JCustomerEditor.getCustomerEditor(this, this.m_oTicket.getCustomer(), this.m_dlSales, this.m_dlBusinessPartners);
        customerEditor.setVisible(true);
        BPartnerInfoExt customer = null;

        try {
            if (customerEditor.getId() != null) {
                customer = this.m_dlSales.loadBusinessPartnerInfoExt(customerEditor.getId());
            }

            this.m_oTicket.setBusinessPartnerInfoExt(customer);
            this.m_jCustomerComboBox.setSelectedItem(customer);
            this.m_customerInfoExtTableModel.setBusinessPartnerInfoExt(customer);
        } catch (BasicException ex) {
            new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotfindcustomer"), ex).show(this);
        }
    }

    /**
     * Opens the finder on the ticket's customer; closing it with no selection clears the ticket's
     * customer.
     */
    public void searchCustomer() {
        JCustomerFinder customerFinder = JCustomerFinder.getCustomerFinder(this, this.m_dlBusinessPartners);
        customerFinder.search(this.m_oTicket.getCustomer());
        customerFinder.setVisible(true);
        BPartnerInfoExt customer = null;

        try {
            if (customerFinder.getSelectedCustomer() != null) {
                customer = this.m_dlSales.loadBusinessPartnerInfoExt(customerFinder.getSelectedCustomer().getId());
            }

            this.m_oTicket.setBusinessPartnerInfoExt(customer);
            this.m_jCustomerComboBox.setSelectedItem(customer);
            this.m_customerInfoExtTableModel.setBusinessPartnerInfoExt(customer);
        } catch (BasicException ex) {
            new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotfindcustomer"), ex).show(this);
        }
    }

    /**
     * Gives a copy of the selected line the tax for the event's category and the ticket's
     * customer, then repaints it.
     */
    public void taxChangeEventOccurred(TaxChangeEvent evt) {
        int i = this.m_ticketlines.getSelectedIndex();

        if (i < 0) {
            Toolkit.getDefaultToolkit().beep();
        } else {
            TicketLineInfo ticketLine = this.m_oTicket.getLine(i);
            TicketLineInfo newline = new TicketLineInfo(ticketLine);
            newline.setTaxInfo(this.m_taxesLogic.getTaxInfo(evt.getTaxCategoryId(), getBPartnerInfoExt()));
            paintTicketLine(i, newline);
        }
    }

    /**
     * What scripts see as "sales": bound to one ticket and its companion, it lets a script print
     * or view for that ticket, read the typed value and move the selection.
     */
    public class ScriptObject {

        private TicketInfo ticket;
        private Object ticketext;
        private int selectedindex;

        /**
         * Private, so only this panel creates script objects, each for the ticket an event
         * concerns.
         */
        private ScriptObject(TicketInfo ticket, Object ticketext) {
            this.ticket = ticket;
            this.ticketext = ticketext;
        }

        /**
         * The typed value only while a valid number is pending, else 0.0.
         */
        public double getInputValue() {
            return (m_iNumberStatusInput == NUMBERVALID && m_iNumberStatusPor == NUMBERZERO)
                    ? JPanelTicket.this.getInputValue()
                    : 0.0;
        }

        public int getSelectedIndex() {
            return selectedindex;
        }

        /**
         * A script sets this to choose which line is selected after the redraw; the value is
         * clamped by setSelectedIndex.
         */
        public void setSelectedIndex(int i) {
            this.selectedindex = i;
        }

        public void viewReport(String reportname) {
            JPanelTicket.this.viewReport(reportname, ticket, JPanelTicket.this);
        }

        public void printReport(String reportname) {
            JPanelTicket.this.printReport(reportname, this.ticket, this.ticketext);
        }

        public void printTicket(String sresourcename) {
            JPanelTicket.this.printTicket(sresourcename, this.ticket, this.ticketext);
        }

        /**
         * Runs the script in BeanShell with host, database settings, ticket, place, taxes, tax
         * logic, user and this object bound; then the event arguments.
         */
        public Object evalScript(String script, ScriptArg... args) throws ScriptException {
            ScriptEngine engine = ScriptFactory.getScriptEngine("beanshell");
            String user = m_App.getProperties().getProperty("db.user");
            String password = m_App.getProperties().getProperty("db.password");

            // A password with the "crypt:" prefix is decrypted before scripts receive it.
            if (user != null && password != null && password.startsWith("crypt:")) {
                AltEncrypter cypher = new AltEncrypter("cypherkey" + user);
                password = cypher.decrypt(password.substring(6));
            }

            engine.put("hostname", m_App.getProperties().getProperty("machine.hostname"));
            engine.put("dbURL", m_App.getProperties().getProperty("db.URL"));
            engine.put("dbUser", user);
            engine.put("dbPassword", password);

            engine.put("ticket", this.ticket);
            engine.put("place", this.ticketext);
            engine.put("taxes", m_taxCollection);
            engine.put("taxeslogic", m_taxesLogic);
            engine.put("user", m_App.getAppUserView().getUser());
            engine.put("sales", this);

            // Arguments are bound last, so one with the same key as a built-in name replaces it
            // for this run.
            for (ScriptArg arg : args) {
                engine.put(arg.getKey(), arg.getValue());
            }

            return engine.eval(script);
        }
    }

    /**
     * A name and value bound into the script engine for one script run.
     */
    public static class ScriptArg {

        private String key;
        private Object value;

        public ScriptArg(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public Object getValue() {
            return value;
        }
    }

    /**
     * Shows products by name in the combo box and parses typed text, from the parse position on,
     * back to the product with that name; a lookup error gives null and is logged.
     */
    private class ProductInfoExtFormat extends Format {

        @Override
        public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
            if (obj != null) {
                ProductInfoExt product = (ProductInfoExt) obj;
                toAppendTo.append(product.getName());
            }
            return toAppendTo;
        }

        @Override
        public Object parseObject(String source, ParsePosition pos) {
            ProductInfoExt product = null;
            try {
                product = m_dlSales.getProductInfoByName(source.substring(pos.getIndex()));
            } catch (BasicException ex) {
                Logger.getLogger(JPanelTicket.class.getName()).log(Level.SEVERE, null, ex);
            }
            return product;
        }
    }

    /**
     * Shows customers by name; null, the empty first entry, formats as nothing. Parsing looks the
     * text up by name.
     */
    private class BusinessPartnerInfoExtFormat extends Format {

        @Override
        public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
            if (obj != null) {
                BPartnerInfoExt customer = (BPartnerInfoExt) obj;
                toAppendTo.append(customer.getName());
            }
            return toAppendTo;
        }

        @Override
        public Object parseObject(String source, ParsePosition pos) {
            BPartnerInfoExt customer = null;
            try {
                customer = m_dlBusinessPartners.getCustomerInfoExtByName(source.substring(pos.getIndex()));
            } catch (BasicException ex) {
                Logger.getLogger(JPanelTicket.class.getName()).log(Level.SEVERE, null, ex);
            }
            return customer;
        }
    }

    /**
     * Mirrors the selected line's product into the image viewer, combo box and code field; lines
     * without a product id leave them unchanged.
     */
    private class TicketLineSelectionListener implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent e) {
            // Adjusting events are skipped, so a drag in the list loads the product once.
            if (!e.getValueIsAdjusting()) {
                int selectedIndex = m_ticketlines.getSelectedIndex();

                // Rows are resized even when the selection becomes empty.
                m_ticketlines.resizeRows();

                if (selectedIndex >= 0) {
                    try {
                        TicketLineInfo ticketLine = m_oTicket.getLine(selectedIndex);
                        String productID = ticketLine.getProductID();

                        if (productID != null) {
                            ProductInfoExt productInfoExt = m_dlSales.getProductInfo(productID);
                            loadProductImage(productInfoExt);
                            // The guard keeps the combo box handler from adding the product again
                            // while it is mirrored.
                            m_iProductSelectedFrom = PRODUCT_TABLE;
                            m_jProductComboBox.setSelectedItem(productInfoExt);
                            m_jPrice.setText(productInfoExt.getCode());
                            m_iProductSelectedFrom = PRODUCT_COMBOBOX;

                            if (productInfoExt.getImage() != null) {
                                m_jImageViewer.setImage(productInfoExt.getImage());
                            } else {
                                m_jImageViewer.setImage(null);
                            }
                        }
                    } catch (BasicException ex) {
                        Logger.getLogger(JPanelTicket.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
    }

    /**
     * Gives the product its image from the local cache file, the store or what it already holds.
     * When the product has no URL, or its file is missing, an image found is written to a new
     * cache file and that path stored as the product's URL.
     */
    private void loadProductImage(ProductInfoExt product) throws BasicException {
        String imgurl = product.getImageURL();
        BufferedImage productsImage = product.getImage();

        // No URL yet: an image held on the product or loaded from the store gets cached to disk.
        if ((imgurl == null) || (imgurl.isEmpty())) {

            if (productsImage == null) {
                productsImage = (BufferedImage) this.m_dlSales.getProductImage(product.getId());
            }

            if (productsImage != null) {
                String ext = "png";
                // The cache name is "cache/products/", ten random letters or digits and ".png",
                // relative to the working directory.
                String local_link = "cache/products/" + RandomStringUtils.randomAlphanumeric(10) + "." + ext;
                this.m_dlSales.updateProductImageURL(local_link, product.getId());
                product.setImageURL(local_link);

                File outputfile = new File(local_link);
                // The cache directory is created on first use.
                outputfile.getParentFile().mkdirs();
                try {
                    ImageIO.write(productsImage, ext, outputfile);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        } else {

            // A cached file that exists is read; a read error keeps the image the product already
            // held.
            if (new File(imgurl).exists()) {

                try {
                    productsImage = ImageIO.read(new File(imgurl));
                } catch (IOException ex) {
                }
            } else {

                // A stale URL: the image is fetched again and cached under a new name, replacing
                // the stored URL.
                if (productsImage == null) {
                    productsImage = (BufferedImage) this.m_dlSales.getProductImage(product.getId());
                }

                if (productsImage != null) {
                    String ext = "png";
                    String local_link = "cache/products/" + RandomStringUtils.randomAlphanumeric(10) + "." + ext;
                    this.m_dlSales.updateProductImageURL(local_link, product.getId());
                    product.setImageURL(local_link);

                    File outputfile = new File(local_link);
                    outputfile.getParentFile().mkdirs();
                    try {
                        ImageIO.write(productsImage, ext, outputfile);
                    } catch (IOException ex) {
                    }
                }
            }
        }

        // Set last, so the product carries whichever image the branches found, possibly null.
        product.setImage(productsImage);
    }

    /**
     * Receives imageAnimator's ticks for as long as the screen is active.
     */
    private class CPUTimingTarget extends TimingTargetAdapter {

        public CPUTimingTarget() {
        }

        @Override
        public void timingEvent(float arg0) {
        }
    }
}
