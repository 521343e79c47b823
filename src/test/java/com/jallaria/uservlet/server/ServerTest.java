/*
 * Prepares the working folder for the server: test.conf with port 18301 and dconfig.sleeptime=300,
 * DaoServlet under classes, and the Touch task with a schedule.conf due four seconds later. It
 * also writes a PNG and two JSPs, then starts Server.main with gui=n once for the whole class.
 * Each test sends raw HTTP/1.0 requests over sockets and reads until close. The tests cover static
 * files, JSP compiling, a servlet and a path binding, page trees for each phone User-Agent, images
 * and simple pages, charsets, voting, the beanboard, the schedule and dynamic.conf pickup.
 */
package com.jallaria.uservlet.server;

import static org.junit.Assert.*;

import com.jallaria.schedule.ScheduleTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * the server started as its main does (gui=n) from the shipped working folder, on 127.0.0.1:18301.
 */
public class ServerTest {

	static final int PORT = 18301;
	static final String FIREFOX = "User-Agent: Mozilla/5.0 Firefox/115.0\r\n";

	/** the one-shot task of schedule.conf: leaves a file when it runs */
	public static class Touch extends ScheduleTask {
		/**
		 * The directory it creates is the marker that the schedule test polls for.
		 */
		public void process() {
			new File("schedule.ran").mkdir();
		}
	}

	static void write(String name, String text) throws Exception {
		// The path is made absolute so getParentFile is not null for bare names such as test.conf.
		File f = new File(name).getAbsoluteFile();
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
	}

	static void copyClass(Class c, String dir) throws Exception {
		// A class name becomes its resource path, for example com/jallaria/dao/DaoServlet.class,
		// and is copied under dir in the same package folders.
		String name = c.getName().replace('.', '/') + ".class";
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		try (InputStream in = c.getClassLoader().getResourceAsStream(name)) {
			Files.copy(in, f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING); // target/run may be an earlier run's
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		String conf = new String(Files.readAllBytes(new File("server.conf").toPath()), "UTF-8");
		write("test.conf", conf.replaceAll("server.port=\\d+", "server.port=" + PORT) + "\ndconfig.sleeptime=300\n");
		copyClass(Class.forName("com.jallaria.dao.DaoServlet"), "classes");
		copyClass(Touch.class, "schedule");
		// The due time is written in GMT+9 in the yyyy.MM.dd-HH:mm:ss form, four seconds after
		// now.
		SimpleDateFormat kst = new SimpleDateFormat("yyyy.MM.dd-HH:mm:ss");
		kst.setTimeZone(TimeZone.getTimeZone("GMT+9"));
		write("schedule/schedule.conf", "schedule.name=touch\nschedule.time=" + kst.format(new Date(System.currentTimeMillis() + 4000))
				+ "\nschedule.jar=\nschedule.class=" + Touch.class.getName() + "\n");
		// page.jsp loads this 40x30 PNG; it is later served under /mimage/ as JPEG.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File("apps/logo.png"));
		// page.jsp builds a MasPage with the image, a simple page linked as "more", and a memo
		// whose text the charset test looks for.
		write("apps/page.jsp", "<%@ page import=\"com.jallaria.mobile.mas.MasPage,org.cydalor.mobile.*\" %>\n<%\n"
				+ "MasPage p = new MasPage(\"Photo\");\np.addMobileImage(new MobileImage(new java.io.File(\"apps/logo.png\")));\n"
				+ "p.addSimplePage(new SimplePage(\"more\", \"More\", \"more text\"));\np.addMemo(\"\\uD655\\uC778\");\nout.print(p);\n%>\n");
		// The vote is a static field declared in the page, so every request shares it. An index
		// parameter records one vote per voter; AlreadyVoteException is swallowed, so a repeat
		// voter just gets the result page.
		write("apps/vote.jsp", "<%@ page import=\"com.jallaria.mobile.mas.*,org.cydalor.mobile.vote.*\" %>\n"
				+ "<%! static MobileVote vote = new MobileVote(\"vote\"); static { vote.addVoteItem(new VoteItem(\"Kim\")); vote.addVoteItem(new VoteItem(\"Lee\")); } %><%\n"
				+ "String i = request.getParameter(\"index\");\nif (i != null) try { vote.voteOnce(Integer.parseInt(i), request.getParameter(\"voter\")); } catch (AlreadyVoteException e) {}\n"
				+ "out.print(i == null ? new MasVotePage(vote) : new MasVoteResultPage(vote));\n%>\n");
		// The server starts only after every file it reads has been written.
		Server.main(new String[] {"gui=n", "config=test.conf"});
	}

	static String http(String request) throws Exception {
		try (Socket s = new Socket("127.0.0.1", PORT)) {
			s.setSoTimeout(30000);
			s.getOutputStream().write(request.getBytes("UTF-8"));
			// ISO-8859-1 maps bytes to chars one to one, so decoded can recover the raw bytes.
			return new String(s.getInputStream().readAllBytes(), "ISO-8859-1");
		}
	}

	static String get(String path, String headers) throws Exception {
		return http("GET " + path + " HTTP/1.0\r\nHost: 127.0.0.1\r\n" + headers + "\r\n");
	}

	static String post(String path, String host, String body) throws Exception {
		// Content-Length uses the char count, which equals the byte count only for ASCII bodies
		// like the ones posted here.
		return http("POST " + path + " HTTP/1.0\r\nHost: " + host + "\r\n" + FIREFOX
				+ "Content-Type: application/x-www-form-urlencoded\r\nContent-Length: " + body.length() + "\r\n\r\n" + body);
	}

	/** the body in the charset that the response's Content-Type names */
	static String decoded(String response) throws Exception {
		// The charset comes from the Content-Type header, for example "text/html; charset=euc-kr"
		// gives euc-kr; find fails the test if there is none.
		return new String(response.getBytes("ISO-8859-1"), find("Content-Type: [^\r]*charset=([\\w-]+)", response));
	}

	static String find(String regex, String s) {
		Matcher m = Pattern.compile(regex).matcher(s);
		// When nothing matches, the whole searched text becomes the failure message.
		assertTrue(s, m.find());
		return m.group(1);
	}

	@Test(timeout = 60000)
	public void servesStaticFilesUnderApps() throws Exception {
		String page = get("/index.html", FIREFOX);
		assertTrue(page, page.startsWith("HTTP/1.0 200") && page.contains("Content-Type: text/html") && page.contains("<h1>Utopia-MAS</h1>"));
		assertTrue(get("/no-such.html", FIREFOX).startsWith("HTTP/1.0 404"));
	}

	@Test(timeout = 60000)
	public void compilesAndServesJspWithGetAndPostParameters() throws Exception {
		String page = get("/hello.jsp?name=Kim", FIREFOX);
		assertTrue(page, page.startsWith("HTTP/1.0 200") && page.contains("Hello Kim (GET)"));
		// The '+' in the form body must be decoded to a space.
		page = post("/hello.jsp", "127.0.0.1", "name=Lee+Park");
		assertTrue(page, page.contains("Hello Lee Park (POST)"));
		// The page mixes a backslash and quotes in template text, a scriptlet, a session-scoped
		// bean that starts empty, and a static include. The expected output is C:\d "q"1true[2].
		write("apps/parse.jsp", "C:\\d \"q\"<%out.print(1);%><jsp:useBean id=\"l\" class=\"java.util.ArrayList\" scope=\"session\"/>"
				+ "<%= l.isEmpty() %><%@ include file=\"part.jspf\" %>!");
		write("apps/part.jspf", "[<%= 2 %>]");
		page = get("/parse.jsp", FIREFOX);
		assertTrue(page, page.startsWith("HTTP/1.0 200") && page.contains("C:\\d \"q\"1true[2]"));
		// a page saved in the encoding it declares
		Files.write(new File("apps/kr.jsp").toPath(), "<%@ page contentType=\"text/html; charset=UTF-8\" pageEncoding=\"EUC-KR\" %>한글".getBytes("EUC-KR"));
		page = get("/kr.jsp", FIREFOX);
		assertTrue(page, decoded(page).endsWith("한글"));
	}

	@Test(timeout = 60000)
	public void servesServletClassAndPathBinding() throws Exception {
		String page = get("/servlet/com.jallaria.dao.DaoServlet", FIREFOX);
		// DaoServlet, loaded from the classes folder, answers with a body ending in "hi".
		assertTrue(page, page.startsWith("HTTP/1.0 200") && page.endsWith("hi"));
		String wav = get("/u/ttw.jsp?text=hello", FIREFOX);
		// ttw.jsp returns a WAV, so the body starts with RIFF right after the headers.
		assertTrue(wav.substring(0, 100), wav.contains("\r\n\r\nRIFF") && wav.contains("WAVE"));
	}

	@Test(timeout = 60000)
	public void servesPageTreeForEachPhoneAndItsLinks() throws Exception {
		String web = get("/mas/", FIREFOX);
		assertTrue(web, web.contains("text/html") && web.contains("<title>Home</title>") && web.contains("Welcome to Utopia-MAS"));
		// The News link's nid is read from the page and then followed, and pid=2 through
		// mobilegate reaches the same page.
		String link = find("href=(/mas\\?nid=\\d+&?)>News<", web);
		assertTrue(get(link, FIREFOX).contains("Today's news"));
		assertTrue(get("/mobilegate/mobilegate.jsp?pid=2", FIREFOX).contains("Today's news"));
		// Each of the three phone header sets gets its own markup: WML with a card title, HTML
		// links, or WML with option onpick.
		String skt = get("/mas/", "User-Agent: SKT11SSH-100S240320 MSMB\r\nCookie: MIN=1234567;CARRIER=011\r\n");
		assertTrue(skt, skt.contains("Content-Type: text/vnd.wap.wml;charset=euc-kr\r\n") && skt.contains("<wml><card title=\"Home\">") && skt.contains("<go href=\"/mas?nid=2"));
		String ktf = get("/mas/", "User-Agent: Mozilla/1.22 (compatible; KUN/2.1.2; 240*320)\r\n");
		assertTrue(ktf, ktf.contains("<html>") && ktf.contains("<a href=/mas?nid=2"));
		String lgt = get("/mas/", "User-Agent: MobileExplorer UP.Browser/4.1\r\nx-up-subno: AU12345_ezweb\r\n");
		assertTrue(lgt, lgt.contains("<wml><card id=\"Home\">") && lgt.contains("<option onpick=\"/mas?nid=2"));
	}

	@Test(timeout = 60000)
	public void servesAutoLinkedImageAndSimplePage() throws Exception {
		String page = get("/page.jsp", FIREFOX);
		String image = get(find("src=\"(/mimage/\\d+)\"", page), FIREFOX);
		// Bytes FF D8 FF right after the headers are the JPEG start marker.
		assertTrue(image.substring(0, 100), image.contains("Content-Type: image/jpeg") && image.contains("\r\n\r\n\u00ff\u00d8\u00ff"));
		String simple = get(find("href=(/mas-simplepage/sp.jsp\\?key=\\S+)>more<", page), FIREFOX);
		assertTrue(simple, simple.contains("<title>More</title>") && simple.contains("more text"));
	}

	@Test(timeout = 60000)
	public void sendsAJspsKoreanPageInTheCharsetItDeclaresToEachPhone() throws Exception {
		// There are five header sets, one with BROWSER_TYPE=25 added; each decoded body must
		// contain the memo text.
		for (String phone : new String[] {FIREFOX, "User-Agent: SKT11SSH-100S240320 MSMB\r\nCookie: MIN=1234567;CARRIER=011\r\n",
				"User-Agent: SKT11SSH-100S240320 MSMB\r\nCookie: MIN=1234567;CARRIER=011;BROWSER_TYPE=25\r\n",
				"User-Agent: Mozilla/1.22 (compatible; KUN/2.1.2; 240*320)\r\n", "User-Agent: MobileExplorer UP.Browser/4.1\r\nx-up-subno: AU12345_ezweb\r\n"})
			assertTrue(phone, decoded(get("/page.jsp", phone)).contains("확인"));
	}

	@Test(timeout = 60000)
	public void votesThroughTheVotePagesChoiceLinksOncePerVoter() throws Exception {
		String result = null;
		// Each entry is voter=choice. The flow goes from the vote page to the choice's simple
		// page, then to its link back to vote.jsp. Voter a's second vote is refused, leaving Kim 2
		// and Lee 1.
		for (String voterAndChoice : new String[] {"a=Kim", "b=Kim", "c=Lee", "a=Lee"}) {
			String page = get("/vote.jsp?voter=" + voterAndChoice.substring(0, 1), FIREFOX);
			String chosen = get(find("href=(/mas-simplepage/sp.jsp\\?key=\\S+)>" + voterAndChoice.substring(2) + "<", page), FIREFOX);
			result = get(find("href=\"(/vote.jsp\\?[^\"]+)\"", chosen), FIREFOX);
		}
		assertTrue(result, result.contains("name: Kim<br>point: 2<br>name: Lee<br>point: 1<br>"));
		// Both pages are fetched before either vote, and both choice links still work, bringing
		// Lee to 3.
		String d = get("/vote.jsp?voter=d", FIREFOX), e = get("/vote.jsp?voter=e", FIREFOX);	// two voters' pages out at once
		for (String page : new String[] {d, e}) {
			String chosen = get(find("href=(/mas-simplepage/sp.jsp\\?key=\\S+)>Lee<", page), FIREFOX);
			result = get(find("href=\"(/vote.jsp\\?[^\"]+)\"", chosen), FIREFOX);
		}
		assertTrue(result, result.contains("name: Kim<br>point: 2<br>name: Lee<br>point: 3<br>"));
	}

	@Test(timeout = 60000)
	public void beanboardPostsAndListsArticleWithReplies() throws Exception {
		// The Host header selects the board; the saved file is named after its first label, as the
		// last assertion expects.
		String host = "board1.users.example";
		String page = post("/beanboard/input.jsp", host, "mode=input&name=kim&title=First+post&memo=hello");
		String no = find("mode=article&no=(\\d+)\">\\s*First post", page);
		// A reply is added through a GET carrying mode=article with a name and memo; the list then
		// shows the reply count " [1] ".
		http("GET /beanboard/list.jsp?mode=article&no=" + no + "&name=lee&memo=nice HTTP/1.0\r\nHost: " + host + "\r\n\r\n");
		String list = http("GET /beanboard/list.jsp HTTP/1.0\r\nHost: " + host + "\r\n\r\n");
		assertTrue(list, list.startsWith("HTTP/1.0 200") && list.contains("First post") && list.contains(" [1] "));
		String article = http("GET /beanboard/list.jsp?mode=article&no=" + no + " HTTP/1.0\r\nHost: " + host + "\r\n\r\n");
		// Both the article and the page returned after posting must contain the expected Korean
		// text once decoded.
		assertTrue(article, article.contains("lee: nice") && decoded(article).contains("굴림") && decoded(page).contains("굴림"));
		assertTrue(new File("beanboard/board1.ser").exists());
	}

	@Test(timeout = 60000)
	public void runsScheduledTaskAndPicksUpDynamicConfig() throws Exception {
		while (!new File("schedule.ran").exists()) Thread.sleep(200);
		Thread.sleep(1000);
		byte[] shipped = Files.readAllBytes(new File("dynamic.conf").toPath()); // the later tests' servers read it
		// The server rereads dynamic.conf, so the loop waits until "/" answers 302 under the new
		// index mapping.
		write("dynamic.conf", "index.mapping=/sub/start.html\n");
		try {
			String page;
			while (!(page = get("/", FIREFOX)).startsWith("HTTP/1.0 302")) Thread.sleep(200);
			// The redirect is absolute and uses the request's host.
			assertTrue(page, page.contains("Location: http://127.0.0.1/sub/start.html"));
		} finally {
			// The original file is restored even if the test fails.
			Files.write(new File("dynamic.conf").toPath(), shipped);
		}
	}
}
