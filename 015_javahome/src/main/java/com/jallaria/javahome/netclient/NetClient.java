/*
 * Logs in, registers and sets a mode against a remote server by sending Java-serialized TagObject
 * requests to one path through getBytesByPost and reading a serialized TagObject back. Each call
 * builds its request with getTagObjectBytes, opens a new MyHttpClient to the configured host and
 * port, and decodes the reply with getTagObject. The reply's tag picks the outcome: "OK" succeeds
 * and every other tag becomes an IOException. login keeps the UserInfo, credentials and cookie in
 * fields, and updateMode reuses that UserInfo, so it should follow a login.
 */
package com.jallaria.javahome.netclient;

import com.jallaria.httpagent.MyHttpClient;
import com.jallaria.javahome.protocol.JavaHomeCommand;
import com.jallaria.javahome.protocol.JavaHomeLoginResult;
import com.jallaria.javahome.protocol.TagObject;
import com.jallaria.javahome.protocol.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.bellera.loginservice.IdPassword;
import org.bellera.loginservice.LoginResult;
import org.bellera.loginservice.LoginService;

public class NetClient implements LoginService {

    /**
     * Host and port come from the javahome.host and javahome.port system properties when they are
     * set; Integer.getInteger falls back to 9090 if the property is missing or not a valid
     * integer.
     */
    private String ip=System.getProperty("javahome.host", "m.smart-client.example");
    private int port=Integer.getInteger("javahome.port", 9090);
    private String id;
    private String password;
    /**
     * Replaced on every login call before the reply is checked, and sent inside later set_mode
     * commands.
     */
    private UserInfo userInfo = null;
    /**
     * Filled only after an "OK" login, holding the cookie the server returned.
     */
    private IdPassword idPassword = null;

    public static void main(String[] args) throws Exception {
        LoginService net = new NetClient();
        net.login("test", "a");
    }

    @Override
    public LoginResult login(String id, String password) throws Exception {
        userInfo = new UserInfo(id, password);
        byte [] requestBytes = getTagObjectBytes("login", userInfo);
        MyHttpClient http = new MyHttpClient(ip, port);
        byte [] buf = http.getBytesByPost("/javahome/index.jsp", requestBytes);

        TagObject tag = getTagObject(buf);
        String msg = tag.getTag();
        // Only an "OK" reply carries a JavaHomeLoginResult; other tags become IOExceptions, and an
        // unknown tag's text is used as the message.
        if(msg.equals("OK")) {
            JavaHomeLoginResult result = (JavaHomeLoginResult)tag.getObject();
            String cookie = result.getLoginCookie();
            this.id = id;
            this.password = password;
            idPassword = new IdPassword(id, password, cookie);
            return new LoginResult(cookie);
        } else if(msg.equals("NO_ID")) {
            throw new IOException("ID가 존재하지 않습니다.");
        } else if(msg.equals("NO_PASSWORD")) {
            throw new IOException("암호가 일치하지 않습니다.");
        } else {
            throw new IOException(msg);
        }
    }

    @Override
    public void logout(String id, String password) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void register (UserInfo info) throws Exception {
        byte [] requestBytes = getTagObjectBytes("register", info);
        MyHttpClient http = new MyHttpClient(ip, port);
        byte [] buf = http.getBytesByPost("/javahome/index.jsp", requestBytes);

        TagObject tag = getTagObject(buf);
        String msg = tag.getTag();
        if(msg.equals("OK")) {
            return;
        } else if(msg.equals("EXIST")) {
            throw new IOException("이미 존재하는 ID입니다.");
        } else {
            throw new IOException(msg);
        }
    }
    
    public void updateMode (String mode) throws Exception {
        final String cmdName = "set_mode";
        // userInfo is whatever the last login stored, so without a prior login the command carries
        // null.
        JavaHomeCommand cmd = new JavaHomeCommand(userInfo, cmdName, mode);
        byte [] requestBytes = getTagObjectBytes(cmdName, cmd);
        MyHttpClient http = new MyHttpClient(ip, port);
        byte [] buf = http.getBytesByPost("/javahome/index.jsp", requestBytes);

        TagObject tag = getTagObject(buf);
        String msg = tag.getTag();
        if(msg.equals("OK")) {
            return;
        } else if(msg.equals("ERROR")) {
            throw new IOException(msg);
        } else {
            throw new IOException(msg);
        }
    }

    TagObject getTagObject(byte [] buf) throws Exception {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(buf));
        // The filter admits classes in the protocol package and under java.lang and java.util, and
        // the trailing !* rejects all others, so readObject fails on any other class in the reply.
        in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("com.jallaria.javahome.protocol.**;java.lang.**;java.util.**;!*"));
        // A reply whose top object is not a TagObject fails here with a ClassCastException.
        TagObject tag = (TagObject)in.readObject();
        return tag;
    }
    
    
    byte [] getTagObjectBytes(String cmd, Serializable obj) throws IOException {
        TagObject req = new TagObject(cmd, obj);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(req);
        // Flushing and closing before toByteArray makes sure the bytes buffered by
        // ObjectOutputStream reach the array.
        out.flush();
        out.close();
        byte [] buf = bytes.toByteArray();
        return buf;
    }



}
