package com.jallaria.mbeanboard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 불러오거나 저장할 데이터를 관리하는 Bean이다.
 * 데이터베이스 ID별로 일련번호, 페이지 리스트, 페이지(아이템) Hashtable을 저장한다.
 * - ID별로 Database Bean이 하나 생성되도록 한다.
 * - ID별로 파일에 Database Bean이 저장되도록 한다.
 */
public class Database implements Serializable {

  /**
   * The whole Database is written to ./beanboard/<id>.ser. Changing this value makes loadDatabase
   * throw for every existing file.
   */
  static final long serialVersionUID = 8312367317521743838L;
  // 데이터베이스 일련번호, 페이지 리스트, 페이지 해쉬(아이템) 맵
  long serial = 0;
  Vector titles = new Vector();
  Hashtable items = new Hashtable();

  String id = null;
  /**
   * Shared by every caller, with one Database per id. Only put fills it. getDatabase and
   * loadDatabase reach it through put.
   */
  static Hashtable databases = new Hashtable();

  public static boolean debug = false;

  static {
    try {
      // This path is relative to the working directory at class load. mkdir creates only this one
      // level.
      File dir = new File("./beanboard");
      if(!dir.exists()) {
        dir.mkdir();
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
	 * 클라이언트 ID에 해당하는 Database Bean을 생성한다.
	 */
  public Database(String id) {
    if(debug) System.out.println("Database: <init>: id=" + id);
    this.id = id;
  }

  /**
   * 리스트에서 페이지 제목을 제거한다.
   */
  public void removeTitleArticle(ArticleTitle articleTitle) {
    titles.remove(articleTitle);
  }

  /**
   * 해쉬(아이템) 맵에서 아이템 정보를 제거한다.
   */
  public void removeArticleItem(String articleSerial) {
    items.remove(articleSerial);
  }

  /**
   * Only the first title with a matching serial is removed. With no match, nothing changes. The
   * item key is the decimal string that save uses.
   */
  public void removeTitleArticle(long articleSerial) {
    // articleSerial에 해당되는 제목을 검색한다.
    // articleSerial에 해당되는 아이템을 삭제한다.
    try {
      int size = titles.size();
      for(int i = 0; i < size; i ++) {
        ArticleTitle at = (ArticleTitle)titles.elementAt(i);
        long ser = at.getSerial();
        if(ser == articleSerial) {
          removeTitleArticle(at);
          removeArticleItem(String.valueOf(articleSerial));
          return;
        }
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

	/**
	 * 메모리에 클라이언트 Database Bean을 저장한다.
	 */
  public static void put(String id, Database database) {
    if(debug) System.out.println("Database: put: database to memory for id=" + id);
    databases.put(id, database);
  }

	/**
	 * 클라이언트 Database Bean을 반환한다.
	 */
  public static Database getDatabase(String id) {
    if(debug) System.out.println("Database: getDatabase: id=" + id);
    Database db = null;
    db = (Database)databases.get(id);
    // Lookup order is memory, then file, then a new empty database. A new database reaches disk
    // only through saveDatabase.
    if(db == null) {
      if(debug) System.out.println("Database: getDatabase: database not found in memory for id=" + id);
      loadDatabase(id);
      db = (Database)databases.get(id);
      // 데이터베이스를 새로 만든다
      if(db == null) {
        db = new Database(id);
        put(id, db);
      }
    }
    return db;
  }

	/**
	 * 클라이언트 Database Bean을 데이터베이스 파일에 저장한다.
	 */
  public static void saveDatabase(String id) {
    if(debug) System.out.println("Database: saveDatabase: id=" + id);
    try {
      ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("./beanboard/" + id + ".ser"));
      // Going through getDatabase means saving an id that is not in memory first loads it or
      // creates it empty.
      out.writeObject(getDatabase(id));
      out.flush();
      out.close();
    } catch(Exception e) {
      System.out.println(e);
    }
  }

	/**
	 * 클라이언트 Database Bean을 데이터베이스 파일로부터 읽어온다.
	 */
  public static void loadDatabase(String id) {
    if(debug) System.out.println("Database: loadDatabase: id=" + id);
    try {
      ObjectInputStream in = new ObjectInputStream(new FileInputStream("./beanboard/" + id + ".ser"));
      Object db = in.readObject();
      in.close();
      put(id, (Database)db);
    } catch(Exception e) {
      e.printStackTrace();
      System.out.println("Database: loadDatabase: " + e);
      // A missing file is normal for a new id and is ignored. A file that exists but cannot be
      // read throws instead, so no empty database takes its place.
      if(new File("./beanboard/" + id + ".ser").exists()) {
        throw new RuntimeException("Database: loadDatabase: cannot read stored database for id=" + id, e);
      }
    }
  }

  /**
   * 아이디를 반환한다.
   */
  public String getID() {
    return id;
  }

  /**
   * 페이지 데이터(Bean)를 저장한다.
   */
  public void saveArticleItem(String date, String name, String title, String memo) {
    ArticleItem item = new ArticleItem(date, name, title, memo);
    save(item);
  }

	/**
	 * 페이지 리스트를 반환한다.
	 */
  public Vector getTitleVector() {
    return titles;
  }

  /**
	 * 페이지 리스트에 페이지 항목을 추가한다.
	 */
  public synchronized void save(ArticleItem item) {
    if(debug) System.out.println("Database: saveArticleItem: item=" + item);
    String date  = item.getDate();
    String name  = item.getName();
    String title = item.getTitle();
    // The title and the item share one serial, taken before the increment. The first article gets
    // 0, stored under key "0". The counter only grows, so deleted serials are never reused.
    ArticleTitle t = new ArticleTitle(serial, date, name, title);
    item.setSerial(serial);
    titles.addElement(t);
    items.put(String.valueOf(serial), item);
    serial ++;
  }

	/**
	 * 페이지 리스트를 ArticleTitle의 배열로 반환한다.
	 */
  public ArticleTitle[] getArticleTitles() {
    int size = titles.size();
    ArticleTitle[] ts = new ArticleTitle[size];
    for(int i = 0; i < size; i ++) {
      ts[i] = (ArticleTitle)titles.elementAt(i);
    }
    return ts;
  }

	/**
	 * 클라이언트가 select한 페이지를 Database bean에서 찾아 반환한다. 
	 */
  public ArticleItem getArticleItem(String ser) {
    ArticleItem i = null;
    i = (ArticleItem)this.items.get(ser);
    return i;
  }

  public ArticleTitle getArticleTitle(String ser) {
    int size = titles.size();
    ArticleTitle at = null;
    for(int i = 0; i < size; i ++) {
      ArticleTitle t = (ArticleTitle)titles.elementAt(i);
      // Long.parseLong throws on null or non-numeric input. If serials repeat, the last match
      // wins.
      if(t.getSerial() == Long.parseLong(ser)) {
        at = t;
      }
    }
    return at;
  }
}
