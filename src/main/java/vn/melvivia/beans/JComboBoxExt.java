package vn.melvivia.beans;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import javax.swing.JComboBox;

/**
 * The combo box of the product and partner pickers; the auto-complete support is installed on it
 * by its screen. While a name is typed the auto-complete selects each match in turn: only Enter
 * or a pick in the list tells the listeners.
 */
@SuppressWarnings("rawtypes")
public class JComboBoxExt extends JComboBox {

    @Override
    protected void fireActionEvent() {
        AWTEvent e = EventQueue.getCurrentEvent();
        if (!(e instanceof KeyEvent) || ((KeyEvent) e).getKeyCode() == KeyEvent.VK_ENTER || ((KeyEvent) e).getKeyChar() == '\n') {
            super.fireActionEvent();
        }
    }
}
