/*
 * Lists categories from DataLogicSales on the left and a grid of product buttons for the selected
 * category on the right. loadCatalog fills the list and selects the first category. That selection
 * reaches showProducts through the selection listener. showProducts rebuilds the grid from the
 * database. Pressing a product button tells the registered ActionListeners, with the product as
 * event source.
 */
package vn.melvivia.pos.catalog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;

import vn.melvivia.basic.BasicException;
import vn.melvivia.data.gui.MessageInf;
import vn.melvivia.pos.forms.DataLogicSales;
import vn.melvivia.pos.ticket.CategoryInfo;
import vn.melvivia.pos.ticket.ProductInfoExt;
import vn.melvivia.pos.util.ThumbNailBuilder;

/**
 * The catalogue: the visible categories on the left, a button for each product of the chosen
 * one on the right.
 */
public class JCatalog extends JPanel implements CatalogSelector {

    private final DataLogicSales m_dlSales;
    /**
     * The ActionListeners told when a product is picked.
     */
    private final EventListenerList listeners = new EventListenerList();
    /**
     * Makes the 32 by 32 icons shown on the product buttons.
     */
    private final ThumbNailBuilder tnbbutton = new ThumbNailBuilder(32, 32, "vn/melvivia/images/folder_yellow-32.png");
    private final DefaultListModel<CategoryInfo> m_categories = new DefaultListModel<CategoryInfo>();
    private final JList<CategoryInfo> m_jCategories = new JList<CategoryInfo>(m_categories);
    /**
     * Four product buttons per row, with as many rows as the category needs.
     */
    private final JPanel m_jProducts = new JPanel(new GridLayout(0, 4, 5, 5));

    public JCatalog(DataLogicSales dlSales) {
        m_dlSales = dlSales;
        setLayout(new BorderLayout(5, 0));
        m_jCategories.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_jCategories.addListSelectionListener(e -> {
            // Waits until the selection settles, so a drag through the list loads products only
            // once.
            if (!e.getValueIsAdjusting()) {
                showProducts(m_jCategories.getSelectedValue());
            }
        });
        JScrollPane categories = new JScrollPane(m_jCategories);
        // Sets the category column to 180 pixels wide. Height 0 is ignored, since the border
        // layout stretches the west side to full height.
        categories.setPreferredSize(new Dimension(180, 0));
        add(categories, BorderLayout.WEST);
        JPanel products = new JPanel(new BorderLayout());
        // Placed NORTH so the grid keeps its preferred height at the top instead of stretching its
        // buttons over the whole area.
        products.add(m_jProducts, BorderLayout.NORTH);
        add(new JScrollPane(products), BorderLayout.CENTER);
    }

    @Override
    public void loadCatalog() throws BasicException {
        m_categories.clear();
        for (CategoryInfo category : m_dlSales.getCategories()) {
            m_categories.addElement(category);
        }
        // With no categories the grid is still cleared, so buttons of an earlier load do not stay
        // on screen.
        if (m_categories.isEmpty()) {
            showProducts(null);
        } else {
            // Clearing the model emptied the selection, so selecting index 0 is a change and
            // reaches the selection listener.
            m_jCategories.setSelectedIndex(0);
        }
    }

    private void showProducts(CategoryInfo category) {
        // Old buttons are removed before loading, so a failed load leaves an empty grid.
        m_jProducts.removeAll();
        if (category != null) {
            try {
                List<ProductInfoExt> products = m_dlSales.getProductCatalog(category.getID());
                for (final ProductInfoExt product : products) {
                    // The <html> prefix makes the label render as HTML, which lets a long name
                    // wrap inside the button.
                    JButton button = new JButton("<html>" + product.getName(), new ImageIcon(tnbbutton.getThumbNail(product.getImage())));
                    button.setName(product.getId());
                    button.setFocusable(false);
                    button.setHorizontalAlignment(SwingConstants.LEFT);
                    button.addActionListener(e -> fireSelectedProduct(product));
                    m_jProducts.add(button);
                }
            } catch (BasicException e) {
                // The error is shown in a message and not thrown on. The grid stays as far as it
                // got.
                new MessageInf(e).show(this);
            }
        }
        // Required after removing and adding children, so the grid lays out and paints its new
        // buttons.
        m_jProducts.revalidate();
        m_jProducts.repaint();
    }

    private void fireSelectedProduct(ProductInfoExt product) {
        // The product itself is the event source and its id the action command.
        ActionEvent e = new ActionEvent(product, ActionEvent.ACTION_PERFORMED, product.getId());
        for (ActionListener l : listeners.getListeners(ActionListener.class)) {
            l.actionPerformed(e);
        }
    }

    @Override
    public void addActionListener(ActionListener l) {
        listeners.add(ActionListener.class, l);
    }

    @Override
    public Component getComponent() {
        return this;
    }
}
