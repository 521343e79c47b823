package org.bellera.uspace.lookup;

/**
 * Exception of Lookup service.<br>
 * so that user can apply the exceptions to the system.
 */
public class LookupException extends Exception {

    /**
     * Each constructor sets only one of serviceTemplate and msg; getServiceTypes requires the
     * template form.
     */
    private ServiceTemplate serviceTemplate = null;
    private String msg = null;

    /**
     * constructor with service template
     * @param serviceTemplate uspace service template
     */
    public LookupException(ServiceTemplate serviceTemplate) {
        this.serviceTemplate = serviceTemplate;
    }

    public ServiceTemplate getServiceTemplate() {
        return serviceTemplate;
    }

    public LookupException(String msg) {
        this.msg = msg;
    }

    public String[] getServiceTypes() {
        return serviceTemplate.getServiceTypes();
    }

    public boolean hasMsg() {
        if (msg == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public String toString() {
        // A message, when given, replaces the whole text; otherwise the text names the class and
        // the template.
        if (hasMsg()) {
            return msg;
        } else {
            return getClass().getName() + ": UspaceService not found for template=" + serviceTemplate;
        }
    }
}
