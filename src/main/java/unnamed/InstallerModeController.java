package unnamed;

import com.zerog.ia.installer.util.IACommandLineParser;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * Determines the installer UI mode from the command line arguments and
 * installer properties files.
 */

public class InstallerModeController {

    public static Properties properties = new Properties();

    /**
     * The index into this array is the uiMode value; 0 means not set.
     */
    public static final String[] uiModeNames = {
            "NOT SET",
            "AWT",
            "SWING",
            "CONSOLE",
			"SILENT"
        };

    public static int uiMode = 0;
    public static boolean initialized = false;
    public static String seaFileName = null;
    public static String extractorDirectory = null;

    /**
     * Based on the presence and content of command line arguments and
     * property files, this method determines the UI mode in which the
     * installer will be run.
     */
    public static void launch(String[] args) {
        IACommandLineParser commandLineParser = null;
        File propertiesFile = null;
        String propertiesFileName = null;
        String uiModeName = "";

        try {
            // Only do this if there are arguments
            if(args.length > 0) {
                // Get values being passed in on the command line
                commandLineParser = new IACommandLineParser(args, "i:f:");
                propertiesFileName = commandLineParser.getOptionValue("f");
                System.err.println("propertiesFileName = " + propertiesFileName);
            }

            // Pick which properties file to use
            // If the properties file defined on the command line exists, use it first.
            if(propertiesFileName != null) {
                propertiesFile = new File(propertiesFileName);

                // The -f path is tried as given, then relative to the extractor directory.
                if(!propertiesFile.exists() || propertiesFile.isDirectory()) {
                    // Try it relative to the extractor directory
                    propertiesFileName = getExtractorDirectory() + File.separator + propertiesFileName;
                    propertiesFile = new File(propertiesFileName);

                    if(!propertiesFile.exists() || propertiesFile.isDirectory()) {
                        propertiesFile = null;
                    }
                }
            }

            // Fallback order: installer.properties, then <seaFileName>.properties in the extractor
            // directory. If the lock file gave no name, the second path uses "null".
            if(propertiesFile == null) {
                // Look in the default location first
                String defaultLocation = (getExtractorDirectory() + File.separator);

                System.err.println("Default location = " + defaultLocation);

                // Check for the presence of the default installer.properties file
                propertiesFileName = defaultLocation + "installer"+".properties";
                propertiesFile = new File(propertiesFileName);

                if(!propertiesFile.exists() || propertiesFile.isDirectory()) {
                    // Check for the presence of a properties file named after the self-extractor
                    propertiesFileName = defaultLocation + getSeaFileName() + ".properties";
                    propertiesFile = new File(propertiesFileName);
                    if(!propertiesFile.exists() ||propertiesFile.isDirectory()){
                        propertiesFile = null;
                    }
                }
            }

            // Retrieve the UI mode specified in the properties file.
            if(propertiesFile != null) {
                // When a properties file is found, its mode wins; -i applies only when it names none.
                // Command-line properties are ignored.
                uiModeName = loadProperties(propertiesFile);
                if(uiModeName == null && commandLineParser != null) {
                    uiModeName = commandLineParser.getOptionValue("i");
                }
            } else {
                // If a properties file was not specified, then check the command line to choose
                // the installer interface.
                if(commandLineParser != null) {
                    uiModeName = commandLineParser.getOptionValue("i");
                    // Replaces any properties with the command-line ones.
                    properties = commandLineParser.getProperties();
                }
            }
        } catch(IllegalArgumentException e) {
            System.err.println("Command Line Arguments contain illegal values.  Using installer defaults.");
        }

        // Finally...set the UI mode.
        setUiMode(uiModeName);
    }

    private static String loadProperties(File propertiesFile) {
        String uiModeName = "";

        if (propertiesFile != null) {
            try {
                System.err.println("Installer PropertiesFile = " + propertiesFile.getAbsolutePath());

                try (FileInputStream fis = new FileInputStream(propertiesFile)) {
                    properties.load(fis);
                }
                // ia.installer.interface takes precedence over INSTALLER_UI. Both keys are then
                // removed, so the remaining properties hold only other settings.
                uiModeName = properties.getProperty("ia.installer.interface");
                if(uiModeName == null) {
                    uiModeName = properties.getProperty("INSTALLER_UI");
                }
                properties.remove("ia.installer.interface");
                properties.remove("INSTALLER_UI");
            } catch (FileNotFoundException fnfe) {
                System.err.println("The installer properties file was not found.  Using installer defaults.");
            } catch (IOException ioe) {
                System.err.println("Error loading the installer properties file.  Using installer defaults.");
            }
        }

        return (uiModeName);
    }
    /**
     * Trimmed and uppercased. GUI or AWT gives 1, TEXT or CONSOLE gives 3, SILENT gives 4, and
     * SWING is never chosen here. uiMode is not reset, so a value from an earlier call outlives an
     * unrecognized one.
     */
    private static void setUiMode(String modeName) {
        String mode;
        if(modeName == null){
            mode = "";
        }
        else
            mode = modeName.trim().toUpperCase();

        System.err.print("UI Mode set to ");
        if(mode.equals("GUI")||mode.equals(uiModeNames[1])) {
            uiMode = 1;
        }
        if(mode.equals("TEXT")||mode.equals(uiModeNames[3])) {
            uiMode = 3;
        }
		if(mode.equals(uiModeNames[4])){
			uiMode = 4;
		}

        // If uiMode is still not set, default to GUI and report what happened
        if(uiMode != 0) {
            System.err.println(uiModeNames[uiMode] + ".");
        } else {
            // Unset or unrecognized modes fall back to AWT.
            uiMode = 1;
            System.err.print("Default - " + uiModeNames[uiMode] + ".  ");

            if(mode.equals("")) {
                System.err.println("No UI mode specification was given.");
            } else {
                System.err.println("Specified UI '" + mode + "' not recognized.");
            }
        }

        System.err.println("__________________________________________________________________________");
        System.err.println();
    }

    /**
     * The lock file's first line is the executable path. Its parent becomes the extractor
     * directory, and its name without the last extension becomes seaFileName: "/tmp/x/setup.bin"
     * gives "/tmp/x" and "setup". initialized is set even on failure, so the file is read at most
     * once.
     */
    private static void readLockFile() {
        if (!initialized) {
            try {
                DataInputStream in = new DataInputStream(new FileInputStream(getLockFile()));
                String execName = in.readLine();
                in.close();
                File executable = new File(execName);
                // A bare file name has no parent, leaving extractorDirectory null so the caller
                // falls back to user.dir.
                extractorDirectory = executable.getParent();
                InstallerModeController.seaFileName = executable.getName();

                int dotIndex = InstallerModeController.seaFileName.lastIndexOf(".");
                if(dotIndex != -1) {
                    InstallerModeController.seaFileName = InstallerModeController.seaFileName.substring(0, dotIndex);
                    System.err.println("seaFilename = " + InstallerModeController.seaFileName);
                }

            } catch (Exception e) {System.err.println("InstallerModeController: No lock file present.");}

        }
        initialized =true;
    }

    static private String getSeaFileName(){
        if (seaFileName == null){
            readLockFile();
        }
        return seaFileName;
    }

    static private String getExtractorDirectory() {
        if (extractorDirectory == null) {
            readLockFile();
            if (extractorDirectory == null) {
                System.err.println("Extractor Directory Not Found, using 'user.dir'");
                extractorDirectory = System.getProperty("user.dir");
            }
        }
        return extractorDirectory;
    }

    /**
     * Paths are relative to the working directory. The returned file may not exist; the reader
     * then fails and the caller logs that no lock file is present.
     */
    public static File getLockFile(){
        // Prefer the lock file in the parent directory
        File lockFile = new File("../sea_loc");
        if (!lockFile.exists())
        {
            lockFile = new File("sea_loc");
        }
        if (!lockFile.exists())
        {
            lockFile = new File("sea_loc");
        }
        return lockFile;
    }

    public static int getUiMode() {
        return uiMode;
    }

    public static Properties getProperties(){
        return properties;
    }

}
