/*
 * Parses a multipart/form-data body read from an InputStream. Each file part is saved into a temp
 * directory, and each plain field goes into a Properties map. parse walks the stream one line at a
 * time, and each line keeps its own line terminator. A boundary line starts a part, the next line
 * is that part's Content-Disposition header, and the presence of filename= in it chooses file or
 * text handling. The helpers that read a part body stop at the next boundary line and leave it in
 * the data field, so the main loop always resumes on that boundary. Results are read afterward
 * through getProperties and getUploadFileInfos.
 */
package com.jallaria.uservletgate.server;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

/**
 * MultipartFormdata file upload를 읽은 이후 분석 처리하는 클래스
 */
public class MultipartFormdata {

    /**
     * Static, so it is shared by every parser; when true, parse prints each boundary, header line
     * and part detail.
     */
    public static boolean debug = false;
    //boundary
    String boundary = null;
    //스트림
    InputStream in = null;
    //그림 이미지 타입정보를 담는다(png, jpg, etc)
    String imageType = null;
    //이미지 byte
    byte[] imageBytes = null;
    //temp디렉토리
    File temp_dir = null;
    //파일 이름를 변경할지 여부
    boolean autoTempFilename = true;

    //업로드 파일 정보
    Vector infos = new Vector();

    //접근자
    public UploadFileInfo[] getUploadFileInfos() {
        int size = infos.size();
        UploadFileInfo[] fileinfos = new UploadFileInfo[size];

        for (int i = 0; i < size; i++) {
            fileinfos[i] = (UploadFileInfo) infos.elementAt(i);
        }

        return fileinfos;
    }

    //첨부 파일 개수
    public int getAttachFileSize() {
        return infos.size();
    }

    //파일이름 자동 변경 여부 세팅
    public void setAutoTempFilename(boolean b) {
        autoTempFilename = b;
    }


    //최초 temp디렉토리 세팅
    public void setUploadTempDir(File f) {
        temp_dir = f;
    }

    //첨부 파일이 있는지 여부
    public boolean hasAttachFile() {
        int size = infos.size();
        if (size > 0) {
            return true;
        } else {
            return false;
        }
    }

    //멀티파트 생성자
    public MultipartFormdata(String boundary, InputStream in, File temp_dir) {

        // Surrounding quotes are removed first and whitespace afterward, so a quoted boundary and
        // an unquoted one match the same lines.
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1);
        }
        if (boundary.endsWith("\"")) {
            boundary = boundary.substring(0, boundary.length() - 1);
        }

        if (debug) {
            System.out.println("MF boundary : " + boundary);
        }
        this.boundary = boundary.trim();
        this.in = in;
        this.temp_dir = temp_dir;

    }

    //멀티파트 생성자
    public MultipartFormdata(InputStream in, File temp_dir, String content_type) {

        // 9 is the length of "boundary=", so everything after it becomes the boundary:
        // "multipart/form-data; boundary=xyz" gives "xyz". With no boundary= the constructor
        // returns early, and boundary, in and temp_dir stay null.
        int ind = content_type.indexOf("boundary=");
        if (ind == -1) {
            System.out.println("MultipartFormdata: <init>: boundary 없음");
            return;
        }
        String boundary = content_type.substring(ind + 9);

        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1);
        }
        if (boundary.endsWith("\"")) {
            boundary = boundary.substring(0, boundary.length() - 1);
        }

        if (debug) {
            System.out.println("MF boundary : " + boundary);
        }
        this.boundary = boundary.trim();
        this.in = in;
        this.temp_dir = temp_dir;

    }

    /**
     * Holds the last line read; readLine, readBytes and readStringValue all overwrite it, and
     * parse relies on it holding the boundary line that ended the previous part.
     */
    byte[] data = null;
    /**
     * Plain form fields keyed by field name; if a name repeats, only its last value is kept.
     */
    Properties p = new Properties();

    //접근자
    public Properties getProperties() {
        return p;
    }


    //멀티파트 데이터를 처리하는 메인루틴
    public void parse() throws Exception {

        if (debug) {
            System.out.println("parse start");
        }
        // Lines before the first boundary go to the unknown-line branch and are skipped one at a
        // time.
        data = readLine();

        try {
            while (data != null) {
                if (data.length == 0) {
                    break;
                }
                if (isBoundary(data)) {        //boundary가 처음으로 찾아진다
                    if (debug) {
                        System.out.println("바운더리 찾았음: " + new String(data));
                    }
                    // isBoundary matches by prefix, so the closing boundary passes it too; this
                    // check stops parsing at the closing boundary.
                    if (isEndBoundary(data)) {
                        if (debug) {
                            System.out.println("end boundary break: " + new String(data));
                        }
                        return;
                    }

                    data = readLine();
                    String s = new String(data);
                    if (debug) {
                        System.out.println("바운더리 후 : " + s);
                    }
                    if (s.indexOf("filename=") != -1)//Content-Disposition: form-data; name="file1"; filename="C:\Downloads\k_13.JPG"
                    {
                        //upload file
                        int i = s.indexOf("name=");
                        // The name ends at the next semicolon: name="file1"; filename="a.jpg"
                        // gives "file1" once the quotes are stripped.
                        int i2 = s.indexOf(";", i);
                        String name = null;
                        String full_filename = null;
                        String filename = null;
                        if (i2 == -1) {
                            name = s.substring(i + 5);    // 5 == "name=".length()
                        } else {
                            name = s.substring(i + 5, i2);    // 5 == "name=".length()
                        }
                        if (name.endsWith("\"")) {
                            name = name.substring(0, name.length() - 1);
                        }
                        if (name.startsWith("\"")) {
                            name = name.substring(1);
                        }

                        // The filename is the text after the last '=' in the header line; trim
                        // removes the line's CR and LF so that the closing quote can then be
                        // stripped.
                        full_filename = s.substring(s.lastIndexOf("=") + 1).trim();
                        if (full_filename.startsWith("\"")) {
                            full_filename = full_filename.substring(1);
                        }
                        if (full_filename.endsWith("\"")) {
                            full_filename = full_filename.substring(0, full_filename.length() - 1);
                        }
                        filename = getFilename(full_filename);

                        // Without a configured directory, files go to "upload" under the working
                        // directory, which is created on first use; mkdir creates only that last
                        // directory level.
                        if (temp_dir == null) {
                            temp_dir = new File("upload");
                        }
                        if (!temp_dir.exists()) {
                            temp_dir.mkdir();
                        }

                        File temp_file = null;
                        String temp_filename = null;
                        if (autoTempFilename) {
                            long now = System.currentTimeMillis();
                            temp_filename = "" + now + "-" + filename;
                            temp_file = new File(temp_dir, temp_filename);
                        } else {
                            temp_filename = filename;
                            temp_file = new File(temp_dir, filename);
                        }

                        if (debug) {
                            System.out.println("첨부파일 tag 이름: " + name);
                            System.out.println("첨부파일 전체 이름: " + full_filename);
                            System.out.println("첨부파일 순수 이름: " + filename);
                        }

                        // The line after Content-Disposition is read as the part's Content-Type,
                        // and only the text after its first colon is kept.
                        String content_type = readContentType();
                        if (debug) {
                            System.out.println("image type: " + imageType);
                        }
                        // The blank line that separates the part headers from the body is read and
                        // discarded.
                        String empty = readStringLine();
                        if (debug) {
                            System.out.println("첨부파일헤드 후 빈:" + empty);
                        }
                        // This reads every body line up to the next boundary, and data now holds
                        // that boundary for the loop to examine next.
                        imageBytes = readBytes();

                        try {
                            if (debug) {
                                System.out.println("file save: " + temp_file);
                            }
                            FileOutputStream temp = new FileOutputStream(temp_file);

                            temp.write(imageBytes);
                            temp.flush();
                            temp.close();
                        } catch (Exception e) {
                            // A failed write is only printed, and the upload info below is still
                            // recorded with the temp file it tried to write.
                            System.out.println(e);
                        }

                        long length = imageBytes.length;
                        UploadFileInfo info = new UploadFileInfo(name, content_type,
                                full_filename, filename, temp_dir, temp_filename,
                                autoTempFilename, temp_file, length);

                        infos.addElement(info);
                    } else if (s.indexOf("name=") != -1) {
                        //ordinary text
                        int i = s.indexOf("name=");
                        // For a text part the name runs to the end of the line; trim drops the CR
                        // and LF so the closing quote can be stripped.
                        String name = s.substring(i + 5).trim();    // 5 == "name=".length()
                        if (name.endsWith("\"")) {
                            name = name.substring(0, name.length() - 1);
                        }
                        if (name.startsWith("\"")) {
                            name = name.substring(1);
                        }
                        if (debug) {
                            System.out.println("첨부파일 일반 text name: " + name);
                        }

                        String empty = readStringLine();
                        if (debug) {
                            System.out.println("첨부파일 속 일반 empty: " + empty);
                        }
                        // Value lines are joined with their terminators kept, and the line end
                        // before the next boundary stays at the end: a value "hi" sent with CRLF
                        // lines is stored as "hi\r\n".
                        String v = readStringValue();
                        if (debug) {
                            System.out.println("첨부파일 일반 value:" + v);
                        }

                        p.put(name, v);
                    } else {
                        System.out.println("바운더리 뒤 첫째라인 알 수 없음: " + new String(data));
                    }
                } else if (isEndBoundary(data)) {
                    if (debug) {
                        System.out.println("END boundary");
                    }
                    break;
                } else {
                    System.out.println("알 수 없는 라인 " + new String(data));
                    // Only this branch moves past a non-boundary line itself; the part branches
                    // move forward through their reading helpers.
                    data = readLine();
                }
            }
        } catch (Exception e) {
            // An EOFException from a truncated body lands here and ends parsing, keeping the
            // fields and files collected so far.
            e.printStackTrace();
            System.out.println("MF: parse :" + e);
        }
    }

    private boolean isBoundary(byte[] buf) {
        // Lines over 100 bytes are counted as body content without building a String, so the two
        // dashes, the boundary and the line end must fit in 100 bytes to be found.
        if (buf.length > 100) {    // boundary is long?
            return false;
        }
        String line = new String(buf).trim();
        // A delimiter line is two dashes plus the boundary, so boundary "abc" matches "--abc" and
        // also the closing "--abc--".
        if (line.startsWith("--" + boundary)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isEndBoundary(byte[] buf) {
        if (buf.length > 100) {    // boundary is long?
            return false;
        }
        String line = new String(buf).trim();
        // Only the exact closing form counts once the line end is trimmed: "--abc--" for boundary
        // "abc".
        if (line.equals("--" + boundary + "--")) {
            return true;
        } else {
            return false;
        }
    }

    private byte[] readBytes() throws EOFException, IOException {

        ByteArrayOutputStream m = new ByteArrayOutputStream();

        while (true) {
            data = readLine();
            if (isBoundary(data)) {
                if (debug) {
                    System.out.println("readBytes boundary: " + new String(data));
                }
                break;
            }
            m.write(data);
        }

        m.flush();
        m.close();
        byte[] buf = m.toByteArray();
        // The last two bytes are the CRLF that comes before the boundary and belong to the
        // delimiter, not the file: lines "AB\r\n" followed by the boundary give the two bytes
        // "AB".
        byte[] pure = new byte[buf.length - 2];
        System.arraycopy(buf, 0, pure, 0, pure.length);

        return pure;
    }

    private byte[] readLine() throws EOFException, IOException {

        ByteArrayOutputStream m = new ByteArrayOutputStream();
        int b = 0;
        int i = 0;
        // Reads one byte at a time up to and including LF, so every returned line keeps its LF and
        // any CR before it. If the stream ends before an LF, EOFException is thrown and the
        // partial line is dropped.
        while ((b = in.read()) != 0x0a) {
            if (b == -1) {
                throw new EOFException();
            }
            ++i;
            m.write(b);
        }
        m.write(b);
        m.flush();
        m.close();
        data = m.toByteArray();
        return data;

    }

    private String readStringLine() throws EOFException, IOException {
        byte[] buf = readLine();
        String s = new String(buf);
        return s;
    }

    private String readStringValue() throws EOFException, IOException {

        StringBuffer sb = new StringBuffer();
        while (true) {
            data = readLine();
            // Stops at either boundary form, and data keeps that line for parse.
            if (isBoundary(data) || isEndBoundary(data)) {
                break;
            }
            String s = new String(data);
            sb.append(s);
        }
        return sb.toString();
    }

    private String readContentType() throws EOFException, IOException {

        String s = readStringLine();
        int i = s.indexOf(":");
        String t = s.substring(i + 1).trim();
        return t;
    }

    static String getFilename(String source) {
        // Strips a client-side path, trying the last backslash first and then the last slash:
        // "C:\Downloads\k_13.JPG" gives "k_13.JPG".
        int i = source.lastIndexOf("\\");        //window
        if (i != -1) {
            return source.substring(i + 1);
        }
        i = source.lastIndexOf("/");        //unix
        if (i != -1) {
            return source.substring(i + 1);
        }
        return source;
    }

    public static void main(String[] args) throws Exception {

        // Test driver that parses a saved request body from pdf.log in the working directory with
        // a fixed boundary and saves the files to the current directory under their own names.
        debug = true;

        String b = "---------------------------7d13a23b368";
        FileInputStream in = new FileInputStream("pdf.log");
        File dir = new File(".");
        MultipartFormdata mp = new MultipartFormdata(b, in, dir);
        mp.setAutoTempFilename(false);
        mp.parse();

        System.out.println("ok");

    }

}
