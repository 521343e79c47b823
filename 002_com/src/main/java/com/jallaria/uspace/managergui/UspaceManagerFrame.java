/*
 * Builds a Swing window whose card layout starts on a login card and switches to a service-manager
 * card after a login succeeds or hideLoginPanel is called. connect opens a ManagerProxy to the
 * lookup host and port and hands it to the manager panel. When the frame runs outside the server's
 * VM, connect also loads alive services and subscribes the panel to monitor events. Constructing
 * the frame unpacks uspace-p.jar into a shared "temp" folder and repacks the class files of chosen
 * package prefixes into uspace.jar and uspacejar/uspace-dl.jar. main runs Server.main first and
 * opens the frame only if that call returns normally.
 */
package com.jallaria.uspace.managergui;

import com.jallaria.uservlet.server.Server;
import com.jallaria.uspace.lookup.ServiceItemManager;
import com.jallaria.uspace.lookup.UspaceSocketHandler;
import com.jallaria.uspace.manager.AsyncCommand;
import com.jallaria.uspace.manager.ManagerProxy;
import com.jallaria.uspace.manager.ServiceMonitorCommand;
import com.jallaria.uspace.manager.ServiceMonitorEvent;

import java.awt.CardLayout;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class UspaceManagerFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;
	/**
	 * Set by connect, but getManagerProxy reads the proxy back from the service panel rather than
	 * from this field.
	 */
	private ManagerProxy proxy = null;
	/**
	 * These defaults are overwritten when the service panel is first built, which happens inside
	 * the constructor, so only setters called after construction keep their value.
	 */
	private String lookupIp = "lookup.vendor.example";
	private int lookupPort = 9090;
	/**
	 * Read by connect: when true, alive services are not fetched and no monitor command is sent
	 * through the proxy.
	 */
	private boolean isSameVm = false;

	public void setSameVm(boolean isSameVm) {
		this.isSameVm = isSameVm;
	}

	public boolean isSameVm() {
		return isSameVm;
	}

	private ServiceManagerPanel serviceManagerPanel = null;
	private LoginPanel loginPanel = null;
	private ServiceItemManager serviceItemManager = null;

	public ServiceItemManager getServiceItemManager() {
		// Only prints a warning and still returns null if setServiceItemManager has not been
		// called yet.
		if (serviceItemManager == null) {
			System.out
					.println("UspaceManagerFrame: getServiceItemManager: serviceItemManager is null");
		}
		return serviceItemManager;
	}

	public String getLookupIp() {
		return lookupIp;
	}

	public void setLookupIp(String lookupIp) {
		this.lookupIp = lookupIp;
	}

	/**
	 * Besides creating the panel once, the first call resets lookupIp and lookupPort from the
	 * lookupip and lookupport system properties. For example, -Dlookupport=7000 gives port 7000,
	 * no property gives 9090, and a non-numeric value makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private ServiceManagerPanel getServiceManagerPanel() {
		if (serviceManagerPanel == null) {
			serviceManagerPanel = new ServiceManagerPanel();
			this.serviceManagerPanel.setJFrame(this);
			serviceManagerPanel.setName("serviceManagerPanel");
			// This local variable shadows the field; the field changes only through setLookupIp
			// below.
			String lookupIp = System.getProperty("lookupip");
			if (lookupIp == null) {
				lookupIp = "localhost";
			}
			String lookupPort = System.getProperty("lookupport");
			int port = 9090;
			if (lookupPort != null) {
				port = Integer.parseInt(lookupPort);
			}
			setLookupIp(lookupIp);
			setLookupPort(port);

			serviceManagerPanel.setUspaceManager(this);
		}
		return serviceManagerPanel;
	}

	/**
	 * Shows the manager card without connecting, so the panel has whatever proxy it was given
	 * before, possibly none.
	 */
	public void hideLoginPanel() {
		CardLayout cards = (CardLayout) getJContentPane().getLayout();
		cards.show(getJContentPane(), getServiceManagerPanel().getName());
	}

	public void setServiceItemManager(ServiceItemManager serviceItemManager) {
		this.serviceItemManager = serviceItemManager;
		// A null argument throws NullPointerException here, after the field has already been set.
		this.serviceItemManager
				.addServiceMonitorListener(getServiceManagerPanel());
	}

	void connect(String id, String password) throws Exception {
		// If connect throws, the field already holds the new proxy, but the panel keeps its old
		// one and the login card stays visible because the exception propagates before the card
		// switch.
		proxy = new ManagerProxy(lookupIp, lookupPort);
		proxy.connect(id, password);

		getServiceManagerPanel().setManagerProxy(proxy);

		// the same process lists its services from the ServiceItemManager itself
		if (!isSameVm) {
		ServiceMonitorEvent[] list = proxy.getAliveServiceInfos();
		// A null or empty list just leaves the panel's view unchanged.
		if (list != null && list.length > 0) // alive services.
			getServiceManagerPanel().viewAliveServices(list);

		AsyncCommand cmd = new ServiceMonitorCommand(true);
		// The panel is registered before the command is sent, so monitor events produced in reply
		// find a listener.
		proxy.addServiceMonitorListener(getServiceManagerPanel());
		proxy.sendCommand(cmd);
		}

		CardLayout cards = (CardLayout) getJContentPane().getLayout();
		cards.show(getJContentPane(), getServiceManagerPanel().getName());
	}

	public ManagerProxy getManagerProxy() {
		return getServiceManagerPanel().getManagerProxy();
	}

	private LoginPanel getLoginPanel() {
		if (loginPanel == null) {
			loginPanel = new LoginPanel();
			loginPanel.setUspaceManager(this);
			loginPanel.setName("loginPanel");
		}
		return loginPanel;
	}

	public static void main(String[] args) throws Exception {
		try {
			// On any exception from Server.main the error is shown in a dialog and no frame is
			// created.
			Server.main(args);
			System.out.println("mas ok");
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, e);
			return;
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Fixed to true, so the EXIT_ON_CLOSE branch never runs and the frame keeps
				// JFrame's default close operation, HIDE_ON_CLOSE.
				boolean isSameVm = true;
				UspaceManagerFrame managerUI = new UspaceManagerFrame();
				managerUI.setSameVm(isSameVm);
				if (!isSameVm) {
					managerUI.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				}
				if (isSameVm) {
					// the master still logs in: the monitors go through the ManagerProxy

					ServiceItemManager serviceItemManager = UspaceSocketHandler
							.getServiceItemManager();

					managerUI.setServiceItemManager(serviceItemManager);

					// Replays the events stored by the ServiceItemManager into the panel. A
					// failure on one event is logged and the loop moves on to the next.
					ServiceMonitorEvent[] events = serviceItemManager
							.getServiceMonitorEventsFromFile();
					int size = events.length;
					for (int i = 0; i < size; i++) {
						try {
							// The field is accessed directly; it is already non-null because the
							// constructor built it through getJContentPane.
							managerUI.serviceManagerPanel
									.serviceAdded(events[i]);
						} catch (Exception ex) {
							Logger.getLogger(ServiceManagerPanel.class.getName())
									.log(Level.SEVERE, null, ex);
						}
					}

				}
				managerUI.setVisible(true);
			}
		});
	}

	/**
	 * Order matters: initialize builds both cards and reads the lookup properties, then the two
	 * jar steps run synchronously on the calling thread, which from main is the event dispatch
	 * thread.
	 */
	public UspaceManagerFrame() {
		super();
		this.initialize();
		this.dynamicCreate_copy_uspaceJar_userviceIJar();
		this.dynamicCreateUspace_dl_jar();
	}

	/**
	 * Shared extraction folder used by both jar methods; nothing in this class empties it, so
	 * files from earlier extractions remain and can be repacked.
	 */
	File temp = new File("temp");

	private void dynamicCreate_copy_uspaceJar_userviceIJar() {
		File uspace_p_jar = new File("./dist/uspace-p.jar");

		// Returns silently when ./dist/uspace-p.jar is absent, so no jars are built or copied.
		if (!uspace_p_jar.exists()) {
			return;
		}

		this.uncompressJar(temp, uspace_p_jar);

		String[] packages = { "org.bellera.uspace" };

		PackageClassFile[] tobeJared = this.getTobeJared(temp, packages);

		File uspace_jar = new File("uspace.jar");
		this.compressJar_uspace_dl(uspace_jar, tobeJared);

		File template_uspace_jar = new File(
				"/data/testuspace_project/lib/uspace.jar");

		File uservice_i_jar = new File("/data/uservice-i/dist/uservice-i.jar");
		File template_uservice_i_jar = new File(
				"/data/testuspace_project/lib/uservice-i.jar");

		// The copies run in sequence inside one try, so if the first throws, the second is skipped
		// and only a log entry records it.
		try {

			this.copyFile(uspace_jar, template_uspace_jar);
			this.copyFile(uservice_i_jar, template_uservice_i_jar);
		} catch (Exception ex) {
			Logger.getLogger(UspaceManagerFrame.class.getName()).log(
					Level.SEVERE, null, ex);
		}

	}

	private void copyFile(File from, File to) throws IOException {

		// The whole source is read into a single buffer sized from its length and written to the
		// target, which is created or truncated.
		int size = (int) from.length();
		byte[] buf = new byte[size];
		FileInputStream fin = new FileInputStream(from);
		fin.read(buf);
		fin.close();

		FileOutputStream out = new FileOutputStream(to);
		out.write(buf);
		out.flush();
		out.close();

		System.out.println("copy file ok : from " + from + " to " + to);

	}

	private void dynamicCreateUspace_dl_jar() {
		File dl_jar_dir = new File("./uspacejar/");

		if (!dl_jar_dir.exists()) {
			dl_jar_dir.mkdir();
		}

		// Looks for uspace-p.jar in the working directory first and then under ./dist; if neither
		// exists, it prints the path and returns.
		File uspace_p_jar = new File("uspace-p.jar");
		if (!uspace_p_jar.exists()) {
			uspace_p_jar = new File("./dist/uspace-p.jar");
			if (!uspace_p_jar.exists()) {
				System.out.println("File Not Found : "
						+ uspace_p_jar.getAbsolutePath());
				return;
			} else {
				System.out.println("IDE mode Found : "
						+ uspace_p_jar.getAbsolutePath());
			}
		}
		File dl_jar = new File(dl_jar_dir, "uspace-dl.jar");

		this.uncompressJar(temp, uspace_p_jar);

		// Unlike uspace.jar, this archive also takes the com.jallaria.uspaceproxy prefix.
		String[] packages = { "org.bellera.uspace", "com.jallaria.uspaceproxy" };

		PackageClassFile[] tobeJared = this.getTobeJared(temp, packages);

		this.compressJar_uspace_dl(dl_jar, tobeJared);

	}

	private PackageClassFile[] getTobeJared(File temp, String[] packages) {
		Vector<PackageClassFile> v = new Vector<PackageClassFile>();
		this.retrieveTobeJared(temp, temp, v, packages);
		PackageClassFile[] list = v.toArray(new PackageClassFile[0]);
		return list;
	}

	// Walks the extracted tree, deriving each file's package from its path
	// relative to initFolder, and collects class files of the wanted packages.
	private void retrieveTobeJared(File initFolder, File dir,
			Vector<PackageClassFile> v, String[] packages) {
		File[] list = dir.listFiles();

		for (int i = 0; i < list.length; i++) {
			File file = list[i];
			if (file.isFile()) {
				File parent = file.getParentFile();
				// The package is the parent path minus the root path. For example, root /w/temp
				// and parent /w/temp/org/bellera/uspace give "/org/bellera/uspace", then
				// ".org.bellera.uspace", then "org.bellera.uspace". A file directly under the root
				// gets "".
				int size = initFolder.getAbsolutePath().length();
				String folder = parent.getAbsolutePath().substring(size);
				folder = folder.replace('\\', '.');
				folder = folder.replace('/', '.');
				if (folder.startsWith(".")) {
					folder = folder.substring(1);
				}
				String p_name = folder;
				PackageClassFile cfile = new PackageClassFile(p_name, file);

				// Matching is by plain prefix, so subpackages are kept, and so is a name such as
				// "org.bellera.uspacex".
				if (packages != null && packages.length > 0
						&& this.startsWith(p_name, packages)
						&& cfile.isClassFile()) {
					v.add(cfile);
				}

			} else if (file.isDirectory()) {
				this.retrieveTobeJared(initFolder, file, v, packages);
			}
		}
	}

	/**
	 * Stops at the first prefix that matches. A null or empty list always yields false.
	 */
	private boolean startsWith(String pname, String[] list) {
		if (list == null || list.length == 0)
			return false;
		boolean b = false;
		for (int i = 0; i < list.length; i++) {
			String s = list[i];
			if (pname.startsWith(s)) {
				b = true;
				break;
			}
		}
		return b;
	}

	private void compressJar_uspace_dl(File archiveFile,
			PackageClassFile[] tobeJared) {

		try {
			byte buffer[] = new byte[1024];

			FileOutputStream stream = new FileOutputStream(archiveFile);
			// JarOutputStream writes the given, empty Manifest as the archive's first entry before
			// any class file.
			JarOutputStream out = new JarOutputStream(stream, new Manifest());
			for (int i = 0; i < tobeJared.length; i++) {
				PackageClassFile cfile = tobeJared[i];
				File file = cfile.getFile();
				// Entries that are null, gone since the scan, or directories are skipped rather
				// than failing the whole archive.
				if (file == null || !file.exists() || file.isDirectory())
					continue;
				String path = cfile.getFullFilePath();

				JarEntry jarEntry = new JarEntry(path);
				jarEntry.setTime(file.lastModified());
				out.putNextEntry(jarEntry);

				FileInputStream in = new FileInputStream(file);
				while (true) {
					// Copies the file in chunks of up to 1024 bytes until read reports no more
					// data.
					int nRead = in.read(buffer, 0, buffer.length);
					if (nRead <= 0)
						break;
					out.write(buffer, 0, nRead);
				}
				in.close();
			}

			out.close();
			stream.close();
			System.out.println("Adding completed OK jar file : "
					+ archiveFile.getAbsolutePath());

		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("Error: " + ex.getMessage());
		}
	}

	private void uncompressJar(File dir, File jarFile) {
		try {

			InputStream fin = new BufferedInputStream(new FileInputStream(
					jarFile));

			JarInputStream jar_in = new JarInputStream(fin);

			byte[] buffer = new byte[1024];

			int len = 0;
			JarEntry entry;
			while ((entry = jar_in.getNextJarEntry()) != null) {
				String s = entry.getName();

				// Each entry is extracted under dir at its own relative path, overwriting any file
				// already there.
				File f2 = new File(dir, s);

				if (entry.isDirectory()) {
					if (!f2.exists())
						f2.mkdirs();

				} else {

					File dirs = f2.getParentFile();
					// Parent folders are created here because a file entry can appear without a
					// separate directory entry before it.
					dirs.mkdirs();

					FileOutputStream fout = new FileOutputStream(f2);

					// read on JarInputStream returns -1 at the end of the current entry, not at
					// the end of the whole archive.
					while ((len = jar_in.read(buffer)) != -1) {

						fout.write(buffer, 0, len);
					}

					fout.flush();
					fout.close();

				}

			}

			jar_in.close();
			fin.close();

			System.out.println("uncompressed in " + dir + " . jar is " + jarFile);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(1200, 517);
		// Building the content pane also creates the login and service panels.
		this.setContentPane(getJContentPane());
		this.setTitle("Uspace Manager of vendor.example");
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new CardLayout());

			// The login card is added first, so CardLayout shows it until a card is explicitly
			// switched.
			jContentPane.add(getLoginPanel(), getLoginPanel().getName());
			jContentPane.add(getServiceManagerPanel(),
					getServiceManagerPanel().getName());
		}
		return jContentPane;
	}

	public int getLookupPort() {
		return lookupPort;
	}

	public void setLookupPort(int lookupPort) {
		this.lookupPort = lookupPort;
	}

}
