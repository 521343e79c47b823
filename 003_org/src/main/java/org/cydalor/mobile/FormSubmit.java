/*
 * Pairs a submit button label with the URL the form is sent to; the one-argument constructor fills
 * in a fixed default path.
 */
package org.cydalor.mobile;

import java.io.Serializable;

/**
 * To make <form> submit action work easily.
 * <p/>
 * 
 */
public class FormSubmit implements Serializable {
	public FormSubmit(String label, String url) {
        this.label = null;
        this.url = null;
		this.label = label;
        this.url = url;
	}

	public FormSubmit(String label) {
        this.label = null;
        this.url = null;
        this.label = label;
        url = "/mobilegate/mobilegate.jsp";
	}

	public String getLabel() {
		return label;
	}

	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
    
    public boolean isAbsoluteUrl() {
        if(url.toLowerCase().startsWith("http://"))
            return true;
        else
            return false;
    }
    
    public boolean isRelativeUrl() {
        return isAbsoluteUrl() == false;
    }

	String label;
	String url;

	static final long serialVersionUID = -6533309950231186734L;
	
}
