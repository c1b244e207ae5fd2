package com.zerog.ia.installer.util;

import com.zerog.ia.installer.Installer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;

import unnamed.ZeroGZipEngine;
import unnamed.ZeroGZipState;

public class ZipLayer {

    public ZeroGZipEngine zipEngine = null;
    public Installer installer = null;
    public Hashtable entryTable = null;
    public Hashtable pathTable = null;
    public ZeroGZipState zipState = null;

    public Vector exceptions = new Vector();

    /**
     * Instantiates a Zip Layer with a zip engine/Installer combination.
     */
    public ZipLayer(ZeroGZipEngine zipEngine, Installer installer){
        this.zipEngine = zipEngine;
        this.installer = installer;

        // The first element is always this header, so the list is never empty and real failures
        // start at index 1.
        exceptions.addElement(new Exception("Exceptions from ZipLayer:"));
    }

    /**
     * Adds an entry to the zip engine. Any exception is recorded in the exception list.
     */
    public synchronized void addEntry(ZipEntry entry){
        // Failures are only recorded. The caller is not told.
        try {
            zipEngine.addEntry(entry);
        }catch (IOException ex){
            exceptions.addElement(ex);
        }
    }

    /**
     * Sets the installer for the current zip layer.
     */
    public synchronized void setInstaller(Installer installer){
        this.installer = installer;
    }

    /**
     * Sets the zip engine for the current zip layer.
     */
    public synchronized void setZipEngine(ZeroGZipEngine zipEngine){
        this.zipEngine = zipEngine;
    }


    /**
     * Returns the zip engine in the zip layer
     */
    public ZeroGZipEngine getZipEngine(){
        return this.zipEngine;
    }

    /**
     * Adds a file entry to the zip layer.
     */
    public synchronized void addFileEntry(String filePath, String installPath, String assemblyPath, String deviantPath, Object deviance, int lastModified, String fileName) throws IOException{
        String fileNameToSet = Installer.joinPath(filePath, assemblyPath);
        try{
            zipEngine.addFileEntry(fileNameToSet, lastModified, "", fileName);
        }catch (IOException ex){
            exceptions.addElement(ex);

            // Every failure is recorded and rethrown. Only messages containing "duplicate" from
            // the zip engine skip the stack trace.
            if (ex instanceof ZipException && ex.getMessage().indexOf("duplicate")!=-1){
                // duplicate entries are not reported
            }else{
                ex.printStackTrace();
            }

            throw ex;
        }
    }

    /**
     * Adds an entry with a specific filename.
     */
    public synchronized void addNamedEntry(String filePath, int compressedSize, String comment){
        try{
            // Failures are recorded and printed but not thrown, so callers continue.
            zipEngine.addFileEntry(filePath, compressedSize, "", comment);
        }catch (IOException ex){
            exceptions.addElement(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Adds a stream entry to the zip layer.
     */
    public synchronized void addStreamEntry(String filePath, InputStream contentStream, String installPath, String assemblyPath, String deviantPath, Object deviance, int lastModified) throws IOException{
        String fileNameToSet = Installer.joinPath(filePath, assemblyPath);
        try{
            zipEngine.addStreamEntry(fileNameToSet, contentStream, lastModified);
        }catch (IOException ex){
            exceptions.addElement(ex);

            // Same handling as addFileEntry. Duplicates are recorded and rethrown without a trace.
            if (ex instanceof ZipException && ex.getMessage().indexOf("duplicate")!=-1){
                // duplicate entries are not reported
            }else{
                ex.printStackTrace();
            }

            throw ex;
        }
    }

    /**
     * Finishes zipping up operation
     */
    public synchronized boolean finishZip() {
        try {
            // A failure is recorded and reported as false rather than thrown.
            zipEngine.finish();
        }catch (IOException ex) {
            exceptions.addElement(ex);

            ex.printStackTrace();
            return false;
        }

        return true;
    }
}
