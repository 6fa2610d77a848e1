/*
 * Receives each key pressed on the number pad as a JNumberEvent.
 */
package vn.melvivia.beans;

import java.util.EventListener;

public interface JNumberEventListener extends EventListener {

    public void keyPerformed(JNumberEvent e);
}
