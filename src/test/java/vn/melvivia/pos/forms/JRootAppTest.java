package vn.melvivia.pos.forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static vn.melvivia.SwingFinder.all;
import static vn.melvivia.SwingFinder.menu;
import static vn.melvivia.TestDatabase.query;

import java.awt.Container;
import java.util.List;
import java.util.Properties;
import javax.swing.JButton;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;
import vn.melvivia.TestDatabase;
import vn.melvivia.pos.panels.CompanyInfo;
import vn.melvivia.pos.panels.DataLogicCompany;
import vn.melvivia.pos.panels.JCompany;

class JRootAppTest {

    @Test
    void startsOnAnEmptyDatabaseAndOpensScreensFromItsMenus() throws Exception {
        JRootApp app = TestDatabase.newRootApp("rootapp");
        // the tables are there: the company record can be looked up, and there is none yet
        assertNull(((DataLogicCompany) app.getBean("vn.melvivia.pos.panels.DataLogicCompany")).findCompanyInfo());

        assertInstanceOf(MenuSalesManagement.class, menu(app, MenuSalesManagement.class));
        assertInstanceOf(JCompany.class, menu(app, JCompany.class));
        assertInstanceOf(MenuPromotion.class, menu(app, MenuPromotion.class));
    }

    @Test
    void companyScreenInsertsThenUpdatesAndShowsTheRecordAfterARestart() throws Exception {
        Properties props = TestDatabase.newProperties("company");
        JRootApp app = new JRootApp(props, StartPOS.openSession(props));
        Container company = menu(app, MenuSalesManagement.class, JCompany.class);
        List<JTextField> fields = all(company, JTextField.class);
        assertEquals(14, fields.size());
        for (int i = 0; i < fields.size(); i++) {
            fields.get(i).setText("v" + i);
        }
        JButton save = all(company, JButton.class).get(0);
        save.doClick();
        fields.get(0).setText("Công ty Melvivia");
        save.doClick();

        JRootApp restarted = new JRootApp(props, StartPOS.openSession(props));
        List<JTextField> shown = all(menu(restarted, MenuSalesManagement.class, JCompany.class), JTextField.class);
        assertEquals("Công ty Melvivia", shown.get(0).getText());
        for (int i = 1; i < shown.size(); i++) {
            assertEquals("v" + i, shown.get(i).getText());
        }
        CompanyInfo stored = ((DataLogicCompany) restarted.getBean("vn.melvivia.pos.panels.DataLogicCompany")).findCompanyInfo();
        assertEquals("Công ty Melvivia", stored.getName());
        assertEquals(List.of("1"), query(restarted, "SELECT COUNT(*) FROM COMPANY"));
    }
}
