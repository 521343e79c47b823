/*
 * Describes the services to look up: one or more type names, optionally with an id and password.
 * The single-type constructors wrap the type in a one-element array, so single-type and multi-type
 * templates share the same accessors. The constructors without credentials leave id and password
 * null.
 */
package org.bellera.uspace.lookup;

import java.io.Serializable;

/**
 * Service template is used to lookup uspace land service.
 */
public class ServiceTemplate implements Serializable {

    private static long serialVersionUID = 1L;
    private String id = null;
    private String password = null;
    private String[] serviceTypes = null;

    public ServiceTemplate(String id, 
            String password,
            String[] serviceTypes) {
        this.id = id;
        this.password = password;
        this.serviceTypes = serviceTypes;
    }
    
        public ServiceTemplate(
            String[] serviceTypes) {
        this.serviceTypes = serviceTypes;
    }

    public ServiceTemplate(String id, String password, String serviceType) {
        this.id = id;
        this.password = password;
        this.serviceTypes = new String[1];
        this.serviceTypes[0] = serviceType;
    }
 
    public ServiceTemplate(String serviceType) {
        this.serviceTypes = new String[1];
        this.serviceTypes[0] = serviceType;
    }
 
    /**
     * Joins the types with single spaces and trims the result, so {"A","B"} gives "A B".
     */
    public String getInterfaceName() {
        String s = "";
        int size = serviceTypes.length;
        for (int i=0; i<size; i++) {
            String c = serviceTypes[i];
            s += c + " ";
        }
        return s.trim();
    }
   
    @Override
    public String toString() {
        // Unlike getInterfaceName, this keeps a trailing space: a null id with {"A"} gives
        // "id=null, types=A ".
        String s = "id=" + id + ", types=";
        int size = serviceTypes.length;
        for (int i=0; i<size; i++) {
            String c = serviceTypes[i];
            s += c + " ";
        }
        return s;
    }

    public String[] getServiceTypes() {
        return serviceTypes;
    }

    public int getSize() {
        // A null type array reports a size of 0.
        if (serviceTypes == null) {
            return 0;
        } else {
            return serviceTypes.length;
        }
    }

    public String getServiceType(int index) {
        // An index outside 0 to getSize()-1 throws ArrayIndexOutOfBoundsException.
        return serviceTypes[index];
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
