package vn.melvivia.data.loader;

import vn.melvivia.basic.BasicException;

/**
 * Makes one object of each row of a result.
 */
public interface SerializerRead {

    public Object readValues(DataRead dr) throws BasicException;
}
