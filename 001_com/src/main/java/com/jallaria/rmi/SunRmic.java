/*
 * Runs the JDK's rmic compiler in-process to generate RMI stubs for one remote class. The compiler
 * class is found and called by reflection. Both constructors set the classpath, the target class
 * and a destination folder, creating the folder if it is absent. compile() passes "-d dest
 * -classpath cp class" to the compiler and keeps its printed output in log. Any exception instead
 * leaves its message in log and returns false.
 */
package com.jallaria.rmi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class SunRmic{

	/**
	 * When true, compile() prints the reflected compile method.
	 */
	public static boolean debug = true;
	/**
	 * Null until compile() runs; then holds the compiler's output or the exception message.
	 */
	String log = null;
	String remoteObjectClassName = null;
	String[] classpathList = null;
	File destFolder = null;

	/**
	 * Paths "." and "./classes" resolve against the JVM's working directory.
	 */
	public SunRmic(String remoteObjectClassName){
		classpathList = new String[2];
		classpathList[0]=".";
		classpathList[1]="./classes";

		this.destFolder = new File("./classes");
		if (!destFolder.exists()){
			destFolder.mkdirs();
		}

		this.remoteObjectClassName = remoteObjectClassName;
	}

	public SunRmic(String[] classpathList, String remoteObjectClassName, File destFolder){

		this.classpathList = classpathList;
		this.destFolder = destFolder;
		this.remoteObjectClassName = remoteObjectClassName;

		if (!destFolder.exists()){
			destFolder.mkdirs();
		}
	}

	public String getLog(){
		return log;
	}

	public String getDestPathString(){
		String s = null;
		if (destFolder != null){
			s = destFolder.getAbsolutePath();
		}
		return s;
	}

	/**
	 * Joins the entries with the platform path separator and adds none after the last one; {".",
	 * "./classes"} gives ".:./classes" on Unix. A null or empty list gives "".
	 */
	public String getClasspathString(){
		StringBuffer sb  = new StringBuffer();
		if (classpathList !=null && classpathList.length>0){
			for (int i=0; i<classpathList.length; i++){
				String s = classpathList[i];
				sb.append(s);
				if (i<classpathList.length-1){
					sb.append(File.pathSeparator);
				}
			}
		}
		return sb.toString();
	}

	public File getDestFolder(){
		return destFolder;
	}

	public boolean compile() throws Exception{

		boolean b = false;

		try{
			String rmic_class = "sun.rmi.rmic.Main";
			ByteArrayOutputStream log_out = new ByteArrayOutputStream();
			// If this class cannot be loaded, the exception is caught below and compile() returns
			// false.
			Class c = Class.forName(rmic_class);

			Constructor cons=c.getConstructor(new Class[]{OutputStream.class, String.class});
			Object rmic = cons.newInstance(new Object[]{log_out, "rmic"});

			Method doRmic = c.getMethod("compile", new Class[]{String[].class});
			if (debug){
				System.out.println("SunRmic: compile: method="+doRmic);
			}

			String[] arguments = new String[5];
			arguments[0] = "-d";
			arguments[1] = getDestPathString();
			arguments[2] = "-classpath";
			arguments[3] = getClasspathString();
			arguments[4] = remoteObjectClassName;

			Object[] args = new Object[1];
			args[0] = arguments;
			// The compiler's boolean result becomes the return value. Its messages went into
			// log_out, which was passed to the constructor.
			Boolean ok = (Boolean)doRmic.invoke(rmic, args);
			b = ok.booleanValue();
			log_out.flush();
			log_out.close();
			byte[] buf = log_out.toByteArray();
			new String(buf);
			log = new String(buf);
		}catch(Exception e){
			// The message may be null, so log can be null even after compile() ran.
			log = e.getMessage();
		}

		return b;
	}

	public static void main(String[] args) throws Exception{

		ByteArrayOutputStream log = new ByteArrayOutputStream();
		String[] argus = new String[5];
		argus[0]="-d";
		argus[1]="C:\\vendor.example\\test-p\\rmic_gen";
		argus[2]="-classpath";
		argus[3]="C:\\vendor.example\\test-p\\classes";
		argus[4]="test.rmi.MyRemoteObject";

		log.flush();
		log.close();
		byte[] buf = log.toByteArray();
		String s = new String(buf);
		System.out.println("log: "+s);

	}

}
