/*
 * Loads classes and resources first from the process working directory and then from the directory
 * given to the constructor. It reads loose .class files or entries of .jar/.zip archives and
 * recurses into sub-directories. The standard delegation calls findClass and findResource after
 * the parent fails. When a class is defined from an archive, that archive's absolute path is
 * appended to a static list and to the "rd.classloader.path" system property, which all instances
 * share. getClasspathArray lists dir's archives after those of a parent of the same type.
 */
package com.jallaria.uservletgate.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Class loader that looks up classes and resources in the user directory
 * and then in a library directory, searching class files, jar/zip files
 * and sub directories.
 */
public class JallariaServerLibClassLoader extends ClassLoader {

	/**
	 * Static switch shared by all instances; when true, each lookup step prints to standard
	 * output.
	 */
	public static boolean debug = false;
	
	/**
	 * Test entry: prints a resource found under ./test-lib.
	 *
	 * @param arg
	 */
	public static void main(String[] arg) throws Exception {
		debug = true;
		JallariaServerLibClassLoader loader = new JallariaServerLibClassLoader("./test-lib");
		InputStream in = loader.getResourceAsStream("ehcache-failsafe.xml");
		int i ;
		while ( (i = in.read()) != -1 ) {
			System.out.print( (char)i );
		}
		in.close();
	}

	protected String
		directory;

	protected File
		dir = null
		,userDir = null;

	/**
	 * Shared by every instance, so an archive path is recorded once per process whichever loader
	 * defined the class.
	 */
	static Vector<String> classpathVector = new Vector<String>();
	static Properties systemProperties = null;

	static {
		// This is the live system properties object, so puts made through it are visible to
		// System.getProperty.
		systemProperties = System.getProperties();
	}

	/**
	 *Work dir
	 *
	 * @param dir
	 */
	public JallariaServerLibClassLoader(String  dir){
		if(debug) System.out.println( getClass().getName()+": <init>: dir="+dir );
		directory=dir;
		this.dir = new File(directory);
		// The working directory is captured once, so later changes to user.dir do not alter the
		// search.
		this.userDir = new File( System.getProperty("user.dir"));
	}

	/**
	 * Parent entries come first. For example, a parent listing [a/x.jar] plus y.jar in "lib" gives
	 * [a/x.jar, lib/y.jar]. Only archive files directly in dir are listed. The result is empty
	 * when dir cannot be listed and the parent gives nothing.
	 */
	public String[] getClasspathArray(){
		String parentList[] = null;
		ClassLoader parentLoader=this.getParent();

		if( parentLoader instanceof JallariaServerLibClassLoader ){
			JallariaServerLibClassLoader loader = (JallariaServerLibClassLoader) parentLoader;
			parentList = loader.getClasspathArray();
		}
		String list[] = dir.list(new JarFileFilter() );

		if( list != null ){
			for( int i = 0 ; i < list.length ; i ++ ){
				// Entries are prefixed with the constructor's directory string, so they stay
				// relative when that string is relative.
				list[i] = directory+"/"+ list[i];
			}
		}else{
			list= new String[0];
		}
		String result[] = null;
		if( parentList != null && parentList.length > 0 ){
			int nowSize = 0 ;
			if( list != null ){
				nowSize = list.length;
			}
			result = new String[ nowSize + parentList.length ];
			for( int i = 0 ; i < parentList.length ; i ++ ){
				result[i] = parentList[i];
			}
			for( int i = 0 ; i < list.length ; i ++ ){
				result[ parentList.length + i ] = list[i];
			}
		}else{
			result = list;
		}
		return result;
	}
		
		
	/**
	 *Work dir
	 *
	 * @param dir
	 * @param parent
	 */
	public JallariaServerLibClassLoader(String dir,ClassLoader parent){
		super(parent);
		if(debug) System.out.println( getClass().getName()+": <init>: dir="+dir+", parent="+parent );
		directory=dir;
		this.dir = new File(directory);
		this.userDir = new File( System.getProperty("user.dir"));
	}


	
	public void addClassLoaderPath( String s ){
		// Duplicates are ignored, so each archive appears once in the list and in the property.
		if( classpathVector.contains(s)){
			return;
		}
		classpathVector.addElement(s);
		if(debug){
			System.out.println ( getClass().getName()+": addClassLoaderPath: " + s);
		}
		String path = systemProperties.getProperty("rd.classloader.path");
		if( path == null || path.equals("") ){
			systemProperties.put("rd.classloader.path",s);
		}else{
			// A separator is added only when the value doesn't already end with one; on Unix,
			// "a.jar" followed by "b.jar" gives "a.jar:b.jar".
			if( path.endsWith( File.pathSeparator ) ){
				path+=s;
			}else{
				path+=File.pathSeparator + s;
			}
			systemProperties.put("rd.classloader.path",path);
		}
	}


	public Class findClass(String name)  throws ClassNotFoundException{
		if(debug) System.out.println( getClass().getName()+": findClass: name="+name+",dir="+dir);
		Class c = null;

		// Any failure in the working-directory search, including ClassNotFoundException, is
		// swallowed so the search falls through to dir.
		try{
			c = findClassWithDir( name , userDir ); 
		}catch( Exception e ){
		}
		if( c==null ){
			// An exception from this second search propagates to loadClass.
			c = findClassWithDir( name , dir ); 
		}
		return c;
	}
	
	
	protected Class findClassWithDir(String name , File dir)  throws ClassNotFoundException{
		if(debug) System.out.println( getClass().getName()+": findClassWithDir: name="+name+",dir="+dir);
		Class c = null;
		// For example, name "a.b.C" maps to dir/a/b/C.class; a loose class file found here is
		// returned without looking at any archives.
		File classfile = new File(dir,name.replace('.','/')+".class");
		if( classfile.exists() ){
			byte buffer[] = new byte[(int)classfile.length()];
			try{
				java.io.FileInputStream fin = new java.io.FileInputStream(classfile);
				fin.read(buffer);
				fin.close();
				c = defineClass(name, buffer, 0, buffer.length);
				if(debug) System.out.println( getClass().getName()+": class found "+name+" with dir classfile "+dir );
			}catch(Exception e){
				throw new ClassNotFoundException(name);
			}
		}else{
			// Otherwise entries are scanned in listing order, and the first archive holding the
			// entry wins.
			File jars[] = dir.listFiles();
			// listFiles() gives null when the directory does not exist
			for( int i = 0 ; jars != null && i < jars.length ; i ++ ){
				File jar = jars[i];
				if( jar.isFile() ){
					String filename = jar.getName().toLowerCase();
					if (filename.endsWith(".jar") || filename.endsWith(".zip")) {
						try{
							c = findClassInJar( name , jar );
							if( c != null ){
								if(debug) System.out.println( getClass().getName()+": findClassWithDir: class found "+name+" in "+jar );
								break;
							}
						}catch( Exception e ){
							e.printStackTrace();
						}
					}
				}else if( jar.isDirectory() ){
					try{
						// The recursive call either returns a class or throws, so break runs only
						// on success and a failure moves on to the next entry.
						c = findClassWithDir( name , jar );
						break;
					}catch( Exception e ){
					}
				}
			}
			if( c==null ){
				// This is also reached when dir is empty or does not exist.
				throw new ClassNotFoundException(name);
			}
			
		}
		return c;
	}
			

	
	protected Class findClassInJar(String name , File jar ) throws Exception {
		if(debug) System.out.println( getClass().getName()+": findClassInJar: name="+name+", jar="+jar );
		JarFile jarFile = new JarFile(jar);
		String entryFile = name.replace('.','/') + ".class";
		JarEntry entry = jarFile.getJarEntry( entryFile );
		if( entry == null ){
			jarFile.close();
			return null;
		}
		InputStream in  = jarFile.getInputStream( entry );
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try{
			int i = 0 ;
			while( ( i = in.read()) != -1  ){
				bytes.write(i);
			}
			bytes.flush();
			bytes.close();
		}catch( IOException ioe ){
			try{
				bytes.flush();
				bytes.close();
			}catch( Exception ee ){
			}
		}
		in.close();
		jarFile.close();
		byte buffer[] = bytes.toByteArray();

		Class c = defineClass(name, buffer, 0, buffer.length);
		if( c != null ){
			// Only archives that actually supplied a class are recorded in the shared path.
			addClassLoaderPath( jar.getAbsolutePath() );
		}
		return ( c );
	}
	
	/**
	 * Reads directory/a/b/C.class for "a.b.C" with readFully, so a short read becomes
	 * ClassNotFoundException; lengths above Integer.MAX_VALUE are rejected before allocation.
	 */
	protected Class findClassInDir(String name)  throws ClassNotFoundException{
		String filename = name.replace('.','/');
		File file = new File(directory + File.separator + filename + ".class");
		if(debug) System.out.println( getClass().getName()+": findClass: file="+file );
		long size = file.length();
		if (size > Integer.MAX_VALUE) {
			throw new ClassFormatError(getClass().getName()+": findClassInDir: Classfile too long");
		}
		byte buffer[] = new byte[ (int) size];
		try {
			RandomAccessFile randomAccessFile=new RandomAccessFile(file,"r");
			randomAccessFile.readFully(buffer,0,buffer.length);
			randomAccessFile.close();
		} catch (IOException ex) {
			throw new ClassNotFoundException(ex.toString());
		}
		Class c = defineClass(name, buffer, 0, buffer.length);
		return c;
	}

	
	protected URL findResource(String name){
		URL url= null;
		// The order matches class lookup: the working directory first, then dir; the result is
		// null when neither has the resource.
		url = findResourceWithDir( name , userDir );
		if( url == null ){
			url = findResourceWithDir( name , dir );
		}
		if(debug){
			if( url != null ){
				System.out.println( getClass().getName()+": findResource: result found name="+name+", url="+url );
			}else{
				System.out.println( getClass().getName()+": findResource: not found "+name );
			}
		}
		return url;
	}

	protected URL findResourceWithDir(String name, File dir){
		if(debug){
			System.out.println( getClass().getName()+": findResource: "+name );
		}
		URL url= null;
		// Only archives and sub-directories are examined, depth-first, and the first hit is
		// returned; loose files named like the resource are not matched.
		File jars[] = dir.listFiles();
		// listFiles() gives null when the directory does not exist
		for( int i = 0 ; jars != null && i < jars.length ; i ++ ){
			File jar = jars[i];
			if( jar.isFile() ){
				String filename = jar.getName().toLowerCase();
				if (filename.endsWith(".jar") || filename.endsWith(".zip")) {
					try{
						url = findResourceInJar( name , jar );
						if( url != null ){
							if(debug) System.out.println( getClass().getName()+": findResourceWithDir: resource found "+name+" in "+jar+", url="+url );
							return url;	
						}
					}catch( Exception e ){
						e.printStackTrace();
					}
				}
			}else if( jar.isDirectory() ){
				URL recurURL = findResourceWithDir( name , jar );
				if( recurURL != null ){
					url = recurURL;
					return url;
				}
			}
		}
		return url;
	}
			
	protected URL findResourceInJar(String name , File jar ) throws Exception {
		if(debug) System.out.println( getClass().getName()+": findResourceInJar: name="+name+", jar="+jar );
		URL url = null;
		JarFile jarFile = new JarFile(jar);
		String entryFile = name;
		// Jar entry names carry no leading slash, so "/x.xml" is looked up as "x.xml".
		if( entryFile.startsWith("/")){
			entryFile = entryFile.substring(1);
		}
		JarEntry entry = jarFile.getJarEntry( entryFile );
		if( entry != null ){
			// The jar: URL names the archive and the entry, so it can still be opened through the
			// URL's own handler after this JarFile is closed.
			String urlString = "jar:"+ jar.toURI().toURL() +"!/" + entryFile;		
			if(debug) System.out.println( getClass().getName()+": findResourceInJar: found url="+urlString );
			url = new URL(urlString);
			// Unlike the other messages, this line prints whether or not debug is set.
			System.out.println(  getClass().getName()+": findResourceInJar: resource found "+name+" in "+jar+" "+url.toString() );
		}
		jarFile.close();
		return ( url );
	}

		
	
	
	public InputStream getResourceAsStream(String name){
		// The inherited lookup asks the parent first and then this class's findResource.
		InputStream in = super.getResourceAsStream(name);
		
		return in;
	}



	public Class loadClass(String name)  throws ClassNotFoundException{
		if(debug) System.out.println( getClass().getName()+": loadClass: "+name );
		return super.loadClass(name);
	}

	
	public static InputStream getSystemResourceAsStream(String name){
		if(debug) System.out.println( ": getSystemResourceAsStream: "+name );
		return ClassLoader.getSystemResourceAsStream(name);
	}


}
