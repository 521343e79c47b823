/*
 * Lets the user pick a year, month and day, then opens a dialog showing a graph of that day's log
 * file. The constructor stores a title, a graph type name and a file extension. initialize then
 * lays out the year field, the month and day combos and a view button, each built once by its lazy
 * getter. Clicking the button runs actionPerformed, which builds the file name from the chosen
 * date, checks that the file exists and creates the graph panel named by graphType.
 */
package com.jallaria.manager;

import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class GraphControl extends JPanel implements ActionListener {
	public static boolean debug = false;
	private JTextField year_tf = null;
	private JLabel jLabel = null;
	private JComboBox monthCombo = null;
	private JLabel jLabel1 = null;
	private JComboBox dayCombo = null;
	private JLabel jLabel2 = null;
	private JButton view = null;
	String title = null;
	/**
	 * Selects the panel class in actionPerformed; null or DayGraph gives DayGraph.
	 */
	String graphType = null;
	/**
	 * Suffix added after the date digits to form the log file name.
	 */
	String fileExt = null;
	
	/**
	 * This is the default constructor
	 */
	public GraphControl() {
		super();
		initialize(null);
	}

	public GraphControl(String title, String graphType, String fileExt) {
		super();
		this.title = title;
		this.graphType = graphType;
		this.fileExt = fileExt;
		initialize(title);
	}

	public void actionPerformed(ActionEvent evt){

		String year_s = this.year_tf.getText();
		String month_s = (String) this.monthCombo.getSelectedItem();
		String day_s = (String) this.dayCombo.getSelectedItem();
		// The year is free text, so a non-numeric entry throws NumberFormatException here before
		// any dialog is shown. The combos always hold two-digit numbers.
		int year = Integer.parseInt(year_s);
		int month = Integer.parseInt(month_s);
		int day = Integer.parseInt(day_s);
		JDialog dialog = new JDialog();
		// Built from the parsed ints, so a month of 03 shows as 3, while the file name below keeps
		// the padded text.
		String d_title = year+"-"+month+"-"+day;
		if(title != null) d_title += "   "+title;
		dialog.setTitle(d_title);
		Container con = dialog.getContentPane();
		// The path is relative to the working directory: month 03 and day 07 give ./log/ followed
		// by the year text, 0307 and fileExt.
		File logFile = new File("./log/"+year_s+month_s+day_s+fileExt);
		// When the file is missing, the dialog made above is dropped without being shown.
		if(!logFile.exists()){
			JOptionPane.showMessageDialog(this, "file not found: "+logFile.getAbsolutePath());			
			return;
		}
		JComponent graph = null;
		if(graphType == null ||
				graphType.equals("DayGraph")){
			graph = new DayGraph(year, month, day, logFile);
		} else if(graphType.equals("DayBarGraph")){
			graph = new DayBarGraph(year, month, day, logFile);
		} else if(graphType.equals("JspLoadGraph")){
			graph = new JspLoadGraph(logFile);
		} else if(graphType.equals("TelecomCountGraph")){
			graph = new TelecomCountGraph(logFile);
		}
		con.add(graph);
		
		// The dialog takes the size the graph set on itself in its own initialize, such as 1017 by
		// 506 for DayGraph.
		dialog.setSize(graph.getWidth(), graph.getHeight());
		dialog.setVisible(true);
	}
	
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize(String title) {
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel = new JLabel();
        setLayout(new FlowLayout());
        // The border is added only when a title is given.
        if(title != null) {
        	setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), Color.black));
        }
        setSize(405, 87);
        jLabel.setText("년");
        jLabel.setName("jLabel");
        jLabel1.setText("월");
        jLabel1.setName("jLabel1");
        jLabel2.setText("일");
        jLabel2.setName("jLabel2");
        add(getYear_tf(), null);
        add(jLabel, null);
        add(getMonthCombo(), null);
        add(jLabel1, null);
        add(getDayCombo(), null);
        add(jLabel2, null);
        add(getView(), null);
	}

	/**
	 * This method initializes year_tf	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getYear_tf() {
		if (year_tf == null) {
			year_tf = new JTextField();
			year_tf.setName("year_tf");
			// The year field, and the month and day combos below, default to today's date from the
			// system clock.
			SimpleDateFormat format = new SimpleDateFormat("yyyy");
			String y = format.format(new Date());
			year_tf.setText(y);
		}
		return year_tf;
	}

	/**
	 * This method initializes monthCombo	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getMonthCombo() {
		if (monthCombo == null) {
			monthCombo = new JComboBox();
			monthCombo.addItem("01");
			monthCombo.addItem("02");
			monthCombo.addItem("03");
			monthCombo.addItem("04");
			monthCombo.addItem("05");
			monthCombo.addItem("06");
			monthCombo.addItem("07");
			monthCombo.addItem("08");
			monthCombo.addItem("09");
			monthCombo.addItem("10");
			monthCombo.addItem("11");
			monthCombo.addItem("12");
			SimpleDateFormat format = new SimpleDateFormat("MM");
			String s = format.format(new Date());
			if(debug){
				System.out.println("GraphControl: getMonthCombo: now MM="+s);
			}
			// MM gives a two-digit month such as 03, which matches the combo items exactly so the
			// selection takes effect.
			monthCombo.setSelectedItem(s);
			monthCombo.setName("monthCombo");
		}
		return monthCombo;
	}

	/**
	 * This method initializes dayCombo	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getDayCombo() {
		if (dayCombo == null) {
			String list[] = {"01","02","03","04","05","06","07","08","09", "10","11","12","13","14","15","16","17","18","19","20",
					"21","22","23","24","25","26","27","28","29","30","31"};
			dayCombo = new JComboBox(list);
			dayCombo.setName("dayCombo");
			SimpleDateFormat format = new SimpleDateFormat("dd");
			String s = format.format(new Date());
			if(debug){
				System.out.println("GraphControl: getDayCombo: now dd="+s);
			}
			dayCombo.setSelectedItem(s);
		}
		return dayCombo;
	}

	/**
	 * This method initializes view	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getView() {
		if (view == null) {
			view = new JButton();
			// Registering this panel as the listener is what routes button clicks to
			// actionPerformed.
			view.addActionListener(this);
			view.setText("그래프 보기");
			view.setName("view");
		}
		return view;
	}

}
