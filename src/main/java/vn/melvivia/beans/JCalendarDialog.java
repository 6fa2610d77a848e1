/*
 * Shows a modal dialog with a date spinner in day/month/year hour:minute form and gives back the
 * chosen value. showCalendarTime builds the dialog, blocks while it is visible, and then reads
 * m_date. Only the OK button sets m_date before closing, so Cancel or closing the window leaves it
 * null.
 */
package vn.melvivia.beans;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.Date;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;

/**
 * Modal dialog to choose a date and time.
 */
public class JCalendarDialog extends JDialog {

    private final JSpinner m_jDate = new JSpinner(new SpinnerDateModel());
    private Date m_date;

    private JCalendarDialog(Window parent, Date date) {
        super(parent, AppLocal.getIntString("label.stockdate"), ModalityType.APPLICATION_MODAL);
        m_jDate.setEditor(new JSpinner.DateEditor(m_jDate, "dd/MM/yyyy HH:mm"));
        // With no start date the spinner begins at the current minute, e.g. 14:37:52 shows as
        // 14:37.
        m_jDate.setValue(date == null ? DateUtils.getTodayMinutes() : date);

        JButton ok = new JButton(AppLocal.getIntString("Button.OK"));
        ok.addActionListener(e -> {
            m_date = (Date) m_jDate.getValue();
            dispose();
        });
        JButton cancel = new JButton(AppLocal.getIntString("Button.Cancel"));
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);

        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.add(m_jDate, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * The chosen date and time, starting at date (now when null); null when cancelled.
     */
    public static Date showCalendarTime(Component parent, Date date) {
        // With no parent the dialog has no owner window and is centred on the screen.
        Window window = parent == null ? null : SwingUtilities.getWindowAncestor(parent);
        JCalendarDialog dialog = new JCalendarDialog(window, date);
        // This call returns only after the dialog is disposed, because the dialog is
        // application-modal.
        dialog.setVisible(true);
        return dialog.m_date;
    }
}
