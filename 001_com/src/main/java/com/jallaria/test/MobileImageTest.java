/*
 * Opens a 300x200 window whose content pane shows a MobileImagePanel in the center of a
 * BorderLayout. The content pane and the panel are each built lazily by a getter on first call.
 * The constructor reaches both through initialize().
 */
package com.jallaria.test;

import com.jallaria.mobile.mas.MobileImagePanel;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class MobileImageTest extends JFrame {

	private JPanel jContentPane = null;
	private MobileImagePanel mobileImagePanel = null;

	/**
	 * Created once and cached. If construction throws, the stack trace is printed, null is
	 * returned and the field stays null, so the next call tries again.
	 */
	private MobileImagePanel getMobileImagePanel(){
		if (mobileImagePanel == null){
			try{
				mobileImagePanel = new MobileImagePanel();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return mobileImagePanel;
	}

	public static void main(String[] args) {
		new MobileImageTest().setVisible(true);
	}

	public MobileImageTest() {
		super();
		initialize();
	}

	private void initialize() {
		this.setSize(300, 200);
		this.setContentPane(getJContentPane());
		this.setTitle("JFrame");
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getMobileImagePanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

}
