/*
 * Shows each list entry as its toString() text beside one shared customer icon, reusing a single
 * label component for every cell.
 */
package vn.melvivia.pos.customers;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;

/**
 * Renderer for a Business Partner Info Extended
 *
 */
public class CustomerRenderer extends DefaultListCellRenderer {

    /**
     * Loaded once per renderer from the classpath, then reused for every row.
     */
    private Icon icocustomer = new ImageIcon(getClass().getClassLoader().getResource("vn/melvivia/images/people-22.png"));

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Passing null lets the superclass apply selection and focus colours and border without
        // setting any text; value must be non-null for the next line.
        super.getListCellRendererComponent(list, null, index, isSelected, cellHasFocus);

        setText(value.toString());
        setIcon(icocustomer);

        return this;
    }
}
