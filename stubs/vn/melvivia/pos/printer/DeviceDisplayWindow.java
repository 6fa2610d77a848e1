package vn.melvivia.pos.printer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Rectangle;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the customer display: a window showing the two lines the program writes to it.
 * Its button puts the window away until the next lines are written.
 * Without a screen the lines are only kept.
 */
public class DeviceDisplayWindow implements DeviceDisplay {

    private final Component m_parent;
    private final JLabel m_line1 = new JLabel(" ");
    private final JLabel m_line2 = new JLabel(" ");
    private JDialog m_window;

    public DeviceDisplayWindow(Component parent) {
        m_parent = parent;
        m_line1.setFont(new Font(Font.MONOSPACED, Font.BOLD, 18));
        m_line2.setFont(new Font(Font.MONOSPACED, Font.BOLD, 18));
    }

    @Override
    public void writeVisor(String line1, String line2) {
        m_line1.setText(line1);
        m_line2.setText(line2);
        show();
    }

    @Override
    public void clearVisor() {
        writeVisor(" ", " ");
    }

    /**
     * The two lines shown, one under the other.
     */
    public String getText() {
        return m_line1.getText() + "\n" + m_line2.getText();
    }

    private void show() {
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        if (m_window == null) {
            m_window = new JDialog(SwingUtilities.getWindowAncestor(m_parent), "Customer display");
            JPanel lines = new JPanel(new GridLayout(2, 1));
            lines.add(m_line1);
            lines.add(m_line2);
            m_window.add(lines);
            JButton putAway = new JButton("Cất");
            putAway.addActionListener(e -> m_window.setVisible(false));
            m_window.add(putAway, BorderLayout.EAST);
            // In the bottom left corner of the screen, below the till's fields; it never takes the
            // keyboard from the till.
            Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
            m_window.setBounds(screen.x, screen.y + screen.height - 100, 420, 100);
            m_window.setFocusableWindowState(false);
        }
        m_window.setVisible(true);
    }
}
