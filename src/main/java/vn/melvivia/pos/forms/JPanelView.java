package vn.melvivia.pos.forms;

import javax.swing.JComponent;
import vn.melvivia.basic.BasicException;

/**
 * A screen of the main window.
 */
public interface JPanelView {

    public String getTitle();

    public void activate() throws BasicException;

    /**
     * False keeps the screen open.
     */
    public boolean deactivate();

    public JComponent getComponent();
}
