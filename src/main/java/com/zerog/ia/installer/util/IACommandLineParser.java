package com.zerog.ia.installer.util;

import java.util.Hashtable;
import java.util.Properties;

/**
 * Reads launcher arguments. The option spec is getopt style: each letter is an option, and a ':'
 * after a letter means it takes a value, given as "-i console" or "-iconsole". Arguments
 * "-Dname=value" become properties. Other arguments that do not start with '-' are ignored.
 */
public class IACommandLineParser
{
    private final Hashtable options = new Hashtable();
    private final Properties properties = new Properties();

    /**
     * @throws IllegalArgumentException for a letter not in optionSpec, an option lacking its
     * value, or a "-D" argument without a name and '='.
     */
    public IACommandLineParser(String[] args, String optionSpec)
    {
        for (int i = 0; i < args.length; i++)
        {
            String arg = args[i];
            if (arg.startsWith("-D"))
            {
                int equals = arg.indexOf('=');
                if (equals < 3)
                {
                    throw new IllegalArgumentException("Malformed property: " + arg);
                }
                properties.setProperty(arg.substring(2, equals), arg.substring(equals + 1));
                continue;
            }
            if (!arg.startsWith("-") || arg.length() < 2)
            {
                continue;
            }
            char letter = arg.charAt(1);
            int at = optionSpec.indexOf(letter);
            if (letter == ':' || at < 0)
            {
                throw new IllegalArgumentException("Unknown option: " + arg);
            }
            boolean takesValue = at + 1 < optionSpec.length() && optionSpec.charAt(at + 1) == ':';
            String value = "";
            if (takesValue)
            {
                if (arg.length() > 2)
                {
                    value = arg.substring(2);
                }
                else if (i + 1 < args.length)
                {
                    value = args[++i];
                }
                else
                {
                    throw new IllegalArgumentException("Option needs a value: " + arg);
                }
            }
            else if (arg.length() > 2)
            {
                throw new IllegalArgumentException("Option takes no value: " + arg);
            }
            // The last occurrence wins.
            options.put(String.valueOf(letter), value);
        }
    }

    /**
     * The value given for the option letter, or null when it was not given.
     */
    public String getOptionValue(String letter)
    {
        return (String) options.get(letter);
    }

    /**
     * The "-Dname=value" pairs; empty when there were none.
     */
    public Properties getProperties()
    {
        return properties;
    }
}
