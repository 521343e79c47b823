/*
 * Collects, in a modal table dialog, a parameter name and a column type for each of qcount
 * question marks. It hands them to a QMark as a name array and a java.sql.Types array. The
 * constructor fills the backing rows, attaches combo-box editors and blocks on setVisible until
 * the OK handler validates every row and hides the dialog.
 */
package com.jallaria.mobile.designer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Types;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.cydalor.mobile.QMark;

class QMarkDialog extends JDialog implements ActionListener {
	MDPanel panel = null;
	int qcount = 0;
	String[] names = null;
	JButton ok = new JButton("확인");
	QMark qmark = null;
	/**
	 * Rows of [1-based position, parameter name, type label]. The OK handler reads edited values
	 * back from this array, so the table model must write edits into it.
	 */
	Object[][] data = null;
	public QMarkDialog(MDPanel panel, int qcount, String[] names,QMark qmark) { 
		super(panel.getJFrame(), "파라메터 설정하기",true);
		this.panel = panel;
		this.qcount = qcount;
		this.names = names;
		this.qmark = qmark;
			
		String[] types = { "string","int","float","double","date","time" };
		// With qcount 0 the table is empty and OK stores empty arrays.
		data = new Object[qcount][3];	
		for(int i = 0; i < qcount; i++) {
			data[i][0] = new Integer(i+1);
			data[i][1] = "";
			data[i][2] = "";
		}
		String[] menu = { "순번","파라미터이름","칼럼타입" };		
		ParameterTableModel table_model = new ParameterTableModel(menu,data,this);
		JTable table = new JTable(table_model);
		JScrollPane scroll = new JScrollPane(table);
		
		TableColumn paramColumn = table.getColumnModel().getColumn(1);
		MDComboBox param_combo = new MDComboBox();
		// The name editor offers only the names passed in by the caller.
		for(int i = 0; i < names.length; i++) {
			param_combo.addItem(names[i]);
		}
		paramColumn.setCellEditor(new DefaultCellEditor(param_combo));
		
		TableColumn typeColumn = table.getColumnModel().getColumn(2);		
		JComboBox type_combo =  new JComboBox();
		for(int i = 0; i < types.length; i++) {
			type_combo.addItem(types[i]);
		}
		type_combo.setSelectedIndex(0);
		typeColumn.setCellEditor(new DefaultCellEditor(type_combo));
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setToolTipText("컬럼타입을 선택하세요.");
		typeColumn.setCellRenderer(renderer);
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(scroll, "Center");
		JPanel jpanel = new JPanel();
		jpanel.add(ok);
		
		getContentPane().add(jpanel, "South");
		
		// The listener is registered before setVisible, which blocks for a modal dialog.
		ok.addActionListener(this);

		setLocation(100,100);
		setSize(200,200);
		setVisible(true); 		
	}
	
	public void actionPerformed(ActionEvent e) {
		Vector v = new Vector();
		for(int i = 0; i < qcount; i++) {
			Object obj = data[i][1];
			if(obj instanceof String) {			
				String s = obj.toString();
				// A row left empty shows a message and returns, keeping the dialog open for
				// correction.
				if(s == null || s.equals("")) {
					JOptionPane.showMessageDialog(this,"파라메터 이름을 선택하지 않았음 : " + obj.toString());	
					return;
				}
				v.addElement(s); 
			} else if( obj instanceof JComboBox) {
				// JComboBox 값은 건너뜀
			} else {
				System.out.println("unknown param type : " + obj.getClass().getName());
			}
		}
		int size = v.size();
		String[] list = new String[size];
		for(int i = 0; i < size; i++) {
			list[i] = (String) v.elementAt(i);
		}
		// Names are stored before the type column is checked, so a missing type leaves new names
		// with old types until OK is pressed again.
		qmark.setQmarkNames(list);
		
		v.clear();
		for(int i = 0; i < qcount; i++) {
			Object obj = data[i][2];
			if(obj instanceof String ) {
				String s = obj.toString();
				if(s == null || s.equals("")) {
					JOptionPane.showMessageDialog(this,"파라메터 타입을 선택하지 않았음 : " +  obj.toString() );	
					return;
				}
				v.addElement(s);
			} else if( obj instanceof JComboBox) {
				// JComboBox 값은 건너뜀
			} else {
				System.out.println("unknown param type : " + obj.getClass().getName());
			}
		}
		
		size =  v.size();
		int[] types = new int[size];
		String type = null;
		for(int i = 0; i < size; i++) {
			type = (String) v.elementAt(i);
			// Labels map to JDBC type codes, for example "int" to Types.INTEGER; an unknown label
			// leaves that slot at 0.
			if(type.equals("string")) {
				types[i] = Types.CHAR;
			} else if( type.equals("int")) {
				types[i] = Types.INTEGER;
			} else if( type.equals("float")) {
				types[i] = Types.FLOAT;
			} else if( type.equals("double")) {
				types[i] = Types.DOUBLE;
			} else if( type.equals("date")) {
				types[i] = Types.DATE;
			} else if( type.equals("time")) {
				types[i] = Types.TIME;
			} else {
				System.out.println("unknown column type : " + type);
			}
		}
		qmark.setQmarkTypes(types);
		
		// Hiding the dialog lets the blocked constructor, and so the caller, continue.
		setVisible(false);
	}
}
