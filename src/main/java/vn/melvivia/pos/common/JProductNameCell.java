/*
 * Shows a product name in a label with an edit button below it on the right. Pressing the button
 * fires a ProductChangeEvent whose source is this cell. Every ProductChangeEventListener receives
 * it, in the order they were added. The name is set once, from the constructor.
 */
package vn.melvivia.pos.common;

import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;

/**
 * Product name of a line with an edit button; the button fires ProductChangeEvent, which opens the
 * line editor.
 */
public class JProductNameCell extends javax.swing.JPanel {

    /**
     * Holds ProductChangeEventListener entries, added and removed through the two methods below.
     */
    private EventListenerList productChangeEventListeners = new EventListenerList();

    public JProductNameCell(String name) {
        // initComponents creates jLabel1, so it must run before the name is set.
        initComponents();
        this.jLabel1.setText(name);
    }

    public void addProductChangeEventListener(ProductChangeEventListener l) {
        productChangeEventListeners.add(ProductChangeEventListener.class, l);
    }

    public void removeProductChangeEventListener(ProductChangeEventListener l) {
        productChangeEventListeners.remove(ProductChangeEventListener.class, l);
    }

    protected void fireProductChangeEvent(ProductChangeEvent evt) {
        Object[] listeners = productChangeEventListeners.getListenerList();
        // Entries come in class and listener pairs, and this check passes on only the
        // ProductChangeEventListener entries.
        for (int i = 0; i < listeners.length; i += 2) {
            if (listeners[i] == ProductChangeEventListener.class) {
                ((ProductChangeEventListener) listeners[i + 1]).productChangeEventOccurred(evt);
            }
        }
    }

    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        m_jEdit = new javax.swing.JButton();

        setMaximumSize(new java.awt.Dimension(800, 70));
        setMinimumSize(new java.awt.Dimension(100, 70));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(250, 70));
        setLayout(new java.awt.BorderLayout());

        // TOP keeps a short name at the top of the 70-pixel cell instead of centring it
        // vertically.
        jLabel1.setVerticalAlignment(SwingConstants.TOP);
        add(jLabel1, java.awt.BorderLayout.CENTER);

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 2, 2));

        // Loaded from the class path by an absolute resource path.
        m_jEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vn/melvivia/images/color_line.png")));
        m_jEdit.setMargin(new java.awt.Insets(2, 2, 2, 2));
        m_jEdit.setPreferredSize(new java.awt.Dimension(38, 34));
        // The button does not take focus when pressed, so focus stays where it was.
        m_jEdit.setRequestFocusEnabled(false);
        m_jEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The cell, not the button, is the event source.
                fireProductChangeEvent(new ProductChangeEvent(JProductNameCell.this));
            }
        });
        jPanel1.add(m_jEdit);

        add(jPanel1, java.awt.BorderLayout.PAGE_END);
    }

    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton m_jEdit;
}
