/*
 * Declares a natural user interface that can be started and stopped, supplies an AWT component for
 * display, and holds NaturalUserListener registrations.
 */
package org.bellera.nui;

import java.awt.Component;

public interface NaturalUI {
	public void addNaturalUserListener(NaturalUserListener listener);
	public void removeNaturalUserListener(NaturalUserListener listener);
	public Component getGuiComponent();
	public void startNaturalUI();
	public void stopNaturalUI();
}
