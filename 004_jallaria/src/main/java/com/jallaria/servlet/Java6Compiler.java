package com.jallaria.servlet;

import java.io.File;
import java.io.IOException;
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
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, null, null);
        Iterable<? extends JavaFileObject> fileObjects =fileManager.getJavaFileObjects(javaSrcFile);
        JavaCompiler.CompilationTask task =compiler.getTask(null, fileManager, null, null, null, fileObjects);
        task.call();
        fileManager.close();
        String[] options = {"-d", classDir.getAbsolutePath()};
        JavaCompiler.CompilationTask task2 = compiler.getTask(null, fileManager, null, Arrays.asList(options), null, fileObjects);
        task2.call();
    }
}
