package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class ShellEnvironment {

    public static ShellEnvironment instance = null;
    /**
     * Shared static table, filled once by the first getInstance.
     */
    public static Hashtable variables = new Hashtable();

    private ShellEnvironment() throws IOException {

        parseVariables(readEnvironment());
    }

    /**
     * The first call runs /bin/sh; later calls reuse the parsed table.
     */
    static public ShellEnvironment getInstance() throws IOException {
        if(instance == null) {
            instance = new ShellEnvironment();
        }
        return instance;
    }

    public String get(String var){
        try{
            // An unknown variable yields "" rather than null.
            return variables.get(var).toString();
        }catch(Exception e){
            return "";
        }
    }

    private void parseVariables(String env){
        StringTokenizer st = new StringTokenizer(env, "\n");
        while (st.hasMoreTokens()){
            String line = st.nextToken();
            // Everything after the first '=' is the value: "A=x=y" stores "x=y", and "A=" stores
            // "". Multiline values split into separate entries. One pair of surrounding single
            // quotes, as dash prints them, is removed.
            StringTokenizer parts = new StringTokenizer(line, "=");
            String key = parts.nextToken();
            String value = "";
            if (parts.hasMoreTokens()){
                value = line.substring(line.indexOf('=') + 1);
            }
            if (value.length() > 1 && value.startsWith("'") && value.endsWith("'")) {
                value = value.substring(1, value.length() - 1);
            }
            variables.put(key, value);
        }
    }

    private String readEnvironment() throws IOException {

        // Output of "set" includes shell variables as well as exported ones; quoted values are
        // unquoted by parseVariables.
        ProcessOutputReader environment=new ProcessOutputReader("/bin/sh -c set");
        String line = "";
        StringBuffer output = new StringBuffer();

        if(environment == null) {
            return null;
        }

        line = environment.readLine();
        while(line != null) {
            output.append(line + "\n");
            line = environment.readLine();
        }

        return output.toString();
    }
}
