package vn.melvivia.pos.printer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the receipt printer: a window that shows, as paper, the lines the program prints;
 * a cut is a dashed line. Its button tears the paper off, hiding the window until the next line.
 * Without a screen the lines are only kept.
 */
public class DevicePrinterWindow implements DevicePrinter {

    private final Component m_parent;
    // a column more than the 42 of a slip line, for the caret the text area adds to a line
    private final JTextArea m_paper = new JTextArea(30, 43);
    private JDialog m_window;

    public DevicePrinterWindow(Component parent) {
        m_parent = parent;
        m_paper.setEditable(false);
        m_paper.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
    }

    @Override
    public void printLine(String line) {
        m_paper.append(line + "\n");
        show();
    }

    @Override
    public void cutPaper() {
        m_paper.append("-".repeat(42) + "\n");
        show();
    }

    /**
     * All that has been printed.
     */
    public String getText() {
        return m_paper.getText();
    }

    private void show() {
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        if (m_window == null) {
            m_window = new JDialog(SwingUtilities.getWindowAncestor(m_parent), "Printer");
            // the scrollbar always there, so that it is counted in the width and a whole line shows
            m_window.add(new JScrollPane(m_paper, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
            JButton tearOff = new JButton("Xé phiếu");
            tearOff.addActionListener(e -> m_window.setVisible(false));
            m_window.add(tearOff, BorderLayout.SOUTH);
            m_window.pack();
            // Shown beside the till, it never takes the keyboard from it.
            m_window.setFocusableWindowState(false);
        }
        m_window.setVisible(true);
    }
}
