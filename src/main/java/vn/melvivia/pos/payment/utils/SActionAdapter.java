/*
 * A Swing action that forwards each event, by reflection, to a named public method on a target
 * object.
 */
package vn.melvivia.pos.payment.utils;

import java.awt.event.ActionEvent;
import java.lang.reflect.Method;

import javax.swing.AbstractAction;

public class SActionAdapter extends AbstractAction {
	private static final long serialVersionUID = 1L;
	Object parent = null;
	String eventHandler = null;

	public SActionAdapter(Object parent, String eventHandler) {
		super();
		this.parent = parent;
		this.eventHandler = eventHandler;
	}

	public void  actionPerformed(ActionEvent e) {
		try {
			// The method is looked up on every event and must take exactly the event's runtime
			// class. Any failure is printed and swallowed.
			Method method = parent.getClass().getMethod(eventHandler,
					(new Class[] { e.getClass() }));
			
			method.invoke(parent, new Object[] { e });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
