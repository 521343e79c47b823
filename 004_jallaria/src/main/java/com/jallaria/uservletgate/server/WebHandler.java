/*
 * Serves one accepted socket connection on its own thread, with the first byte choosing the
 * protocol. G or P (or Z from the local address) start an HTTP request; U starts pluggable service
 * handlers; X starts agent login, menu upload, SSO items and load-balanced sessions. For HTTP,
 * run() reads the header byte by byte up to the blank line and fills a Parameters object with
 * query, headers and body. It then builds a JallariaPhoneInfo, rewrites the path and dispatches to
 * built-in page handlers, bound servlets, compiled JSPs, classes under /servlet/ or file download.
 * doServlet() runs a servlet and, for cache paths, buffers its output so the page body can be kept
 * per telecom id in the static CacheManager and replayed on later hits. An HTTP connection appends
 * a start line and an end line to a daily net event log and at its end notifies classes monitor
 * listeners, the response time refiner and any phone action listener.
 */
package com.jallaria.uservletgate.server;

import com.jallaria.manager.GraphData;
import com.jallaria.manager.MonitorRefinerManager;
import com.jallaria.manager.PathResponseGraphData;
import com.jallaria.manager.PathResponseMonitorRefiner;
import com.jallaria.server.sso.client.SsoItem;
import com.jallaria.server.sso.server.SsoManager;
import com.jallaria.servlet.JallariaClassLoader;
import com.jallaria.servlet.JallariaJsp;
import com.jallaria.servlet.JallariaServletConfig;
import com.jallaria.uservlet.server.ClassesMonitorEvent;
import com.jallaria.uservlet.server.ClassesMonitorListener;
import com.jallaria.uservlet.server.PagePart;
import com.jallaria.uservlet.server.ServiceSocketHandler;
import com.jallaria.uservlet.server.UspaceServerContext;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.naming.NamingException;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpSession;

import org.cydalor.mobile.MobilePage;
import org.cydalor.mobile.Parameters;

public class WebHandler extends Thread {
    /**
     * When true, traces go to standard output and every request header block is also appended to
     * head.log, the same as the server's header logging mode.
     */
    public static boolean debug = false;
	/**
	 * The accepted connection; each WebHandler thread serves exactly this one socket.
	 */
	Socket soc = null;
	MobileGateServer mobileGateServer = null;
	ServerConfig serverConfig = null;
	MonitorRefinerManager monitorRefinerManager = null;
	/**
	 * Static and shared by all handler threads; its pattern gives a stamp of date and time joined
	 * by a dash, used for the PhoneActionEvent time.
	 */
	static SimpleDateFormat format = null;

	/**
	 * Servlet instances loaded for /servlet/ paths, keyed by class name; once created and
	 * initialized, one instance serves every later connection.
	 */
	static Hashtable servlets = new Hashtable();
	/**
	 * Gives an eight-digit day stamp, so each day gets its own .net.event.log file under ./log.
	 */
	static SimpleDateFormat netGraphFormat = null;
	/**
	 * Static cache of rendered pages keyed by servlet path; read by run() on cache hits and filled
	 * by doServlet().
	 */
	static CacheManager cacheManager = new CacheManager();

	static {
		// Runs once when the class loads, so the log directory exists before any handler opens a
		// net event log. If a plain file named log is already there, only a message is printed,
		// and later writers under ./log fail inside their own catch blocks.
		format = new SimpleDateFormat("yyyyMMdd-HHmmss");
		netGraphFormat = new SimpleDateFormat("yyyyMMdd");
		File log_dir = new File("log");
		if (!log_dir.exists()) {
			log_dir.mkdir();
		}
		if (!log_dir.isDirectory()) {
			System.out.println("log is not directory. delete file log.");
		}
	}

	/**
	 * One ServiceSocketHandler per interface name, created and initialized by the first U/S
	 * connection that names it and reused by later ones.
	 */
	private static HashMap uhandlers = new HashMap();

	/**
	 * Set only by the second constructor; when null, the deny-IP, path binding, JSP loading and
	 * listener steps are skipped.
	 */
	private ServletEngineManager servletEngineManager = null;

	/**
	 * Set only when the servlet engine is in client holding mode; it keeps writing to this
	 * connection's output after the dummy status line.
	 */
	private ClientHoldingModeThread clientHoldingModeThread = null;

	public ClientHoldingModeThread getClientHoldingModeThread() {
		return clientHoldingModeThread;
	}

	public static HashMap getUhandlerHashMap() {
		return uhandlers;
	}

	public ServletEngineManager getServletEngineManager() {
		return servletEngineManager;
	}

	/**
	 * 캐시 정보가 담긴 캐시 매니저를 가져온다.
	 */
	public static CacheManager getCacheManager() {
		return cacheManager;
	}

	/**
	 * Handler for the gateway server: mobileGateServer is set and servletEngineManager stays null.
	 */
	public WebHandler(ServerConfig serverConfig, MobileGateServer mobileGateServer, Socket soc) {
		this.serverConfig = serverConfig;
		this.mobileGateServer = mobileGateServer;
		this.soc = soc;
	}

	/**
	 * Handler for the servlet engine: mobileGateServer stays null, so the mobilegate.jsp gateway
	 * branch is never taken.
	 */
	public WebHandler(ServerConfig serverConfig, Socket soc, ServletEngineManager servletEngineManager) {
		this.serverConfig = serverConfig;
		this.soc = soc;
		this.servletEngineManager = servletEngineManager;
	}

	/**
	 * Must be called before start() for response times to reach the graph refiner; otherwise the
	 * end of run() only prints a message.
	 */
	public void setMonitorRefinerManager(MonitorRefinerManager monitorRefinerManager) {
		this.monitorRefinerManager = monitorRefinerManager;
	}

	/**
	 * Reads the connection, routes it and closes it. The first try handles the side protocols,
	 * which return from within it; the second try parses and serves HTTP, and its finally writes
	 * the end log line, closes the socket and notifies the listeners.
	 */
	public void run() {
		InputStream http_in = null;
		InputStream requestBodyInputStream = null;
		// Stays 200 unless the file download branch returns its own code; the value is passed to
		// the classes monitor listeners.
		int file_download_reponse_code = 200;
		JallariaPhoneInfo phoneInfo = null;
		OutputStream out = null;
		boolean web = true;
		long start_time = System.currentTimeMillis();
		FileWriter net_event_log = null;
		// The path recorded for the end log line, listener events and response graph; null until
		// the request line has been parsed.
		String oldPathinfo = null;

		// 0 means GET and 1 means POST; a local Z connection leaves it at 0.
		int mode = 0;
		String servletPath = null;

		String ip = soc.getInetAddress().getHostAddress();
        if (debug) {
            System.out.println("WebHandler: ip=" + ip);
        }
		int i = 0;

		try {
			AccessIpController accessIpController = null;
			// A denied address is closed before any byte is read and gets no log line.
			if (servletEngineManager != null) {
				accessIpController = servletEngineManager.getAccessIpController();
				if (accessIpController != null) {
					if (accessIpController.isDeniedIp(ip)) {
						soc.close();
						return;
					}
				}
			}
			http_in = soc.getInputStream();
			out = new BufferedOutputStream(soc.getOutputStream());
			// The first byte picks the protocol and is also written back into m_head later, so the
			// HTTP request line stays whole.
			i = http_in.read();
			if (i == 'G' || i == 'g') {
				mode = 0;
			} else if (i == 'P' || i == 'p') {
				mode = 1;
			} else if (i == 'Z') {
				// only local connections continue as an HTTP request
				if (!ip.equals("127.0.0.1")) {
					// A non-local Z connection is dropped before any log line; a local one keeps
					// mode 0 and goes on as a GET request.
					soc.close();
					return;
				}
			} else if (i == 'U') {
				System.out.println("got U");
				// Only U followed by S is handled here; any other second byte falls through to
				// HTTP parsing, and that byte is not part of the stored header.
				int sw = http_in.read();
				if (sw == 'S') {
					System.out.println("got S : uspace service protocol");
					if (serverConfig.isUspaceService()) {
						DataInputStream din = new DataInputStream(new BufferedInputStream(http_in));
						DataOutputStream dout = new DataOutputStream(out);
						// The interface name comes as a readUTF string, a two-byte length followed
						// by modified UTF-8 bytes.
						String iname = din.readUTF();
						System.out.println("== uspace iname = " + iname);

						ServiceSocketHandler serviceSocketHandler = null;
						// A handler already in the map is reused as is, so init runs once per
						// name.
						if (uhandlers.containsKey(iname)) {
							serviceSocketHandler = (ServiceSocketHandler) uhandlers.get(iname);
						} else {
							String cname = null;
							// The name uspace maps to a fixed handler class; every other name is
							// looked up in the server configuration.
							if (iname.equals("uspace")) {
								cname = "com.jallaria.uspace.lookup.UspaceSocketHandler";
							} else {
								cname = serverConfig.getClassNameForUspace(iname);
							}
							System.out.println("uspace handler : " + iname + "=" + cname);

							Class uspaceSocketHandlerClass = Class.forName(cname);

							if (uspaceSocketHandlerClass == null) {
								System.out.println("Class not found uspace class : " + cname);
							}
							// newInstance needs a public no-argument constructor; any failure here
							// goes to the outer catch.
							serviceSocketHandler = (ServiceSocketHandler) uspaceSocketHandlerClass.newInstance();

							UspaceServerContext uspaceContext = new JallariaUspaceServerContext(serverConfig, servletEngineManager);

							// The handler is initialized before it is stored, so handlers taken
							// from the map have already been initialized.
							serviceSocketHandler.init(uspaceContext);
							uhandlers.put(iname, serviceSocketHandler);
						}

						// The handler owns the rest of the exchange on these streams; returning
						// here writes no net event log line.
						serviceSocketHandler.doSocket(ip, din, dout);
						return;
					} else {
						System.out.println("serverConfig.isUpsaceService is false");
						return;
					}
				}
			} else if (i == 'X') {
                web = false;

                try {
                    int sw = http_in.read();
                    if (sw == 'M') {
                        System.out.println("mobilegate agent in");
                        DataInputStream din = new DataInputStream(http_in);
                        DataOutputStream dout = new DataOutputStream(out);
                        // Agent credentials arrive as two readUTF strings in this order: id, then
                        // password.
                        String id = din.readUTF();
                        String password = din.readUTF();

                        System.out.println("mobilegate agent id : " + id);

                        // The socket and streams are handed to the MpetClient registered under the
                        // id; the handler returns without closing them.
                        MpetClient mpet = new MpetClient(id, password, soc, din, dout);
                        MobileGateServer.putMpetClient(id, mpet);
                        return;
                    } else if (sw == 'Y') {
                        int sw2 = http_in.read();
                        if (sw2 == 'P') { // menu upload
                            System.out.println("menu tree upload process");
                            DataInputStream din = new DataInputStream(http_in);
                            DataOutputStream dout = new DataOutputStream(out);
                            // id and password are read but not checked
                            din.readUTF();
                            din.readUTF();

                            // Upload handshake: an empty UTF string acknowledges the credentials,
                            // then a four-byte length and that many bytes follow, and a second
                            // empty string acknowledges the save.
                            dout.writeUTF("");
                            dout.flush();

                            int size = din.readInt();
                            // A negative size makes the array allocation throw, which the catch
                            // below handles by closing the connection.
                            byte[] ser = new byte[size];
                            din.readFully(ser);

                            MobileGateServer.saveTreeToSer(ser);

                            dout.writeUTF("");
                            dout.flush();
                        }
                        return;
                    } else if (sw == 1) {
                        // one byte is skipped before the command byte
                        http_in.read();
                        int cmd = http_in.read();
                        // Command 2 reads a single length byte and that many bytes, rebuilds an
                        // SsoItem from them and acknowledges with byte 1.
                        if (cmd == 2) {
                            int length = http_in.read();
                            if (length > 1000000) {
                                System.out.println("WebHandler: too long byte buf length for SsoItem recreation. maybe cracker.");
                                return;
                            }
                            byte[] buf = new byte[length];
                            http_in.read(buf);
                            SsoItem ssoItem = new SsoItem(buf);
                            SsoManager.addSsoItem(ssoItem);
                            out.write(1);
                            out.flush();
                            return;
                        } else if (cmd == 0x10 || cmd == 0x11) {
                            // Commands 0x10 and 0x11 carry a serialized HttpSession: a four-byte
                            // big-endian length up to 1000000, then the bytes. Byte 1 is sent
                            // before deserializing, so the sender sees success even if the object
                            // is later rejected.
                            DataInputStream din = new DataInputStream(http_in);
                            int length = din.readInt();
                            if (length > 1000000) {
                                System.out.println("WebHandler: too long byte buf length for HttpSession receiving . maybe cracker.");
                                return;
                            }
                            byte[] buf = new byte[length];
                            din.readFully(buf);
                            out.write(1);
                            out.flush();
                            ObjectInputStream oin = new ObjectInputStream(new ByteArrayInputStream(buf));
                            // The filter accepts classes in the com.jallaria, org.cydalor and
                            // org.bellera packages and their subpackages, plus classes directly in
                            // java.lang and java.util. The final !* rejects everything else, and a
                            // rejected class makes readObject throw into the catch below.
                            oin.setObjectInputFilter(ObjectInputFilter.Config.createFilter("com.jallaria.**;org.cydalor.**;org.bellera.**;java.lang.*;java.util.*;!*"));
                            Object obj = oin.readObject();
                            oin.close();
                            if (obj instanceof HttpSession) {
								HttpSession session = (HttpSession) obj;
                                // 0x10 adds the session to the load-balance set and 0x11 removes
                                // it.
                                if (cmd == 0x10) {
                                    System.out.println("WebHandler: received HttpSession. type=" + session.getClass().getName() + ". value=" + session);
                                    JallariaHttpServletRequest.addLoadBalanceSession(session);
                                } else if (cmd == 0x11) {
                                    System.out.println("WebHandler: destroy cmd. received HttpSession. type=" + session.getClass().getName() + ". value=" + session);
                                    JallariaHttpServletRequest.removeLoadBalanceSession(session);
                                }
                                return;
                            } else {
                                System.out.println("WebHandler: unknown class type for receiving HttpSession. type=" + obj.getClass().getName());
                                return;
                            }
                        }
                    }
                    // other agent commands end the connection
                    return;
                } catch (Exception e) {
                    // Any failure in the agent protocols closes the stream and socket here, since
                    // these paths return before the HTTP finally block.
                    e.printStackTrace();
					if (out != null) {
						try {
							out.flush();
							out.close();
                            if (debug) {
                                System.out.println("out flushed");
                            }
						} catch (Exception ee) {
							System.out.println("WebHandler out.close : " + ee);
						}
					}
					if (soc != null) {
						try {
							soc.close();
						} catch (Exception ee) {
							System.out.println("WebHandler soc.close : " + ee);
						}
					}
                    return;
                }
			}
			// a connection that goes on as an HTTP request: "1 time" line of the Log Manager's network graphs
			net_event_log = new FileWriter("./log/" + netGraphFormat.format(new Date(start_time)) + ".net.event.log", true);
			net_event_log.write("1 " + start_time + "\r\n");
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			try {
				if (net_event_log != null) {
					net_event_log.flush();
					net_event_log.close();
					net_event_log = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Collects method, remote address, query pairs, headers, cookie and body for the request
		// and phone info objects.
		Parameters params = new Parameters();

		try {
			boolean head = true;

			// True when the last byte that was not CR was LF; CR bytes are skipped, so both LF LF
			// and CRLF CRLF mark the end of the header.
			boolean lastenter = false;

			// m_head collects the raw header; m_body holds a POST body that is read into memory.
			ByteArrayOutputStream m_head = new ByteArrayOutputStream();
			ByteArrayOutputStream m_body = new ByteArrayOutputStream();
			m_head.write(i);
			byte[] body_buf = null;

			params.setRemoteAddr(ip);

			if (mode == 0) {
				params.setMethod("GET");
                if (debug) {
                    System.out.println("WebHandler: mode=GET");
                }
			} else {
				params.setMethod("POST");
                if (debug) {
                    System.out.println("WebHandler: mode=POST");
                }
			}
			String s = null;
			String host = null;
			String user_agent = null;
			String cookie_head = null;
			String length_head = null;
			String query_string = null;
			String referer = "";
			String content_type = "";

			// Reads one byte at a time until EOF. The loop is left by break right after the header
			// for GET or after the body for POST; if the stream ends first, servletPath stays null
			// and becomes "/" below.
			while ((i = http_in.read()) != -1) {
				if (head) {
					m_head.write(i);
					if (i == '\n') {
						// lastenter==true 이 두개의 이미 엔터가 나온거라면...그리고, 현재 또 엔터가
						// 나오면 header의 끝부분에 도달한 경우임.
						if (lastenter) {
                            if (debug) {
                                System.out.println("WebHandler: header end");
                            }
							head = false;
							m_head.flush();
							m_head.close();
							String heads = new String(m_head.toByteArray());
							if (debug || (serverConfig != null && serverConfig.isHeaderLoggingMode())) {
								try {
									FileWriter head_log = new FileWriter("head.log", true);
									head_log.write("------------------------------\r\n");
									head_log.write("ip: " + ip + "\r\n");
									long current = System.currentTimeMillis();
									// A local formatter that shadows the static one, giving a
									// dotted date with a colon-separated time for head.log.
									SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd-HH:mm:ss");
									String date = format.format(new java.util.Date(current));
									head_log.write(date + "\r\n");
									head_log.write(heads);
									head_log.write("\r\n");
									head_log.flush();
									head_log.close();
								} catch (Exception e) {
									e.printStackTrace();
									System.out.println(e);
								}
							}

							BufferedReader head_in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(m_head
									.toByteArray())));

							String line = head_in.readLine();
                            if (debug) {
                                System.out.println("1 line=" + line);
                            }
							if (line != null && (!line.trim().equals(""))) {

								// For GET /a/b.jsp?x=1 HTTP/1.1 the first and last spaces give the
								// uri /a/b.jsp?x=1, split at ? into servletPath /a/b.jsp and query
								// x=1. A line without any space throws here and ends in the outer
								// catch.
								int index = line.indexOf(" ");
								int index2 = line.lastIndexOf(" ");

								String uri = line.substring(index + 1, index2);

								int index_q = uri.indexOf("?");
								if (index_q == -1) {
									servletPath = uri;
									query_string = null;
								} else {
									servletPath = uri.substring(0, index_q);
									query_string = uri.substring(index_q + 1);
								}

                                if (debug) {
                                    System.out.println("query string : " + query_string);
                                }

								if (query_string != null) {
									// Pairs are split on & and then at the first =, so a=1=2 gives
									// key a and value 1=2. A pair without = is dropped, values are
									// not URL-decoded, and i is reused as the index.
									StringTokenizer st = new StringTokenizer(query_string, "&");
									while (st.hasMoreTokens()) {
										String pair = st.nextToken();
										i = pair.indexOf("=");
										if (i != -1) {
											String key = pair.substring(0, i);
											String v = pair.substring(i + 1);
											params.put(key, v);
										}
									}
								}

								while ((s = head_in.readLine()) != null) {
                                    if (debug) {
                                        System.out.println(s);
                                    }
									if (s.equals("")) {
										break;
									}

									// Known headers are matched case-insensitively and their
									// values taken after the fixed prefix length; every header
									// line with a colon is also stored whole through setHeader.
									String ss = s.toLowerCase();
									if (ss.startsWith("user-agent:")) {
										user_agent = s.substring(11).trim();
									} else if (ss.startsWith("host:")) {
										host = s.substring(5).trim();
									} else if (ss.startsWith("cookie:")) {
										cookie_head = s.substring(7).trim();
										params.setCookieHeader(cookie_head);
									} else if (ss.startsWith("content-length:")) {
										length_head = s.substring(15).trim();
									} else if (ss.startsWith("referer:")) {
										referer = s.substring(8).trim();
									} else if (ss.startsWith("content-type:")) {
										content_type = s.substring(13).trim();
									}
									int ind = s.indexOf(":");
									if (ind != -1) {
										String key = s.substring(0, ind).trim();
										String value = s.substring(ind + 1).trim();
										params.setHeader(key, value);
									}

								}

								if (user_agent == null) {
									user_agent = "";
								}

								head_in.close();

								// For GET, any bytes after the header stay unread.
								if (mode == 0) {
									break;
								} else {
									// multipart/octet-stream 본문은 스트림 그대로 서블릿에 넘기고,
									// 그 외의 본문은 메모리 버퍼에 읽어 둔다.
									System.out.println("Post content-type is " + content_type);
									if (content_type == null) {
										content_type = "application/octet-stream";
									}

									// Multipart and octet-stream bodies stay in the socket stream
									// and reach the servlet through setPostInputStream in
									// doServlet. Other types, including an empty content type, are
									// read into m_body.
									if (content_type.toLowerCase().indexOf("multipart/form-data") != -1
											|| content_type.toLowerCase().indexOf("application/octet-stream") != -1) {
										System.out.println("WebHandler: run: post file upload: body inputstream asign requestBodyInputStream.");
										requestBodyInputStream = http_in;
									} else {
										try {
                                            if (debug) {
                                                System.out.println("WebHandler: run: memory buf stores the post body stream bytes.");
                                            }
											// A missing Content-Length makes parseInt throw, and
											// the catch then reads the body until the client
											// closes the stream.
											int size = Integer.parseInt(length_head);
											for (int c = 0; c < size; c++) {
												m_body.write(http_in.read());
											}
										} catch (Exception e) {
											System.out.println("WehHandler: run: post method Content-Length not found.");
											int b = -1;
											while ((b = http_in.read()) != -1) {
												m_body.write(b);
											}
										}
										// The buffered body is decoded into request parameters.
										params.setBodyDataWithUrlDecoder(m_body.toByteArray());
									}
									break;
								}
							} else {
								// A request that opens with an empty line ends with no response;
								// the finally still writes the end log line and closes the socket.
								System.out.println("WebHandler: two enter hacking");
								return;
							}
						} else {
							lastenter = true;
						}
					} else if (i == '\r') {
						// CR은 무시한다.
					} else {
						lastenter = false;
					}
				}
			}
            if (debug) {
                System.out.println("WebHandler: http in end");
                System.out.println("INFO: " + servletPath + " " + query_string + " " + user_agent);
            }

			// A request carrying an Authorization header skips all routing below and is closed by
			// the finally without a response.
			String auth = params.getHeader("authorization");
			if (auth == null || auth.equals("")) {

				try {
					phoneInfo = new JallariaPhoneInfo(params);
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("WebHandler PhoneInfo " + e + " " + user_agent);
				}

				if (m_body != null) {
					m_body.flush();
					m_body.close();
				}

				if (host == null) {
					host = "";
				}

				// Web virus check. 보안목적으로 cmd.exe, root.exe 요청은 응답 없이 끝낸다.
                if (debug) {
                    System.out.println("web virus check");
                }

				if (servletPath == null) {
					servletPath = "/";
				}

				// Records the path before the mapping and prefix rewrites; it is updated again
				// after the session prefix is stripped.
				oldPathinfo = servletPath;

				// 타일렌드 접속이면 원래대로 진행하고, 아니면 windows mobile 경로 매핑을 적용한다.
				if (phoneInfo.isThailand()) {
					System.out.println("WebHandler: Thailand access ip=" + ip);
				} else {
					// windows mobile servlet path mapping
					String masPath = null;
					if (serverConfig != null) {
						// When the configuration maps this path, the mapped path replaces it.
						masPath = serverConfig.getMasPathForWincPath(servletPath);
					}
					if (masPath != null) {
						servletPath = masPath;
					}
				}

				if (servletPath.endsWith("cmd.exe") || servletPath.endsWith("root.exe")) {
					return;
				} else if (host.startsWith("curl")) { // check 'curl'.
					return;
				}

				if (!host.equals("")) {
					String date = format.format(new Date());
					if (user_agent == null) {
						user_agent = "";
					}

					// user agent가 MSIE가 포함되어 있는 경우. MSIE 이후 부분만 남긴다.
					if (user_agent.indexOf("MSIE") != -1) {
						// Keeps only the part from MSIE on: a user agent of Mozilla/4.0
						// (compatible; MSIE 6.0; X) becomes MSIE 6.0; X), and that value is passed
						// to the page handlers.
						user_agent = user_agent.substring(user_agent.indexOf("MSIE"));
					}

					// The query is replaced by the command and id parameters joined by a space, so
					// command=list&id=7 gives list 7.
					if (servletPath.endsWith("mcafe.jsp")) {
						String command = params.getParameter("command");
						String id = params.getParameter("id");
						query_string = command + " " + id;
					}
				}

				if (debug) {
					System.out.println("WebHandler: host=" + host + " " + servletPath);
				}

				// access pattern check.
				AccessPathController accessController = null;
				if (servletEngineManager != null) {
					accessController = servletEngineManager.getAccessPathController();
					if (accessController != null) {
						// A denied path ends the connection with no response bytes.
						if (accessController.isDeniedPath(servletPath)) {
							return;
						}
					}
				}

				if (servletPath.equals("/")) {
					String mappingPath = serverConfig.getIndexMapping();
					// A mapping of /app/index.jsp gives 4, which is not 0, so the browser is
					// redirected there; /index.jsp gives 0 and is served in place. A mapping
					// without any slash gives -1 and also redirects.
					int index = mappingPath.lastIndexOf("/");
					// 매핑 경로가 하위 디렉토리에 있으면 그 경로로 리다이렉트 시키고,
					// 아니면 매핑 경로를 그대로 서비스한다.
					if (index != 0) {
						// 이것은 브라우저에게 / 대신에 매핑 된 경로로 리다이렉션하라는 요청 프로토콜이다.
						String line = "HTTP/1.0 302 Temporary Redirect\r\n";
						out.write(line.getBytes());
						// The redirect target is built from the request's Host value plus the
						// mapping path.
						String location = "http://" + params.getHost() + mappingPath;
						line = "Location: " + location + "\r\n";
						out.write(line.getBytes());
						line = "Connection: close\r\n";
						out.write(line.getBytes());
						out.write("\r\n".getBytes());
						out.flush();
						out.close();
						return;
					} else {
						servletPath = mappingPath;
					}
				}

				if (servletEngineManager != null) {
					// In holding mode the status line is sent at once and the holding thread
					// shares the same output stream, while dispatch below still goes on and writes
					// after it.
					if (servletEngineManager.isClientHoldingMode()) {
						out.write("HTTP/1.0 200 OK\r\n".getBytes());
						out.flush();

						// 클라이언트에게 dummy 응답을 전송하고 나서, 계속 쓰레드를 대기시켜서 연결을 끊지
						// 말아야 하므로 다음의 쓰레드를 관리해야 한다.
						clientHoldingModeThread = new ClientHoldingModeThread(out);
						clientHoldingModeThread.start();
					}
				}

				params.setServletPath(servletPath);
				params.setPathInfo(servletPath);

				String info = servletPath;
				if (query_string != null && (!query_string.equals(""))) {
					info = servletPath + "?" + query_string;
				}

				String log_str = format.format(new Date()) + " " + ip + " " + host + " " + info + " [" + user_agent + "]";

				// For /-session_id-abc/x.jsp, daemon_s is session_id-abc, the session id becomes
				// abc and the path becomes /x.jsp. Other keys are stripped but ignored, and a
				// daemon part without a dash throws into the outer catch.
				if (servletPath.startsWith("/-")) {
					int index = servletPath.indexOf("/", 1);
					if (index != -1) {
						String daemon_s = servletPath.substring(2, index);
						// daemon_s는 key-value 형태이며, 그 뒤의 '/' 부터가 경로값이 된다.
						int d_index = daemon_s.indexOf("-");
						String key = daemon_s.substring(0, d_index);
						String value = daemon_s.substring(d_index + 1);
						if (key.equals("session_id")) {
                            if (debug) {
                                System.out.println("session_id=" + value);
                            }
							params.setSessionId(value);
						}
						servletPath = servletPath.substring(index);
					}

                    if (debug) {
                        System.out.println("WebHandler: new pathinfo=" + servletPath);
                    }
				}

				phoneInfo.setPathInfo(servletPath);

				oldPathinfo = servletPath;

				boolean cache_mode = false;

				// get cache
				if (serverConfig.isCachePath(servletPath)) {
					cache_mode = true;

					phoneInfo.getTelecom();

					// 이하 CacheItem을 이용한 캐시 새로고침 관리.
					if (cacheManager.containsKey(servletPath)) {
						CacheItem item = (CacheItem) cacheManager.get(servletPath);
						// An expired item is removed only when it already holds an entry for this
						// telecom. A miss falls through to normal dispatch, where doServlet stores
						// a fresh copy.
						if (item.hasTelecomCache(phoneInfo.getTelecomId())) {
							TelecomCache telecomCache = item.getTelecomCache(phoneInfo.getTelecomId());
							if (item != null && item.isAlive()) {
								if (item.hasTelecomCache(phoneInfo.getTelecomId())) {
									item.addHitCount();
									// A hit replays the stored page body under a new content type
									// and no-cache headers built for this phone.
									ResponseUtil response = new ResponseUtil(null, this, servletEngineManager, phoneInfo, out);
									String type = phoneInfo.getMobileContentType();
									response.setContentType(type);
									response.setHeader("Cache-Control", "no-cache, must-revalidate, no-store");
									response.setHeader("Pragma", "no-cache");

									PrintWriter cout = new PrintWriter(response.getOutputStream());
									String page_s = telecomCache.getString();
									cout.write(page_s);
									cout.flush();
									cout.close();
									return;
								}
							} else {
								cacheManager.remove(servletPath);
							}
						}
					}
				}

				// Any path containing WEB-INF in any case gets no response.
				if (servletPath.toUpperCase().indexOf("WEB-INF") != -1) {
					return;
				} else if (servletPath.startsWith("/mas/")) {
					MobilePageJsp masjsp = new MobilePageJsp(serverConfig, params, host, user_agent, out);
					masjsp.process();
					return;
				} else if (mobileGateServer != null && servletPath.equals("/mobilegate/mobilegate.jsp")) {
					// gateway: the page tree published by the designer, commands relayed to the logged-in agent
					new com.jallaria.mobile.mas.Index(serverConfig, mobileGateServer, null, params, host, user_agent, out).process();
					return;
				} else if (servletPath.equals("/mas") || servletPath.equals("/mobilegate/mobilegate.jsp")) {
					// page links: /mas?nid=N (tree pages) and /mobilegate/mobilegate.jsp?pid=N (MasPage menus)
					if (params.getParameter("nid") == null && params.getParameter("pid") != null) {
						// pid is copied to nid only when nid is absent, so
						// /mobilegate/mobilegate.jsp?pid=5 is served as /mas/ with nid 5.
						params.put("nid", params.getParameter("pid"));
					}
					params.setServletPath("/mas/");
					MobilePageJsp masjsp = new MobilePageJsp(serverConfig, params, host, user_agent, out);
					masjsp.process();
					return;
				} else if (servletPath.startsWith("/mimage/")) {
					AutoLinkedMobileImageJsp p = new AutoLinkedMobileImageJsp(serverConfig, params, host, user_agent, out);
					p.process();
					return;
				} else if (servletPath.startsWith("/mobilegate/")) {
					JallariaHttpServletResponse res = new JallariaHttpServletResponse(this, serverConfig, out);
					res.setPhoneInfo(phoneInfo);
					JallariaHttpServletRequest req = new JallariaHttpServletRequest(servletEngineManager, serverConfig, params, res,
							phoneInfo);
					return;
				} else if (servletPath.startsWith("/beanboard/list.jsp")) {
					BeanboardListJsp p = new BeanboardListJsp(params, host, user_agent, out);
					p.process();
					return;
				} else if (servletPath.startsWith("/beanboard/input.jsp")) {
					BeanboardInputJsp p = new BeanboardInputJsp(params, host, user_agent, out);
					p.process();
					return;
				}

				// An exact path binding is tried first, then a prefix binding, both before JSP
				// handling, so a binding wins over a .jsp file with the same path.
				if (servletEngineManager != null && servletEngineManager.hasPathBinding(servletPath)) {
					HttpServlet servlet = servletEngineManager.getPathBinding(servletPath);
					doServlet(requestBodyInputStream, servlet, cache_mode, phoneInfo, params, out, servletPath);
					return;
				} else if (servletEngineManager != null && servletEngineManager.hasPathBindingWithStart(servletPath)) {
					HttpServlet servlet = servletEngineManager.getPathBindingWithStart(servletPath);
					doServlet(requestBodyInputStream, servlet, cache_mode, phoneInfo, params, out, servletPath);
					return;
				} else if (servletPath.endsWith(".jsp")) {
                    if (debug) {
                        System.out.println("WebHandler: jsp pathinfo=" + servletPath);
                    }

					// A path containing .. is refused with no response.
					if (servletPath.indexOf("..") != -1) {
						return;
					}

					if (servletPath.endsWith("_sp.jsp")) {
						int index = servletPath.indexOf("_sp.jsp");
						// For /news/list_3_sp.jsp the number between the last underscore and
						// _sp.jsp is 3, which becomes the split page index, and the page is served
						// as /news/list.jsp. A non-numeric part throws into the outer catch.
						int pre_index = servletPath.lastIndexOf("_", index - 1);
						String num_str = servletPath.substring(pre_index + 1, index);
						int page_number = Integer.parseInt(num_str);
						phoneInfo.setSplitPageIndex(page_number);
						servletPath = servletPath.substring(0, pre_index) + ".jsp";
						phoneInfo.setPathInfo(servletPath);
					}

					String userdirJspFilename = null;

					// Picks the file under apps. In domain hosting mode a listed host uses its
					// configured directory and any other host uses its own name; a listed host
					// asking for /thailand gets an empty host part, which gives apps/thailand/....
					if (phoneInfo.isThailand()) {
						userdirJspFilename = "apps" + File.separator + "thailand" + servletPath;
					} else if (serverConfig.isDomainHostingMode()) {
						String hostName = params.getHostName();
						String hostpath = null;

						if (serverConfig.isHostingDomainName(hostName)) {
							// 타일렌드 디렉토리를 직접 요청한 경우.
							if (servletPath.startsWith("/thailand")) {
								hostpath = "";
							} else {
								hostpath = serverConfig.getHostingValue(hostName);
							}

						} else {
							hostpath = hostName;
						}
						userdirJspFilename = "apps" + File.separator + hostpath + servletPath;
					} else if (servletPath.endsWith("/newjsp.jsp")) {
						// servletPath 쪽이 /newjsp.jsp 로 끝날때의 실행처리.
						// 요청된 경로로부터 실제 뒷부분의 /newjsp.jsp 를 빼낸 디렉토리 경로를 얻는다.
						String dir_str = servletPath.substring(0, servletPath.length() - 11);
						File dir = new File("./apps" + dir_str);
						String newjsp = getNewJspFileName(dir);
						userdirJspFilename = "apps" + dir_str + "/" + newjsp;
					} else {
						userdirJspFilename = "apps" + servletPath;
					}

                    if (debug) {
                        System.out.println("WebHandler: jspFile=" + userdirJspFilename);
                    }
					ServletConfig servletConfig = new JallariaServletConfig(serverConfig, userdirJspFilename);

					Object obj = null;
					try {
						// The simple page path is served from a MobilePage chosen by the key
						// parameter, not from a file.
						if (servletPath.equals(PagePart.getSimplePagePath())) {
							SimplePageManager spm = com.jallaria.mobile.mas.MasPage.getSimplePageManager();
							MobilePage mp = spm.getMobilePage(params.getParameter("key"));
							obj = new SimplePageServlet(mp);
						} else {

							ServletEngineManager sem = getServletEngineManager();
							if (sem == null) {
								System.out.println("ServletEngineManager is null");
							} else {
								// Compiles or loads the JSP through the engine's WEB-INF classes
								// loader; with no engine manager nothing is served.
								obj = JallariaJsp.getServlet(serverConfig, userdirJspFilename, servletConfig, sem
										.getWebInfClassesClasssLoader());
							}

						}
                        if (debug) {
                            System.out.println("WebHandler: jsp obj=" + obj + " for " + servletPath);
                        }
						if (obj != null) {
							doServlet(requestBodyInputStream, obj, cache_mode, phoneInfo, params, out, servletPath);
						}
						
						return;
					} catch (Throwable e) {
						System.out.println("jsp error: " + servletPath);
						e.printStackTrace();

						JallariaHttpServletResponse res = new JallariaHttpServletResponse(this, serverConfig, out);
						JallariaHttpServletRequest req = new JallariaHttpServletRequest(servletEngineManager, serverConfig, params,
								res, phoneInfo);

						ByteArrayOutputStream buf = new ByteArrayOutputStream();
						PrintWriter msglog = new PrintWriter(new OutputStreamWriter(buf));
						e.printStackTrace(msglog);
						msglog.flush();
						msglog.close();
						buf.flush();
						buf.close();

						String bufs = new String(buf.toByteArray(), "EUC-KR");
						String msg = servletPath + "\r\n" + bufs;

						HttpServlet servlet = null;
						if (e instanceof FileNotFoundException) {
							servlet = new SimpleMessageServlet(404, msg);
						} else if (e instanceof JspCompileException) {
							servlet = new SimpleMessageServlet(200, msg);
						} else {
							servlet = new SimpleMessageServlet(200, msg);
						}

						System.out.println("WebHandler: jsp: jsp error");
						servlet.service(req, res);
						return;
					}

				} else if (servletPath.startsWith("/servlet/")) {
					// For /servlet/com.x.MyServlet/extra, the nine-character /servlet/ prefix and
					// anything after the next slash are removed, leaving com.x.MyServlet.
					String servlet_class_name = servletPath.substring(9);

					// 실제 servlet path를 가져와야 하므로 가변적인 패스같은 처리가 들어오면 '/'가 들어있을
					// 것이다. 따라서, 그런 경우 뒤의 경로까지 제거하는 처리를 해 주어야 한다.
					int index = servlet_class_name.indexOf("/");
					if (index != -1) {
						servlet_class_name = servlet_class_name.substring(0, index);
					}

					Object obj = servlets.get(servlet_class_name);

					if (obj == null) {
						// The class is loaded from the classes directory and initialized once. An
						// init failure is only printed, and the instance is still cached.
						JallariaClassLoader cloader = new JallariaClassLoader("classes");
						Class c = null;

						ServletConfig servletConfig = new JallariaServletConfig(serverConfig, servlet_class_name);

						try {
							c = cloader.findClass(servlet_class_name);
							if (c == null) {
								System.out.println("jallariaJsp(): Class c is null for className=" + servlet_class_name);
							}
							Object object = c.newInstance();
							Servlet servlet = (Servlet) object;

							try {
								servlet.init(servletConfig);
							} catch (ServletException e) {
								e.printStackTrace();
							}

							servlets.put(servlet_class_name, object);
							obj = object;

						} catch (Throwable e) {
							// When loading fails a message servlet answers, obj stays null, and
							// the check below then prints the not-HttpServlet line.
							JallariaHttpServletResponse res = new JallariaHttpServletResponse(this, serverConfig, out);
							JallariaHttpServletRequest req = new JallariaHttpServletRequest(servletEngineManager, serverConfig,
									params, res, phoneInfo);

							String msg = servletPath + "\r\n" + e.toString();

							HttpServlet servlet = new SimpleMessageServlet(msg);
							servlet.service(req, res);
						}

					}

					if (obj instanceof javax.servlet.http.HttpServlet) {
						HttpServlet servlet = (HttpServlet) obj;
						JallariaHttpServletResponse res = new JallariaHttpServletResponse(this, serverConfig, out);
						JallariaHttpServletRequest req = new JallariaHttpServletRequest(servletEngineManager, serverConfig, params, res,
								phoneInfo);
						if (debug) {
							System.out.println("WebHandler: servlet instance=" + servlet);
						}
						servlet.service(req, res);
						if (debug) {
							System.out.println("WebHandler: servlet service called=" + servlet);
						}
						return;
					} else {
						System.out.println("Not HttpServlet for " + servlet_class_name);
						return;
					}

				} 

				else if (servletPath.startsWith("/hidden/")) {
					// For /hidden/a%3D1%26b%3D2/x.jsp the segment a%3D1%26b%3D2 is URL-decoded to
					// a=1&b=2, both pairs become parameters and the path becomes /x.jsp. A path
					// with no slash after the segment throws into the outer catch.
					int i2 = servletPath.indexOf("/", 8);

					String hidden = servletPath.substring(8, i2);

					servletPath = servletPath.substring(i2);
					if (hidden != null) {
						hidden = URLDecoder.decode(hidden);
					}

					StringTokenizer st = new StringTokenizer(hidden, "&");
					while (st.hasMoreElements()) {
						String t = st.nextToken();
						int i3 = t.indexOf("=");
						if (i3 != -1) {
							String key = t.substring(0, i3);
							String value = t.substring(i3 + 1);
							params.put(key, value);
						}
					}
				}

				else if (servletPath.startsWith("/servlet/HiddenServlet/")) {
					System.out.println("WebHandler: servlet hidden processing : " + servletPath);
					String hidden = servletPath.substring(23);

					if (debug) {
						System.out.println("hidden : " + hidden);
					}

					if (hidden != null) {
						hidden = URLDecoder.decode(hidden);
					}
					StringTokenizer st = new StringTokenizer(hidden, "&");
					while (st.hasMoreElements()) {
						String t = st.nextToken();
						int i3 = t.indexOf("=");
						if (i3 != -1) {
							String key = t.substring(0, i3);
							String value = t.substring(i3 + 1);

                            if (debug) {
                                System.out.println("hidden put: " + key + "=" + value);
                            }
							params.put(key, value);
						}
					}

					servletPath = params.getParameter("url");
				}

				// file download process
				else {
					System.out.println("else servletPath : " + servletPath);
					// Every remaining path is treated as a file download, and its response code is
					// kept for the listener event.
					WebDownloadJsp p = new WebDownloadJsp(serverConfig, params, host, user_agent, out);
					file_download_reponse_code = p.process();
					return;
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("WebHandler: ex: " + e);
		} finally {

			long end_time = System.currentTimeMillis();

			// its end: "0 time [phone number] telecom pathinfo"
			try {
				net_event_log = new FileWriter("./log/" + netGraphFormat.format(new Date(end_time)) + ".net.event.log", true);
				// The end line is 0 and the end time, followed by the bracketed phone number,
				// telecom and recorded path when phone info exists.
				net_event_log.write("0 " + end_time + (phoneInfo == null ? "" : " [" + phoneInfo.getPhoneNumber() + "] " + phoneInfo.getTelecom() + " " + oldPathinfo) + "\r\n");
				net_event_log.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Closes the client stream and socket for every HTTP request, including those that
			// returned early.
			if (web) {
				if (out != null) {
					try {
						out.flush();
						out.close();
						if (debug) {
							System.out.println("WebHandler: out flushed");
						}
					} catch (Exception e) {
						System.out.println("WebHandler out.close : " + e);
					}
				}

				if (soc != null) {
					try {
						soc.close();
					} catch (Exception e) {
						System.out.println("WebHandler soc.close : " + e);
					}
				}
			}

			int size = 0;
			if (servletEngineManager == null) {
                if (debug) {
                    System.out.println("WebHandler: masManager is null");
                }
			} else {
				// Read once here and used as the loop bound for both listener notifications.
				size = servletEngineManager.getClassesMonitorListenerSize();
			}

            if (debug) {
                System.out.println("WebHandler: classesListener size=" + size);
            }
			// lets the registered classes monitor listeners do their jobs.
			if (oldPathinfo != null && servletEngineManager != null && servletEngineManager.hasClassesMonitorListeners()) {
                if (debug) {
                    System.out.println("WebHandler: oldpathinfo=" + oldPathinfo);
                }

				// interfaces 서비스 콜드인 경우..
				if (oldPathinfo.startsWith("/interfaces/")) {
					// listeners
					ClassesMonitorListener[] list = servletEngineManager.getClassesMonitorListeners();
					// 인터페이스파일명
					String name = oldPathinfo.substring("/interfaces/".length());

					// listener.xyz(...)메소드의 파라미터로 사용될 이벤트 객체를 생성한다.
					ClassesMonitorEvent event = new ClassesMonitorEvent(this, name, ip, phoneInfo.getUserAgent(),
							file_download_reponse_code);

					// listeners 에게 실행 메시지를 전송한다.
					for (int index = 0; index < size; index++) {
						ClassesMonitorListener listener = list[index];
						try {
							listener.interfaceFileDownloaded(event);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				// uspace-dl 서비스 콜드인 경우..
				else if (oldPathinfo.startsWith("/uspace-dl/")) {
					// listeners
					ClassesMonitorListener[] list = servletEngineManager.getClassesMonitorListeners();

					// dl 파일명
					String name = params.getParameter("file");

					// listener.xyz(...)메소드의 파라미터로 사용될 이벤트 객체를 생성한다.
					ClassesMonitorEvent event = new ClassesMonitorEvent(this, name, ip, phoneInfo.getUserAgent(),
							file_download_reponse_code);

					// listeners 에게 실행 메시지를 전송한다.
					for (int index = 0; index < size; index++) {
						ClassesMonitorListener listener = list[index];
						try {
							listener.agentDlFileDownloaded(event);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}

			if (monitorRefinerManager != null) {

				// A refiner registered for this path gets the request's duration in milliseconds,
				// from socket accept to this point.
				PathResponseMonitorRefiner rf = monitorRefinerManager.getPathResponseMonitorRefiner(oldPathinfo);
				if (rf != null) {
					long ms = end_time - start_time;
					GraphData monitor_data = new PathResponseGraphData(oldPathinfo, ms);
					rf.addGraphData(monitor_data);
				}
			} else {
				System.out.println("WebHandler: monitorRefinerManager is null");
			}

			if (phoneInfo != null && servletEngineManager != null) {
				// A listener registered for the phone's number gets the start time, number,
				// telecom and path of this request.
				if (phoneInfo.hasPhoneNumber()) {
					String phoneNumber = phoneInfo.getPhoneNumber();
					PhoneActionListener phoneActionListener = servletEngineManager.getPhoneActionListener(phoneNumber);

					if (phoneActionListener != null) {
						PhoneActionEvent event = new PhoneActionEvent(format.format(new Date(start_time)), phoneNumber, phoneInfo
								.getTelecom(), oldPathinfo);
						phoneActionListener.phoneActionPerformed(event);
					}
				}
			}
		}
	}

	/**
	 * 요청된 dir 매개변수로 넘어온 디렉토리에서 가장 최근에 수정된 파일명을 반복문을 통해 구해오도록 한다.
	 * 
	 * @param dir
	 *            요청된 디렉토리. 이 디렉토리의 newjsp.jsp 가 요청된 것.
	 */
	private String getNewJspFileName(File dir) {
		// Returns the name of the entry with the latest modification time, directories included;
		// on a tie the first one listed is kept. For an empty directory it returns null, and the
		// caller's file name then ends in null.
		File[] list = dir.listFiles();
		String s = null;
		long last = 0;
		for (int i = 0; i < list.length; i++) {
			File f = list[i];
			if (f.lastModified() > last) {
				last = f.lastModified();
				s = f.getName();
			}
		}
		return s;
	}

	/**
	 * Runs one servlet for the request and writes its output, either directly or, in cache mode,
	 * through a memory buffer that is then stored.
	 */
	private void doServlet(InputStream requestBodyInputStream, Object obj, boolean cache_mode, JallariaPhoneInfo phoneInfo, Parameters params,
			OutputStream out, String servletPath) throws ServletException, NamingException, IOException {
		HttpServlet servlet = null;
		JallariaHttpServletResponse res = null;
		JallariaHttpServletRequest req = null;

		if (obj instanceof javax.servlet.http.HttpServlet) {
			servlet = (HttpServlet) obj;
		} else {
			System.out.println("Not HttpServlet for " + servletPath);
			return;
		}

		ByteArrayOutputStream cache_out = null;
		// In cache mode the servlet writes to memory first, so the same bytes can be sent to the
		// client and kept for later hits.
		if (cache_mode) {
			cache_out = new ByteArrayOutputStream();
			res = new JallariaHttpServletResponse(this, serverConfig, cache_out);
		} else {
			res = new JallariaHttpServletResponse(this, serverConfig, out);
		}

		res.setPhoneInfo(phoneInfo);

		req = new JallariaHttpServletRequest(servletEngineManager, serverConfig, params, res, phoneInfo);
		if (requestBodyInputStream != null) {
			System.out.println("======> Post req input stream setting");
			// A multipart or octet-stream body is read by the servlet straight from the socket.
			req.setPostInputStream(requestBodyInputStream);
		}

        if (debug) {
            System.out.println("WebHandler: doServlet: " + req.getMethod() + " servlet method prepare pathinfo=" + servletPath);
        }
		if (servlet == null) {
			System.out.println("WebHandler: doServlet: servlet is null");
		}
		servlet.service(req, res);
        if (debug) {
            System.out.println("WebHandler: doServlet: servlet service method performed ok for " + servletPath);
        }

		// The whole buffered response, status line and headers included, is written to the client
		// only after service() returns.
		if (cache_mode) {
			cache_out.flush();
			cache_out.close();

			byte[] buf = cache_out.toByteArray();
			out.write(buf);
			out.flush();

			// The item comes from the configuration's cache info and lives for that path's reload
			// time.
			CacheItem cache_item = serverConfig.getCacheInfoManager().getCacheItem(servletPath);
			long reload_time = serverConfig.getCacheReloadTime(servletPath);
			cache_item.setAliveTimeDuration(reload_time);
			// the cache keeps the page: not the status line and headers (a hit is sent with its own)
			String page = new String(buf, "ISO-8859-1");
			// ISO-8859-1 maps each byte to one char, so offsets match bytes and the round trip is
			// exact. For a buffer of HTTP/1.0 200 OK, a header and a blank line followed by
			// <html>, only <html> is stored; a buffer without a blank line is stored whole.
			int head_end = page.indexOf("\r\n\r\n");
			TelecomCache telecomCache = new TelecomCache(phoneInfo.getTelecomId(), page.substring(head_end == -1 ? 0 : head_end + 4).getBytes("ISO-8859-1"));
			cache_item.setTelecomCache(telecomCache);
			// The item is stored both in the static cache that run() checks and in the
			// configuration's CacheInfoManager.
			cacheManager.put(servletPath, cache_item);
			if (serverConfig != null) {
				CacheInfoManager cacheInfoManager = serverConfig.getCacheInfoManager();
				cacheInfoManager.setCacheItem(servletPath, cache_item);
			}
		} else {
			out.flush();
            if (debug) {
                System.out.println("WebHandler: no cache mode=" + servletPath);
            }
		}

	}
}
