/*
 * Compiles one Java source file in process with the JDK system compiler from javax.tools, writing
 * classes to ./classes unless another directory is given. The classpath joins the output
 * directory, the JVM's own classpath and the jars of the loader that JallariaJsp stored.
 * Diagnostics go to a StringWriter and are rethrown as an IOException when compilation fails.
 */
package com.jallaria.servlet;

import com.jallaria.uservletgate.server.JallariaServerLibClassLoader;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

public class Java6Compiler {

    public void compile(File javaSrcFile) throws java.io.IOException {
        File classDir = new File("./classes");
        compile(javaSrcFile, classDir);
    }
    public void compile(File javaSrcFile, File classDir) throws java.io.IOException {
        // Needs a full JDK: on a runtime without a compiler this returns null and the next line
        // throws NullPointerException.
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, null, null);
        Iterable<? extends JavaFileObject> fileObjects =fileManager.getJavaFileObjects(javaSrcFile);
        // the server's classpath and the jars of ./lib and ./apps/WEB-INF/lib
        String classpath = classDir.getAbsolutePath() + File.pathSeparator + System.getProperty("java.class.path");
        // Null until JallariaJsp.getServlet has run, in which case the classpath has only the
        // output directory and the JVM's classpath.
        JallariaServerLibClassLoader libClassLoader = JallariaJsp.getWebInfClassesClassLoader();
        if (libClassLoader != null) {
            String[] jars = libClassLoader.getClasspathArray();
            for (int i = 0; i < jars.length; i++) {
                classpath += File.pathSeparator + jars[i];
            }
        }
        String[] options = {"-d", classDir.getAbsolutePath(), "-classpath", classpath};
        StringWriter errors = new StringWriter();
        JavaCompiler.CompilationTask task = compiler.getTask(errors, fileManager, null, Arrays.asList(options), null, fileObjects);
        // Closing the file manager comes before the result check, so it is also released when an
        // exception is thrown.
        boolean ok = task.call();
        fileManager.close();
        if (!ok) {
            throw new IOException("compile error: " + javaSrcFile + "\r\n" + errors);
        }
    }
}
