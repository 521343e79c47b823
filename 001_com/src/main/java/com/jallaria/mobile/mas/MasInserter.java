/*
 * Inserts or deletes rows of one Table through a MasConnectionPoolDataSource. Each call takes a
 * pooled connection, builds SQL from the MasProperties for the table, and wraps the
 * PreparedStatement in a MasPreparedStatement using the data source's conversion charset. It then
 * executes the statement and commits only when asked and autocommit is off, and the finally block
 * closes the pooled connection whether or not the statement succeeded.
 */
package com.jallaria.mobile.mas;

import com.jallaria.jdbc.MasConnectionPoolDataSource;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.sql.PooledConnection;

import org.cydalor.mobile.MasPreparedStatement;

public class MasInserter {
	private MasConnectionPoolDataSource ds = null;
	private Table table = null;

	public MasInserter(MasConnectionPoolDataSource ds, Table table) {
		this.ds = ds;
		this.table = table;
	}

	public MasConnectionPoolDataSource getConnectionPoolDataSource() {
		return ds;
	}
	public Table getTable() {
		return table;
	}

	/**
	 * Convenience form that commits.
	 */
	public void insert(MasProperties p)
		throws SQLException, UnsupportedEncodingException {
			insert(p, true);
	}

	public void insert(MasProperties p, boolean commit)
		throws SQLException, UnsupportedEncodingException {
		PooledConnection pcon = null;
		try {
			pcon = ds.getPooledConnection();
			Connection con = pcon.getConnection();
			String sql = p.getSqlInsertString(table);
			PreparedStatement pstmt = con.prepareStatement(sql);
			MasPreparedStatement stmt = new MasPreparedStatement(ds.getDbmsConversionCharset(), pstmt);
			// Insert values are bound through the charset-converting wrapper before execution.
			p.setPreparedValuesForInsert(stmt);
			stmt.executeUpdate();
			// With autocommit on, the statement is already committed, so commit is skipped.
			if(commit && !con.getAutoCommit())
				con.commit();
		} finally {
			if(pcon != null) {
				try {
					// Close errors are printed rather than thrown, so they cannot replace an
					// exception coming from the try block.
					pcon.close();
				} catch(Exception e) {
					e.printStackTrace();
				}
			} // end if
		}
	}

	public void delete(MasProperties p)
		throws SQLException, UnsupportedEncodingException {
			delete(p, true);
	}

	public void delete(MasProperties p, boolean commit)
		throws SQLException, UnsupportedEncodingException {
		PooledConnection pcon = null;
		try {
			pcon = ds.getPooledConnection();
			Connection con = pcon.getConnection();
			String sql = p.getSqlDeleteString(table);
			PreparedStatement pstmt = con.prepareStatement(sql);
			MasPreparedStatement stmt = new MasPreparedStatement(ds.getDbmsConversionCharset(), pstmt);
			// Unlike insert, no values are bound before the delete statement runs.
			stmt.executeUpdate();
			if(commit && !con.getAutoCommit())
				con.commit();
		} finally {
			if(pcon != null) {
				try {
					pcon.close();
				} catch(Exception e) {
					e.printStackTrace();
				}
			} // end if
		}
	}
} // end MasInserter class
