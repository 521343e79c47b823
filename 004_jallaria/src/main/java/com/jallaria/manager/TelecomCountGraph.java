/*
 * Paints per-telecom event counts as a vertical bar chart on a black background. initialize()
 * builds a TelecomCountRefiner from the log file, or the empty test refiner when no file is given.
 * If construction fails, rf stays null and paint draws only the axes and grid. Bars come from
 * getSortedTelecomCountDatas, so they run from the largest count to the smallest.
 */
package com.jallaria.manager;

import java.awt.Color;
import java.awt.Graphics;
import java.io.File;

import javax.swing.JPanel;

public class TelecomCountGraph extends JPanel {
	TelecomCountRefiner rf = null;
	File logFile = null;
	
	public TelecomCountGraph() {
		initialize();
	}
	
	public TelecomCountGraph(File logFile) {
		this.logFile = logFile;
		
		initialize();
	}

	private void initialize() {
		this.setSize(1017, 506);
		try {
			if (logFile == null) {
				rf = new TelecomCountRefiner();
			} else {
				rf = new TelecomCountRefiner(logFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void paint(Graphics g) {
		g.setColor(Color.BLACK);
		
		int w = getWidth();
		int h = getHeight();
		
		g.fillRect(0, 0, w, h);
		
		int x0 = 40;
		int y_up = 20;
		int y0 = 30;
		int y_bottom = h - y0;

		g.setColor(Color.YELLOW);
		g.drawString("Telecom", x0 + 10, y_bottom + 15);
		g.drawString("count", 5, y_bottom - 15);
		
		g.setColor(new Color(35, 255, 50));
		
		g.drawLine(x0, y_up, x0, h - y0);
		g.drawLine(x0, h - y0, w - 20, h - y0);
		
		g.setColor(new Color(25, 140, 30));
		
		int virtual_height = 400;
		int grid_up = h - y0 - virtual_height;
		int _y = grid_up;
		
		for (int i = 0; i < 21; i++) {
			g.drawLine(x0, _y, x0 + 960, _y);
			_y += 20;
		}
		
		int _x = x0;
		for (int i = 0; i < 49; i++) { // 960 = 20 * 48;
			g.setColor(new Color(25, 140, 30));
			g.drawLine(_x, y_up, _x, y_bottom);
			
			_x += 20;
		}
		
		if (rf == null) {
			return;
		}
		
		long max = rf.getMaxCount();
		
		int data_length = rf.getDataLength();
		
		// getDataLength and this array both count the distinct telecom codes, so list[i] stays in
		// range.
		TelecomCountData[] list = rf.getSortedTelecomCountDatas();
		
		// Bars start 160 pixels right of the y axis; each is 20 wide and they sit 120 apart.
		_x = x0 + 160;
		
		for (int i = 0; i < data_length; i++) {
			g.setColor(new Color(25, 100, 30));
			
			TelecomCountData data = list[i];
			
			long c = data.getCount();
			int mvh = getMyVirtualHeight(virtual_height, max, c);
			
			g.fillRect(_x, y_bottom - mvh, 20, mvh);

			g.setColor(Color.LIGHT_GRAY);
			g.drawLine(_x, y_bottom - mvh, _x, y_bottom);
			g.drawLine(_x, y_bottom - mvh, _x + 20, y_bottom - mvh);
			g.drawLine(_x + 20, y_bottom - mvh, _x + 20, y_bottom);

			g.setColor(Color.WHITE);
			int memo_y = y_bottom - mvh - 5;
			double p = rf.getPercent(data);
			g.drawString(String.valueOf(c) + " (" + p + " %)", _x + 4, memo_y);
			
			g.drawString(data.getTelecomName(), _x, y_bottom + 20);

			_x += 120;
		}
		g.drawString("total count=" + String.valueOf(rf.getTotalCount()), x0 + 30, 30);
	}

	/**
	 * Scales a count to pixels against the largest count: count 150 with max 600 and height 400
	 * gives 100. paint calls it only when at least one code has been counted, so maxCount is then
	 * at least 1.
	 */
	int getMyVirtualHeight(int virtualHeight, long maxCount, long myCount) {
		int h = (int) ((myCount * virtualHeight) / maxCount);
		return h;
	}

}
