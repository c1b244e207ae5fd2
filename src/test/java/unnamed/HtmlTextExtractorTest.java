/*
 * Checks the conversion of HTML to readable text. One test goes through LicenseAgrAction reading a
 * licence file; the other calls HtmlTextExtractor.extractText directly on tags, comments, entities
 * and whitespace.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.installer.actions.LicenseAgrAction;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** An HTML licence or note as readable text. */
class HtmlTextExtractorTest {

    /**
     * The string is passed as UTF-8 bytes, so the input is a stream, as it is for a file.
     */
    static String text(String html) throws Exception {
        return HtmlTextExtractor.extractText(new ByteArrayInputStream(html.getBytes("UTF-8")));
    }

    @Test
    void htmlLicenceReadsAsText(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("licence.html"), "<!DOCTYPE html>\n<html><body>\n<h1>Licence</h1>\n"
                + "<p>You may<br>copy &amp; share\n  this &lt;tool&gt;.</p>\n<ul><li>one</li><li>two</li></ul>\n"
                + "<p align=\"center\">&quot;As is&quot;&nbsp;&#65;&AMP;</p></body></html>\n");
        LicenseAgrAction action = new LicenseAgrAction();
        action.setPath(dir.toString());
        action.setFileName("licence.html");
        // Headings and paragraphs become blank lines, br a line break, list items " - " lines.
        // &nbsp; becomes a space, and &AMP; decodes despite its case.
        assertEquals("\n\nLicence\n\n\n\nYou may\ncopy & share this <tool>.\n - one\n - two\n\n\"As is\" A&", action.getMessageText());
    }

    @Test
    void whitespaceTagsAndEntitiesAreCleaned() throws Exception {
        // Line breaks and runs of spaces and tabs collapse to single spaces.
        assertEquals("a b c d", text("a\r\n\r\nb  \t c\n\n\nd"));
        assertEquals("bold red link", text("<b>bold</b> <font color=\"red\">red</font> <a href=<x>>link</a>"));
        assertEquals("kept", text("<!-- a <b>note</b> -->kept"));
        // Uppercase &LT; still decodes, while &copy; and the hex reference &#x41; produce nothing.
        assertEquals("<(c)>", text("&LT;(c&copy;)&#x41;&gt;"));
        // Decimal references decode to their Unicode characters, including ones beyond Latin-1.
        assertEquals("it\u2019s \u00e9t\u00e9 \u2014 ok", text("it&#8217;s &#233;t&#233; &#8212; ok"));
    }
}
