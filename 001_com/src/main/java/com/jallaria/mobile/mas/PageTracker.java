/*
 * Copies a MobilePage tree into a parallel tree of MasPage objects and prints page trees for
 * debugging. getMenuPage walks the source tree from the top page and copies each page's title,
 * memo and linkages. For every linkage that has a linked page, it makes a new MasPage, calls
 * setLinkedMobilePage on that linkage to point it at the new page, and recurses. The two static
 * log methods print titles, memos and links recursively to standard output.
 */
package com.jallaria.mobile.mas;

import org.cydalor.mobile.Linkage;
import org.cydalor.mobile.Memo;
import org.cydalor.mobile.Menu;
import org.cydalor.mobile.MobilePage;
import org.cydalor.mobile.SqlMemo;
import org.cydalor.mobile.Title;

public class PageTracker {

  MobilePage topPage = null;
  MasPage menuPage = null;

  /**
   * With a null top page no menu page is created, and getMenuPage returns null.
   */
  public PageTracker(MobilePage topPage) {
    if (topPage != null){
      this.menuPage = new MasPage();
    }
    this.topPage = topPage;
  }

  /**
   * The copy is built when this method is called, not at construction.
   */
  public MasPage getMenuPage() {
    trace(topPage, menuPage);
    return menuPage;
  }

  private void trace(MobilePage page1, MasPage page2) {
    if (page1 != null) {
      Linkage[] links = page1.getLinkages();

      page2.setTitle(page1.getTitle());
      page2.addMemo(page1.getMemo());
      page2.addLinkages(links);

      for (int i = 0; i < links.length; i++) {
        Linkage link = links[i];
        if (link.hasLinkedPage()){
          MobilePage sub_mobile_page = link.getLinkedMobilePage();
          MasPage sub_menu_page = new MasPage();
          // The linkage name becomes the sub-page's link parameter, and the linkage is recorded as
          // the sub-page's parent link.
          sub_menu_page.setLinkParam(link.getName());
          sub_menu_page.setSuperPageLinkage(link);
          // The source sub-page was read before this redirect, so the recursion still walks the
          // original subtree while the linkage now points at the copy.
          link.setLinkedMobilePage(sub_menu_page);
          trace(sub_mobile_page, sub_menu_page);
        }
      }
    }
  }

  public static void copyContent(MobilePage source, MasPage target){
  }

  /**
   * Prints each page as a "--->" title line and then its memo: SQL memos show their SQL and
   * question-mark names, other memos their text. Each link is printed with its target's title, and
   * linked pages are visited depth-first.
   */
  static public void logTrace(MobilePage page) {

    if (page == null){
      return;
    }

    Linkage[] links = page.getLinkages();

    Title t = page.getTitle();
    String title = "";
    if (t != null) {
      title = page.getTitle().toString();
    }
    System.out.println("---> " + title);

    Memo m = page.getMemo();
    String memo = "";
    if (m != null){
      // The SqlMemo test comes before the Memo test, so a SqlMemo that is also a Memo takes the
      // SQL branch.
      if (m instanceof SqlMemo){
        SqlMemo sql_memo = (SqlMemo)m;
        String sql = sql_memo.getSql();
        System.out.println("sql memo : "+sql);
        System.out.println("qmark names : "+sql_memo.getQmarkNamesString());
      }
      else if (m instanceof Memo){
        memo = page.getMemo().toString();
        System.out.println("string memo: " + memo);
      }
      else{
        memo = page.getMemo().toString();
        System.out.println("unknown memo class : "+m.getClass().getName());
        System.out.println("memo: " + memo);
      }
    }

    for (int i = 0; i < links.length; i++) {
      Linkage link = links[i];

      if (link.hasLinkedPage()){
        System.out.println("link: " + link.getName() + "------->" + link.getLinkedMobilePage().getTitle());
        MobilePage sub_page = link.getLinkedMobilePage();
        logTrace(sub_page);
      }
      else{
        System.out.println("connected page is null  ");
      }
    }
  }

  static public void logTraceMenuPage(MasPage page) {
    logTraceMenuPage(0, page);
  }

  /**
   * sp is the depth; memo lines are indented by two spaces per level and link lines by one space
   * per level.
   */
  private static void logTraceMenuPage(int sp, MobilePage page) {

    if (page == null){
      return;
    }

    Linkage[] links = page.getLinkages();

    Title t = page.getTitle();
    String title = "";
    if (t != null) {
      title = page.getTitle().toString();
    }
    System.out.println("---" + title);

    Memo m = page.getMemo();
    String memo = null;
    if (m != null){
      if (m instanceof SqlMemo){
        SqlMemo sql_memo = (SqlMemo)m;
        String sql = sql_memo.getSql();
        System.out.println("sql memo : "+sql);
        System.out.println("qmark names : "+sql_memo.getQmarkNamesString());
        memo = "sql memo : "+sql;
      }
      else if (m instanceof Memo){
        memo = page.getMemo().toString();
        System.out.println("string memo: " + memo);
      }
      else{
        memo = page.getMemo().toString();
        System.out.println("unknown memo class : "+m.getClass().getName());
        System.out.println("memo: " + memo);
      }
    }


    for(int i=0;i<sp;i++){
      System.out.print(" ");
    }
    for(int i=0;i<sp;i++){
      System.out.print(" ");
    }
    System.out.println("memo:"+memo);

    for (int i = 0; i < links.length; i++) {
      Linkage link = links[i];

      for(int j=0;j<sp;j++){
        System.out.print(" ");
      }
      System.out.println("link:"+link);
      if (link.hasLinkedPage()){
        // The cast requires every linkage that has a linked page to be a Menu; any other Linkage
        // type throws ClassCastException here.
        MobilePage sub_page = ((Menu)link).getLinkedPage();
        logTraceMenuPage(sp+1, sub_page);
      }
    }
  }
}
