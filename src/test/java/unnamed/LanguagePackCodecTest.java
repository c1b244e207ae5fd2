/*
 * Tests LanguagePackCodec, which turns a space-separated selection of pack names and locale codes
 * into an 8-character code and decodes such a code into locales and pack labels. decode leaves its
 * result in static state read by getSelectedPacks and getPackLabels, so each check reads them
 * straight after the decode it belongs to.
 */
package unnamed;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/** Language pack selections to the 8-byte code and back. */
class LanguagePackCodecTest {

    /**
     * The decoded list is copied, so a later decode cannot change what this call returned.
     */
    static List<Object> decoded(String selection) throws Exception {
        LanguagePackCodec.decode(LanguagePackCodec.encode(selection), false);
        return List.copyOf(LanguagePackCodec.getSelectedPacks());
    }

    @Test
    void corePackEncodesDecodesAndIsNamed() throws Exception {
        String code = LanguagePackCodec.encode("CORE_PACK");
        // Each character of the code holds one byte, so ISO-8859-1 gives back the raw bytes for
        // comparison.
        assertArrayEquals(new byte[]{124, 6, 0, 0, 0, 0, 0, 0}, code.getBytes(ISO_8859_1));
        LanguagePackCodec.decode(code, false);
        // Decoded locales come back in a fixed order, and zh_CN keeps its country.
        assertEquals(List.of(new Locale("en"), new Locale("fr"), new Locale("de"), new Locale("it"), new Locale("es"),
                             new Locale("ja"), new Locale("zh", "CN")), LanguagePackCodec.getSelectedPacks());
        assertEquals(List.of("Core Language Pack"), LanguagePackCodec.getPackLabels());
    }

    @Test
    void packsAndLocalesCombine() throws Exception {
        // names match in any case; both packs together are all of them
        assertArrayEquals(new byte[]{127, 127, 64, 0, 0, 0, 0, 0}, LanguagePackCodec.encode("western_pack Eastern_Pack").getBytes(ISO_8859_1));
        // ALL_PACKS decodes to the full set of 15 locales under one label.
        assertEquals(15, decoded("ALL_PACKS").size());
        assertEquals(List.of("All Language Packs"), LanguagePackCodec.getPackLabels());
        // Naming both packs gives the same 15 locales and the same single label as ALL_PACKS.
        assertEquals(15, decoded("western_pack Eastern_Pack").size());
        assertEquals(List.of("All Language Packs"), LanguagePackCodec.getPackLabels());

        decoded("WESTERN_PACK");
        assertEquals(List.of("Western Language Pack"), LanguagePackCodec.getPackLabels());
        decoded("EASTERN_PACK en FR de it es");
        // Core locales named one by one are still labelled as the Core pack, alongside the named
        // Eastern pack.
        assertEquals(List.of("Core Language Pack", "Eastern Language Pack"), LanguagePackCodec.getPackLabels());

        // a locale named twice counts once; English is always selected
        assertEquals(List.of(new Locale("pt", "BR"), new Locale("ko"), new Locale("en")), decoded("ko pt_br KO"));
        // A few loose locales that complete no pack give no labels.
        assertEquals(List.of(), LanguagePackCodec.getPackLabels());
    }

    @Test
    void noneAndUnknownLocales() throws Exception {
        assertEquals("NONE", LanguagePackCodec.encode("NONE"));
        // Blank input encodes as NONE, the same as the word itself.
        assertEquals("NONE", LanguagePackCodec.encode("  "));
        // Decoding NONE selects nothing and leaves no labels.
        assertTrue(LanguagePackCodec.decode("NONE", false).isEmpty());
        assertTrue(LanguagePackCodec.getPackLabels().isEmpty());
        // fr_CA is not a known locale, so encoding fails, and the message quotes the whole
        // selection.
        InvalidLocaleException e = assertThrows(InvalidLocaleException.class, () -> LanguagePackCodec.encode("fr fr_CA"));
        assertTrue(e.getMessage().contains("fr fr_CA"), e.getMessage());
    }
}
