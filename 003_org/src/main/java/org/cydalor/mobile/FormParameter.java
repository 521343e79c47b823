/*
 * Describes one visible form input: the label shown to the user, the submitted name, an input
 * type, whether it may be left empty, and a maximum length where 0 means no limit. The shorter
 * constructors default to type text, with empty allowed and no limit. The one-argument constructor
 * uses the name as the label too.
 */
package org.cydalor.mobile;

import java.io.Serializable;

/**
 * To make <form> submit action work easily.
 * <p/>
 * 
 */
public class FormParameter implements Serializable {
	public static final String NUMBER = "1N*N";

	public FormParameter(String uiName, String name, String type, boolean emptyOk, int maxLength) {
		this.type = "text";
		this.emptyOk = true;
		this.maxLength = 0;
		this.uiName = null;
		this.uiName = uiName;
		this.name = name;
		this.type = type;
		this.emptyOk = emptyOk;
		this.maxLength = maxLength;
        // A negative limit is stored as 0, which isUnlimitedLength reports as unlimited.
        if (maxLength < 0) {
            this.maxLength = 0;
        }
	}

	public FormParameter(String uiName, String name) {
		this.type = "text";
		this.emptyOk = true;
		this.maxLength = 0;
		this.uiName = null;
		this.uiName = uiName;
		this.name = name;
	}

	public FormParameter(String name) {
		this.type = "text";
		this.emptyOk = true;
		this.maxLength = 0;
		this.uiName = null;
		this.uiName = name;
		this.name = name;
	}

	public FormParameter(String uiName, String name, String type) {
		this.type = "text";
		this.emptyOk = true;
		this.maxLength = 0;
		this.uiName = null;
		this.uiName = uiName;
		this.name = name;
		this.type = type;
	}

	public String getUIName() {
		return uiName;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;	
	}

	public boolean isEmptyOk() {
		return emptyOk;
	}
    
    public int getMaxLength() {
        return maxLength;
    }
    
    /**
     * Form omits the maxlength attribute when this is true, that is for 0 or a negative stored
     * limit.
     */
    public boolean isUnlimitedLength() {
    	if(maxLength <= 0) {
            return true;
        }
        else {
            return false;
        }
    }

	String name;
    String type;
    boolean emptyOk;
    int maxLength;
	String uiName;

	static final long serialVersionUID = -420130007870112417L;
}
