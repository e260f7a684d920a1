/*
 * Manages one directory of files on internal or external storage; the save, load, list and resolve
 * methods check the external media state first. Structured objects are written with StreamWriter
 * and read back with WireReader, and both node and byte writes go to a ".tmp" file that is then
 * renamed over the target. The save and load methods turn outcomes into OperationResult values
 * instead of throwing, and the async variants hand a task to the dispatcher that runs those same
 * methods in the background. readObject, writeNode, writeBytes, their save and load wrappers, and
 * clear are synchronized on the instance.
 */
package com.elrilin.font.result.storage;

import app.codec.writer.StreamWriter;
import app.codec.writer.WireReader;
import app.codec.writer.Writable;
import app.util.ArrayBackedBuffer;
import app.util.StreamSink;
import app.util.StreamUtil;

import android.os.Environment;
import android.util.Log;

import com.elrilin.app.AppActivity;
import com.elrilin.app.Callback;
import com.elrilin.font.result.OperationResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;

public class FileStorage
{
    public static final int STATE_WRITABLE = 0;
    public static final int STATE_READ_ONLY = 1;
    public static final int STATE_UNAVAILABLE = 2;

	
	public static final String DIR_ARCHIVE = "font-archive";
	public static final String DIR_IMPORT = "font-import";
	public static final String DIR_CONFIG = "font-lib-cfg";
	public static final String DIR_APP = "font-lib-app";
	public static final String DIR_USER = "font-lib-user";
	
	
	/**
	 * Shared success result returned by every successful save, with a null value and STATUS_OK.
	 */
	public static
	final OperationResult<Object> EMPTY_RESULT = new OperationResult<Object>(null);
	
	
    /**
     * Runs the async tasks in the background; the tasks also post their results through it.
     */
    protected final AppActivity dispatcher;
	protected final File directory;
	/**
	 * Only external storage consults the media state; internal storage always reports
	 * STATE_WRITABLE.
	 */
	protected final boolean external;
		
	
	public 
	FileStorage(AppActivity dispatcher, File directory, boolean external)
	{
		this.dispatcher = dispatcher;
		this.directory = directory;
		this.external = external;
		
		// The directory is created only when writable, and a failed mkdirs is not reported.
		if(isWritable())
			directory.mkdirs();
	}
	
	
    public int getStorageState()
    {
        int state = STATE_WRITABLE;
    	
    	if(external)
    	{
    		String mediaState = Environment.getExternalStorageState();
    		// MEDIA_MOUNTED maps to writable, MEDIA_MOUNTED_READ_ONLY maps to read-only, and every
    		// other media state maps to unavailable.
    		if(!Environment.MEDIA_MOUNTED.equals(mediaState))
    			state = Environment.MEDIA_MOUNTED_READ_ONLY.equals(mediaState) ?
    					STATE_READ_ONLY : STATE_UNAVAILABLE; 
    	}
    	
    	return state;
    }
       
	
	public boolean
	isExternal()
	{
		return external;
	}
	
	
	public boolean
	isInternal()
	{
		return !external;
	}
	
	
	public boolean
	isWritable()
	{
		return getStorageState() == STATE_WRITABLE;
	}
 	
	
	public boolean
	isAvailable()
	{
		return getStorageState() != STATE_UNAVAILABLE;
	}
 	
 	
	public File
	getDirectory()
	{
		return directory;
	}
	
	
    public String[]
    listNames()
    {
    	String[] names;

    	// An unavailable store yields an empty array, as does a null from File.list when the path
    	// is not a readable directory, so callers never get null. The three listing methods below
    	// follow the same rule.
    	if(!isAvailable())
    	{
    		names = new String[0];
    	}
    	else
    	{
		    names = directory.list();
		    if(names == null) 
		    	names = new String[0];
    	}

    	return names;
    }
    
    
    public File[]
    listFiles()
    {
    	File[] files;

    	if(!isAvailable())
    	{
    		files = new File[0];
    	}
    	else
    	{
		    files = directory.listFiles();
		    if(files == null) 
		    	files = new File[0];
    	}

    	return files;
    }
    
    
    public File[]
    filterFiles(FilenameFilter filter)
    {
    	File[] files;

    	if(!isAvailable())
    	{
    		files = new File[0];
    	}
    	else
    	{
		    files = directory.listFiles(filter);
		    if(files == null) 
		    	files = new File[0];
    	}

    	return files;
    }
    
    
    public String[]
    filterNames(FilenameFilter filter)
    {
    	String[] names;

    	if(!isAvailable())
    	{
    		names = new String[0];
    	}
    	else
    	{
		    names = directory.list(filter);
		    if(names == null) 
		    	names = new String[0];
    	}

    	return names;
    }
    
    
    public
    InputStream openInputStream(final String filename) throws FileNotFoundException
    {
    	// The filename is opened as given, without joining it to directory or validating it.
    	// Unavailable storage yields null instead of an exception.
    	return isAvailable() ? new FileInputStream(filename) : null;
    }
		

    public synchronized <T>
    T readObject(String filename, Class<T> contentType) throws IOException
    {
        T value;

        // Validation runs before any file is opened, so a null, blank or ".." name throws
        // IllegalArgumentException. This method does not check availability; loadObject does that.
        validateName(filename);            	
        System.gc();
        
        File file = new File(directory, filename);
        FileInputStream iStream = null;

        try
        {
        	iStream = new FileInputStream(file);
        	// The whole file is read into one array sized from its length before decoding starts.
        	byte[] input = new byte[(int)file.length()];
        	StreamUtil.readFully(iStream, input);
        	
        	ArrayBackedBuffer inputBuffer = new ArrayBackedBuffer(input);
        	
            WireReader reader = new WireReader(inputBuffer);
            value = reader.readGroup(contentType);	
        }
        finally
        {
        	StreamUtil.closeQuietly(iStream);
        }
        
        return value;
    }
     	
     
    public synchronized
    void writeNode(Writable node, String filename) throws IOException
    {
        validateName(filename);            	
        System.gc();
        
        File file = new File(directory, filename);
        // Writing to a ".tmp" sibling and renaming only after the stream is closed means a failure
        // while writing leaves any existing target file as it was.
        File tempFile = new File(directory, filename + ".tmp");
        FileOutputStream oStream = null;

        try
        {
        	oStream = new FileOutputStream(tempFile);
        	
        	StreamWriter writer = new StreamWriter(new StreamSink(oStream));
        	writer.writeRootMessage(node);
        	writer.flush();
        	
        	oStream.flush();
        	// The stream is closed before the rename. The later closeQuietly in finally then meets
        	// an already closed stream, which FileOutputStream allows.
        	oStream.close();
        	
        	if(!tempFile.renameTo(file))
        		throw new IOException("Error renaming temp file");
        }
        finally
        {
        	StreamUtil.closeQuietly(oStream);
        }
    }
	
    
	public synchronized
	OperationResult<Object> saveNode(Writable node, String filename)
	{
		if(!isWritable())
		{
            // With an empty title and detail, getMessage on this result returns " : ".
            return new OperationResult<Object>(
            		OperationResult.STATUS_READ_ONLY,
            		"", "");
		}
		
        OperationResult<Object> result;

        try
        {
        	writeNode(node, filename);
        	result = EMPTY_RESULT;
        }
        catch(Exception e)
        {
            // Any exception becomes STATUS_WRITE_ERROR, including IllegalArgumentException from
            // name validation, with the exception's localized message as the detail.
            logError("Error writing file", e);
            result = new OperationResult<Object>(
            		OperationResult.STATUS_WRITE_ERROR,
            		"Error writing file", 
            		e.getLocalizedMessage());
        }

        return result;
	}
	
	
    public synchronized
    void writeBytes(
    		String filename, 
    		byte[] data, 
    		int off, 
    		int len) throws IOException
    {
        validateName(filename);            	
        
        File file = new File(directory, filename);
        File tempFile = new File(directory, filename + ".tmp");

        // Uses the same temp-then-rename sequence as writeNode, but without the System.gc call and
        // writing the raw range from off to off + len.
        StreamUtil.writeFile(tempFile, data, off, len);
        
        if(!tempFile.renameTo(file))
    		throw new IOException("Error renaming temp file");
    }
	

	public synchronized
	OperationResult<Object> saveBytes(
			String filename, 
			byte[] data, 
			int off, 
			int len)
	{
		if(!isWritable())
		{
            return new OperationResult<Object>(
            		OperationResult.STATUS_READ_ONLY,
            		"", "");
		}
		
        OperationResult<Object> result;

        try
        {
        	writeBytes(filename, data, off, len);
        	result = EMPTY_RESULT;
        }
        catch(Exception e)
        {
            logError("Error writing file", e);
            result = new OperationResult<Object>(
            		OperationResult.STATUS_WRITE_ERROR,
            		"Error writing file", 
            		e.getLocalizedMessage());
        }

        return result;
	}


	public synchronized 
	<T> OperationResult<T> loadObject(String filename, Class<T> contentType)
	{
		// Outcomes are checked in order: STATUS_UNAVAILABLE when storage is unavailable,
		// STATUS_NOT_FOUND when the file is missing, and STATUS_READ_ERROR when reading or
		// decoding throws. Otherwise the decoded value comes back with STATUS_OK.
		if(!isAvailable())
		{
            return new OperationResult<T>(
            		OperationResult.STATUS_UNAVAILABLE,
            		"", "");
		}
		
		File file = new File(directory, filename);
        OperationResult<T> result;

		if(!file.exists())
		{
            result = new OperationResult<T>(OperationResult.STATUS_NOT_FOUND, "", "");
		}
		else
		{
    		try
            {
                result = new OperationResult<T>(readObject(filename, contentType));
            }
            catch(Exception e)
            {
                logError("Error reading file " + file.getAbsolutePath(), e);
                result = new OperationResult<T>(
                		OperationResult.STATUS_READ_ERROR,
                		"Error reading file", 
                		e.getLocalizedMessage());
            }
		}
 	    
	    return result;
	}
	
	
 	/**
 	 * Returns at once; WriteTask calls saveNode on the background thread and posts its outcome to
 	 * callback through the dispatcher.
 	 */
 	public void
 	saveNodeAsync(Writable node, String filename, Callback<Object> callback)
 	{
 		dispatcher.runInBackground(new WriteTask(this, node, filename, callback));
 	}
 	
 	
 	public
 	void saveBytesAsync(
 			String filename, 
 			byte[] data, 
 			int off, 
 			int len,
 			Callback<Object> callback)
 	{
 		dispatcher.runInBackground(new WriteBytesTask(this, filename, data, off, len, callback));
 	}
 	
 	
 	public <T> void
 	loadObjectAsync(String filename, Class<T> contentType, Callback<T> callback)
 	{
 		dispatcher.runInBackground(new ReadTask(this, filename, contentType, callback));
 	}
 	
 	
 	public File
 	resolveFile(String filename)
 	{
 		// Returns null when storage is unavailable, and throws IllegalArgumentException for a name
 		// that validateName rejects.
 		return !isAvailable() ? null : 
 			new File(directory, validateName(filename));
 	}
 	
 	
 	public boolean
 	createNoMediaFile()
 	{
 		boolean success = false;
 		
 		File noMediaFile = new File(directory, ".nomedia");
 		
 		// Returns true only when this call created the file by writing a single zero byte. An
 		// existing file gives false, and so does a failed write, which is only logged.
 		if(!noMediaFile.exists())
 		{
 			FileOutputStream oStream = null;
 			try
			{
 				oStream = new FileOutputStream(noMediaFile);
 				oStream.write(0);
 				oStream.flush();
 				oStream.close();
 				success = true;
			}
 			catch(Exception e)
			{
 				logWarning("Error creating file " + noMediaFile.getAbsolutePath(), e);
			}
 			finally
			{
 				StreamUtil.closeQuietly(oStream);
			}
 		}
 		
 		return success;
 	}
 	
 	
 	// Dir Creation
 	
    public static 
    File ensureDirectory(File file) 
    {
    	try
    	{
	    	// A regular file at the path is deleted first so the directory can take its place.
	    	// Failures are only logged, and the same File is returned either way.
	    	if(!file.exists() || !file.isDirectory())
	    	{
	    		if(file.exists() && file.isFile() && !file.delete())
	    			Log.e("Storage", "unable to delete non-directory file " + file.getAbsolutePath());
	    		 		
	    		if(!file.mkdirs())
	    			Log.e("Storage", "unable to create dir " + file.getAbsolutePath());
	    	}
    	}
    	catch(Exception e)
    	{
    		Log.e("Storage", "error creating directory", e);
    	}
    	
    	return file;
    }
    
    
    public static
    File ensureSubdirectory(File dir, String name)
    {
    	return ensureDirectory(new File(dir, name));
    }
    
    
    private static
    void deleteRecursively(File directory)
    {
    	// Removes everything inside directory, depth-first so each subdirectory is emptied before
    	// its own delete, but leaves directory itself in place. Failed deletes are ignored.
    	File[] files = directory.listFiles();
    	if(files == null)
    		return;
    	
    	for(File f : files)
    	{
    		if(f.isDirectory())
    			deleteRecursively(f);
    		f.delete();
    	}
    }
    
    
    public synchronized
    void clear()
    {
    	// clear does not check availability or writability before deleting.
    	deleteRecursively(directory);
    }
    
    
    // Name validation
    
    
    private static
    String validateName(String name)
    {
    	// Any ".." substring is rejected, so "a..b" fails as well as "../x". The name is returned
    	// unchanged so callers can validate inline, as resolveFile does.
    	if(name == null || 
    	   name.trim().length() == 0 ||
    	   name.indexOf("..") >= 0)
    		throw new IllegalArgumentException();
    	
    	return name;
    }
    
	
    // Logging
    
	
    protected 
	String getLogTag() 
	{
		// Every log helper below uses this tag, so a subclass overriding it changes the tag for
		// all of them.
		return "storage";
	}
    
    
    protected void
    logInfo(String message, Throwable e)
    {
        Log.i(getLogTag(), message, e);
    }
	
	
    protected void
	logWarning(String message, Throwable e)
    {
        Log.w(getLogTag(), message, e);
    }
    
	
    protected void
	logError(String message, Throwable e)
    {
        Log.e(getLogTag(), message, e);
    }
    
    
    protected  void
	logInfoMessage(String message)
    {
        Log.i(getLogTag(), message);
    }
	
	
    protected void
	logWarningMessage(String message)
    {
        Log.w(getLogTag(), message);
    }
    	
    
    protected void
	logErrorMessage(String message)
    {
        Log.e(getLogTag(), message);
    }


 	
}
