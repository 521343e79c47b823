package com.jallaria.mobile.designer;

import javax.swing.table.AbstractTableModel;

/**
 * QMarkDialog 의 파라메터 표 모델. 편집한 값은 data 배열에 그대로 들어가고,
 * QMarkDialog 가 확인 버튼에서 data 를 읽는다.
 */
class ParameterTableModel extends AbstractTableModel {
	String[] cols = null;
	Object[][] data = null;
	QMarkDialog dialog = null;

	ParameterTableModel(String[] cols, Object[][] data, QMarkDialog dialog) {
		this.cols = cols;
		this.data = data;
		this.dialog = dialog;
	}

	public int getRowCount() {
		return data.length;
	}

	public int getColumnCount() {
		return cols.length;
	}

	public String getColumnName(int col) {
		return cols[col];
	}

	public Object getValueAt(int row, int col) {
		return data[row][col];
	}

	// 순번(0번 칼럼)은 고칠 수 없음
	public boolean isCellEditable(int row, int col) {
		return col > 0;
	}

	public void setValueAt(Object value, int row, int col) {
		data[row][col] = value;
		fireTableCellUpdated(row, col);
	}
}
