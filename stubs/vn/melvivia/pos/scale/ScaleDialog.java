package vn.melvivia.pos.scale;

import java.awt.Component;
import javax.swing.JOptionPane;

/**
 * Stand-in for the scale: this till has no scale attached, so each reading asks for the weight in
 * a dialog. Cancel gives no weight; text that is not a number is a scale error.
 */
public class ScaleDialog implements Scale {

    private final Component m_parent;

    public ScaleDialog(Component parent) {
        m_parent = parent;
    }

    @Override
    public Double readWeight() throws ScaleException {
        String weight = JOptionPane.showInputDialog(m_parent, "Weight (kg)", "Scale", JOptionPane.QUESTION_MESSAGE);
        if (weight == null) {
            return null;
        }
        try {
            return Double.valueOf(weight.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            throw new ScaleException("Not a weight: " + weight);
        }
    }
}
