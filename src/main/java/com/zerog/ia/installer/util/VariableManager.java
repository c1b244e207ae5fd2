/*
 * Keeps one process-wide table of installer variables and expands "$NAME$" references in text
 * against it. Names are stored without surrounding '$', so putVariable and getVariable accept
 * either form. expand substitutes only in runtime mode, which setInstaller turns on outside bean
 * design time while also emptying the table; otherwise text comes back unchanged. resolveToken
 * recurses into variable values, with a per-thread list of names in progress stopping cycles.
 * String comparison helpers and a table of operator phrases to one-character codes are kept
 * alongside.
 */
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

public class VariableManager
{
    /**
     * Created at class load and registered with ManagerRegistry in the static block below.
     */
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
        // Six phrases each map to a one-character code; getOperatorNames exposes only the phrases.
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

    public void setInstaller(Installer installer)
    {
        this.installer = installer;
        this.runtime = (!Beans.isDesignTime());
        // The table is replaced rather than cleared, so variables set before this call are gone
        // afterwards.
        this.variables = new Hashtable();
    }

    public synchronized Object putVariable(String name, Object value)
    {
        // Starts as "", so a null or empty name stores nothing and returns "".
        Object previous = "";
        String key = (name != null) ? unwrapName(name) : null;

        if (value == null) {
            value = "";
        }

        if ((name != null) && (!name.equals("")))
        {
            previous = this.variables.get(key);

            // An existing UpdatableVariable is updated in place rather than replaced, and that
            // same object is returned as the previous value.
            if ((previous instanceof UpdatableVariable))
            {
                if (previous != null)
                    ((UpdatableVariable)previous).update(value);

            }
            else
            {
                // Stored under the unwrapped name, so "$FOO$" and "FOO" write the same entry.
                this.variables.put(key, value);
            }
        }
        
        return previous;
    }

    public synchronized Object getVariable(String name)
    {
        Object value = null;

        if (name != null)
        {
            name = unwrapName(name);
            value = this.variables.get(name);
        }

        return value;
    }

    public String expand(String text)
    {
        String result = "";

        // Null or blank text yields "", not the text itself.
        if ((text != null) && (text.trim().length() > 0))
        {
            if (!this.runtime)
            {
                result = text;
            }
            else
            {
                // Text between a pair of '$' names a variable; a trailing unclosed '$' part is kept as is.
                StringTokenizer tokenizer = new StringTokenizer(text, "$", true);

                boolean inVariable = false;

                while (tokenizer.hasMoreTokens())
                {
                    String token = tokenizer.nextToken();

                    if (token.equals("$"))
                    {
                        // Each '$' flips between literal and variable text: "a$X$b" gives tokens
                        // a, $, X, $, b, so X is resolved between the literals; "$$" flips twice
                        // with nothing between and yields "".
                        inVariable = !inVariable;

                        if ((inVariable) && (!tokenizer.hasMoreTokens()))
                        {
                            result = result + "$";
                        }
                    }
                    else if ((inVariable) && (!tokenizer.hasMoreTokens()))
                    {
                        result = result + "$" + token;
                    }
                    else
                    {
                        // An unknown variable resolves to "", so "x$NOPE$y" becomes "xy".
                        result = result + resolveToken(token, inVariable);
                    }
                }
            }
        }

        return result;
    }

    public static String unwrapName(String name)
    {
        StringBuffer buffer = new StringBuffer();
        // Trims, then strips at most one leading and one trailing '$': "$A$", "$A" and " A$ " all
        // become "A".
        name = name.trim();

        if (name.startsWith("$"))
        {
            if (name.endsWith("$"))
            {
                buffer.append(name.substring(1, name.length() - 1));
            }
            else
            {
                buffer.append(name.substring(1, name.length()));
            }
        }
        else if (name.endsWith("$"))
        {
            buffer.append(name.substring(0, name.length() - 1));
        }
        else
        {
            buffer.append(name);
        }

        return buffer.toString();
    }

    private String resolveToken(String token, boolean isVariable)
    {
        String result = "";
        Object value = null;

        if (isVariable)
        {
            // These four names are left in the output exactly as written, with their '$' signs,
            // instead of being looked up.
            if (token.equals("CMD_LINE_ARGUMENTS"))
            {
                result = "$CMD_LINE_ARGUMENTS$";
            }
            else if (token.equals("SYS_CLASSPATH"))
            {
                result = "$SYS_CLASSPATH$";
            }
            else if (token.equals("ENV_CLASSPATH"))
            {
                result = "$ENV_CLASSPATH$";
            }
            else if (token.equals("VM_CLASSPATH"))
            {
                result = "$VM_CLASSPATH$";
            }
            else if (((Vector)this.expanding.get()).contains(token))
            {
                // A reference back to a variable being expanded stays as written.
                result = "$" + token + "$";
            }
            else
            {
                // The value is itself expanded; with A = "x$B$" and B = "$A$", expanding "$A$"
                // gives "x$A$" because A is still in progress when B refers back to it.
                value = getVariable(token);
                if (value != null)
                {
                    ((Vector)this.expanding.get()).addElement(token);
                    // The finally removes the name even if expansion throws, so the thread's list
                    // does not keep it and block later expansions of that name.
                    try
                    {
                        result = expand(value.toString());
                    }
                    finally
                    {
                        ((Vector)this.expanding.get()).removeElement(token);
                    }
                }
            }
        }
        else
        {
            result = token;
        }

        return result;
    }

    public void dump(PrintStream out)
    {
        Enumeration keys = this.variables.keys();
        Vector keyList = new Vector();
        while (keys.hasMoreElements())
            keyList.addElement(keys.nextElement());
        // Keys are copied into an array and sorted so the output is in name order; values are
        // printed with toString, unexpanded.
        String[] names = new String[keyList.size()];
        for (int i = 0; i < names.length; i++)
        {
            names[i] = ((String)keyList.elementAt(i));
        }
        Util.sortStrings(names, 0, names.length - 1);
        for (int i = 0; i < names.length; i++)
            out.println(names[i] + "=" + this.variables.get(names[i]));
    }

    public boolean valuesEqual(Object value1, Object value2)
    {
        // Compares string forms, so the number 5 and the text "5" count as equal.
        return value1.toString().equals(value2.toString());
    }

    public boolean valuesNotEqual(Object value1, Object value2)
    {
        return !(valuesEqual(value1, value2));
    }

    public boolean valueStartsWith(Object value, Object prefix)
    {
        boolean result = false;

        String text = value.toString();
        String prefixText = prefix.toString();

        if (text.length() >= prefixText.length())
        {
            // An empty prefix gives true.
            result = text.startsWith(prefixText);
        }

        return result;
    }

    public boolean valueEndsWith(Object value, Object suffix)
    {
        boolean result = false;

        String text = value.toString();
        String suffixText = suffix.toString();

        if (text.length() >= suffixText.length())
        {
            result = text.endsWith(suffixText);
        }

        return result;
    }

    public boolean valueContains(Object value, Object part)
    {
        boolean result = false;

        String text = value.toString();
        String partText = part.toString();

        if (text.length() >= partText.length())
        {
            // An empty part gives true, because indexOf("") is 0.
            result = text.indexOf(partText) != -1;
        }

        return result;
    }

    public static Enumeration getOperatorNames()
    {
        return operatorCodes.keys();
    }
}
