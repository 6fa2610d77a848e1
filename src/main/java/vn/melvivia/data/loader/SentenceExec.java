package vn.melvivia.data.loader;

import vn.melvivia.basic.BasicException;

/**
 * A statement that changes rows and gives the count it changed.
 */
public interface SentenceExec {

    public int exec() throws BasicException;

    public int exec(Object params) throws BasicException;
}
