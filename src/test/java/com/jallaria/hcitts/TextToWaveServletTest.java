package com.jallaria.hcitts;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class TextToWaveServletTest
{
    @Test(timeout = 60000)
    public void turnsTextIntoWaveBytes() throws Exception
    {
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        final int[] length = {-1};
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {HttpServletRequest.class}, (p, m, a) ->
                m.getName().equals("getParameter") ? (a[0].equals("text") ? "안녕하세요. hello" : null)
                : m.getName().equals("getRemoteAddr") ? "127.0.0.1" : null);
        HttpServletResponse res = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {HttpServletResponse.class}, (p, m, a) -> {
                if (m.getName().equals("setContentLength")) length[0] = (Integer) a[0];
                if (m.getName().equals("getOutputStream")) return new ServletOutputStream() {
                    public void write(int b) { body.write(b); }
                };
                return null;
            });
        new TextToWaveServlet().doGet(req, res);
        byte[] wav = body.toByteArray();
        assertEquals(wav.length, length[0]);
        assertTrue(wav.length > 1000);
        assertEquals("RIFF", new String(wav, 0, 4, "ISO-8859-1"));
        assertEquals("WAVE", new String(wav, 8, 4, "ISO-8859-1"));
    }
}
