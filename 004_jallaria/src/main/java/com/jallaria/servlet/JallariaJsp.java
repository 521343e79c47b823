/*
 * Keeps one compiled servlet per JSP file name in a static table and rebuilds it when the file on
 * disk gets a newer timestamp. getServlet looks up the entry; on a miss, or after calling
 * jspDestroy on a stale entry, it constructs a new instance. The constructor has PageParser turn
 * the page into Java source and compiles it into ./classes unless the class file is newer than the
 * JSP. It then loads the class through a fresh JallariaClassLoader, creates and initialises the
 * servlet and registers itself in the table. getServlet must store the WEB-INF class loader in the
 * static field before construction, because the constructor and Java6Compiler both read it from
 * there.
 */
package com.jallaria.servlet;

import com.jallaria.uservletgate.server.JallariaServerLibClassLoader;
import com.jallaria.uservletgate.server.JspCompileException;
import com.jallaria.uservletgate.server.ServerConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Hashtable;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

public class JallariaJsp {
    public static boolean debug = false;

    /**
     * Keyed by the file name exactly as passed to getServlet; entries are added only by
     * setJallariaJsp, which the constructor calls once the servlet exists.
     */
    static Hashtable jallariaJsps = new Hashtable();

    public static void setJallariaJsp(String jspFileName, JallariaJsp jallariaJsp) {
        jallariaJsps.put(jspFileName, jallariaJsp);
    }

    /**
     * One loader shared by all pages and replaced on every getServlet call.
     */
    private static JallariaServerLibClassLoader webInfClassesClassLoader = null;

    public static JallariaServerLibClassLoader getWebInfClassesClassLoader() {
        return webInfClassesClassLoader;
    }


    public static Servlet getServlet(ServerConfig serverConfig, String jspFileName,
            ServletConfig servletConfig,
            JallariaServerLibClassLoader web_infClassesClassLoader)
            throws JspCompileException, IOException, ClassNotFoundException,
            IllegalAccessException, InstantiationException {
        // Assigned before any construction so that the new JallariaClassLoader and the compile
        // classpath use the loader from this call.
        webInfClassesClassLoader = web_infClassesClassLoader;
        JallariaJsp jallariaJsp = (JallariaJsp)jallariaJsps.get(jspFileName);
        if(jallariaJsp == null)
        {
            jallariaJsp = new JallariaJsp(serverConfig, jspFileName, servletConfig);
        }
        else
        {
            // Example: an entry built when the file reported 1000 is rebuilt once the saved file
            // reports 2000.
            boolean modified = jallariaJsp.isFileModified();
            if(modified)
            {
                jallariaJsp.jspDestroy();
                jallariaJsp = new JallariaJsp(serverConfig, jspFileName, servletConfig);
            }
        }
        Servlet servlet = null;
        if(jallariaJsp != null)
        {
            servlet = jallariaJsp.getServlet();
        }
        return servlet;
    }

    public static boolean exists(String jspFileName)
    {
        return jallariaJsps.containsKey(jspFileName);
    }

    Servlet servlet = null;
    File jspFile = null;
    /**
     * Stays 0 when the file was missing at construction, so any later positive timestamp counts as
     * modified.
     */
    long lastModifiedTime = 0;

    public long getLastModifiedTime()
    {
        return lastModifiedTime;
    }

    public File getJspFile()
    {
        return jspFile;
    }

    public boolean isFileModified()
    {
        // File.lastModified gives 0 for a missing file, so a deleted JSP is never reported as
        // modified.
        long now = jspFile.lastModified();
        if(now > lastModifiedTime)
            return true;
        else
            return false;
    }

    public Servlet getServlet()
    {
        return servlet;
    }

    public void jspDestroy()
    {
        try
        {
            // Looked up by reflection because Servlet declares no jspDestroy; any exception,
            // including a missing method, is swallowed.
            Method m = servlet.getClass().getMethod("jspDestroy");
            if(m != null)
                m.invoke(servlet);
        }
        catch(Exception ex)
        {
        }

    }

    public JallariaJsp(ServerConfig serverConfig, String jspFileName,
            ServletConfig servletConfig)
            throws IOException, JspCompileException, ClassNotFoundException,
            IllegalAccessException, InstantiationException {
        if(debug)
            System.out.println("JallariaJsp(): jsp=" +  jspFileName);
        jspFile = new File(jspFileName);
        if(jspFile.exists())
        {
            this.lastModifiedTime = jspFile.lastModified();
        }
        // Drops the last four characters, e.g. "web/index.jsp" becomes "web/index"; a name shorter
        // than four characters throws StringIndexOutOfBoundsException.
        String pure_name = jspFileName.substring(0, jspFileName.length() - 4);
        PageParser pp = new PageParser(jspFileName);
        File javaFile = pp.getJavaFile();
        if(debug)
            System.out.println("javac libCL=" +webInfClassesClassLoader);
        String className = pp.getClassName();
        // Relative to the working directory, the same ./classes that Java6Compiler writes to by
        // default.
        File classFile = new File("./classes/" + className + ".class");
        boolean isCompiled = false;
        if(classFile.exists())
        {
            long classTime = classFile.lastModified();
            long jspTime = jspFile.lastModified();
            // The class is reused only when it is strictly newer: JSP 5000 and class 5000 still
            // recompile.
            if(jspTime < classTime)
                isCompiled = true;
        }
        else
        {
            System.out.println("classfile 없음 새로운 jsp file");
        }
        if(!isCompiled)
            compileWith6(pp, javaFile);
        // A new loader per construction, so a recompiled class is defined again rather than taken
        // from an earlier loader.
        JallariaClassLoader cloader = new JallariaClassLoader("./classes", webInfClassesClassLoader);
        Class cc = cloader.findClass(pp.getClassName());
        Class jspClass = cc;

        if (jspClass == null)
        {
            System.out.println("jallariaJsp(): Class c is null for className=" +  pure_name);
        }

        Object object = jspClass.newInstance();
        this.servlet = (Servlet)object;

        try
        {
            // A ServletException is printed and construction continues, so the servlet is still
            // cached.
            servlet.init(servletConfig);
        }
        catch (ServletException ex)
        {
            ex.printStackTrace();
        }

        // call jspInit if the generated class defines it
        try
        {
            Method m = jspClass.getMethod("jspInit");
            if(m != null)
                m.invoke(object);
        }
        catch(Exception ex)
        {
        }
        // Registration comes last and replaces any earlier entry under the same name.
        setJallariaJsp(jspFileName, this);
    }

    private void compileWith6(PageParser pp, File javaFile)
        throws IOException
    {
        Java6Compiler javac = new Java6Compiler();
        javac.compile(javaFile);
    }
    /**
     * Compiles through the reflective Javac wrapper, deletes the generated source when compilation
     * succeeds, and otherwise turns the captured compiler output into a JspCompileException.
     */
    private void compileWithOld(PageParser pp, File javaFile)
    throws ClassNotFoundException, InstantiationException,
        IllegalAccessException, IOException, JspCompileException
    {
        boolean isCompiled = false;
        Javac javac = new Javac(webInfClassesClassLoader);
        boolean compile_ok = false;
        if(isCompiled)
            compile_ok = true;
        else
        {
            javac.addFile(javaFile);
            compile_ok = javac.compile();
        }
        if (compile_ok)
        {
            if (javaFile.exists())
                javaFile.delete();
        }
        else
        {
            // Drains the captured compiler output line by line, joining the lines with CRLF into
            // the exception message.
            BufferedReader in = javac.getErrorReader();
            StringBuffer sb = new StringBuffer();
            String s = null;
            while ( (s = in.readLine()) != null)
            {
                sb.append(s);
                sb.append("\r\n");
            }
            in.close();
            throw new JspCompileException("compile error: \r\n\r\n" +
                    sb.toString());
        }

    }

}
