/*
 * Shows a modal dialog where the user moves instances of one product, identified by IMEI, between
 * a list of those in stock at a location and a list of chosen ones. Callers get it from
 * getProductInstanceSelector, which picks the owner window, builds the components and loads the
 * stock list. After the dialog closes, callers read isOK and getSelectedProductInstances. The two
 * ProductInstanceTableModel fields are the shared state: the four arrow buttons move rows between
 * them, and pressing Enter in a filter field moves the single row that its filter leaves visible.
 * Each table is filtered by its own text field through a one-way binding to a filter controller.
 */
package vn.melvivia.pos.sales;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTitledSeparator;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import vn.melvivia.basic.BasicException;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.data.gui.MessageInf;
import vn.melvivia.pos.forms.DataLogicSales;
import vn.melvivia.pos.inventory.MovementReason;
import vn.melvivia.pos.ticket.ProductInfoExt;
import vn.melvivia.pos.ticket.ProductInstanceFilterController;
import vn.melvivia.pos.ticket.ProductInstanceInfo;
import vn.melvivia.pos.ticket.ProductInstanceTableModel;

/**
 * This dialog allows you to select the appropriate product IMEIs.
 */
public class JProductInstanceSelector extends JDialog {

    /**
     * Set to true only in the OK handler. Cancel and closing the window dispose the dialog and
     * leave it false, and init resets it to false before anything else can change it.
     */
    private boolean ok;
    /**
     * Product given to init; its reference and name fill the header fields and its id drives the
     * stock queries.
     */
    private ProductInfoExt m_product = null;
    /**
     * Data source used both for the bulk stock load in init and for the single-IMEI lookups in the
     * two filter handlers.
     */
    private DataLogicSales m_dlSales;
    /**
     * Left-hand list of instances that can be picked, filled in init. Rows leave it when moved
     * right and come back when moved left.
     */
    private ProductInstanceTableModel stockedProductInstanceTableModel;
    /**
     * Right-hand list of instances chosen so far, empty when the dialog opens. Its contents are
     * what getSelectedProductInstances returns.
     */
    private ProductInstanceTableModel selectedProductInstanceTableModel;
    /**
     * Store location passed to every DataLogicSales query here, so both the stock load and the
     * IMEI lookups are limited to that store.
     */
    private String m_location = null;
    private JButton jBtnToLeftAll;
    private JButton jBtnToLeftOne;
    private JButton jBtnToRightAll;
    private JButton jBtnToRightOne;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JPanel jPanelBottom;
    private JPanel jPanelTop;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private JTextField jSelectedIMEIFilter;
    private JXTable jSelectedProductInstances;
    private JTextField jStockedIMEIFilter;
    private JXTable jStockedProductInstances;
    private JXTitledSeparator jXTitledSeparator1;
    private JXTitledSeparator jXTitledSeparator2;
    private JXTitledSeparator jXTitledSeparator3;
    private JButton m_jButtonCancel;
    private JButton m_jButtonOK;
    private JTextField m_jName;
    private JTextField m_jRef;

    /**
     * Create a new dialog.
     * @param parent owner frame
     * @param modal whether the dialog is modal
     */
    public JProductInstanceSelector(java.awt.Frame parent, boolean modal) {
        // Only creates the bare dialog; components and data come from init. An instance built here
        // directly has every component field still null, so callers should use
        // getProductInstanceSelector.
        super(parent, modal);
    }

    /**
     * Reached only through the factory, when the window around the parent component is not a
     * Frame.
     */
    private JProductInstanceSelector(Dialog parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Initialize dialog.
     * @param product product whose instances are listed
     * @param dlSales data logic sales
     * @param location selected store
     */
    private void init(ProductInfoExt product, DataLogicSales dlSales, String location) {

        // Must run first, because every later step in init reads component fields that
        // initComponents creates.
        initComponents();

        ok = false;
        
        m_location = location;

        // set highlighter
        jStockedProductInstances.addHighlighter(HighlighterFactory.createSimpleStriping());
        // Overrides the 25-pixel row height set in initComponents; as the later call, this value
        // is the one that holds. The same applies to the selected table below.
        jStockedProductInstances.setRowHeight(42);
        jSelectedProductInstances.addHighlighter(HighlighterFactory.createSimpleStriping());
        jSelectedProductInstances.setRowHeight(42);

        // set product information
        m_product = product;
        m_jRef.setText(m_product.getReference());
        m_jName.setText(m_product.getName());

        // load all purchased, moved and refund product instances
        m_dlSales = dlSales;
        // A fresh model each time init runs, so the stock list never mixes rows from an earlier
        // product.
        stockedProductInstanceTableModel = new ProductInstanceTableModel();
        // The three queries differ only in the movement reason and are added to the same model in
        // the order purchase, movement, refund. If one throws, the error is shown and the later
        // queries are skipped, so the table keeps only what was loaded before the failure.
        try {
            // load all purchased IMEIs
            stockedProductInstanceTableModel.add(m_dlSales.getProductInstances(m_product.getId(), (Integer) MovementReason.IN_PURCHASE.getKey(), m_location));
            
            // load moved IMEIs
            stockedProductInstanceTableModel.add(m_dlSales.getProductInstances(m_product.getId(), (Integer) MovementReason.IN_MOVEMENT.getKey(), m_location));
            
            // load refunded IMEIs
            stockedProductInstanceTableModel.add(m_dlSales.getProductInstances(m_product.getId(), (Integer) MovementReason.IN_REFUND.getKey(), m_location));

        } catch (BasicException ex) {
            new MessageInf(ex).show(this);
        }
        // Runs even after a load failure, replacing the empty placeholder model from
        // initComponents with whatever was loaded.
        jStockedProductInstances.setModel(stockedProductInstanceTableModel);

        // initialize selected instance table
        selectedProductInstanceTableModel = new ProductInstanceTableModel();
        // The selected list starts empty; rows only reach it through the arrow buttons or the
        // stocked filter field.
        jSelectedProductInstances.setModel(selectedProductInstanceTableModel);

        // adjust column width of stocked instance table
        jStockedProductInstances.setAutoResizeMode(JXTable.AUTO_RESIZE_OFF);
        // Column widths can only be set after setModel above. The placeholder model from
        // initComponents has no columns, so getColumn(0) would fail on it. Auto-resize is switched
        // off first so that these preferred widths are kept rather than stretched to the viewport.
        TableColumnModel cmStocked = jStockedProductInstances.getColumnModel();
        // 100 + 65 + 65 + 63 = 293 pixels, which fits the 350-pixel width of each side panel.
        cmStocked.getColumn(0).setPreferredWidth(100);
        cmStocked.getColumn(1).setPreferredWidth(65);
        cmStocked.getColumn(2).setPreferredWidth(65);
        cmStocked.getColumn(3).setPreferredWidth(63);
        
        // adjust column width of selected product instance table
        jSelectedProductInstances.setAutoResizeMode(JXTable.AUTO_RESIZE_OFF);
        // Same four widths as the stocked table, so the two side-by-side tables line up column for
        // column.
        TableColumnModel cmSelected = jSelectedProductInstances.getColumnModel();
        cmSelected.getColumn(0).setPreferredWidth(100);
        cmSelected.getColumn(1).setPreferredWidth(65);
        cmSelected.getColumn(2).setPreferredWidth(65);
        cmSelected.getColumn(3).setPreferredWidth(63);
        
        // apply filter to stocked product instance table
        BindingGroup autoBindingJStocked = new BindingGroup();
        // One binding variable is reused for both filters; each binding is added to its own group
        // before the variable is overwritten.
        org.jdesktop.beansbinding.Binding binding;

        // The controller is handed the table itself, so setting its filterString filters that
        // table's visible rows; the model is untouched.
        ProductInstanceFilterController stockedProductInstanceFilter = new ProductInstanceFilterController(jStockedProductInstances);
        // READ strategy copies the field's text into filterString each time the text changes and
        // never writes back. Typing therefore narrows the table live, and clearing the field
        // removes the filter.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, jStockedIMEIFilter, BeanProperty.create("text"), stockedProductInstanceFilter, BeanProperty.create("filterString"));

        autoBindingJStocked.addBinding(binding);
        autoBindingJStocked.bind();
        
        // apply filter to selected product instance data table
        BindingGroup autoBindingJSelected = new BindingGroup();
        // Mirror of the stocked filter, bound to the right-hand table and its own text field.
        ProductInstanceFilterController selectedProductInstanceFilter = new ProductInstanceFilterController(jSelectedProductInstances);
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, jSelectedIMEIFilter, BeanProperty.create("text"), selectedProductInstanceFilter, BeanProperty.create("filterString"));

        autoBindingJSelected.addBinding(binding);
        autoBindingJSelected.bind();

        // Makes OK the button that the root pane triggers on Enter when no other component
        // consumes the key.
        getRootPane().setDefaultButton(m_jButtonOK);
    }
    
    /**
     * Return the product instance selector for given product
     * @param parent parent component
     * @param productInfoExt product
     * @param dlSales data logic sales
     * @param location selected store
     * @return product instance selector
     */
    public static JProductInstanceSelector getProductInstanceSelector(Component parent,
            ProductInfoExt productInfoExt, DataLogicSales dlSales, String location) {

        // The owner is whichever window contains the given component; its type decides which
        // constructor is used below.
        Window window = SwingUtilities.getWindowAncestor(parent);

        JProductInstanceSelector myMsg;
        // A Frame owner uses the public constructor. Any other owner goes through the private
        // Dialog constructor, and both create the dialog as modal.
        if (window instanceof Frame) {
            myMsg = new JProductInstanceSelector((Frame) window, true);
        } else {
            myMsg = new JProductInstanceSelector((Dialog) window, true);
        }
        // The database queries in init run here, before the caller shows the dialog, so load
        // errors appear as a message before the selector is visible.
        myMsg.init(productInfoExt, dlSales, location);
        // Copies the parent's orientation, such as right-to-left, to the dialog and all its
        // children, so the layout matches the calling screen.
        myMsg.applyComponentOrientation(parent.getComponentOrientation());
        return myMsg;
    }

    /**
     * @return true if the dialog was closed with OK
     */
    public boolean isOK() {
        // Meaningful once the dialog has been disposed: true means the user pressed OK, and false
        // covers Cancel, the window close box, and a dialog never shown.
        return ok;
    }

    /**
     * Builds three rows: the product header at the top, the two tables with the arrow buttons
     * between them in the middle, and OK and Cancel at the bottom. Both tables get empty
     * placeholder models that init replaces.
     */
    private void initComponents() {
         
         jPanel4 = new JPanel();
         jPanelTop = new JPanel();
         jLabel14 = new JLabel();
         m_jRef = new JTextField();
         jLabel15 = new JLabel();
         jLabel16 = new JLabel();
         m_jName = new JTextField();
         jXTitledSeparator2 = new JXTitledSeparator();
         jPanel7 = new JPanel();
         jPanel5 = new JPanel();
         jPanel6 = new JPanel();
         jXTitledSeparator3 = new JXTitledSeparator();
         jPanel1 = new JPanel();
         jSelectedIMEIFilter = new JTextField();
         jScrollPane1 = new javax.swing.JScrollPane();
         jSelectedProductInstances = new JXTable();
         jPanel10 = new JPanel();
         jPanel11 = new JPanel();
         jPanel3 = new JPanel();
         jBtnToRightAll = new JButton();
         jBtnToRightOne = new JButton();
         jBtnToLeftOne = new JButton();
         jBtnToLeftAll = new JButton();
         jPanel8 = new JPanel();
         jPanel9 = new JPanel();
         jXTitledSeparator1 = new JXTitledSeparator();
         jPanel2 = new JPanel();
         jStockedIMEIFilter = new JTextField();
         jScrollPane2 = new javax.swing.JScrollPane();
         jStockedProductInstances = new JXTable();
         jPanelBottom = new JPanel();
         m_jButtonOK = new JButton();
         m_jButtonCancel = new JButton();

         // Closing from the window frame disposes the dialog just as Cancel does, without touching
         // ok.
         setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
         setMinimumSize(new Dimension(800, 360));

         jPanel4.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
         jPanel4.setMinimumSize(new Dimension(680, 50));
         jPanel4.setPreferredSize(new Dimension(800, 50));
         jPanel4.setLayout(new BorderLayout());

         jPanelTop.setMinimumSize(new Dimension(550, 45));
         jPanelTop.setPreferredSize(new Dimension(550, 45));
         jPanelTop.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

         jLabel14.setText(AppLocal.getIntString("label.prodref"));  // NOI18N
         jLabel14.setPreferredSize(new Dimension(80, 25));
         jPanelTop.add(jLabel14);

         // Reference and name are display-only: disabled here and filled by init from the product.
         m_jRef.setEnabled(false);
         m_jRef.setMinimumSize(new Dimension(120, 25));
         m_jRef.setName("Reference Code"); // NOI18N
         m_jRef.setPreferredSize(new Dimension(120, 25));
         jPanelTop.add(m_jRef);

         jLabel15.setPreferredSize(new Dimension(20, 25));
         jPanelTop.add(jLabel15);
         jLabel16.setText(AppLocal.getIntString("label.prodname"));  // NOI18N
         jLabel16.setPreferredSize(new Dimension(80, 25));
         jPanelTop.add(jLabel16);

         m_jName.setEnabled(false);
         m_jName.setMinimumSize(new Dimension(220, 25));
         m_jName.setName("Product Name"); // NOI18N
         m_jName.setPreferredSize(new Dimension(220, 25));
         jPanelTop.add(m_jName);

         jPanel4.add(jPanelTop, BorderLayout.CENTER);

         jXTitledSeparator2.setTitle(AppLocal.getIntString("label.product"));  // NOI18N
         jPanel4.add(jXTitledSeparator2, BorderLayout.NORTH);

         getContentPane().add(jPanel4, BorderLayout.NORTH);

         jPanel7.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
         jPanel7.setMinimumSize(new Dimension(0, 0));
         jPanel7.setPreferredSize(new Dimension(800, 320));
         jPanel7.setLayout(new BorderLayout());

         jPanel5.setMinimumSize(new Dimension(350, 100));
         jPanel5.setPreferredSize(new Dimension(350, 100));
         jPanel5.setLayout(new BorderLayout());

         jPanel6.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
         jPanel6.setMinimumSize(new Dimension(250, 44));
         jPanel6.setPreferredSize(new Dimension(250, 44));
         jPanel6.setLayout(new BorderLayout());

         jXTitledSeparator3.setTitle(AppLocal.getIntString("label.selectedIMEIs"));  // NOI18N
         jPanel6.add(jXTitledSeparator3, BorderLayout.NORTH);

         jPanel1.setLayout(new BorderLayout());

         // A narrow field at the left of the header strip above the selected table. Typing in it
         // filters that table, and Enter runs the single-row move handler.
         jSelectedIMEIFilter.setMinimumSize(new Dimension(59, 25));
         jSelectedIMEIFilter.setPreferredSize(new Dimension(100, 25));
         jSelectedIMEIFilter.addActionListener(new java.awt.event.ActionListener() {
             public void actionPerformed(java.awt.event.ActionEvent evt) {
                 jSelectedIMEIFilterActionPerformed(evt);
             }
         });
         jPanel1.add(jSelectedIMEIFilter, BorderLayout.WEST);

         jPanel6.add(jPanel1, BorderLayout.PAGE_END);

         jPanel5.add(jPanel6, BorderLayout.NORTH);

         // Placeholder with no rows and no columns, so the table has a model until init installs
         // the real one.
         jSelectedProductInstances.setModel(new javax.swing.table.DefaultTableModel(
             new Object [][] {

             },
             new String [] {

             }
         ));
         jSelectedProductInstances.setRowHeight(25);
         jScrollPane1.setViewportView(jSelectedProductInstances);

         jPanel5.add(jScrollPane1, BorderLayout.CENTER);

         // The selected list sits on the east side; the stocked list goes west further down, and
         // the arrow buttons fill the center between them.
         jPanel7.add(jPanel5, BorderLayout.EAST);

         jPanel10.setLayout(new BorderLayout());

         // Empty spacer whose 44-pixel height matches the header panels above each table, so the
         // button column starts level with the tables.
         jPanel11.setPreferredSize(new Dimension(100, 44));

         jPanel10.add(jPanel11, BorderLayout.NORTH);

         jPanel3.setPreferredSize(new Dimension(51, 183));
         // GridBag with gridy 0 to 3 stacks the four buttons in one centered column. Each button
         // after the first gets a 5-pixel top inset to separate it from the one above.
         jPanel3.setLayout(new GridBagLayout());

         jBtnToRightAll.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/skip-forward-36.png"))); // NOI18N
         jBtnToRightAll.setFocusPainted(false);
         jBtnToRightAll.setFocusable(false);
         jBtnToRightAll.setMargin(new Insets(2, 8, 2, 8));
         jBtnToRightAll.setMaximumSize(new Dimension(51, 42));
         jBtnToRightAll.setMinimumSize(new Dimension(51, 42));
         jBtnToRightAll.setPreferredSize(new Dimension(51, 42));
         jBtnToRightAll.setRequestFocusEnabled(false);
         // Moves every stocked instance to the selection; no table selection is needed.
         jBtnToRightAll.addActionListener(new java.awt.event.ActionListener() {
             public void actionPerformed(java.awt.event.ActionEvent evt) {
                 jBtnToRightAllActionPerformed(evt);
             }
         });

         GridBagConstraints gridBagConstraints = new GridBagConstraints();
         gridBagConstraints.gridy = 0;
         jPanel3.add(jBtnToRightAll, gridBagConstraints);

         jBtnToRightOne.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/fast-forward-36.png"))); // NOI18N
         jBtnToRightOne.setFocusPainted(false);
         jBtnToRightOne.setFocusable(false);
         jBtnToRightOne.setMargin(new Insets(2, 8, 2, 8));
         jBtnToRightOne.setMaximumSize(new Dimension(51, 42));
         jBtnToRightOne.setMinimumSize(new Dimension(51, 42));
         jBtnToRightOne.setPreferredSize(new Dimension(51, 42));
         jBtnToRightOne.setRequestFocusEnabled(false);
         // Moves only the highlighted stocked rows to the selection.
         jBtnToRightOne.addActionListener(new java.awt.event.ActionListener() {
             public void actionPerformed(java.awt.event.ActionEvent evt) {
                 jBtnToRightOneActionPerformed(evt);
             }
         });

         GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
         gridBagConstraints1.gridy = 1;
         gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
         jPanel3.add(jBtnToRightOne, gridBagConstraints1);

         jBtnToLeftOne.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vn/melvivia/images/rewind-36.png"))); // NOI18N
         jBtnToLeftOne.setFocusPainted(false);
         jBtnToLeftOne.setFocusable(false);
         jBtnToLeftOne.setMargin(new Insets(2, 8, 2, 8));
         jBtnToLeftOne.setMaximumSize(new Dimension(51, 42));
         jBtnToLeftOne.setMinimumSize(new Dimension(51, 42));
         jBtnToLeftOne.setPreferredSize(new Dimension(51, 42));
         jBtnToLeftOne.setRequestFocusEnabled(false);
         // Moves only the highlighted selected rows back to stock.
         jBtnToLeftOne.addActionListener(new java.awt.event.ActionListener() {
             public void actionPerformed(java.awt.event.ActionEvent evt) {
                 jBtnToLeftOneActionPerformed(evt);
             }
         });

         GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
         gridBagConstraints2.gridy = 2;
         gridBagConstraints2.insets = new Insets(5, 0, 0, 0);
         jPanel3.add(jBtnToLeftOne, gridBagConstraints2);

         jBtnToLeftAll.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/skip-backward-36.png")));
         jBtnToLeftAll.setFocusPainted(false);
         jBtnToLeftAll.setFocusable(false);
         jBtnToLeftAll.setMargin(new Insets(2, 8, 2, 8));
         jBtnToLeftAll.setMaximumSize(new Dimension(51, 42));
         jBtnToLeftAll.setMinimumSize(new Dimension(51, 42));
         jBtnToLeftAll.setPreferredSize(new Dimension(51, 42));
         jBtnToLeftAll.setRequestFocusEnabled(false);
         // Moves every selected instance back to stock.
         jBtnToLeftAll.addActionListener(new java.awt.event.ActionListener() {
             public void actionPerformed(java.awt.event.ActionEvent evt) {
                 jBtnToLeftAllActionPerformed(evt);
             }
         });

         GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
         gridBagConstraints3.gridy = 3;
         gridBagConstraints3.insets = new Insets(5, 0, 0, 0);
         jPanel3.add(jBtnToLeftAll, gridBagConstraints3);

         jPanel10.add(jPanel3, BorderLayout.CENTER);

         jPanel7.add(jPanel10, BorderLayout.CENTER);

         jPanel8.setPreferredSize(new Dimension(350, 100));
         jPanel8.setLayout(new BorderLayout());

         jPanel9.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
         jPanel9.setMinimumSize(new Dimension(59, 53));
         jPanel9.setPreferredSize(new Dimension(59, 44));
         jPanel9.setLayout(new BorderLayout());

         jXTitledSeparator1.setTitle(AppLocal.getIntString("label.availableIMEIs"));  // NOI18N
         jPanel9.add(jXTitledSeparator1, BorderLayout.NORTH);

         jPanel2.setLayout(new BorderLayout());

         jStockedIMEIFilter.setMinimumSize(new Dimension(59, 25));
         jStockedIMEIFilter.setPreferredSize(new Dimension(100, 25));
         // Enter in this field runs the handler that moves the one row its filter leaves visible.
         jStockedIMEIFilter.addActionListener(new java.awt.event.ActionListener() {
             public void actionPerformed(java.awt.event.ActionEvent evt) {
                 jStockedIMEIFilterActionPerformed(evt);
             }
         });
         jPanel2.add(jStockedIMEIFilter, BorderLayout.WEST);

         jPanel9.add(jPanel2, BorderLayout.PAGE_END);

         jPanel8.add(jPanel9, BorderLayout.NORTH);

         // Placeholder empty model, replaced in init like the one on the selected table.
         jStockedProductInstances.setModel(new javax.swing.table.DefaultTableModel(
             new Object [][] {

             },
             new String [] {

             }
         ));
         jStockedProductInstances.setRowHeight(25);
         jScrollPane2.setViewportView(jStockedProductInstances);

         jPanel8.add(jScrollPane2, BorderLayout.CENTER);

         // Stocked list on the west, so items flow left to right from stock to selection, matching
         // the arrow directions.
         jPanel7.add(jPanel8, BorderLayout.WEST);

         getContentPane().add(jPanel7, BorderLayout.CENTER);

         jPanelBottom.setPreferredSize(new Dimension(800, 52));
         // Right-aligned flow puts OK and Cancel in the bottom-right corner.
         jPanelBottom.setLayout(new FlowLayout(FlowLayout.RIGHT));

         m_jButtonOK.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/accept-32.png"))); // NOI18N
         m_jButtonOK.setText(AppLocal.getIntString("Button.OK"));  // NOI18N
         m_jButtonOK.setFocusPainted(false);
         m_jButtonOK.setFocusable(false);
         m_jButtonOK.setMargin(new Insets(2, 8, 2, 8));
         m_jButtonOK.setMaximumSize(new Dimension(107, 42));
         m_jButtonOK.setMinimumSize(new Dimension(107, 42));
         m_jButtonOK.setPreferredSize(new Dimension(107, 42));
         m_jButtonOK.setRequestFocusEnabled(false);
         m_jButtonOK.addActionListener(new java.awt.event.ActionListener() {
             public void actionPerformed(java.awt.event.ActionEvent evt) {
                 m_jButtonOKActionPerformed(evt);
             }
         });
         jPanelBottom.add(m_jButtonOK);

         m_jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/cancel-32.png"))); // NOI18N
         m_jButtonCancel.setText(AppLocal.getIntString("Button.Cancel"));  // NOI18N
         m_jButtonCancel.setFocusPainted(false);
         m_jButtonCancel.setFocusable(false);
         m_jButtonCancel.setMargin(new Insets(2, 8, 2, 8));
         m_jButtonCancel.setMaximumSize(new Dimension(107, 42));
         m_jButtonCancel.setMinimumSize(new Dimension(107, 42));
         m_jButtonCancel.setPreferredSize(new Dimension(107, 42));
         m_jButtonCancel.setRequestFocusEnabled(false);
         m_jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
             public void actionPerformed(java.awt.event.ActionEvent evt) {
                 m_jButtonCancelActionPerformed(evt);
             }
         });
         jPanelBottom.add(m_jButtonCancel);

         getContentPane().add(jPanelBottom, BorderLayout.SOUTH);

         // Sizes the window from the preferred sizes set above, such as the 800-pixel-wide panels.
         pack();
     }                                                              

    private void m_jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {                                            
        // Set before dispose so that a caller blocked on the modal dialog sees true once it
        // returns.
        ok = true;
        dispose();
    }                                           

    private void m_jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {                                                
        // Leaves ok as it is, which is false because only the OK handler changes it.
        dispose();
    }                                               

    private void jBtnToRightOneActionPerformed(java.awt.event.ActionEvent evt) {                                               
        // View rows are turned into model rows first, because a filter makes view and model
        // indexes differ. For example, if the filter shows only model rows 2 and 5 and the user
        // highlights the second visible row, view index 1 maps to model row 5.
        int[] selectedModelIndice = getSelectedModelRows(jStockedProductInstances);
        // With nothing highlighted, nothing moves.
        if (selectedModelIndice.length > 0) {
            // get selected product instances
            List<ProductInstanceInfo> instances;
            // remove hands back the removed instances, which are then added to the other model, so
            // each instance sits in exactly one list.
            instances = stockedProductInstanceTableModel.remove(selectedModelIndice);
            // add them to selection
            selectedProductInstanceTableModel.add(instances);
        }
    }                                              

    private void jBtnToLeftOneActionPerformed(java.awt.event.ActionEvent evt) {                                              
        // Same mapping as the right-move handler, applied to the selected table so that filtered
        // rows are resolved correctly.
        int[] selectedModelIndice = getSelectedModelRows(jSelectedProductInstances);
        if (selectedModelIndice.length > 0) {
            List<ProductInstanceInfo> instances;
            // get the unselected instances
            instances = selectedProductInstanceTableModel.remove(selectedModelIndice);
            // add them to the stocked product instances
            stockedProductInstanceTableModel.add(instances);
        }
    }                                             

    private void jBtnToLeftAllActionPerformed(java.awt.event.ActionEvent evt) {                                              
        // get all selected product instances
        List<ProductInstanceInfo> instances;
        // The whole selection is emptied into stock; the returned list is added unchanged.
        instances = selectedProductInstanceTableModel.removeAll();
        // add them to the all product instances
        stockedProductInstanceTableModel.add(instances);
    }                                             

    private void jBtnToRightAllActionPerformed(java.awt.event.ActionEvent evt) {                                               
        // get all stocked product instances
        List<ProductInstanceInfo> instances;
        // The whole stock list is emptied into the selection, the reverse of the left-all handler.
        instances = stockedProductInstanceTableModel.removeAll();
        // add them to the selected product instances
        selectedProductInstanceTableModel.add(instances);
    }                                              

    private void jStockedIMEIFilterActionPerformed(java.awt.event.ActionEvent evt) {                                                   
        // Acts only when the current filter leaves exactly one visible row, so a fully typed or
        // scanned IMEI moves its instance on Enter. With zero or several rows visible, nothing
        // moves, but the field is still cleared at the end.
        if (jStockedProductInstances.getRowCount() == 1) {
            // The first column of the visible row's model row is read as the IMEI string.
            int row = jStockedProductInstances.convertRowIndexToModel(0);
            String IMEI = (String) stockedProductInstanceTableModel.getValueAt(row, ProductInstanceTableModel.IMEI_COLUMN);
            // add the IMEI to the selection
            if ((IMEI != null) && (!IMEI.isEmpty())) {
                // get productInstance info
                ProductInstanceInfo productInstanceInfo = null;
                try {
                    // Looks the instance up again by IMEI and location. The object added to the
                    // selection is this fetched one, not the row's own object. A null result
                    // leaves both lists unchanged.
                    productInstanceInfo = m_dlSales.getProductInstanceInfo(IMEI, m_location);

                    if (productInstanceInfo != null) {
                        // remove the IMEI from stock
                        stockedProductInstanceTableModel.remove(new int[]{row});
                        // Tells the table that all its data may have changed so it repaints after
                        // the row is removed. The add on the selection side is followed the same
                        // way.
                        stockedProductInstanceTableModel.fireTableDataChanged();

                        // add the product instance info to selection
                        selectedProductInstanceTableModel.add(productInstanceInfo);
                        selectedProductInstanceTableModel.fireTableDataChanged();
                    }
                } catch (BasicException ex) {
                    // On a lookup error the message is shown and both lists stay as they were; the
                    // field is still cleared below.
                    new MessageInf(ex).show(this);
                }
            }
        }

        // Cleared whether or not anything moved. Through the READ binding this also empties the
        // filter, so the full stock list shows again, ready for the next IMEI.
        jStockedIMEIFilter.setText("");
    }                                                  

    private void jSelectedIMEIFilterActionPerformed(java.awt.event.ActionEvent evt) {                                                    
        // Mirror of the stocked handler: exactly one visible selected row on Enter sends that
        // instance back to stock.
        if (jSelectedProductInstances.getRowCount() == 1) {
            int row = jSelectedProductInstances.convertRowIndexToModel(0);
            String imei = (String) selectedProductInstanceTableModel.getValueAt(row, ProductInstanceTableModel.IMEI_COLUMN);
            // move the IMEI back to stock
            if ((imei != null) && (!imei.isEmpty())) {
                // get productInstance info
                ProductInstanceInfo productInstanceInfo = null;
                try {
                    // A fresh lookup again, so the instance returned to stock is the fetched
                    // object; a null result leaves it selected.
                    productInstanceInfo = m_dlSales.getProductInstanceInfo(imei, m_location);

                    if (productInstanceInfo != null) {
                        // remove the IMEI from selection
                        selectedProductInstanceTableModel.remove(new int[]{row});
                        // Repaint notice after removal, matched by one on the stock side after the
                        // add.
                        selectedProductInstanceTableModel.fireTableDataChanged();

                        // add the product instance info to stock
                        stockedProductInstanceTableModel.add(productInstanceInfo);
                        stockedProductInstanceTableModel.fireTableDataChanged();
                    }
                } catch (BasicException ex) {
                    new MessageInf(ex).show(this);
                }
            }
        }
        // Clearing the text also drops the selected-table filter through its binding, whatever
        // happened above.
        jSelectedIMEIFilter.setText("");
    }                                                   

    /**
     * The model rows of the rows selected in the table, which may be filtered.
     */
    static int[] getSelectedModelRows(JXTable table) {
        // View indexes of the highlighted rows, rewritten in place as model indexes and returned
        // in the same order. With nothing highlighted, the loop does not run and an empty array
        // comes back.
        int[] rows = table.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            rows[i] = table.convertRowIndexToModel(rows[i]);
        }
        return rows;
    }

    /**
     * Return the selected product instances
     * @return list with the selected product instances
     */
    List<ProductInstanceInfo> getSelectedProductInstances() {
        // Read by the caller after OK to get the chosen instances; it reflects whatever was in the
        // right-hand list when the dialog closed.
        return selectedProductInstanceTableModel.getAllProductInstances();
    }

}
