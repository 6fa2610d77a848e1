/*
 * A quantity cell: a right-aligned text field above a row of - and + buttons. Enter in the field,
 * - and + each fire a QuantityChangeEvent with the quantity the line should get. Enter takes it
 * from the field text, while - and + take it from the stored quantity. Focus on the field fires a
 * FocusGainedEvent with the field as source. Each event kind has its own EventListenerList, and
 * listeners are called in the order they were added.
 */
package vn.melvivia.pos.common;

import chrriis.dj.swingsuite.SwingSuiteUtilities;

import javax.swing.event.EventListenerList;

/**
 * Editable quantity: a field (Enter sets the typed quantity) with + and - buttons. Every event
 * carries the quantity the line should get.
 */
public class JEditableQuantityCell extends javax.swing.JPanel {

    /**
     * The quantity the cell was built with; - and + send one less and one more than it.
     */
    private int quantity;
    private EventListenerList quantityEventListeners = new EventListenerList();
    private EventListenerList focusGainedEventListeners = new EventListenerList();

    public JEditableQuantityCell(int qty) {
        // initComponents must run first, since it creates the m_jQuantity used on the next lines.
        initComponents();
        this.quantity = qty;
        this.m_jQuantity.setText(Integer.toString(qty));
        // Selecting the text on focus lets a typed quantity replace the old one instead of being
        // appended to it.
        SwingSuiteUtilities.setSelectAllOnFocus(this.m_jQuantity, true);
    }

    public void addQuantityListener(QuantityChangeEventListener l) {
        quantityEventListeners.add(QuantityChangeEventListener.class, l);
    }

    public void removeQuantityListener(QuantityChangeEventListener l) {
        quantityEventListeners.remove(QuantityChangeEventListener.class, l);
    }

    protected void fireQuantityChangeEvent(QuantityChangeEvent evt) {
        Object[] listeners = quantityEventListeners.getListenerList();
        // getListenerList holds class and listener in pairs: even slots hold the types, odd slots
        // the listeners.
        for (int i = 0; i < listeners.length; i += 2) {
            if (listeners[i] == QuantityChangeEventListener.class) {
                ((QuantityChangeEventListener) listeners[i + 1]).quantityEventOccurred(evt);
            }
        }
    }

    public void addFocusGainedEventListener(FocusGainedEventListener l) {
        focusGainedEventListeners.add(FocusGainedEventListener.class, l);
    }

    public void removeFocusGainedEventListener(FocusGainedEventListener l) {
        focusGainedEventListeners.remove(FocusGainedEventListener.class, l);
    }

    protected void fireFocusGainedEvent(FocusGainedEvent evt) {
        Object[] listeners = focusGainedEventListeners.getListenerList();
        for (int i = 0; i < listeners.length; i += 2) {
            if (listeners[i] == FocusGainedEventListener.class) {
                ((FocusGainedEventListener) listeners[i + 1]).focusGainedEventOccurred(evt);
            }
        }
    }

    private void initComponents() {

        m_jQuantity = new javax.swing.JTextField();
        jPanel1 = new javax.swing.JPanel();
        m_jMinus = new javax.swing.JButton();
        m_jPlus = new javax.swing.JButton();

        // The minimum and maximum sizes share the 70-pixel height of the preferred size, so the
        // cell keeps that height in layouts that honour these limits.
        setMaximumSize(new java.awt.Dimension(800, 70));
        setMinimumSize(new java.awt.Dimension(93, 70));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(110, 70));
        setLayout(new java.awt.BorderLayout());

        m_jQuantity.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        m_jQuantity.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Selects the text so the next entry overwrites it.
                m_jQuantity.selectAll();
                // Integer.parseInt throws NumberFormatException on empty or non-integer text such
                // as "1.5", and then no event is fired.
                fireQuantityChangeEvent(new QuantityChangeEvent(JEditableQuantityCell.this,
                        QuantityChangeEvent.DIRECT_INPUT, Integer.parseInt(m_jQuantity.getText().trim())));
            }
        });
        m_jQuantity.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                // The source is the text field, so the number pad types into it.
                fireFocusGainedEvent(new FocusGainedEvent(m_jQuantity));
            }
        });
        add(m_jQuantity, java.awt.BorderLayout.CENTER);

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new java.awt.GridLayout(1, 2, 2, 2));

        m_jMinus.setText("-");
        m_jMinus.setMargin(new java.awt.Insets(2, 2, 2, 2));
        m_jMinus.setPreferredSize(new java.awt.Dimension(38, 34));
        // The button does not take focus when pressed, so focus, and the number pad's target, stay
        // where they were.
        m_jMinus.setRequestFocusEnabled(false);
        m_jMinus.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // For a cell built with 3, - sends 2 and + sends 4.
                fireQuantityChangeEvent(new QuantityChangeEvent(JEditableQuantityCell.this, QuantityChangeEvent.DEC, quantity - 1));
            }
        });
        jPanel1.add(m_jMinus);

        m_jPlus.setText("+");
        m_jPlus.setMargin(new java.awt.Insets(2, 2, 2, 2));
        m_jPlus.setPreferredSize(new java.awt.Dimension(38, 34));
        m_jPlus.setRequestFocusEnabled(false);
        m_jPlus.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fireQuantityChangeEvent(new QuantityChangeEvent(JEditableQuantityCell.this, QuantityChangeEvent.INC, quantity + 1));
            }
        });
        jPanel1.add(m_jPlus);

        add(jPanel1, java.awt.BorderLayout.PAGE_END);
    }

    /**
     * Returns the field text as typed, not a parsed number.
     */
    public Object getQuantity() {
        return m_jQuantity.getText();
    }

    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton m_jMinus;
    private javax.swing.JButton m_jPlus;
    private javax.swing.JTextField m_jQuantity;
}
