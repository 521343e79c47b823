/*
 * Swing panel that keeps a list of service monitor events in step with the callbacks it receives,
 * and shows the selected event in a detail panel. Added or replaced events are appended to the
 * list model, while removals and timeouts drop every entry with the same serial number. Each
 * remove button takes one of two paths, chosen by whether the manager frame reports the same VM: a
 * direct call to the service item manager, or a remove command sent through the manager proxy. The
 * monitor buttons open dialogs fed by that proxy. Call setUspaceManager and setManagerProxy before
 * these buttons are used, because their handlers read both fields.
 */
package com.jallaria.uspace.managergui;

import com.jallaria.classloadingtest.ClassLoadingTestPanel;
import com.jallaria.systemmonitor.MemoryDataFactory;
import com.jallaria.uspace.lookup.ServiceItemManager;
import com.jallaria.uspace.lookup.UspaceSocketHandler;
import com.jallaria.uspace.manager.ManagerProxy;
import com.jallaria.uspace.manager.RemoveServiceCommand;
import com.jallaria.uspace.manager.ServiceMonitorEvent;
import com.jallaria.uspace.manager.ServiceMonitorListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * panel that lists the registered services, shows the details of the selected one and offers
 * buttons to remove a service (in memory only, or in memory and in the saved file) and to open
 * the classes, memory and callback monitors.
 *
 */
public class ServiceManagerPanel extends JPanel implements ServiceMonitorListener{

	/**
	 * When true, serviceRemoved prints the serial number of each removal event to standard output.
	 * The flag is static, so every instance shares it.
	 */
	public static boolean debug = false;
	private static final long serialVersionUID = 1L;
	private JScrollPane jScrollPane = null;
	private JList jList = null;
	/**
	 * Holds the ServiceMonitorEvent objects shown by jList. Removal matches entries by serial
	 * number, not by object identity.
	 */
	private DefaultListModel model = new DefaultListModel();
	private ServicePanel servicePanel = null;
	private JFrame frame = null;
	/**
	 * Used for the remote removal path and as the data source for the monitor dialogs. It stays
	 * null until setManagerProxy is called.
	 */
	private ManagerProxy proxy = null;
	private UspaceManagerFrame uspaceManager = null;
	
	/**
	 * Also links the detail panel back to this panel and to the manager frame. servicePanel is
	 * already built here, because the constructor ran initComponents.
	 */
	public void setUspaceManager(UspaceManagerFrame uspaceManager){
		this.uspaceManager = uspaceManager;
		servicePanel.setUspaceManager(uspaceManager);
		servicePanel.setServiceManagerPanel(this);
	}

	public void setJFrame(JFrame f){
		frame = f;
	}

	public ManagerProxy getManagerProxy(){
		return proxy;
	}
	public boolean hasManagerProxy(){
		return proxy != null;
	}
	public void setManagerProxy(ManagerProxy proxy){
		this.proxy = proxy;
	}
	
	/**
	 * Appends each event in array order without checking for duplicates. Entries already in the
	 * list are kept.
	 */
	void viewAliveServices(ServiceMonitorEvent[] list){
		int size = list.length;
		for(int i =0; i < size; i++){
			model.addElement(list[i]);
		}
	}

	/**
	 * The detail panel switches to the new event whatever the current list selection is.
	 */
	public void serviceAdded(ServiceMonitorEvent event) throws Exception{
		model.addElement(event);
		servicePanel.setServiceMonitorEvent(event);
	}
	public void serviceReplaced(ServiceMonitorEvent event) throws Exception{
		// A replacement appends a new entry. This method does not remove an older entry with the
		// same serial number.
		serviceAdded(event); //handled like an added service
	}
	/**
	 * Works in two passes, collecting the matches first and removing them afterwards. Removing
	 * inside the indexed loop would shift later elements. With serials [5,5,7], removing index 0
	 * moves the second 5 to index 0, so index 1 then reads the 7, the second 5 is skipped, and
	 * index 2 falls past the end.
	 */
	public void serviceRemoved(ServiceMonitorEvent event) throws Exception{
		if(debug)System.out.println("ServiceManagerPanel: serviceRemoved: event serial="+event.getSerialNumber());
		int size = model.size();
		ServiceMonitorEvent old;
		Vector v = new Vector();
		for(int i = 0; i < size; i++){
			old = (ServiceMonitorEvent)model.elementAt(i);
			if(old.getSerialNumber() == event.getSerialNumber()){
				// Lets the detail panel drop each matching event before that event leaves the
				// list.
				servicePanel.clearFor(old);
				v.addElement(old);
			}
		}
		Object obj;
		size = v.size();
		for(int i = 0; i < size; i++){
			obj = v.elementAt(i);
			// removeElement removes the first occurrence equal to obj, so each collected entry is
			// removed once.
			model.removeElement(obj);
		}
	}
	public void serviceTimeout(ServiceMonitorEvent event) throws Exception{
		// A timeout is handled exactly like an explicit removal.
		serviceRemoved(event);
	}
	/**
	 * This is the default constructor
	 */
	public ServiceManagerPanel() {
		super();
		initComponents();
	}
	private JButton removeButton;
	private JButton classesButton;
	private JButton memoryButton;
	private JButton callbacksButton;
	private ClassLoadingTestPanel classLoadingTestPanel1;
	private JButton removeWithFileButton=null;
	
	/**
	 * Creates the components, routes each listener to its private handler, and lays the panel out
	 * with GroupLayout. The list sits on the left, the detail panel and two rows of buttons on the
	 * right, and the class loading panel below both.
	 */
	private void initComponents() {
		servicePanel=new ServicePanel();
		jScrollPane=new JScrollPane();
		jList=new JList();
		removeButton=new JButton();
		classesButton=new JButton();
		memoryButton=new JButton();
		callbacksButton=new JButton();
		classLoadingTestPanel1=new ClassLoadingTestPanel();
		removeWithFileButton=new JButton();

		jList.setModel(model);
		jList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				jListValueChanged(evt);
			}
		});

		jScrollPane.setViewportView(jList);

		removeButton.setText("Remove Service in memory");
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeButtonActionPerformed(evt);
			}
		});

		classesButton.setText("classes jar monitor");
		classesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				classesButtonActionPerformed(evt);
			}
		});

		memoryButton.setText("monitor memory");
		memoryButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				memoryButtonActionPerformed(evt);
			}
		});

		callbacksButton.setText("monitor callbacks");
		callbacksButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				callbacksButtonActionPerformed(evt);
			}
		});

		classLoadingTestPanel1.setBorder(BorderFactory.createTitledBorder("class loading test"));

		removeWithFileButton.setText("Remove Service with memory and file");
		removeWithFileButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeWithFileButtonActionPerformed(evt);
			}
		});

		GroupLayout layout=new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jScrollPane,GroupLayout.DEFAULT_SIZE,524,Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(servicePanel,GroupLayout.PREFERRED_SIZE,577,GroupLayout.PREFERRED_SIZE).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING,false).addComponent(removeButton,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE).addComponent(callbacksButton,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)).addGap(18,18,18).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(classesButton).addGap(18,18,18).addComponent(memoryButton)).addComponent(removeWithFileButton,GroupLayout.DEFAULT_SIZE,380,Short.MAX_VALUE))))).addComponent(classLoadingTestPanel1,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)).addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING,false).addComponent(jScrollPane,GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.LEADING,layout.createSequentialGroup().addComponent(servicePanel,GroupLayout.PREFERRED_SIZE,317,GroupLayout.PREFERRED_SIZE).addGap(18,18,18).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(removeButton).addComponent(removeWithFileButton)).addGap(18,18,18).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(callbacksButton).addComponent(classesButton).addComponent(memoryButton)))).addGap(18,18,18).addComponent(classLoadingTestPanel1,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE).addContainerGap(29,Short.MAX_VALUE)));
	}

	/**
	 * In the same VM the service item manager is called directly; otherwise a synchronous
	 * RemoveServiceCommand goes through proxy. A failure on the remote path is only printed, so
	 * the caller is not told about it.
	 */
	void removeServiceInMemory(long serial){
		if(uspaceManager.isSameVm()){
			ServiceItemManager m = uspaceManager.getServiceItemManager();
			m.removeServiceItem(serial);
		}else{
			RemoveServiceCommand command = new RemoveServiceCommand(serial);
			try{
				proxy.sendSyncCommand(command);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	private void removeButtonActionPerformed(ActionEvent evt) {
		// getSelectedValue returns null when nothing is selected, and in that case the click does
		// nothing.
		ServiceMonitorEvent event = (ServiceMonitorEvent)jList.getSelectedValue();
		if(event != null){
			long serial = event.getSerialNumber();
			removeServiceInMemory(serial);
		}
	}

	private void classesButtonActionPerformed(ActionEvent evt) {
		// Each click creates a new dialog. The proxy is set before the dialog is shown, and
		// monitoring starts once it is visible.
		ClassesMonitorDialog d = new ClassesMonitorDialog(frame);
		d.setManagerProxy(proxy);
		d.setVisible(true);
		d.startClassesMonitor();
	}

	private void memoryButtonActionPerformed(ActionEvent evt) {
		// The manager proxy is assigned directly as the memory data source for the window.
		MemoryDataFactory factory = proxy;

		MemoryMonitorWindow w = new MemoryMonitorWindow(frame);
		w.setMemoryDataFactory(factory);
		w.setVisible(true);
		// The watchdog starts only after the window has been made visible.
		w.getMemoryMonitorPanel().startWatchdog();
	}

	private void callbacksButtonActionPerformed(ActionEvent evt) {
		CallbackMonitorDialog d = new CallbackMonitorDialog(frame);
		d.setManagerProxy(proxy);
		d.setVisible(true);
		d.startCallbackMonitor();
	}

	private void jListValueChanged(ListSelectionEvent evt) {
		// When the selection is cleared, null is passed on to the detail panel.
		ServiceMonitorEvent event = (ServiceMonitorEvent)jList.getSelectedValue();
		servicePanel.setServiceMonitorEvent(event);
	}

	private void removeWithFileButtonActionPerformed(ActionEvent evt) {
		ServiceMonitorEvent event = (ServiceMonitorEvent)jList.getSelectedValue();
		if(event != null){
			long serial = event.getSerialNumber();
			removeServiceInMemory(serial);
			// The saved file is rewritten only in the same VM, through the static
			// UspaceSocketHandler manager. In the remote case this button does the same as the
			// in-memory remove.
			if(uspaceManager.isSameVm()) UspaceSocketHandler.getServiceItemManager().saveRegisteredServiceItemBoxesToFile();
		}
	}
}
