package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StreamTokenizer;

public class HtmlTextExtractor {
    /**
     * Returns a String containing the text contained in the html file.
     *
     * Parses the inputstream and tries to remove all of the html tags and make the
     * text readable.
     */
    public static String extractText(InputStream htmlStream) throws Exception{
        BufferedInputStream input = new BufferedInputStream(htmlStream);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int chr = 0;
        int previous = 0;

        while((chr = input.read()) != -1){
            switch(chr) {
                case '\t':
                    break;
                case '\r':
                case '\n':
                    // A line break becomes one space unless the previous byte was '<' or another
                    // line break. So CRLF and runs of blank lines collapse to one space, and a
                    // break right after a tag is dropped.
                    if((previous != '<') && (previous != '\r') && (previous != '\n')){
                        baos.write((int)' ');
                    }
                    break;
                case '<':
                    writeTag(input, baos);
                    break;
                case '&':
                    writeEntity(input, baos);
                    break;
                default:
                    // Whitespace is written only when the previous byte was not whitespace. Tabs
                    // are never written but still count as the previous byte.
                    if(!isWhitespace(chr) || !isWhitespace(previous)) {
                        baos.write(chr);
                    }
            }
            // After a tag or entity this holds '<' or '&', not the last byte the helper consumed.
            previous = chr;
        }
        input.close();
        baos.close();

        // Bytes are decoded with the platform default charset, so multibyte text depends on that
        // charset matching the input.
        return baos.toString();
    }

    /**
     * Checks the character to see if it is white space.
     */
    public static boolean isWhitespace(int chr){
        return ((chr == ' ') || (chr == '\n') || (chr == '\r') || (chr == '\t'));
    }


    /**
     * Writes the html tag and any corresponding characters to the outputstream.
     *
     * If the tag represents white space character then this method writes it instead.
     */
    private static void writeTag(InputStream is, OutputStream os) throws Exception{
        // The reset below throws if the tokenizer reads more than 10000 bytes past this mark.
        is.mark(10000);

        StreamTokenizer st = new StreamTokenizer(is);
        // '>' ends the token, and space and '/' are word characters, so "/h1" and "p align" (from
        // <p align="x">) each arrive as one word.
        st.whitespaceChars('>', '>');
        st.wordChars(' ', ' ');
        st.wordChars('/', '/');
        st.lowerCaseMode(true);
        st.nextToken();

        // No word token, for example "<1". Nothing is written and the stream is left where the
        // tokenizer stopped. A "<!DOCTYPE ...>" or "<!-- ... -->" is skipped like a tag.
        if (st.sval == null && st.ttype != '!') {
            return;
        }
        String tag = st.sval == null ? "" : st.sval.trim();

        if (tag.equals("p") || tag.equals("p align")) {
            os.write((int)'\n');
            os.write((int)'\n');
        }
        else if (tag.equals("br")) {
            os.write( System.getProperty("line.separator").getBytes());
        }
        else if (tag.equals("li")) {
            os.write((int)'\n');
            os.write((int)' ');
            os.write((int)'-');
            os.write((int)' ');
        }
        else if (tag.equals("h1") || tag.equals("h2") || tag.equals("h3") || tag.equals("h4")) {
            os.write((int)'\n');
            os.write((int)'\n');
        }
        else if (tag.equals("/h1") || tag.equals("/h2") || tag.equals("/h3") || tag.equals("/h4")) {
            os.write((int)'\n');
            os.write((int)'\n');
        }

        // Rewind to just after '<' so the loop below consumes exactly up to '>'.
        is.reset();

        // Skip to the end of the tag, stopping at the end of the stream
        int k = is.read();
        while (k != '>' && k != -1){
            // A nested '<' is handled recursively. Its mark replaces this one, which is safe
            // because this call has already reset.
            if (k == '<')
                writeTag(is, os);
            k = is.read();
        }
    }

    /**
     * Writes the html entity such as &amp;, &quot;, &lt;, &gt;, etc. to the
     * outputstream.
     */
    private static void writeEntity(InputStream is, OutputStream os) throws Exception{
        is.mark(10000);
        StreamTokenizer st = new StreamTokenizer(is);
        st.ordinaryChars(0, ' ');
        st.wordChars('/', '/');
        st.wordChars('#','#');
        // ';' ends the name and a space stops it, so "& " yields no word. Lower-case mode makes
        // "&AMP;" match "amp".
        st.ordinaryChar(';');
        st.lowerCaseMode(true);
        st.nextToken();

        if (st.sval == null) {
            return;
        }
        // Only the name and its ';' are consumed: the character the tokenizer read past the name,
        // such as the '<' of a tag, is read again by the caller.
        if (st.ttype == StreamTokenizer.TT_WORD) {
            is.reset();
            is.skip(st.sval.length());
            is.mark(1);
            if (is.read() != ';') {
                is.reset();
            }
        }

        if (st.sval.equals("quot")) {
            os.write((int)'"');
        }
        else if (st.sval.equals("nbsp")) {
            os.write((int)' ');
        }
        else if (st.sval.equals("&") || st.sval.equals("amp")){
            os.write((int)'&');
        }
        else if (st.sval.equals("gt")){
            os.write((int)'>');
        }
        else if (st.sval.equals("lt")){
            os.write((int)'<');
        }
        else if (st.sval.substring(0, 1).equals("#")) {
            try{
                // Written in the charset that extractText decodes the bytes with.
                os.write(new String(Character.toChars(Integer.parseInt(st.sval.substring(1)))).getBytes());
            }
            catch(IllegalArgumentException nfe){ }

        }
    }
}
