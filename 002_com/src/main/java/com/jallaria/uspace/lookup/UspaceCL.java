/*
 * Defines classes and finds resources from the JVM's user.dir first and then from a configured
 * directory. The search covers loose .class files, .jar and .zip archives, and subdirectories,
 * which are searched recursively. findClass runs from the inherited loadClass once parent
 * delegation fails. Each search reads bytes from a file or an archive entry and passes them to
 * defineClass. When an archive supplies a class, its path is appended to the JVM-wide property
 * rd.classloader.path, and a static list shared by all instances records each path once.
 * findResource uses the same directory order but looks only inside archives.
 */
package com.jallaria.uspace.lookup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class UspaceCL extends ClassLoader {
    /**
     * Static, so turning it on traces every instance.
     */
    public static boolean debug = false;
    protected String directory;
    protected File dir = null;        // classpath
    protected File userDir = null;    // user.dir

    /**
     * This is the JVM's own system properties object, so the values put by addClassLoaderPath are
     * visible through System.getProperty everywhere.
     */
    static Properties p = null;
    /**
     * Shared across instances, so a path recorded by any loader is not appended again by another.
     */
    static Vector classpathVector = new Vector();

    static {
	p = System.getProperties();
    }

    public UspaceCL(String directory) {
	super();
        if (debug) System.out.println(getClass().getName()+": <init>: dir="+directory);

        this.directory  = directory;
        this.dir        = new File(directory);
        // user.dir is read once here; later changes to the property do not affect this loader.
        this.userDir    = new File(System.getProperty("user.dir"));
    }


    /**
     * Lists the entries of dir accepted by JarFileFilter and prefixes each with directory and "/";
     * for example, "lib" holding a.jar gives {"lib/a.jar"}. A missing or unreadable dir gives an
     * empty array.
     */
    public String[] getClasspathArray() {
      String[] parentList = null;
      getParent();
      String[] list = dir.list( new JarFileFilter() );
      if (list != null) {
	for (int i=0; i<list.length; i++) {
	  list[i] = directory+"/" + list[i];
	}
      } else {
	list = new String[0];
      }

      String[] result = null;
      if (parentList != null && parentList.length > 0) {
	int nowSize = 0;
	if (list != null) nowSize = list.length;
	result = new String [ nowSize + parentList.length ];
	for (int i=0; i<parentList.length; i++) {
	  result[i] = parentList[i];
	}

	for (int i=0; i<list.length; i++) {
	  result[parentList.length + i] = list[i];
	}
      } else {
           result = list;
      }

      return result;
    }

    public UspaceCL(String directory, ClassLoader parent) {
        super(parent);
        if (debug) System.out.println(getClass().getName()+": <init>: dir="+directory +", parent="+parent);

	this.directory = directory;
	this.dir       = new File(directory);
        this.userDir   = new File(System.getProperty("user.dir"));
    }

    public void addClassLoaderPath(String s) {
	// A path already recorded is ignored, which keeps the property free of duplicates.
	if (classpathVector.contains(s)) return;

	classpathVector.addElement(s);

	if (debug) System.out.println(getClass().getName()+": addClassLoaderPath: "+s);

	// Appends with the platform path separator and avoids doubling one already at the end; "a.jar"
	// followed by "b.jar" gives "a.jar:b.jar" on Unix and uses ";" on Windows.
	String path = p.getProperty("rd.classloader.path");
	if (path != null && !path.equals("")) {
	    if (path.endsWith(File.pathSeparator))
		path = path + s;
	    else
		path = path + File.pathSeparator + s;
	    p.put("rd.classloader.path", path);
	} else {
	    p.put("rd.classloader.path", s);
	}
    }

    /**
     * Any exception from the user.dir search is swallowed so that the configured dir is still
     * tried; the ClassNotFoundException from the second search reaches the caller.
     */
    public Class findClass(String name) throws ClassNotFoundException {
        if (debug) System.out.println(getClass().getName()+": findClass: name="+name+",dir="+dir);

	Class c = null;

        // 1st, we try to find class in user.dir 
        try {
            c = findClassWithDir(name, userDir);
        } catch (Exception e) { }

        // 2nd, we try to find class in classpath dir
        if (c == null) 
             c = findClassWithDir(name, dir);

        return c;
    }


    protected Class findClassWithDir(String name, File dir) throws ClassNotFoundException {
       // real find class

        if (debug) System.out.println(getClass().getName()+": findClassWithDir: name="+name+",dir="+dir);

        // "a.b.C" becomes "a/b/C", which is looked up as dir/a/b/C.class.
        String filename = name.replace( '.', '/' );
        Class c = null;

        File classfile = new File(dir, filename+".class");
        // A loose class file takes priority over archives; a read or define failure here throws at
        // once instead of trying the archives.
        if (c == null && classfile.exists()) {
           byte[] buffer = new byte[(int)classfile.length()];
           try {
            FileInputStream fin = new FileInputStream(classfile);
            fin.read(buffer);
            fin.close();
            c = defineClass(name, buffer, 0, buffer.length);
            if (debug) System.out.println(getClass().getName()+": class found "+name + " with dir classfile "+dir);
            return c;
           } catch (Exception e) {
              throw new ClassNotFoundException(name);
           }
        }

        // 2nd, search in jar and zip
	File[] jars = dir.listFiles();
        // Entries are taken in listFiles order, which File does not specify, so when several
        // archives hold the class, the one listed first wins.
        for (int i=0; jars != null && i<jars.length; i++) {
	    File jar = jars[i];
            if (jar.isFile()) {
              String filename2 = jar.getName().toLowerCase();
              if (filename2.endsWith(".jar") || filename2.endsWith(".zip") ) {
                 try {
		   c = findClassInJar(name, jar);
		   if (c != null) {
		      if (debug) System.out.println(getClass().getName()+": findClassWithDir: class found "+name + " in "+jar);
		      break;
		   }
		 }
		 catch (Exception e) { e.printStackTrace(); }
	      }
            }
            else if (jar.isDirectory()) {
               try {
                 // The subdirectory becomes the new root, so for a.b.C it looks for
                 // sub/a/b/C.class; a returned class stops the loop, and a ClassNotFoundException
                 // moves on to the next entry.
                 c = findClassWithDir(name, jar);
                 break;
               }
               catch (Exception e) { }
            }
	}

        // ClassLoader's default findClass throws ClassNotFoundException, so that exception is what
        // the caller gets when nothing matched.
        if (c == null)
            c = super.findClass(name);

        if (c == null)
            throw new ClassNotFoundException(name);
        else
            return c;
    }

    /**
     * Returns null when the archive lacks the entry, so the caller goes on to the next archive;
     * the finally block closes the JarFile on every path.
     */
    protected Class findClassInJar(String name, File jar) throws Exception {
	if (debug) System.out.println(getClass().getName()+": findClassInJar: name="+name+", jar="+jar);

	JarFile jarFile = new JarFile(jar);
	try {
	String entryFile = name.replace('.', '/') + ".class";
	JarEntry entry = jarFile.getJarEntry(entryFile);
	if (entry == null) return null;

	InputStream in = jarFile.getInputStream(entry);
	ByteArrayOutputStream m = new ByteArrayOutputStream();
	try {
      int i=0;
	  // Copies the entry into memory one byte at a time.
	  while ( (i=in.read()) != -1) {
	      m.write(i);
	  }
	  m.flush();
	  m.close();
	} catch (IOException ioe) {
	    try {
		m.flush();
		m.close(); 
	    } catch (Exception e) {}
	}
	in.close();
	byte[] buffer = m.toByteArray();

	Class c = defineClass(name, buffer, 0, buffer.length);
	if (c != null) {
	    // Only archives that actually supplied a class are recorded in rd.classloader.path.
	    addClassLoaderPath( jar.getAbsolutePath() );
        }

	return c;
	} finally {
	    jarFile.close();
	}
    }

    /**
     * Looks only at directory joined with the class path, without user.dir or archives; for
     * example, "lib" and a.b.C give lib/a/b/C.class. An I/O failure becomes
     * ClassNotFoundException.
     */
    protected Class findClassInDir(String name) throws ClassNotFoundException {

        String filename      = name.replace( '.', '/' );

        File file = new File( directory + File.separator + filename+".class" );
        if (debug) System.out.println(getClass().getName()+": findClass: file="+file);

        long size = file.length();
        // Files longer than Integer.MAX_VALUE bytes cannot fit in an array, so they are rejected
        // before the int cast.
        if (size > Integer.MAX_VALUE) { throw new ClassFormatError(getClass().getName()+": findClassInDir: Classfile too long"); }
        byte[] buffer = new byte[(int)size];

        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile( file, "r" );
            randomAccessFile.readFully(buffer, 0, buffer.length);
            randomAccessFile.close();
        } catch (java.io.IOException ex) { throw new ClassNotFoundException( ex.toString() ); }

        Class c = defineClass(name, buffer, 0, buffer.length);
        return c;
    }

    /**
     * Uses the same order as findClass: user.dir first, then the configured dir.
     */
    protected URL findResource(String name) {
	URL url = findResourceWithDir(name, userDir);
        if (url == null)
            url = findResourceWithDir(name, dir);
        if (debug) {
            if (url != null)
              System.out.println(getClass().getName()+": findResource: result found name="+name+", url="+url);
            else
              System.out.println(getClass().getName()+": findResource: not found " + name);
        }
        return url;
    }

    protected URL findResourceWithDir(String name, File dir) {
	if (debug) System.out.println(getClass().getName()+": findResource: "+name);

        URL url = null;

        // search in jar and zip, recursing into subdirectories
	File[] jars = dir.listFiles();
        // The first archive that holds the entry ends the search; an archive that cannot be opened
        // is printed and skipped.
        for (int i=0; jars != null && i<jars.length; i++) {
	    File jar = jars[i];
            if (jar.isFile()) {
              String filename = jar.getName().toLowerCase();
              if (filename.endsWith(".jar") || filename.endsWith(".zip") ) {
                 try {
                    url = findResourceInJar(name, jar);
		    if (url != null) {
			if (debug) System.out.println(getClass().getName()+": findResourceWithDir: resource found "+name + " in "+jar+", url="+url);
                        return url;
		    }
                 } catch (Exception e) {
                     e.printStackTrace();
                 } 
              }
            }
            else if (jar.isDirectory()) {
               // Subdirectories are searched depth-first, and the resource name is looked up
               // unchanged in the archives found there.
               URL recurURL = findResourceWithDir(name, jar);
               if (recurURL != null) {
                   url = recurURL;
                   return url;
               }
            }
	}

	return url;
    }

    protected URL findResourceInJar(String name, File jar) throws Exception {
	if (debug) System.out.println(getClass().getName()+": findResourceInJar: name="+name+", jar="+jar);

        URL url = null;

	JarFile jarFile = new JarFile(jar);
	try {
	String entryFile = name;
        // Jar entry names are relative, so a leading slash is dropped, e.g. "/conf/x.xml" looks up
        // "conf/x.xml".
        if (entryFile.startsWith("/")) entryFile = entryFile.substring(1);
	JarEntry entry = jarFile.getJarEntry( entryFile );
	if (entry != null) {
              // Builds a jar: URL of the form jar:file:/opt/lib/a.jar!/conf/x.xml, which the
              // standard jar URL handler can open.
              StringBuffer buf = new StringBuffer();
              buf.append("jar:");
              buf.append(jar.toURI().toURL());
              buf.append("!/");
              buf.append(entryFile);
              String s = buf.toString();

	    if (debug) System.out.println(getClass().getName()+": findResourceInJar: found url="+s);
	    url = new URL(s);
	    // This line prints whether or not debug is set.
	    System.out.println(getClass().getName()+": findResourceInJar: resource found "+name + " in "+jar+" "+url.toString());
	}

        return url;
	} finally {
	    // The URL names only the archive file and the entry, so it can still be opened after this
	    // JarFile is closed.
	    jarFile.close();
	}
    }

    /**
     * Passes the call through unchanged; the inherited method goes through getResource, which
     * reaches findResource here after the parent.
     */
    public InputStream getResourceAsStream(String name) {
	InputStream in = super.getResourceAsStream(name);
	return in;
    }

    public Class loadClass(String name) throws ClassNotFoundException {
	if (debug) System.out.println(getClass().getName()+": loadClass: "+name);
	// Adds only a debug trace; the inherited method still delegates to the parent before calling
	// findClass.
	return super.loadClass(name);
    }

    /**
     * Being static, this hides ClassLoader's method instead of overriding it, and it uses the
     * system class loader, not this one.
     */
    public static InputStream getSystemResourceAsStream(String name) {
	if (debug) System.out.println(": getSystemResourceAsStream: "+name);
	return ClassLoader.getSystemResourceAsStream(name);
    }
}
