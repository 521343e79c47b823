/*
 * Keeps the registry of service items for the lookup side, wrapped in ServiceItemBox objects,
 * together with the callback subscriptions that wait for matching services. register and replace
 * add entries, run on a daemon thread whose loop drops leased entries that have expired, and
 * lookup, renewService and removeServiceItem read or change the same list under the instance lock.
 * Each change to the registry is announced to ServiceMonitorListeners through
 * sendServiceMonitorEvent, and matching CallbackBoxes are told of new or replaced items on
 * separate daemon threads. The registry is written to a serialized file after each registration or
 * mode change and reloaded by the constructor.
 */
package com.jallaria.uspace.lookup;

import com.jallaria.uspace.manager.CallbackMonitorEvent;
import com.jallaria.uspace.manager.CallbackMonitorListener;
import com.jallaria.uspace.manager.ServiceMonitorEvent;
import com.jallaria.uspace.manager.ServiceMonitorListener;
import com.jallaria.uspace.manager.UspaceSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.MarshalledObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bellera.uspace.lookup.ServiceItem;
import org.bellera.uspace.lookup.ServiceTemplate;

/**
 * Registry shared by clients that register, look up and renew services; the service list is read
 * and changed only inside synchronized methods, while the callback list and listener Vectors are
 * touched without that lock.
 */
public class ServiceItemManager implements Runnable, UspaceSystem  {
    /**
     * When true, most steps print a trace line to standard output.
     */
    public static boolean debug = true;   
    /**
     * Entries are appended in order of arrival, so a higher index means a later registration;
     * several lookups depend on this order.
     */
    private ArrayList<ServiceItemBox> serviceItemBoxes= new ArrayList<ServiceItemBox>();    
    /**
     * Raw list holding CallbackBox objects, cast back on each read.
     */
    private ArrayList callbackBoxes= new ArrayList();    
    /**
     * Pause between expiry sweeps in milliseconds: 10*1000L is 10000 ms, so a sweep runs about
     * every 10 seconds.
     */
    private long sleepTime=10*1000L;
    private  ServiceTypeManager serviceTypeManager=null;    
    /**
     * Vectors keep add, remove and elementAt individually synchronized, even though the loops over
     * them are not.
     */
    private  Vector serviceMonitorListeners=new Vector();
    private  Vector callbackMonitorListeners=new Vector();    
    /**
     * Decides at startup which reloaded items are forced into no-timeout mode.
     */
    private  InterfaceNoTimeoutManager notimeoutManager=null;
    
    /**
     * Field initializers, including agentsSerFile and the empty lists, have already run here, so
     * loading can use them.
     */
    public ServiceItemManager(ServiceTypeManager serviceTypeManager){
       this.serviceTypeManager=serviceTypeManager;
        try {
            notimeoutManager=new InterfaceNoTimeoutManager();
        } catch (IOException ex) {
            Logger.getLogger(ServiceItemManager.class.getName()).log(Level.SEVERE, null, ex);
        }
       
        // Must come before the no-timeout pass below, which walks the list this call replaces.
        loadServiceItemBoxesFromFile();
              
        int size=serviceItemBoxes.size();
        for(int i=0;i<size;i++){
            ServiceItemBox box=serviceItemBoxes.get(i);
            
            box.getServiceItem().getInterfaceNames();
            ServiceItem item=box.getServiceItem();   
            // Items of a no-timeout type are switched to no-timeout mode so the sweep in
            // clearServiceItemBoxes leaves them alone.
            boolean isNoTimeout= notimeoutManager.isNoTimeoutType(item);
            if(isNoTimeout){
               System.out.println("forced notimeout interface, item="+item);
                box.setNoTimeoutMode(true);
                fireServiceTimeout(item);
            }//if               
        }//for
        
        
       
        
        // The sweep thread starts last, after the reloaded list and modes are set; as a daemon it
        // does not keep the JVM alive.
        Thread t=new Thread(this);
        t.setDaemon(true);
        t.start();
    }
    //=================================================
    public synchronized ServiceMonitorEvent[] getServiceMonitorEventsFromFile(){
        // Builds one event per stored box in list order, so an empty registry yields a zero-length
        // array.
        int size=serviceItemBoxes.size();
        ServiceMonitorEvent[] list=new ServiceMonitorEvent[size];
        for(int i=0;i<size;i++){
            ServiceItemBox box=serviceItemBoxes.get(i);            
            list[i]=new ServiceMonitorEvent(this,box);
        }
        return list;
    }

    //=================================================
    public void removeCallbackMonitorListener(CallbackMonitorListener listener){
        callbackMonitorListeners.remove(listener);
    }
    //=================================================
    public  void addCallbackMonitorListener(CallbackMonitorListener listener){
      // Duplicate adds are ignored, so each listener receives an event at most once per dispatch.
      if(callbackMonitorListeners.contains(listener))return;
      callbackMonitorListeners.add(listener);
    }
    //================================================    
    public void removeCallbackBox(CallbackBox box){
        callbackBoxes.remove(box);
    }
    //================================================
    public  void addServiceMonitorListener(ServiceMonitorListener listener){
      // Same duplicate guard as for callback listeners: a listener added twice is kept only once.
      if(serviceMonitorListeners.contains(listener))return;
      serviceMonitorListeners.add(listener);
    }
    //================================================    
     public void removeServiceMonitorListener(ServiceMonitorListener listener){
         serviceMonitorListeners.remove(listener);
     }
     //=======================================================================
     public long getSleepTime() {
        return sleepTime;
     }
     //========================================================================
     public void setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
     }
      //======================================================================    
public void notify(ServiceTemplate serviceTemplate,String ip,int callbackPort){
   if(debug) System.out.println("ServiceItemManager: notify: ip="+ip+", cbPort="+callbackPort+", template="+serviceTemplate);   
    // The box is stored before listeners are told, so a service registered right after this call
    // can already match it.
    CallbackBox box=new CallbackBox(serviceTemplate,ip,callbackPort);    
    callbackBoxes.add(box);    
    try{
        int size=callbackMonitorListeners.size();        
        // One event object is shared by every listener; if any listener throws, the catch ends the
        // loop and the rest get nothing.
        CallbackMonitorEvent event=new CallbackMonitorEvent(this,1,serviceTemplate.getId(),serviceTemplate.getInterfaceName(),ip,callbackPort);
        for(int i=0;i<size;i++){
            CallbackMonitorListener listener=(CallbackMonitorListener)callbackMonitorListeners.elementAt(i);
            listener.callbackAdded(event);
        }
    }catch(Exception e){
        e.printStackTrace();
    }
}//notify method
//============================================
public synchronized void renewService(String ip,String id,long serial,String interfaceName){    
    int size=serviceItemBoxes.size();
    try{
        // Walking from the end finds the most recently added box with this serial first.
        for(int i=size-1;i>=0;i--){
            ServiceItemBox box=serviceItemBoxes.get(i);        
            ServiceItem item=box.getServiceItem();
            long old_serial=item.getSerialNumber();

            if(old_serial==serial){
                box.renew();
                return;
            }//if same serial        
        }//for
    }catch(Exception e){
        e.printStackTrace();
    }    
}//renewService
//================================================
public void setTimeoutMode(long serviceSerial,boolean isTimeout){    
    ServiceItemBox box=getServiceItemBox(serviceSerial);
    if(box!=null){
        box.setTimeoutMode(isTimeout);
    }
    else{
        System.out.println("ServiceItemManager: setTimeoutMode: box is null for serial="+serviceSerial);
    }
    saveRegisteredServiceItemBoxesToFile();    
}//setTimeoutMode
//============================================================================
public synchronized ServiceItemBox getServiceItemBox(long serviceSerial){

    // Returns null when no box has this serial or when reading the list throws.
    ServiceItemBox result=null;    
    int size=serviceItemBoxes.size();
    try{
        // Backward scan: with boxes at indices 0 and 2 sharing a serial, index 2, the later one,
        // is returned.
        for(int i=size-1;i>=0;i--){
            ServiceItemBox box=serviceItemBoxes.get(i);        
            if(box.getServiceSerial()==serviceSerial){
                result= box;
                break;
            }
        }//for
    }catch(Exception e){
        e.printStackTrace();
    }

    return result;
}
//===========================================
public synchronized void clearServiceItemBoxes(){    
    // Called from run on each pass; only boxes in timeout mode are tested, so no-timeout entries
    // survive any number of sweeps.
    int size=serviceItemBoxes.size();    
    try{
        // Removing while counting down is safe: deleting index 2 of 4 leaves indices 0 and 1,
        // still to be visited, where they were.
        for(int i=size-1;i>=0;i--){
            ServiceItemBox box=serviceItemBoxes.get(i);       
            if(box.isTimeoutMode()){
                if(debug)System.out.println("ServiceItemManager: timeout mode="+box.getServiceItem().getClassName());
                boolean timeout=box.isLeaseTimeout();
                if(timeout){
                    if(debug) System.out.println("ServiceItemManager: clearServiceItemBox: lease timeout service="+box.getServiceCount());
                    // The box is dropped before the timeout event is sent, so a listener that
                    // queries the registry no longer sees it.
                    serviceItemBoxes.remove(i);
                    fireServiceTimeout(box.getServiceItem());//inform timeout
                }
            }//if timeout mode
            
        }//for
    }catch(Exception e){
        e.printStackTrace();
    }
}
//===========================================
    public void clearCallbackBoxes() {

        // Drops subscriptions whose lease has expired, scanning backward so removal does not shift
        // unvisited entries.
        int size = callbackBoxes.size();
        for (int i = size - 1; i >= 0; i--) {
            CallbackBox box = (CallbackBox) callbackBoxes.get(i);
            boolean timeout = box.isLeaseTimeout();
            if (timeout) {
                System.out.println("lease timeout callback=" + box);
                callbackBoxes.remove(i);
            }
        }//for
    }//clearCallback   
    //===========================================
    public void run() {


        // Runs until the JVM exits; an exception during the sleep is printed and the loop goes on
        // to the next sweep.
        while (true) {
            clearServiceItemBoxes();
            try {
                Thread.sleep(sleepTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }//while        
    }//run
    //==============================================
    public void matchCallbackBox(ServiceItem serviceItem) {

        // Every matching subscription is notified, each on its own thread, so a slow client does
        // not delay the others or the caller.
        int size = callbackBoxes.size();
        for (int i = size - 1; i >= 0; i--) {
            CallbackBox box = (CallbackBox) callbackBoxes.get(i);
            boolean match = box.isMatch(serviceItem);
            if (match) {
                doNotify(serviceItem,box);  
            }
        }//for

    }//matchCallbackBox
    //==============================================
    public void doNotify(ServiceItem serviceItem,CallbackBox callbackBox){
       // Notifier gets this manager, the item and the subscription; daemon threads do not hold the
       // JVM open if delivery hangs.
       Notifier notifier=new Notifier(this,serviceItem,callbackBox);    
       Thread t=new Thread(notifier);
       t.setDaemon(true);
       t.start();
    }//doNotify method
    //==============================================
    
public synchronized ServiceMonitorEvent[] listAliveServiceInfo(){
    Vector aliveItems=new Vector();
    int size=serviceItemBoxes.size();
    for(int i=0;i<size;i++){
        ServiceItemBox box=serviceItemBoxes.get(i);
        ServiceItem item=box.getServiceItem();        
        aliveItems.addElement(item);
    }
    
    // The second pass relies on aliveItems and serviceItemBoxes sharing the same index order,
    // which holds because both passes run under the same lock.
    ServiceMonitorEvent[] list=new ServiceMonitorEvent[aliveItems.size()];
    for(int i=0;i<aliveItems.size();i++){
        ServiceItem item=(ServiceItem)aliveItems.elementAt(i);
        list[i]=getServiceMonitorEvent(item);
        list[i].setNoTimeoutMode(serviceItemBoxes.get(i).isNoTimeoutMode());
    }    
    
    return list;
}//listAliveServiceInfo
//==================================================
public synchronized void removeServiceItem(long serial){
    int size=serviceItemBoxes.size();   
    ServiceItem serviceItem=null;
    
    // Stops at the first box whose item has this serial; removing then breaking keeps the loop
    // from reading shifted indices.
    for(int i=0;i<size;i++){
        ServiceItemBox  box=serviceItemBoxes.get(i);                
        if(box.getServiceItem().isSameSerialNumber(serial)){
            serviceItem=box.getServiceItem();
            serviceItemBoxes.remove(box);
            System.out.println("uspace service removed: "+serviceItem);
            break;
        }
    }//for    
    // If nothing matched, serviceItem is still null and fireServiceRemoved only prints a message.
    fireServiceRemoved(serviceItem);//inform
}
//==================================================
    public synchronized void replace(ServiceItem serviceItem) {

        String id=serviceItem.getId();
        String iname = serviceItem.getInterfaceNames();
        
        // A prior entry counts as the same service when both the id and the interface names string
        // are equal.
        ServiceItemBox oldBox=getServiceItemBox(id,iname);   
        
        ServiceItemBox box = new ServiceItemBox(serviceItem.getId(), serviceItem);

        
        
        // No-timeout status is taken from the interface names first, then from the class name;
        // either one is enough.
        String cname=  serviceItem.getClassName();
        //check this iname is no timeout interface or not
        if (serviceTypeManager.isNoTimeoutInterface(iname)) {
            box.setNoTimeoutMode(true);
        } else if (serviceTypeManager.isNoTimeoutClass(cname)) {
            box.setNoTimeoutMode(true);
        }
        
        // With a prior entry, listeners see a removal of the old item followed by a replace event
        // for the new one, and one subscription gets the new item.
        if(oldBox!=null){
            serviceItemBoxes.remove(oldBox);
            //inform removal of duplicated service
            fireServiceRemoved(oldBox.getServiceItem());
            
            //now replace with new one
            serviceItemBoxes.add(box);
            // The replace event carries the new box's no-timeout mode.
            fireServiceReplaced(box,serviceItem);
            sendReplacedService(serviceItem);//send replaced service to the matching callback
        }
        else{            
            // Without a prior entry this follows the same path as register: append, notify every
            // matching subscription, then send an add event.
            serviceItemBoxes.add(box);
            matchCallbackBox(serviceItem);            
            fireServiceAdded(box,serviceItem);
        }

        // Persists after either path, so the file reflects the new registry contents.
        saveRegisteredServiceItemBoxesToFile();
        System.out.println("replace: ServiceItem=" + serviceItem.getClass().getName());
    }//replace             
    //=============================================
    void sendReplacedService(ServiceItem serviceItem){        
    // Unlike matchCallbackBox, only one matching subscription is sent the replacement, on a daemon
    // thread running Replacer.
    CallbackBox callbackBox=matchCallbackBoxForReplacement(serviceItem);
    if(callbackBox!=null){
       Replacer replacer=new Replacer(callbackBox,serviceItem);
       Thread t=new Thread(replacer);
       t.setDaemon(true);
       t.start();
    }           
    }
    //===========================================
    public CallbackBox matchCallbackBoxForReplacement(ServiceItem serviceItem) {
        CallbackBox callbackBox=null;
        int size = callbackBoxes.size();
        // The loop runs downward and keeps overwriting, so the lowest index wins: with matches at
        // 1 and 3 it sets 3, then 1, and returns the box at index 1.
        for (int i = size - 1; i >= 0; i--) {
            CallbackBox box = (CallbackBox) callbackBoxes.get(i);
            boolean match = box.isMatch(serviceItem);
            if (match) {
                callbackBox=box;
            }
        }//for

       // Null when no subscription matches the item.
       return callbackBox;
    }//matchCallbackBoxForReplacement   
    //===========================================
    ServiceMonitorEvent getServiceMonitorEvent(ServiceItem serviceItem){
        // Copies the item's identity fields into an event with state 3; no-timeout mode is left
        // for the caller to set.
        ServiceMonitorEvent event=new ServiceMonitorEvent(this,3);    
        event.setIp(serviceItem.getIp());
        event.setId(serviceItem.getId());
        event.setClassName(serviceItem.getClassName());        
        event.setRegistrationTime(serviceItem.getRegistrationTime());
        event.setInterfaceName(serviceItem.getInterfaceNames());
        event.setSerialNumber(serviceItem.getSerialNumber());
        return event;
    }
    //======================================
void fireServiceReplaced(ServiceItemBox box,ServiceItem serviceItem){  
    ServiceMonitorEvent event=new ServiceMonitorEvent(this,4);    
    event.setIp(serviceItem.getIp());
    event.setId(serviceItem.getId());
    event.setClassName(serviceItem.getClassName());        
    event.setRegistrationTime(serviceItem.getRegistrationTime());
    event.setInterfaceName(serviceItem.getInterfaceNames());        
    event.setSerialNumber(serviceItem.getSerialNumber());
    
    event.setNoTimeoutMode(box.isNoTimeoutMode());
    
    sendServiceMonitorEvent(event); 
}
//===========================================          
void fireServiceAdded(ServiceItemBox box,ServiceItem serviceItem){  
    ServiceMonitorEvent event=new ServiceMonitorEvent(this,1);    
    event.setIp(serviceItem.getIp());
    event.setId(serviceItem.getId());
    event.setClassName(serviceItem.getClassName());        
    event.setRegistrationTime(serviceItem.getRegistrationTime());
    event.setInterfaceName(serviceItem.getInterfaceNames());        
    event.setSerialNumber(serviceItem.getSerialNumber());
    
    event.setNoTimeoutMode(box.isNoTimeoutMode());
    
    sendServiceMonitorEvent(event); 
}
//===========================================    
void fireServiceTimeout(ServiceItem serviceItem){      
     if(serviceItem==null) {
         System.out.println("ServiceItemManager: fireServiceTimeout: serviceItem is null");
         return;
     }     
     ServiceMonitorEvent event=new ServiceMonitorEvent(this,5);         
     event.setSerialNumber(serviceItem.getSerialNumber());
     sendServiceMonitorEvent(event); //send out    
}
//=========================================
void fireServiceRemoved(ServiceItem serviceItem){      
    if(serviceItem==null){
        System.out.println("ServiceItemManager: fireServiceRemoved: serviceItem is null");
        return;
    }
    ServiceMonitorEvent event=new ServiceMonitorEvent(this,2);
    event.setSerialNumber(serviceItem.getSerialNumber());
    sendServiceMonitorEvent(event); //send out
}//fireServiceRemoved
//===========================================
void sendServiceMonitorEvent(ServiceMonitorEvent event){
    
    // The count is taken once; listeners added during the loop are not called this round.
    int size=serviceMonitorListeners.size();
    if(debug) System.out.println("ServiceItemManager: sendServiceMonitorEvent: listener size="+size);
    // Failed listeners are collected and removed after the loop, so the Vector being indexed does
    // not shrink under it.
    Vector failedListeners=new Vector();
    
    for(int i=0;i<size;i++){
        ServiceMonitorListener listener=null;
        try{        
            listener=(ServiceMonitorListener)serviceMonitorListeners.elementAt(i);
        
            if(debug) System.out.println("ServiceItemManager: sendServiceMonitorEvent: event="+event+" listener="+listener);
            // The state picks the listener method: 1 added, 2 removed, 4 replaced, 5 timeout; any
            // other value is printed and skipped.
            int state=event.getState();
        
            if(state==2){            
                listener.serviceRemoved(event);
            }
            else if(state==5){            
                listener.serviceTimeout(event);
            }
            else if(state==1){            
                listener.serviceAdded(event);
            }
            else if(state==4){            
                listener.serviceReplaced(event);
            }
            else{            
                System.out.println("ServiceItemManager: sendServiceMonitorEvent: unknown state="+state);
            }        
        }catch(Exception e){  
            // A listener that throws is dropped after this dispatch and gets no further events;
            // the other listeners are still called.
            if(listener!=null)failedListeners.addElement(listener);
            e.printStackTrace();
        }
    }//for
    // drop listeners that failed to receive the event
    size=failedListeners.size();
    // removeElement deletes one occurrence, which is enough since addServiceMonitorListener keeps
    // each listener once.
    for(int i=0;i<size;i++){
        Object obj=failedListeners.elementAt(i);
        serviceMonitorListeners.removeElement(obj);
    }
}//sendServiceMonitorEvent
//=====================================================
    public synchronized ServiceItemBox getServiceItemBox(String id,String interfaceName) {
        ServiceItemBox serviceItemBox = null;
        try {
            int size = serviceItemBoxes.size();
            for (int i = 0; i < size; i++) {
                ServiceItemBox box = serviceItemBoxes.get(i);
                String savedInterfaceName = box.getServiceItem().getInterfaceNames();

                String savedId = box.getServiceItem().getId();

                // The null-aware test lets a null id match a stored null id; a null interfaceName
                // throws, is caught, and yields null.
                if (interfaceName.equals(savedInterfaceName) && (id == null ? savedId == null : id.equals(savedId))) {
                    serviceItemBox = box;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return serviceItemBox;
    }

    //==============================================
    public synchronized ServiceItemBox getServiceItemBox(String[] types) {
        ServiceItemBox serviceItemBox = null;

        try {
            int size = serviceItemBoxes.size();
            for (int i = 0; i < size; i++) {
                ServiceItemBox box = serviceItemBoxes.get(i);
                ServiceItem item = box.getServiceItem();

                boolean noMatch = false;
                // A box matches only when its interface name array holds every requested type; an
                // empty types array matches the first box in the list.
                for (int j = 0; j < types.length; j++) {
                    String type = types[j];
                    String typeName = type;

                    if (!Arrays.asList(item.getInterfaceNameArray()).contains(typeName)) {
                        noMatch = true;
                        break;
                    }
                }//for

                if (noMatch == false) {
                    System.out.println("service found " + item.getClassName());
                    // Only the box handed back to a lookup has its last-service time updated.
                    box.setLastServiceTime();
                    serviceItemBox = box;
                    break;
                }
            }//for
        } catch (Exception e) {
            e.printStackTrace();
        }

        return serviceItemBox;
    }
    //============================================
    public synchronized void register(ServiceItem serviceItem) {

        System.out.println("ServiceItemManager: register: ServiceItem=" + serviceItem.getClass().getName());
        // The marshalled service is measured only for the debug line; a failure there is printed
        // and registration goes on.
        MarshalledObject marshalledService = serviceItem.getMarshalledService();
       
        try {
            if(debug)System.out.println("ServiceItemManager: register: marshalledService="+marshalledService+" size="+UspaceSocketHandler.getBytes(marshalledService).length);            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Unlike replace, no check for an earlier box with the same id and interface is made, so
        // repeated registration appends another entry.
        ServiceItemBox box = new ServiceItemBox(serviceItem.getId(), serviceItem);

        
        // Here a no-timeout type turns the box's timeout mode off, which is what
        // clearServiceItemBoxes tests before any lease check.
        String i_name = serviceItem.getInterfaceNames();
        String c_name = serviceItem.getClassName();
        //check this iname is no timeout interface or not
        if (serviceTypeManager.isNoTimeoutInterface(i_name)) {
            box.setTimeoutMode(false);
        }
        if (serviceTypeManager.isNoTimeoutClass(c_name)) {
            box.setTimeoutMode(false);
        } 

      
        // Order: store, notify matching subscriptions, tell listeners, then persist.
        serviceItemBoxes.add(box);
        matchCallbackBox(serviceItem);        
        fireServiceAdded(box,serviceItem);
        saveRegisteredServiceItemBoxesToFile();
    }//register
    //======================================================
   public void removeServiceItemBoxesFile(){
     // Deletes the saved registry if present; the in-memory list is untouched.
     if(agentsSerFile.exists()){
      agentsSerFile.delete();
     }
   }    
   //====================================================
    File agentsSerFile=new File("service_items.ser");
    /**
     * Overwrites the file with the whole list in one Java serialization write; every box and item
     * it holds must be serializable or the write fails and is logged.
     */
    public synchronized void saveRegisteredServiceItemBoxesToFile() {

        System.out.println("save agents ser count=" + serviceItemBoxes.size() + " to file=" + agentsSerFile.getAbsolutePath());

        ObjectOutputStream out=null;

        try {

            // A new FileOutputStream truncates the old file first, so a failed write can leave it
            // incomplete.
            out = new ObjectOutputStream(new FileOutputStream(agentsSerFile));
            out.writeObject(serviceItemBoxes);
            out.flush();

        } catch (IOException ex) {
            Logger.getLogger(ServiceItemManager.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(ServiceItemManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }


    }//saveRegisteredServiceItemBoxesToFile
    //==========================================================
    public synchronized void loadServiceItemBoxesFromFile() {



        ObjectInputStream in = null;

        try {
            // A missing file is not an error: the list keeps its current contents, empty when
            // called from the constructor.
            if (agentsSerFile.exists() == false) {
                System.out.println("no saved agent at " + agentsSerFile.getAbsolutePath());
                return;
            }

            System.out.println("loading saved agent at " + agentsSerFile.getAbsolutePath());

            in = new ObjectInputStream(new FileInputStream(agentsSerFile));
            // The field is replaced by the deserialized list only if readObject returns; on any
            // exception the earlier list stays and the error is logged.
            serviceItemBoxes = (ArrayList) in.readObject();
            in.close();

            int size = serviceItemBoxes.size();

            for (int i = 0; i < size; i++) {
                ServiceItemBox box = serviceItemBoxes.get(i);
                System.out.println("load from file : " + box);
            }

        } catch (Exception ex) {
            Logger.getLogger(ServiceItemManager.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(ServiceItemManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }        


    }//loadServiceItemBoxesFromFile 
    //============================================
    public MarshalledObject lookup(ServiceTemplate serviceTemplate) {
        
        if(debug)System.out.println("ServiceItemManager: lookup: template="+serviceTemplate);
        // Stays null when no box matches or the matched box has no item, so callers must handle a
        // null result.
        MarshalledObject marshalledService = null;

        // The template's types are all required, as getServiceItemBox(String[]) checks each one
        // against a box's interface names.
        String[] types = serviceTemplate.getServiceTypes();
        
        if(debug)System.out.println("ServiceItemManager: lookup: type instance=" + types[0]);


        // Goes through the synchronized search, which also marks the found box's last-service
        // time.
        ServiceItemBox box = getServiceItemBox(types);

        if (box == null) {
            System.out.println("box is null. service not found for template="+serviceTemplate);
        } else {
            
            if(debug)System.out.println("ServiceItemManager: lookup: found box=" + box + " for template=" + serviceTemplate);
            ServiceItem item = box.getServiceItem();
            if (item != null) {
                marshalledService= item.getMarshalledService();
                if(debug)System.out.println("ServiceItemManager: lookup: marshalledService="+marshalledService);
            } else {
                System.out.println("ServiceItemManager: lookup: serviceItem for box is null");
            }

        }//if
                
        // The marshalled service is returned as stored in the item, with no unmarshalling done
        // here.
        return marshalledService;
    }//lookup  
}
