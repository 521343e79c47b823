/*
 * Handles the designer's popup menu and title field. Each event source picks a branch that reads a
 * page from the mouse listener, prompts the user, attaches a link, memo or title to that page, and
 * then repaints the panel. The page is the one under the pointer, or the one last right-clicked.
 * Most branches first gather the parameter names of the page's incoming SqlLink so the prompt can
 * list them. SQL items go through two modal dialogs in order: SqlInputDialog for the statement,
 * then QMarkDialog to bind each question mark to a name and type, followed by a prompt for the
 * columns to display.
 */
package com.jallaria.mobile.designer;

import com.jallaria.mobile.mas.MasCompositeString;
import com.jallaria.mobile.mas.ParameterMemo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import org.cydalor.mobile.Memo;
import org.cydalor.mobile.ParameterTitle;
import org.cydalor.mobile.SqlMemo;
import org.cydalor.mobile.SqlTitle;

public class PopupMenuActionListener implements ActionListener {
	/**
	 * Panel whose menu items are compared with the event source; it is also repainted after each
	 * change.
	 */
	MDPanel panel = null;
	/**
	 * Supplies the page last under the pointer and the page last selected with the right button.
	 */
	MDMouseListener listener = null;
	public PopupMenuActionListener(MDPanel panel, MDMouseListener listener) {
		this.panel = panel;
		this.listener = listener;
	}
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		
		// Branches compare identity with the panel's components, so a source that matches none of
		// them does nothing.
		if(src ==  panel.link_menu) {
			MobilePageInDesign p = listener.getLastOnPage();
			String pnames = "";
			if(p != null) {
				Link super_link = p.getSuperPageLink();
				if(super_link instanceof SqlLink) {
					SqlLink s_sql_link = (SqlLink) super_link;
					String[] p_names = s_sql_link.getParameterNames();
					// Joins the incoming link's parameter names with commas: {"id","name"} gives
					// "id,name,", then "id,name" once the trailing comma is cut. With no SqlLink
					// the string stays empty and the shorter prompt is used.
					for(int i = 0; i < p_names.length; i++) {
						pnames = pnames + new String(p_names[i] + ",");
					}
					if(pnames.endsWith(",")) {
						pnames = pnames.substring(0,pnames.length() - 1);
					}
				}
			}
			String s = null;
			if(pnames.equals("")) {
				s = JOptionPane.showInputDialog("링크 이름을 입력하세요.");
			} else {
				s = JOptionPane.showInputDialog("링크 이름을 입력하세요. ( <%= 파마메터 %> 사용가능) 넘어온 파라메터는 " + pnames);
			}
			// showInputDialog returns null on cancel, so mapping it to "" sends cancel and blank
			// input down the same no-op path.
			if(s == null) s = "";
			if(!s.trim().equals("") && p != null ) {				
				// The prompt offers <%= %> placeholders, and they stay in the text handed to
				// MasCompositeString.
				MasCompositeString cs = new MasCompositeString(s);

				ParameterLink link = new ParameterLink(p,cs);				
				p.addLink(link);
			}
			panel.repaint();
		} else if(src == panel.db_link_menu) {
			MobilePageInDesign p = listener.getLastOnPage();			
			createLinkWithDb(p);
		} else if( src == panel.del_menu ) {
			// Deletion targets the right-clicked page, not the page under the pointer that most
			// other branches use.
			MobilePageInDesign page = listener.getRButtonLastSelectedPage();
			if(page !=  null ) {
				panel.removePage(page);			
			}
			// Linked pages are removed and the panel repainted whether or not a page was found.
			panel.removeLinkedPage(page);
			panel.repaint();
			System.out.println("페이지 삭제됨");
		} else if( src == panel.tf) {
			MobilePageInDesign page =  listener.getLastOnPage();
			String s = panel.tf.getText();
			// The field is cleared before the title is applied so it opens empty next time, and it
			// is hidden afterwards.
			panel.tf.setText("");
			
			page.setTitle(s);
			System.out.println("title is " + s);
			panel.tf.setVisible(false);
		} else if(src == panel.del_link_menu) {
			MobilePageInDesign page =  listener.getLastOnPage();			
			if(page != null) {
				// Only the page's starting link is removed; other links on the page stay.
				Link link = page.getStartingLink();
				page.removeLink(link);
			}
			panel.repaint();
		} else if(src == panel.static_memo_menu) {
			MobilePageInDesign page =  listener.getRButtonLastSelectedPage();
			// The memo is written to p, the page under the pointer, while page is only read for
			// its existing memo.
			MobilePageInDesign p =  listener.getLastOnPage();
			String old = null;
			if(page != null) {
				Memo m = page.getMemo();
				if(m != null) {
					old = m.toString();
				}
			}	
			String pnames = "";
			if(p != null) {
				Link super_link = p.getSuperPageLink();
				if(super_link instanceof SqlLink) {
					SqlLink s_sql_link = (SqlLink) super_link;
					String[] p_names = s_sql_link.getParameterNames();
					for(int i = 0; i < p_names.length; i++) {
						pnames = pnames + new String(p_names[i] + ",");
					}
					if(pnames.endsWith(",")) {						
						pnames = pnames.substring(0,pnames.length() - 1);
					}
				}
			}
			String s = null;
			if(pnames.equals("")) {
				s = JOptionPane.showInputDialog("고정 메모 입력");
			} else {
				s = JOptionPane.showInputDialog("고정 메모입력. ( <%= 파마메터 %> 사용가능) 넘어온 파라메터는 " + pnames);
			}
			if( s == null ) s = "";
			if(!s.trim().equals("") && p != null ) {
				MasCompositeString cs = new MasCompositeString(s);				
				p.setMemo(new ParameterMemo(cs));
				System.out.println("고정 메모 설정됨");
			}
			panel.repaint();
		} else if(src == panel.string_title_menu) {
			MobilePageInDesign p = listener.getLastOnPage();
			String pnames = "";
			if(p != null) {
				Link super_link = p.getSuperPageLink();
				if(super_link instanceof SqlLink) {					
					SqlLink s_sql_link = (SqlLink) super_link;
					String[] p_names = s_sql_link.getParameterNames();
					for(int i = 0; i < p_names.length; i++) {
						pnames = pnames + new String(p_names[i] + ",");
					}				
					if(pnames.endsWith(",")) {
						pnames = pnames.substring(0,pnames.length() - 1);
					}
				}
			}
			String s = null;
			if(pnames.equals("")) {
				s = JOptionPane.showInputDialog("제목 글 입력하세요.");
			} else {
				s = JOptionPane.showInputDialog("제목 글 입력하세요. ( <%= 파마메터 %> 사용가능) 넘어온 파라메터는 " + pnames);
			}
			if(s == null) s = "";
			if(!s.trim().equals("") && p != null) {
				MasCompositeString cs = new MasCompositeString(s);
				ParameterTitle pt = new ParameterTitle(cs);			
				p.setTitle(pt);
			}	
			panel.repaint();
		} else if(src == panel.sql_title_menu) {
			MobilePageInDesign p = listener.getLastOnPage();
			String pnames = "";
			if(p != null) {
				Link super_link = p.getSuperPageLink();
				if(super_link instanceof SqlLink) {
					SqlLink s_sql_link = (SqlLink) super_link;
					String[] p_names = s_sql_link.getParameterNames();
					for(int i = 0; i < p_names.length; i++) {
						pnames = pnames + new String(p_names[i] + ",");
					}
					if(pnames.endsWith(",")) {
						pnames = pnames.substring(0,pnames.length() - 1);
					}
				}
			}
			String s = null;
			if(pnames.equals("")) {
				String msg = "제목 SQL을 입력하세요";
				SqlInputDialog d = new SqlInputDialog(panel.getMobileDesigner(), msg);
				// SqlInputDialog is modal and shown from its constructor, so getSql runs only
				// after Set or Cancel; Cancel clears the text and yields "".
				s = d.getSql(); 
			} else {
				String msg = "제목 SQL을 입력하세요. ( 파라메터는 ? 문자 사용) 넘어온 파라메터는 " + pnames;
				SqlInputDialog d = new SqlInputDialog(panel.getMobileDesigner(), msg);
				s = d.getSql(); 
			}
			if(s == null) s = "";
			if(!s.trim().equals("") && p != null) {
				// The title replaces any previous one before its question marks are bound.
				SqlTitle sql_title = new SqlTitle(s);
				p.setTitle(sql_title);
				
				// getQCount gives the number of question marks. QMarkDialog shows one row per mark
				// and, being modal, stores the chosen names and types on sql_title before it
				// returns.
				int qcount = sql_title.getQCount();
				Link super_link = p.getSuperPageLink();
				if(super_link instanceof SqlLink) {
					SqlLink s_sql_link = (SqlLink) super_link;
					String[] p_names = s_sql_link.getParameterNames();
					QMarkDialog dg = new QMarkDialog(panel,qcount,p_names,sql_title);
				} else if(super_link != null) {
					System.out.println("SqlLink 가 아님 : " + super_link.getClass().getName());
				} else {
					System.out.println("super link is null");
				}

				String names = JOptionPane.showInputDialog("화면에 표시될 칼럼이름을 쓰세요.(공백으로 분리)");
				if(names == null) names = "";
				if(!names.trim().equals("")) {
					// Column names here are split on spaces, and a trailing comma on each token is
					// cut, so "name, age" yields "name" and "age".
					StringTokenizer st = new StringTokenizer(names, " ");
					while(st.hasMoreElements()) {
						String name = (String) st.nextElement();				
						if(name.endsWith(",")) {
							name = name.substring(0,name.length() - 1);
						}								
						
						sql_title.addPresentationColumn(name);	
					}
				} 
			}
			panel.repaint();
		} else if(src == panel.db_memo_menu) {
			MobilePageInDesign page =  listener.getRButtonLastSelectedPage();
			String old = null;
			if(page != null) {
				Memo m = page.getMemo();
				if(m != null){
					if(m instanceof SqlMemo) {
						SqlMemo sql_memo = (SqlMemo) m;
						// For an existing SqlMemo the old SQL text is shown in the prompt; any
						// other memo shows its toString form.
						old = sql_memo.getSql();
					} else {
						old = m.toString();
					}
				}
			}	
			String sql = null;
			
			String msg = "SQL을 적으세요. 앞 페이지의 파라메터가 들어가는 자리는 물음표(?)로 쓰세요.";
			if(old == null) {								
				SqlInputDialog d = new SqlInputDialog(panel.getMobileDesigner(), msg);
				sql = d.getSql(); 
			} else {
				msg = msg + " " + old;
				SqlInputDialog d = new SqlInputDialog(panel.getMobileDesigner(), msg);
				sql = d.getSql(); 
			}
			
			if(sql == null) sql = "";
			if(!sql.trim().equals("")) {				
				// The new memo goes to the page under the pointer, while the old text came from
				// the right-clicked page.
				MobilePageInDesign p =  listener.getLastOnPage();
				if(p != null) {
					SqlMemo sql_memo = new SqlMemo(sql);
					p.setMemo(sql_memo);
					
					int qcount = sql_memo.getQCount();
					Link super_link = p.getSuperPageLink();
					if(super_link instanceof SqlLink) {
						SqlLink s_sql_link = (SqlLink) super_link;
						String[] p_names = s_sql_link.getParameterNames();
						QMarkDialog dg = new QMarkDialog(panel,qcount,p_names,sql_memo);
					} else if(super_link != null) {
						System.out.println("SqlLink 가 아님 : " + super_link.getClass().getName());
					} else {
						System.out.println("super link is null");
					}
					
					String names = JOptionPane.showInputDialog("화면에 표시될 칼럼이름을 쓰세요.(쉼표 ,로 분리)");
					if(names == null) names = "";
					if(!names.trim().equals("")) {
						// Here names are split on commas and not trimmed, so "a, b" gives "a" and
						// " b".
						StringTokenizer st = new StringTokenizer(names, ",");
						while(st.hasMoreElements()) {
							String name = (String) st.nextElement();				
							if(name.endsWith(",")) {
								name = name.substring(0,name.length() - 1);
							}								
							
							sql_memo.addPresentationColumn(name);	
						}
					}
				}
			}
			panel.repaint();
			
		}
	}
	/**
	 * Creates a SqlLink from the SQL the user enters and binds its question marks to the
	 * parameters of p's incoming SqlLink. It then asks for the columns to show and the columns
	 * passed on to the linked page.
	 */
	void createLinkWithDb(MobilePageInDesign p) {		
		String pnames = "";
		if(p != null) {
			Link super_link = p.getSuperPageLink();
			
			if(super_link instanceof SqlLink) {
				SqlLink s_sql_link = (SqlLink) super_link;
				String[] p_names = s_sql_link.getParameterNames();
				for(int i = 0; i < p_names.length; i++) {
					pnames = pnames + new String(p_names[i] + ",");
				}
				if(pnames.endsWith(",")) {
					pnames = pnames.substring(0,pnames.length() - 1);
				}				
			}
		}
		String sql = null;
		if(pnames.equals("")) {
			String msg = "SQL을 적으세요";
			SqlInputDialog d = new SqlInputDialog(panel.getMobileDesigner(), msg);
			sql = d.getSql(); 
		} else {
			String msg = "SQL을 적으세요. ( ?표로 파라메터가능) 넘어온 파라메터는 " + pnames;
			SqlInputDialog d = new SqlInputDialog(panel.getMobileDesigner(), msg);
			sql = d.getSql(); 
		}
		if(sql == null) sql = "";
		if(!sql.trim().equals("")) {
			// The page is fetched again from the listener and the link is added to it, while the
			// parameter names still come from p.
			MobilePageInDesign page =  listener.getLastOnPage();
			SqlLink link = new SqlLink(page, sql);			
			if(page != null) {
				page.addLink(link);	
				int qcount = link.getQCount();
				Link super_link = p.getSuperPageLink();
				if(super_link instanceof SqlLink) {
					SqlLink s_sql_link = (SqlLink) super_link;
					String[] p_names = s_sql_link.getParameterNames();
					QMarkDialog dg = new QMarkDialog(panel,qcount,p_names,link);
				} else if(super_link != null) {
					System.out.println("SqlLink 가 아님 : " + super_link.getClass().getName());
				} else {
					System.out.println("super link is null");
				}
			}
			
			// The column prompt opens even when page is null, but its answer is used only when a
			// page is present.
			String names = JOptionPane.showInputDialog("화면에 표시될 칼럼이름을 쓰세요.(,쉼표로 분리)");
			if(names == null) names = "";
			if(!names.trim().equals("")) {
				if(page != null) {
					StringTokenizer st = new StringTokenizer(names, ",");
					while(st.hasMoreElements()) {
						String name = (String) st.nextElement();					
						if(name != null) {
							name = name.trim();
						}
						// Each name is trimmed, so "id , name" yields "id" and "name".
						link.addPresentationName(name);
					}
					// Parameter names are asked for only after a non-blank presentation list; they
					// become the columns the link passes to the next page.
					String params = JOptionPane.showInputDialog("링크페이지로 넘길 칼럼이름을 쓰시오(,쉼표로 분리)");
					if(params == null) params = "";
					if(!params.trim().equals("")) {
						StringTokenizer param_st = new StringTokenizer(params, ",");
						while(param_st.hasMoreElements()) {
							String name = (String) param_st.nextElement();	
							if(name != null) {
								name = name.trim();
							}
							link.addParameterName(name);
						}
					}
				}			
			}				
		}
		// The log line and repaint run on every path, including when no SQL was entered.
		System.out.println("PopupMenuActionListener: createLinkWithDb: sql 링크 추가됨");
		panel.repaint();
	}	
}
