/*
 * Speaks the lookup server's raw socket protocol to drive its stepway, ushop and forwardWeb
 * commands, then checks the files those commands leave behind. A login goes through the service
 * command, which sends a name, command, id and password. On acceptance the same socket stays open,
 * and the test writes that command's own data on it. User "other" is written to idlist so
 * ownership can be tested against the built-in "uspace" user. Everything the server writes is read
 * back by polling, because the server handles the data after the reply.
 */
package com.jallaria.uspace.lookup;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Test;

public class ServiceCommandTest {
    /**
     * Hold the current connection only; each open replaces all three.
     */
    Socket soc;
    DataInputStream in;
    DataOutputStream out;

    /** a US "uspace" connection with its command; the server acknowledges the command with 0 */
    void open(String cmd) throws Exception {
        // Two bytes 'U' 'S' come first, then the handler name and the command as writeUTF strings,
        // each with a two-byte length prefix.
        soc = new Socket("127.0.0.1", 19330);
        in = new DataInputStream(soc.getInputStream());
        out = new DataOutputStream(soc.getOutputStream());
        out.write('U');
        out.write('S');
        out.writeUTF("uspace");
        out.writeUTF(cmd);
        out.flush();
        assertEquals(0, in.readInt());
    }

    /** the service command: 0 when the user may use it, else the refusal */
    String service(String name, String command, String id, String pw) throws Exception {
        // On a 0 reply the connection stays open for the command's data; otherwise an int the test
        // ignores comes first, then the refusal text.
        open("service");
        out.writeUTF(name);
        out.writeUTF(command);
        out.writeUTF(id);
        out.writeUTF(pw);
        out.flush();
        if (in.readInt() == 0)
            return null;
        in.readInt();
        return in.readUTF();
    }

    static String read(String name) throws Exception {
        File f = new File(name);
        // Waits only until the file is non-empty, so longer content may need its own wait.
        while (f.length() == 0)
            Thread.sleep(50);
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test(timeout = 60000)
    public void stepwayUshopAndForwardWebForLoggedInUsers() throws Exception {
        UspaceTestServer.start(19330);
        // A second user with its own password, used below to try clearing a shop it does not own.
        FileWriter w = new FileWriter("idlist/other.id");
        w.write("password=other\n");
        w.close();
        // Made unique per run from the clock, so folders from earlier runs do not clash.
        String kw = "k" + System.currentTimeMillis();

        assertEquals("not allowed", service("stepway", "upload", "uspace", "wrong"));

        assertNull(service("stepway", "upload", "uspace", "uspace"));
        // Upload layout: keyword and title, a 0 acknowledgement, then the file count, and for each
        // file a name, a length and the bytes.
        out.writeUTF(kw);
        out.writeUTF("title");
        out.flush();
        assertEquals(0, in.readInt());
        out.writeInt(1);
        out.writeUTF("1.txt");
        out.writeInt(4);
        out.write("step".getBytes());
        out.flush();
        soc.close();
        assertEquals("all.url=/stepway.jsp", read("wincgate/76/" + kw + ".wincgate"));
        File step = new File("stepway/" + kw + "/1.txt");
        // Waits for all 4 bytes, not just the first ones.
        while (step.length() < 4)
            Thread.sleep(50);
        assertEquals("step", read(step.getPath()));

        String shop = "s" + kw;
        assertNull(service("ushop", "applyData", "uspace", "uspace"));
        // applyData: keyword, a 0 acknowledgement, then the text, the image length and the image
        // bytes.
        out.writeUTF(shop);
        assertEquals(0, in.readInt());
        out.writeUTF("shop text");
        out.writeInt(3);
        out.write(new byte[] {1, 2, 3});
        out.flush();
        soc.close();
        assertEquals("shop text", read("ushop/" + shop + "/text.txt"));
        assertEquals(3, new File("ushop/" + shop + "/image.jpg").length());
        // The shop's config records the id that created it, which clearData checks.
        assertTrue(read("ushop/config/" + shop + ".ushop").contains("id=uspace"));

        // "other" logs in fine; the refusal comes only after the keyword, as reply 1 with a
        // message.
        assertNull(service("ushop", "clearData", "other", "other"));
        out.writeUTF(shop);
        assertEquals(1, in.readInt());
        assertEquals("you are not the owner for keyword", in.readUTF());
        assertNull(service("ushop", "clearData", "uspace", "uspace"));
        out.writeUTF(shop);
        assertEquals(0, in.readInt());
        // Deletion happens after the 0 reply, so both paths are polled until gone.
        while (new File("ushop/config/" + shop + ".ushop").exists() || new File("ushop/" + shop).exists())
            Thread.sleep(50);

        // forwardWeb keeps the caller's address and port for its id, read back by ForwardWebManager
        open("forwardWeb");
        // Sends the keyword as id, a password, the kind of forward, then the port.
        out.writeUTF(kw);
        out.writeUTF("pw");
        out.writeUTF("web");
        out.writeInt(8080);
        out.flush();
        assertEquals(0, in.readInt());
        ForwardWebManager m = new ForwardWebManager();
        // A fresh manager reads what was stored; polls until the entry exists with the sent port.
        while (m.getForwardWeb(kw) == null || m.getForwardWeb(kw).getPort() != 8080)
            Thread.sleep(50);
        assertEquals("127.0.0.1", m.getForwardWeb(kw).getIp());
    }
}
