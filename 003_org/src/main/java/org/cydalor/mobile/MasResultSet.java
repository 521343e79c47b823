/*
 * Wraps a JDBC ResultSet and, when a conversion charset is set, passes string values through a
 * byte conversion on the way out; the int and object getters, next and close delegate unchanged.
 * Callers step through rows with next and finish with close, as with a plain ResultSet.
 */
package org.cydalor.mobile;

import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.SQLException;

public class MasResultSet {
  private String conversionCharset = null;
  private java.sql.ResultSet resultSet = null;

  public MasResultSet(String charset, java.sql.ResultSet rs) {
    this.conversionCharset = charset; resultSet = rs;
  }
  /**
   * A null or empty charset name means no conversion, matching MasPreparedStatement.
   */
  public boolean hasConversionCharset() {
    if (conversionCharset != null && (! conversionCharset.equals(""))) 
      return true;
    return false;
  }
  public ResultSet getResultSet() { return resultSet; }

  public String getString(int columnIndex)
    throws SQLException, UnsupportedEncodingException {
    String ret = resultSet.getString(columnIndex);
    // Encodes the column text in conversionCharset and decodes those bytes with the platform
    // default, the reverse direction of MasPreparedStatement.setString; a SQL NULL stays null.
    if (hasConversionCharset() && ret != null) ret = new String(ret.getBytes(conversionCharset));
    return ret;
  }
  public String getString(String columnName)
    throws SQLException, UnsupportedEncodingException {
    String ret = resultSet.getString(columnName);
    if (hasConversionCharset() && ret != null) ret = new String(ret.getBytes(conversionCharset));
    return ret;
  }
  public int getInt(int columnIndex) throws SQLException {
    return resultSet.getInt(columnIndex);
  }
  public int getInt(String columnName) throws SQLException {
    return resultSet.getInt(columnName);
  }
  public Object getObject(int columnIndex) throws SQLException {
    return resultSet.getObject(columnIndex);
  }
  public Object getObject(String columnName) throws SQLException {
    return resultSet.getObject(columnName);
  }
  public String getObjectString(int columnIndex)
    throws SQLException, UnsupportedEncodingException {
    Object o = resultSet.getObject(columnIndex);
    // A SQL NULL becomes the four-letter text "null" rather than a null reference, so the result
    // can be printed directly; other objects go through toString and then the same charset step as
    // getString.
    if (o == null) return "null";
    String ret = o.toString();
    if (hasConversionCharset()) ret = new String(ret.getBytes(conversionCharset));
    return ret;
  }
  public String getObjectString(String columnName)
    throws SQLException, UnsupportedEncodingException {
    Object o = resultSet.getObject(columnName);
    if (o == null) return "null";
    String ret = o.toString();
    if (hasConversionCharset()) ret = new String(ret.getBytes(conversionCharset));
    return ret;
  }

  public boolean next() throws SQLException { return resultSet.next(); }
  public void close() throws SQLException { resultSet.close(); }
}
