/*
 * Keeps open tickets in the SHAREDTICKETS table, each row holding a name, a date and the ticket as
 * Java-serialized bytes under its id. init must run before any other call, since every query uses
 * the session it stores. Writes go through ticketParams, which serializes the ticket once and
 * binds name, date, bytes and id in the order both the insert and the update list them. Reads turn
 * the bytes back into a TicketInfo, and the PLACES table is queried to tell table tickets apart
 * and to list the floor map's places.
 */
package vn.melvivia.pos.sales;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import vn.melvivia.basic.BasicException;
import vn.melvivia.data.loader.DataParams;
import vn.melvivia.data.loader.DataRead;
import vn.melvivia.data.loader.PreparedSentence;
import vn.melvivia.data.loader.SerializerRead;
import vn.melvivia.data.loader.SerializerReadString;
import vn.melvivia.data.loader.SerializerWriteParams;
import vn.melvivia.data.loader.SerializerWriteString;
import vn.melvivia.data.loader.Session;
import vn.melvivia.data.loader.StaticSentence;
import vn.melvivia.pos.forms.BeanFactoryDataSingle;
import vn.melvivia.pos.ticket.TicketInfo;

/**
 * The open tickets kept between sessions, each stored whole under its id, oldest first.
 */
public class DataLogicReceipts extends BeanFactoryDataSingle {

    protected Session s;

    @Override
    public void init(Session s) {
        this.s = s;
    }

    public List<SharedTicketInfo> getSharedTicketList() throws BasicException {
        // Only id and name are read, so listing deserializes no ticket; rows come oldest first,
        // with the id breaking ties between equal dates.
        return new StaticSentence(s, "SELECT ID, NAME FROM SHAREDTICKETS ORDER BY DATENEW, ID", null, SharedTicketInfo.getSerializerRead()).list();
    }

    /**
     * The ticket stored under the id, null when there is none.
     */
    public TicketInfo getSharedTicket(String id) throws BasicException {
        // The single CONTENT column is read as raw bytes; a null result is returned as null
        // without deserializing.
        byte[] content = (byte[]) new PreparedSentence(s, "SELECT CONTENT FROM SHAREDTICKETS WHERE ID = ?", SerializerWriteString.INSTANCE, new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                return dr.getBytes(1);
            }
        }).find(id);
        if (content == null) {
            return null;
        }
        // Java deserialization rebuilds the ticket; an I/O or missing-class failure is wrapped in
        // BasicException, and a stored object of another class fails the cast with
        // ClassCastException.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(content))) {
            return (TicketInfo) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new BasicException(e);
        }
    }

    public String getSharedTicketName(String id) throws BasicException {
        // Reads the name alone, without loading the content.
        return (String) new PreparedSentence(s, "SELECT NAME FROM SHAREDTICKETS WHERE ID = ?", SerializerWriteString.INSTANCE, SerializerReadString.INSTANCE).find(id);
    }

    /**
     * Whether the id is a place of the floor map.
     */
    public boolean isTableTicket(String id) throws BasicException {
        // An id counts as a table ticket when a place has the same id; SHAREDTICKETS is not looked
        // at.
        return new PreparedSentence(s, "SELECT ID FROM PLACES WHERE ID = ?", SerializerWriteString.INSTANCE, SerializerReadString.INSTANCE).find(id) != null;
    }

    /**
     * The places of the floor map: the id each keeps its ticket under, and its name.
     */
    public List<SharedTicketInfo> getPlaceList() throws BasicException {
        return new StaticSentence(s, "SELECT ID, NAME FROM PLACES ORDER BY ID", null, SharedTicketInfo.getSerializerRead()).list();
    }

    public void insertSharedTicket(final String id, final TicketInfo ticket) throws BasicException {
        // ID is listed last so the single parameter order built by ticketParams fits both this
        // insert and the update.
        new PreparedSentence(s, "INSERT INTO SHAREDTICKETS (NAME, DATENEW, CONTENT, ID) VALUES (?, ?, ?, ?)", SerializerWriteParams.INSTANCE).exec(ticketParams(id, ticket));
    }

    public void updateSharedTicket(final String id, final TicketInfo ticket) throws BasicException {
        new PreparedSentence(s, "UPDATE SHAREDTICKETS SET NAME = ?, DATENEW = ?, CONTENT = ? WHERE ID = ?", SerializerWriteParams.INSTANCE).exec(ticketParams(id, ticket));
    }

    public void deleteSharedTicket(String id) throws BasicException {
        new PreparedSentence(s, "DELETE FROM SHAREDTICKETS WHERE ID = ?", SerializerWriteString.INSTANCE).exec(id);
    }

    /**
     * Name, date and content of the ticket, then the id. A ticket without a name is listed by its
     * date.
     */
    private DataParams ticketParams(final String id, final TicketInfo ticket) throws BasicException {
        // The ticket is serialized before the DataParams is built, so a serialization failure
        // surfaces here as BasicException rather than during the write; closing the stream flushes
        // every byte into the buffer.
        final ByteArrayOutputStream content = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(content)) {
            out.writeObject(ticket);
        } catch (IOException e) {
            throw new BasicException(e);
        }
        return new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                // A ticket with a null name is stored under its printed date.
                setString(1, ticket.getName() == null ? ticket.printDate() : ticket.getName());
                setTimestamp(2, ticket.getDate());
                setBytes(3, content.toByteArray());
                // Bound last, matching the final ID column of the insert and the WHERE ID = ? of
                // the update.
                setString(4, id);
            }
        };
    }
}
