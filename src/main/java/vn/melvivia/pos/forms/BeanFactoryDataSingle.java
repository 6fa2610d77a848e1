package vn.melvivia.pos.forms;

import vn.melvivia.data.loader.Session;

/**
 * A data bean: made once by the host and given the session.
 */
public abstract class BeanFactoryDataSingle {

    public abstract void init(Session s);
}
