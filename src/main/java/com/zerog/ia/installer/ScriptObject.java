package com.zerog.ia.installer;

/**
 * An object saved with the project that registers a reference name with its Installer.
 */
public interface ScriptObject
{
    public Installer getInstaller();
    public void setInstaller(Installer installer);
    public String getReferenceName();
    public void setReferenceName(String name);
    public String getVariant();
}
