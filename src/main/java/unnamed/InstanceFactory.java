package unnamed;

import java.lang.reflect.Constructor;

public class InstanceFactory {
    /**
     * Dynamically creates a new instance of the named class and calls the constructor that
     * corresponds to the given constructor parameters.
     *
     * Depending on the installer flags, the string JDi or JDi2 is appended to the class name
     * before it is loaded.
     */
    public static Object createInstance(String fullClassName, Object[] constParams) {
        Class smashedPanelClass;
        Constructor smashedConstructor;
        Object returnVal = null;
        String jdiString = "";

        // 0x80 is tested last, so when both flags are set the suffix is "JDi2".
        if((InstallerFlags.getFlags() & 0x10) > 0){
            jdiString = "JDi";
        }
        if((InstallerFlags.getFlags() & 0x80) > 0){
            jdiString = "JDi2";
        }

        // Get class
        try {
            smashedPanelClass = Class.forName(fullClassName + jdiString);
        } catch (ClassNotFoundException cnfe){
            cnfe.printStackTrace();
            return null;
        }

        // Get constructor parameter types
        Class[] constTypes = new Class[constParams.length];
        for (int i=0; i< constParams.length; i++){
            // Runtime classes are used, so only a constructor declared with these exact types is
            // found. Superclass, interface or primitive parameters do not match, and a null
            // parameter throws NullPointerException.
            constTypes[i] = constParams[i].getClass();
        }

        // Get constructor
        try {
            smashedConstructor = smashedPanelClass.getConstructor(constTypes);
        } catch (NoSuchMethodException nsme){
            StringBuffer message = new StringBuffer("Looking for " + fullClassName + jdiString + "( ");
            for(int k=0; k < constTypes.length; k++){
                // Type names are appended with no separator between them.
                message.append(constTypes[k].getName());
            }
            message.append(" )");
            System.err.println(message);
            nsme.printStackTrace();
            return null;
        }

        // Instantiate object
        try {
            return (smashedConstructor.newInstance(constParams));
        }
        catch (Exception e) {
            return null;
        }

    }

}
