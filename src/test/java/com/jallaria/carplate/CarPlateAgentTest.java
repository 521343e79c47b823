package com.jallaria.carplate;

import static org.junit.Assert.*;

import com.jallaria.carplateprovider.CarPlateAgentProvider;
import com.jallaria.uspace.lookup.UspaceTestServer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bellera.carplate.CarPlate;
import org.bellera.carplate.CarPlateRecognitionService;
import org.bellera.uspace.lookup.AgentJar;
import org.bellera.uspace.lookup.UspaceDiscovery;
import org.junit.Test;

public class CarPlateAgentTest {

    @Test(timeout = 60000)
    public void plateMessageOverUdpReachesListenerOfLookedUpService() throws Exception {
        UspaceTestServer.start(18820);
        System.setProperty("lookupip", "127.0.0.1");
        System.setProperty("lookupport", "18820");
        // The agent must listen on the same port that send() targets.
        System.setProperty("carplate.port", "18825");
        AgentJar.make(CarPlateAgent.class, "com/jallaria/carplate");
        CarPlateAgentProvider.main(new String[0]);

        CarPlateRecognitionService service = (CarPlateRecognitionService) new UspaceDiscovery().getLookupService()
                .lookup(CarPlateRecognitionService.class.getName());
        final BlockingQueue<CarPlate> plates = new LinkedBlockingQueue<CarPlate>();
        service.addCarPlateListener((plate, params) -> plates.add(plate));
        service.startReceivingCarPlate();
        DatagramSocket soc = new DatagramSocket();
        try {
            CarPlate in = null;
            // At most 50 tries with a 200 ms wait each give the agent about ten seconds to come
            // up.
            for (int i = 0; in == null && i < 50; i++) { // until the server's socket is up
                send(soc, "LPR^I^서울^12^가^3456^40^4^882^20101011");
                in = plates.poll(200, TimeUnit.MILLISECONDS);
            }
            assertTrue(in.isInDirection());
            assertEquals("서울 12 가 3456", in.toString());
            send(soc, "LPR^O^전국^51^가^5201^40^4^882^20101011");
            CarPlate out;
            // Each poll waits up to five seconds for the next plate.
            do { // skip repeats of the first message
                out = plates.poll(5, TimeUnit.SECONDS);
            } while (out.toString().startsWith("서울"));
            assertFalse(out.isInDirection());
            assertEquals("전국 51 가 5201", out.toString());
        } finally {
            soc.close();
            service.stopReceivingCarPlate();
        }
    }

    static void send(DatagramSocket soc, String message) throws Exception {
        // The message is encoded as MS949, the Korean Windows code page, so the Korean plate
        // characters reach the agent as bytes of that charset.
        byte[] buf = message.getBytes("MS949");
        soc.send(new DatagramPacket(buf, buf.length, InetAddress.getByName("127.0.0.1"), 18825));
    }
}
