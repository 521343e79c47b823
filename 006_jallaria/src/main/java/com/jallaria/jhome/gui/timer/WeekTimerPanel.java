/*
 * Lets the user pick a time of day and weekdays, building a WeekTime on each add click. Times are
 * kept in a Vector that is loaded from and saved to a file-backed config. setWeekTimerCombo hands
 * the whole list to the combo, and each add hands it just the new time. setWeekTimerCombo has to
 * be called before the first add, since the add handler uses the combo.
 */
package com.jallaria.jhome.gui.timer;

import com.jallaria.config.BeanConfigAgent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Calendar;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.bellera.configservice.ObjectConfigService;
import org.bellera.schedule.WeekTime;

/**
 * The time card: a time of day and the days of the week it repeats on (none: once). Added times are
 * kept (week_times.ser) and handed to the timer card's combo, also at the next start.
 */
public class WeekTimerPanel extends JPanel {

    private ObjectConfigService config = new BeanConfigAgent(new File("week_times.ser"));
    private Vector<WeekTime> times = new Vector<WeekTime>();
    private WeekTimerCombo weekTimerCombo = null;
    /**
     * The spinner ranges limit the time to 0–23 h, 0–59 min and 0–59 s.
     */
    private JSpinner hour = new JSpinner(new SpinnerNumberModel(0, 0, 23, 1));
    private JSpinner minute = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
    private JSpinner second = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
    private String[] dayNames = {"일", "월", "화", "수", "목", "금", "토"};
    private JCheckBox[] days = new JCheckBox[7];
    private JButton add = new JButton("시각추가");

    public WeekTimerPanel() {
        add(hour);
        add(new JLabel("시"));
        add(minute);
        add(new JLabel("분"));
        add(second);
        add(new JLabel("초"));
        for (int i = 0; i < 7; i++) {
            days[i] = new JCheckBox(dayNames[i]);
            add(days[i]);
        }
        add(add);
        add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addActionPerformed();
            }
        });
        try {
            // The stored object is cast back to the Vector written by addActionPerformed; with
            // nothing stored, the empty Vector stays.
            Vector<WeekTime> saved = (Vector<WeekTime>) config.loadObject();
            if (saved != null) {
                times = saved;
            }
        } catch (Exception ex) {
            Logger.getLogger(WeekTimerPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void setWeekTimerCombo(WeekTimerCombo weekTimerCombo) {
        this.weekTimerCombo = weekTimerCombo;
        weekTimerCombo.setWeekTimeCombo(times.toArray(new WeekTime[0]));
    }

    private void addActionPerformed() {
        WeekTime time = new WeekTime((Integer) hour.getValue(), (Integer) minute.getValue(), (Integer) second.getValue());
        for (int i = 0; i < 7; i++) {
            if (days[i].isSelected()) {
                // Box i maps to Calendar.SUNDAY + i, so the first box is Sunday (1) and the last
                // is Saturday (7).
                time.addDayOfWeek(Calendar.SUNDAY + i);
            }
        }
        // A time equal to one already listed, by WeekTime.equals, is neither added nor saved
        // again.
        if (!times.contains(time)) {
            times.add(time);
            try {
                config.saveObject(times);
            } catch (Exception ex) {
                Logger.getLogger(WeekTimerPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // The combo is given the new time even when it was a duplicate.
        weekTimerCombo.setWeekTimeCombo(new WeekTime[]{time});
    }
}
