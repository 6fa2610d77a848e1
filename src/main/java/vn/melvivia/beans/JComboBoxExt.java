package vn.melvivia.beans;

import javax.swing.JComboBox;

/**
 * The combo box of the product and partner pickers; the auto-complete support is installed on it
 * by its screen.
 */
@SuppressWarnings("rawtypes")
public class JComboBoxExt extends JComboBox {
}
