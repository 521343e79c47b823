/*
 * Keeps one agent socket connection alive and sends commands over it. The constructor starts a
 * thread on this object that waits sleep_time_interval milliseconds, sends an empty NOOP command,
 * and repeats until it is stopped or a send fails. Every command, NOOP or real, goes through the
 * synchronized four-argument command method, which writes a fixed binary request and blocks for
 * one UTF reply, so requests on one connection never interleave. A failed command stops the
 * thread; a failed NOOP also closes the streams and socket and removes the client from
 * MobileGateServer by id. The diagnosis methods wrap named commands with fixed arguments.
 */
package com.jallaria.uservletgate.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.tree.TreeModel;

/**
 * Mpet Client : 소켓으로 연결된 에이전트에 명령을 전달하는 클래스이다
 * Socket open 이후에 주기적으로 간단한 명령(NOOP)을 날려서 소켓 연결을 유지한다
 */
public class MpetClient implements Runnable {

    /**
     * Static, so this flag and setDebug switch logging for every client at once, not just this
     * one.
     */
    public static boolean debug = false;
    //applet 서버 IP
    String applet_server = null;
    //전달하려는 서버의 고유 ID
    String id = null;
    //비밀번호
    String password = null;
    //소켓
    Socket soc = null;
    //소켓리더기
    DataInputStream in = null;
    //소켓 출구
    DataOutputStream out = null;
    //IP
    String ip = null;
    String nickname = "whoami";
    //비디오 접근 정보
    boolean openVideo = false;

    //마지막 커맨드 처리 시간(밀리초)
    static long last_trigger_time = 0L;

    //Thread 종료신호
    boolean stop_thread = false;

    //NOOP을 보내는 시간간격
    static long sleep_time_interval = 20000L;

    //마지막으로 트리거가 들어온시간
    public static long getLastTriggerTime() {
        return last_trigger_time;
    }

    public static void setSleepTimeInterval(long dt) {
        // Zero and negative values are ignored; wait(0) would block until notified instead of
        // timing out.
        if (dt <= 0L) {
            return;
        }
        sleep_time_interval = dt;
    }

    //NOOP을 보내는 시간간격 접근자
    public static long getSleepTimeInterval() {
        return sleep_time_interval;
    }

    protected void finalize() {
        close();
    }

    //Thread 종료 함수
    public synchronized void stopSendingNoOp() {
        // notifyAll wakes the run loop out of its wait at once instead of after the full interval.
        stop_thread = true;
        notifyAll();
    }

    //Thread main
    public synchronized void run() {
        if (debug) {
            System.out.println("gatekeeper start for id : " + id);
        }
        while (!stop_thread) {
            try {
                //정해준 시간동안 기다린 후 NOOP을 보낸다
                wait(sleep_time_interval);
                sendNoOp();
            } catch (Throwable e) {
                //현재 시간 출력
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
                String time = format.format(new Date());
                System.out.println(time + " MpetClient: sendNoOp: send NOOP ex");
                System.out.println("MpetClient: run: ex: keeping alive thread : break: " + e);
                // Any failure ends the keep-alive thread for good; a new thread starts only when a
                // new client is constructed.
                break;
            }
        }
        System.out.println("MpetClient: run: thread ending");
    }

    public MpetClient(String id, String password, Socket soc, DataInputStream in, DataOutputStream out) throws IOException {
        this.id = id;
        this.password = password;
        this.soc = soc;
        this.in = in;
        this.out = out;

        // The thread starts inside the constructor, so the NOOP cycle begins as soon as the client
        // exists; the assignments above make sure the streams are set before that.
        Thread t = new Thread(this);
        t.start();

        //개발자용 알림 메시지
        if (debug) {
            System.out.println("mpet client creation for " + id);
        }
    }

    //디버깅 메시지 세팅
    public void setDebug(boolean b) {
        debug = b;
    }

    public boolean isDebug() {
        return debug;
    }

    //인터넷 접속 IP정보
    String getClientInternetIP() {
        return soc.getInetAddress().getHostAddress();
    }

    //applet IP정보
    String getAppletServer() {
        if (applet_server == null) {
            // If no applet server was set, the remote address of the agent socket is used.
            return getClientInternetIP();
        } else {
            return applet_server;
        }
    }

    //applet IP정보 세팅
    void setAppletServer(String s) {
        applet_server = s;
    }

    //비디오 연결상태 조사
    public boolean isVideoOpened() {
        return openVideo;
    }

    //비디오 승인
    public void openVideo() {
        openVideo = true;
    }

    //비디오 비승인
    public void closeVideo() {
        openVideo = false;
    }

    //소켓 종료함수
    public void close() {

        // This sets the stop flag without notify, so a thread already in wait stays there until
        // its interval ends. Each stream and the socket is closed in its own try, so one failure
        // does not keep the others open.
        stop_thread = true;
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
        if (out != null) {
            try {
                out.close();
            } catch (Exception e) {
            }
        }
        if (soc != null) {
            try {
                soc.close();
            } catch (Exception e) {
            }
        }
    }

    //RDServer에 명령을 내린다
    public String getAllEnvironment() throws AgentLinkException {
        Properties p = new Properties();
        p.put("command", "all");
        // Diagnosis commands put "admin" in the phone number and telecom slots and "/diagnosis" as
        // the command, and carry the actual request in the command property.
        return command("admin", "admin", "/diagnosis", p);
    }

    public String getSystemProperties() throws AgentLinkException {
        Properties p = new Properties();
        p.put("command", "system_properties");
        return command("admin", "admin", "/diagnosis", p);
    }

    public String getMcafeConfig() throws AgentLinkException {
        Properties p = new Properties();
        p.put("command", "mcafe_config");
        return command("admin", "admin", "/diagnosis", p);
    }

    public String getIpconfig() throws AgentLinkException {
        Properties p = new Properties();
        p.put("command", "ipconfig");
        return command("admin", "admin", "/diagnosis", p);
    }

    public String ping(String ip) throws AgentLinkException {
        Properties p = new Properties();
        p.put("command", "ping");
        p.put("ip", ip);
        // Two properties go out, command and ip; their order on the wire follows the Properties
        // key enumeration, not the order they were put in.
        return command("admin", "admin", "/diagnosis", p);
    }

    //NOOP 명령을 보내는 함수
    public void sendNoOp() throws Exception {
        try {
            if (debug) {
                //현재시간 스트링 데이터로 변환
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
                String time = format.format(new Date());

                System.out.println(time + " MpetClient: sendNoOp: send NOOP for " + id);
            }
            // A NOOP is a protocol-1 request with three empty strings and a parameter count of 0;
            // the agent's reply is read and thrown away.
            command("", "", "", null);
        } catch (Exception e) {
            System.out.println("MpetClient: sendNoOp(): exception:");
            System.out.println(e);
            close();
            // The client is closed and removed from the server by id before the exception is
            // rethrown to run, and run then ends its loop.
            MobileGateServer.removeMpetClient(id);
            throw e;
        }

    }

    //파라미터 없는 커맨드 함수
    public String command(String phone_number, String telecom, String command) throws AgentLinkException {
        return command(phone_number, telecom, command, null);
    }

    //에이전트로 명령어와 파라미터를 전달하고 응답을 받는 함수
    public synchronized String command(String phone_number, String telecom, String command, Properties p) throws AgentLinkException {

        if (debug) {
            System.out.println("MpetClient: command: mpet command " + id + " : " + command + "," + p);
        }

        //통신 결과를 받을 변수
        String s = "";

        try {
            // Wire format: int protocol 1, then UTF phone_number, UTF telecom and UTF command,
            // then an int parameter count, then a UTF key and a UTF value for each parameter. For
            // example, ping(ip) writes 1, "admin", "admin", "/diagnosis", 2 and then two key/value
            // pairs.
            int protocol = 1;     //프로토콜 번호
            out.writeInt(protocol);       //protocol number
            // writeUTF throws on a null string, and the catch below turns that into
            // AgentLinkException.
            out.writeUTF(phone_number);
            out.writeUTF(telecom);
            out.writeUTF(command);

            int size = 0;       //파라미터 개수
            if (p == null) {
                size = 0;
            } else {
                size = p.size();
            }
            out.writeInt(size);     //number of parameter

            if (size > 0) {
                Enumeration en = p.keys();
                while (en.hasMoreElements()) {
                    String key = (String) en.nextElement();
                    String value = p.getProperty(key);
                    out.writeUTF(key);     //key name
                    out.writeUTF(value);     //key value
                }
            }
            //버퍼에 차있는 모든 byte가 flush된다
            out.flush();

            //string 데이터를 읽는다
            s = in.readUTF();

            if (debug) {
                System.out.println("from gate " + id + " : " + s);
            }
        } //Exception 항상 전달한다
        catch (Exception e) {

            System.out.println("MpetClient: command: agent socket op error");
            e.printStackTrace();
            // Any write or read failure stops the keep-alive thread and is rethrown as
            // AgentLinkException, so callers see a single exception type.
            stopSendingNoOp();
            throw new AgentLinkException("RDServer가 연결되지 않았습니다");
        }

        //현재시간
        last_trigger_time = System.currentTimeMillis();
        return s;
    }

    //nick네임
    public String getNickname() {
        return nickname;
    }

    //nick네임 세팅
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    //접속 ip의 Getter
    public String getIp() {
        return ip;
    }

    //접속 ip Setter
    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getId() {
        return id;
    }

    public String getPhoneNumber() {
        // Returns the id, because the client's id is used as its phone number.
        return id;
    }

    public String getPassword() {
        return password;
    }

    public Socket getSocket() {
        return soc;
    }

    public DataInputStream getDataInputStream() {
        return in;
    }

    public String toString() {
        return id + " " + password + " " + ip;
    }

    public boolean isPublic() {
        return true;
    }

    //트리모델 Setter
    public void setTreeModel(TreeModel treeModel) {
        this.treeModel = treeModel;
    }

    TreeModel treeModel = null;

    public boolean hasTreeModel() {
        if (treeModel == null) {
            return false;
        } else {
            return true;
        }
    }

    public TreeModel getTreeModel() {
        return treeModel;
    }

}
