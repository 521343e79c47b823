/*
 * Holds the target URLs for one keyword, plus an optional user id, stored as key=value lines in
 * keyword.wincgate. The URLs are either a single all.url or one each for skt, ktf and lgt. The
 * loading constructor reads the file and resolves each URL against the request, while the other
 * constructors build an instance in memory that saveData can write. When allUrl is set, it
 * overrides the per-key URLs in every getter and in saveData.
 */
package com.jallaria.mobile.mas;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.net.URLEncoder;

import org.cydalor.mobile.MobileRequest;

public class WincGateLink implements Serializable {

	private String keyword = null;
	private File folder = null;
	private File file = null;
	private String allUrl = null;
	private String sktUrl = null;
	private String ktfUrl = null;
	private String lgtUrl = null;
	private MobileRequest request = null;
	private String userId = null;
	
	@Override
	public String toString() {
		return "userId="+userId + 
			   ",allUrl="+allUrl+
			   ",sktUrl="+sktUrl+
			   ",ktfUrl="+ktfUrl+
			   ",lgtUrl="+lgtUrl;
	}
	
	/**
	 * Load WincGateLink from the file named after keyword.
	 * @param folder
	 * @param request
	 * @param keyword
	 * @throws FileNotFoundException if the file does not exist
	 */
	public WincGateLink(File folder, MobileRequest request, String keyword) throws FileNotFoundException {
		this.folder = folder;
		this.request = request;
		this.keyword = keyword;
		file = new File(folder, keyword + ".wincgate");
		if (!file.exists()) {
			throw new FileNotFoundException(file.toString());
		}
		// Read errors are printed and swallowed, so the instance may keep only the fields read
		// before the failure.
		try {
			loadData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public WincGateLink(File folder, String keyword, String allUrl) {
		this.folder = folder;
		this.keyword = keyword;
		this.allUrl = allUrl;
		file = new File(folder, keyword + ".wincgate");
	}
	
	public WincGateLink(File folder, String keyword, String sktUrl, String ktfUrl, String lgtUrl) {
		this.folder = folder;
		this.keyword = keyword;
		file = new File(folder, keyword + ".wincgate");
		this.sktUrl = sktUrl;
		this.ktfUrl = ktfUrl;
		this.lgtUrl = lgtUrl;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public boolean hasUserId() {
		return userId != null;
	}
	
	/**
	 * Writes CRLF-terminated lines. In per-key mode all three lines are written, even when a URL
	 * is null, which writes the text null.
	 */
	public void saveData() throws IOException {
		
		FileWriter out = new FileWriter(file);
		String s = null;
		
		if (isAllUrl()) {
			s = "all.url="+allUrl+"\r\n";
			out.write(s);
		} else {
			s = "skt.url="+sktUrl+"\r\n";
			out.write(s);
			s = "ktf.url="+ktfUrl+"\r\n";
			out.write(s);
			s = "lgt.url="+lgtUrl+"\r\n";
			out.write(s);
		}
		
		if (hasUserId()) {
			out.write("userId="+userId+"\r\n");
		}
		
		out.flush();
		out.close();
	}
	
	public boolean isAllUrl() {
		if (allUrl == null) {
			return false;
		}
		return true;
	}
	
	public String getAllUrl() {
		return allUrl;
	}
	
	public String getSktUrl() {
		if (isAllUrl()) {
			return allUrl;
		}
		return sktUrl;
	}
	
	public String getKtfUrl() {
		if (isAllUrl()) {
			return allUrl;
		}
		return ktfUrl;
	}
	
	public String getLgtUrl() {
		if (isAllUrl()) {
			return allUrl;
		}
		return lgtUrl;
	}
	
	public File getFolder() {
		return folder;
	}

	/**
	 * Lines are trimmed, and comment lines starting with // or # are skipped, as are lines without
	 * =. The split is at the first =, so a value may itself contain =. Unknown keys are logged and
	 * ignored, and a repeated key keeps its last value.
	 */
	private void loadData() throws IOException {

		String s = null;
		BufferedReader in = new BufferedReader(new FileReader(file));
		while ((s = in.readLine()) != null) {
			s = s.trim();

			System.out.println("WincGateLink: loadData: "+s);

			int i = s.indexOf("=");

			if (s.startsWith("//") ||
				s.startsWith("#") ||
				i == -1) {

				continue;
			}

			String key = s.substring(0, i).trim();
			String value = s.substring(i+1).trim();
			if (key.equals("all.url")) {
				this.allUrl = checkUrl(value);
			} else if (key.equals("skt.url")) {
				this.sktUrl= checkUrl(value);
			} else if (key.equals("ktf.url")) {
				this.ktfUrl = checkUrl(value);
			} else if (key.equals("lgt.url")) {
				this.lgtUrl = checkUrl(value);
			} else if (key.equals("userId")) {
				this.userId = value;
			} else {
				System.out.println("WincGateLink: loadData: unknown key="+key);
			}
		}
		in.close();
	}
	
	private String checkUrl(String path) {
		String s = null;
		if (path.startsWith("http://")) {
			s = path;
		} else {
			try {
				s = "http://" + request.getHostName() + path;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		int i = s.indexOf("?");
		if (i == -1) {
			s = s+"?key="+URLEncoder.encode(keyword);
		} else {
			s = s+"&key="+URLEncoder.encode(keyword);
		}
		return s;
	}

	public String getKeyword() {
		return keyword;
	}
	
	public File getFile() {
		return file;
	}
}
