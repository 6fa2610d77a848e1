package vn.melvivia.data.loader;

import vn.melvivia.basic.BasicException;

/**
 * Reads the first column of each row as a String.
 */
public class SerializerReadString implements SerializerRead {

    public static final SerializerRead INSTANCE = new SerializerReadString();

    private SerializerReadString() {
    }

    @Override
    public Object readValues(DataRead dr) throws BasicException {
        return dr.getString(1);
    }
}
