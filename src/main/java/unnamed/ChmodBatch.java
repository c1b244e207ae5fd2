/*
 * Queues chmod requests in one shared instance and, on flush, writes them as lines of a temporary
 * shell script under /tmp, runs it through CertifiedBourneExec and then deletes it. Nothing takes
 * effect until flush is called, and flush(false) keeps the queue so a later flush runs the same
 * commands again.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Collects chmod commands and runs them together as one script.
 */

public class ChmodBatch
{

	private ChmodBatch() {
		pendingChmods = new Vector(10);
	}

	/**
	 * Creates the single instance on first call and returns it afterwards, so every caller shares
	 * one queue.
	 */
	public static ChmodBatch getInstance() {
		if (instance == null) 
			instance = new ChmodBatch();
		return instance;
	}

	public static ChmodBatch instance = null;
	public Vector pendingChmods;
	
	/**
	 * A missing file only draws a warning because the chmod runs later, at flush; a null or empty
	 * name is rejected, and a null mode drops the request without a message.
	 */
	public void addChmod(String fname, String mode, boolean recursive, boolean unused) {
		if (fname != null && ! (new File(fname)).exists()) {
			System.err.println("Slating " + fname + " for chmod before it exists!!!");
		}
		if (fname == null || fname.length() < 1) {
			System.err.println("ChmodBatch: bad filename - " + mode + " " + fname);
		} else if (mode != null) {
			System.err.println("Adding chmod command - filename: " + fname + ", mode: " + mode);
			pendingChmods.addElement(new Chmod(fname, mode, recursive));
		}
	}
	
	public void addChmod(String fname, String mode) {
		addChmod(fname, mode, false, false);
	}
	
	public void flush() {
		flush(true);
	}
	
	public void flush(boolean clear) {
		if (pendingChmods.size() < 1) {
			return;
		}
		String tmpFname = "/tmp/iaChmodBatch";
		File scriptFile = null;

		try {
			// createTempFile picks a unique name, so the default name above only shows up in the
			// error message when creation fails.
			scriptFile = File.createTempFile("iaChmodBatch", "", new File("/tmp"));
			tmpFname = scriptFile.getPath();
			PrintWriter pr = new PrintWriter(
					new FileOutputStream(tmpFname));
			for (Enumeration e = pendingChmods.elements();
							e.hasMoreElements();) {
				Chmod chmod = (Chmod)e.nextElement();
				pr.println(chmod.toCommand(tmpFname));
			}
			pr.flush();
			pr.close();
		} catch (Exception e) {
			System.err.println("Could not write batch chmod script: "+tmpFname+" ("+e.getMessage()+")");
		}
		
		if (scriptFile != null) {
			try {
				new CertifiedBourneExec(scriptFile).doExec();
			} catch (Exception e) {
				System.err.println("Could not run ChmodBatch as Certified: "+e.getMessage());
			}
		}
		
		// With clear false the entries stay queued and run again on the next flush.
		if (clear) {
			pendingChmods.removeAllElements();
		}

		// delete the temp file
		try {
			if (scriptFile != null) {
				scriptFile.delete();
			}
		} catch (Exception e) {
			System.err.println("Could not delete ChmodBatch script: "+tmpFname+" ("+e.getMessage()+")");
		}
	}

	//===============================================
	// Chmod
	//===============================================
	private class Chmod
	{
        public String path = "";
		public String mode = "777";
		public boolean recursive = false;

		/**
		 * Short modes are padded to four digits: "5" becomes "0775", "44" becomes "0744" and "755"
		 * becomes "0755". Longer strings are kept as given, an empty string becomes "0777", and a
		 * null mode keeps the field default "777".
		 */
		public Chmod(String path, String mode, boolean recursive) {
			super();
			this.path = path;
			this.recursive = recursive;
			if (mode != null) {
				if (mode.length() > 3) {
					this.mode = mode;
				} else {
					switch (mode.length()) {
					case 1: {
						this.mode = "077" + mode;
						break;
					}
					case 2: {
						this.mode = "07" + mode;
						break;
					}
					case 3: {
						this.mode = "0" + mode;
						break;
					}
					default: {
						this.mode = "0777";
						break;
					}
					}
				}
			}
		}
		
		
		/**
		 * Single quotes make the shell take spaces and other special characters in the path
		 * literally; for example a'b is written as 'a'\''b'.
		 */
		public String toCommand(String tmpFilename) {
			return new StringBuffer()
					.append("chmod ")
					.append((recursive ? "-R " : ""))
					.append(mode)
					.append(" ")
					.append("'")
					// close, escape and reopen the quoting around any single quote in the path
					.append(path.replace("'", "'\\''"))
					.append("'")
					.toString();
		}
	}
	
	static public void reset() {
	}
	
	
} // ChmodBatch class
