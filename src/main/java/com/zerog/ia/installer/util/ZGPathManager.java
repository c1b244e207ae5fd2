package com.zerog.ia.installer.util;

import com.zerog.awt.ZGStandardDialog;

import java.awt.Frame;
import java.beans.Beans;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.ManagerRegistry;
import unnamed.ZeroGSystem;
import unnamed.ZeroGDirectoryChooser;

/**
 *
 * ZGPathManager is responsible for reading, processing and verifying access paths
 * ($KEY$ prefixes) and for substituting them with their defined values in file paths.
 *
 */
public class ZGPathManager {

    //Maximum Number of Path Keys that can be defined
    public static final int MAX_PATHS = 10;

    public Properties props;			//Temporarily used to read PathMan props
    public Properties pathProps;		//Used to store all PathMan props

    public Properties defaultProps;	//Default reserved access paths
    public File propsFile;

    public Vector accessPathKeys;		//Unsorted Access Path keys
    public String[][] accessPaths;		//Sorted Access Path keys and paths

    public String[][] defaultPaths;	//Holds default paths

    public static final String accessPathStr = "access.path.";
    public static String headerStr = "@(#)DesignerPaths.properties\n#\n#Access Paths for IAProject Files (*.iap)";
    public boolean saveProperties = false;

    public static ZGPathManager instance = null;

    public boolean wantGUI = true;
    public boolean inited = false;


    public static String projectPathStr;
    public static String oldProjectPathStr;

    //Constant for $IA_PROJECT_DIR$ reserved access path
    public static final String IA_PROJECT_KEY = "$IA_PROJECT_DIR$";

    //Constant for $USER_HOME$ reserved access path
    public static final String USER_HOME_KEY = "$USER_HOME$";

    //Constant for $IA_HOME$ reserved access path
    public static final String IA_HOME_KEY = "$IA_HOME$";

    //Constant for $IA_RESOURCE_DIR$ reserved access path
    public static final String IA_RESOURCE_KEY = "$IA_RESOURCE_DIR$";



    private ZGPathManager(){
        // Fields are allocated only at design time. Otherwise they stay null and initialize does
        // nothing.
        if (Beans.isDesignTime()){
            props = new Properties();
            pathProps = new Properties();
            propsFile = new File(getResourceDirectory().getPath() + File.separator + "preferences"+ File.separator + "PathManager.properties");

            accessPathKeys = new Vector();
            accessPaths = new String[MAX_PATHS][2];

            for (int i=0; i<MAX_PATHS; i++){
                for (int j=0; j<2; j++){
                    accessPaths[i][j] = "";
                }
            }
        }
    }

    public void finalize(){
        writeProperties();
    }

    /**
     * Method used to get instance of singleton
     */
    public static ZGPathManager getInstance(){
        // The instance is created and registered once, on first request.
        if (instance==null) {
            instance = new ZGPathManager();
            ManagerRegistry.register(instance);
        }

        return instance;
    }

	/**
	 * Initializes the pathmanger if using this in command line mode.
	 */
	public void initialize(boolean wantGUI){
		this.wantGUI = wantGUI;

		initialize();
	}

	/**
	 * Initializes the pathmanger if using this in GUI mode.
	 */
	public void initialize(){
		// The inited flag makes loading happen once per instance. The stored paths are read before
		// the defaults are built.
		if (Beans.isDesignTime() && !inited){
			inited = true;
			readProperties();

			setDefaultProperties();
		}
	}


    /**
     * Method used to set default DollarSign properties
     */
    private void setDefaultProperties(){
        String userHome = "";
        int mainIndex = 0;
        defaultProps = new Properties();

        if (ZeroGSystem.isWindows) {
            // resource dir, IA home and the drive letters A to Z
            defaultPaths = new String[2+26][2];
        }
        else if (ZeroGSystem.isMacOS || ZeroGSystem.isJarLaunch) {
            userHome = ZeroGSystem.normalizePath(System.getProperty("user.home"));
            defaultPaths = new String[3][2];
            // On Mac and jar launches the layout is 0 = $USER_HOME$, 1 = resource dir, 2 =
            // $IA_HOME$. Elsewhere slots 0 and 1 hold the resource dir and $IA_HOME$.
            defaultPaths[mainIndex][0] = USER_HOME_KEY;
            defaultPaths[mainIndex][1] = userHome;
            defaultProps.put(USER_HOME_KEY, userHome);

            mainIndex++;
        }
        else {
            defaultPaths = new String[2][2];

        }

        String iaResDir;
        // Falls back to the absolute path when the canonical path cannot be resolved.
        try{iaResDir = getResourceDirectory().getCanonicalPath();}
        catch (Exception e){iaResDir = getResourceDirectory().getAbsolutePath();}
        iaResDir = ZeroGSystem.normalizePath(iaResDir);

        defaultPaths[mainIndex][0] = IA_RESOURCE_KEY;
        defaultPaths[mainIndex][1] = iaResDir;
        defaultProps.put(IA_RESOURCE_KEY, iaResDir);

        String rootInstallDir = System.getProperty("lax.root.install.dir"); // look for .exe files in the Installer's directory
        rootInstallDir = ZeroGSystem.normalizePath(rootInstallDir);
        String userDir = System.getProperty("user.dir");
        userDir = ZeroGSystem.normalizePath(userDir);
        String advHome = "";
        if (rootInstallDir != null && rootInstallDir.equalsIgnoreCase(userDir)) {
            advHome = rootInstallDir;
        }
        else {
            advHome = "";
            String exeSuffix = "";
            if (ZeroGSystem.isWindows) {
                exeSuffix = ".exe";
            }
            File launcherFile = new File(userDir + File.separator + "InstallAnywhere" + exeSuffix);
            if ( launcherFile.exists() ) { // user.dir has priority over installer dir
                advHome = userDir;
            }
            else {
                launcherFile = new File(rootInstallDir + File.separator + "InstallAnywhere" + exeSuffix);
                if ( launcherFile.exists() ) {
                    advHome = rootInstallDir;
                }
            }
        }

        // Guess $IA_HOME$ directory based on Resource directory
        String advKey = IA_HOME_KEY;
        // $IA_HOME$ is always the parent of the resource directory, whatever launcher directory is
        // found above.
        String advVal = new File(iaResDir).getParent();
        advVal = ZeroGSystem.normalizePath(advVal);
        defaultPaths[mainIndex+1][0] = advKey;
        defaultPaths[mainIndex+1][1] = advVal;
        defaultProps.put(advKey, advVal);

        if (ZeroGSystem.isWindows) {
            // Maps each drive letter to its slot by offsetting from 'A'. On Windows mainIndex is
            // 0, so startIndex is 2 - 65 = -63, 'A' (65) lands in slot 2 and 'Z' (90) in slot 27,
            // filling the 28 rows allocated above after the resource and IA home entries.
            int startIndex = mainIndex + 2 - 'A';
            for (int i = 'A'; i <= 'Z'; i++) {
                String driveKey = "$"+(char)i+"_DRIVE$";
                String driveVal = ""+(char)i+":";

                defaultPaths[startIndex+i][0] = driveKey;
                defaultPaths[startIndex+i][1] = driveVal;
                defaultProps.put(driveKey, driveVal);
            }
        }

    }


    /**
     * Method used to set file for $IA_PROJECT_DIR$
     */
    public static void setProjectFile(File pFile){
        // Only one previous value is kept, so resetProjectFile undoes a single setProjectFile
        // call.
        oldProjectPathStr = projectPathStr;
        projectPathStr = pFile.getParent();
        // Falls back to the raw parent if canonicalizing fails.
        try{projectPathStr = (new File(projectPathStr)).getCanonicalPath();}
        catch (Exception e){projectPathStr = pFile.getParent();}
        projectPathStr = ZeroGSystem.normalizePath(projectPathStr);
    }


    /**
     * Method used to reset to previous project file information for $IA_PROJECT_DIR$
     */
    public static void resetProjectFile(){
        projectPathStr = oldProjectPathStr;
    }


    /**
     * Method used to read in properties
     */
    private void readProperties(){

        // When no preferences file exists, nothing is loaded and the access paths keep their empty
        // strings.
        if ( ! propsFile.exists()) {
            saveProperties = true;
            writeProperties();
            return;
        }

        try (FileInputStream in = new FileInputStream(propsFile)) {props.load(in);}
        catch (IOException ex){
            System.err.println(ex);
            return;
        }

        Enumeration e = props.keys();
        pathProps.clear();
        while (e.hasMoreElements()) {
            String key = (String)(e.nextElement());
            if (key.startsWith(accessPathStr)) {
                String value = props.getProperty(key);
                String pathKey = key.substring(accessPathStr.length()).toUpperCase();
                // keys look like access.path.<index>.<name>
                int count = Integer.parseInt(pathKey.substring(0, 1));
                if (count<MAX_PATHS){
                    pathKey = addDollarSigns(clearDollarSigns(pathKey.substring(2)));

                    // A name that is empty after normalizing becomes "$$" and is skipped. If two
                    // entries normalize to the same key, whichever the enumeration yields first is
                    // kept.
                    if (!pathKey.equals("$$") && !pathProps.containsKey(pathKey)){
                        String tempValue = verifyPath(pathKey, value);

                        if (tempValue!=null){
                            pathProps.put(pathKey, tempValue);

                            accessPaths[count][0] = pathKey;
                            accessPaths[count][1] = tempValue;
                        }
                    }
                }
            }
        }

        // In command line mode the flag ends cleared, so nothing is marked for saving.
        saveProperties = wantGUI;
        writeProperties();
    }


    /**
     * Method used to verify path for this particular project
     * Returns the value unverified.
     */
    private String verifyPath(String key, String value){
        return value;
    }

    /**
     * Called when the access path could not be found. Either the path key was not found
     * in the properties or it was found, but the path did not
     * point to the correct location.
     *
     * In both cases, the redirect path dialog should be displayed.
     */

    public boolean redirectAccessPath(String key, String value){
        // don't show this dialog in commandline mode.
        if (!wantGUI) {
            // Without a GUI the path cannot be defined, so the caller treats it as unresolved.
            return false;
        }

        // check whether the key is not found iff:
        //  the key is not in path properties
        //  the key is not one of default properties
        //  the key is not the reserved $IA_PROJECT_DIR$
        if (!pathProps.containsKey(key) && !defaultProps.containsKey(key) && !IA_PROJECT_KEY.equals(key)) {
            int idx = -1;
            for (int i=0;i<accessPaths.length;i++){
                // A slot is free when its key is "" (never set) or "$$", the value setAccessPaths
                // stores for an empty name, since clearing and re-adding dollar signs on "" gives
                // "$$".
                if ((accessPaths[i][0]!=null) && (accessPaths[i][0].equals("$$") || accessPaths[i][0].equals(""))){
                    idx = i;
                    break;
                }
            }
            // find out if there's a free slot to add in the new access path.
            while (idx >= 0) {
                // check for headless mode
                if (ZeroGSystem.isHeadless()) {
                    String title = "Path Manager: Access Path Key Not Found";
                    String heading = "Access Path Key, " + key + ", Not Found";
                    String pathLine = "The missing resource had the following path:\n"+
                                  "    " + value;
                    String message = "The Access Path, " + key + ", has been found in this project, " + "but is not defined for your system.\n\n"+pathLine;
                    System.err.println(title+"\n"+heading+"\n"+message);
                    return false;
                }

                ZGStandardDialog dlg = new ZGStandardDialog("Path Manager: Access Path Key Not Found", "Access Path Key, " + key + ", Not Found", "The Access Path, " + key + ", has been found in this project, " + "but is not defined for your system.  You may define this access path "+ "now, or you can cancel this dialog and use the Resource Locator to "+ "manually locate the missing resource.\n\n"+
                                                                                                                                                                                                                    "The missing resource had the following path:\n" +
                                                                                                                                                                                                                    "    " + value);

                dlg.setCancelButtonLabel("Cancel");
                dlg.setCancelButtonVisible(true);
                dlg.setDefaultButtonLabel("Define...");
                dlg.setVisible(true);

                switch (dlg.getLastButtonPressed()) {
                    case 1:
                        Frame frame = new Frame();

                        String tempValue = ZeroGDirectoryChooser.chooseDirectory(frame, "", "Define: " + key);
                        frame.dispose();
                        if (tempValue!=null && verifyPath(key, tempValue) != null) {
                            pathProps.put(key, tempValue);
                            accessPaths[idx][0] = key;
                            accessPaths[idx][1] = tempValue;
                            saveProperties = true;
                            writeProperties();

                            return true;
                        }
                        break;
                    case 2:
                        return false;
                    default:
                        break;
                }
            }

            // Reached only when no free slot is left, so no more paths can be defined.
            if (ZeroGSystem.isHeadless()) {
                String title = "Path Manager: Access Path Key Not Found";
                String heading = "Access Path Key, " + key + ", Not Found";
                String pathLine = "The missing resource had the following path:\n"+
                              "    " + value;
                String message = "The Access Path, " + key + ", has been found in this project, " + "but is not defined for your system.\n"+
                                                                                                                   "You have already specified the maximum number of access paths\n" +
                                                                                                                   "allowed by InstallAnywhere.\n\n" +pathLine;
                System.err.println(title+"\n"+heading+"\n"+message);
                return false;
            }

            // if we got here, we're out of room to declare an access path.
            ZGStandardDialog dlg = new ZGStandardDialog("Path Manager: Access Path Key Not Found", "Access Path Key, " + key + ", Not Found", "The Access Path, " + key + ", has been found in this project, "+ "but is not defined for your system.  You have already specified the "+ "maximum number of access paths allowed by InstallAnywhere.  You must "+ "use the Resource Locator to manually locate the missing resource, or "+ "to cancel the loading of this project.  You can manage your access "+ "paths in the advanced designer.\n\n"+
                                                                                                                                                                                                                                                                                                                                                                                                                    "The missing resource had the following path:\n" +
                                                                                                                                                                                                                                                                                                                                                                                                                    "    " + value);
            dlg.setVisible(true);
            return false;
        }
        else {
            // in this case, the key is defined, but does not point to the
            // correct location.
            if (ZeroGSystem.isHeadless()) {
                System.err.println("Path Manager: Access Path Incorrect"+"Access Path Key, " + key + ", Incorrect"+"The Access Path, " + key +
                                   ", has been found in this project, "+
                                   "but does not point to the correct path to locate the resources "+
                                   "used by this project.\n\n"+
                                   "The missing resource had the following path:\n" +
                                   "    " + value);
                return false;
            }

            // Repeats until a directory is accepted or Cancel is pressed. Every slot holding the
            // key is updated, not just the first.
            while (true) {

                ZGStandardDialog dlg = new ZGStandardDialog("Path Manager: Access Path Incorrect", "Access Path Key, " + key + ", Incorrect", "The Access Path, " + key + ", has been found in this project, "+ "but does not point to the correct path to locate the resources "+ "used by this project.  You may redefine this access path "+ "now, or you can cancel this dialog and use the Resource Locator to "+ "manually locate the missing resource.\n\n"+
                                                                                                                                                                                                                     "The missing resource had the following path:\n" +
                                                                                                                                                                                                                     "    " + value);

                dlg.setCancelButtonLabel("Cancel");
                dlg.setCancelButtonVisible(true);
                dlg.setDefaultButtonLabel("Redefine...");
                dlg.setVisible(true);

                switch (dlg.getLastButtonPressed()) {
                    case 1:
                        Frame frame = new Frame();

                        String tempValue = ZeroGDirectoryChooser.chooseDirectory(frame, "", "Redefine: " + key);
                        frame.dispose();
                        if (tempValue!=null && verifyPath(key, tempValue) != null) {
                            pathProps.put(key, tempValue);
                            for (int i=0;i<accessPaths.length;i++){
                                if ((accessPaths[i][0]!=null)&&(accessPaths[i][0].equals(key))){
                                    accessPaths[i][1] = tempValue;
                                }
                            }
                            saveProperties = true;
                            writeProperties();

                            return true;
                        }
                        break;
                    case 2:
                        return false;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Method used to tokenize out dollar signs to method of storing in HashTable
     */
    private String clearDollarSigns(String str) {
        if (str.startsWith("$")) str = str.substring(1);
        if (str.endsWith("$")) str = str.substring(0, str.length()-1);

        // Strips one leading and one trailing "$" and turns inner ones into "_". For example,
        // "$A$B$" becomes "A_B". Applied to user names this keeps keys in the $NAME$ form.
        return str.replace('$', '_');
    }


    /**
     * Method used to append dollar signs to tokenized Access Path Key
     */
    private String addDollarSigns(String str) {
        return "$"+str+"$";
    }


    /**
     * Method used to write access paths; currently only clears the save flag.
     */
    public void writeProperties(){
        saveProperties = false;
    }


    /**
     * Sets the access paths found in the specified file.
     */
    public void setAccessPaths(Object value){
        String[][] newPaths = (String[][])value;
        String key;

        if (Beans.isDesignTime()){
            for (int i=0; i<MAX_PATHS; i++){
                for (int j=0; j<2; j++){
                    accessPaths[i][j] = "";
                }
            }

            // newPaths must have at least MAX_PATHS rows with non-null names. On any exception, the
            // rows copied so far remain and the rest stay "". A name that repeats an earlier one
            // after normalizing leaves its slot "".
            try {
                pathProps.clear();

                for (int i=0; i<MAX_PATHS; i++){
                    key = addDollarSigns(clearDollarSigns(newPaths[i][0].toUpperCase()));
                    if (!pathProps.containsKey(key)){
                        accessPaths[i][0] = key;
                        accessPaths[i][1] = newPaths[i][1];
                        pathProps.put(key, newPaths[i][1]);
                    }
                }
            }
            catch (Exception ex){}
            saveProperties = true;
            writeProperties();
        }
    }


    /**
     * Returns the access paths with their dollar signs cleared.
     */
     public String[][] getAccessPaths(){
        String[][] accessPathsToReturn = new String[MAX_PATHS][2];

        for (int i=0; i<MAX_PATHS; i++){
            for (int j=0; j<2; j++){
                // Only the key goes through clearDollarSigns; the path is returned as stored. For
                // example, "$FOO$" is returned as "FOO", and an empty slot "" stays "".
                accessPathsToReturn[i][j] = (j == 0) ? clearDollarSigns(accessPaths[i][j]) : accessPaths[i][j];
            }
        }

        return accessPathsToReturn;
    }

    /**
     * Method used to get the "Resource" Directory
     */
    public static File getResourceDirectory(){
        String paths = ZeroGSystem.classPath;
        StringTokenizer tokenizer = new StringTokenizer(paths, ZeroGSystem.pathSeparator);

        File resourceFile = null;
        while (tokenizer.hasMoreElements()){
            paths = (String)tokenizer.nextElement();

            paths = ZeroGSystem.normalizePath(paths);

            // The first classpath entry whose normalized path ends in "resource", in any case, is
            // used. Without one the working directory is returned.
            if (paths.toLowerCase().endsWith("resource")) {
                resourceFile = new File(paths);

                break;
            }
        }

        return resourceFile != null ? resourceFile : new File(System.getProperty("user.dir"));
    }


    public String createPathBasedOnAccessPath(String filePath){
        return getSubstitutedFilePath(filePath);
    }

    /**
     * Replaces the bottomKeyPath prefix of filePath with topKeyPath, or returns null if it doesn't match.
     */
    private String createPath(String filePath, String topKeyPath, String bottomKeyPath){
        String value = null;

        // The prefix is compared case-insensitively and a blank prefix never matches. For example,
        // filePath "C:/proj/img/a.gif" with bottom "c:/proj" and top "$P$" yields "$P$/img/a.gif".
        // A separator is inserted only when the remainder lacks one.
        if (!bottomKeyPath.trim().equals("") && filePath.toUpperCase().startsWith(bottomKeyPath.toUpperCase())){
            String rightSide = filePath.substring(bottomKeyPath.length());

            if (!rightSide.startsWith("\\") && !rightSide.startsWith("/")) rightSide = File.separator + rightSide;

            value = topKeyPath + rightSide;
        }

        return value;
    }


    public String getSubstitutedFilePath(String filePath){
        // Outside design time, and for null paths or paths not starting with "$", the input is
        // returned as is.
        if(Beans.isDesignTime()) {
            if(filePath != null && filePath.startsWith("$")) {
                // The first path segment, split on either separator, is the key. For example,
                // "$IA_PROJECT_DIR$/img/a.gif" with project dir "C:/p" becomes "C:/p/img/a.gif".
                // If the key has no value, the path is returned unchanged.
                StringTokenizer tokenizer = new StringTokenizer(filePath,"\\/");
                if(tokenizer != null) {
                    String replaceKey = tokenizer.nextToken();                    
                    if(replaceKey != null) {                        						
						replaceKey = replaceKey.toUpperCase();
                        String value = pathProps.getProperty(replaceKey,"");
						// Lookup order is user-defined paths, then the current project directory
						// for $IA_PROJECT_DIR$, then the reserved defaults. A user-defined
						// $IA_PROJECT_DIR$ therefore overrides the project location.
						if ( (value.trim().equals(""))  && replaceKey.equals(IA_PROJECT_KEY) && projectPathStr != null) {
							value = projectPathStr;
						}
                        // if we get an empty value, check the defaults
                        if (value.trim().equals("")) {
                            value = defaultProps.getProperty(replaceKey,"");
                        }

                        if(!value.trim().equals("")) {
                            filePath = filePath.substring(replaceKey.length());
                            filePath = value+filePath;
                        }

                    }
                }

            }
        }
        
        return filePath;
    }
}
