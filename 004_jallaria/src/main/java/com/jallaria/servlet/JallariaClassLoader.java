/*
 * Loads classes and resources from the JVM's working directory and from a configured directory.
 * Through standard loadClass delegation, classes the parent cannot supply reach findClass, which
 * tries the working directory and then the configured one. Each search takes a loose .class file
 * at the package path if there is one; otherwise it scans .jar and .zip files and subdirectories
 * in listing order. Archives that supply a class are recorded in a static list and appended to the
 * system property rd.classloader.path, both shared by all instances. Resources are looked up only
 * inside archives.
 */
package com.jallaria.servlet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class JallariaClassLoader extends ClassLoader{
	public static boolean debug = false;
   protected String directory;
   protected File dir=null;
   protected File userDir=null;
   /**
    * System.getProperties returns the live properties object, so puts through this reference show
    * up in System.getProperty.
    */
   static Properties systemProps = null;
   /**
    * Static, so a path recorded by any instance counts as already added for all of them.
    */
   static Vector classpathVector = new Vector();
   static{
	   systemProps = System.getProperties();
   }
   
   public JallariaClassLoader( String directory ) {
      if(debug) System.out.println("JallariaClassLoader: <init>: dir="+ directory);
	   this.directory = directory;
       dir = new File(directory);
       // user.dir is read once here; later changes to it are not seen by this loader.
       userDir = new File(System.getProperty("user.dir"));
   }
   
   public JallariaClassLoader( String directory, ClassLoader parent ) {
	   super(parent);
      if(debug) System.out.println("JallariaClassLoader: <init>: dir="+ directory+", parent="+ parent);
	   this.directory = directory;
       dir = new File(directory);
       userDir = new File(System.getProperty("user.dir"));
   }
   
   public void addClassLoaderPath( String classPath ){
	   if( classpathVector.contains(classPath)) return;// skip paths already added
	   classpathVector.addElement( classPath );
	   System.out.println("JallariaClassLoader: addClassLoaderPath: "+ classPath);
	   
	   String path = systemProps.getProperty( "rd.classloader.path" );
	   if(path != null && !path.equals("")){
		   // Example on Unix: an existing a.jar plus /lib/b.jar gives a.jar:/lib/b.jar; a trailing
		   // separator already present is not doubled.
		   if( path.endsWith( File.pathSeparator)) path += classPath;
		   else path += File.pathSeparator + classPath;
		   systemProps.put( "rd.classloader.path", path);
	   }
	   else systemProps.put( "rd.classloader.path", classPath);
   }
   
   /**
    * Looks in the user directory first, then in the loader directory.
    */
   public Class findClass(String name) throws ClassNotFoundException {
      
      if(debug) System.out.println("JallariaClassLoader: findClass: name="+ name +",dir="+ dir);
      
      Class c = null;
      try{
    	  // A miss or error here is swallowed so the configured directory gets its turn; a
    	  // ClassNotFoundException from that second search reaches the caller.
    	  c = findClassWithDir( name, userDir);
      }catch (Exception e){}
      if( c==null ) c = findClassWithDir( name, dir);
      return c;
   }
   
   protected Class findClassWithDir( String name, File dir ) throws ClassNotFoundException {
		if(debug) System.out.println("JallariaClassLoader: findClassWithDir: name="+ name+",dir="+dir);
		Class c = null;
		// Example: com.x.Foo maps to dir/com/x/Foo.class.
		File classfile = new File( dir, name.replace('.', '/')+".class");
		if(classfile.exists()){
		    // create a byte arry with size of file length 
		    byte[] buffer = new byte[(int)classfile.length()];
			try{
				FileInputStream fin = new FileInputStream( classfile );
				// A single read call fills the buffer, which is sized from the file length.
				fin.read( buffer );
				fin.close();
				// create a class object with byte array
			    c = defineClass( name, buffer, 0, buffer.length );
				if(debug) System.out.println("JallariaClassLoader: class found "+ name +" with dir classfile " + dir);
				return c;
			}catch( Exception e){
				 throw new ClassNotFoundException( name );
			}
		}
		else{
			// try jar files
			File jars[] = dir.listFiles();
			for( int i=0; i < jars.length; i++){
				File jar = jars[ i ];
				if( jar.isFile() ){
					String filename = jar.getName().toLowerCase();
				   	if(filename.endsWith(".jar") || filename.endsWith( ".zip") ){
					 try{
							// A null result means this archive lacks the entry, so the scan goes
							// on.
							c = findClassInJar( name, jar );
							if(c != null){
								if(debug) System.out.println("FileClassLoader: findClassWithDir: class found "+ name +" in "+ jar);
								break;
							}
					   }catch (Exception e){ e.printStackTrace(); }
					}
				}
				else if( jar.isDirectory() ){
					try{
						// The recursive call either returns a class or throws, so reaching break
						// means success; a throw moves on to the next entry.
						c = findClassWithDir( name, jar );
						break;
					}catch (Exception e){}
				}
			}
			if(c == null) throw new ClassNotFoundException( name );
			return c;
		}
	}
   
   public static void getClassNamesInJar( File jar, Vector<String> names ) throws IOException{
	   String[] list = getClassNamesInJar( jar );
	   for( int i=0; i < list.length; i++){
		   String className = list[i];
		   names.add(className);
	   }
   }
   
   public static String[] getClassNamesInJar( File jar ) throws IOException{
	   JarFile jarFile = new JarFile( jar );
	   Enumeration<JarEntry> entries = jarFile.entries();
	   Vector names = new Vector();
	   while( entries.hasMoreElements()){
		   JarEntry entry = entries.nextElement();
		   if( entry.isDirectory()) continue;
		   String name =  entry.getName();
		   if(name.endsWith(".class")){
			   // Example: com/x/Foo.class minus its six-character extension becomes com.x.Foo;
			   // nested classes keep their $ names.
			   String withoutExt = name.substring( 0, name.length() -6 );
			   String className = withoutExt.replaceAll("/", ".");
			   names.add(className);
		   }
	   }
	   jarFile.close();
	   int size = names.size();
	   String[] list = new String[ size ];
	   for( int i=0; i < size; i++) list[ i ] = (String)names.elementAt(i);
	   return list;
   }
   
   protected Class findClassInJar( String name, File jar ) throws Exception {
	   if(debug) System.out.println("JallariaClassLoader: findClassInJar: name="+ name +", jar="+ jar);
	   JarFile jarFile = new JarFile( jar );
	   String entryFile = name.replace('.', '/')+".class";
	   // search with entries
	   JarEntry entry = jarFile.getJarEntry(entryFile);
	   // Closes the archive before returning when it has no such entry.
	   if( entry == null ){ jarFile.close(); return null; }
	   
	   InputStream in = jarFile.getInputStream( entry );
	   ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	   try{
		   int i=0;
		   // Copies the entry byte by byte into memory so the archive can be closed before
		   // defineClass.
		   while( ( i = in.read()) != -1){
			   bytes.write( i );
		   }
		   bytes.flush();
		   bytes.close();
	   }catch (IOException ioe){
		  try{ 
			  bytes.flush();
			  bytes.close();
		   }catch(Exception e){};
	   }
	   in.close();
	   jarFile.close();
	   byte[] buffer = bytes.toByteArray();
	   Class c =  defineClass( name, buffer, 0, buffer.length );
	   // Records the archive so that it appears in rd.classloader.path.
	   if( c != null) addClassLoaderPath(jar.getAbsolutePath());
	   return c;
   }

   /**
    * Loads a class from a class file under the loader directory.
    * @param name
    * @return
    * @throws ClassNotFoundException
    */
   protected Class findClassInDir( String name ) throws ClassNotFoundException {
      // convert name to a path: a.b.c -> a/b/c
      String filename = name.replace('.', '/');
      // create a file with name
      File file = new File( directory + File.separator +filename+".class" );
      if(debug) System.out.println("JallariaClassLoader: findClass: file="+ file );
      // A missing file reports length 0; opening the RandomAccessFile then fails, and that becomes
      // ClassNotFoundException.
      long size = file.length();
      if( size > Integer.MAX_VALUE )
         // throw error if size is too huge
         throw new ClassFormatError("JallariaClassLoader: findClassInDir: Classfile too long");
      
      // create a byte arry with size of file length 
      byte[] buffer = new byte[(int)size];
      try{
         // read the bytes
         RandomAccessFile randomAccessFile = new RandomAccessFile( file, "r");
         randomAccessFile.readFully(buffer, 0, buffer.length);
         randomAccessFile.close();
      }catch( IOException ex ){
         throw new ClassNotFoundException( ex.toString() );
      }
      // create a class object with byte array
      Class c = defineClass( name, buffer, 0, buffer.length );
      return c;
   }

   protected URL findResource( String name ){
      
      // Same order as for classes: the working directory first, then the configured directory.
      URL url = findResourceWithDir(name, userDir );
      if(url == null) url = findResourceWithDir(name, dir );
      return url;
   }
   
   protected URL findResourceWithDir( String name, File dir ) {
	   if(debug) System.out.println("JallariaClassLoader: findResource: "+ name );
	   URL url = null;
		// try jar files
		File jars[] = dir.listFiles();
		for( int i=0; i < jars.length; i++){
			File jar = jars[ i ];
			if( jar.isFile() ){
			  	String filename = jar.getName().toLowerCase();
			   	if(filename.endsWith(".jar") || filename.endsWith( ".zip") ){
					try{
						url = findResourceInJar( name, jar );
						if(url != null){
							if(debug) System.out.println("FileClassLoader: findResource: resource found "+ name +" in "+ jar+", url="+ url);
							return url;
						}
					}catch (Exception e){ e.printStackTrace(); }
				}
			}
			else if( jar.isDirectory() ){
				// Depth-first: the first match in any subdirectory ends the search.
				URL recurURL = findResourceWithDir( name, jar );
				if(recurURL != null){ url = recurURL; return url; }
			}
		}
		return url;
	}
   
   protected URL findResourceInJar( String name, File jar ) throws Exception {
	   if(debug) System.out.println("JallariaClassLoader: findResourceInJar: name="+ name +", jar="+ jar);
	   URL url = null;
	   JarFile jarFile = new JarFile( jar );
	   String entryFile = name;
	   // search with entries
	   JarEntry entry = jarFile.getJarEntry(entryFile);
	   // The archive is closed before the URL is built; reading from the jar: URL opens it again.
	   jarFile.close();
	   if( entry != null){
		   // Example: /lib/a.jar and conf/x.properties give
		   // jar:file:/lib/a.jar!/conf/x.properties.
		   url = new URL("jar:"+jar.toURI().toURL() +"!/"+ name );
		   if(debug) System.out.println("JallariaClassLoader: findResourceInJar: resource found "+ name +" in " + jar +" "+ url.toString());
	   }
	   return url;
   }

   public Class loadClass(String name) throws ClassNotFoundException{
      if(debug) System.out.println("JallariaClassLoader: loadClass: "+ name);
      // ClassLoader checks loaded classes, then the parent, and only then calls findClass.
      return super.loadClass(name);
   }

   /**
    * Static, so it hides ClassLoader's method of the same name; it reads through the system class
    * loader, not this loader's directories.
    */
   public static InputStream getSystemResourceAsStream( String name ){
      if(debug) System.out.println("JallariaClassLoader: getSystemResourceAsStream: "+ name);
      return ClassLoader.getSystemResourceAsStream( name );
   }
   
}
