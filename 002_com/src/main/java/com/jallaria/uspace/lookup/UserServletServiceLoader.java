/*
 * Reads server.conf, and for each path.binding entry creates the named HttpServlet by reflection
 * and registers it on the server context under the entry's path. A failure on one entry is printed
 * and the loop moves on to the next. A failure outside that per-entry block ends loading.
 */
package com.jallaria.uspace.lookup;

import com.jallaria.config.SimpleConfigAgent;
import com.jallaria.uservlet.server.UspaceServerContext;

import java.io.File;

import javax.servlet.http.HttpServlet;

import org.bellera.configservice.ConfigService;

public class UserServletServiceLoader {
   UspaceServerContext context = null;
   public UserServletServiceLoader(UspaceServerContext context) {
       this.context = context;
   }

   public void load() {
     try {
       ConfigService config = new SimpleConfigAgent(new File("server.conf"));
       config.loadConfig();
       String[] list = config.getProperties("path.binding");
       // With no path.binding entries there is nothing to bind.
       if (list == null) return;

       for (int i=0; i<list.length; i++) {
         String s = list[i];
         // entry format: <path> <servlet class name>
         int sp = s.indexOf(" ");
         String path = s.substring(0, sp);
         String servlet_class_name = s.substring(sp+1);
         System.out.println("UserServletServiceLoader: load: path="+path+" servlet="+servlet_class_name);

         try {
            // The class must have an accessible no-argument constructor and extend HttpServlet;
            // otherwise only this entry is skipped.
            HttpServlet servlet = (HttpServlet)Class.forName(servlet_class_name).newInstance();
            context.addPathBinding( path, servlet );
         } catch (Exception e) {
            e.printStackTrace();
         }
         
       } // for

     } catch (Exception e) { e.printStackTrace(); }
   }
}
