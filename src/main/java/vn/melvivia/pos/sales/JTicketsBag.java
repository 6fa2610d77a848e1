package vn.melvivia.pos.sales;

import javax.swing.JComponent;
import javax.swing.JPanel;

import vn.melvivia.pos.forms.AppView;

/**
 * Where the sales screen keeps its tickets: it hands the screen the ticket to edit, and decides
 * what happens to it when the screen is left or the ticket is paid.
 */
public abstract class JTicketsBag extends JPanel {

    protected AppView m_App;
    protected TicketsEditor m_panelticket;

    public JTicketsBag(AppView app, TicketsEditor panelticket) {
        m_App = app;
        m_panelticket = panelticket;
    }

    public abstract void activate();

    public abstract boolean deactivate();

    /**
     * The active ticket has been paid: it leaves the bag and another one becomes active.
     */
    public abstract void deleteTicket();

    public abstract void saveCurrentTicket();

    public abstract void setSaveBtnEnabled(boolean enabled);

    protected abstract JComponent getBagComponent();

    protected abstract JComponent getNullComponent();
}
