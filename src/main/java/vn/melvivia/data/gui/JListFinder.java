/*
 * Modal picker that filters a fixed list of items by typed text and gives back the one the user
 * chooses. The texts function supplies the strings of each item. search() rebuilds the visible
 * list from the items where any non-null text contains the typed text, ignoring case, and selects
 * the first match. OK or a double click stores the selected item and closes the dialog; Cancel
 * closes it and leaves getSelected() null.
 */
package vn.melvivia.data.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.function.Function;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import vn.melvivia.beans.AppLocal;

/**
 * Lists the items one of whose texts holds the typed text, whatever its case; OK or a double click
 * chooses the selected one.
 */
public class JListFinder<T> extends JDialog {

    /**
     * Kept whole; each search filters it again from the start.
     */
    private final List<T> m_items;
    private final Function<T, String[]> m_texts;
    private final DefaultListModel<T> m_found = new DefaultListModel<T>();
    protected final JList<T> m_jList = new JList<T>(m_found);
    private final JTextField m_jText = new JTextField();
    private T m_selected;

    /**
     * The dialog is owned by the window that contains parent and is centred over parent.
     */
    protected JListFinder(Component parent, String title, List<T> items, Function<T, String[]> texts) {
        super(SwingUtilities.getWindowAncestor(parent), ModalityType.APPLICATION_MODAL);
        m_items = items;
        m_texts = texts;
        setTitle(title);
        m_jList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    accept();
                }
            }
        });
        // Enter in the text field runs the search again.
        m_jText.addActionListener(e -> search());
        JButton find = new JButton(new ImageIcon(getClass().getResource("/vn/melvivia/images/search-22.png")));
        find.addActionListener(e -> search());
        JButton ok = new JButton(AppLocal.getIntString("Button.OK"));
        ok.addActionListener(e -> accept());
        JButton cancel = new JButton(AppLocal.getIntString("Button.Cancel"));
        cancel.addActionListener(e -> dispose());

        JPanel top = new JPanel(new BorderLayout(5, 5));
        top.add(m_jText, BorderLayout.CENTER);
        top.add(find, BorderLayout.EAST);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(m_jList), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        setSize(400, 400);
        setLocationRelativeTo(parent);
        // Searching with the empty text at construction lists every item that has at least one
        // non-null text, since every string contains the empty string.
        search();
    }

    /**
     * The item chosen, or null when the finder was closed without one.
     */
    public T getSelected() {
        return m_selected;
    }

    private void search() {
        // Both sides are upper-cased with the default locale, e.g. typing " ca " finds an item
        // whose text is "Cafe".
        String text = m_jText.getText().trim().toUpperCase();
        m_found.clear();
        for (T item : m_items) {
            for (String value : m_texts.apply(item)) {
                if (value != null && value.toUpperCase().contains(text)) {
                    m_found.addElement(item);
                    // Stopping at the first matching text keeps each item in the list once.
                    break;
                }
            }
        }
        if (!m_found.isEmpty()) {
            m_jList.setSelectedIndex(0);
        }
    }

    private void accept() {
        // With no row selected this stores null, the same result as cancelling.
        m_selected = m_jList.getSelectedValue();
        dispose();
    }
}
