/*
 * Fills a ParameterMemo's parameters from a UserBean by reading all its getter values as
 * Properties. If reading fails, the stack trace is printed and the parent's setParameters is not
 * called.
 */
package com.jallaria.mobile.mas;

import java.util.Properties;

/**
 * Object containing UserBean.
 * Merge Var in TextString as ParameterSet.
 */
public class UserBeanMemo extends ParameterMemo {
	
	public UserBeanMemo(MasCompositeString cs) {
		super(cs);
	}
	
	public UserBeanMemo(MasCompositeString cs, UserBean userBean) {
		super(cs);
		setParameters(userBean);
	}
	
	public void setParameters(UserBean userBean) {
		Properties p = null;
		try {
			p = userBean.getProperties();
			super.setParameters(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
