/*
 * Connection pool listener that appends one line per checkout or check-in to a per-day file under
 * ./log, named from the yyyyMMdd date plus ".db.event.log". Each line is a flag, 1 for checked out
 * and 0 for checked in, followed by the epoch milliseconds and CRLF.
 */
package com.jallaria.uservlet.server;

import com.jallaria.jdbc.ConnectionPoolEvent;
import com.jallaria.jdbc.ConnectionPoolListener;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JdbcLogger implements ConnectionPoolListener {
	public static boolean debug = false;
	private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
	
	public void checkedOut(ConnectionPoolEvent event) {
		long time = System.currentTimeMillis();
		File log_file = new File("./log/" + format.format(new Date(time)) +
								 ".db.event.log");
		FileWriter out = null;
		try {
			// Append mode keeps earlier events of the same day. The file is reopened and closed
			// for each event. If ./log does not exist, the open fails and the stack trace is only
			// printed.
			out = new FileWriter(log_file, true);
			String s = "1 " + time + "\r\n";
			out.write(s);
			out.flush();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (out != null) {
				try {
					out.close();
				}
				catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}

	}

	public void checkedIn(ConnectionPoolEvent event) {
		long time = System.currentTimeMillis();
		File log_file = new File("./log/" + format.format(new Date(time)) +
								 ".db.event.log");
		FileWriter out = null;
		try {
			out = new FileWriter(log_file, true);
			String s = "0 " + time + "\r\n";
			out.write(s);
			out.flush();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (out != null) {
				try {
					out.close();
				}
				catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		
	}

}
