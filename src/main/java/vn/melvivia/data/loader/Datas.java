/*
 * Column types as strategy objects: each constant binds a value through the matching DataWrite
 * setter and reads one through the matching DataRead getter. Callers can therefore handle values
 * as plain Objects.
 */
package vn.melvivia.data.loader;

import vn.melvivia.basic.BasicException;

/**
 * The type of a table column: how a value of it is bound and read.
 */
public abstract class Datas {

    public static final Datas STRING = new Datas() {
        @Override
        public void setValue(DataWrite dw, int index, Object value) throws BasicException {
            // The cast throws ClassCastException when the value is not a String; a null passes the
            // cast and binds SQL NULL.
            dw.setString(index, (String) value);
        }

        @Override
        public Object getValue(DataRead dr, int index) throws BasicException {
            return dr.getString(index);
        }
    };

    public static final Datas INT = new Datas() {
        @Override
        public void setValue(DataWrite dw, int index, Object value) throws BasicException {
            dw.setInt(index, (Integer) value);
        }

        @Override
        public Object getValue(DataRead dr, int index) throws BasicException {
            return dr.getInt(index);
        }
    };

    public abstract void setValue(DataWrite dw, int index, Object value) throws BasicException;

    public abstract Object getValue(DataRead dr, int index) throws BasicException;
}
