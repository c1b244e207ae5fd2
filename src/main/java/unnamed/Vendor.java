package unnamed;

public class Vendor {
    public static final Vendor SUN = new Vendor("Sun Microsystems Inc.");
    public static final Vendor MICROSOFT = new Vendor("Microsoft Corp.");
    public static final Vendor APPLE = new Vendor("Apple Computer, Inc.");
    public static final Vendor IBM = new Vendor("IBM Corporation");
    public static Vendor current;


    static {
        // The uppercased vendor is matched by substring in the order SUN, MICROSOFT, APPLE, IBM,
        // and the first hit wins. Any other vendor gets a new Vendor holding the uppercased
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
                        current = new Vendor(vName);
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
