/*
 * Finds plugin classes in jar files kept in a "plugin" directory under the working directory.
 * getJars lists the jars, and getClassNamesInJars gathers class names from each one through the
 * inherited getClassNamesInJar. getClassesForType then loads each name and keeps the classes whose
 * direct superclass is the wanted type.
 */
package com.jallaria.jhome.plugin;

import com.jallaria.servlet.JallariaClassLoader;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Plugin dir loader.
 */
public class JavaHomePluginClassLoader extends JallariaClassLoader {
    
    private File dir = null;
    
    public JavaHomePluginClassLoader(ClassLoader parent) {
        super("plugin", parent);
        // The path is relative, so the directory depends on the process working directory; it is
        // created if absent so that later listing finds a directory.
        dir = new File("plugin");
        if (!dir.exists()) {
            dir.mkdir();
        }
    }
    
    public File[] getJars() {
        Vector<File> files = new Vector<File>();
        File list[] = dir.listFiles();
        for (int i = 0; i < list.length; i++) {
            File f = list[i];
            // Only regular files ending in lower-case ".jar" count, and subdirectories are not
            // searched.
            if (f.isFile() && f.getName().endsWith(".jar")) {
                files.add(f);
            }
        }
        int size = files.size();
        list = new File[size];
        for (int i = 0; i < size; i++) {
            list[i] = files.elementAt(i);
        }
        return list;
    }
    
    public String[] getClassNamesInJars() throws IOException {
        Vector<String> names = new Vector<String>();
        File jars[] = getJars();
        for (int i = 0; i < jars.length; i++) {
            File jar = jars[i];
            getClassNamesInJar(jar, names);
        }
        int size = names.size();
        String list[] = new String[size];
        for (int i = 0; i < size; i++) {
            list[i] = names.elementAt(i);
        }
        return list;
    }
    
    public Class[] getClassesForType(Class type) throws IOException {
        Vector<Class> classes = new Vector<Class>();
        String names_list[] = getClassNamesInJars();
        for (int i = 0; i < names_list.length; i++) {
            String s = names_list[i];
            try {
                Class c = loadClass(s);
                // Only the direct superclass is compared, so a class two levels below the type, or
                // one that only implements it, is not returned.
                Class superClass = c.getSuperclass();
                if (superClass != null) {
                    if (superClass == type) {
                        System.out.println("super class found == : " + c);
                        classes.add(c);
                    } else {
                        // The name test also accepts a superclass of the same name that was loaded
                        // by another class loader, which the identity test above would reject as a
                        // different Class.
                        if (superClass.getName().equals(type.getName())) {
                            System.out.println("superclass found name : " + c);
                            classes.add(c);
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                // classes that cannot be loaded are skipped
            }
        }
        int size = classes.size();
        Class list[] = new Class[size];
        for (int i = 0; i < size; i++) {
            list[i] = classes.elementAt(i);
        }
        return list;
    }
	
	
}
