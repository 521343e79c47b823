/*
 * Produces a MobilePage model on each createModel call.
 */
package com.jallaria.uservlet.server;

import org.cydalor.mobile.MobilePage;

public interface MobileTreeModelFactory {
	public MobilePage createModel();
}
