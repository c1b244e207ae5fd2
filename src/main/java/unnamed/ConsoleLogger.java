package unnamed;

/**
 * Log of what packing adds to an archive and what fails, written to System.err.
 */
public class ConsoleLogger
{
    private static final ConsoleLogger instance = new ConsoleLogger();

    public static ConsoleLogger getInstance()
    {
        return instance;
    }

    /**
     * One line about an entry; added is false when it was skipped.
     */
    public void report(String message, boolean added)
    {
        System.err.println((added ? "Added: " : "Skipped: ") + message);
    }

    /**
     * One line about a file that could not be added.
     */
    public void report(String pieceName, String fileName, String sourcePath, String errorMessage)
    {
        System.err.println("Error adding " + fileName + " from " + sourcePath + " for " + pieceName + ": " + errorMessage);
    }
}
