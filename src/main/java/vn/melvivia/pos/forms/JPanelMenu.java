/*
 * Builds a screen from a left-aligned row of buttons, each opening another screen by class name
 * through the main window's showTask. Subclasses call addTask from their constructor, and the
 * listeners read m_App only when clicked, so init must run before the first click. As a bean it
 * returns itself, and activating or leaving it does nothing.
 */
package vn.melvivia.pos.forms;

import java.awt.FlowLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import vn.melvivia.beans.AppLocal;

/**
 * A menu of the main window: one button for each screen, which opens it through showTask.
 */
public abstract class JPanelMenu extends JPanel implements JPanelView, BeanFactoryApp {

    private final String m_sTitleKey;
    private AppView m_App;

    protected JPanelMenu(String titleKey) {
        super(new FlowLayout(FlowLayout.LEFT, 10, 10));
        m_sTitleKey = titleKey;
    }

    protected void addTask(String titleKey, String taskClass) {
        JButton button = new JButton(AppLocal.getIntString(titleKey));
        button.setName(taskClass);
        button.addActionListener(e -> m_App.getAppUserView().showTask(taskClass));
        add(button);
    }

    @Override
    public void init(AppView app) {
        m_App = app;
    }

    @Override
    public Object getBean() {
        return this;
    }

    @Override
    public String getTitle() {
        return AppLocal.getIntString(m_sTitleKey);
    }

    @Override
    public void activate() {
    }

    @Override
    public boolean deactivate() {
        return true;
    }

    @Override
    public JComponent getComponent() {
        return this;
    }
}
