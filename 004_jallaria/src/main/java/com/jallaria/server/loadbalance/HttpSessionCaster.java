/*
 * Pushes one HTTP session to every load-balance server over plain sockets. The session is
 * serialized once with Java serialization; for each server a connection carries a fixed four-byte
 * header whose last byte is the command, a four-byte length and the serialized bytes, then waits
 * for one reply byte before closing. cast and destroy differ only in that command byte; run
 * performs cast, so starting the thread sends in the background.
 */
package com.jallaria.server.loadbalance;

import com.jallaria.uservletgate.server.JallariaHttpSession;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import javax.servlet.http.HttpSession;

public class HttpSessionCaster extends Thread {

    LoadBalanceServerInfo[] infos = null;
    HttpSession session = null;

    public HttpSessionCaster(LoadBalanceServerInfo[] infos,
            HttpSession session) {
        this.infos = infos;
        this.session = session;
    }

    public void run() {
        cast();
    }

    /**
     * If serialization fails the error is printed and whatever bytes were buffered so far are
     * returned, possibly none.
     */
    byte[] getSessionBytes() {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bo);
            out.writeObject(session);
            out.flush();
            out.close();
            bo.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] buf = bo.toByteArray();
        return buf;
    }

    public void cast() {
        send((byte) 0x10);
    }

    public void destroy() {
        send((byte) 0x11);
    }

    private void send(byte cmd) {
        if (infos == null) {
            System.out.println("HttpSessionCaster: cast(): loadBalanceServerInfos is null");
            return;
        }
        if (infos.length == 0) {
            System.out.println("HttpSessionCaster: cast(): loadBalanceServerInfos length is zero");
            return;
        }
        byte[] buf = getSessionBytes();
        int size = infos.length;
        // Servers are contacted one after another; a failure on one is printed and the loop moves
        // on to the next.
        for (int i = 0; i < size; i++) {
            Socket soc = null;
            LoadBalanceServerInfo info = infos[i];
            String ip = info.getIp();
            int port = info.getPort();
            try {
                soc = new Socket(ip, port);
                BufferedOutputStream out = new BufferedOutputStream(
                        soc.getOutputStream());
                BufferedInputStream in = new BufferedInputStream(
                        soc.getInputStream());
                out.write(0x58);
                out.write(0x01);
                out.write(0x01);
                out.write(cmd);//session command code
                DataOutputStream dout = new DataOutputStream(out);
                // DataOutputStream.writeInt writes the length big-endian, so a 300-byte session is
                // prefixed by 00 00 01 2C.
                dout.writeInt(buf.length);
                dout.write(buf);
                dout.flush();
                // Blocks until the server sends a byte or closes; the value read is not checked.
                in.read();//end code
                out.flush();
                in.close();
                dout.close();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (soc != null) {
                    try {
                        soc.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Calls cast directly, so the send happens on the calling thread.
     */
    public static void main(String[] arg) throws Exception {
        LoadBalanceServerInfo[] infos = new LoadBalanceServerInfo[1];
        infos[0] = new LoadBalanceServerInfo("localhost", 80);
        HttpSession session = new JallariaHttpSession();
        HttpSessionCaster caster = new HttpSessionCaster(infos, session);
        caster.cast();
        System.out.println("end main");
    }
}
