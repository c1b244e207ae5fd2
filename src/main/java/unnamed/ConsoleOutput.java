package unnamed;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * The console installer's output. It writes to the process's standard output (System.out at the
 * time of each write) and flushes after every print, so progress marks appear as they happen.
 * It starts inactive, since GUI runs print nothing here.
 */
public class ConsoleOutput
{
    private static volatile boolean active = false;
    private static volatile boolean buffered = false;

    /**
     * Drops everything while inactive. PrintStream locks each call, so threads do not interleave
     * within a line.
     */
    public static final PrintStream out = new PrintStream(new OutputStream()
    {
        public void write(int b)
        {
            if (active)
            {
                System.out.write(b);
                System.out.flush();
            }
        }

        public void write(byte[] b, int off, int len)
        {
            if (active)
            {
                System.out.write(b, off, len);
                System.out.flush();
            }
        }
    }, true);

    public static void setActive(boolean isActive)
    {
        active = isActive;
    }

    /**
     * Kept for callers: output is flushed at the end of every print either way, so nothing is
     * ever held back.
     */
    public static void setBuffered(boolean isBuffered)
    {
        buffered = isBuffered;
    }
}
