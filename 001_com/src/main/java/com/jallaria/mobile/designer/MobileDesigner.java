package com.jallaria.mobile.designer;

import java.awt.BorderLayout;

import javax.swing.JFrame;

/**
 * 모바일 페이지 디자이너 메인 창. MDPanel 과 MDMenuBar 를 담는다.
 */
public class MobileDesigner extends JFrame {

	MDPanel panel = null;

	public MobileDesigner() {
		super("Mobile Designer");
		panel = new MDPanel(this);
		setJMenuBar(new MDMenuBar(panel));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(800, 600);
	}

	/** 창 제목에 프로젝트 이름을 보인다. */
	public void viewProjectName(String projectName) {
		setTitle("Mobile Designer - " + projectName);
	}

	public static void main(String[] args) {
		MobileDesigner designer = new MobileDesigner();
		designer.setVisible(true);
	}
}
