/*
 * Client side of a lookup center reached over TCP. Each remote call opens a new socket to host and
 * port and sends the bytes 'U' and 'S', then the UTF strings "uspace" and an operation name. It
 * reads one reply int, sends an id and password, reads an auth code, and then exchanges
 * length-prefixed serialized MarshalledObjects. register and replace start a LeaseRenewer on the
 * returned RegistrationResult, and notify starts a CallbackAgent thread on the callback port,
 * while serviceNotified and serviceReplaced pass events to the registered listeners. When a ./ser
 * folder exists in the working directory, register and lookup(String) use files there and never
 * open a socket, and a static table keeps services by name for the whole JVM.
 */
package com.jallaria.uspaceproxy;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.Socket;
import java.rmi.MarshalledObject;
import java.util.ArrayList;
import java.util.Hashtable;

import org.bellera.uspace.UspaceService;
import org.bellera.uspace.lookup.LookupDiscovery;
import org.bellera.uspace.lookup.LookupException;
import org.bellera.uspace.lookup.LookupService;
import org.bellera.uspace.lookup.RegistrationResult;
import org.bellera.uspace.lookup.ServiceCallbackEvent;
import org.bellera.uspace.lookup.ServiceCallbackListener;
import org.bellera.uspace.lookup.ServiceItem;
import org.bellera.uspace.lookup.ServiceReplacementEvent;
import org.bellera.uspace.lookup.ServiceReplacementListener;
import org.bellera.uspace.lookup.ServiceTemplate;

/**
 * Only lookupDiscovery and callbackAgent are transient, so serializing a proxy carries host, both
 * ports, the lease duration and both listener lists; every listener in those lists must be
 * Serializable or writing the proxy fails. The static localServices table is not part of the
 * serialized state.
 */
public class LookupProxy extends UspaceService implements Serializable,LookupService{
    
    /**
     * One switch shared by all instances; when true, each protocol step and the raw marshalled
     * bytes are printed to standard out.
     */
    public static boolean debug = false;
    
    //////////////
    // 
    // local lookup feature
    //  
    
    public void registerToLocal(String serviceInterface,Object service)
    throws Exception{
        // The table is static, so an entry put through one proxy is visible through every
        // LookupProxy in this JVM; a second call with the same name replaces the first, and
        // Hashtable throws NullPointerException for a null name or service.
        localServices.put(serviceInterface, service);
    }
    
    public Object lookupFromLocal(String serviceInterface)
    throws Exception{
        // Returns null when nothing is stored under the name; only this JVM's table is consulted,
        // no socket is opened.
        return localServices.get(serviceInterface);
    }
    
    public boolean hasServiceFromLocal(String serviceInterface)
    throws Exception{
        // Answers from the static table alone, so it says nothing about what the lookup center
        // holds.
        return localServices.containsKey(serviceInterface);
    }
    
    
    
    ///////////////////////
    // 
    // LookupDiscovery feature
    //  
    
    private transient LookupDiscovery lookupDiscovery = null;
    
    @Override
    public void setLookupDiscovery(LookupDiscovery lookupDiscovery){
        // Held in a transient field, so a deserialized proxy has no discovery until this is called
        // again.
        this.lookupDiscovery = lookupDiscovery;
    }
    
    @Override
    public LookupDiscovery getLookupDiscovery(){
        return this.lookupDiscovery;
    }
    
    @Override
    public boolean hasLookupDiscovery(){
        // True only while a non-null discovery is set; the field starts as null.
        if (lookupDiscovery==null)return false;
        return true;
    }
    
    /**
     * Fixing the UID keeps Java serialization from deriving one from the class shape when proxies
     * are written and read back.
     */
    static final long serialVersionUID = 6594247144488044096L;
    private String host = null;
    /**
     * Default center port; with no port given the callback port ends up at 9091, one above it.
     */
    private int port = 9090;
    private int callbackPort = 9091;
    /**
     * Both lists are plain ArrayLists walked by index in serviceNotified and serviceReplaced, in
     * the order listeners were added.
     */
    private ArrayList callbackListeners = new ArrayList();
    private ArrayList serviceReplacementListeners = new ArrayList();
    /**
     * Forty minutes in milliseconds: 1000*60*40 = 2,400,000.
     */
    private long leaseDuration = 1000*60*40;
    // local services of this JVM, whichever LookupProxy registered them
    private static Hashtable<String,Object> localServices = new Hashtable<String,Object>();
    
    /**
     * Leaves host null and keeps the field defaults, port 9090 and callback port 9091.
     */
    public LookupProxy(){
    }
    
    public LookupProxy(String host){
        // A port of 0 tells the two-argument constructor to keep 9090, so callback port becomes
        // 9091.
        this(host,0);
    }
    
    public LookupProxy(String host, int port) {
        if(debug){
            System.out.println("LookupProxy: <init>: host="+host+", port="+port);
        }
        this.host = host;
        // Zero means keep the default; port 7000, for example, gives port 7000 and callback port
        // 7001.
        if(port!=0){
            this.port = port;
        }
        // Derived after the port is settled, so the callback port always sits one above whichever
        // center port is used.
        this.callbackPort = this.port + 1; 
    }
    
    public long getLeaseDuration() {
        return leaseDuration;
    }
    
    public void setLeaseDuration(long leaseDuration) {
        this.leaseDuration = leaseDuration;
    }
    
    public String getCenterHost(){
        return host;
    }
    
    public int getCenterPort(){
        return port;
    }
    
    public void addServiceCallbackListener(ServiceCallbackListener listener) {
        // contains compares with equals, so a listener already present is not added again and
        // hears each event once.
        if (callbackListeners.contains(listener)){
            return;
        }
        callbackListeners.add(listener);
    }
    public void removeServiceCallbackListener(ServiceCallbackListener listener) {
        callbackListeners.remove(listener);
    }
    public int getServiceCallbackListenerCount() {
        return callbackListeners.size();
    }
    
    public void removeServiceCallbackListeners(){
        callbackListeners.clear();
    }
    
    public void addServiceReplacementListener(ServiceReplacementListener listener){
        // No duplicate check here, unlike callback listeners, so a listener added twice is called
        // twice for each replacement.
        serviceReplacementListeners.add(listener);
    }
    
    public void removeServiceReplacementListener(ServiceReplacementListener listener){
        serviceReplacementListeners.remove(listener);
    }
    
    public int getServiceReplacementListenerCount() {
        return serviceReplacementListeners.size();
    }
    
    public void removeServiceReplacementListeners(){
        serviceReplacementListeners.clear();
    }
    
    public int getCallbackPort(){
        return callbackPort;
    }
    
    public void notifyServiceReplacement(ServiceReplacementListener listener,String serviceType)
    throws Exception{
        // The listener is in the list before the template is sent and before notify starts the
        // callback agent.
        this.addServiceReplacementListener(listener);
        this.waitForService(serviceType);
    }
    
    public void notifyServiceReplacement(ServiceReplacementListener listener,String[] serviceTypes)
    throws Exception{
        this.addServiceReplacementListener(listener);
        this.waitForService(serviceTypes);
    }
    
    
    public void waitForService(ServiceCallbackListener listener,String serviceType)
    throws Exception{
        // Adds the listener first and then registers interest in the one type through the same
        // notify path.
        this.addServiceCallbackListener(listener);
        this.waitForService(serviceType);
    }
    
    public void waitForService(ServiceCallbackListener listener,String[] serviceTypes)
    throws Exception{
        this.addServiceCallbackListener(listener);
        this.waitForService(serviceTypes);
    }
    
    public void waitForService(String serviceType)
    throws Exception{
        // Wraps one type name in a template; notify then sends it to the center and starts the
        // callback agent.
        ServiceTemplate template = new ServiceTemplate(serviceType);
        this.notify(template);
    }
    
    public void waitForService(String[] serviceTypes)
    throws Exception{
        ServiceTemplate template = new ServiceTemplate(serviceTypes);
        this.notify(template);
    }
    
    /**
     * Fetches a jar by name and writes it to ./lib/<jarName> under the working directory, creating
     * lib when absent. Empty strings are sent as id and password, and a nonzero auth code only has
     * its int and message consumed before the jar name is sent.
     */
    public void downloadJar(String jarName)
    throws Exception{
        Socket soc = new Socket(host, port);
        DataInputStream in = new DataInputStream(new BufferedInputStream(soc.getInputStream()));
        OutputStream os = soc.getOutputStream();
        os.write('U');
        os.write('S');
        os.flush();
        
        DataOutputStream out = new DataOutputStream(os);
        out.writeUTF("uspace");
        out.writeUTF("downloadJar");
        out.flush();
        
        // The code waits for this first reply int, and discards it, before sending the login
        // strings.
        in.readInt();
        out.writeUTF(""); //ID
        out.writeUTF(""); //PASSWORD
        out.flush();
        int r = in.readInt();
        // A nonzero auth code is followed by an int and a UTF message; both are read so the next
        // reads line up with the reply that follows.
        if(r!=0){
            in.readInt();
            in.readUTF();
        }
        
        out.writeUTF(jarName);
        out.flush();
        
        // The reply is the jar length followed by that many bytes; readFully blocks until all
        // arrive or throws EOFException.
        int size = in.readInt();
        byte[] buf = new byte[size];
        in.readFully(buf);
        soc.close();
        
        File dir = new File("lib");
        if(!dir.exists()){
            dir.mkdir();
        }
        FileOutputStream fout = new FileOutputStream("./lib/"+jarName);
        fout.write(buf);
        fout.flush();
        fout.close();
        
    }
    
    /**
     * Sends the template and the callback port, closes the socket without reading any reply, then
     * starts the callback agent. A null id or password in the template is sent as an empty string.
     */
    public void notify(ServiceTemplate serviceTemplate)
    throws Exception{
        Socket soc = new Socket(host, port);
        DataInputStream in = new DataInputStream(new BufferedInputStream(soc.getInputStream()));
        OutputStream os = soc.getOutputStream();
        os.write('U');
        os.write('S');
        os.flush();
        
        DataOutputStream out = new DataOutputStream(os);
        out.writeUTF("uspace");
        out.writeUTF("notify");
        out.flush();
        
        in.readInt();
        String id = serviceTemplate.getId();
        String password = serviceTemplate.getPassword();
        if (id==null){
            id="";
        }
        if (password == null){
            password="";
        }
        out.writeUTF(id);//id
        out.writeUTF(password);//password
        out.flush();
        int r = in.readInt();
        if(r!=0){
            in.readInt();
            in.readUTF();
        }
        
        // Framed as an int length and then the serialized MarshalledObject, the same framing
        // register and lookup use for their payloads.
        byte[] itembytes = getBytes(new MarshalledObject(serviceTemplate));
        out.writeInt(itembytes.length);
        out.write(itembytes);
        out.flush();
        
        // Tells the center which port to connect back to: port+1 as fixed in the constructor.
        out.writeInt(callbackPort); //callback port
        out.flush();
        
        soc.close();
        
        // Runs after the socket is closed; only the first notify on this instance creates an
        // agent, later ones reuse it.
        this.readyCallback();
    }
    
    /**
     * Builds one event and passes it to each callback listener in insertion order, on the calling
     * thread; the list size is read once before the loop starts.
     */
    void serviceNotified(String interfaceName,UspaceService service){
        ServiceCallbackEvent event = new ServiceCallbackEvent(this,interfaceName,service);
        ServiceCallbackListener listener;
        int size = callbackListeners.size();
        for(int i=0;i<size;i++){
            listener = (ServiceCallbackListener) callbackListeners.get(i);
            listener.serviceNotified(event);
        }
    }
    
    
    /**
     * Same fan-out as serviceNotified but over the replacement listeners, with the interface name
     * and new service carried in a ServiceReplacementEvent.
     */
    void serviceReplaced(String interfaceName,UspaceService service){
        if(debug){
            System.out.println("LookupProxy: serviceReplaced: "+interfaceName+", "+service);
        }
        ServiceReplacementEvent event = new ServiceReplacementEvent(this,interfaceName,service);
        ServiceReplacementListener listener;
        int size = serviceReplacementListeners.size();
        for(int i=0;i<size;i++){
            listener = (ServiceReplacementListener) serviceReplacementListeners.get(i);
            listener.serviceReplaced(event);
        }
    }
    
    /**
     * Transient, so a deserialized proxy creates a fresh agent on its first notify.
     */
    private transient CallbackAgent callbackAgent = null;
    
    private void readyCallback()
    throws Exception{
        if(callbackAgent != null){
            return;
        }
        // The agent gets this proxy and the callback port; as a daemon thread it does not keep the
        // JVM running on its own.
        CallbackAgent agent = callbackAgent = new CallbackAgent(this,callbackPort);
        Thread t = new Thread(agent);
        t.setDaemon(true);
        t.start();
    }
    
    /**
     * With ./ser present the answer comes only from ser/<serviceType>.ser, and a missing file
     * yields null without trying the center; the template lookup over the network runs only when
     * the folder is absent.
     */
    public UspaceService lookup(String serviceType)
    throws Exception{
        if(debug){
            System.out.println("LookupProxy: lookup: type="+serviceType);
        }
        File ser_folder = new File("./ser");
        if(ser_folder.exists()){
            UspaceService service = null;
            File ser = new File(ser_folder,serviceType+".ser");
            if(ser.exists()){
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(ser));
                // The file holds a MarshalledObject wrapping a ServiceItem, the form written by
                // register's offline branch; the service is a second MarshalledObject inside the
                // item, unwrapped after the file stream is closed.
                MarshalledObject mo = (MarshalledObject)in.readObject();
                ServiceItem serviceItem = (ServiceItem) mo.get();
                MarshalledObject serviceItemMo = serviceItem.getMarshalledService();
                in.close();
                service = (UspaceService) serviceItemMo.get();
                System.out.println("load lookuped "+
                        serviceType+" from "+ser.getAbsolutePath());
                if(service == null) System.out.println("loaded service is null");
                // The loaded service is initialized before it is returned, as the network lookup
                // also does.
                service.init();
                
                return service;
            }else{
                System.out.println("file not found at ser folder : "+ser.getAbsolutePath()+" for "+serviceType); 
            }
            //if cannot load return null.
                return null;
        }
        
        ServiceTemplate template = new ServiceTemplate(serviceType);
        return this.lookup(template);
    }
    
    /**
     * Sends a registration's serial number under the "remove" operation after the login exchange;
     * the socket is closed with no reply read, so this method learns nothing of the outcome.
     */
    public void removeServiceItem(String id,String password,long serial)
    throws Exception{
        RegistrationResult result = null;
        
        Socket soc = new Socket(host, port);
        DataInputStream in = new DataInputStream(new BufferedInputStream(soc.getInputStream()));
        OutputStream os = soc.getOutputStream();
        os.write('U');
        os.write('S');
        os.flush();
        
        DataOutputStream out = new DataOutputStream(os);
        out.writeUTF("uspace");
        out.writeUTF("remove");
        out.flush();
        
        in.readInt();
        out.writeUTF(id);
        out.writeUTF(password);
        out.flush();
        if(debug){
            System.out.println("LookupProxy: remove: login for register");
        }
        
        int r = in.readInt();
        if(debug){
            System.out.println("LookupProxy: remove: auth is "+r);
        }
        // The auth code's trailing int and message are consumed, and the serial is still written
        // afterwards.
        if(r!=0){
            in.readInt();
            in.readUTF();
        }
        out.writeLong(serial);
        out.flush();
        
        soc.close();
    }
    
    /**
     * Renews a registration using the id, password, serial number and interface name held in the
     * result; nothing is read after they are written.
     */
    public void renewService(RegistrationResult registrationResult)
    throws Exception{
        Socket soc = new Socket(host, port);
        DataInputStream in = new DataInputStream(new BufferedInputStream(soc.getInputStream()));
        OutputStream os = soc.getOutputStream();
        os.write('U');
        os.write('S');
        os.flush();
        
        DataOutputStream out = new DataOutputStream(os);
        out.writeUTF("uspace");
        out.writeUTF("renew");
        out.flush();
        
        in.readInt();
        out.writeUTF(registrationResult.getId());
        out.writeUTF(registrationResult.getPassword());
        out.flush();
        
        if(debug){
            System.out.println("LookupProxy: renew: login for register");
        }
        
        int r = in.readInt();
        if(debug){
            System.out.println("LookupProxy: renew: auth is "+r);
        }
        
        if(r!=0){
            in.readInt();
            in.readUTF();
        }
        
        // Serial first, then interface name; the center reads them in this order after the login
        // step.
        out.writeLong(registrationResult.getSerialNumber());
        out.writeUTF(registrationResult.getInterfaceName());
        out.flush();
        
        soc.close();
    }
    
    /**
     * Same exchange as register's network branch under the operation name "replace": optional jar
     * upload, marshalled item upload, then a filtered read of the RegistrationResult, for which a
     * LeaseRenewer is started. There is no ./ser branch here, so it always contacts the center.
     */
    public RegistrationResult replace(ServiceItem serviceItem)
    throws Exception{
        RegistrationResult result = null;
        
        Socket soc = new Socket(host, port);
        DataInputStream in = new DataInputStream(new BufferedInputStream(soc.getInputStream()));
        OutputStream os = soc.getOutputStream();
        os.write('U');
        os.write('S');
        os.flush();
        
        DataOutputStream out = new DataOutputStream(os);
        out.writeUTF("uspace");
        out.writeUTF("replace");
        out.flush();
        
        in.readInt();
        out.writeUTF(serviceItem.getId());
        out.writeUTF(serviceItem.getPassword());
        out.flush();
        if(debug){
            System.out.println("LookupProxy: register: login for register");
        }
        
        int r = in.readInt();
        if(debug){
            System.out.println("LookupProxy: register: auth is "+r);
        }
        if(r!=0){
            in.readInt();
            in.readUTF();
        }
        
        if(serviceItem.hasDlJar()){
            String className = serviceItem.getClassName();
            String newFileName = className+".jar";
            String codebase = "http://"+host+":"+port+"/uspace-dl/"+className+"/"+newFileName;
            
            if(debug){
                System.out.println("LookupProxy: register: auto codebase is "+codebase);
            }
            // A JVM-wide system property, so it remains set for later code in the process, not
            // just this item.
            System.setProperty("java.rmi.server.codebase", codebase);
            if(debug){
                System.out.println("LookupProxy: register: real codebase="+System.getProperty("java.rmi.server.codebase"));
            }
            
            File jarFile = serviceItem.getDlJar();
            // The jar's length is written ahead of its bytes, so the center knows how many to read
            // before the file name string.
            int size = (int)jarFile.length();
            byte[] buf = new byte[size];
            FileInputStream fin = new FileInputStream(jarFile);
            fin.read(buf);
            fin.close();
            
            out.writeInt(size);
            if(debug){
                System.out.println("LookupProxy: register: dljar size="+buf.length);
            }
            out.write(buf);
            if(debug){
                System.out.println("LookupProxy: register: newJarName="+newFileName);
            }
            out.writeUTF(newFileName);
        }else{
            // Zero in the jar-size slot means no jar bytes and no file name follow.
            out.writeInt(0);
        }
        out.flush();
        
        serviceItem.getMarshalledService();
        // The whole item, wrapped in a MarshalledObject, is serialized once and sent as length
        // then bytes.
        byte[] itembytes = getBytes(new MarshalledObject(serviceItem));
        if(debug){
            System.out.println("LookupProxy: register: service mo size="+itembytes.length);
            System.out.println(new String(itembytes));
        }
        out.writeInt(itembytes.length);
        out.write(itembytes);
        out.flush();
        
        if(debug){
            System.out.println("LookupProxy: register: service item was uploaded");
        }
        
        // The reply is a length then a serialized MarshalledObject; CLASS_FILTER is set on this
        // outer stream before readObject is called.
        int size = in.readInt();
        byte[] buf = new byte[size];
        in.readFully(buf);
        ObjectInputStream oin = new ObjectInputStream(new ByteArrayInputStream(buf));
        oin.setObjectInputFilter(LookupService.CLASS_FILTER);
        MarshalledObject mo = (MarshalledObject) oin.readObject();
        soc.close();
        
        if(debug){
            System.out.println("LookupProxy: register: registration result was downloaded");
        }
        
        result = (RegistrationResult)mo.get();
        // The renewer is given this proxy and the result, and the method returns without waiting
        // for it.
        LeaseRenewer renewer = new LeaseRenewer(this,result);
        renewer.start();
        return result;
    }
    
    /**
     * Serializes one object into a byte array; closing the ObjectOutputStream flushes its buffered
     * data before toByteArray copies it out.
     */
    private byte[] getBytes(Serializable ser) throws IOException{
        byte[] buf = null;
        ByteArrayOutputStream m = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(m);
        out.writeObject(ser);
        out.flush();
        out.close();
        buf = m.toByteArray();
        return buf;
    }
    
    /**
     * Writes the bytes to the given path and prints the name; any failure is printed as a stack
     * trace and swallowed, so the caller cannot tell whether the write succeeded.
     */
    private void saveFile(String name,byte[] buf){
        try{
            FileOutputStream out = new FileOutputStream(name);
            out.write(buf);
            out.flush();
            out.close();
            System.out.println("file save "+name);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * With ./ser present the item is written to files and nothing is sent; otherwise the register
     * protocol uploads an optional download jar and the marshalled item, reads back a
     * RegistrationResult and starts a LeaseRenewer for it.
     */
    public RegistrationResult register(ServiceItem serviceItem)
    throws Exception{
        
        File ser_folder = new File("./ser");
        if(ser_folder.exists()){
            System.out.println("register ServiceItem to "+ser_folder.getAbsolutePath() +
                    " : "+serviceItem);
            // This name is only printed; the files written below are named from
            // getInterfaceNameArray.
            String filename = serviceItem.getInterfaceNames() + ".ser";
            System.out.println("ser file: "+filename);
            System.out.println("serviceItem's service : "+serviceItem.getService());
            serviceItem.getMarshalledService();
            // Serialized once and reused, so every per-name file holds identical bytes.
            byte[] itembytes = getBytes(new MarshalledObject(serviceItem));
            
            // lookup(String) reads one type name, so the item is kept under each of its names
            String[] names = serviceItem.getInterfaceNameArray();
            for(int i=0;i<names.length;i++){
            // Names a.A and b.B give ser/a.A.ser and ser/b.B.ser; an existing file with that name
            // is overwritten.
            File f = new File(ser_folder,names[i]+".ser");
            FileOutputStream out = new FileOutputStream(f);
            out.write(itembytes);
            out.flush();
            out.close();
            }
            // Offline mode returns a freshly constructed RegistrationResult and starts no
            // LeaseRenewer.
            RegistrationResult result = new RegistrationResult();
            return result;
        }
        
        RegistrationResult result = null;
        
        Socket soc = new Socket(host, port);
        DataInputStream in = new DataInputStream(new BufferedInputStream(soc.getInputStream()));
        OutputStream os = soc.getOutputStream();
        os.write('U');
        os.write('S');
        os.flush();
        
        DataOutputStream out = new DataOutputStream(os);
        out.writeUTF("uspace");
        out.writeUTF("register");
        out.flush();
        
        in.readInt();
        out.writeUTF(serviceItem.getId());
        out.writeUTF(serviceItem.getPassword());
        out.flush();
        if(debug){
            System.out.println("LookupProxy: register: login for register");
        }
        
        int r = in.readInt();
        if(debug){
            System.out.println("LookupProxy: register: auth is "+r);
        }
        // As in the other operations, the auth code's trailing int and message are read and the
        // upload continues.
        if(r!=0){
            in.readInt();
            in.readUTF();
        }
        
        // Same jar section as in replace; the codebase example there applies here too.
        if(serviceItem.hasDlJar()){
            String className = serviceItem.getClassName();
            String newFileName = className+".jar";
            String codebase = "http://"+host+":"+port+"/uspace-dl/"+className+"/"+newFileName;
            
            if(debug){
                System.out.println("LookupProxy: register: auto codebase is "+codebase);
            }
            System.setProperty("java.rmi.server.codebase", codebase);
            if(debug){
                System.out.println("LookupProxy: register: real codebase="+System.getProperty("java.rmi.server.codebase"));
            }
            
            File jarFile = serviceItem.getDlJar();
            int size = (int)jarFile.length();
            byte[] buf = new byte[size];
            FileInputStream fin = new FileInputStream(jarFile);
            fin.read(buf);
            fin.close();
            
            out.writeInt(size);
            if(debug){
                System.out.println("LookupProxy: register: dljar size="+buf.length);
            }
            out.write(buf);
            if(debug){
                System.out.println("LookupProxy: register: newJarName="+newFileName);
            }
            out.writeUTF(newFileName);
        }else{
            out.writeInt(0);
        }
        out.flush();
        
        serviceItem.getMarshalledService();
        byte[] itembytes = getBytes(new MarshalledObject(serviceItem));
        if(debug){
            System.out.println("LookupProxy: register: service mo size="+itembytes.length);
            System.out.println(new String(itembytes));
        }
        out.writeInt(itembytes.length);
        out.write(itembytes);
        out.flush();
        
        if(debug){
            System.out.println("LookupProxy: register: service item was uploaded");
        }
        
        // Length-prefixed reply read in full, then deserialized under CLASS_FILTER into the
        // MarshalledObject that holds the result.
        int size = in.readInt();
        byte[] buf = new byte[size];
        in.readFully(buf);
        ObjectInputStream oin = new ObjectInputStream(new ByteArrayInputStream(buf));
        oin.setObjectInputFilter(LookupService.CLASS_FILTER);
        MarshalledObject mo = (MarshalledObject) oin.readObject();
        soc.close();
        
        if(debug){
            System.out.println("LookupProxy: register: registration result was downloaded");
        }
        
        result = (RegistrationResult)mo.get();
        // Lease renewal starts only for registrations made through the center.
        LeaseRenewer renewer = new LeaseRenewer(this,result);
        renewer.start();
        return result;
    }
    
    /**
     * Looks up a service at the lookup center.<br>
     * Do not call this from an RFID reader's tag-gained method; <br>
     * look up the needed agents in init() instead.
     * 
     * @param serviceTemplate
     * @return the received service, already initialized
     * @throws Exception
     */
    public UspaceService lookup(ServiceTemplate serviceTemplate)
    throws Exception{
        serviceTemplate.getInterfaceName();
        
        if(debug){
            System.out.println("LookupProxy: lookup: socket host="+host+", port="+port);
        }
        
        Socket soc = new Socket(host, port);
        DataInputStream in = new DataInputStream(new BufferedInputStream(soc.getInputStream()));
        OutputStream os = soc.getOutputStream();
        os.write('U');
        os.write('S');
        os.flush();
        
        DataOutputStream out = new DataOutputStream(os);
        out.writeUTF("uspace");
        out.writeUTF("lookup");
        out.flush();
        in.readInt();
        
        String id = serviceTemplate.getId();
        String password = serviceTemplate.getPassword();
        if (id==null){
            id="";
        }
        if (password == null){
            password="";
        }
        out.writeUTF(id);//id
        out.writeUTF(password);//password
        out.flush();
        int r = in.readInt();
        // Unlike the other operations, a failed login stops here: the center's message is raised
        // as an IOException.
        if(r!=0){
            in.readInt();
            String msg = in.readUTF();
            throw new IOException(msg);
        }
        
        // register puts the jar size in this slot; lookup always sends 0 here, ahead of the
        // template.
        out.writeInt(0);
        
        byte[] itembytes = getBytes(new MarshalledObject(serviceTemplate));
        if(debug){
            System.out.println("LookupProxy: lookup: template mo="+new String(itembytes));
        }
        out.writeInt(itembytes.length);
        out.write(itembytes);
        out.flush();
        
        if(debug){
            System.out.println("LookupProxy: lookup: -----------------");
        }
        
        // A nonzero status is followed by a message; the socket is closed and the message raised
        // as LookupException.
        int mcode = in.readInt();
        if(mcode!=0){
            String msg = in.readUTF();
            soc.close();
            throw new LookupException(msg);            
        }
        
        int size = in.readInt();
        if(debug){
            System.out.println("LookupProxy: lookup: server's serviceMO size="+size);
        }
        System.out.flush();
        byte[] buf = new byte[size];
        in.readFully(buf);
        if(debug){
            System.out.println("LookupProxy: lookup: buf: "+new String(buf));
        }
        ObjectInputStream oin = new ObjectInputStream(new ByteArrayInputStream(buf));
        // The filter is set before readObject, so it governs classes read from this outer reply
        // stream.
        oin.setObjectInputFilter(LookupService.CLASS_FILTER);
        
        MarshalledObject mo = (MarshalledObject) oin.readObject();
        soc.close();
        
        // A null MarshalledObject in the reply is reported as LookupException, naming the
        // template.
        if(mo==null){
            throw new LookupException("mo is null, "+serviceTemplate);
        }
        
        UspaceService agent = null;
        Object obj = null;
        try{
            obj = mo.get();
        }catch(ClassNotFoundException e){
            System.out.println(new String(buf));
            throw e;
        }
        
        // A marshalled null is treated as a failed lookup rather than returned.
        if(obj==null){
            throw new LookupException("UspaceService type is ok, but instance is null, "+serviceTemplate);
        }
        
        System.out.println("LookupProxy: received agent : "+obj);
        
        // Only a UspaceService is returned, after it is given this proxy as its lookup service and
        // init() has run; any other type raises LookupException naming its class.
        if (obj instanceof UspaceService){
            agent = (UspaceService) obj;
            agent.setLookupService(this);
            agent.init();
            
            if(debug){
                System.out.println("LookupProxy: lookup: result="+agent.getClass().getName());
            }
            return agent;
        }else{
            Class agentClass = obj.getClass();
            String agentClassName = agentClass.getName();
            throw new LookupException("uploaded agent is not UspaceService, the agent jar must have uservice-i.jar"+
            		" : agent class name is "+agentClassName+", agent is "+obj+
            		" Do not lookup in Phidget RFID reader tagGained method. In Phidget RFID, You must lookup agent in init() method already.");
        }
    }
}
