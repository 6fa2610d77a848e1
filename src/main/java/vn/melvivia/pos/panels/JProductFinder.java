package vn.melvivia.pos.panels;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import vn.melvivia.basic.BasicException;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.data.gui.MessageInf;
import vn.melvivia.pos.forms.DataLogicSales;
import vn.melvivia.pos.ticket.ProductInfoExt;

/**
 * Finds a product by a part of its name, its code or its reference.
 */
public class JProductFinder extends JDialog {

    private final List<ProductInfoExt> m_products;
    private final DefaultListModel<ProductInfoExt> m_found = new DefaultListModel<ProductInfoExt>();
    private final JList<ProductInfoExt> m_jProducts = new JList<ProductInfoExt>(m_found);
    private final JTextField m_jText = new JTextField();
    private ProductInfoExt m_selected;

    private JProductFinder(Component parent, List<ProductInfoExt> products) {
        super(SwingUtilities.getWindowAncestor(parent), ModalityType.APPLICATION_MODAL);
        m_products = products;
        setTitle(AppLocal.getIntString("label.product"));
        m_jProducts.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    accept();
                }
            }
        });
        m_jText.addActionListener(e -> search());
        JButton find = new JButton(new ImageIcon(getClass().getResource("/vn/melvivia/images/search-22.png")));
        find.addActionListener(e -> search());
        JButton ok = new JButton(AppLocal.getIntString("Button.OK"));
        ok.addActionListener(e -> accept());
        JButton cancel = new JButton(AppLocal.getIntString("Button.Cancel"));
        cancel.addActionListener(e -> dispose());

        JPanel top = new JPanel(new BorderLayout(5, 5));
        top.add(m_jText, BorderLayout.CENTER);
        top.add(find, BorderLayout.EAST);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(m_jProducts), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        setSize(400, 400);
        setLocationRelativeTo(parent);
        search();
    }

    /**
     * The product chosen, or null when the finder was closed without one.
     */
    public static ProductInfoExt showMessage(Component parent, DataLogicSales dlSales) {
        List<ProductInfoExt> products;
        try {
            products = dlSales.getAllProducts();
        } catch (BasicException e) {
            new MessageInf(e).show(parent);
            products = new ArrayList<ProductInfoExt>();
        }
        JProductFinder finder = new JProductFinder(parent, products);
        finder.setVisible(true);
        return finder.m_selected;
    }

    private void search() {
        String text = m_jText.getText().trim().toUpperCase();
        m_found.clear();
        for (ProductInfoExt p : m_products) {
            if (contains(p.getName(), text) || contains(p.getCode(), text) || contains(p.getReference(), text)) {
                m_found.addElement(p);
            }
        }
        if (!m_found.isEmpty()) {
            m_jProducts.setSelectedIndex(0);
        }
    }

    private static boolean contains(String value, String text) {
        return value != null && value.toUpperCase().contains(text);
    }

    private void accept() {
        m_selected = m_jProducts.getSelectedValue();
        dispose();
    }
}
