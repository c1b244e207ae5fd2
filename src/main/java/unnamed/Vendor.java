package unnamed;

import com.zerog.common.runtime.VM;

public class Vendor {
    public static final VM.Vendor SUN = new VM.Vendor("Sun Microsystems Inc.");
    public static final VM.Vendor MICROSOFT = new VM.Vendor("Microsoft Corp.");
    public static final VM.Vendor APPLE = new VM.Vendor("Apple Computer, Inc.");
    public static final VM.Vendor IBM = new VM.Vendor("IBM Corporation");
    public static VM.Vendor current;


    static {
        // The uppercased vendor is matched by substring in the order SUN, MICROSOFT, APPLE, IBM,
        // and the first hit wins. Any other vendor gets a new VM.Vendor holding the uppercased
        // name.
        String vName = System.getProperty("java.vendor").toUpperCase();
        if (vName.indexOf("SUN") != -1) {
            current = SUN;
        } else
            if (vName.indexOf("MICROSOFT") != -1) {
                current = MICROSOFT;
            } else if (vName.indexOf("APPLE") != -1) {
                    current = APPLE;
                } else if (vName.indexOf("IBM") != -1) {
                        current = IBM;
                    } else {
                        current = new VM.Vendor(vName);
                    }
    }

    public String name;


    private Vendor(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }

    public boolean isCurrent() {
        return (this == current);
    }

}
