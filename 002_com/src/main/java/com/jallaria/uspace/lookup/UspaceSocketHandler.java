/*
 * Runs a socket lookup and registration service. The first UTF string on each connection selects a
 * command, and doSocket replies with int status codes followed by data specific to that command.
 * init picks the host to advertise, wraps a LookupProxy in a MarshalledObject (also written to
 * lookup.ser), binds several HTTP servlets, starts a ServiceLoadingThread and loads user servlets.
 * Register, replace, renew, remove, lookup and notify work through one static ServiceItemManager;
 * uploaded jars are written under the jar folder and unpacked into interface folders. The
 * "service" command goes to doService, which checks the login and hands stepway, ushop or usms
 * requests to handlers that store keyword data in local folders.
 */
package com.jallaria.uspace.lookup;

import com.jallaria.hcitts.TextToWaveServlet;
import com.jallaria.javahome.service.JavaHomeCommandServerServlet;
import com.jallaria.javahome.service.JavaHomeUtilServlet;
import com.jallaria.javahome.service.PhoneLoginForwardServlet;
import com.jallaria.uservlet.server.ServiceSocketHandler;
import com.jallaria.uservlet.server.UspaceServerContext;
import com.jallaria.uspace.managercenter.AsyncCommandHandler;
import com.jallaria.uspace.managercenter.SyncCommandHandler;
import com.jallaria.uspace.oservlet.ObjectServlet;
import com.jallaria.uspaceproxy.LookupProxy;
import com.jallaria.uspaceutil.USpaceUtil;
import com.jallaria.uspaceutil.UshopInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.MarshalledObject;
import java.rmi.RMISecurityManager;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServlet;
import javax.swing.JOptionPane;

import org.bellera.uspace.lookup.LookupService;
import org.bellera.uspace.lookup.RegistrationResult;
import org.bellera.uspace.lookup.ServiceItem;
import org.bellera.uspace.lookup.ServiceTemplate;

public class UspaceSocketHandler implements ServiceSocketHandler {

    /**
     * Gates extra console output in the manager, lookup and notify branches; it is public and
     * static, so it is shared by every instance.
     */
    public static boolean debug = false;
    /**
     * Shared by all instances and by the static getter; each constructor call replaces it with a
     * new manager built on that instance's serviceTypeManager.
     */
    private static ServiceItemManager serviceItemManager = null;
    /**
     * Filled by loadLookupMo during init; the "LookupService" command serializes this exact object
     * for every client, so all clients receive the same proxy bytes.
     */
    private MarshalledObject lookupMo = null;
    private UspaceServerContext uspaceServerContext = null;
    /**
     * Used both as the path segment in the default RMI codebase URL built by loadLookupMo and as
     * the start-path binding for the jar servlet in init.
     */
    private String jarDownloadJsp = "/uspace-dl/";
    private ServiceTypeManager serviceTypeManager = new ServiceTypeManager();
    /**
     * Relative path, so it resolves against the process working directory; it holds the last
     * issued serial as plain decimal text with no line end.
     */
    static File masterSerialNumberFile = new File("master-serial-number.txt");

    /**
     * Polls every 100 ms until a constructor has set the static manager; an interrupt is logged
     * and the loop keeps going, so this returns only a non-null manager.
     */
    public static ServiceItemManager getServiceItemManager() {
        while (serviceItemManager == null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                Logger.getLogger(UspaceSocketHandler.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return serviceItemManager;
    }

    /**
     * Reads the stored value, adds one, writes it back and returns it; the class lock it shares
     * with the other two serial methods keeps the read-increment-write from interleaving. Example:
     * the file holds "41", so 42 is returned and the file now holds "42". A missing file gets "1"
     * and returns 1.
     */
    public synchronized static long getNextMasterSerialNumber() {
        if (masterSerialNumberFile.exists()) {
            FileInputStream in = null;
            long now = 0;
            // The whole file is read into one buffer sized from its length, so the file must
            // contain only the digits that Long.parseLong accepts.
            int size = (int) masterSerialNumberFile.length();
            byte[] buf = new byte[size];
            try {
                in = new FileInputStream(masterSerialNumberFile);
                in.read(buf);
                String s = new String(buf);
                // If reading or parsing throws, the trace is printed and now stays 0, so next
                // becomes 1 and the file is overwritten with "1": numbering restarts from 1.
                now = Long.parseLong(s);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
            }
            long next = now + 1;
            saveMasterSerialNumber(next);
            return next;
        } else {
            saveMasterSerialNumber(1L);
            return 1L;
        }
    }

    /**
     * Overwrites the file with the decimal text of number; failures are printed and not thrown, so
     * callers still return the number they passed in even if nothing was stored.
     */
    synchronized static void saveMasterSerialNumber(long number) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(masterSerialNumberFile);
            String s = String.valueOf(number);
            out.write(s.getBytes());
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns the stored value without advancing it; returns 0 when the file is missing,
     * unreadable or not a valid long.
     */
    public synchronized static long getMasterSerialNumber() {
        if (masterSerialNumberFile.exists()) {
            FileInputStream in = null;
            int size = (int) masterSerialNumberFile.length();
            byte[] buf = new byte[size];
            try {
                in = new FileInputStream(masterSerialNumberFile);
                in.read(buf);
                String s = new String(buf);
                return Long.parseLong(s);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return 0;
    }

    /** refuses a name from the wire that climbs out of its folder */
    private static void checkName(String what, String name) throws IOException {
        // This is a plain substring test, so any name holding two consecutive dots throws,
        // including a name such as "v1..2.jar" that stays inside its folder.
        if (name.indexOf("..") != -1) {
            throw new IOException("invalid " + what + " " + name);
        }
    }

    /**
     * Every construction replaces the shared static manager; threads waiting in
     * getServiceItemManager return once this assignment runs.
     */
    public UspaceSocketHandler() throws Exception {
        System.out.println("UspaceSocketHandler: <init>");
        serviceItemManager = new ServiceItemManager(serviceTypeManager);
    }

    public ServiceTypeManager getServiceTypeManager() {
        return this.serviceTypeManager;
    }

    private void loadLookupMo(String host, int port) throws Exception {
        // Builds the proxy for the advertised host and port, sets a codebase, installs the RMI
        // security manager, then marshals the proxy.
        System.out.println("loadLookupMo: host=" + host + ", port=" + port);
        LookupProxy proxy = new LookupProxy(host, port);

        String codebase = System.getProperty("java.rmi.server.codebase");
        if (codebase == null || codebase.equals("")) {
            codebase = "http://" + host + ":" + port + jarDownloadJsp + "uspace-dl.jar";
            System.out.println("lookupservice-dl codebase=" + codebase);
            System.setProperty("java.rmi.server.codebase", codebase);
        }
        // Installs a process-wide security manager; calling this method again installs a fresh one
        // in its place.
        System.setSecurityManager(new RMISecurityManager());
        System.out.println("RMI Security Manager --------------");

        // MarshalledObject serializes the proxy here and records the codebase annotation at that
        // moment, so the codebase property must be set before this line.
        lookupMo = new MarshalledObject(proxy);

        // The same marshalled proxy is also written to lookup.ser in the working directory,
        // overwriting any earlier copy.
        ObjectOutputStream out = new ObjectOutputStream(new java.io.FileOutputStream("lookup.ser"));
        out.writeObject(lookupMo);
        out.flush();
        out.close();
    }

    /**
     * init
     * @param uspaceServerContext UspaceServerContext
     * @throws Exception
     */
    @Override
    public void init(UspaceServerContext uspaceServerContext) throws Exception {
        // Order matters: the lookup object is built before any servlet is bound, and servlet
        // loading runs last. Each showMessageDialog is modal, so init blocks until the operator
        // dismisses the dialog.
        System.out.println("UspaceSocketHandler: init. uspace with MAS.");
        this.uspaceServerContext = uspaceServerContext;

        String configFilePath = uspaceServerContext.getConfigFile().getAbsolutePath();
        String host = uspaceServerContext.getServerHost();
        int lookupServerPort = uspaceServerContext.getServerPort();
        if (host.equalsIgnoreCase("localhost")
                || host.equals("127.0.0.1") || host.startsWith("10.") || host.startsWith("192.168.")) {
            String key = uspaceServerContext.getLookupHostKey();
            String hostOfConfig = uspaceServerContext.getLookupHost();
            if (uspaceServerContext.hasLookupHost()) {
                JOptionPane.showMessageDialog(null, "LookupProxy's lookup server ip is set as ip=" + hostOfConfig + " from config file because of private ip=" + host + " config file=" + configFilePath);
                host = hostOfConfig;
            } else {
                JOptionPane.showMessageDialog(null, "Warning, LookupProxy's lookup server ip must be a public ip. now ip is " + host + "    port=" + lookupServerPort + " configFile=" + configFilePath + " Add a key=" + key + " to configfile");
            }
        } else {
            JOptionPane.showMessageDialog(null, "LookupProxy's lookup server ip is " + host + "    port=" + lookupServerPort + " configFile=" + configFilePath);
        }
        loadLookupMo(host, lookupServerPort);
        // One servlet instance answers both the exact jsp path and the whole jar-download prefix,
        // which also serves the codebase URL built in loadLookupMo.
        HttpServlet httpServlet = new UspaceJarServlet(uspaceServerContext.getUspaceJarFolder());
        System.out.println("UspaceSocketHandler: addPathBinding, withStart, path=" + jarDownloadJsp);
        uspaceServerContext.addPathBinding("/uspace-dl/uspace-dl.jsp", httpServlet);
        uspaceServerContext.addPathBindingWithStart(jarDownloadJsp, httpServlet);

        ObjectServlet objectServlet = new ObjectServlet();
        uspaceServerContext.addPathBinding("/oservlet/", objectServlet);

        TextToWaveServlet hcitts = new TextToWaveServlet();
        uspaceServerContext.addPathBinding("/u/ttw.jsp", hcitts);

        JavaHomeCommandServerServlet javahome = new JavaHomeCommandServerServlet();
        uspaceServerContext.addPathBinding("/javahome/index.jsp", javahome);

        JavaHomeUtilServlet utilServlet = new JavaHomeUtilServlet();
        uspaceServerContext.addPathBinding("/u/util.jsp", utilServlet);

        PhoneLoginForwardServlet forwardServlet = new PhoneLoginForwardServlet();
        uspaceServerContext.addPathBinding("/43/index.jsp", forwardServlet);
        // The forward servlet is bound both to a fixed page and to the root path "/".
        uspaceServerContext.addPathBinding("/", forwardServlet);
        
        // The loading thread runs at the same time as loadServiceServlets; init returns once the
        // loader finishes, while the thread may still be running.
        ServiceLoadingThread t = new ServiceLoadingThread(uspaceServerContext);
        t.start();

        loadServiceServlets(uspaceServerContext);
    }

    @Override
    public void destroy() {
    }

    /**
     * Creates a new loader on each call and lets any exception from load propagate up through
     * init.
     */
    void loadServiceServlets(UspaceServerContext context) throws Exception {
        UserServletServiceLoader loader = new UserServletServiceLoader(context);
        loader.load();
    }

    /**
     * doSocket
     * @param ip String
     * @param in DataInputStream
     * @param out DataOutputStream
     * @throws Exception
     */
    @Override
    public void doSocket(String ip, DataInputStream in, DataOutputStream out) throws Exception {
        // mkdir creates only the last folder, so this call creates the folder only when its parent
        // folders already exist.
        File interfacesDir = new File("./apps/cydalor/interfaces/");
        if (!interfacesDir.exists()) {
            interfacesDir.mkdir();
        }
        // get parameters
        String cmd = in.readUTF();
        // Every command is acknowledged with 0 right after the command string, before id and
        // password are read; "service" and "touch" return before id and password are read at all.
        out.writeInt(0);
        out.flush();

        if (cmd.equals("service")) {
            doService(ip, in, out);
            return;
        }

        if (cmd.equals("touch")) {
            System.out.println("uspace touch ok.");
            return;
        }

        String id = in.readUTF();
        String passwd = in.readUTF();

        // Reply is a second 0, then the length of the Java-serialized lookupMo and its bytes; id
        // and password are read but not checked in this branch.
        if (cmd.equals("LookupService")) {
            out.writeInt(0);
            out.flush();
            ByteArrayOutputStream m = new ByteArrayOutputStream();
            ObjectOutputStream oout = new ObjectOutputStream(m);
            oout.writeObject(lookupMo);
            oout.flush();
            oout.close();

            byte[] buf = m.toByteArray();
            out.writeInt(buf.length);
            out.write(buf);
            out.flush();
        } else if (cmd.equals("manager")) {
            if (debug) {
                System.out.println("doSocket: manager " + this);
            }

            // On success the client gets 0 and then sends a mode string; "sync" or "async" hands
            // the streams to the matching handler, and any other mode ends with nothing more
            // written. Failure sends 1, 1 and a message, the same three-part shape as a failed
            // login.
            MasterLogin mlogin = new MasterLogin();

            if (mlogin.isMaster(id, passwd)) {
                out.writeInt(0);
                out.flush();
                
                String mode = in.readUTF();
                
                if(mode.equals("sync")){
                    SyncCommandHandler h = new SyncCommandHandler(mode, in, out, serviceItemManager);
                    h.ready();
                }else if(mode.equals("async")){
                    AsyncCommandHandler h = new AsyncCommandHandler(uspaceServerContext, mode, in, out, serviceItemManager);
                    h.ready();
                }
            } else {
                out.writeInt(1);
                out.writeInt(1);
                out.writeUTF("master login failed");
                out.flush();
            }
        } else if (cmd.equals("remove")) {
            // After the second 0 the client sends the serial as a long; no further reply is
            // written.
            out.writeInt(0);
            out.flush();

            long serial = in.readLong();
            serviceItemManager.removeServiceItem(serial);
        } else if (cmd.equals("register")) {

            // Protocol: ack 0, int jarSize, then, if jarSize > 0, the jar bytes followed by its
            // name; next an int size and a serialized MarshalledObject ServiceItem. The reply is a
            // length-prefixed serialized RegistrationResult.
            out.writeInt(0);
            out.flush();

            // receive jar file which includes interfaces
            int jarSize = in.readInt();
            System.out.println("register uploaded jarSize=" + jarSize);
            if (jarSize > 0) {

                byte[] jarBuf = new byte[jarSize];
                in.readFully(jarBuf);
                String utfJarName = in.readUTF();
                checkName("jar name", utfJarName);

                File uspacejar_dir = this.uspaceServerContext.getUspaceJarFolder();
                // The jar name is used as a folder name: a plain file with that name is deleted so
                // the folder can be made, then the jar is written inside it. Example: "svc.jar"
                // ends up at <jar folder>/svc.jar/svc.jar.
                File my_jar_folder = new java.io.File(uspacejar_dir, utfJarName);
                if (my_jar_folder.exists() && my_jar_folder.isFile()) {
                    my_jar_folder.delete();
                }
                if (!my_jar_folder.exists()) {
                    System.out.println("try make dirs : " + my_jar_folder.getAbsolutePath());
                    my_jar_folder.mkdirs();
                }

                File uploaded_same_name_jar = new File(my_jar_folder, utfJarName);
                System.out.println("uploaded temp jar to register : " + uploaded_same_name_jar.getAbsolutePath());
                java.io.FileOutputStream new_fout = new java.io.FileOutputStream(uploaded_same_name_jar);
                new_fout.write(jarBuf);
                new_fout.flush();
                new_fout.close();

                try {
                    // The jar is first unpacked into its own folder, then each entry is copied
                    // into the interfaces folder. Example: entry "calc-i.jar" is written as
                    // interfaces/calc-i.jar and then its own entries are extracted both there and
                    // into ./lib/interfaces.
                    unjar(my_jar_folder, uploaded_same_name_jar);
                    InputStream fin = new BufferedInputStream(new java.io.FileInputStream(uploaded_same_name_jar));
                    JarInputStream zin = new JarInputStream(fin);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    JarEntry e;
                    while ((e = zin.getNextJarEntry()) != null) {
                        String s = e.getName();
                        checkName("jar entry", s);
                        FileOutputStream fout2;
                        File f2 = new File(interfacesDir + "/" + s);
                        if (e.isDirectory()) {
                            f2.mkdirs();
                            continue;
                        }
                        File dirs = f2.getParentFile();
                        dirs.mkdirs();
                        fout2 = new FileOutputStream(f2);
                        while ((len = zin.read(buffer)) != -1) {
                            fout2.write(buffer, 0, len);
                        }
                        fout2.flush();
                        fout2.close();

                        if (s.endsWith("-i.jar")) {
                            // unjar servicename-i.jar to interface folder to compile
                            unjar(interfacesDir, f2);

                            // unjar servicename-i.jar to lib/interfaces folder
                            File lib_interfaces_dir = new File("./lib/interfaces");
                            if (!lib_interfaces_dir.exists()) {
                                lib_interfaces_dir.mkdirs();
                            }
                            unjar(lib_interfaces_dir, f2);
                        }
                    }
                    zin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                // Runs on every register, whether or not a jar was sent; failures are printed and
                // registration continues.
                USpaceUtil.makeJarDynamicInterfaces_apps_cydalor_interfaces();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // receive MarshalledObject ServiceItem
            int size = in.readInt();
            System.out.println("service serviceItem mo size=" + size);
            byte[] buf = new byte[size];
            in.readFully(buf);
            // The raw item bytes are kept in item.ser in the working directory; every register and
            // replace overwrites this file.
            saveFile("item.ser", buf);
            MarshalledObject mo = getMarshalledObject(buf);
            ServiceItem item = (ServiceItem) mo.get();

            // The server overwrites the registration time, client ip and serial whatever the
            // client sent; serials come from the file, so they keep rising across restarts.
            item.setRegistrationTime(System.currentTimeMillis());
            item.setIp(ip);
            item.setSerialNumber(getNextMasterSerialNumber());
            System.out.println("service item was uploaded=" + item);
            // save ServiceItem to serviceItem Manager
            serviceItemManager.register(item);
            System.out.println("service item was registered. serial=" + item.getSerialNumber());

            // return result with serial
            long serial = item.getSerialNumber();
            // The result echoes the caller's id and password back along with the serial and the
            // item's interface names.
            RegistrationResult result = new RegistrationResult(serial, id, passwd, item.getInterfaceNames());
            buf = getBytes(new MarshalledObject(result));
            out.writeInt(buf.length);
            out.write(buf);
            out.flush();
        } else if (cmd.equals("renew")) {
            out.writeInt(0);
            out.flush();

            // receive lease informatio
            long serial = in.readLong();
            String interfaceName = in.readUTF();
            serviceItemManager.renewService(ip, id, serial, interfaceName);
        } else if (cmd.equals("replace")) {
            // Same exchange as register, but the jar is stored directly as a file in the jar
            // folder without unpacking, and replace is used instead of register. Each replace
            // takes a new serial from the file, so the client gets a different serial than before.
            out.writeInt(0);
            out.flush();

            // receive jar file which includes proxy
            int jarSize = in.readInt();
            System.out.println("jarSize=" + jarSize);
            if (jarSize > 0) {
                byte[] jarBuf = new byte[jarSize];
                in.readFully(jarBuf);
                String newFileName = in.readUTF();
                checkName("file name", newFileName);
                File dir = uspaceServerContext.getUspaceJarFolder();
                String fullname = dir.toString() + "/" + newFileName;
                FileOutputStream fout = new FileOutputStream(fullname);
                fout.write(jarBuf);
                fout.flush();
                fout.close();
                System.out.println("upload proxy jar file=" + fullname);
            }

            // receive MarshalledObject ServiceItem
            int size = in.readInt();
            System.out.println("service mo size=" + size);
            byte[] buf = new byte[size];
            in.readFully(buf);
            saveFile("item.ser", buf);
            MarshalledObject mo = getMarshalledObject(buf);
            ServiceItem item = (ServiceItem) mo.get();

            item.setRegistrationTime(System.currentTimeMillis());
            item.setIp(ip);
            item.setSerialNumber(getNextMasterSerialNumber());
            System.out.println("to replace the service item was uploaded");
            // save ServiceItem to serviceItem Manager
            serviceItemManager.replace(item);
            System.out.println("service item was registered. serial=" + item.getSerialNumber());

            // return result with serial
            long serial = item.getSerialNumber();
            RegistrationResult result = new RegistrationResult(serial, id, passwd, item.getInterfaceNames());
            buf = getBytes(new MarshalledObject(result));
            out.writeInt(buf.length);
            out.write(buf);
            out.flush();
        } else if (cmd.equals("lookup")) {
            out.writeInt(0);
            out.flush();

            // reveive needed interface file for lookup
            int jarSize = in.readInt();
            if (jarSize > 0) {
                String iname = in.readUTF();
                checkName("interface name", iname);
                byte[] buf = new byte[jarSize];
                in.readFully(buf);
                File f = new File(interfacesDir, iname + ".jar");
                System.out.println("lookup: iname=" + iname + " " + f.getAbsolutePath());

                FileOutputStream fout = new FileOutputStream(f);
                fout.write(buf);
                fout.flush();
                fout.close();
                try {
                    unjar(interfacesDir, f);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // receive MarshalledObject ServiceTemplate
            int size = in.readInt();
            byte[] buf = new byte[size];
            in.readFully(buf);

            MarshalledObject mo = null;
            ServiceTemplate serviceTemplate = null;
            // A third status int follows the two acks: 0 when the template decodes, or 1 plus a
            // message when a class is missing or decoding fails, after which the command ends.
            try {
                //to check class file is loaded or not
                mo = getMarshalledObject(buf);
                // read the ServiceTemplate
                serviceTemplate = (ServiceTemplate) mo.get();
                out.writeInt(0);
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
                out.writeInt(1);
                out.writeUTF("interface file not found at uspace center for " + e.getLocalizedMessage());
                out.flush();
                return;
            }

            if (debug) {
                System.out.println("UspaceSocketHandler: doSocket: lookup: template=" + serviceTemplate);
            }
            // get service with serviceTemplate
            MarshalledObject service = serviceItemManager.lookup(serviceTemplate);
            if (service == null) {
                System.out.println("UspaceSocketHandler: doSocket: lookup: lookup result is null for template=" + serviceTemplate);
            }

            // return service as a MarshalledObject
            buf = getBytes(service);
            System.out.println("UspaceSocketHandler: doSocket: lookup: found service marshalled size=" + buf.length);
            // The marshalled bytes are printed as text only for console inspection; this does not
            // affect the reply.
            System.out.println(new String(buf));
            System.out.flush();
            out.writeInt(buf.length);
            out.write(buf);
            out.flush();
        } else if (cmd.equals("notify")) {
            out.writeInt(0);
            out.flush();

            // receive MarshalledObject ServiceTemplate
            int size = in.readInt();
            byte[] buf = new byte[size];
            in.readFully(buf);
            MarshalledObject mo = getMarshalledObject(buf);
            if (debug) {
                System.out.println("UspaceSocketHandler: doSocket: cmd: " + cmd);
            }
            // read the ServiceTemplate
            ServiceTemplate serviceTemplate = (ServiceTemplate) mo.get();
            if (debug) {
                System.out.println("UspaceSocketHandler: doSocket: notify: template=" + serviceTemplate);
            }

            int callbackPort = in.readInt();

            serviceItemManager.notify(serviceTemplate, ip, callbackPort);

            // The reply echoes the same template bytes the client sent, prefixed by their length.
            out.writeInt(buf.length);
            out.write(buf);
            out.flush();
        } else if (cmd.equals("downloadJar")) {
            out.writeInt(0);
            out.flush();

            // get jar name as input parameter
            String jarName = in.readUTF();

            // Files are served only from ./pubjar. A name containing ".." or a file that does not
            // exist gives a reply of length 0 with no bytes after it.
            File dir = new File("./pubjar");
            if (!dir.exists()) {
                dir.mkdir();
            }
            File f = new File(dir, jarName);
            System.out.println("downloadJar: " + f);
            byte[] buf = null;

            // read data from jar file
            if (jarName.indexOf("..") != -1 || !f.exists()) {
                buf = new byte[0];
            } else {
                int size = (int) f.length();
                buf = new byte[size];

                FileInputStream fin = new FileInputStream(f);
                fin.read(buf);
                fin.close();
            }

            // write data to response
            out.writeInt(buf.length);
            out.write(buf);
            out.flush();
        } else if (cmd.equals("login")) {
            // Unlike the other branches, login sends no extra ack: after the initial 0, the client
            // receives only 0 on success or 1, 1 and "not allowed".
            in.readUTF();// read service name

            LoginManager m = new FileLoginManager();
            if (m.isLoginOk(id, passwd)) {
                out.writeInt(0);
                out.flush();
            } else {
                out.writeInt(1);
                out.writeInt(1);
                out.writeUTF("not allowed");
                out.flush();
            }
        } else if (cmd.equals("forwardWeb")) {
            // The id becomes a file name, so it is checked before use; the service name is read
            // and discarded.
            checkName("id", id);
            in.readUTF();// read service name

            int port = in.readInt();
            out.writeInt(0);
            out.flush();

            File dir = new File("forward");
            if (!dir.exists()) {
                dir.mkdir();
            }
            // Written as CRLF lines, with the ip taken from the connection rather than from the
            // client. Example: id "u1" and port 8080 write forward/u1.forward with "id=u1",
            // "ip=<connection ip>", "port=8080".
            File f = new File(dir, id + ".forward");

            System.out.println("forward set id=" + id + ", ip=" + ip + ", port=" + port);
            try {
                FileWriter w = new FileWriter(f);
                w.write("id=" + id);
                w.write("\r\n");
                w.write("ip=" + ip);
                w.write("\r\n");
                w.write("port=" + port);
                w.write("\r\n");
                w.flush();
                w.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Unknown commands have had their id and password read and get only the initial 0.
            System.out.println("US uspace unknown command=" + cmd);
        }
    }

    /**
     * unjar
     * @param interfacesDir File
     * @param jar File
     * @throws IOException
     */
    void unjar(File interfacesDir, File jar) throws IOException {
        // Extracts every entry under the given folder, making parent folders as needed; a failing
        // entry name throws part-way, leaving the entries already written on disk.
        System.out.println("unjar: dir=" + interfacesDir + "  jar=" + jar.getAbsolutePath());
        InputStream fin = new BufferedInputStream(new java.io.FileInputStream(jar));
        JarInputStream zin = new JarInputStream(fin);
        byte[] buffer = new byte[1024];
        int len = 0;
        JarEntry e;
        while ((e = zin.getNextJarEntry()) != null) {
            String s = e.getName();
            FileOutputStream fout2;
            // Names are checked before any file is made, so a rejected entry stops the extraction
            // at that point.
            checkName("jar entry", s);
            File f2 = new File(interfacesDir + "/" + s);
            if (e.isDirectory()) {
                f2.mkdirs();
                System.out.println("mkdirs: " + f2);
                continue;
            } else {
                System.out.println("newfile=" + f2);
            }
            File dirs = f2.getParentFile();
            dirs.mkdirs();
            fout2 = new FileOutputStream(f2);
            while ((len = zin.read(buffer)) != -1) {
                fout2.write(buffer, 0, len);
            }
            fout2.flush();
            fout2.close();
        }
        zin.close();
    }

    /**
     * saveFile
     * @param name String
     * @param buf byte[]
     */
    private void saveFile(String name, byte[] buf) {
        // Writes to a path relative to the working directory, replacing any existing file; errors
        // are printed and never reach the caller.
        try {
            FileOutputStream out = new FileOutputStream(name);
            out.write(buf);
            out.flush();
            out.close();
            System.out.println("file save " + name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object getService() throws Exception {
        // Always returns null; this handler offers no service object of its own.
        return null;
    }

    private void doServerSocket() throws Exception {
        // Standalone loop on a fixed port: each connection is handled one after another on this
        // thread, so a slow command holds up the next accept.
        final int port = 9090;
        System.out.println("server port = " + port);
        ServerSocket ss = new ServerSocket(port);

        while (true) {
            Socket soc = ss.accept();

            InputStream _in = soc.getInputStream();
            // skip the two leading code bytes and the hash string
            _in.read();
            _in.read();
            DataInputStream in = new DataInputStream(_in);

            in.readUTF();

            OutputStream _out = soc.getOutputStream();
            DataOutputStream out = new DataOutputStream(_out);
            String ip = soc.getInetAddress().getHostAddress();
            doSocket(ip, in, out);

        }
    }

    /**
     * Java-serializes the MarshalledObject itself, so the receiver must readObject and then call
     * get to reach the wrapped object.
     */
    static byte[] getBytes(MarshalledObject mo) throws IOException {
        byte[] buf = null;
        ByteArrayOutputStream m = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(m);
        out.writeObject(mo);
        out.flush();
        out.close();
        buf = m.toByteArray();
        return buf;
    }

    static MarshalledObject getMarshalledObject(byte[] buf)
            throws IOException, ClassNotFoundException {
        ObjectInputStream oin = new ObjectInputStream(new ByteArrayInputStream(buf));
        // The filter is set before readObject so that it governs which classes this outer stream
        // may create.
        oin.setObjectInputFilter(LookupService.CLASS_FILTER);
        MarshalledObject mo = (MarshalledObject) oin.readObject();
        return mo;
    }

    /**
     * main
     * @param args String[]
     * @throws Exception
     */
    public static void main(String[] args) throws Exception {
        UspaceSocketHandler server = new UspaceSocketHandler();
        server.doServerSocket();
    }

    /**
     * Reads four strings in fixed order: service name, command, id and password. An id containing
     * ".." ends the exchange with no reply; a failed login sends 1, 1 and "not allowed"; success
     * sends 0 and dispatches, and "ttw" is accepted with nothing more done.
     */
    public void doService(String ip, DataInputStream in, DataOutputStream out) throws Exception {
        // get service name
        String service_name = in.readUTF();

        // get command
        String command = in.readUTF();

        // get id
        String id = in.readUTF();

        // get password
        String password = in.readUTF();

        if(id.indexOf("..") != -1){
            System.out.println("doService: stepway: id contains .. security violation");
            return;
        }        
        // login check among uspace user and id/password
        LoginManager m = new FileLoginManager();
        if (m.isLoginOk(id, password)) {
            // login is ok
            out.writeInt(0);
            out.flush();

            if (service_name.equals("stepway")) {
                doStepway(ip, command, in, out, id, password);
            } else if (service_name.equals("ushop")) {
                doUshop(ip, command, in, out, id, password);
            } else if (service_name.equals("usms")) {
                doUsms(ip, command, in, out, id, password);
            } else if(!service_name.equals("ttw")){
                System.out.println("unknown servicename handler ," + service_name);
            }
        } else {
            // login is failed
            out.writeInt(1);
            out.writeInt(1);
            out.writeUTF("not allowed");
            out.flush();
        }
    }

    /**
     * Consumes one string and one int so the request is fully read; nothing is written beyond the
     * 0 sent by doService.
     */
    void doUsms(String ip, String command, DataInputStream in, DataOutputStream out, String id, String password) throws IOException {
        in.readUTF();
        in.readInt();
    }

    void createUshop(File configDir, String id, String keyword) throws IOException {
        // FileWriter truncates any existing file, so each call leaves exactly three CRLF lines.
        // Example: keyword "k1" and id "u1" give "keyword=k1", "id=u1" and "datetime=<yyyy-MM-dd
        // HH:mm:ss>".
        File config = new File(configDir, keyword + ".ushop");
        FileWriter configOut = new FileWriter(config);
        configOut.write("keyword=" + keyword + "\r\n");
        configOut.write("id=" + id + "\r\n");

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String datetime = format.format(new Date());
        configOut.write("datetime=" + datetime + "\r\n");
        configOut.flush();
        configOut.close();
    }

    void doUshop(String ip, String command, DataInputStream in, DataOutputStream out, String id, String password) throws IOException {
        // For "isUser" the 0 already sent by doService is the whole answer.
        if (command.equals("isUser")) {
            // login is already confirmed, nothing more to do
        } else {
            // read keyword
            String keyword = in.readUTF();
            checkName("keyword", keyword);

            File ushopKeywordDir = new File("./ushop/" + keyword);
            System.out.println("UShop " + ushopKeywordDir);
            if (!ushopKeywordDir.exists()) {
                ushopKeywordDir.mkdirs();
            }

            File configDir = new File("./ushop/config");
            if (!configDir.exists()) {
                configDir.mkdirs();
            }

            // The gate file path is the same one doStepway uses, so a keyword taken through either
            // service counts as taken in the other.
            File gate = new File("./wincgate/76/" + keyword + ".wincgate");
            gate.getParentFile().mkdirs();
            if (command.equals("applyData")) {
                UshopInfo ushopInfo = new UshopInfo(keyword);
                if (!gate.exists()) {
                    // no keyword, so send to OK result
                    out.writeInt(0);
                    out.flush();
                } else {
                    // When the gate exists, the reply is 1 only if UshopInfo reports an id that
                    // differs from the caller; with no recorded id, or the same id, the reply is
                    // 0.
                    if (ushopInfo.hasId()) {
                        if (!ushopInfo.getId().equals(id)) {
                            out.writeInt(1);
                            out.flush();
                            return;
                        }
                    }
                    // send OK result if keyword is same with current one
                    out.writeInt(0);
                    out.flush();
                }

                // create wincgate
                FileWriter gateOut = new FileWriter(gate);
                gateOut.write("all.url=/ushop.jsp");
                gateOut.flush();
                gateOut.close();

                // receive step datas
                String text = in.readUTF();
                // Sizes above 5,000,000 throw before any image bytes are read; a size of 0 skips
                // the image, so an earlier image.jpg for the keyword is kept.
                int size = in.readInt();
                if (size > 5000000) {
                    throw new IOException("too big image file size");
                }
                // save image file
                if (size > 0) {
                    byte[] buf = new byte[size];
                    in.readFully(buf);

                    File imageFile = new File(ushopKeywordDir, "image.jpg");
                    FileOutputStream imageOut = new FileOutputStream(imageFile);
                    imageOut.write(buf);
                    imageOut.flush();
                    imageOut.close();
                }

                // The config file is written after the image and before text.txt, so its datetime
                // line marks the latest apply.
                createUshop(configDir, id, keyword);

                File textFile = new File(ushopKeywordDir, "text.txt");
                FileWriter textOut = new FileWriter(textFile);
                textOut.write(text);
                textOut.flush();
                textOut.close();

            } else if (command.equals("clearData")) {
                UshopConfig uc = new UshopConfig(keyword);
                
                // Failure here sends 1 followed by a message, with no second int, which differs
                // from the 1, 1, message shape used for failed logins.
                if (!uc.exists() || !uc.isOwner(id)) {
                    if (!uc.exists()) {
                        out.writeInt(1);
                        out.writeUTF("keyword not found from server");
                        out.flush();
                    } else {
                        out.writeInt(1);
                        out.writeUTF("you are not the owner for keyword");
                        out.flush();
                    }
                    return;
                }
                out.writeInt(0);
                out.flush();

                // The config is removed through UshopConfig and the gate file is deleted, which
                // frees the keyword for either service.
                uc.delete();
                gate.delete();
            } else {
                System.out.println("ushop unknown command " + command);
            }
        }
    }

    void doStepway(String ip, String command, DataInputStream in, DataOutputStream out, String id, String password) throws IOException {
        // read keyword
        String keyword = in.readUTF();
        // The second string read after the keyword is discarded; both folders are created before
        // the gate check, so a refused keyword still leaves its folder.
        checkName("keyword", keyword);

        in.readUTF();       
        
        File dir = new File("./stepway/" + keyword);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File configDir = new File("./stepway/config");
        if (!configDir.exists()) {
            configDir.mkdirs();
        }

        File gate = new File("./wincgate/76/" + keyword + ".wincgate");
        gate.getParentFile().mkdirs();
        // First claim wins: a missing gate gets 0 and is created at once; an existing gate gets 1
        // and the method returns before any file data is read.
        if (!gate.exists()) {
            out.writeInt(0);
            out.flush();

            FileWriter gateOut = new FileWriter(gate);
            gateOut.write("all.url=/stepway.jsp");
            gateOut.flush();
            gateOut.close();
            System.out.println("wincgate=" + gate);
        } else {
            // keyword is already in use
            out.writeInt(1);
            out.flush();
            return;
        }

        // Stored as <keyword>.wincgate under ./stepway/config, with keyword and id lines followed
        // by the datetime without a key or line end.
        File config = new File(configDir, keyword + ".wincgate");
        FileWriter configOut = new FileWriter(config);
        configOut.write("keyword=" + keyword + "\r\n");
        configOut.write("id=" + id + "\r\n");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String datetime = format.format(new java.util.Date());
        configOut.write(datetime);
        configOut.flush();
        configOut.close();


        // receive step datas
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            String fname = in.readUTF();
            checkName("file name", fname);

            int size = in.readInt();
            int b = -1;
            // Bytes arrive one read at a time, so the buffered stream keeps the loop from writing
            // to disk byte by byte.
            BufferedOutputStream fout = new BufferedOutputStream(new FileOutputStream(dir + "/" + fname));
            for (int j = 0; j < size; j++) {
                b = in.read();
                fout.write(b);
            }
            fout.flush();
            fout.close();
        }
    }
}
