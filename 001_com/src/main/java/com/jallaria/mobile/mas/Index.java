/*
 * Handles one mobile request from start to finish. It takes the hosting id from the server's
 * forced id or from the first label of the request host, and it works out the carrier from the
 * phone info. It then picks a page: by the pid serial when a link parameter is present, or the
 * root page otherwise. A page command goes to the agent client registered for that hosting id. The
 * page is rendered with a pooled connection when it has SQL and is written out with no-cache
 * headers.
 */
package com.jallaria.mobile.mas;

import com.jallaria.uservletgate.server.AgentLinkException;
import com.jallaria.uservletgate.server.JallariaPhoneInfo;
import com.jallaria.uservletgate.server.MobileGateServer;
import com.jallaria.uservletgate.server.MpetClient;
import com.jallaria.uservletgate.server.PageManager;
import com.jallaria.uservletgate.server.ResponseUtil;
import com.jallaria.uservletgate.server.ServerConfig;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.sql.DataSource;

import org.cydalor.mobile.Command;
import org.cydalor.mobile.Memo;
import org.cydalor.mobile.MobilePage;
import org.cydalor.mobile.Parameters;

public class Index {
    public static boolean debug = false;
    MobileGateServer server = null;
    Parameters request = null;

    String host = null;
    String ua = null;

    OutputStream old_out = null;
    DataSource dataSource = null;
    ServerConfig serverConfig = null;

    /**
     * process reads the host from the request rather than from the host and ua values stored here.
     */
    public Index(ServerConfig serverConfig, MobileGateServer server, DataSource dataSource, Parameters request, String host, String ua, OutputStream out) {
	this.serverConfig = serverConfig;

	if (debug) {
	    if (request == null) {
		System.out.println("Index constructor rquest is null");
	    }
	    
	    if (out == null) {
		System.out.println("Index constructor out is null");
	    }
	}

	this.server = server;
	this.dataSource = dataSource;
	this.request = request;
	this.host = host;
	this.ua = ua;
	old_out = out;
    }

    public void process() {
	if (debug) {
	    System.out.println("Index process");
	}

	ResponseUtil response = new ResponseUtil(old_out);

	long cur_time;
	cur_time = System.currentTimeMillis();

	SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd-HH:mm:ss");
	String date = format.format(new Date(cur_time));
	if (debug) {
	    System.out.println("Index date : " + date);
	}

	request.getRemoteAddr();
	String host = request.getHost();
	request.getUserAgent();
	request.getServletInfo();
	request.getQueryString();

	// Drops any port, so "abc.host:8080" becomes "abc.host".
	if (host != null) {
	    int index = host.indexOf(":");

	    if (index != -1) {
		host = host.substring(0, index);
	    }
	}

	String hosting_id = "";

	if (server != null && server.hasForcedPhoneHostingId()) {
	    hosting_id = server.getForcedPhoneHostingId();
	    if (debug) {
		System.out.println("mobile server: forced phone hosting id is " + hosting_id);
	    }
	} else {
	    // Keeps the label before the first dot, so "abc.host" gives "abc". A host with no dot
	    // leaves hosting_id empty.
	    int index_host = host.indexOf(".");
	    if (index_host != -1) {
		hosting_id = host.substring(0, index_host);
	    }
	}

	JallariaPhoneInfo pi = null;
	String phone_number = null;

	// If phone info can't be built, processing ends and nothing is written to the response.
	try {
	    pi = new JallariaPhoneInfo(request);
	} catch (Exception e) {
	    System.out.println("Index : PhoneInfo const:" + e);
	    e.printStackTrace();
	    return;
	}
	phone_number = pi.getPhoneNumber();

	String link_param = request.getParameter("link");

	if (debug) {
	    System.out.println("link_param " + link_param);

	}
	String telecom = "";
	
	// This text is passed to the agent with each command; it stays empty when no carrier matches.
	if (pi.isSKT()) {
	    telecom = "SKT";
	} else if (pi.isKTF()) {
	    telecom = "KTF";
	} else if (pi.isLGT()) {
	    telecom = "LGT";
	} else if (pi.isWeb()) {
	    telecom = "WEB";
	}

	MobilePage page = null;

	MpetClient mpet = null;
	// The lookup may return null. Processing goes on, and the missing agent is reported later as a
	// memo on the page.
	if (hosting_id != null) {
	    mpet = MobileGateServer.getMpetClient(hosting_id);
	}
	
	if (mpet == null) {
	    System.out.println("socket not connected for id " + hosting_id);
	}

	if (debug) {
	    System.out.println("link_param : " + link_param);
	}

	String s = null;
	Command command = null;

	if (link_param != null && !link_param.equals("")) {
	    boolean use_page_serial_and_sorted_etc = true;

	    if (use_page_serial_and_sorted_etc) {
		// pid must be an integer string; a missing or non-numeric pid makes parseInt throw
		// NumberFormatException.
		int page_serial = Integer.parseInt(request.getParameter("pid"));

		if (debug) {
		    System.out.println("page serial selection mode pid : " + page_serial);
		}
		page = new PageManager(MobileGateServer.getRootPage()).getMobilePage(page_serial);

		if (page != null) {
		    page.setRequestParameters(request);
		} else {
		    System.out.println("MenuPage not found for serial no : " + request.getParameter("pid"));
		}
	    } else {
		if (debug) {
		    System.out.println("page title selection mode link : " + link_param);
		}
		
		if (page == null) {
		    System.out.println("page not found for link : " + link_param);
		    page = new MasPage(link_param);
		    if (mpet == null) {
			page.addMemo(new Memo("gateagent not found"));
		    } else {
			String commandName = request.getParameter("command");
			
			if (commandName == null) {
			    commandName = link_param;
			}
			command = new Command(commandName, request);
			page.setCommand(command);
		    }
		}
	    }

	    if (page == null) {
		System.out.println("Index: page is null error");
		return;
	    }

	    // The agent's reply is added to the page as a memo. On AgentLinkException the exception
	    // text becomes the memo, and the client is closed and removed from the registry, so a
	    // later request looks it up again.
	    if (page.hasCommand()) {
		if (mpet == null) {
		    page.addMemo("gateagent not found");
		} else {
		    command = page.getCommand();
		    String cmd = command.getName();
		    Properties p = command.getProperties();

		    if (debug) {
			System.out.println("cmd: " + command);
		    }
		    try {
			s = mpet.command(phone_number, telecom, cmd, p);
		    } catch (AgentLinkException ae) {
			s = ae.toString();
			mpet.close();
			MobileGateServer.removeMpetClient(hosting_id);
		    }
		    page.addMemo(s);
		}
	    }
	} else {
	    // page is always null at this point, so the message prints "page=null".
	    System.out.println("Index: getting root menu page. page=" + page);
	    page = MobileGateServer.getRootPage();
	}

	// Carrier codes are SKT 1, KTF 2, LGT 3 and web 0. If none matches, no telecom is set on the
	// page.
	if (pi.isSKT()) {
	    page.setTelecom(1);
	    if (debug) {
		System.out.println(hosting_id + " SKT " + pi.getPhoneNumber());
	    }
	} else if (pi.isKTF()) {
	    page.setTelecom(2);
	    if (debug) {
		System.out.println(hosting_id + " KTF " + pi.getPhoneNumber());
	    }
	} else if (pi.isLGT()) {
	    page.setTelecom(3);
	    if (debug) {
		System.out.println(hosting_id + " LGT " + pi.getPhoneNumber());
	    }
	} else if (pi.isWeb()) {
	    page.setTelecom(0);
	    if (debug) {
		System.out.println(hosting_id + " Web " + pi.getPhoneNumber());
	    }
	}

	page.setPhoneInfo(pi);
	String type = page.getContentType();
	System.out.println("page type is " + type);
	// The content type comes from the page and must be set before the writer is used.
	response.setContentType(type);
	PrintWriter out = new PrintWriter(response.getWriter());

	response.setHeader("Cache-Control", "no-cache, must-revalidate, no-store");


	response.setHeader("Pragma", "no-cache");

	s = null;
	// SQL pages need a connection from the data source. It is closed in the finally block whether
	// rendering succeeds or fails, and a failure's message becomes the body. With no data source,
	// the body is empty.
	if (page.hasSql()) {
	    Connection con = null;
	    if (dataSource != null) {
		try {
		    con = dataSource.getConnection();
		    s = page.getPageString(serverConfig, con, request);
		} catch (Exception e) {
		    e.printStackTrace();
		    s = e.getMessage();
		} finally {
		    if (con != null) {
			try {
			    con.close();
			} catch (Exception ce) {
			    ce.printStackTrace();
			}
		    }
		}
	    } else {
		s = "";
		System.out.println("Index : dataSource not found");
	    }
	} else {
	    s = page.getPageString(serverConfig);
	}
	System.out.println(s);
	System.out.println();

	// The rendered string is written once and flushed; the writer itself is not closed here.
	out.println(s);

	out.flush();
    }
}
