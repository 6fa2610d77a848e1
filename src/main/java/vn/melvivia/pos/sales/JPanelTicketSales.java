package vn.melvivia.pos.sales;

import java.awt.Component;

import vn.melvivia.basic.BasicException;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.pos.catalog.CatalogSelector;
import vn.melvivia.pos.catalog.JCatalog;
import vn.melvivia.pos.sales.shared.JTicketsBagShared;
import vn.melvivia.pos.ticket.ProductInfoExt;

/**
 * The sales screen: the catalogue below the ticket, and the shared tickets as its bag, or the touch
 * launcher when the setting machine.ticketsbag is "touch".
 */
public class JPanelTicketSales extends JPanelTicket {

    private CatalogSelector m_cat;

    @Override
    protected JTicketsBag getJTicketsBag() {
        if ("touch".equals(m_App.getProperties().getProperty("machine.ticketsbag"))) {
            return new JTicketsBagePOSTouchMap(m_App, this);
        }
        return new JTicketsBagShared(m_App, this);
    }

    /**
     * A product clicked in the catalogue goes to the ticket as if typed.
     */
    @Override
    protected Component getSouthComponent() {
        m_cat = new JCatalog(m_dlSales);
        m_cat.addActionListener(e -> buttonTransition((ProductInfoExt) e.getSource()));
        return m_cat.getComponent();
    }

    @Override
    protected void resetSouthComponent() {
    }

    /**
     * The catalogue is read again each time the screen opens.
     */
    @Override
    public void activate() throws BasicException {
        m_cat.loadCatalog();
        super.activate();
    }

    public String getTitle() {
        return AppLocal.getIntString("Menu.TicketEdit");
    }
}
