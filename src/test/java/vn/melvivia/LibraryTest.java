/*
 * Tests keyboard input, Vietnamese number reading, money rounding and parsing, and the painters,
 * each through the public calls of those classes.
 */
package vn.melvivia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;
import javax.swing.AbstractButton;
import javax.swing.JToggleButton;
import org.jdesktop.swingx.painter.Painter;
import org.junit.jupiter.api.Test;
import vn.melvivia.beans.JKeyboard;
import vn.melvivia.format.Formats;
import vn.melvivia.pos.common.DiscountChangeEvent;
import vn.melvivia.pos.common.PriceChangeEvent;
import vn.melvivia.pos.payment.utils.ReadNumber;
import vn.melvivia.pos.util.NumberReaderVi;
import vn.melvivia.pos.util.Painters;
import vn.melvivia.pos.util.RoundUtils;

class LibraryTest {

    @Test
    void keyboardSendsEachKeyWithShiftAndCapsLock() {
        JKeyboard keyboard = new JKeyboard();
        StringBuilder typed = new StringBuilder();
        keyboard.addJKeyboardEventListener(e -> typed.append(e.getKey()));
        Map<String, AbstractButton> keys = new HashMap<>();
        for (AbstractButton b : SwingFinder.all(keyboard, AbstractButton.class)) {
            // Keys the buttons by what they show: toggle buttons become Shift or Caps by their
            // tooltip, a button without text is Space, and any other button is found by its text,
            // HTML labels included.
            keys.put(b instanceof JToggleButton ? ("Shift".equals(b.getToolTipText()) ? "Shift" : "Caps") : b.getText().isEmpty() ? "Space" : b.getText(), b);
        }
        for (String key : new String[]{"A", "Shift", "B", "C", "Caps", "D", "E", "Caps", "F",
                "Space", "Tab", "Bksp", "Delete", "Home", "End", "ENTER", "<html>:<br>;", "Shift", "<html>?<br>/"}) {
            keys.get(key).doClick();
        }
        // Read against the clicks: letters are lower case by default, Shift upper-cases only the
        // next key, and Caps upper-cases until it is clicked again. The two HTML keys give ;
        // unshifted and ? shifted. Space, Tab, Bksp, Delete, Home, End and ENTER give the
        // remaining characters in order.
        assertEquals("aBcDEf \t\b\177\002\003\000;?", typed.toString());
    }

    @Test
    void numbersAreReadInVietnamese() {
        NumberReaderVi reader = new NumberReaderVi();
        assertEquals("mười lăm ", reader.read(15));
        assertEquals("hai mươi mốt ", reader.read(21));
        assertEquals("một trăm lẻ năm ", reader.read(105));
        assertEquals("một nghìn không trăm lẻ năm ", reader.read(1005));
        assertEquals("một trăm năm mươi nghìn ", reader.read(150000));
        // Zero reads as an empty string, and each non-empty reading from NumberReaderVi asserted
        // here ends with a space.
        assertEquals("", reader.read(0));
        assertEquals("Một Trăm Không Năm", ReadNumber.readLongNumber(105L));
        assertEquals("Một Ngàn Không Trăm Không Năm", ReadNumber.readLongNumber(1005L));
        assertEquals("Hai Mươi Lăm Ngàn ", ReadNumber.readLongNumber(25000L));
    }

    @Test
    void moneyIsRoundedToTheCurrencyDecimalsAndPrintedMoneyParsesBack() {
        assertEquals(1234.0, RoundUtils.round(1234.4));
        assertEquals(1236.0, RoundUtils.round(1235.5));
        // Both values round to 1000, so compare treats them as equal.
        assertEquals(0, RoundUtils.compare(1000.2, 999.8));
        // Formatting a value as currency and passing the text to the event must give the same
        // number back.
        assertEquals(150000.0, new PriceChangeEvent(this, Formats.CURRENCY.formatValue(150000.0)).getPrice());
        assertEquals(1234567.0, new DiscountChangeEvent(this, DiscountChangeEvent.DIRECT_INPUT, Formats.CURRENCY.formatValue(1234567.0)).getValue());
        assertEquals(10.5, new DiscountChangeEvent(this, DiscountChangeEvent.POPUP, "10.5%").getValue());
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    void paintersPaint() {
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        for (Painter painter : new Painter[]{Painters.getGradientPainter(40, 20), Painters.getRectanglePainter(40, 20), Painters.getGlossPainter()}) {
            painter.paint(g, null, 40, 20);
        }
        g.dispose();
        // The top alpha byte of the bottom-right pixel must be 255, so the painters must leave
        // that corner fully opaque.
        assertEquals(255, image.getRGB(39, 19) >>> 24);
    }
}
