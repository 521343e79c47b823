/*
 * Wraps a JDBC PreparedStatement and re-decodes string parameters through a conversion charset
 * before binding them; integers and updates pass straight through.
 */
package org.cydalor.mobile;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class MasPreparedStatement {
  private String conversionCharset = null;
  private PreparedStatement stmt = null;

  public MasPreparedStatement(String charset, PreparedStatement stmt) {
    this.conversionCharset = charset; this.stmt = stmt;
  }
  /**
   * A null or empty charset name turns conversion off.
   */
  public boolean hasConversionCharset() {
    if (conversionCharset != null && (! conversionCharset.equals(""))) 
      return true;
    return false;
  }
  public String getConversionCharset() { return conversionCharset; }
  public PreparedStatement getPreparedStatement() { return stmt; }

  public void setString(int parameterIndex, String x)
    throws SQLException, UnsupportedEncodingException {
    // Takes x's bytes in the platform default charset and decodes them as conversionCharset; x
    // must be non-null here, and an unknown charset name throws UnsupportedEncodingException.
    if (hasConversionCharset())
      x = new String(x.getBytes(), conversionCharset);
    stmt.setString(parameterIndex, x);
  }
  public void setInt(int parameterIndex, int x) throws SQLException {
    stmt.setInt(parameterIndex,x);
  }
  public int executeUpdate() throws SQLException {
    return stmt.executeUpdate();
  }
}
