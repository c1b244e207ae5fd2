package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

//The Execute Command
//
//This class provides the ability to execute a command in a subprocess, so
//it is pretty similar to Runtime.exec().  Notably, however, this class
//provides some extra features such as printing of the stdout and stderr,
//optional waiting for the command to end, and so forth.
//
public class ExecuteCommand
{
    public String[] command = null;
    public boolean waitForEnd = true;
    public boolean captureOutput = false;
    public Process process = null;
    
    //The constructor.
    public ExecuteCommand(String[] cmd, boolean wait, boolean output)
    {
        this.command = new String[cmd.length];
        System.arraycopy(cmd, 0, this.command, 0, cmd.length);
	this.waitForEnd = wait;
	this.captureOutput = output;
    }

    //Executes the command.  If captureOutput was on, then the output and
    //error streams are constantly read and sent to System.err.
    //
    //If waitForEnd was on, then this method will wait until the command
    //has finished.
    public boolean execute()
    {
        boolean successful = true;
        Thread outputPrinter = null;
        Thread errorPrinter = null;
        try
        {
            System.err.println();
	    System.err.println("ZGExecuteCommand:");
	    for (int i = 0; i < command.length; i++)
	    {
                System.err.println("   " + i + ": |" + command[i] + "|");
	    }
	    System.err.println();
            
            process = Runtime.getRuntime().exec(command);
            if (process != null)
	    {
		if (captureOutput)
		{
	            outputPrinter =
		       new PipePrinter(getStdout(), System.err, " OUT: ");
		    errorPrinter =
		       new PipePrinter(getStderr(), System.err, " ERR: ");
		    errorPrinter.start();
		    outputPrinter.start();
	    	}
		else if (waitForEnd)
		{
		    // Output nobody reads would fill the pipes and stop the command before it ends,
		    // so it is read and dropped.
		    PrintStream nowhere = new PrintStream(OutputStream.nullOutputStream());
		    outputPrinter = new PipePrinter(getStdout(), nowhere);
		    errorPrinter = new PipePrinter(getStderr(), nowhere);
		    errorPrinter.start();
		    outputPrinter.start();
		}

		if (waitForEnd)
		{
		    Thread checkDone = new CheckDoneThread(process);
		    checkDone.start();
            	    checkDone.join();
		    // the echo of the output is finished too before this returns
		    // (bounded: a background child may keep the pipes open)
		    if (outputPrinter != null)
		    {
			outputPrinter.join(2000);
			errorPrinter.join(2000);
		    }
		}
            }
	    else
	    {
		System.err.println("ZGExecuteCommand: Runtime.exec returned "
				   + "a null Process");
		successful = false;
	    }
        }
        catch(Exception e)
        {
            System.err.println("ZGExecuteCommand: error: " + e);
            successful = false;
        }
        return successful;
    }

//Returns the error stream or null if the command hasn't been executed
//yet (or if the process failed to start).
    public InputStream getStderr()
    {
	InputStream is = null;
        if (process != null) 
	{
            is = process.getErrorStream();
        }
	return is;
    }

//Returns the output stream or null if the command hasn't been executed
//yet (or if the process failed to start).
    public InputStream getStdout()
    {
	InputStream is = null;
        if (process != null) 
	{
            is = process.getInputStream();
        }
	return is;
    }

//Takes the stream and prints it out to the given PrintStream.
    static class PipePrinter extends Thread
    {
        public InputStream input;
	public PrintStream out;
	public String prompt;

	public PipePrinter(InputStream is, PrintStream ps, String prompt)
	{
	    input = is;
	    out = ps;
	    this.prompt = prompt;
	}

        public PipePrinter(InputStream is, PrintStream ps)
	{
	    this(is, ps, null);
	}

	public void run() 
	{
	    byte[] b = new byte[512];
	    int num;
	    boolean readSomething = false;
            try 
	    {
	        while ((num = input.read(b)) != -1) 
	        {
		    int promptIdx = 0;
		    for (int i = 0; i < num; i++)
		    {
			if (prompt != null && ((i > 1 && b[i-2] == '\r' && b[i-1] == '\n') ||
			    (i > 0 && (b[i-1] == '\r' || b[i-1] == '\n'))))
			{
			    out.print(prompt);
			    out.write(b, promptIdx, i - promptIdx);
			    promptIdx = i;
			}
		    }
		    if (promptIdx < num)
		    {
		        out.print(prompt);
		        out.write(b, promptIdx, num - promptIdx);
		    }
		    readSomething = true;
	        }
	    } 
	    catch (IOException e) 
	    {
		e.printStackTrace();
	    }
	    if (readSomething)
	    {
	        out.println(prompt + "done reading");
	    }
	}
    }

//A helper thread that checks if a process is done.
    class CheckDoneThread extends Thread
    {
        public Process process = null;
        public boolean done = false;

        public CheckDoneThread(Process p)
        {
            process = p;
        }
        
        public void run()
        {
            while (!done)
            {
                try
                {
                    process.exitValue();
                    done = true;
                }
                catch (IllegalThreadStateException i)
                {
                    Thread.yield();
                    try
                    {
                        Thread.sleep(50);
                    }
                    catch (Exception e) {}
                    
                    Thread.yield();
                }
            }
        }
    }
}
