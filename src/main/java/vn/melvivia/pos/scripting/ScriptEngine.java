package vn.melvivia.pos.scripting;

/**
 * Runs a script, or renders a template, with the values put into it.
 */
public interface ScriptEngine {

    public void put(String key, Object value) throws ScriptException;

    public Object eval(String src) throws ScriptException;
}
