package vn.melvivia.data.loader;

import vn.melvivia.basic.BasicException;

/**
 * Hands the statement to a DataParams, which binds its own values.
 */
public class SerializerWriteParams implements SerializerWrite {

    public static final SerializerWrite INSTANCE = new SerializerWriteParams();

    private SerializerWriteParams() {
    }

    @Override
    public void writeValues(DataWrite dp, Object obj) throws BasicException {
        DataParams params = (DataParams) obj;
        params.setDataWrite(dp);
        params.writeValues();
    }
}
