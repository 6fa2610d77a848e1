package vn.melvivia.data.loader;

import vn.melvivia.basic.BasicException;

/**
 * Binds a String as the first parameter, or each String of an array in order.
 */
public class SerializerWriteString implements SerializerWrite {

    public static final SerializerWrite INSTANCE = new SerializerWriteString();

    private SerializerWriteString() {
    }

    @Override
    public void writeValues(DataWrite dp, Object obj) throws BasicException {
        if (obj instanceof Object[]) {
            Object[] values = (Object[]) obj;
            for (int i = 0; i < values.length; i++) {
                dp.setString(i + 1, (String) values[i]);
            }
        } else {
            dp.setString(1, (String) obj);
        }
    }
}
