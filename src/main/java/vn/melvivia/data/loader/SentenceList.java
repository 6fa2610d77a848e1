package vn.melvivia.data.loader;

import java.util.List;
import vn.melvivia.basic.BasicException;

/**
 * A query that gives its rows as a list.
 */
public interface SentenceList {

    public List list() throws BasicException;

    public List list(Object params) throws BasicException;
}
