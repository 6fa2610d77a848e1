package vn.melvivia.editor;

import vn.melvivia.format.Formats;

/**
 * A JEditorDouble that shows its value as money ("150.000 đ").
 */
public class JEditorCurrency extends JEditorDouble {

    @Override
    protected String formatText(Double value, String typed) {
        return value == null ? typed : Formats.CURRENCY.formatValue(value);
    }
}
