/*
 * Receives each key pressed on the on-screen keyboard as a JKeyboardEvent.
 */
package vn.melvivia.beans;

import java.util.EventListener;

public interface JKeyboardEventListener extends EventListener {

    public void keyPerformed(JKeyboardEvent e);
}
