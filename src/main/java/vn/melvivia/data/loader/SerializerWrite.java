package vn.melvivia.data.loader;

import vn.melvivia.basic.BasicException;

/**
 * Binds the parameters of a sentence from the object given to it.
 */
public interface SerializerWrite {

    public void writeValues(DataWrite dp, Object obj) throws BasicException;
}
