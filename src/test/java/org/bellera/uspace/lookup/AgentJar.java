/*
 * Writes a jar named after the agent class into the working folder. The jar holds the .class files
 * that lie directly in each named package folder under the agent's code location.
 */
package org.bellera.uspace.lookup;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

/** Makes in the working folder the "agent class name".jar that ServiceItem(agent) uploads: the classes of the packages given. */
public class AgentJar {

    public static void make(Class<?> agent, String... packageFolders) throws Exception {
        // The code location must be a folder of classes rather than a jar, because listFiles is
        // called on folders inside it; a missing folder makes listFiles return null.
        File classes = new File(agent.getProtectionDomain().getCodeSource().getLocation().toURI());
        JarOutputStream jar = new JarOutputStream(new FileOutputStream(agent.getName() + ".jar"));
        for (String folder : packageFolders) {
            for (File f : new File(classes, folder).listFiles()) {
                if (f.getName().endsWith(".class")) {
                    // Entry names keep the package folder so the classes load under their
                    // packages.
                    jar.putNextEntry(new JarEntry(folder + "/" + f.getName()));
                    jar.write(Files.readAllBytes(f.toPath()));
                }
            }
        }
        jar.close();
    }
}
