/*
 * A modal dialog opened through showMessage, which finds the owner window, builds the content in
 * init and blocks in setVisible until the dialog closes. init lays out the reward's name, value
 * and cost and, for a gift reward, a two-column table of its products that the user ticks by
 * clicking. toggleProduct keeps the ticks within the reward's maximum, and OK copies the ticked
 * products into the static list before disposing. That list is shared by every instance and
 * replaced at each init, so getSelectedProducts reads the outcome of the most recent dialog.
 */
package vn.melvivia.pos.promotion.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;

import vn.melvivia.beans.AppLocal;
import vn.melvivia.format.Formats;
import vn.melvivia.pos.promotion.Reward;
import vn.melvivia.pos.promotion.RewardProduct;
import vn.melvivia.pos.ticket.ProductInfoExt;

/**
 * Modal dialog that shows the reward a promotion rule gave. For free products (Reward.GIFTS) the
 * user ticks up to the reward's maximum of its products; the last choice is kept for
 * getSelectedProducts.
 */
public class JRewardChooser extends JDialog {

    /**
     * Being static, it stays readable after the dialog is disposed; each init swaps in a new empty
     * list rather than clearing the old one, so a list handed out earlier keeps its contents.
     */
    private static List<ProductInfoExt> m_selectedProducts = new ArrayList<>();

    private final List<RewardProduct> m_products = new ArrayList<>();
    /**
     * Upper bound on ticked rows; when it is 0 no row can be ticked.
     */
    private int m_iMaxSelected;
    private JRewardProductTable m_jProducts;
    private JButton m_jButtonOK;

    private JRewardChooser(Frame parent, boolean modal) {
        super(parent, modal);
    }

    private JRewardChooser(Dialog parent, boolean modal) {
        super(parent, modal);
    }

    public static void showMessage(Component parent, Reward reward, List<RewardProduct> products) {
        Window window = getWindow(parent);
        JRewardChooser dlg = window instanceof Frame
                ? new JRewardChooser((Frame) window, true)
                : new JRewardChooser((Dialog) window, true);
        dlg.init(reward, products);
        dlg.setVisible(true);
    }

    /**
     * The products ticked in the last dialog (empty when the reward gave no free products).
     */
    public static List<ProductInfoExt> getSelectedProducts() {
        return m_selectedProducts;
    }

    private static Window getWindow(Component parent) {
        if (parent == null) {
            return new JFrame();
        } else if (parent instanceof Frame || parent instanceof Dialog) {
            return (Window) parent;
        } else {
            return getWindow(parent.getParent());
        }
    }

    private void init(Reward reward, List<RewardProduct> products) {
        m_selectedProducts = new ArrayList<>();
        // A null maximum is read as 0.
        m_iMaxSelected = reward.getMaxSelected() == null ? 0 : reward.getMaxSelected();
        // Products are listed only for a gift reward; for other types the table stays empty and
        // hidden. Each listed product starts unticked, which also clears ticks left on the same
        // objects by an earlier dialog.
        if (reward.getType() == Reward.GIFTS && products != null) {
            m_products.addAll(products);
            for (RewardProduct product : m_products) {
                product.setChecked(false);
            }
        }
        setTitle(AppLocal.getIntString("label.reward"));

        JPanel info = new JPanel(new GridLayout(0, 2, 5, 5));
        info.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        info.add(new JLabel(AppLocal.getIntString("label.name")));
        info.add(new JLabel(reward.getName()));
        info.add(new JLabel(AppLocal.getIntString("label.value")));
        // The value label depends on the type: currency for a line money discount, the number of
        // products that may be picked for gifts, and for any other type the value followed by a
        // percent sign.
        info.add(new JLabel(reward.getType() == Reward.LINE_MONEY_DISCOUNT
                ? Formats.CURRENCY.formatValue(reward.getValue())
                : reward.getType() == Reward.GIFTS ? String.valueOf(m_iMaxSelected) : Formats.DOUBLE.formatValue(reward.getValue()) + " %"));
        info.add(new JLabel(AppLocal.getIntString("label.cost")));
        info.add(new JLabel(Formats.DOUBLE.formatValue(reward.getCost())));
        getContentPane().add(info, BorderLayout.NORTH);

        m_jProducts = new JRewardProductTable();
        m_jProducts.setModel(new AbstractTableModel() {
            public int getRowCount() {
                return m_products.size();
            }

            public int getColumnCount() {
                return 2;
            }

            // Both columns return the whole RewardProduct, so a renderer can read the row's
            // product from either column.
            public Object getValueAt(int row, int column) {
                return m_products.get(row);
            }
        });
        m_jProducts.getColumnModel().getColumn(1).setMaxWidth(60);
        m_jProducts.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A click below the last row gives -1, which toggleProduct ignores.
                toggleProduct(m_jProducts.rowAtPoint(e.getPoint()));
            }
        });
        JScrollPane scroll = new JScrollPane(m_jProducts);
        // With no products the table is hidden and the dialog is made shorter below.
        scroll.setVisible(!m_products.isEmpty());
        getContentPane().add(scroll, BorderLayout.CENTER);

        m_jButtonOK = new JButton(AppLocal.getIntString("Button.OK"));
        m_jButtonOK.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/accept-32.png")));
        // Ticked products are collected only on OK; closing the dialog any other way leaves the
        // selection empty.
        m_jButtonOK.addActionListener(e -> {
            for (RewardProduct product : m_products) {
                if (product.isChecked()) {
                    m_selectedProducts.add(product.getProduct());
                }
            }
            dispose();
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(m_jButtonOK);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter presses OK.
        getRootPane().setDefaultButton(m_jButtonOK);

        setSize(420, m_products.isEmpty() ? 200 : 400);
        setLocationRelativeTo(getOwner());
    }

    /**
     * Ticks or unticks a row; no more than the reward's maximum can be ticked.
     */
    void toggleProduct(int row) {
        if (row < 0) {
            return;
        }
        RewardProduct product = m_products.get(row);
        // Counts the rows ticked before this click: with a maximum of 2 and two already ticked a
        // third click is refused, while clicking a ticked row always unticks it.
        long checked = m_products.stream().filter(RewardProduct::isChecked).count();
        if (product.isChecked() || checked < m_iMaxSelected) {
            product.setChecked(!product.isChecked());
            m_jProducts.repaint();
        }
    }
}
