package com.nv.framework.util.io;

import com.nv.framework.util.StringUtil;
import com.nv.framework.util.collection.ArrayConverter;
import com.nv.framework.util.collection.CollectionUtil;
import com.nv.framework.util.collection.ListConverter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Set of stand-alone (utility) methods to handle file level tests.
 * 
 */
public final class FileUtil 
{
    // ===========================================================================
    // PRIVATE CONSTANTS
    // ===========================================================================
    private static final String CLASSNAME = FileUtil.class.getName();
    private static final Logger logger = Logger.getLogger(CLASSNAME);
    /**
     * Separator between base name and extension. It is searched with lastIndexOf, so only the last
     * dot in a name counts.
     */
    private static final String FILE_EXTENSION = ".";

    /**
     * Stateless and shared. It accepts directories only, so getSubDirectories never sees plain
     * files.
     */
    public static final FileFilter DIR_ONLY_FILTER = new FileFilter() 
    {
        @Override
        public boolean accept(File file)
        {
            return file.isDirectory();
        }
    };

    /**
     * Accepts regular files whose name ends with the given suffix. The match is a plain
     * case-sensitive endsWith, so "txt" also accepts "notestxt"; pass ".txt" to require the dot.
     */
    public static final class FileExtentionFilter implements FileFilter
    {
        private String fileExtension;
        
        public FileExtentionFilter(String fileExtension)
        {
            // Rejected because an empty suffix would match every regular file.
            if(StringUtil.isBlank(fileExtension))
            {
                throw new IllegalArgumentException("invalid file extension: " + fileExtension);
            }
            this.fileExtension = fileExtension;
        }
        
        @Override
        public boolean accept(File thisFile)
        {
            return thisFile.isFile() && thisFile.getName().endsWith(fileExtension);
        }        
    }
    

    //===========================================================================
    // CONSTRUCTORS (PRIVATE)
    //===========================================================================
    
    private FileUtil()
    {
        super();
    }

    // ===============================================================
    // PUBLIC STATIC METHODS
    // =============================================================== 
    
    public static void appendToFile(String filename, String input) throws IOException
    {
        // Empty input returns before anything is opened, so no file is created.
        if(StringUtil.isEmpty(input))
        {
            return;
        }

        // Opens in append mode and creates the file if it is absent. An error while opening
        // propagates directly.
        PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(filename, true)));
        out.print(input);
        out.close();
        // PrintWriter records IOExceptions instead of throwing them. Checking after close also
        // catches a failure while flushing the buffered text on close.
        if(out.checkError())
        {
            throw new IOException("could not write to " + filename);
        }
    }
    
    /**
     * Gets the entire content inside a file and returns in a StringBuffer.
     * 
     * @param filename name of the file
     * @return a StringBuffer that contains the entire content in String format
     * @throws IOException if any problem during start
     */
    public static StringBuffer getContent(String filename) throws IOException 
    {
        // Directories and unreadable paths fail here too, because isFileExists requires a readable
        // regular file.
        if (!isFileExists(filename)) 
        {
            throw new IOException("a well-formated full path filename must be specified.");
        }
        BufferedReader br = null;
        try 
        {
            br = new BufferedReader(new FileReader(new File(filename)));
            StringBuffer sbuffer = new StringBuffer();
            String tmpStr = br.readLine();

            while (tmpStr != null) 
            {
                // Every line gets a trailing "\n" whatever its original terminator, so "a\r\nb"
                // comes back as "a\nb\n". An empty file yields an empty buffer.
                sbuffer.append(tmpStr + "\n");
                tmpStr = br.readLine();
            }
            return sbuffer;
        } 
        catch (IOException e) 
        {
            throw e;
        } 
        finally 
        {
            if (br != null) 
            {
                try 
                {
                    br.close();
                } 
                catch (Exception e) 
                {
                }
            }
        }
    }

    /**
     * Gets a file content from the classpath.
     * 
     * @param resourceName the name of the resource to read
     * @return the content of the resource as a StringBuffer, or null if the resource is not found
     */    
    public static StringBuffer getResourceContent(String resourceName) throws IOException  
    {
        // A blank name is an error, unlike a missing resource.
        if(StringUtil.isBlank(resourceName))
        {
            throw new IOException("invalid resource name: " + resourceName);
        }
        
        // Resolved by this class's loader, so the name is a path from the classpath root without a
        // leading slash.
        InputStream in = FileUtil.class.getClassLoader().getResourceAsStream(resourceName);
        
        // A missing resource yields null rather than an exception, so callers must check for null.
        if(in == null)
        {
            return null;
        }
        
        BufferedReader br = null;
        try 
        {
            br = new BufferedReader(new InputStreamReader(in));
            StringBuffer sbuffer = new StringBuffer();
            String tmpStr = br.readLine();

            while (tmpStr != null) 
            {
                sbuffer.append(tmpStr + "\n");
                tmpStr = br.readLine();
            }
            return sbuffer;
        } 
        catch (IOException e) 
        {
            throw e;
        } 
        finally 
        {
            if (br != null) 
            {
                try 
                {
                    br.close();
                } 
                catch (Exception e) 
                {
                    // no big deal
                }
            }
            
            try
            {
                // Closing again after the reader has closed the stream is harmless. It also
                // releases the stream if the reader was never built.
                in.close();
            }
            catch(IOException e)
            {
                // no big deal
            }
        }  
    }
    
    /**
     * Reads the characters from the input reader until a stop character is read, and returns a string of
     * the characters up to but not including the stop character.
     */
    public static String readUntil(Reader reader, char stopChar) throws IOException 
    {
        
        // A null reader yields null, not an exception.
        if (reader == null) 
        {
            return null;
        }
        
        int i = reader.read();
        
        // End of input before the stop character is an error, and the characters already consumed
        // are lost. A stop character as the very first character gives "".
        if (i == -1) 
        {
            throw new EOFException("End of file reached unexpectedly.");
        }
        
        StringBuffer buffer = new StringBuffer();
        char ch = (char) i;
        
        while (ch != stopChar) 
        {
            buffer.append(ch);
            i = reader.read();
            
            if (i == -1) 
            {
                throw new EOFException("End of file reached unexpectedly.");
            }
            
            ch = (char) i;
        }
        
        return buffer.toString();
    }

    /**
     * Stream variant that leaves the stream positioned just past the stop character.
     */
    public static String readUntil(FileInputStream instream, char stopChar) throws IOException 
    {
        if (instream == null) 
        {
            return null;
        }
        
        // the decoder reads ahead: move the stream back to just after the stop character
        long start = instream.getChannel().position();
        String text = readUntil(new InputStreamReader(instream), stopChar);
        // The decoder and getBytes both use the platform default charset, and the byte count is
        // only right while they match. For example, text "abc" with stop ',' moves the position to
        // start + 4.
        instream.getChannel().position(start + (text + stopChar).getBytes().length);
        return text;
    }     
    
    /**
     * Creates a text file out of some text or String
     * 
     * @param filename name of the file
     * @param input object to be sent to the file
     * @throws IOException if any problem during start
     */
    public static void writeTextToFile(String filename, Object input) throws IOException 
    {
        // A blank filename or null input returns silently with nothing written.
        if(StringUtil.isBlank(filename)){return;}
        
        if(input == null){return;}

        // need to make sure the directory exists
        FileOperator.createDirectory(new File(filename).getParent());        

        PrintWriter out = null;

        try 
        {
            // Truncates any existing file. print(Object) writes String.valueOf(input), that is,
            // its toString().
            out = new PrintWriter(new BufferedWriter(new FileWriter(filename)));
            out.print(input);
            out.flush();
            // PrintWriter records write errors instead of throwing, so the flag is checked after
            // flushing.
            if(out.checkError())
            {
                throw new IOException("could not write to " + filename);
            }
        } 
        catch (IOException e) 
        {
            throw e;
        } 
        finally 
        {
            if (out != null) 
            {
                out.close();
            }
        }        
    }
    
    /**
     * Creates a binary file from an object container. 
     * 
     * @param filename name of the file
     * @param binaryData object to be sent to the file
     * @throws IOException if any problem during start
     */    
    public static void writeBinaryToFile(String filename, Object binaryData) throws IOException 
    {
        if(StringUtil.isBlank(filename)){return;}
        
        if(binaryData == null){return;}
        
        // need to make sure the directory exists
        FileOperator.createDirectory(new File(filename).getParent());

        ObjectOutputStream out = null;

        try 
        {
            // Opening truncates any existing file.
            out = new ObjectOutputStream(new FileOutputStream(filename));

            // binaryData must be Serializable. Otherwise writeObject throws
            // NotSerializableException, which is an IOException, and the file is deleted below.
            out.writeObject(binaryData);
        } 
        catch (IOException e) 
        {
            // Removes the partial file so no truncated stream is left for readBinaryFromFile.
            FileOperator.delete(filename);
            throw e;
        } 
        finally 
        {
            if (out != null) 
            {
                try 
                {
                    out.close();
                } 
                catch (IOException logOrIgnore) 
                {
                    //close silently
                }
            }
        }
    }
    
    /**
     * Reads back one object written by writeBinaryToFile. A blank filename yields null, and a
     * missing file throws FileNotFoundException from the stream constructor.
     */
    public static Object readBinaryFromFile(String filename) throws IOException
    {
        if(StringUtil.isBlank(filename))
        {
            return null;
        }
        
        ObjectInputStream in = null;
        try 
        {
            in = new ObjectInputStream(new FileInputStream(filename));
            
            return in.readObject();
        } 
        catch (IOException e) 
        {
            throw e;
        } 
        catch (ClassNotFoundException e) 
        {
            // Wrapped so callers handle a single checked exception type. The stored object's class
            // must be on this classpath.
            throw new IOException("Unrecognized class in object stream: " + e.getMessage());
        } 
        finally 
        {
            if (in != null) 
            {
                try 
                {
                    in.close();
                } 
                catch (IOException logOrIgnore) 
                {
                    //close silently
                }
            }
        }             
    }
    
    /**
     * Lists the file content into a buffer reader, and returns it. 
     * 
     * @param fileLocation location of the file
     * @return a buffer reader object
     * @throws IOException if any problem during start
     */    
    public static Reader getReader(String fileLocation) throws IOException 
    {
        if (!isFileExists(fileLocation)) 
        {
            throw new IOException("a well-formated full path filename must be specified.");
        }

        // The caller owns the returned reader and must close it.
        return new BufferedReader(new FileReader(new File(fileLocation)));
    }
    
    /**
     * Reads the specified number of characters from the input reader, returns a string of the characters.
     */
    public static String getString(Reader reader, int length) throws IOException 
    {
        
        if (reader == null) 
        {
            return null;
        }
        
        // A length below 1 is a caller error.
        if (length < 1) 
        {
            throw new IllegalArgumentException("length " + length + " must be greater than 0");
        }
        
        StringBuffer buffer = new StringBuffer();
        
        // A premature end discards what was read and returns "", so a short read never yields a
        // partial string.
        while (buffer.length() < length) 
        {
            char ch = (char) reader.read();
            
            if (ch == '\uffff') 
            {
                // end of file reached prematurely (read() returned -1)
                return "";
            }
            
            buffer.append(ch);
        }
        
        return buffer.toString();
    }    
    
    /**
     * Gets the entire content inside a file and returns in a List of Strings.
     * 
     * @param filename name of the file
     * @return a List that contains the entire content in String format
     * @throws IOException if any problem during start
     */
    public static List getText(String filename) throws IOException 
    {
        // A null or empty name throws here, whereas the File overload returns null for a null
        // file.
        if (filename == null || filename.length() < 1) 
        {
            throw new IOException("a well-formated full path filename must be specified.");
        }
        
        File file = new File(filename);

        return getText(file);
    }

    public static List getText(File file) throws IOException
    {
        if (file == null) 
        {
            return null;
        }
        
        // An empty, missing, unreadable or non-regular file throws IOException instead of yielding
        // an empty list.
        if (file.exists() && file.canRead() && file.isFile() && file.length() != 0) 
        {
            
            List list = new ArrayList();
            BufferedReader br = null;
            
            try 
            {
                br = new BufferedReader(new FileReader(file));
                
                String tmpStr = br.readLine();

                while (tmpStr != null) 
                {
                    // Lines are stored without their terminators.
                    list.add(tmpStr);
                    tmpStr = br.readLine();
                }
                
                return list;
            } 
            finally 
            {
                if (br != null) 
                {
                    try 
                    {
                        br.close();
                    } 
                    catch (Throwable e) 
                    {
                        logger.debug("[NO BIG DEAL] error closing reader for " + file + ": " + e.getMessage());
                    }
                }
            }
        } 
        else 
        {
            throw new IOException("Cannot read file " + file.getAbsoluteFile());
        }        
    }
    
    /**
     * Extracts the extension of the file, returns null if there is no extension. 
     * 
     * @param filename name of the file
     * @return the file extension without leading dot (e.g. 'png', 'java') or null if there isn't one.
     */    
    public static String getFileExtension(String filename) 
    {
        if(StringUtil.isBlank(filename))
        {
            return null;
        }
        
        // Only the last dot counts, so "archive.tar.gz" gives "gz".
        int extensionPosition = filename.lastIndexOf(FILE_EXTENSION);
        
        // A dot inside a directory name does not count. With '/' as separator, "dir.d/file" has
        // its dot at 3, before the separator at 5, so the result is null.
        if(extensionPosition == -1 || extensionPosition < filename.lastIndexOf(File.separator))
        {
            // no extension
            return null;
        }
        
        if(extensionPosition == filename.length() - 1)
        {
            // ends with . - this is a file with no extension
            return null;
        }
        
        if(extensionPosition == 0)
        {
            // starts with . - this is a hidden file with no extension
            return null;
        }
        
        return filename.substring(extensionPosition + 1);
    }    
    
    /**
     * Extracts the actual name of the file from a full path filename. 
     * 
     * @param fullPath full path of the file
     * @param withExtension desired return including the extension
     * @return the actual name of the file, with or without extension
     */      
    public static String getFilename(String fullPath, boolean withExtension)
    {
        if(StringUtil.isBlank(fullPath))
        {
            return null;
        }
        
        // The platform separator is tried first. On a platform whose separator is not '/', a path
        // containing only '/' falls back below.
        int index = fullPath.lastIndexOf(File.separator);
        
        if((index < 0) && (File.separatorChar != '/'))
        {
            // fall back to forward slashes when the platform separator is not found
            index = fullPath.lastIndexOf("/");
        }
        
        // The extension is cut only when the last dot follows the last separator.
        // "/tmp/report.txt" gives "report", but "a.b/c" gives "c".
        int extensionIndex = fullPath.lastIndexOf(FILE_EXTENSION);
        
        if(!withExtension && (extensionIndex > index))
        {
            return fullPath.substring(index+1, extensionIndex);
        }
        
        return fullPath.substring(index+1);        
    }
    
    /**
     * Extracts the list of files from a directory.
     * 
     * @param directory directory to list files from
     * @param filter 
     * @param recursive indicates if the search is recursive
     * @return the list of matching files
     */    
    public static List listFiles(String directory, FileFilter filter, boolean recursive)
    {
        if(StringUtil.isBlank(directory))
        {
            return null;
        }
        
        File file = new File(directory);
        // Top-level matches come first, then the matches of each subdirectory in getSubDirectories
        // order.
        List files = ArrayConverter.toList(file.listFiles(filter));
        
        if(recursive)
        {
            // getSubDirectories already returns every nested directory
            String[] subDirectories = FileUtil.getSubDirectories(directory);
            
            if(subDirectories != null)
            {
                for(int i = 0; i < subDirectories.length; i++)
                {
                    // Non-recursive here because subDirectories already holds the whole tree;
                    // recursing again would list nested files more than once.
                    files.addAll(listFiles(subDirectories[i], filter, false));
                }
            }
        }
        
        return files;
    }
    
    /**
     * Extracts the list of files from a path.
     * 
     * @param path directory to list files from
     * @param filter 
     * @param recursive indicates if the search is recursive
     * @return the list of matching files
     */        
    public static List listFiles(String path, FilenameFilter filter, boolean recursive)
    {
        if(StringUtil.isBlank(path))
        {
            return null;
        }
        
        File file = new File(path);
        List files = ArrayConverter.toList(file.listFiles(filter));
        
        if(recursive)
        {
            // getSubDirectories already returns every nested directory
            String[] subPaths = FileUtil.getSubDirectories(path);
            
            if(subPaths != null)
            {
                for(int i = 0; i < subPaths.length; i++)
                {
                    files.addAll(listFiles(subPaths[i], filter, false));
                }
            }
        }
        
        return files;        
    }

    /**
     * Extracts the list of files from a path based on the file extension.
     * 
     * @param path full path of the file
     * @param extension
     * @param recursive indicates if the search is recursive
     * @return an array of strings with the full pathname
     */        
    public static String[] listFiles(String path, String extension, boolean recursive)
    {
        if(StringUtil.isBlank(path))
        {
            return null;
        }

        // Throws IllegalArgumentException for a blank extension.
        FileFilter filter = new FileExtentionFilter(extension);
        
        return ListConverter.toStringArray(listFiles(path, filter, recursive));
    }

    /**
     * Lists resource from a package.
     * 
     * @return an array of all the specified extension resources for the class location (package location) 
     */       
    public static String[] listResources(Class c, String extension) throws IOException
    {
        if(c == null)
        {
            return null;
        }
        
        String packageName = c.getPackage().getName();
        
        // Turns the package name into a resource path; com.nv.framework.util.io becomes
        // com/nv/framework/util/io.
        String basePath = StringUtil.replace(packageName,".", "/");
        
        // Returns one URL per classpath root that contains the package, so one package can span
        // several directories.
        Enumeration resourcePaths = c.getClassLoader().getResources(basePath);
        
        List resourceList = new ArrayList();
        
        while(resourcePaths.hasMoreElements())
        {
            URL path = (URL) resourcePaths.nextElement();
            
            if(!"file".equals(path.getProtocol()))
            {
                // entries inside an archive are not files of a folder
                continue;
            }
            
            // new File(URI) decodes escapes such as %20 that a raw URL path would keep. Only the
            // package directory itself is scanned, not its subpackages.
            String[] resources = FileUtil.listFiles(new File(URI.create(path.toString())).getPath(), extension, false);
            
            for(int i = 0; i < resources.length; i++)
            {
                String resource = resources[i];
                
                resourceList.add(resource);
            }
        }
        
        return ListConverter.toStringArray(resourceList);
    }
    
    /**
     * Extracts the path of the file from a full path filename. 
     * 
     * @param fullPath full path of the file
     * @return the directory part of the path, or null if there is none
     */      
    public static String getPath(String fullPath)
    {
        if(StringUtil.isBlank(fullPath))
        {
            return null;
        }
        
        // On '/' platforms File parses the path. Elsewhere both '/' and '\' are accepted as
        // separators.
        if (File.separatorChar == '/') 
        {
            File file = new File(fullPath);
            
            return file.getParent();
        }
        
        int lastSlash = fullPath.lastIndexOf("/");
        int lastBackslash = fullPath.lastIndexOf("\\");
        
        if(Math.max(lastSlash, lastBackslash) < 0)
        {
            // no directory part
            return null;
        }
        
        // For example, c:\foo\bar\me.gui gives c:\foo\bar.
        return fullPath.substring(0, Math.max(lastSlash, lastBackslash));
    }    

    /**
     * 
     * @param fullPath
     * @return the directory into which the file pathname passed points
     */
    public static String getCurrentPath(String fullPath)
    {
        // returns the directory name of the file itself
        // so given c:\foo\bar\me.gui
        // will return bar
        
        if(StringUtil.isBlank(fullPath))
        {
            return null;
        }
        
        // Mirrors getPath: File on '/' platforms, manual splitting on both separators elsewhere. A
        // bare name with no directory part yields null.
        if(File.separatorChar == '/')
        {
            File file = new File(fullPath);
            
            if(file.getParentFile() == null)
            {
                return null;
            }
            
            return file.getParentFile().getName();
        }
        
        String fullPathName = FileUtil.getPath(fullPath);
        
        if(StringUtil.isBlank(fullPathName))
        {
            return null;
        }
        
        int lastSlash = fullPathName.lastIndexOf("/");
        int lastBackslash = fullPathName.lastIndexOf("\\");
        
        // Takes the name after the last separator of the parent path, so c:\foo\bar gives bar.
        return fullPathName.substring(Math.max(lastSlash, lastBackslash) + 1);
    }
    
    /**
     * Similar to the listFiles method, retrieves a list of subdirectories for a given directory
     * except that this method retrieves a recursive list of full paths of sub directories
     * 
     * @param directory path to list files from
     * @return an array of directory (with full pathnames) or null or the file is not a directory
     */    
    public static String[] getSubDirectories(String directory)
    {
        if(StringUtil.isBlank(directory))
        {
            return null;
        }
        
        // Null when the path is not a directory or cannot be listed; an empty directory gives an
        // empty array.
        File[] listing = new File(directory).listFiles(DIR_ONLY_FILTER);
        
        if(listing == null)
        {
            return null;
        }
        
        int size = listing.length;
        
        List subDirectories = new ArrayList(size);
        
        // Pre-order: each directory is followed by all its descendants, e.g. a/b, a/b/c, a/d.
        // Sibling order is whatever listFiles returns.
        for(int i = 0; i < size; i++)
        {
            // first add the current
            String absolutePath = listing[i].getAbsolutePath();
            
            subDirectories.add(absolutePath);
            
            // now check whether the absolute path has subdirectories
            // returns null if no subdirs
            String[] subSubDirectories = getSubDirectories(absolutePath);
            
            CollectionUtil.addTo(subDirectories, subSubDirectories);
        }
        
        return ListConverter.toStringArray(subDirectories);
    }
    
    /**
     * Checks if the filename passed corresponds to an actual directory or
     * a file.
     * 
     * Returns true if it is a directory
     * 
     */
    public static boolean isDirectory(String directory)
    {
        if(StringUtil.isBlank(directory))
        {
            return false;
        }
        
        return new File(directory).isDirectory();
    }    
    
    /**
     * Checks if a file exists and is readable. 
     * 
     * @param filename name of the file
     * @return true if the file name specified exists and is readable or false if it doesn't
     */    
    public static boolean isFileExists(String filename) 
    {
        if(StringUtil.isBlank(filename))
        {
            return false;
        }
        
        File file = new File(filename);
        
        // Directories and unreadable files give false.
        return (file.isFile() && file.canRead());
    }
}
