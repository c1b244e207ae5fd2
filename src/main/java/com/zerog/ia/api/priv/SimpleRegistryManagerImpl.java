package com.zerog.ia.api.priv;

import com.zerog.ia.api.pub.SimpleRegistryManager;

import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.Registry;
import unnamed.RegistryAccessMode;
import unnamed.RegistryKey;
import unnamed.RegistryValue;
import unnamed.RegistryValueEntry;
import unnamed.RegistryException;

/**
 * Singleton facade over the registry classes. Each method splits a backslash-delimited path into
 * pieces and reports failure through its return value instead of throwing RegistryException.
 */
public class SimpleRegistryManagerImpl implements SimpleRegistryManager
{
    private SimpleRegistryManagerImpl()
    {
        // Accessible only through getInstance()
    }
    
    public static SimpleRegistryManagerImpl getInstance()
    {
        return instance;
    }

    /**
     * Create or update a registry key value.
     *
     * @param keyPath A delimited string denoting the path of the key
     * that the value is in.
     * @param valueName A String denoting the name of the value to be created.
     * @param value An object to give the value.
     * @return true if value was created or updated, false if an error occurred.
     */
    public boolean setRegistryKeyValue(String keyPath, String valueName, Object value)
    {
        // The path is split outside the try, so only RegistryException becomes a false return;
        // anything thrown while splitting reaches the caller.
        String pathPieces[] = tokenizePath(keyPath);
        try
        {
            // Opened for both read and write because the value is either looked up and changed in
            // place or added as a new entry.
            RegistryKey key = Registry.openKey(pathPieces,
                                           new RegistryAccessMode[]{RegistryAccessMode.READ, RegistryAccessMode.WRITE});
            RegistryValue registryValue = key.getValue(valueName);
            // An existing value keeps its entry and only gets new data; a missing one is created
            // under valueName.
            if (registryValue != null)
            {
                registryValue.setData(value);
            }
            else
            {
                System.err.println("Creating value: " + valueName + "  " + value);
                key.addValue(new RegistryValueEntry(valueName, value));
            }
            Registry.closeKey(key);
        }
        catch (RegistryException rex)
        {
            rex.printStackTrace();
            return(false);
        }

        return(true);
    }

    /**
     * Get the value of a Windows Registry key.
     *
     * @param keyPath A delimited string denoting the path of the key
     * that the value is in.
     * @param valueName A String denoting the name of the value for which
     * to retrieve the value.
     * @return The value of the specified value in the mentioned key,
     * or null if it could not be read.
     */
    public Object getRegistryKeyValue(String keyPath, String valueName)
    {
        Object result = null;

        String pathPieces[] = SimpleRegistryManagerImpl.tokenizePath(keyPath);
        RegistryKey key=null;
        RegistryValue value=null;
        try
        {
            key = Registry.openKey(pathPieces,
                                   new RegistryAccessMode[]{RegistryAccessMode.READ});
            value = key.getValue(valueName);
        }
        catch(RegistryException rex)
        {
            rex.printStackTrace();
        }
        
        try
        {
            // value is null both when the key could not be opened and when the value does not
            // exist, so callers see null in either case.
            if(value!=null)
            {
                System.err.println("value != null");
                result = value.getData();
            }
            else
            {
                System.err.println("value == null");
            }
            // Closed once the data is read, as the other methods close their keys.
            if(key!=null)
            {
                Registry.closeKey(key);
            }
        }
        catch (RegistryException rex)
        {
            rex.printStackTrace();
        }
        return(result);
    }

    /**
     * Deletes a registry key value.
     *
     * @param keyPath A delimited string denoting the path of the key
     * that the value is in.
     * @param valueName A String denoting the name of the value to be deleted.
     * @return true if the value was successfully deleted or did not already
     * exist, false otherwise
     */
    public boolean deleteRegistryKeyValue(String keyPath, String valueName)
    {
        // Starts true so an absent value counts as success; only a RegistryException makes it
        // false.
        boolean result = true;
        String pathPieces[] = tokenizePath(keyPath);
        try
        {
            RegistryKey key=Registry.openKey(pathPieces,
                                          new RegistryAccessMode[]{RegistryAccessMode.READ, RegistryAccessMode.WRITE});
            RegistryValue registryValue=key.getValue(valueName);
            if(registryValue!=null)
            {
                key.removeValue(registryValue);
            }
            Registry.closeKey(key);
        }
        catch (RegistryException rex)
        {
            rex.printStackTrace();
            result = false;
        }
        return( result);
    }

    /**
     * Creates a registry key path.
     *
     * @param keyPath A delimited string denoting the path of the key.
     * @return true if the key was created, false if an error occurred.
     */
    public boolean createRegistryKey(String keyPath)
    {
        boolean result = true;
        String pathPieces[] = tokenizePath(keyPath);
        try
        {
            // The new key is closed at once; only its creation matters here.
            Registry.closeKey(Registry.createKey(pathPieces));
        }
        catch (RegistryException rex)
        {
            rex.printStackTrace();
            result = false;
        }
        return(result);
    }

    /**
     * Deletes a registry key path.
     *
     * @param keyPath A delimited string denoting the path of the key.
     * @return true if the key was deleted, false if an error occurred.
     */
    public boolean deleteRegistryKey(String keyPath)
    {
        boolean result = true;
        String pathPieces[] = tokenizePath(keyPath);
        RegistryKey key = null;
        try
        {
            key = Registry.openKey(pathPieces, new RegistryAccessMode[]{RegistryAccessMode.WRITE});
            Registry.closeKey(key);
            Registry.deleteKey(key);
        }
        catch (RegistryException rex)
        {
            rex.printStackTrace();
            result = false;
        }
        return( result);
    }

    /**
     * Splits the registry key value path into its components.
     *
     * @param fullPath The String containing the entire key path.
     */
    private static String[] tokenizePath( String fullPath)
    {
        // Separators are not returned as tokens and empty pieces are skipped. For example, a path
        // with a leading backslash, a doubled backslash or a trailing backslash gives the same
        // pieces as without them, and an empty string gives an empty array.
        StringTokenizer pathTok
            = new StringTokenizer(fullPath, pathSeparator, false);
        // Five is only the initial capacity; the vector grows for longer paths.
        Vector pathVec = new Vector( 5);
        while( pathTok.hasMoreElements())
        {
            pathVec.addElement( pathTok.nextElement());
        }
        String pathPieces[] = new String[ pathVec.size()];
        pathVec.copyInto( pathPieces);
        return( pathPieces);
    }

    /**
     * Public and not final, so changing it changes how every later path is split.
     */
    public static String pathSeparator = "\\";
    public static char pathSeparatorChar = '\\';
    /**
     * Created eagerly when the class loads; getInstance returns whatever this field holds.
     */
    public static SimpleRegistryManagerImpl instance = new SimpleRegistryManagerImpl();
}
