package vn.melvivia.pos.forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import javax.swing.JButton;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;
import vn.melvivia.TestDatabase;
import vn.melvivia.data.loader.SerializerReadString;
import vn.melvivia.data.loader.StaticSentence;
import vn.melvivia.pos.panels.CompanyInfo;
import vn.melvivia.pos.panels.DataLogicCompany;
import vn.melvivia.pos.panels.JCompany;

class JRootAppTest {

    @Test
    void startsOnAnEmptyDatabaseAndOpensScreensFromItsMenus() throws Exception {
        JRootApp app = TestDatabase.newRootApp("rootapp");
        // the tables are there: the company record can be looked up, and there is none yet
        assertNull(((DataLogicCompany) app.getBean("vn.melvivia.pos.panels.DataLogicCompany")).findCompanyInfo());

        button(app, "vn.melvivia.pos.forms.MenuSalesManagement").doClick();
        assertInstanceOf(MenuSalesManagement.class, app.getCurrentView());
        button(app, "vn.melvivia.pos.panels.JCompany").doClick();
        assertInstanceOf(JCompany.class, app.getCurrentView());
        button(app, "vn.melvivia.pos.forms.MenuPromotion").doClick();
        assertInstanceOf(MenuPromotion.class, app.getCurrentView());
    }

    @Test
    void companyScreenInsertsThenUpdatesAndShowsTheRecordAfterARestart() throws Exception {
        Properties props = TestDatabase.newProperties("company");
        JRootApp app = new JRootApp(props, StartPOS.openSession(props));
        Container company = openCompany(app);
        List<JTextField> fields = components(company, JTextField.class);
        assertEquals(14, fields.size());
        for (int i = 0; i < fields.size(); i++) {
            fields.get(i).setText("v" + i);
        }
        JButton save = components(company, JButton.class).get(0);
        save.doClick();
        fields.get(0).setText("Công ty Melvivia");
        save.doClick();

        JRootApp restarted = new JRootApp(props, StartPOS.openSession(props));
        List<JTextField> shown = components(openCompany(restarted), JTextField.class);
        assertEquals("Công ty Melvivia", shown.get(0).getText());
        for (int i = 1; i < shown.size(); i++) {
            assertEquals("v" + i, shown.get(i).getText());
        }
        CompanyInfo stored = ((DataLogicCompany) restarted.getBean("vn.melvivia.pos.panels.DataLogicCompany")).findCompanyInfo();
        assertEquals("Công ty Melvivia", stored.getName());
        assertEquals(List.of("1"), new StaticSentence(restarted.getSession(), "SELECT COUNT(*) FROM COMPANY", null, SerializerReadString.INSTANCE).list());
    }

    private static Container openCompany(JRootApp app) {
        button(app, "vn.melvivia.pos.forms.MenuSalesManagement").doClick();
        button(app, "vn.melvivia.pos.panels.JCompany").doClick();
        return app.getCurrentView().getComponent();
    }

    private static JButton button(Container root, String name) {
        return components(root, JButton.class).stream().filter(b -> name.equals(b.getName())).findFirst().get();
    }

    private static <T> List<T> components(Container root, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                result.add(type.cast(c));
            }
            if (c instanceof Container) {
                result.addAll(components((Container) c, type));
            }
        }
        return result;
    }
}
