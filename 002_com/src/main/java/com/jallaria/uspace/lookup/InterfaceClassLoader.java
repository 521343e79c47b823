/*
 * Loads classes and resources from disk, searching the process working directory first and then a
 * directory given at construction. In each directory it tries a loose .class file at the package
 * path, then every .jar or .zip directly inside, then recurses into subdirectories. Each jar that
 * supplies a class has its absolute path appended to a shared system property. Because loadClass
 * keeps parent-first delegation, these searches run only for names the parent loader cannot
 * resolve.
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

public class InterfaceClassLoader extends ClassLoader {	
	public static boolean debug = false;
	protected String directory;
	protected File dir = null;
	protected File userDir = null;
	
	/**
	 * This is the live system Properties object, so changes made by addClassLoaderPath are visible
	 * through System.getProperty.
	 */
	static Properties p = null;
	/**
	 * Paths already recorded, shared by all instances, so addClassLoaderPath never appends the
	 * same path twice.
	 */
	static Vector classpathVector = new Vector();
	
	static {
		p = System.getProperties();
	}
	
	public InterfaceClassLoader(String directory) {
		if(debug) System.out.println("JallariaClassLoader: <init>: dir=" + directory);
		
		this.directory = directory;
		this.dir = new File(directory);
		// userDir is the working directory at construction time, and findClass and findResource
		// search it before dir.
		this.userDir = new File(System.getProperty("user.dir"));
	}

	public InterfaceClassLoader(String directory, ClassLoader parent) {
		super(parent);
		
		if(debug) System.out.println("JallariaClassLoader: <init>: dir=" + directory + ", parent=" + parent);
		
		this.directory = directory;
		this.dir = new File(directory);
		this.userDir = new File(System.getProperty("user.dir"));
	}
	
	/**
	 * Appends a path once to the rd.classloader.path property, using the platform path separator.
	 * On Unix, an existing "/a.jar" plus "/b.jar" gives "/a.jar:/b.jar". If the old value already
	 * ends in ':', no extra separator is added.
	 */
	public void addClassLoaderPath(String s) {
		if(classpathVector.contains(s)) {
			return;
		}
		
		classpathVector.addElement(s);
		
		System.out.println("JallariaClassLoader: addClassLoaderPath: " + s);
		
		String path = p.getProperty("rd.classloader.path");
		if(path == null || path.equals("")) {
			p.put("rd.classloader.path", s);
			return;
		}
		
		// Already path existing .. append it
		if(path.endsWith(File.pathSeparator)) {
			path = path + s;
		} else {
			path = path + File.pathSeparator + s;
		}
		p.put("rd.classloader.path", path);
	}

	/**
	 * Any exception from the working-directory search, including ClassNotFoundException, is
	 * swallowed so the program directory is tried next. A failure there goes to the caller.
	 */
	public Class findClass(String name) throws ClassNotFoundException {
		if(debug) System.out.println("JallariaClassLoader: findClass: name=" + name + ",dir=" + dir);
		
		Class c = null;
		try {
			// Check user.dir first
			c = findClassWithDir(name, userDir);
		} catch(Exception e) {
			// Exception means class is not found, so check against program folder.
		}
	
		if(c == null) {
			// Now, check against program folder
			c = findClassWithDir(name, dir);
		}
		
		return c;
	}
	
	protected Class findClassWithDir(String name, File dir) throws ClassNotFoundException {
		if(debug) System.out.println("JallariaClassLoader: findClassWithDir: name=" + name + ",dir=" + dir);
		
		Class c = null;
		// The binary name becomes a path, so a.b.C maps to a/b/C.class under dir.
		File classfile = new File(dir, name.replace('.', '/') + ".class");
		
		if(classfile.exists()) {
			// A loose class file that cannot be read or defined becomes ClassNotFoundException at
			// once, and the jar search is not tried.
			byte[] buffer = new byte[(int) classfile.length()];
			try {
				FileInputStream fin = new FileInputStream(classfile);
				fin.read(buffer);
				fin.close();
				
				c = defineClass(name, buffer, 0, buffer.length);
				
				if(debug) System.out.println("JallariaClassLoader: class found " + name + " with dir classfile " + dir);
				
				return c;
			} catch (Exception e) {
				throw new ClassNotFoundException(name);
			}
		}
		
		// Scans the directory's direct entries in listFiles order, and the first jar or
		// subdirectory that yields the class wins.
		File[] jars = dir.listFiles();

		for(int i = 0; i < jars.length; i++ ){
			File jar = jars[i];	
			if(jar.isFile()) {
				String filename = jar.getName().toLowerCase();
				if(filename.endsWith(".jar") || filename.endsWith(".zip")) {
					// Read entry jar
					try {
						c = findClassInJar(name, jar);
						
						if(c != null) {
							if(debug) System.out.println("FileClassLoader: findClassWithDir: class found " + name + " in " + jar);
							break;
						}
					} catch(Exception e) {
						// A jar that cannot be opened, or whose class fails to define, is logged
						// and skipped.
						e.printStackTrace();
						continue;
					}
				}
			} else if(jar.isDirectory()) {
				try {
					// The recursive call throws when the subdirectory lacks the class, so the
					// break runs only on success, and the catch moves on to the next entry.
					c = findClassWithDir(name, jar);
					break;
				} catch(Exception e) {
					// skip
				}
			}
		}
		if(c == null) {
			throw new ClassNotFoundException(name);
		}
		
		return c;
	}
	
	/**
	 * Returns null instead of throwing when the jar lacks the entry, so the caller can try the
	 * next file. The entry is copied byte by byte into memory before the class is defined.
	 */
	protected Class findClassInJar(String name, File jar) throws Exception {
		if(debug) System.out.println("JallariaClassLoader: findClassInJar: name=" + name + ", jar=" + jar);
		
		JarFile jarFile = new JarFile(jar);
		// Use jarFile.getJarEntry()
		String entryFile = name.replace('.', '/') + ".class";
		JarEntry entry = jarFile.getJarEntry(entryFile);
		
		if(entry == null) {
			jarFile.close();
			return null; // Entry is not found
		}
		
		InputStream in = jarFile.getInputStream(entry);
		ByteArrayOutputStream m = new ByteArrayOutputStream();
		try {
			int i=0;
			while((i = in.read()) != -1) {
				m.write(i);
			}
			m.flush();
			m.close();
		}
		catch (IOException ioe) {
			// A read error is swallowed here, and whatever bytes were read so far are passed to
			// defineClass.
			try {
				m.flush();
				m.close();
			} catch(Exception e) {}
		}
		
		in.close();
		jarFile.close();
		
		byte[] buffer = m.toByteArray();
		
		Class c = null;
		c = defineClass(name, buffer, 0, buffer.length);

		// defineClass either returns a class or throws, so the jar path is recorded after each
		// successful define.
		if(c != null) {
			addClassLoaderPath(jar.getAbsolutePath());
		}

		return c;
	}

	/**
	 * Reads the class file straight from the constructor's directory string, with no jar or
	 * subdirectory search. Sizes over Integer.MAX_VALUE are rejected before the array is
	 * allocated.
	 */
	protected Class findClassInDir(String name) throws ClassNotFoundException {
		String filename = name.replace('.', '/');
		File file = new File(directory + File.separator + filename + ".class");
		if(debug) System.out.println("JallariaClassLoader: findClass: file=" + file);
		
		long size = file.length();
		if (size > Integer.MAX_VALUE) {
			throw new ClassFormatError(
					"JallariaClassLoader: findClassInDir: Classfile too long");
		}
		
		byte[] buffer = new byte[(int) size];
		try {
			RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
			randomAccessFile.readFully(buffer, 0, buffer.length);
			randomAccessFile.close();
		} catch (IOException ex) {
			throw new ClassNotFoundException(ex.toString());
		}
		
		Class c = defineClass(name, buffer, 0, buffer.length);
		
		return c;
	}
	
	/**
	 * Uses the same priority as findClass, working directory first and then the program directory,
	 * but looks only inside jars and zips, not at loose files.
	 */
	protected URL findResource(String name) {
		// First priority to user folder
		URL url = findResourceWithDir(name, userDir);
		
		if(url == null) {
			url = findResourceWithDir(name, dir);
		}
		return url;
	}
	
	/**
	 * Searches depth-first: jars in this directory and its subdirectories are checked in listFiles
	 * order, and the first hit is returned.
	 */
	protected URL findResourceWithDir(String name, File dir) {
		if(debug) System.out.println("JallariaClassLoader: findResource: " + name);
		
		URL url = null;
		
		File[] jars = dir.listFiles();
		
		for(int i = 0; i < jars.length; i++){		
			File jar = jars[i];
			if(jar.isFile()) {
				String filename = jar.getName().toLowerCase();
				if(filename.endsWith(".jar") || filename.endsWith(".zip")) {
					// Read entry jar
					try {
						url = findResourceInJar(name, jar);
						
						if(url != null) {
							if(debug) System.out.println("FileClassLoader: findResource: resource found " + name + " in " + jar + ", url=" + url);
							return url;
						}
								
					} catch(Exception e) {
						e.printStackTrace();
						continue;
					}
				}			
			} else if(jar.isDirectory()) {
				// Recursively call directories
				URL recurURL = findResourceWithDir(name, jar);
				if(recurURL != null) {
					url = recurURL;
					return url;
				}
			}
		}
		
		return url;
	}
	
	protected URL findResourceInJar(String name, File jar) throws Exception {
		if(debug) System.out.println("JallariaClassLoader: findResourceInJar: name=" + name + ", jar=" + jar);
		
		URL url = null;
		
		JarFile jarFile = new JarFile(jar);
		// Use jarFile.getJarEntry()
		String entryFile = name;
		JarEntry entry = jarFile.getJarEntry(entryFile);
		// The jar is closed right after the lookup; the returned URL opens it again when used.
		jarFile.close();
		
		if(entry != null) {
			// Builds a URL such as jar:file:/lib/x.jar!/name, which the standard jar URL handler
			// can open.
			url = new URL("jar:" + jar.toURI().toURL() + "!/" + name);
			
			if(debug) System.out.println("JallariaClassLoader: findResourceInJar: resource found " + name + " in " + jar + " " + url.toString());
		}
		return url;
	}
	
	/**
	 * Only logs, then defers to the standard parent-first lookup, which calls findClass only when
	 * the parent fails.
	 */
	public Class loadClass(String name)  throws ClassNotFoundException {
		if(debug) System.out.println("JallariaClassLoader: loadClass: " + name);
		
		Class c = super.loadClass(name);
		
		return c;
	}
	
	/**
	 * A static helper that delegates to the system class loader, so it never searches this
	 * loader's directories.
	 */
	public static InputStream getSystemResourceAsStream(String name) {
		if(debug) System.out.println("JallariaClassLoader: getSystemResourceAsStream: " + name);
		
		return ClassLoader.getSystemResourceAsStream(name);
	}
}
