package com.zerog.ia.api.priv;

import com.zerog.ia.installer.util.VariableManager;

/**
 * Thin delegate: every method forwards straight to the VariableManager singleton and adds no
 * checks of its own.
 */
public class VariableAccessImpl implements VariableAccess
{
    public VariableAccessImpl()
    {
        // The field is static, so each new instance reassigns the one shared reference.
        variables = VariableManager.getInstance();
    }
    
    /**
     * Given a string that may contain the names of Variables like "$NAME1$ is $NAME2$",
     * replaces the Variable name with its value.
     *
     * @param v The String in which to make the replacements.
     * @return A new String with the Variables values substituted for their names.
     */
    public String substitute(String v)
    {
        return variables.expand(v);
    }

    /**
     * Returns the value of a Variable.
     *
     * @param name The name of the Variable of which you would like the value.
     * @return The value of the Variable.
     */
    public Object getVariable(String name)
    {
        return variables.getVariable(name);
    }

    /**
     * Sets the value of a Variable.
     *
     * @param key The name of the Variable whose value you want to change.
     * @param value The new value of the Variable.
     * @return The result of setting the Variable.
     */
    public Object setVariable(String key, Object value)
    {
        return variables.putVariable(key, value);
    }
    
    public static VariableManager variables;
}
