/*
 * Turns an XML ticket into device calls. printTicket parses the whole string with the JDK DOM
 * parser, then walks the root's direct children in document order. A display child sends its first
 * two line elements to the customer display, and a ticket child sends each of its lines to the
 * printer and then cuts the paper. readLine builds the text of a line, and align pads or cuts the
 * fixed-width parts; children with any other name are ignored.
 */
package vn.melvivia.pos.printer;

import java.io.IOException;
import java.io.StringReader;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import vn.melvivia.pos.forms.DataLogicSystem;

/**
 * Prints a rendered ticket template:
 * <pre>
 * &lt;output&gt;
 *   &lt;display&gt;&lt;line&gt;...&lt;/line&gt;&lt;line&gt;...&lt;/line&gt;&lt;/display&gt;  the two lines of the customer display
 *   &lt;ticket&gt;&lt;line&gt;...&lt;/line&gt;...&lt;/ticket&gt;                  a receipt on the printer
 * &lt;/output&gt;
 * </pre>
 * A line is plain text and &lt;text align="left|right|center" length="n"&gt; parts, each padded
 * or cut to its length.
 */
public class TicketParser {

    private final DeviceTicket m_deviceTicket;

    public TicketParser(DeviceTicket deviceTicket, DataLogicSystem system) {
        m_deviceTicket = deviceTicket;
    }

    public void printTicket(String xml) throws TicketPrinterException {
        Element output;
        try {
            output = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new TicketPrinterException("Cannot read the ticket", e);
        }
        // Only the root's direct children are examined, so several ticket or display elements are
        // handled one after another in order.
        for (Node n = output.getFirstChild(); n != null; n = n.getNextSibling()) {
            if ("display".equals(n.getNodeName())) {
                // getElementsByTagName finds line elements at any depth below display; a missing
                // first or second line is sent as an empty string.
                NodeList lines = ((Element) n).getElementsByTagName("line");
                m_deviceTicket.getDeviceDisplay().writeVisor(
                        lines.getLength() > 0 ? readLine(lines.item(0)) : "",
                        lines.getLength() > 1 ? readLine(lines.item(1)) : "");
            } else if ("ticket".equals(n.getNodeName())) {
                NodeList lines = ((Element) n).getElementsByTagName("line");
                for (int i = 0; i < lines.getLength(); i++) {
                    m_deviceTicket.getDevicePrinter().printLine(readLine(lines.item(i)));
                }
                // The cut follows every ticket element, even one with no lines.
                m_deviceTicket.getDevicePrinter().cutPaper();
            }
        }
    }

    private String readLine(Node line) {
        StringBuilder s = new StringBuilder();
        for (Node n = line.getFirstChild(); n != null; n = n.getNextSibling()) {
            if ("text".equals(n.getNodeName())) {
                Element text = (Element) n;
                String length = text.getAttribute("length");
                // A text part with no length attribute is appended as it stands; otherwise its
                // content is fitted to that width, and a length that is not a whole number makes
                // Integer.parseInt throw NumberFormatException.
                s.append(length.isEmpty() ? text.getTextContent()
                        : align(text.getTextContent(), text.getAttribute("align"), Integer.parseInt(length)));
            } else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                // Loose text between parts is trimmed, so the indentation and newlines of the XML
                // do not reach the printed line; comments and other elements are skipped.
                s.append(n.getNodeValue().trim());
            }
        }
        return s.toString();
    }

    private static String align(String text, String align, int length) {
        // Text as long as the width or longer keeps only its first length characters: "abcdef" at
        // length 4 gives "abcd".
        if (text.length() >= length) {
            return text.substring(0, length);
        }
        int space = length - text.length();
        // Centre puts the smaller half of the padding on the left: "abc" at length 8 has 5 spaces,
        // 2 before and 3 after. Right puts all 5 before, and any other align value, or none, puts
        // them all after.
        int left = "right".equals(align) ? space : "center".equals(align) ? space / 2 : 0;
        return " ".repeat(left) + text + " ".repeat(space - left);
    }
}
