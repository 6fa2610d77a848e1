package vn.melvivia.pos.panels;

import vn.melvivia.beans.AppLocal;
import vn.melvivia.data.loader.IKeyed;

/**
 * A combo box item: a key and the text key of its label, shown in the user's language.
 */
public class ComboItemLocal implements IKeyed {

    protected Integer m_iKey;
    protected String m_sKeyValue;

    public ComboItemLocal(Integer iKey, String sKeyValue) {
        m_iKey = iKey;
        m_sKeyValue = sKeyValue;
    }

    @Override
    public Object getKey() {
        return m_iKey;
    }

    public Object getValue() {
        return m_sKeyValue;
    }

    @Override
    public String toString() {
        return AppLocal.getIntString(m_sKeyValue);
    }
}
