/*
 * Handles one request by writing a plain-text page that describes the request and each uploaded
 * file. process wraps the output stream given to the constructor in a ResponseUtil and turns off
 * caching. For a multipart/form-data body it takes the boundary from the content type and passes
 * the body stream to MultipartFormdata along with the upload directory. The parsed form fields
 * then replace the request parameters. The page holds request.toString(), then one block per
 * uploaded file, then "ok".
 */
package com.jallaria.uservletgate.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Properties;

import org.cydalor.mobile.Parameters;

/**
 * 요청 정보와 multipart 업로드 파일 정보를 text/plain 으로 되돌려주는 처리 클래스.
 */
public class DogShopMenuJsp {
    String SAVE_DIR = ".";
	Parameters request = null;
	String host = null ;
	String ua = null;
	OutputStream dout = null;
	
	/**
	 * Only stores its arguments; nothing is read or written until process is called.
	 */
	public DogShopMenuJsp(Parameters req,String h,String u,OutputStream os) {
		request = req;
		host = h;
		ua = u;
		dout = os;
	}

	public void process() throws IOException {
		ResponseUtil response = new ResponseUtil(dout);
        PrintWriter out = new PrintWriter(response.getWriter());
        String remote_addr = request.getRemoteAddr();
        String host_header = request.getHeader("host");
        String user_agent = request.getHeader("user-agent");
        String id = "a";
        String server_info = request.getServletInfo();
		
		response.setHeader("Cache-Control", "no-store"); // HTTP 1.1
        response.setHeader("Pragma", "no-cache"); // HTTP 1.0
        response.setDateHeader("Expires", 0); // Prevents caching at the proxy server
        
		String filename = request.getParameter("prefilename");
		String content_type = request.getContentType();
		System.out.println("req type is "+content_type);
		StringBuffer sb = new StringBuffer();
		if (content_type != null && content_type.startsWith("multipart/form-data")) {
			System.out.println("파일업로드이다");
	        InputStream in = request.getBodyInputStream();
			// The directory is relative to the working directory and is created only if missing;
			// mkdir creates just this one level.
			File updir = new File("upload");
			if (!updir.exists()) {
				updir.mkdir();
			}
            int len = request.getContentLength();
            System.out.println("content length is "+len);
            try {
				// "boundary=" is 9 characters, so substring(ind+9) keeps everything after it, e.g.
				// "multipart/form-data; boundary=XyZ" gives "XyZ"; anything after the boundary
				// value stays in the string.
				int ind = content_type.indexOf("boundary=");
				if (ind == -1) {
					System.out.println("boundary 없음");
					// Returning here skips the content type and the body below, so nothing is
					// printed to out for this request.
					return;
				}
				String boundary = content_type.substring(ind+9);
				MultipartFormdata mf = new MultipartFormdata(boundary,in,updir);
				mf.parse();
	            
				File dir = new File(System.getProperty("user.dir")+"/upload");
				if (!dir.exists()) {
					dir.mkdir();
				}
				Properties p = mf.getProperties();
				// After this, request.getParameter sees the multipart form fields as well.
				request.setParameters(p);
				
				if (mf.hasAttachFile()) {
					UploadFileInfo[] infos = mf.getUploadFileInfos();
					for (int i=0;i<infos.length;i++) {
						UploadFileInfo info = infos[i];
						String tag = info.getTag();
			            String type = info.getContentType();
			            String full_filename = info.getOriginalFullFilename();
			            String filename2 = info.getOriginalFilename();
			            File temp_dir = info.getUploadTempDir();
			            String temp_filename = info.getUploadTempFilename();
			            File temp_file = info.getSavedTempFile();
			            long length = info.getFileLength();
			            // Each uploaded file gets its own block of lines, framed by blank lines.
			            sb.append("\r\n");
			            sb.append("tag is "+tag+"\r\n");
			            sb.append("type is "+type+"\r\n");
			            sb.append("original full filename is " + full_filename+"\r\n");
			            sb.append("original filename is "+filename2+"\r\n");
			            sb.append("temp dir is "+temp_dir+"\r\n");
	            		sb.append("temp filename is "+temp_filename+"\r\n");
			            sb.append("temp file is "+temp_file+"\r\n");
			            sb.append("file size is "+length+"\r\n");
			            sb.append("\r\n");
					}
				}
        	} catch (Exception e) {
        		System.out.println("file up : "+e);
			}
        }
        
        String menu = request.getParameter("menu");
        response.setContentType("text/plain;charset=euc-kr");
        out.println(request.toString());
        out.println(sb);
        out.println("ok");
        // out has no auto-flush, so this flush is what pushes the text to the response writer; out
        // is not closed, so the caller's stream stays open.
        out.flush();
	}

}
