/*
 * Starts the main window on new databases in three ways: bare, through the program's own main
 * method with a settings file, and twice on one database to see that what the company screen saved
 * is shown again. Screens are opened by clicking menu buttons through SwingFinder.menu, then read
 * through their components and private fields.
 */
package vn.melvivia.pos.forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static vn.melvivia.SwingFinder.all;
import static vn.melvivia.SwingFinder.get;
import static vn.melvivia.SwingFinder.menu;
import static vn.melvivia.SwingFinder.onEdt;
import static vn.melvivia.SwingFinder.waitFor;
import static vn.melvivia.SwingFinder.within;
import static vn.melvivia.TestDatabase.query;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Properties;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import vn.melvivia.TestDatabase;
import vn.melvivia.pos.panels.CompanyInfo;
import vn.melvivia.pos.panels.DataLogicCompany;
import vn.melvivia.pos.panels.JCompany;
import vn.melvivia.pos.sales.JPanelTicketSales;

class JRootAppTest {

    @Test
    void startsOnAnEmptyDatabaseAndOpensScreensFromItsMenus() throws Exception {
        JRootApp app = TestDatabase.newRootApp("rootapp");
        // the tables are there: the company record can be looked up, and there is none yet
        assertNull(((DataLogicCompany) app.getBean("vn.melvivia.pos.panels.DataLogicCompany")).findCompanyInfo());

        // button returns null for a missing button, so each class must name a button shown at that
        // moment. Here the company screen is reached from the sales management menu opened just
        // before.
        assertInstanceOf(MenuSalesManagement.class, menu(app, MenuSalesManagement.class));
        assertInstanceOf(JCompany.class, menu(app, JCompany.class));
        assertInstanceOf(MenuPromotion.class, menu(app, MenuPromotion.class));
    }

    @Test
    void theStartShowsTheMainWindowOverTheScreenAndTheSalesScreenWholeInIt() throws Exception {
        Properties props = TestDatabase.newProperties("start");
        props.setProperty("ticket.standard.mode", "0");    // the floor map: the widest screen
        // main takes the path of a settings file, so the settings are written to a temporary file.
        File settings = File.createTempFile("pos", ".properties");
        settings.deleteOnExit();
        try (OutputStream out = new FileOutputStream(settings)) {
            props.store(out, null);
        }
        StartPOS.main(new String[]{settings.getPath()});
        // waitFor polls the showing windows for up to 10 seconds until one holds the root app.
        JRootApp app = waitFor(JRootApp.class);
        JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(app);
        // The frame must cover exactly the usable screen area, the maximum window bounds without
        // taskbars.
        assertEquals(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds(), frame.getBounds());
        Container sales = menu(app, MenuSalesManagement.class, JPanelTicketSales.class);
        // Runs on the event thread because it reads the layout. Disposing the frame there closes
        // the window that main opened.
        onEdt(() -> {
            // Every number key of the sales screen must lie whole inside the root app. The key's
            // text names any key that falls outside.
            for (JButton key : all(get(sales, "m_jNumberKeys"), JButton.class)) {
                assertTrue(within(key, app), key.getText());
            }
            frame.dispose();
        });
    }

    @Test
    void companyScreenInsertsThenUpdatesAndShowsTheRecordAfterARestart() throws Exception {
        Properties props = TestDatabase.newProperties("company");
        JRootApp app = new JRootApp(props, StartPOS.openSession(props));
        Container company = menu(app, MenuSalesManagement.class, JCompany.class);
        List<JTextField> fields = all(company, JTextField.class);
        // Fourteen text fields are expected. The loop fills them with v0 to v13 so each field's
        // value can be matched after the restart.
        assertEquals(14, fields.size());
        for (int i = 0; i < fields.size(); i++) {
            fields.get(i).setText("v" + i);
        }
        // The first button of the company screen is used as its save button.
        JButton save = all(company, JButton.class).get(0);
        fields.get(0).setText("v0".repeat(200)); // longer than its column: not saved, and said so
        // Clicked later on the event thread because the refusal shows a modal dialog that would
        // block this thread. The dialog is then closed by setting its value to OK.
        SwingUtilities.invokeLater(save::doClick);
        JOptionPane refused = waitFor(JOptionPane.class);
        onEdt(() -> refused.setValue(JOptionPane.OK_OPTION));
        fields.get(0).setText("v0");
        // Saved first with v0 as a new record, then again with a new name. The single row counted
        // at the end shows the second save updated the record rather than adding one.
        save.doClick();
        fields.get(0).setText("Công ty Melvivia");
        save.doClick();

        // A second root app on the same settings stands for a restart.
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
