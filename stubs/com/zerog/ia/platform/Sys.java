package com.zerog.ia.platform;

import java.net.InetAddress;

/**
 * STAND-IN for the Windows native system calls of the same name, answered from this machine
 * in plain Java. Indexes: 0 OS name, 1 OS version, 2 host name, 3 user name, 4 home directory,
 * 5 temporary directory.
 */
public class Sys {
    public static String getProperty(int index) throws Exception {
        switch (index) {
            case 0: return System.getProperty("os.name");
            case 1: return System.getProperty("os.version");
            case 2: return InetAddress.getLocalHost().getHostName();
            case 3: return System.getProperty("user.name");
            case 4: return System.getProperty("user.home");
            case 5: return System.getProperty("java.io.tmpdir");
            default: throw new Exception("unknown system property index " + index);
        }
    }
}
