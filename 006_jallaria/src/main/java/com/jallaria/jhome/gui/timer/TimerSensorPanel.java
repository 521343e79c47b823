/*
 * A Swing panel that keeps a table of week times, each mapped to the sensor actions that should
 * run at that time. The user picks a time from the combo, and the embedded manager panel shows and
 * edits that time's actions. Its add and remove callbacks update the table, write it to a
 * serialized file and create or delete a Quartz job. The constructor starts the scheduler and
 * loads the saved table. `setSensorBar` must then be called to reschedule the loaded actions. A
 * repeating time becomes a cron trigger; any other time becomes a one-shot trigger.
 */
package com.jallaria.jhome.gui.timer;

import com.jallaria.config.BeanConfigAgent;
import com.jallaria.jhome.gui.JavaHomeFrame;
import com.jallaria.jhome.gui.CydalorActionListener_ArgTypeCombo;
import com.jallaria.jhome.gui.job.SensorActionComboManagerPanel;
import com.jallaria.scheduler.WeekTimeActions;
import com.jallaria.scheduler.WeekTimeAllJob;
import com.jallaria.sensorbar.SensorActionItemUpdateListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerFactory;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.impl.StdSchedulerFactory;
import org.bellera.combomenu.ArgTypeCombo;
import org.bellera.configservice.ObjectConfigService;
import org.bellera.event.SensorActionItem;
import org.bellera.event.CydalorActionListener;
import org.bellera.refresh.ReadyItemsUpdateListener;
import org.bellera.schedule.WeekTime;
import org.bellera.sensorbar.SensorBar;
import org.bellera.uspace.lookup.AgentLoader;

/**
 * Serves as the time combo filler, as the callback target of the manager panel, and as a listener
 * told when ready items change.
 */
public class TimerSensorPanel extends JPanel implements WeekTimerCombo, SensorActionItemUpdateListener, ReadyItemsUpdateListener {

	public static final boolean debug = false;

	/**
	 * Backs `timesCombo`, so times added here appear in the combo and its selection decides which
	 * time the add and remove callbacks edit.
	 */
	private DefaultComboBoxModel timesModel = new DefaultComboBoxModel();

	private Scheduler scheduler = null;
	
	// save all time-actions items
	private Hashtable<WeekTime,WeekTimeActions> timeActionsMap = new Hashtable<WeekTime,WeekTimeActions>();
	/**
	 * The relative file name is resolved against the process working directory, so the saved table
	 * is found only when started from the same directory.
	 */
	private ObjectConfigService config = new BeanConfigAgent(new File("timer_actions_items.ser"));
	
	/**
	 * Put into every job's data map under "ssb" at the moment the job is scheduled.
	 */
	private SensorBar sensorBar = null;

	/**
	 * Copied into each job's data map under "loader" when the job is scheduled, so it must be set
	 * before `setSensorBar` reschedules loaded items or those jobs carry null.
	 */
	private AgentLoader agentLoader = null;	
	// the job of each scheduled item, to delete it with the item
	private Hashtable<SensorActionItem,JobDetail> jobs = new Hashtable<SensorActionItem,JobDetail>();
	/**
	 * Static, so the suffix keeps counting across all panels and job names stay distinct even when
	 * two are built in the same millisecond.
	 */
	private static int jobCount = 0;
	public TimerSensorPanel() {
		initComponents();
		// schedule setup
        try {
	        // A failure here is only printed; construction goes on and `scheduler` stays null.
	        SchedulerFactory schedFact = new StdSchedulerFactory();
	        scheduler = schedFact.getScheduler();
	        scheduler.start();
        } catch(Exception ex) {
        	ex.printStackTrace();
        }
        
        // From here on, the manager panel's add and remove events arrive at
        // `sensorActionItemAdded` and `sensorActionItemRemoved`.
        sensorActionComboManagerPanel1.setSensorActionItemUpdateListener(this);

        try {
	        Object obj = config.loadObject();
	        // A null result, such as when nothing was saved yet, keeps the empty table created at
	        // the field.
	        if ( obj != null )
	        	timeActionsMap = (Hashtable<WeekTime,WeekTimeActions>)obj;
        } catch(Exception ex) {
        	ex.printStackTrace();
        }
	}
	
	private JavaHomeFrame javaHomeFrame = null;
	
	public void setSensorBar(SensorBar sensorBar, JavaHomeFrame javaHomeFrame) {
		this.sensorBar = sensorBar;
		
		// Must be assigned before the call below, since `scheduleAfterLoadingConfig` dereferences
		// `javaHomeFrame` for every loaded item.
		this.javaHomeFrame = javaHomeFrame;

		// schedule the loaded time settings
		scheduleAfterLoadingConfig();
	}

	public void setAgentLoader(AgentLoader agentLoader) {
		this.agentLoader = agentLoader;
	}	
		
	/**
	 * Shows the actions of the selected time in the manager panel. A time with no entry in the
	 * table clears the panel by passing null.
	 */
	private void initListForSelectedWeekTime() {
		WeekTime time = (WeekTime)timesCombo.getSelectedItem();
		if ( time == null ) {
			System.out.println("weekTime is null");
			return;
		}
		
		WeekTimeActions item = timeActionsMap.get(time);
		if ( item == null ) {
			System.out.println("map's weekTimeActoins is null for weekTime=" + time);
			sensorActionComboManagerPanel1.setSensorActionItems(null);
			return;
		}

		item.getActionCount();
		SensorActionItem[] actions = item.getSensorActionItems();

		sensorActionComboManagerPanel1.setSensorActionItems(actions);
	}
	
	/**
	 * Writes the whole table on every change; a failed write is only printed, and the in-memory
	 * table stays as it is.
	 */
	private void saveConfig_TimeActionsMap() {
		try {
			config.saveObject(timeActionsMap);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Walks every saved time and every action under it, restoring each action's listener before
	 * scheduling. The order matters because `doSchedule` refuses any item whose listener is null.
	 */
	private void scheduleAfterLoadingConfig() {
		int size = timeActionsMap.size();
		System.out.println("loaded time size is " + size + " at scheduleAfterLoadingConfig");
		Enumeration<WeekTime> en = timeActionsMap.keys();
		while(en.hasMoreElements()) {
			WeekTime weekTime = en.nextElement();
			WeekTimeActions timeActions = timeActionsMap.get(weekTime);
			SensorActionItem[] actionItems = timeActions.getSensorActionItems();
			for(int i=0; i< actionItems.length; i++) {
				SensorActionItem actionItem = actionItems[i];
				actionItem.getCydalorActionListener();
				// restore the listener of the loaded item
				javaHomeFrame.setCydalorActionListener_to_loaded_SensorActionItem(actionItem);
				doSchedule(weekTime, actionItem);
			}
		}
	}
	private void doSchedule(WeekTime weekTime, SensorActionItem sensorActionItem) {
		System.out.println("doSchedule: "+weekTime+" : " + sensorActionItem);
		
		String group = sensorActionItem.getListenerName();
		Date d = weekTime.getDate();
		long now = System.currentTimeMillis();
		
		// The job name is the current millis plus the counter, for example "1700000000000-3";
		// `key` appends the group and is the data-map key holding the item.
		String now_s = String.valueOf(now) + "-" + (jobCount++);
		Trigger t = null;
		JobDetail info = new JobDetail(now_s, group, WeekTimeAllJob.class);
		String key = now_s + "-" + group;

		CydalorActionListener willDoActionListener = sensorActionItem.getCydalorActionListener();
		// Returns before the job data and `jobs` entry are filled, so no job exists for this item.
		// The item itself may already be saved in the table by the caller.
		if ( willDoActionListener == null ) {
			String msg = "!!! doSchedule : willDoActionListener is null for name=" + sensorActionItem.getListenerName();
			System.out.println(msg);
			JOptionPane.showMessageDialog(this, msg);
			return;
		}				
		info.getJobDataMap().put(key, sensorActionItem);
		info.getJobDataMap().put("ssb", sensorBar);
		info.getJobDataMap().put("loader", agentLoader);
		// Kept so `sensorActionItemRemoved` can find this job's name and group and delete it.
		jobs.put(sensorActionItem, info);
		
		if ( weekTime.isRepeatMode() ) { // CRON
			// Fields are seconds, minutes, hours, day-of-month, month and day-of-week. Example:
			// 7:30:00 on days 2, 4 and 6 gives "0 30 7 ? * 2,4,6". Day-of-month is "?" because
			// Quartz needs one of the two day fields left open when the other is given.
			String exp = "" + "" + weekTime.getSeconds() + " ";
			exp = exp + weekTime.getMinutes() + " ";
			exp = exp + weekTime.getHour24() + " ";
			exp = exp+"?" + " ";
			exp = exp+"*" + " ";
			exp = exp+getDaysOfWeekForCron(weekTime);
			
			System.out.println("CronTrigger: " + exp);
			try {
				// The trigger takes the job's name and group; any parse or scheduling error is
				// printed and the job is not scheduled.
				t = new CronTrigger(now_s, group, exp);
				scheduler.scheduleJob(info, t);
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		} else { // no repeat
			System.out.println("SimpleTrigger: at " + d);
			// a time already past is moved to the same time of day on the next day to come
			if ( now > d.getTime() ) {
				long day = 1000L*60*60*24;
				// With day = 86,400,000 ms, if now is 90,000,000 ms past `d`, then 90,000,000 /
				// 86,400,000 + 1 = 2 days are added, which lands 82,800,000 ms after now. `d` is
				// changed in place.
				d.setTime(d.getTime() + ((now - d.getTime()) / day + 1) * day);
			}
			t = new SimpleTrigger(now_s, "DEFAULT", d, null, 0, 0L);
			try {
				scheduler.scheduleJob(info, t);
			} catch(Exception ex) { 
				ex.printStackTrace();
			}
		}
	}	
	
	/**
	 * Files the new item under the selected time, appending to its existing actions or creating a
	 * new entry. It then saves the table before scheduling the job.
	 */
	public void sensorActionItemAdded(SensorActionItem sensorActionItem) {
		Object data = sensorActionItem.getData();
		System.out.println("added : " + sensorActionItem.getListenerName() + " -> data=" + data);

		WeekTime weekTime = (WeekTime)timesModel.getSelectedItem();
		
		if (timeActionsMap.containsKey(weekTime)) {
			WeekTimeActions weekTimeActionsItem = timeActionsMap.get(weekTime);
			weekTimeActionsItem.addSensorActionItem(sensorActionItem);
		} else {
			WeekTimeActions weekTimeActionsItem = new WeekTimeActions(weekTime, sensorActionItem);
			timeActionsMap.put(weekTime, weekTimeActionsItem);
		}
		// save the time-item map
		saveConfig_TimeActionsMap();
		doSchedule(weekTime, sensorActionItem);
	}
    /**
     * Builds the day-of-week field of a cron expression from the selected days.
     * 
     * num 		descriptions  	number of valid values 		allowable special characters
		1			   Seconds 		     0-59 					, -  *  / 
		2 			Minutes 	     0-59 					, -  *  / 
		3 			Hours 			 0-23 					, -  *  /
		4 			Day-of-month 	 1-31 					, -  *  ? / L W C
		5 			Month 			 1-12 or JAN-DEC 		, -  *  /
		6 			Day-of-Week 	 1-7 or SUN-SAT 		, -  *  ? / L C #
		7 			Year (optional)  Empty, 1970-2199 		, -  *  /
     */
	private String getDaysOfWeekForCron(WeekTime time) {
		// Appends the selected days in ascending order, with a comma before each after the first.
		// Days 1 and 3 give "1,3"; no selected day gives an empty string.
		String s = "";
		if ( time.isDayOfWeek(1) ) {
			s += "1";
		}
		if ( time.isDayOfWeek(2) ) {
			if ( !s.equals("") ) s += ",";
			s += "2";
		}
		if ( time.isDayOfWeek(3) ) {
			if ( !s.equals("") ) s += ",";
			s += "3";			
		}
		if ( time.isDayOfWeek(4) ) {
			if ( !s.equals("") ) s += ",";
			s += "4";			
		}
		if ( time.isDayOfWeek(5) ) {
			if ( !s.equals("") ) s += ",";
			s += "5";			
		}
		if ( time.isDayOfWeek(6) ) {
			if ( !s.equals("") ) s += ",";
			s += "6";			
		}
		if ( time.isDayOfWeek(7) ) {
			if ( !s.equals("") ) s += ",";
			s += "7";			
		}
		
		return s;
	}
	
	/**
	 * Removes the item from the selected time and deletes its job if one was recorded. A time left
	 * with zero actions keeps its table entry; it is only logged.
	 */
	public void sensorActionItemRemoved(SensorActionItem sensorActionItem) {
		WeekTime weekTime = (WeekTime)timesModel.getSelectedItem();
		System.out.println("timer update listener: removed : " + sensorActionItem);
		
		if ( weekTime != null ) {
			WeekTimeActions weekTimeActions = timeActionsMap.get(weekTime);
			weekTimeActions.removeSensorActionItem(sensorActionItem);
			JobDetail job = jobs.remove(sensorActionItem);
			try {
				if ( job != null ) scheduler.deleteJob(job.getName(), job.getGroup());
			} catch(Exception ex) {
				ex.printStackTrace();
			}
			if ( weekTimeActions.getActionCount() == 0 ) {
				System.out.println("action size=0 for time=" + weekTime);
			}
			
			saveConfig_TimeActionsMap();
		}
	}
	
	/**
	 * Appends each time not already in the combo, judged by `WeekTime.equals`, and then reloads
	 * the action list. When the model was empty, Swing selects the first element added.
	 */
	public void setWeekTimeCombo(WeekTime[] times) {
		int size = times.length;
		
		for(int i=0; i<size; i++) {
			WeekTime time = times[i];
			if ( hasWeekTime(time) ) {
				System.out.println("이미 존재하는 시각이어서 추가할 수 없습니다. : " + time);
				continue;
			}
			timesModel.addElement(time);			
		}
		this.initListForSelectedWeekTime();
	}
	
	/**
	 * Linear scan of the combo model using `WeekTime.equals`.
	 */
	private boolean hasWeekTime(WeekTime time) {
		int size = timesModel.getSize();
		for(int i=0; i<size; i++) {
			WeekTime oldTime = (WeekTime)timesModel.getElementAt(i);
			if ( oldTime.equals(time) ) return true;
		}
		return false;
	}
	
	/**
	 * Splits the pair and hands the listener and its argument combo to the manager panel.
	 */
	public void addCydalorActionListener_ArgTypeCombo(CydalorActionListener_ArgTypeCombo pair) {
		addCydalorActionListener(pair.getCydalorActionListener());
		addArgTypeCombo(pair.getArgTypeCombo());
	}
	
	private void addArgTypeCombo(ArgTypeCombo argTypeCombo) {
		sensorActionComboManagerPanel1.addArgTypeCombo(argTypeCombo);
	}
	
	private void addCydalorActionListener(CydalorActionListener listener) {
		sensorActionComboManagerPanel1.addCydalorActionListener(listener);
	}
	
	/**
	 * The label and time combo share one row, with the manager panel 32 pixels below. The combo
	 * reads from `timesModel`.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
        sensorActionComboManagerPanel1 = new SensorActionComboManagerPanel();
        jLabel1 = new JLabel();
        timesCombo = new JComboBox();

        jLabel1.setText("\uc124\uc815\ub41c \uc2dc\uac01 : ");

        timesCombo.setModel(timesModel);
        timesCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                timesComboActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(sensorActionComboManagerPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(timesCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap(114, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(timesCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(32, 32, 32)
                .addComponent(sensorActionComboManagerPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(63, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents

    /**
     * Choosing another time reloads the manager panel with that time's actions.
     */
    private void timesComboActionPerformed(ActionEvent evt) {//GEN-FIRST:event_timesComboActionPerformed
    	this.initListForSelectedWeekTime();
    }//GEN-LAST:event_timesComboActionPerformed
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    private SensorActionComboManagerPanel sensorActionComboManagerPanel1;
    private JComboBox timesCombo;
    // End of variables declaration//GEN-END:variables

	public void readyItemsUpdated() {
		// Passes the notice on so the manager panel can rebuild its sub combos.
		sensorActionComboManagerPanel1.refreshSubCombo();			
	}
	
	
}
