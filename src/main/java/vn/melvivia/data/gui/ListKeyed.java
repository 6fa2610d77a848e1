/*
 * Indexes a list's items by their IKeyed key in a hash map; a null list gives an empty index, and
 * get() returns null for an unknown key.
 */
package vn.melvivia.data.gui;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import vn.melvivia.data.loader.IKeyed;

/**
 * The items of a list found by their key.
 */
public class ListKeyed<T extends IKeyed> {

    private final Map<Object, T> m_keys = new HashMap<>();

    public ListKeyed(List<T> list) {
        if (list != null) {
            for (T item : list) {
                // When two items share a key, the later item replaces the earlier one.
                m_keys.put(item.getKey(), item);
            }
        }
    }

    public T get(Object key) {
        return m_keys.get(key);
    }
}
