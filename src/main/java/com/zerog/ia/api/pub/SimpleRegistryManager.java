package com.zerog.ia.api.pub;

/**
 * Registry access for custom code. Paths are backslash-delimited; failure gives false or null,
 * never an exception.
 */
public interface SimpleRegistryManager
{
    public boolean setRegistryKeyValue(String keyPath, String valueName, Object value);

    public Object getRegistryKeyValue(String keyPath, String valueName);

    public boolean deleteRegistryKeyValue(String keyPath, String valueName);

    public boolean createRegistryKey(String keyPath);

    public boolean deleteRegistryKey(String keyPath);
}
