package unnamed;

import java.util.Locale;

/**
 * A locale known to the language packs: its bit in the pack code (0-63), its pack type
 * (1 western, 2 eastern) and whether it belongs to the core pack.
 */
public class LocaleEntry {
    private final Locale locale;
    private final int bitIndex;
    private final int packType;
    private final boolean corePack;

    public LocaleEntry(Locale locale, int bitIndex, int packType, boolean corePack) {
        this.locale = locale;
        this.bitIndex = bitIndex;
        this.packType = packType;
        this.corePack = corePack;
    }

    public Locale getLocale() {
        return locale;
    }

    public int getBitIndex() {
        return bitIndex;
    }

    public int getPackType() {
        return packType;
    }

    public boolean isCorePack() {
        return corePack;
    }
}
