package vn.melvivia.pos.scripting;

import bsh.EvalError;
import bsh.Interpreter;

/**
 * Runs a BeanShell script; eval gives the value of the script, null for none.
 */
class ScriptEngineBeanshell implements ScriptEngine {

    private final Interpreter i = new Interpreter();

    @Override
    public void put(String key, Object value) throws ScriptException {
        try {
            i.set(key, value);
        } catch (EvalError e) {
            throw new ScriptException(e.getMessage(), e);
        }
    }

    @Override
    public Object eval(String src) throws ScriptException {
        try {
            return i.eval(src);
        } catch (EvalError e) {
            throw new ScriptException(e.getMessage(), e);
        }
    }
}
