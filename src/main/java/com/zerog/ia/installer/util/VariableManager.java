package com.zerog.ia.installer.util;

import com.zerog.ia.installer.Installer;

import java.beans.Beans;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.ManagerRegistry;
import unnamed.UpdatableVariable;
import unnamed.Util;

/**
 * Single shared variable table. It is registered with ManagerRegistry when the class loads.
 */
public class VariableManager
{
    public static VariableManager instance = new VariableManager();
    public Hashtable variables = new Hashtable();
    public transient Installer installer = null;
    public transient boolean runtime = false;
    /** The names each thread is expanding, so a value that refers back to one of them stops there. */
    private final ThreadLocal expanding = ThreadLocal.withInitial(Vector::new);
    public static final Hashtable operatorCodes;

    static
    {
        ManagerRegistry.register(instance);

        operatorCodes = new Hashtable();
        // Maps operator phrases to one-character codes. getOperatorNames exposes only the phrases.
        operatorCodes.put("ends with", new Character('e'));
        operatorCodes.put("begins with", new Character('b'));
        operatorCodes.put("contains", new Character('c'));
        operatorCodes.put("does not contain", new Character('d'));
        operatorCodes.put("does not equal", new Character('!'));
        operatorCodes.put("equals", new Character('='));
    }

    private VariableManager()
    {
    }

    public static VariableManager getInstance()
    {
        return instance;
    }

    /**
     * Starts a new, empty table, so variables stored earlier are dropped. At design time runtime
     * is false and expand returns its input unchanged.
     */
    public void setInstaller(Installer paramInstaller)
    {
        this.installer = paramInstaller;
        this.runtime = (!Beans.isDesignTime());
        this.variables = new Hashtable();
    }

    /**
     * "$X$", "$X" and "X" all map to the key "X". A null value is stored as "". A null or empty
     * name stores nothing and returns "". Otherwise the previous entry is returned, or null if
     * there was none.
     */
    public synchronized Object putVariable(String name, Object value)
    {
        Object str = "";
        String key = (name != null) ? unwrapName(name) : null;

        if (value == null) {
            value = "";
        }

        if ((name != null) && (!name.equals("")))
        {
            str = this.variables.get(key);

            // An existing UpdatableVariable is updated in place rather than replaced.
            if ((str instanceof UpdatableVariable))
            {
                if (str != null)
                    ((UpdatableVariable)str).update(value);

            }
            else
            {
                this.variables.put(key, value);
            }
        }
        
        return str;
    }

    public synchronized Object getVariable(String name)
    {
        Object localObject = null;

        if (name != null)
        {
            name = unwrapName(name);
            localObject = this.variables.get(name);
        }

        return localObject;
    }

    /**
     * Null or blank input gives "". Example: "a$X$b" with X = "1" gives "a1b". An undefined X
     * gives "ab", and "$$" gives "".
     */
    public String expand(String paramString)
    {
        String str1 = "";

        if ((paramString != null) && (paramString.trim().length() > 0))
        {
            if (!this.runtime)
            {
                str1 = paramString;
            }
            else
            {
                // Text between a pair of '$' names a variable; a trailing unclosed '$' part is kept as is.
                StringTokenizer localStringTokenizer = new StringTokenizer(paramString, "$", true);

                boolean token_is_var = false;

                String prev_token = null;
                String str2 = "";

                while (localStringTokenizer.hasMoreTokens())
                {
                    String token = localStringTokenizer.nextToken();

                    if (token.equals("$"))
                    {
                        token_is_var = !token_is_var;

                        if ((token_is_var) && (!localStringTokenizer.hasMoreTokens()))
                        {
                            str1 = str1 + "$";
                        }
                    }
                    else if ((token_is_var) && (!localStringTokenizer.hasMoreTokens()))
                    {
                        str1 = str1 + "$" + token;
                    }
                    else
                    {
                        // Variable values are expanded again, so references nested inside them
                        // resolve too.
                        str1 = str1 + resolveToken(token, token_is_var);
                    }
                }
            }
        }

        return str1;
    }

    /**
     * Trims the input, then strips at most one leading and one trailing '$'. The input must not be
     * null.
     */
    public static String unwrapName(String paramString)
    {
        StringBuffer localStringBuffer = new StringBuffer();
        paramString = paramString.trim();

        if (paramString.startsWith("$"))
        {
            if (paramString.endsWith("$"))
            {
                localStringBuffer.append(paramString.substring(1, paramString.length() - 1));
            }
            else
            {
                localStringBuffer.append(paramString.substring(1, paramString.length()));
            }
        }
        else if (paramString.endsWith("$"))
        {
            localStringBuffer.append(paramString.substring(0, paramString.length() - 1));
        }
        else
        {
            localStringBuffer.append(paramString);
        }

        return localStringBuffer.toString();
    }

    private String resolveToken(String paramString, boolean paramBoolean)
    {
        String localObject1 = "";
        Object localObject2 = null;

        if (paramBoolean)
        {
            // These four names are returned still wrapped in '$', not looked up.
            if (paramString.equals("CMD_LINE_ARGUMENTS"))
            {
                localObject1 = "$CMD_LINE_ARGUMENTS$";
            }
            else if (paramString.equals("SYS_CLASSPATH"))
            {
                localObject1 = "$SYS_CLASSPATH$";
            }
            else if (paramString.equals("ENV_CLASSPATH"))
            {
                localObject1 = "$ENV_CLASSPATH$";
            }
            else if (paramString.equals("VM_CLASSPATH"))
            {
                localObject1 = "$VM_CLASSPATH$";
            }
            else if (((Vector)this.expanding.get()).contains(paramString))
            {
                // A reference back to a variable being expanded stays as written.
                localObject1 = "$" + paramString + "$";
            }
            else
            {
                localObject2 = getVariable(paramString);
                if (localObject2 != null)
                {
                    ((Vector)this.expanding.get()).addElement(paramString);
                    try
                    {
                        localObject1 = expand(localObject2.toString());
                    }
                    finally
                    {
                        ((Vector)this.expanding.get()).removeElement(paramString);
                    }
                }
            }
        }
        else
        {
            localObject1 = paramString;
        }

        return localObject1;
    }

    /**
     * Prints name=value lines sorted by name. Every key must be a String for the cast.
     */
    public void dump(PrintStream paramPrintStream)
    {
        Enumeration localEnumeration1 = this.variables.keys();
        Enumeration localEnumeration2 = this.variables.elements();
        Vector localVector = new Vector();
        while (localEnumeration1.hasMoreElements())
            localVector.addElement(localEnumeration1.nextElement());
        String[] arrayOfString1 = new String[localVector.size()];
        for (int i = 0; i < arrayOfString1.length; i++)
        {
            arrayOfString1[i] = ((String)localVector.elementAt(i));
        }
        Util.sortStrings(arrayOfString1, 0, arrayOfString1.length - 1);
        for (int i = 0; i < arrayOfString1.length; i++)
            paramPrintStream.println(arrayOfString1[i] + "=" + this.variables.get(arrayOfString1[i]));
    }

    /**
     * Compares the toString forms. Both arguments must be non-null.
     */
    public boolean valuesEqual(Object paramObject1, Object paramObject2)
    {
        return paramObject1.toString().equals(paramObject2.toString());
    }

    public boolean valuesNotEqual(Object paramObject1, Object paramObject2)
    {
        return !(valuesEqual(paramObject1, paramObject2));
    }

    public boolean valueStartsWith(Object paramObject1, Object paramObject2)
    {
        boolean localObject1 = false;

        String string1 = paramObject1.toString();
        String string2 = paramObject2.toString();

        // When the second string is longer, the result is false.
        if (string1.length() >= string2.length())
        {
            localObject1 = string1.startsWith(string2);
        }

        return localObject1;
    }

    public boolean valueEndsWith(Object paramObject1, Object paramObject2)
    {
        boolean localObject1 = false;

        String string1 = paramObject1.toString();
        String string2 = paramObject2.toString();

        if (string1.length() >= string2.length())
        {
            localObject1 = string1.endsWith(string2);
        }

        return localObject1;
    }

    public boolean valueContains(Object paramObject1, Object paramObject2)
    {
        boolean localObject1 = false;

        String string1 = paramObject1.toString();
        String string2 = paramObject2.toString();

        if (string1.length() >= string2.length())
        {
            localObject1 = string1.indexOf(string2) != -1;
        }

        return localObject1;
    }

    public static Enumeration getOperatorNames()
    {
        return operatorCodes.keys();
    }
}
