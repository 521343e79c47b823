/*
 * Builds and runs one SQL update against the given table, taking the set columns and the where
 * conditions from two MasProperties. Integer values go straight into the SQL text. String values
 * become ? placeholders, which bindStringValues fills in the same order: set strings first, then
 * where strings. The update runs on a connection borrowed from the pool and goes through
 * MasPreparedStatement with the data source's conversion charset. The pooled connection is closed
 * in a finally block whether the update succeeds or throws.
 */
package com.jallaria.mobile.mas;

import com.jallaria.jdbc.MasConnectionPoolDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.sql.PooledConnection;

import org.cydalor.mobile.MasPreparedStatement;

public class MasSetter {

  /**
   * Static switch shared by all instances; when true, the generated SQL and its inputs are printed
   * to standard output.
   */
  static public boolean debug = false;
  private MasConnectionPoolDataSource ds = null;
  /**
   * The table supplies only its name to the update text; the no-argument constructor leaves ds and
   * table null, so set needs an instance built with the two-argument constructor.
   */
  private Table table = null;

  public MasSetter() {
  }

  public MasSetter(MasConnectionPoolDataSource ds, Table table) {
    this.ds = ds;
    this.table = table;
  }

  public MasConnectionPoolDataSource getConnectionPoolDataSource(){
    return ds;
  }
  public Table getTable(){
    return table;
  }

  /**
   * Commits by default; the three-argument form decides whether a commit is issued.
   */
  public void set(MasProperties setPair, MasProperties wherePair) throws SQLException{
    set(setPair, wherePair, true);
  }

  // binds the string values in the order of the ? placeholders of getSqlSetterString
  private static void bindStringValues(PreparedStatement pstmt, MasProperties setPair, MasProperties wherePair) throws SQLException{
    // JDBC parameter indexes start at 1 and keep counting across both loops, so a where string
    // that follows two set strings binds at index 3.
    int index = 1;
    int size = setPair.getSize();
    String [] list = setPair.getNames();
    for (int i = 0; i < size; i++){
      String name = list[i];
      // This test mirrors getSqlSetterString: an int value is inlined there and must be skipped
      // here, or every later index would shift by one.
      if (!setPair.isIntValue(name) && setPair.isStringValue(name)){
        pstmt.setString(index++, setPair.getStringValue(name));
      }
    }
    list = wherePair.getNames();
    size = list.length;
    for (int i = 0; i < size; i++){
      String name = list[i];
      if (!wherePair.isIntValue(name) && wherePair.isStringValue(name)){
        pstmt.setString(index++, wherePair.getStringValue(name));
      }
    }
  }

  // builds e.g. update tbl set a=1,b=? where c=2 and d=?
  private String getSqlSetterString(MasProperties setPair, MasProperties wherePair){
    if (debug){
      System.out.println("MasSetter: getSqlSetterString: setPair="+setPair.toString()+" wherePair="+wherePair.toString());
    }

    StringBuffer sb = new StringBuffer();
    sb.append("update "+table.getName()+" set ");

    int size = setPair.getSize();
    String [] list = setPair.getNames();
    for (int i = 0; i < size; i++){
      String name = list[i];
      sb.append(name+"=");
      if (setPair.isIntValue(name)){
         sb.append(setPair.getIntValue(name));
      }
      else if (setPair.isStringValue(name)){
        sb.append("?");
      }
      if (i < size-1){
        sb.append(",");
      }
    }

    sb.append(" ");
    list = wherePair.getNames();
    size = list.length;
    // With no where names the statement ends after the set list, so the update applies to every
    // row of the table.
    if (list!= null && list.length > 0){
      sb.append("where ");
    }
    for (int i =0; i< size; i++){
      String name = list[i];
      sb.append(name+"=");
      if (wherePair.isIntValue(name)){
        sb.append(wherePair.getIntValue(name));
      }
      else if (wherePair.isStringValue(name)){
        sb.append("?");
      }
      else{
        System.out.println("MasSetter: getSqlSetterString: unknown type [where] for "+name);
      }
      // Conditions are joined with and, so every where pair must match, as in c=2 and d=?.
      if (i < size-1){
        sb.append(" and ");
      }
    }
    String s = sb.toString();
    if (debug){
      System.out.println("MasSetter: getSqlSetterString: "+s);
    }
    return s;
  }

  public void set(MasProperties setPair, MasProperties wherePair, boolean commit) throws SQLException{
    PooledConnection pcon = null;
    try{
      pcon = ds.getPooledConnection();
      Connection con = pcon.getConnection();
      String sql = getSqlSetterString(setPair, wherePair);
      PreparedStatement pstmt = con.prepareStatement(sql);
      // Values are bound on the plain statement before it is wrapped, so the wrapper receives a
      // statement whose placeholders are already filled.
      bindStringValues(pstmt, setPair, wherePair);
      MasPreparedStatement stmt = new MasPreparedStatement(ds.getDbmsConversionCharset(), pstmt);
      stmt.executeUpdate();
      // A commit is issued only when asked for and when the connection is not in auto-commit mode;
      // in auto-commit mode the update is already applied.
      if (commit && ! con.getAutoCommit()){
        con.commit();
      }
    }
    finally{
      // A failure to close is printed and swallowed, so it cannot replace an exception thrown by
      // the update itself.
      try{
        if (pcon != null){
          pcon.close();
        }
      }
      catch(Exception e){
        e.printStackTrace();
      }
    }
  }

}
