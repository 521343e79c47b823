/*
 * Drives a javac that is loaded by reflection: first com.sun.tools.javac.Main from the given
 * loader or the system, and failing that the classic sun.tools.javac.Main, or else
 * ClassNotFoundException. Callers add sources with addFile, call compile, then read the compiler's
 * output through getErrorReader; errors is null until compile has run. The classpath is gathered
 * at construction from java.class.path and the loader's jars and passed as a -classpath argument.
 */
package com.jallaria.servlet;

import com.jallaria.uservletgate.server.JallariaServerLibClassLoader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Vector;

public class Javac {
    public static boolean debug = false;

    public static final String MODERN_CLASS = "com.sun.tools.javac.Main"; //tools.jar
    public static final String CLASSIC_CLASS = "sun.tools.javac.Main";

    /**
     * True only when the modern class loaded; it picks the constructor and whether compile is
     * invoked at all.
     */
    private boolean modern = false;

    Vector srcFiles = new Vector();
    Class compilerClass = null;
    /**
     * Null until compile runs, so getErrorReader must come after compile.
     */
    InputStream errors = null;
    private Vector classpathList = new Vector();

    public Javac() throws ClassNotFoundException {
        this(null);
    }
    public Javac(JallariaServerLibClassLoader libClassLoader)
            throws ClassNotFoundException
    {
        //add system classpath
        addClasspath(System.getProperty("java.class.path"));
        if(libClassLoader != null)
        {
            //add the library class loader's classpath
            String[] list = libClassLoader.getClasspathArray();
            addClasspath(list);
        }

        try {
            // try to load modern class first
            if (libClassLoader == null)
                compilerClass = Class.forName(MODERN_CLASS);
            else
                compilerClass = libClassLoader.loadClass(MODERN_CLASS);
            modern = true;
            if(debug)
                System.out.println("Javac(): modern javac found");
        }
        catch (Exception e) {
            if(debug)
                e.printStackTrace();
            try {
                // The classic fallback always uses Class.forName and ignores the library loader.
                compilerClass = Class.forName(CLASSIC_CLASS);
                if(debug)
                    System.out.println("Javac(): classic javac found");
            }
            catch (Exception e2) {
                if(debug)
                    e2.printStackTrace();
                throw new ClassNotFoundException(
                        "javac compiler not found. copy lib/tools.jar to jre/lib/ext/");
            }
        }

    }


    public void addClasspath(String classpath)
    {
        classpathList.addElement(classpath);
    }

    public void addClasspath(String[] pathList)
    {
        if(pathList == null)
            return;
        for(int i=0; i<pathList.length; i++)
        {
            String classpath = pathList[i];
            addClasspath(classpath);
        }
    }

    public String getClasspathString()
    {
        int size = classpathList.size();
        // Returns null when the list is empty; getJavacStringArgsArray calls this only after
        // hasClasspath is true.
        if(size == 0)
            return null;
        String path = "";
        for(int i=0; i<size; i++)
        {
            String classpath = (String)classpathList.elementAt(i);
            // Each entry is prefixed with the separator, so "a.jar" and "b.jar" on a
            // colon-separated system give ":a.jar:b.jar".
            path += File.pathSeparator + classpath;
        }
        if(debug)
            System.out.println(getClass().getName()  + ": classpath=" + path);
        return path;
    }

    public InputStream getErrorInputStream()
    {
        return errors;
    }
    public BufferedReader getErrorReader()
    {
        return new BufferedReader(new InputStreamReader(errors));
    }

    public void addFile(File f) {
        srcFiles.add(f);
    }

    String[] toFileListString() {
        String[] list = new String[srcFiles.size()];
        for (int i = 0; i < list.length; i++)
            list[i] = srcFiles.elementAt(i).toString();
        return list;
    }
    public boolean hasClasspath()
    {
        int size = classpathList.size();
        if(size > 0)
            return true;
        else
            return false;
    }
    String[] getJavacStringArgsArray()
    {
        String[] srcFiles = toFileListString();
        if(hasClasspath())
        {
            String path = getClasspathString();
            // Example: a classpath and two files give {"-classpath", path, f1, f2}; file i goes to
            // slot i + 2.
            String[] list = new String[srcFiles.length + 2];
            for(int i=0; i<srcFiles.length + 2; i++)
            {
                if(i == 0)
                    list[0] = "-classpath";
                else if(i == 1)
                    list[1] = path;
                else
                    list[i] = srcFiles[i - 2];
                if(debug)
                    System.out.println("arg[" + i + "]=" + list[i]);
            }
            return list;
        }
        else
        {
            return srcFiles;
        }
    }

    public boolean compile() {
        boolean result = false;

        ByteArrayOutputStream err = new ByteArrayOutputStream();
        try {
            Constructor cons = null;
            Object compiler = null;
            if (debug)
            {
                Constructor[] cons2 = compilerClass.getConstructors();
                for(int i=0; i<cons2.length; i++)
                {
                    Constructor constructor = cons2[i];
                    System.out.println("cons=" + constructor);
                }
            }
            if (modern)
            {
                // The modern compiler has a no-argument constructor, and its messages go to the
                // PrintWriter passed to compile.
                cons = compilerClass.getConstructor((Class[])null);
                compiler = cons.newInstance((Object[])null);
            }
            else
            {
                cons =compilerClass.getConstructor(new Class[] {OutputStream.class, String.class});
                // classic: (OutputStream out, String program)
                compiler = cons.newInstance(new Object[] {err, "javac"});
            }

            if(debug)
                System.out.println("Javac: compile: constructor=" + cons);
            // Looked up for both kinds, so a compiler class without this signature fails here with
            // a RuntimeException even though only the modern path invokes it.
            Method compile = compilerClass.getMethod("compile", new Class[] {
                    String[].class, PrintWriter.class});
            if(debug)
                System.out.println("Javac: compile: method=" + compile);

            // Only the modern compiler is invoked; on the classic path result stays false.
            if (modern) {
                PrintWriter msg_out = new PrintWriter(new OutputStreamWriter(err));

                Integer returnCode = (Integer) compile.invoke(compiler, new Object[] {
                        getJavacStringArgsArray(), msg_out});
                // A return code of 0 means success; any other code leaves result false.
                result = ((returnCode.intValue() == 0));
            }

        } catch (Exception e) {
            // Reflection failures escape unchecked, so errors keeps its previous value.
            throw new RuntimeException(e);
        }

        // A snapshot of the captured output, replacing that of any earlier compile.
        errors = new ByteArrayInputStream(err.toByteArray());
        return result;
    }

}
