package unnamed;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.security.SecureRandom;
import java.util.Vector;

//  Certified Bourne Exec (CBE).  This creates a script and makes sure it has executed.
// 
//  The script touches an init tag file when it starts and writes its exit
//  code to an exit tag file when it ends; both tag files are polled for.
// 
//  The Java API is:
// 
//     [constructor]       - A String[] of the command line, or an InputStream
//                           or File with the full script contents
//     .doExec()           - Creates and executes the script, waits for its exit tag file,
//                           writes output, and returns the exit code.
// 
//  Some utility methods are provided:
// 
//     .setOutPrefix(s)    - a string to insert after each line end in the stdout
//     .setErrPrefix(s)    - a string to insert after each line end in the stderr
        
public class CertifiedBourneExec {
    //
    //  Control parameters
    //
    // directory for temp files
    public String tmpDir = "/tmp";
    // Tag file names
    public String initPath = null;
    public String exitPath = null;
    public String scriptPath = null;
    // Script contents
    public String scriptText = "";
    // list of temporary (tag) files to clean up at the end
    public Vector tagFiles = new Vector();
    // buffer for script
    public StringBuffer scriptBuffer = new StringBuffer(65536);
    // stdout stream from script (set by the worker thread)
    public volatile InputStream stdoutStream = null;
    // stderr stream from script (set by the worker thread)
    public volatile InputStream stderrStream = null;
    // stderr stream in calling process
    public OutputStream errorSink = System.err;
    // stdout stream in calling process
    public OutputStream stdoutSink = System.out;
    // prefix for error output
    public String errPrefix = "cbe-ERR: ";
    // prefix for output
    public String outPrefix = "cbe-OUT: ";
    
    // 
    // Poll frequencies: (ms)
    // 
    public static int pollInterval = 50;
    public static int waitChunk = 250;
    public static int maxWait = 30000;
    
    //  VERBOSITY
    //
    public boolean verbose = false;
    public boolean debug = false;
    
    // seconds in a year.
    public static int fileLifetime = 31536000;
    public static String touchCommand = "/bin/touch";

    static  {
        // Determine Location to use for Touch?
        if (new File(CertifiedBourneExec.touchCommand).exists() != true) {
            System.err.println("UnixExec: " + CertifiedBourneExec.touchCommand + " does not exist.");
            CertifiedBourneExec.touchCommand = "/usr/bin/touch";
        }
        if (new File(CertifiedBourneExec.touchCommand).exists() != true) {
            System.err.println("UnixExec: " + CertifiedBourneExec.touchCommand + " does not exist.");
            CertifiedBourneExec.touchCommand = "/usr/local/bin/touch";
        }
        if (new File(CertifiedBourneExec.touchCommand).exists() != true) {
            System.err.println("UnixExec: " + CertifiedBourneExec.touchCommand + " does not exist, using 'touch'");
            CertifiedBourneExec.touchCommand = "touch";
        }
    }
    // end static
    
    // -------------------- Constructors --------------------
    // 
    /**
        * Create an empty CBE Object.
        */
    public CertifiedBourneExec() {
    }
    
    /**
        * Create CBE Object from a String array which will
        * be quoted if required and joined together with
        * spaces.
        * 
        */
    public CertifiedBourneExec(String[] cmdArray) {
        for (int i = 0; i < cmdArray.length; i++) {
            if (!cmdArray[i].startsWith("\""))
                CertifiedBourneExec.this.scriptBuffer.append('\"' + cmdArray[i] + '\"' + ' ');
            else
                CertifiedBourneExec.this.scriptBuffer.append(cmdArray[i] + ' ');
        }
    }
    
    /**
        * Create CBE Object from an input stream provided.
        * The contents of the stream MUST have correct line-ends for
        * Unix and are executed AS-IS.
        * If PC line ends end up in the script, it will be screwed.
        *
        */
    public CertifiedBourneExec(InputStream xscript) throws IOException {
        int nBytesRead = 0;
        try {
            while (nBytesRead > -1) {
                byte[] buffer = new byte[4096];
                nBytesRead = xscript.read(buffer);
                if (nBytesRead > 0) {
                    this.scriptBuffer.append(new String(buffer, 0, nBytesRead));
                }
            }
        }
        catch ( NullPointerException npe) {
            throw new IOException("CertifiedBourneExec: Could not create resource to read script to be execute: " + npe.getMessage());
        }
        catch ( IOException ioe) {
            throw new IOException("CertifiedBourneExec: Could not read script to be execute: " + ioe.getMessage());
        }
    }
    
    /**
        * Create CBE Object from the script file provided.
        * The contents of the file MUST have correct line-ends for
        * Unix and are executed AS-IS.
        * If PC line ends end up in the script, it will be screwed.
        *
        */
    public CertifiedBourneExec(File xscriptFile) throws FileNotFoundException, IOException {
        this(new FileInputStream(xscriptFile));
    }
    
    // -------------------- Certification Method --------------------
    // 
    /**
        *  This writes the temporary files, the complete path and script.
        * An Exception is thrown if the script cannot be written.
        * 
        */
    public void writeScript() throws CertificationException {
        this.scriptText = new String(scriptBuffer.toString());
        // Generate unique script and tag file name prefix, along 
        // with the statup string.
        String uniqueTag = generateTag();
        initPath = tmpDir + "/cbe_" + uniqueTag + ".init";
        // Not touched in the script, but will be when it exits
        // and used to find out when process/script actually ended.
        exitPath = tmpDir + "/cbe_" + uniqueTag + ".exit";
        // not touched, actual script name
        scriptPath = tmpDir + "/" + "cbe." + uniqueTag;
        // The exit tag is written by an EXIT trap, so a script that calls "exit N" reports N too.
        String initFileContents = touchCommand + " " + initPath + "\n" + "trap 'echo $? > " + exitPath + "' 0" + "\n\n";
        String lastPart = "\n" + "r=$?" + "\n\n";
        lastPart = lastPart + "exit $r" + "\n";
        scriptBuffer.insert(0, initFileContents);
        scriptBuffer.append(lastPart);
        debugLog("-------- SCRIPT --------");
        debugLog(scriptBuffer.toString());
        debugLog("--------   END  --------");
        // deleted by deleteTagFiles() when done
        File scriptFile = new File(scriptPath);
        tagFiles.addElement(scriptFile);
        try {
            if (!scriptFile.createNewFile()) {
                throw new IOException("File already exists: " + scriptPath);
            }
            try (FileOutputStream aScriptFile = new FileOutputStream(scriptFile)) {
                aScriptFile.write(scriptBuffer.toString().getBytes());
            }
        }
        catch ( IOException ioex) {
            throw new CertificationException("Cannot write certified script: " + scriptPath);
        }
        return;
    } // end writeScript().
    
    // -------------------- Driver Methods --------------------
    // 
    /**
    Generates a unique tag for the script init file based on the
    * hexadecimal representation of time and a random number.
    * Here's what one looks like:
    *
    * 3d7ccb054192b99c
    *
    */
    public String generateTag() {
        SecureRandom rnd = new SecureRandom();
        Date aDate = new Date();
        int randomID = rnd.nextInt();
        long epochInMS = aDate.getTime();
        String epochInMsHex = Long.toHexString(epochInMS);
        String randomIDHex = Integer.toHexString(randomID);
        return "" + randomIDHex + epochInMsHex;
    } // end generateTag
    
    // 
    // Perform the Certified Execution
    // 
    /**
        *
        * MAIN PART!
        * When called, finally actually EXECUTES the command as
        * previously setup. This performs the following steps:
        * <OL>
        * <LI> Certifes the script.
        * <LI> Starts the script as a separate thread (ThreadedExec)
        * <LI> In a loop, looks for the tag init file.  Quits
        * the wait with failure (throws an Exception) after a
        * certain duration.
        * <LI> In a loop, looks for the exit tag file.
        * <LI> Deletes tag and temp files.
        * <LI> Returns the error code with which the script exited *
        * </OL>
        *
        * @return The script's exit code.
        * @throws CertificationException If the tag files were not created by the
        * script or there was an
        * internal error related to CBE.
        */
    public int doExec() throws IOException, CertificationException {
        if (debug) {
            errPrefix = "[" + scriptPath + "-ERR] " + errPrefix;
            outPrefix = "[" + scriptPath + "-OUT] " + outPrefix;
        }
        // end debug
        writeScript();
        debugLog("doExec: Certification complete");
        int exitCode = 0;
        try {
            int wait_count = 0;
            boolean init_file_found = false;
            boolean exit_file_found = false;
            File thInitFile = new File(this.initPath);
            File thExitFile = new File(this.exitPath);
            // Add each file to a list of files to delete
            tagFiles.addElement(thInitFile);
            tagFiles.addElement(thExitFile);
            ThreadedExec newExeThread = null;
            debugLog("doExec: Threaded exec starts:");
            newExeThread = new ThreadedExec(this.scriptPath);
            // Start the thread
            newExeThread.start();
            // MAIN STAGING .. .
            // Wait until stdout/stderr pipes are connected.
            // (from the worker thread created above)
            while (wait_count < maxWait && (stdoutStream == null || stderrStream == null)) {
                sleepFor(pollInterval);
                wait_count = wait_count + pollInterval;
            }
            if (wait_count >= maxWait) {
                // entire ThreadExec process crashed, stdout/stderr pipes never opened.
                debugLog("doExec: Died waiting for stdout/stderr pipes.");
                //  Delete tag files if process crashed
                deleteTagFiles();
                throw new CertificationException("Died waiting for stdout/stderr pipes.");
            }
            // endif
            if (verbose) {
                System.err.println("------ " + "Executing: " + this.scriptPath + "--------------" + "\n" + this.scriptText + "\n" + "----------------------------------------------------------------");
            }
            // verbose output
            // Start sucking output as ThreadedOutputPipe intances
            debugLog("ThreadExec started. ");
            //  Give a half waitChunk, then look for init file.
            int initial_waitChunk = waitChunk / 2;
            ThreadedOutputPipe out_t = new ThreadedOutputPipe(this.stdoutStream, this.stdoutSink, initial_waitChunk, this.outPrefix);
            ThreadedOutputPipe err_t = new ThreadedOutputPipe(this.stderrStream, this.errorSink, initial_waitChunk, this.errPrefix);
            // start them
            out_t.start();
            err_t.start();
            while (!init_file_found && wait_count < maxWait) {
                // Looks for the presence of the INIT
                if (thInitFile.exists()) {
                    debugLog("Init file found: " + this.initPath);
                    init_file_found = true;
                }
                sleepFor(waitChunk);
                wait_count = wait_count + waitChunk;
                if (!init_file_found && verbose)
                    debugLog("doExec: Waiting for init file.");
            }
            if (!init_file_found) {
                // We couldn't find an init file at all.
                debugLog("doExec: Cannot find init file.");
                //  Delete tag files if a timeout occurs
                deleteTagFiles();
                throw new CertificationException("Cannot find init tag file: " + this.initPath);
            }
            else {
                // INIT FILE found.
                debugLog("doExec: Init file found.  Deleting it.");
                // Delete the init file.
                thInitFile.delete();
            }
            int exit_wait_count = 0;
            // Waits while the script runs. Its end is read before the tag is looked for, so a tag
            // written at the end is still seen; a script killed before writing one stops the wait.
            boolean script_ended = false;
            while (!exit_file_found && !script_ended) {
                script_ended = !newExeThread.process.isAlive();
                if (thExitFile.exists()) {
                    if (exit_file_found != true)
                        debugLog("Exit file found: " + this.exitPath);
                    exit_file_found = true;
                }
                sleepFor(waitChunk);
                exit_wait_count = exit_wait_count + waitChunk;
                if (!exit_file_found) {
                    if (verbose) debugLog("doExec: Waiting for exit file. Time Waited: " + exit_wait_count);
                }
            } //~while
            System.err.println("Time waited for exit file/exit process: " + exit_wait_count);
            // The output is written out before returning (bounded: a background child may keep
            // the pipes open).
            out_t.join(maxWait);
            err_t.join(maxWait);
            int execExitCode = -1;
            //  Read the exit code  
            try {
                File exitFile = new File(exitPath);
                if (verbose) debugLog("exit file opened");
                long flength = exitFile.length();
                if (verbose) debugLog("length " + flength);
                FileInputStream eFis = new FileInputStream(exitFile);
                InputStreamReader eIsr = new InputStreamReader(eFis);
                BufferedReader eBis = new BufferedReader(eIsr);
                String contents = eBis.readLine();
                eBis.close();
                if (verbose) debugLog("contents " + contents);
                try {
                    execExitCode = Integer.valueOf(contents).intValue();
                }
                catch ( NumberFormatException nfe) {
                    execExitCode = -1;
                }
                // end catch
                // assoc w/ number conversion
                debugLog("Final exit value: " + execExitCode);
            }
            catch ( IOException ioe) {
                debugLog("IO Exception when trying to read exit value: " + ioe.getMessage());
            }
            // ~ endcatch
            if (verbose) {
                System.err.println("doExec: Exit file found flag = " + exit_file_found + ".");
                System.err.println(scriptPath + " exit value = " + execExitCode);
            }
            if (exit_file_found == false && execExitCode == 0) {
                //  Something ACTUALLY WRONG happened.
                debugLog("doExec: BAD ERROR! Exit file not found and exit value is zero, meaning completed with no exit file.");
                throw new CertificationException("Cannot find exit tag file: " + this.exitPath );
            }
            // end bad error.
            if (execExitCode != 0) {
                System.err.println("The script exited with an error: " + execExitCode);
            }
            //  Delete tag files if everything was good.
            debugLog("doExec: FINAL Deleting tag files.");
            deleteTagFiles();
            debugLog("doExec SUCCESSFUL, returning exit value");
            exitCode = execExitCode;
        }
        catch ( ZGRuntimeIOEx ze) {
            debugLog("doExec ERROR, ZGRuntimeIOEx: " + ze.getMessage());
            throw new CertificationException("ZGRuntimeIOEx in CertifiedBourneExec.doExec(): " + ze.getMessage());
        }
        catch ( Exception e) {
            debugLog("doExec ERROR, Exception: " + e.getMessage());
            throw new CertificationException("Exception in CertifiedBourneExec.doExec(): " + e.getMessage());
        }
        finally  {
            this.deleteTagFiles();
        }
        // finally
        return exitCode;
    } // end doExec
    
    // Deletes the script and the init/exit tag files.
    private void deleteTagFiles() {
        try {
            Enumeration e = tagFiles.elements();
            while (e.hasMoreElements()) {
                File currentFile = (File)(e.nextElement());
                if (currentFile.exists()) {
                    currentFile.delete();
                    debugLog("Deleted: " + currentFile.getPath());
                }
                else {
                    debugLog("Already Deleted: " + currentFile.getPath());
                }
            }
            // end while
        }
        // end try
        catch ( Exception dex) {
            System.err.println("CertifiesExec: exception while deleting tag file: (" + dex.getMessage() + ")");
        }
    } // end deleteTagFiles.
    
    // -------------------- Behaviour Modifiers --------------------
    // 
    /**
        * Set the stream to which the script's stdout will be sent.
        *
        * @param strm An OutputStream to which data will be written.
        */
    public void setStdoutSink(OutputStream strm) {
        this.stdoutSink = strm;
    }
    
    /**
        * Ignored; the verbosity is not changed.
        * @param v a boolean
        */
    public void setVerbose(boolean v) {
    }
    
    /**
        * Set the stream to which the script's stderr will be sent.
        *
        * @param strm An OutputStream to which data will be written.
        */
    public void setErrorSink(OutputStream strm) {
        this.errorSink = strm;
    }
    
    /**
        *  Prefix each line in stderr with a String.*
        * @param s A String
        */
    public void setErrPrefix(String s) {
        this.errPrefix = s;
    }
    
    /**
        * Prefix each line in stdout with a String.
        *
        * @param s A String
        */
    public void setOutPrefix(String s) {
        this.outPrefix = s;
    }
    
    public void sleepFor(int d) {
        try {
            Thread.currentThread().sleep(d);
        }
        catch ( Exception ex) {
        }
    } // end sleep
    
    public void debugLog(String message) {
        if (debug) {
            System.err.println("[" + scriptPath + "-DEBUG] " + message);
        }
    }
    
    // Thrown by the exec thread when the process cannot be started.
    public class ZGRuntimeIOEx extends RuntimeException {
        public  ZGRuntimeIOEx(String message) {
            super(message);
        }
    }
    
    // -------------------- Inner Helper Class --------------------
    // 
    // Worker thread that attempts to run the process of CBE.
    // This thread hands the process's stdout and stderr to the parent
    // object, from which the out_t and err_t pipes read.
    private class ThreadedExec extends Thread {
        public Process process = null;
        public String script = null;
        public int pollDelay = 50;
        public int graceDelay = 3000;
        public ThreadedExec(String fileName) {
            this.script = fileName;
        }
        
        public void run() {
            try {
                // Launch a process that has pipes in both stdout and stderr.
                process = Runtime.getRuntime().exec(new String[] { "/bin/sh", "-x", this.script });
                stderrStream = process.getErrorStream();
                stdoutStream = process.getInputStream();
                // 
                // Loop so long as both pipes have data available.
                while ((stderrStream.available() > 0 && stdoutStream.available() > 0)) {
                    try {
                        Thread.currentThread().sleep(pollDelay * 2);
                    }
                    catch ( Exception ex) {
                        // interrupted
                    }
                }
            }
            // end try
            catch ( IOException ioe) {
                debugLog("Process CRASH in ThreadedExec.run(): Runtime exec FAILED: " + "IOException starting process: " + ioe.getMessage());
                if (debug) ioe.printStackTrace();
                throw new ZGRuntimeIOEx(ioe.getMessage());
            }
            catch ( Exception ex) {
                debugLog("Process CRASH in ThreadedExec.run(): Runtime exec FAILED: " + "regular Exception starting process: " + ex.getMessage());
                if (debug) ex.printStackTrace();
                throw new ZGRuntimeIOEx(ex.getMessage());
            }
            // process crash
            debugLog("Process is running: " + process.toString());
        }
    }
    
    // Inner class that represents a thread that reads input from the 
    // piped stream either from the stdout or stderr of the thread.
    // any IOExceptions cause the thread to die.
    private class ThreadedOutputPipe extends Thread {
        public int chunkSize = 250;
        public InputStream input = null;
        public OutputStream output = null;
        public String prefix = "";
        public boolean closed = false;
        public ThreadedOutputPipe(InputStream strmFromJob, OutputStream strmToIns, int chunkS, String prefix) {
            this.prefix = prefix;
            this.input = strmFromJob;
            this.output = strmToIns;
            this.chunkSize = chunkS;
        }
        
        // Worker thread dumping stdout/stderr to somewhere else
        public void run() {
            byte prefixBytes[] = prefix.getBytes();
            boolean indentSL = false;
            if (prefix.length() > 0)
                indentSL = true;
            // end if
            // total bytes read in.
            int nBytesRead = 0;
            // loop so long as we haven't closed and no error.
            while ((closed == false && nBytesRead > -1)) {
                byte[] buffer = new byte[4096];
                try {
                    nBytesRead = input.read(buffer);
                    if (nBytesRead > 0) {
                        int nBytesOut = nBytesRead;
                        if (indentSL) {
                            buffer = indentLines(Arrays.copyOf(buffer, nBytesRead));
                            nBytesOut = buffer.length;
                        }
                        output.write(buffer, 0, nBytesOut);
                    }
                }
                // > 0
                catch ( IOException ioe) {
                    closed = true;
                }
            }
            // end while.
            // only close stderr/stdout at end.
            if (output != System.out && output != System.err) {
                // don't flush/close on stderr or stdout
                try {
                    output.close();
                }
                catch ( IOException ioe) {
                    System.err.println("Error while closing CBE output stream:");
                }
            }
        }
        
        //  Adds the prefix to the data being dumped
        private byte[] indentLines(byte[] buffer) {
           StringBuffer ob = new StringBuffer();
           String tx = new String(buffer);
           int ntx = tx.length();
           for (int byt = 0; byt < ntx; byt++) {
              char c = tx.charAt(byt);
              ob.append(c);
              if (c == '\n') {
                 ob.append(prefix);
              }
           }
           return (new String(ob)).getBytes();
        }
    } // ThreadOutputPipe class
    
    // 
    // Class Method (statics)
    // 
    // 
    // runScript - Certified BourneExec of a String array.
    // 
    public static String runScript(String[] cmdLine) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        try {
            CertifiedBourneExec r = new CertifiedBourneExec(cmdLine);
            int wait_count = 0;
            boolean full_output = false;
            r.setStdoutSink(out);
            r.setErrorSink(err);
            r.setOutPrefix("");
            r.setErrPrefix("OutputExec: ");
            r.doExec();
            String data = "";
            while (full_output == false && wait_count < maxWait) {
                out.flush();
                data = out.toString();
                // doExec returns once the output pipes are drained, so the output is complete.
                full_output = true;
                wait_count = wait_count + pollInterval;
            }
            // end while waiting for full output
            out.close();
            return data;
        }
        catch ( IOException ioe) {
            System.err.println("I/O Error while performing CBE" + ioe.getMessage());
            return "";
        }
        catch ( CertificationException bne) {
            System.err.println("CBE certification error" + bne.getMessage());
            return "";
        }
        // cert error
        finally  {
            if (err.size() > 0) {
                System.err.print(err.toString());
            }
            // stderr
        }
    } // end runScript
    
}
