/*
 * Turns a JSP-style page into the Java source of an HttpServlet subclass and writes that source to
 * ./classes/<className>.java. The constructor first calls parse, which splits the page into
 * literal text, comments, directives, scriptlets, declarations, expressions and jsp: action tags.
 * As it goes, parse turns the body into service-method statements and collects imports,
 * declarations and the content type in fields. It then derives the class name from the canonical
 * path, and make assembles the class from the collected state, so make must run after parse.
 * Include directives call parse again on the included file, so that file adds to the same imports
 * and declarations.
 */
package com.jallaria.servlet;

import com.jallaria.uservletgate.server.ServerConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * JSP를 Java Servlet code로 변환할때, 그 페이지를 파싱한다. 처리대상 - page directive - tag 획득 등..
 */
public class PageParser {
	// JSP File
	File jspFile = null;
	/**
	 * Set only by createNewJavaFile, which the constructor reaches through make, so it is non-null
	 * once construction succeeds.
	 */
	File javaFile = null;

	// page directive
	Vector imports = new Vector();
	/**
	 * Raw text of every <%! ... %> block in page order, including those from included files,
	 * emitted as members of the generated class.
	 */
	StringBuffer declarations = new StringBuffer();

	// parser result
	String pageString = null;
	/**
	 * Derived from the page's canonical path in the constructor before make uses it in the class
	 * header and file name.
	 */
	String className = null;

	// defaults
	String contentType = "text/plain";
	/**
	 * Overwritten by a pageEncoding attribute of a page directive.
	 */
	String pageEncoding = "KSC5601";

	/**
	 * Static, so switching it on affects every parser in the process.
	 */
	public static boolean debug = false;

	public void setContentType(String ct) {
		contentType = ct;
	}

	public String getClassName() {
		return className;
	}

	public File getJavaFile() {
		return javaFile;
	}

	/**
	 * parser를 생성한다.
	 */
	public PageParser(String filename) throws IOException {
		this(new File(filename));
	}

	public PageParser(File jspFile) throws IOException {
		if (debug)
			System.out.println("PageParser(): jspFile=" + jspFile);

		this.jspFile = jspFile;
		// parse must run first because it fills imports, declarations and contentType, which make
		// reads.
		String body = parse(jspFile);

		// The separator, colon, hyphen and dot characters are all replaced with underscores; for
		// example /apps/t2.jsp becomes _apps_t2_jsp, and cutting the last four characters (_jsp)
		// gives the class name _apps_t2. The cut assumes the file has a three-letter extension.
		String filename = jspFile.getCanonicalPath();
		filename = filename.replace(File.separatorChar, '_');
		filename = filename.replace(':', '_');
		filename = filename.replace('-', '_');
		filename = filename.replace('.', '_');
		className = filename.substring(0, filename.length() - 4);
		if (debug)
			System.out.println("PageParser(): className=" + className);

		// make also writes the generated source to disk as a side effect.
		pageString = make(body);
	}

	public File getJspFile() {
		return jspFile;
	}

	public String getPageString() {
		return pageString;
	}

	String make(String body) throws IOException {
		StringWriter sw = new StringWriter();
		PrintWriter out = new PrintWriter(sw);

		// Each element is already a full "import x;" statement built during parse.
		for (int i = 0; i < imports.size(); i++) {
			out.println((String) imports.elementAt(i));
		}

		out.println("public class " + getClassName() + " extends javax.servlet.http.HttpServlet");
		out.println("{");
		out.println(declarations.toString());
		out.println(
				"public void service(javax.servlet.http.HttpServletRequest servletRequest, javax.servlet.http.HttpServletResponse response) throws java.io.IOException");
		out.println("{");

		// The generated service method casts the incoming request; at runtime a request of another
		// type fails with ClassCastException.
		out.println("org.cydalor.mobile.MobileRequest request = (org.cydalor.mobile.MobileRequest) servletRequest;");
		out.println("response.setContentType(\"" + contentType + "\");");
		out.println(ServerConfig.class.getName() + " serverConfig = "
				+ "((com.jallaria.uservletgate.server.JallariaHttpServletRequest) request).getServerConfig(); ");
		out.println(
				"com.jallaria.uservletgate.server.ResponseUtilOutputStream out = (com.jallaria.uservletgate.server.ResponseUtilOutputStream) response.getOutputStream();");
		// The body goes into service verbatim, so scriptlets can use the locals request, response,
		// serverConfig and out declared above.
		out.println(body);
		out.println("out.flush();");
		out.println("}");

		out.println("}");

		out.flush();
		out.close();

		sw.close();
		String s = sw.toString();
		// Writing happens here, so getJavaFile is only meaningful after make.
		createNewJavaFile(s);

		return s;
	}

	void createNewJavaFile(String s) throws IOException {
		if (debug)
			System.out.println("content s=" + s);
		// Resolved against the process working directory, not the JSP's location.
		File classes_dir = new File("classes");
		if (!classes_dir.exists())
			classes_dir.mkdir();
		String filename = "./classes/" + getClassName() + ".java";
		if (debug)
			System.out.println("PageParser: createNewJavaFile: javaFile=" + filename);

		javaFile = new File(filename);
		PrintWriter out = new PrintWriter(new FileWriter(javaFile));
		out.println(s);
		out.flush();
		out.close();
	}

	String parse(File file) throws IOException {
		// The file length is narrowed to int and the whole file is taken with a single read call.
		int size = (int) file.length();
		byte[] buf = new byte[size];
		FileInputStream fin = new FileInputStream(file);

		fin.read(buf);

		// a page that declares its pageEncoding is read in it
		Matcher m = Pattern.compile("(?i)pageEncoding\\s*=\\s*\"([^\"]+)\"").matcher(new String(buf, "ISO-8859-1"));
		// The bytes are first decoded as ISO-8859-1, which maps each byte to one char, so the
		// regex can find the attribute whatever the real encoding is. If an attribute is found,
		// the page is decoded in that charset; an unknown charset name throws
		// UnsupportedEncodingException, an IOException. Otherwise the platform default charset is
		// used.
		String s = m.find() ? new String(buf, m.group(1)) : new String(buf);
		StringWriter sw = new StringWriter();
		PrintWriter out = new PrintWriter(sw);

		// Cursor into s: everything before p has already been turned into output.
		int p = 0;

		long loop_count = 0;
		for (;;) {
			loop_count++;
			// Every pass moves p forward by at least one character, so this cap stops the scan
			// once more passes than characters have run.
			if (loop_count > s.length() + 1) {
				System.out.println("PageParser: parse: loop count break");
				break;
			}
			// Every '<' is a candidate tag; the text between the cursor and it is literal output.
			int i = s.indexOf("<", p);
			if (debug)
				System.out.println("find <% for index=" + p);
			if (i != -1) {
				String pure_line = s.substring(p, i);
				// Backslashes are doubled before quotes are escaped so the backslashes added for
				// quotes are not doubled again; for example a"b\ becomes a\"b\\ in the generated
				// string literal. CR and LF become \r and \n escapes so the literal stays on one
				// source line.
				String s2 = pure_line.replaceAll("\\\\", "\\\\\\\\").replaceAll("\"", "\\\\\"");
				s2 = s2.replaceAll("\r", "\\\\r");
				s2 = s2.replaceAll("\n", "\\\\n");

				if (!s2.equals("")) {
					out.println("out.print(\"" + s2 + "\");");
				}

				if (s.charAt(i + 1) == '%') {
					// The character after "<%" selects the construct: '-' comment, '@' directive,
					// whitespace or other scriptlet, '!' declaration, '=' expression.
					char c = s.charAt(i + 2);
					switch (c) {
					case '-': {
						// comment
						int i2 = s.indexOf("-%>", i);
						if (i2 == -1) {
							String msg = "PageParser: parse: comment format error. index=" + i + " : " + s;
							throw new IOException(msg);
						}
						p = i2 + 3;
						break;
					}
					case '@': {
						int i2 = s.indexOf("%>", i);
						if (i2 == -1) {
							String msg = "PageParser: parse: derective error. index=" + i;
							throw new IOException(msg);
						}
						// i + 3 skips "<%@".
						String line = s.substring(i + 3, i2).trim();
						if (debug)
							System.out.println("directive: " + line);
						// The first word names the directive; a directive whose text has no space
						// is skipped without effect.
						int index = line.indexOf(" ");
						if (index != -1) {
							String zone = line.substring(0, index);
							if (zone.equals("page")) {
								if (debug)
									System.out.println("page primitive found for " + line);
								line = line.substring(index).trim();

								// Attributes are consumed one key="value" pair per pass, each pass
								// cutting its pair off the front of line, with at most 100 passes.
								int page_loop_count = 0;
								page_loop_loop: for (;;) {
									++page_loop_count;
									if (page_loop_count > 100) {
										break page_loop_loop;
									}

									line = line.trim();
									if (line.equals("")) {
										break page_loop_loop;
									}

									index = line.indexOf("=");
									String key = line.substring(0, index).trim();
									// Keys are compared in lower case, so pageEncoding and
									// contentType match in any letter case.
									String small_key = key.toLowerCase();
									String value = line.substring(index + 1).trim();

									if (small_key.equals("import")) {
										if (debug)
											System.out.println("import primitive found for " + line);
										if (value.charAt(0) != '"') {
											System.out.println("PageParser: parse: import not start with \"");
										}
										int j = value.indexOf("\"", 1);
										if (j == -1) {
											System.out.println("PageParser: parse: import closing not found for \"");
										}
										String values = value.substring(1, j);
										line = value.substring(j + 1).trim();

										// A comma-separated list gives one import each; for
										// example import="java.util.*, java.io.File" adds two
										// import statements.
										StringTokenizer st = new StringTokenizer(values, ",");
										int count = st.countTokens();
										for (int z = 0; z < count; z++) {
											String pkg = st.nextToken().trim();
											String append = "import " + pkg + ";";
											imports.addElement(append);
										}

									} else if (small_key.equals("contenttype")) {
										if (debug)
											System.out.println("contentType primitive found for " + value);
										if (value.charAt(0) != '"') {
											System.out.println("PageParser: parse: import not start with \"");
										}
										int j = value.indexOf("\"", 1);
										if (j == -1) {
											System.out.println("PageParser: parse: import closing not found for \"");
										}
										String value2 = value.substring(1, j);
										line = value.substring(j + 1).trim();
										// The stored value becomes the argument of
										// response.setContentType in the generated service method.
										setContentType(value2);
									} else if (small_key.equals("language")) {
										if (debug)
											System.out.println("language directive found for " + value);
										if (value.charAt(0) != '"') {
											System.out.println("PageParser: parse: language not start with \"");
										}
										int j = value.indexOf("\"", 1);
										if (j == -1) {
											System.out.println("PageParser: parse: language closing not found for \"");
										}
										// The language value is parsed only to move past it.
										value.substring(1, j);
										line = value.substring(j + 1).trim();
									} else if (small_key.equals("pageencoding")) {
										if (debug)
											System.out.println("pageencoding directive found for " + value);
										if (value.charAt(0) != '"') {
											System.out.println("PageParser: parse: pageencoding not start with \"");
										}
										int j = value.indexOf("\"", 1);
										if (j == -1) {
											System.out.println("PageParser: parse: pageencoding closing not found for \"");
										}
										String value2 = value.substring(1, j);
										line = value.substring(j + 1).trim();
										pageEncoding = value2;
									} else {
										// Unknown attributes are reported and skipped the same way
										// as known ones.
										System.out.println("unknown directive " + small_key + " found for " + value);

										if (value.charAt(0) != '"') {
											System.out.println("PageParser: parse: unknown directive " + small_key
													+ "not start with \"");
										}
										int j = value.indexOf("\"", 1);
										if (j == -1) {
											System.out.println("PageParser: parse: " + small_key
													+ " closing not found for \"");
										}
										value.substring(1, j);
										line = value.substring(j + 1).trim();

									}

								}

							} else if (zone.equals("include")) {

								// The file name is taken from between quotes after "file=", or
								// from the rest of the text after '=' when there is no quote.
								int file_index = line.indexOf("file", index);
								if (debug)
									System.out.println("file_index=" + file_index);
								int eq_index = line.indexOf("=", file_index);
								if (debug)
									System.out.println("eq_index=" + eq_index);
								int quot_index = line.indexOf("\"", eq_index);
								if (debug)
									System.out.println("quot_index=" + quot_index);
								String jspf_name = null;
								if (quot_index != -1) {
									int quot_index2 = line.indexOf("\"", quot_index + 1);
									jspf_name = line.substring(quot_index + 1, quot_index2).trim();
								} else {
									jspf_name = line.substring(eq_index + 1).trim();
								}
								System.out.println("jspf=" + jspf_name);

								// Resolved relative to the directory of the page doing the
								// including.
								String jspf_file_name = file.getParent() + "/" + jspf_name;
								File jspf_file = new File(jspf_file_name);

								FileInputStream jspf_in = new FileInputStream(jspf_file_name);
								int jspf_size = (int) jspf_file.length();
								byte[] jspf_buf = new byte[jspf_size];
								jspf_in.read(jspf_buf);
								// The included page is parsed with its own encoding detection and
								// its output is placed inline at this point.
								out.println(parse(jspf_file));
							}

						}
						// Skips "%>" and then at most two CR or LF characters, so a directive on
						// its own line leaves no blank line in the output.
						p = i2 + 2;
						// skip up to two line-break characters after the directive
						if (s.charAt(p) == '\r' || s.charAt(p) == '\n') {
							p += 1;
						}
						if (s.charAt(p) == '\r' || s.charAt(p) == '\n') {
							p += 1;
						}

						break;
					}
					case ' ':
					case '\r':
					case '\n':
					case '\t':
					{
						// scriptlet
						int i2 = s.indexOf("%>", i);
						if (i2 == -1) {
							String msg = "PageParser: parse: error scriptlet. index=" + i + " : " + s;
							throw new IOException(msg);
						}
						// i + 3 skips "<%" plus the single whitespace character that selected this
						// case.
						String scriptlet = s.substring(i + 3, i2).trim();
						if (debug)
							System.out.println("Pageparser: scriptlet: " + scriptlet);
						out.println(scriptlet);
						p = i2 + 2;
						break;
					}
					case '!': {
						// declaration
						int i2 = s.indexOf("%>", i);
						if (i2 == -1) {
							String msg = "PageParser: parse: declaration error. index=" + i + " : " + s;
							throw new IOException(msg);
						}
						// The declaration text is kept untrimmed and goes to the class body, not
						// into service.
						declarations.append(s.substring(i + 3, i2));
						p = i2 + 2;
						break;
					}
					case '=': {

						// out
						int i2 = s.indexOf("%>", i);
						if (i2 == -1) {
							String msg = "PageParser: parse: jsp out error. index=" + i + " : " + s;
							throw new IOException(msg);
						}

						String var = s.substring(i + 3, i2);
						// The expression text is passed untrimmed to the output stream's
						// printExpression method.
						out.println("out.printExpression(" + var + ");");
						p = i2 + 2;
						break;
					}
					default: {
						// scriptlet without leading whitespace
						int i2 = s.indexOf("%>", i);
						if (i2 == -1) {
							String msg = "PageParser: parse: error scriptlet. index=" + i + " : " + s;
							throw new IOException(msg);
						}
						// With no whitespace after "<%", the code starts at i + 2; for example
						// <%x++;%> emits x++;.
						out.println(s.substring(i + 2, i2).trim());
						p = i2 + 2;
						break;
					}
					}

				} else {

					// Action tags are recognised only by the exact lowercase prefix "<jsp:".
					if (s.charAt(i + 1) == 'j' && s.charAt(i + 2) == 's' && s.charAt(i + 3) == 'p'
							&& s.charAt(i + 4) == ':')
					{
						String line = null;

						int end_tag = s.indexOf(">", i);
						if (end_tag == -1) {
							System.out.println("<jsp: end tag not found index=" + i + " : " + s);
							// Without a closing '>', the '<' is printed as literal text and
							// scanning continues after it.
							out.print("out.print(\"" + s.charAt(i) + "\");");
							p = i + 1;
							continue;
						}
						// The tag text runs from after '<' to before '>', dropping a self-closing
						// '/'; for example <jsp:include page="a"/> gives jsp:include page="a".
						line = s.substring(i + 1, s.charAt(end_tag - 1) == '/' ? end_tag - 1 : end_tag);

						JspActionTag jsp_tag = new JspActionTag(line);
						out.println(jsp_tag.getJavaCode());

						p = end_tag + 1;
					} else {
						// Any other '<' is printed alone and scanning resumes after it; for
						// example "a < b" prints "a ", then "<", then " b".
						out.print("out.print(\"" + s.charAt(i) + "\");");
						p = i + 1;
					}
				}
			} else {
				// No '<' remains, so the rest of the page is literal text and the scan ends.
				String pure_line = s.substring(p);
				if (debug)
					System.out.println("PageParser: parse: pure line=" + pure_line);
				String s2 = pure_line.replaceAll("\\\\", "\\\\\\\\").replaceAll("\"", "\\\\\"");
				s2 = s2.replaceAll("\r", "\\\\r");
				s2 = s2.replaceAll("\n", "\\\\n");
				if (debug)
					System.out.println("PageParser: parse: pure line2=" + s2);

				if (!s2.equals("")) {
					out.println("out.print(\"" + s2 + "\");");
				}
				break;
			}
		}

		out.flush();
		out.close();

		// For an included page this string is placed inline by the caller; for the top-level page
		// it becomes the service body.
		String rs = sw.toString();
		return rs;
	}

	public static void main(String[] args) throws Exception {
		System.out.println(System.getProperty("user.dir"));
		// Parses a fixed path, which also writes the generated source under ./classes, and then
		// prints that source.
		PageParser pp = new PageParser("/utopia-mas/apps/t2.jsp");

		String s = pp.getPageString();

		System.out.println("===================");
		System.out.println(s);
	}
}
