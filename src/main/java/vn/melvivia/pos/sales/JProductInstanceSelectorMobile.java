/*
 * Shows the stocked serial-tracked instances of one product at one location in a filterable table
 * and passes the rows the user picks to the ticket panel. init loads the instances recorded under
 * the purchase, movement and refund reasons into one table model. It also binds a text field to a
 * filter controller and installs a selection listener, and it can be called again for another
 * product. A selection change or the upload button moves the selected rows from the stocked model
 * into the selected model, sets ok and calls uploadSerialProduct on the ticket panel with the
 * current product.
 */
package vn.melvivia.pos.sales;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.openide.util.NbBundle;

import vn.melvivia.basic.BasicException;
import vn.melvivia.data.gui.MessageInf;
import vn.melvivia.pos.forms.DataLogicSales;
import vn.melvivia.pos.inventory.MovementReason;
import vn.melvivia.pos.ticket.ProductInfoExt;
import vn.melvivia.pos.ticket.ProductInstanceFilterController;
import vn.melvivia.pos.ticket.ProductInstanceInfo;
import vn.melvivia.pos.ticket.ProductInstanceTableModel;

/**
 * A fixed-size panel that holds no stock until init is called with a product; the constructor
 * leaves both tables empty.
 */
public class JProductInstanceSelectorMobile extends javax.swing.JPanel {

    /**
     * Reset to false by each init and set to true once rows have been moved to the selected model
     * and the ticket panel has been called.
     */
    private boolean ok;
    private ProductInfoExt m_product;
    private DataLogicSales m_dlSales;
    /**
     * Rows still available to pick; picked rows are removed from it, so it shrinks with each pick.
     */
    private ProductInstanceTableModel stockedProductInstanceTableModel;
    /**
     * Holds only the rows from the latest pick, because each pick clears it before adding.
     */
    private ProductInstanceTableModel selectedProductInstanceTableModel;
    /**
     * Passed to every data lookup, both the stock load in init and the single-instance lookup on
     * Enter.
     */
    private String m_location;
    private JPanelTicket m_panelticket;
    /**
     * Kept so the next init can detach it from the table's selection model before attaching a new
     * one.
     */
    private SelectionListener m_selectionListener;
    /**
     * Kept so the next init can unbind the previous filter binding.
     */
    private BindingGroup m_bindingGroup;

    /**
     * Creates new form JProductInstanceSelectorMobile
     */
    public JProductInstanceSelectorMobile(JPanelTicket panelticket) {
        // Must run first, because init reads the components it creates.
        initComponents();
        // With a null product no data is loaded, so the panel starts with an empty stocked table
        // and m_dlSales stays null; init does not use m_panelticket, so setting it afterwards is
        // enough.
        init(null, null, null);
         m_panelticket = panelticket;

    }

    /**
     * Returns this so a caller can reconfigure the panel and use it in one expression.
     */
    public JProductInstanceSelectorMobile init(ProductInfoExt product, DataLogicSales dlSales, String location) {
        ok = false;
        m_location = location;
        if (stockedProductInstanceTableModel != null) {
            stockedProductInstanceTableModel.removeAll();
        }
        if (selectedProductInstanceTableModel != null) {
            selectedProductInstanceTableModel.removeAll();
        }
        if (jStockedProductInstances != null) {
            jStockedProductInstances.removeAll();
        }
        jStockedIMEIFilter.setText("");
        jStockedProductInstances.setHighlighters(HighlighterFactory.createSimpleStriping());
        jStockedProductInstances.setRowHeight(42);
        jStockedProductInstances.getTableHeader().setBackground(new java.awt.Color(189, 204, 235));
        jStockedProductInstances.getTableHeader().setFont(new java.awt.Font("tahoma", java.awt.Font.BOLD, 11));
        m_dlSales = dlSales;
        m_product = product;
        // A new model each call, so rows from a previous product never carry over.
        stockedProductInstanceTableModel = new ProductInstanceTableModel();
        if (m_product != null) {
            try {
                // The three result lists are appended in this order. If one query throws, the rows
                // already added stay and the later queries are skipped; for example, 2 purchase
                // rows followed by a failing movement query leave 2 rows and show the error.
                stockedProductInstanceTableModel.add(m_dlSales.getProductInstances(m_product.getId(), (Integer) MovementReason.IN_PURCHASE.getKey(), m_location));
                stockedProductInstanceTableModel.add(m_dlSales.getProductInstances(m_product.getId(), (Integer) MovementReason.IN_MOVEMENT.getKey(), m_location));
                stockedProductInstanceTableModel.add(m_dlSales.getProductInstances(m_product.getId(), (Integer) MovementReason.IN_REFUND.getKey(), m_location));
            } catch (BasicException ex) {
            	 new MessageInf(ex).show(this);
            }
        }
        jStockedProductInstances.setModel(stockedProductInstanceTableModel);
        // Counts every loaded row, not only the rows left visible by the filter.
        jStockedNumOfProducts.setText("" + stockedProductInstanceTableModel.getRowCount());
        // The listener and the filter binding of the previous product are replaced, not added to.
        jStockedProductInstances.getSelectionModel().removeListSelectionListener(m_selectionListener);
        m_selectionListener = new SelectionListener(jStockedProductInstances);

        // This preselection runs while no listener of this panel is attached (the old one is
        // removed above, the new one is added below), so it only highlights the row and sends
        // nothing to the ticket; the user confirms it with the upload button.
        if (stockedProductInstanceTableModel.getRowCount() == 1){ //tu dong chon khi con 1 SP
            jStockedProductInstances.changeSelection(0, 0, false, false);

        }
        jStockedProductInstances.getSelectionModel().addListSelectionListener(m_selectionListener);
        selectedProductInstanceTableModel = new ProductInstanceTableModel();
        jStockedProductInstances.setAutoResizeMode(JXTable.AUTO_RESIZE_LAST_COLUMN);
        TableColumnModel tmodel = jStockedProductInstances.getColumnModel();
        // Columns 0 to 3 are addressed, so the model must expose at least four columns or
        // getColumn throws; with AUTO_RESIZE_LAST_COLUMN the last column takes up any leftover
        // width.
        tmodel.getColumn(0).setPreferredWidth(100);
        tmodel.getColumn(1).setPreferredWidth(65);
        tmodel.getColumn(2).setPreferredWidth(65);
        tmodel.getColumn(3).setPreferredWidth(36);
        if (m_bindingGroup != null) {
            m_bindingGroup.unbind();
        }
        m_bindingGroup = new BindingGroup();
        ProductInstanceFilterController productInstanceFilterController = new ProductInstanceFilterController(jStockedProductInstances);
        // READ is one-way: each change to the field's text is pushed to the controller's
        // filterString, and nothing flows back into the field.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ,
                jStockedIMEIFilter,
                BeanProperty.create("text"),
                productInstanceFilterController,
                BeanProperty.create("filterString"));
        m_bindingGroup.addBinding(binding);
        // The binding has no effect until the group is bound.
        m_bindingGroup.bind();
        return this;
    }

    /**
     * The product from the latest init; null after construction alone.
     */
    ProductInfoExt getProduct() {
        return m_product;
    }

    public boolean isOK() {
        return ok;
    }

    /**
     * Reflects only the latest pick, and is empty until a pick happens.
     */
    List<ProductInstanceInfo> getSelectedProductInstances() {
        return selectedProductInstanceTableModel.getAllProductInstances();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        uploadSelectedProduct = new JButton();
        jStockedIMEIFilter = new JTextField();
        jScrollPane2 = new JScrollPane();
        jStockedProductInstances = new JXTable();
        jStockedNumOfProducts = new JTextField();

        // Minimum, maximum and preferred sizes are all 300 by 352, so layouts around the panel
        // cannot stretch or shrink it.
        setBackground(new Color(182, 214, 255));
        setBorder(BorderFactory.createEtchedBorder(SystemColor.controlHighlight, SystemColor.controlShadow));
        setMaximumSize(new Dimension(300, 352));
        setMinimumSize(new Dimension(300, 352));
        setPreferredSize(new Dimension(300, 352));

        uploadSelectedProduct.setBackground(new Color(182, 214, 255));
        uploadSelectedProduct.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/uploadserialproduct.png")));
        uploadSelectedProduct.setToolTipText("X\u00e1c nh\u1eadn SP cho \u0110H");
        uploadSelectedProduct.setMaximumSize(new Dimension(52, 42));
        uploadSelectedProduct.setMinimumSize(new Dimension(52, 42));
        uploadSelectedProduct.setPreferredSize(new Dimension(52, 42));
        uploadSelectedProduct.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                uploadSelectedProductActionPerformed(evt);
            }
        });

        jStockedIMEIFilter.setBackground(new Color(182, 214, 255));
        jStockedIMEIFilter.setFont(new Font("Tahoma", Font.PLAIN, 17)); // NOI18N
        jStockedIMEIFilter.setMinimumSize(new Dimension(59, 25));
        jStockedIMEIFilter.setPreferredSize(new Dimension(100, 25));
        jStockedIMEIFilter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jStockedIMEIFilterActionPerformed(evt);
            }
        });

        jScrollPane2.setBackground(new Color(182, 214, 255));

        jStockedProductInstances.setBackground(new Color(182, 214, 255));
        jStockedProductInstances.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
	jStockedProductInstances.setRowHeight(25);
        jScrollPane2.setViewportView(jStockedProductInstances);

        jStockedNumOfProducts.setBackground(Color.yellow);
        jStockedNumOfProducts.setFont(new Font("Tahoma", Font.PLAIN, 17)); // NOI18N
        jStockedNumOfProducts.setHorizontalAlignment(SwingConstants.CENTER);
        // The tooltip text comes from the resource bundle under this key.
        jStockedNumOfProducts.setToolTipText(NbBundle.getMessage(JProductInstanceSelectorMobile.class, "JProductInstanceSelectorMobile.jStockedNumOfProducts.toolTipText")); // NOI18N
        jStockedNumOfProducts.setMinimumSize(new Dimension(59, 25));
        jStockedNumOfProducts.setPreferredSize(new Dimension(100, 25));
        jStockedNumOfProducts.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jStockedNumOfProductsActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Top row: the filter field at 156 pixels, the count field taking whatever width is left,
        // then the 52-pixel button; the 289-pixel table sits below.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jStockedIMEIFilter, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jStockedNumOfProducts, 0, 0, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(uploadSelectedProduct, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 289, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(uploadSelectedProduct, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(1, 1, 1)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jStockedIMEIFilter, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jStockedNumOfProducts, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE)
                .addGap(13, 13, 13))
        );
    }// </editor-fold>//GEN-END:initComponents
    /**
     * Runs when Enter is pressed in the filter field.
     */
    private void jStockedIMEIFilterActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jStockedIMEIFilterActionPerformed
        // Cho tim kiem chuoi san pham
        if (jStockedProductInstances.getRowCount() == 1) {
            // Column 0 of the visible row is used as the tracking id for the lookup.
            String trackingid = (String) stockedProductInstanceTableModel.getValueAt(jStockedProductInstances.convertRowIndexToModel(0), ProductInstanceTableModel.IMEI_COLUMN);
            // Skips the lookup when the visible row has no id; a lookup is only reached when the
            // filter leaves exactly one row, so m_dlSales has been set by an init with a product.
            if (trackingid != null && !trackingid.isEmpty()) {
                ProductInstanceInfo productInstanceInfo = null;
                try {
                    productInstanceInfo = m_dlSales.getProductInstanceInfo(trackingid, m_location);
                    if (productInstanceInfo != null) {
                    }
                } catch (BasicException e) {
                    new MessageInf(e).show(this);
                }
            }
            // Marks that the filter narrowed the table to a single row.
            jStockedIMEIFilter.setBackground(Color.yellow);

        }
        // Runs on every Enter, and through the binding pushes an empty filter string to the
        // controller.
        jStockedIMEIFilter.setText("");
    }//GEN-LAST:event_jStockedIMEIFilterActionPerformed

    private void uploadSelectedProductActionPerformed(ActionEvent evt) {//GEN-FIRST:event_uploadSelectedProductActionPerformed
        // The indexes are passed straight to the stocked model's remove, so they are treated as
        // model rows.
        int[] selectedrows = JProductInstanceSelector.getSelectedModelRows(jStockedProductInstances);
        // Like a selection change, the button sends only the rows selected now to the ticket.
        if (selectedrows.length > 0) {
            // Clearing first means the selected model holds only this pick, not earlier ones.
            selectedProductInstanceTableModel.removeAll();
            // The picked rows leave the stocked table, so they cannot be picked a second time.
            List<ProductInstanceInfo> prins = stockedProductInstanceTableModel.remove(selectedrows);
            selectedProductInstanceTableModel.add(prins);
            // ok and the selected model are set before the ticket panel is called, so anything
            // that reads isOK or getSelectedProductInstances during that call sees this pick.
            ok = true;
            m_panelticket.uploadSerialProduct(m_product);
        }
    }//GEN-LAST:event_uploadSelectedProductActionPerformed

    /**
     * Empty handler: Enter in the count field does nothing.
     */
    private void jStockedNumOfProductsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jStockedNumOfProductsActionPerformed
    }//GEN-LAST:event_jStockedNumOfProductsActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JTextField jStockedIMEIFilter;
    private JScrollPane jScrollPane2;
    private JTextField jStockedNumOfProducts;
    private JXTable jStockedProductInstances;
    private JButton uploadSelectedProduct;
    // End of variables declaration//GEN-END:variables

    public class SelectionListener implements ListSelectionListener {

        /**
         * The table whose selection model must be the source of an event for it to be handled.
         */
        JXTable table;

        SelectionListener(JXTable table) {
            this.table = table;
        }

        /**
         * Does the same move as the upload button, but fires on every completed row-selection
         * change.
         */
        public void valueChanged(ListSelectionEvent e) {
            // If cell selection is enabled, both row and column change events are fired
            int[] selectedrows = JProductInstanceSelector.getSelectedModelRows(jStockedProductInstances);
            // Adjusting events during a drag, events from other sources, tables without row
            // selection and empty selections are all ignored, so one click produces at most one
            // transfer.
            if (!e.getValueIsAdjusting() && e.getSource() == table.getSelectionModel()
                    && table.getRowSelectionAllowed() && selectedrows.length > 0) {
                // A selection change replaces the chosen list with the current selection. The
                // chosen rows leave the stocked table, which clears the selection: that second
                // event finds no selected row and does nothing.
                selectedProductInstanceTableModel.removeAll();
                List<ProductInstanceInfo> prins = stockedProductInstanceTableModel.remove(selectedrows);
                selectedProductInstanceTableModel.add(prins);

                // Set before the ticket panel is called, for the same reason as in the button
                // handler.
                ok = true;
                m_panelticket.uploadSerialProduct(m_product);
            }
        }

    }
}
