package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Runs a command and hands its standard output back line by line. Standard error is drained in
 * the background so the command cannot block on it.
 */
public class ProcessOutputReader {
    private final Process process;
    private final BufferedReader reader;

    public ProcessOutputReader(String commandLine) throws IOException {
        process = Runtime.getRuntime().exec(commandLine);
        process.getOutputStream().close();
        reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        Thread drain = new Thread() {
            public void run() {
                try (InputStream err = process.getErrorStream()) {
                    err.transferTo(OutputStream.nullOutputStream());
                } catch (IOException e) {
                    // the process is gone
                }
            }
        };
        drain.setDaemon(true);
        drain.start();
    }

    /** Returns the next line without its line end, or null at the end of the output. */
    public String readLine() throws IOException {
        String line = reader.readLine();
        if (line == null) {
            reader.close();
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return line;
    }
}
