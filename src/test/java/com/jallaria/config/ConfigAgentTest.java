/*
 * Round-trips settings through both config agents on temporary files: a properties-style file read
 * back by key, and a serialized object read back both in binary form and as XML.
 */
package com.jallaria.config;

import static org.junit.Assert.*;

import java.awt.Point;
import java.io.File;
import java.io.FileWriter;
import java.util.Properties;

import org.junit.Test;

public class ConfigAgentTest
{
    @Test
    public void simpleConfigSavesLoadsAndJoinsRepeatedKeys() throws Exception
    {
        File f = File.createTempFile("simple", ".conf");
        Properties p = new Properties();
        p.setProperty("server.port", "8080");
        new SimpleConfigAgent(f).saveConfig(p);
        FileWriter w = new FileWriter(f, true);
        // Appends a comment line and two keys that differ only in case; the test expects both
        // values in file order and expects the comment not to be read as a key.
        w.write("# comment\npath.binding=/a=A\nPath.Binding=/b=B\n");
        w.close();
        SimpleConfigAgent agent = new SimpleConfigAgent(f);
        assertEquals(8080, agent.getInt("server.port"));
        assertArrayEquals(new String[]{"/a=A", "/b=B"}, agent.getProperties("path.binding"));
        assertFalse(agent.hasProperty("# comment"));
    }

    @Test
    public void beanConfigRoundTripsObjectAndXml() throws Exception
    {
        File f = File.createTempFile("bean", ".ser");
        // Only the unused name is kept, so the first load finds no file and the test expects it to
        // return null.
        f.delete();
        BeanConfigAgent agent = new BeanConfigAgent(f);
        assertNull(agent.loadObject());
        agent.saveObject(new Point(3, 4));
        assertEquals(new Point(3, 4), agent.loadObject());
        agent.saveObjectXml(new Point(5, 6));
        assertEquals(new Point(5, 6), agent.loadObjectXml());
    }
}
