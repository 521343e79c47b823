/*
 * Serves the JavaHome client protocol over HTTP POST. Each request body is one Java-serialized
 * TagObject, and its tag selects login, register or set_mode. The servlet answers with one
 * serialized TagObject, whose tag reports the outcome and can carry a JavaHomeLoginResult. All
 * user data goes through the HiberCenter field, which this servlet instance shares across
 * requests.
 */
package com.jallaria.javahome.service;

import com.jallaria.javahome.protocol.JavaHomeCommand;
import com.jallaria.javahome.protocol.JavaHomeLoginResult;
import com.jallaria.javahome.protocol.TagObject;
import com.jallaria.javahome.protocol.UserInfo;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.bellera.loginservice.LoginException;

public class JavaHomeCommandServerServlet
extends HttpServlet{

    private HiberCenter center = new HiberCenter();


    public JavaHomeCommandServerServlet(){
    }



    public void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException{

        int length = req.getContentLength();
        String ip = req.getRemoteHost();

        ObjectInputStream in = new ObjectInputStream(req.getInputStream());
        // The filter accepts classes in the protocol package and its subpackages, and in
        // java.lang, java.util and java.math. The final "!*" rejects every other class before it
        // is created.
        in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("com.jallaria.javahome.protocol.**;java.lang.**;java.util.**;java.math.**;!*"));

        TagObject to;
        try {
            to = (TagObject) in.readObject();
            
            String tag = to.getTag();
            if(tag.equals("login")){
                UserInfo u = (UserInfo)to.getObject();
                String id = u.getId();

                JavaHomeLoginResult result = new JavaHomeLoginResult(id);
                // Login replies are NO_ID for an unknown id, NO_PASSWORD for a wrong password, or
                // OK. Each reply carries a JavaHomeLoginResult for the id.
                if(center.hasUser(u)){	    	    
                    System.out.println("hasUser : "+id+ " OK");
                    UserInfo oldUser = center.getUserInfo(id);
                    System.out.println("oldUser : "+oldUser);
                    if(!oldUser.isSamePassword(u.getPassword())){
                        to = new TagObject("NO_PASSWORD",result);
                    }else{
                        // The user is loaded again after updateLastLogin, so the cookie is the
                        // lastLoginMs value that was just written and not the old one.
                        center.updateLastLogin(id, ip);
                        oldUser = center.getUserInfo(id);
                        System.out.println("login OK info="+oldUser);
                        String loginCookie = oldUser.getLastLoginMs();
                        System.out.println("login cookie="+loginCookie+" id="+id);
                        result.setLoginCookie(loginCookie);
                        to = new TagObject("OK",result);
                    }
                }else{
                    to = new TagObject("NO_ID",result);
                }
            }else if(tag.equals("register")){
                
                UserInfo u = (UserInfo)to.getObject();
                String id = u.getId();
                // A new user gets a creation time and the caller's host set before the insert. An
                // existing id gets EXIST and nothing is written.
                if(center.hasUser(u)){
                    to = new TagObject("EXIST");
                }else{

                    u.initDatetimeForInsertUserInfo();
                    u.initClientIpForInsertUserInfo(ip);
                    center.insertUser(u);
                    to = new TagObject("OK");

                }
            }else if(tag.equals("set_mode")){

                // For set_mode, the command's value is the mode string and its UserInfo holds the
                // credentials. A LoginException from updateMode becomes an ERROR reply.
                JavaHomeCommand cmd = (JavaHomeCommand)to.getObject();
                String mode = (String)cmd.getValue();
                UserInfo info = cmd.getUserInfo();
                try {
                    center.updateMode(info, mode);
                    to = new TagObject("OK");
                } catch (LoginException ex) {
                    Logger.getLogger(JavaHomeCommandServerServlet.class.getName()).log(Level.SEVERE, null, ex);
                    to = new TagObject("ERROR");
                }
            }

            // If the tag matches none of the branches, the request TagObject itself is written
            // back.
            ObjectOutputStream out = new ObjectOutputStream(res.getOutputStream());
            out.writeObject(to);
            out.flush();
            out.close();

        } catch (ClassNotFoundException ex) {
            // If a class cannot be resolved, only a log entry is written and the response body
            // stays empty.
            Logger.getLogger(JavaHomeCommandServerServlet.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

}
