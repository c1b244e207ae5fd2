/*
 * Names a Unix shell by the last path segment of a value, by default the SHELL variable from
 * ShellEnvironment, and compares shells by family: Bourne names, C-shell names, with zsh kept
 * apart.
 */
package unnamed;

import java.io.IOException;

public class UnixShell {

    public String path = null;
    public String name = null;

    public static String[] bourneShells = {"sh", "ksh", "jsh", "bash", "zsh"};
    public static String[] cShells = {"csh", "tcsh"};

    public UnixShell() throws IOException {

        this(ShellEnvironment.getInstance());
    }

    public UnixShell(ShellEnvironment env) throws IOException {

        this(env.get("SHELL"));
    }

    /**
     * Without a '/' the whole value is both path and name; "/usr/bin/tcsh" gives name "tcsh". A
     * missing SHELL arrives as "" from ShellEnvironment.get and gives an empty name.
     */
    public UnixShell(String value) throws IOException {

        if(value.indexOf("/") < 0) {
            this.path = new String(value);
            this.name = new String(value);

        } else {
            this.path = new String(value);
            this.name = value.substring(value.lastIndexOf("/")+1);
        }
    }

    public String getName() {

        return this.name;
    }


    static public boolean isBourneShell(String name) {

        for(int i=0; i < bourneShells.length; i++) {

            if(name.equals(bourneShells[i])) {
                return true;
            }
        }
        return false;
    }

    static public boolean isCShell(String name) {

        for(int i=0; i < cShells.length; i++) {

            if(name.equals(cShells[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Equal names match first; otherwise zsh matches only zsh, so "zsh" against "bash" is false
     * although both are Bourne names.
     */
    public boolean isCompatible(String n) {

        boolean result=false;

        if(getName().equals(n)) {
            result = true;


        // zsh is only compatible with zsh itself

        } else if ((getName().equals("zsh") && !n.equals("zsh")) ||
                   (!getName().equals("zsh") && n.equals("zsh"))) {
            result = false;

        } else if(isBourneShell(getName()) && isBourneShell(n)) {
            result = true;

        } else if(isCShell(getName()) && isCShell(n)) {
            result = true;
        } 

        return result;
    }

    public boolean isSameFamily(String n) {

        boolean result=false;

        if(isBourneShell(getName()) && isBourneShell(n)) {
            result = true;
        }
        if(isCShell(getName()) && isCShell(n)) {
            result = true;
        }

        return result;
    }

    /**
     * Both tests must pass, so equal names outside both lists, such as "fish" and "fish", fail
     * because isSameFamily is false.
     */
    public boolean isCompatibleWith(UnixShell other) {
        String n = other.getName();

        return isCompatible(n) && isSameFamily(n);
    }
}
