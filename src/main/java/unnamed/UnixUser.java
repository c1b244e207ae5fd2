/*
 * Describes a Unix user: the name is given or taken from the last segment of user.home, while home
 * directory and shell come from the shared ShellEnvironment.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;

public class UnixUser {

    public String userName = null;
    public String homeDirectory = null;
    public UnixShell shell = null;

    public static String defaultUserName = "";

    static {
        defaultUserName = System.getProperty("user.home");
        // For "/home/build" this leaves "build"; a value without '/' is kept whole.
        defaultUserName = defaultUserName.substring(defaultUserName.lastIndexOf("/") + 1);
    }

    public UnixUser() throws FileNotFoundException, IOException {
        this(defaultUserName);
    }

    /**
     * homeDirectory and shell ignore userName, and a missing variable yields "".
     */
    public UnixUser(String userName) throws FileNotFoundException, IOException {
        ShellEnvironment env = ShellEnvironment.getInstance();
        this.userName	= userName;
        this.homeDirectory = env.get("HOME");
        this.shell = new UnixShell(env.get("SHELL"));
    }

    public String getUserName() {
        return this.userName;
    }
}
