/*
 * Drives one sale line through the Velocity template stored as Printer.Ticket and the ticket
 * parser, then reads what the window printer and the window display received. It also evaluates
 * BeanShell expressions against the same ticket and checks stored resources and panel flags on the
 * system data logic. Each script engine is given the ticket under the name its template or
 * expression uses, so the order is: build the ticket, put it, then eval.
 */
package vn.melvivia.pos.printer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Properties;
import org.junit.jupiter.api.Test;
import vn.melvivia.TestDatabase;
import vn.melvivia.pos.forms.DataLogicSystem;
import vn.melvivia.pos.forms.JRootApp;
import vn.melvivia.pos.scripting.ScriptEngine;
import vn.melvivia.pos.scripting.ScriptFactory;
import vn.melvivia.pos.ticket.ProductInfoExt;
import vn.melvivia.pos.ticket.TaxInfo;
import vn.melvivia.pos.ticket.TicketInfo;
import vn.melvivia.pos.ticket.TicketLineInfo;

/**
 * Printing a ticket through its template, running a script, and the saved panel flags.
 */
public class TicketParserTest {

    @Test
    public void ticketTemplateIsPrintedAndScriptsRun() throws Exception {
        JRootApp app = TestDatabase.newRootApp("ticketparser");
        DataLogicSystem dlSystem = (DataLogicSystem) app.getBean("vn.melvivia.pos.forms.DataLogicSystem");
        ProductInfoExt product = new ProductInfoExt();
        product.setId("p1");
        product.setName("Bánh & Kẹo");
        product.setPriceSell(20000.0);
        TicketInfo ticket = new TicketInfo();
        // Three units at 20000 with a 0.1 tax rate: 3 × 20000 = 60000, plus 10% gives 66000, which
        // both the printed total and the display line must show as 66.000 đ.
        ticket.addLine(new TicketLineInfo(product, 3, 20000.0, new TaxInfo("0", "VAT", "0", 0.1), new Properties(), 0.0, 0, 0.0, true));

        ScriptEngine velocity = ScriptFactory.getScriptEngine("velocity");
        velocity.put("ticket", ticket);
        new TicketParser(app.getDeviceTicket(), dlSystem).printTicket(velocity.eval(dlSystem.getResourceAsXML("Printer.Ticket")).toString());

        String paper = ((DevicePrinterWindow) app.getDeviceTicket().getDevicePrinter()).getText();
        assertTrue(paper.contains("Bánh & Kẹo"), paper);
        assertTrue(paper.matches("(?s).*\\nTổng cộng +66.000 đ\\n.*"), paper);
        assertTrue(((DeviceDisplayWindow) app.getDeviceTicket().getDeviceDisplay()).getText().matches("Tổng +66.000 đ\\n.*"));

        ScriptEngine bsh = ScriptFactory.getScriptEngine("beanshell");
        bsh.put("ticket", ticket);
        // getMultiply returns 3, so 3 × 2 evaluates to 6.0.
        assertEquals(6.0, bsh.eval("ticket.getLine(0).getMultiply() * 2"));
        // setName returns nothing, so the BeanShell result is null while the ticket name still
        // changes.
        assertNull(bsh.eval("ticket.setName(\"Bàn 2\");"));
        assertEquals("Bàn 2", ticket.getName());

        // A resource name with nothing stored under it reads back as null.
        assertNull(dlSystem.getResourceAsXML("Printer.None"));
        assertTrue(dlSystem.getRightPanelVisible());
        dlSystem.setRightPanelVisible(false);
        // Setting false a second time must leave the flag false, while the bottom panel flag stays
        // true.
        dlSystem.setRightPanelVisible(false);
        assertFalse(dlSystem.getRightPanelVisible());
        assertTrue(dlSystem.getBottomPanelVisible());
    }
}
