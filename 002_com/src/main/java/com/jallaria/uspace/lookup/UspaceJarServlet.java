/*
 * Serves files from a download directory as raw bytes in answer to HTTP GET. The file comes from
 * the file query parameter or, when that is absent or empty, from the URL path after /uspace-dl/.
 * In the URL form, the name uspace-dl.jar is read from ./uspacejar instead. Names containing ".."
 * are refused, and in both forms a file chosen under uspacejarDir must have a canonical path
 * inside it. A refused request returns with nothing written. Otherwise the whole file is read into
 * memory and sent with its content length set.
 */
package com.jallaria.uspace.lookup;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UspaceJarServlet extends HttpServlet {
  private File uspacejarDir = null;
  public UspaceJarServlet(File uspacejarDir) {
     System.out.println("uspace proxy jar download dir="+uspacejarDir);
     this.uspacejarDir = uspacejarDir;
  }
  
  /**
   * "/uspace-dl/uspace-client.jar" 将返回 "uspace-client.jar" 给调用者
   * 或者 http://host.example:9091/uspace-dl?file=uspace-dl.jar
   *   或者  http://host.example:9091/uspace-dl/uspace-dl.jar
   */
  public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
     String _URI = req.getRequestURI();
     String _URL = req.getRequestURL().toString();
     System.out.println("_URL="+_URL+"  _URI="+_URI );

     File f = null;

     String jar_file_param = req.getParameter("file");
     if (jar_file_param != null && jar_file_param.length() > 0) {
       // Returning here writes no body and sets no content type.
       if(jar_file_param.indexOf("..") != -1) return;
       String fullname = uspacejarDir.toString() + "/" + jar_file_param;
       f = new File(fullname);
       // isWithinDir compares canonical paths, so symbolic links and "." segments are resolved
       // before the check.
       if (!isWithinDir(uspacejarDir, f)) return;
       if (f.exists()) {
         if (f.isFile()) {
            System.out.println(">> UspaceJarServlet: proxy old jar download="+f.getAbsolutePath());
         } else if (f.isDirectory()) {
            // When the parameter names a directory, the file with the same name inside it is used;
            // for example, file=x.jar with a directory x.jar serves x.jar/x.jar.
            f = new File(f, jar_file_param);
            if (f.exists() && f.isFile()) System.out.println(">> UspaceJarServlet: proxy jar download="+f.getAbsolutePath());
            else System.out.println(">> UspaceJarServlet: proxy jar not found to download="+f.getAbsolutePath());
         }
       } else {
         System.out.println("file not found : " + f.getAbsolutePath() );
       }
     } else {
       int i = _URL.indexOf("/uspace-dl/");
       // e.g. .../uspace-dl/a.jar gives cname "a.jar", which is then resolved under uspacejarDir.
       String cname = _URL.substring(i+"/uspace-dl/".length());
       if (cname.equals("uspace-dl.jar")) {
          // This name is always served from ./uspacejar in the working directory, whatever
          // uspacejarDir is.
          f = new File("./uspacejar/uspace-dl.jar");
       }
       else {
          String full = uspacejarDir.toString() + "/" + cname;
          if (full.indexOf("..") != -1) return;
          f = new File(full);
          if (!isWithinDir(uspacejarDir, f)) return;
       }
     }

     // If the chosen file does not exist, the FileInputStream below throws FileNotFoundException,
     // which leaves doGet as an IOException.
     int size = (int)f.length();
     byte[] buf = new byte[size];
     FileInputStream fin = new FileInputStream(f);
     fin.read(buf);
     fin.close();
      
     res.setContentType("application/octetstream");
     res.setContentLength(size);

     OutputStream out = res.getOutputStream();
     out.write(buf);
     out.flush();
     out.close();
  }

  /**
   * Both paths are canonicalised, and the separator suffix keeps a sibling such as /data/jars2
   * from counting as inside /data/jars; the base directory itself also counts as inside.
   */
  private static boolean isWithinDir(File base, File f) throws IOException {
     String basePath = base.getCanonicalPath();
     String path = f.getCanonicalPath();
     String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
     return path.equals(basePath) || path.startsWith(prefix);
  }
}
