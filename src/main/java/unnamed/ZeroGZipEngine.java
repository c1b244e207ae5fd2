package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

/**
 * Writes a zip archive. Entries are DEFLATED (8) or STORED (0); a repeated entry name gives a
 * ZipException whose message contains "duplicate". After finish() every add fails.
 */
public class ZeroGZipEngine {
    private final ZipOutputStream zip;

    public ZeroGZipEngine(OutputStream out) {
        zip = new ZipOutputStream(out);
    }

    public ZeroGZipEngine(File archive) throws IOException {
        this(new FileOutputStream(archive));
    }

    /** Writes the entry with no data; a name ending in '/' is a folder. */
    public void addEntry(ZipEntry entry) throws IOException {
        zip.putNextEntry(entry);
        zip.closeEntry();
    }

    /** Copies the file under entryName, dated by the file; a non-empty extra is the entry comment. */
    public void addFileEntry(String sourceFile, int method, String extra, String entryName) throws IOException {
        File file = new File(sourceFile);
        if (!file.isFile()) {
            throw new FileNotFoundException(sourceFile);
        }
        try (InputStream in = new FileInputStream(file)) {
            write(entryName, in, method, file.lastModified(), extra);
        }
    }

    /** Copies the stream to its end under entryName, dated now. */
    public void addStreamEntry(String entryName, InputStream data, int method) throws IOException {
        write(entryName, data, method, System.currentTimeMillis(), null);
    }

    private void write(String name, InputStream in, int method, long time, String comment) throws IOException {
        if (method != ZipEntry.DEFLATED && method != ZipEntry.STORED) {
            throw new ZipException("Unsupported zip method " + method + " for " + name);
        }
        name = name.replace('\\', '/');
        while (name.startsWith("/")) {
            name = name.substring(1);
        }
        byte[] data = in.readAllBytes();
        ZipEntry entry = new ZipEntry(name);
        entry.setMethod(method);
        entry.setTime(time);
        if (comment != null && comment.length() > 0) {
            entry.setComment(comment);
        }
        if (method == ZipEntry.STORED) {
            CRC32 crc = new CRC32();
            crc.update(data);
            entry.setSize(data.length);
            entry.setCompressedSize(data.length);
            entry.setCrc(crc.getValue());
        }
        zip.putNextEntry(entry);
        zip.write(data);
        zip.closeEntry();
    }

    /** Writes the central directory and closes the archive. */
    public void finish() throws IOException {
        zip.close();
    }
}
