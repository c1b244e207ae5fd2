package com.zerog.ia.api.priv;

/**
 * Installer variables for custom code.
 */
public interface VariableAccess
{
    /**
     * Replaces each "$NAME$" in v with the variable's value.
     */
    public String substitute(String v);

    public Object getVariable(String name);

    public Object setVariable(String key, Object value);
}
