/*
 * A page that fills itself during construction with one entry per row of an SQL query. For each
 * row it copies the composite string's pure keys and any next-parameter names from the result set
 * into a Properties, then renders the composite string with those values. It then adds a
 * SimpleLink to linkName, or a plain memo line when no link name is set. Links carry only that
 * row's next-parameter values. On a query error the message is added to the page as a memo and the
 * exception is rethrown; the pooled connection is closed in a finally block.
 */
package com.jallaria.mobile.mas;

import com.jallaria.jdbc.MasConnectionPoolDataSource;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.sql.PooledConnection;

import org.cydalor.mobile.MasResultSet;
import org.cydalor.mobile.Memo;
import org.cydalor.mobile.SimpleLink;

public class MobileList extends MasPage {
  
  public static boolean debug = false;

  private MasConnectionPoolDataSource masDs = null;
  /**
   * The SQL text and the display template come from the same SqlCompositeString, and the
   * template's pure keys are read as result columns, so the query must return columns with those
   * names.
   */
  private SqlCompositeString sqlCompositeString = null;
  private String linkName = null;
  /**
   * Names the columns whose values are passed to the linked page; null means links are built
   * without parameters.
   */
  private NextParameters nextParameters = null;

  public MobileList(MasConnectionPoolDataSource masDs,
                    SqlCompositeString sqlCompositeString)
     throws SQLException, UnsupportedEncodingException {
    this(masDs, sqlCompositeString, (String)null);
  }

  public MobileList(MasConnectionPoolDataSource masDs,
                    SqlCompositeString sqlCompositeString, String linkName)
     throws SQLException, UnsupportedEncodingException {
    this(masDs, (Memo)null, sqlCompositeString, linkName);
  }

  /**
   * This constructor does not pass a title, so the superclass's no-argument constructor is used.
   */
  public MobileList(MasConnectionPoolDataSource masDs, Memo memo,
                    SqlCompositeString sqlCompositeString, String linkName)
     throws SQLException, UnsupportedEncodingException {
    if (memo != null){
      this.addMemo(memo);
    }
    this.masDs = masDs;
    this.sqlCompositeString = sqlCompositeString;
    this.linkName = linkName;
    // The query runs right away, so building a MobileList opens a pooled connection and can throw.
    process();
  }

  public MobileList(String title, MasConnectionPoolDataSource masDs,
                    SqlCompositeString sqlCompositeString)
     throws SQLException, UnsupportedEncodingException {
    this(title, masDs, sqlCompositeString, (String)null, null);
  }

  public MobileList(String title, MasConnectionPoolDataSource masDs, SqlCompositeString sqlCompositeString,
                    String linkName, NextParameters nextParameters)
     throws SQLException, UnsupportedEncodingException {
    this(title, masDs, (Memo)null, sqlCompositeString, linkName, nextParameters);
  }

  public MobileList(String title, MasConnectionPoolDataSource masDs, Memo memo, SqlCompositeString sqlCompositeString,
                    String linkName, NextParameters nextParameters)
     throws SQLException, UnsupportedEncodingException {
    super(title);
    if (memo != null){
      this.addMemo(memo);
    }
    this.nextParameters = nextParameters;
    this.masDs = masDs;
    this.sqlCompositeString = sqlCompositeString;
    this.linkName = linkName;
    process();
  }
   
  private void process() throws SQLException, UnsupportedEncodingException {
    String sql = sqlCompositeString.getSqlString();
    PooledConnection pcon = null;
    MasCompositeString cs = sqlCompositeString.getCompositeString();
    try{
      pcon = masDs.getPooledConnection();
      Connection con = pcon.getConnection();
      Statement stmt = con.createStatement();
      MasResultSet rs = new MasResultSet(masDs.getDbmsConversionCharset(), stmt.executeQuery(sql));
      // One Properties object is reused for all rows, so each row overwrites the previous row's
      // values for the same keys instead of starting empty.
      Properties p = new Properties();
      while (rs.next()) {
        if (cs.hasPureKeys()){
          String [] keys = cs.getPureKeys();
          for (int i = 0; i < keys.length; i++){
            String key = keys[i];
            String value = rs.getObjectString(key);
            p.put(key, value);
          }
        }
        // Next-parameter columns are read as well, so getPureParameters can find them even when
        // the template does not display them.
        if (nextParameters != null&& nextParameters.hasParameterNames()){
          String [] paramNames = nextParameters.getParameterNames();
          for (int i = 0; i < paramNames.length; i++){
            String paramName = paramNames[i];
            String value = rs.getObjectString(paramName);
            p.put(paramName, value);
          }
        }
        if (debug){
          System.out.println("MobileList: process: p="+p);
        }
        cs.setProperties(p);
        String name = cs.toString();
        if (linkName != null){
          SimpleLink link = null;
          if (nextParameters == null){
            link = new SimpleLink(name, linkName);
          }
          else{
            // Only the next-parameter names are kept; for example, names [id] with p {id=7,
            // name=abc} give link parameters {id=7}.
            Properties params = nextParameters.getPureParameters(p);
            link = new SimpleLink(name, linkName, params);
          }
          this.addSimpleLink(link);
        }
        else {
          // Each plain row ends with CRLF, so rows appear on separate lines.
          Memo memo = new Memo(name+ "\r\n");
          this.addMemo(memo);
        }
      }
    }
    catch (SQLException e) {
      // The failing SQL is printed to standard output before the error is added to the page and
      // rethrown.
      System.out.println("sql="+ sql);
      this.addMemo(e.toString());
      throw e;
    }
    catch(UnsupportedEncodingException e){
      this.addMemo(e.toString());
      throw e;
    }
    finally {
      if (pcon != null) {
        try {
          // Close failures are ignored, so they cannot replace an exception already thrown by the
          // query.
          pcon.close();
        }
        catch (Exception e) {
        }
      }
    }
  }

}
