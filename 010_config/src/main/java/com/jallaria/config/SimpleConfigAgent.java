/*
 * Reads a text file of key=value lines into a Properties table, with keys lowercased and repeated
 * keys joined by a delimiter. It also writes a given Properties table back as key=value lines.
 * loadConfig first reads the first line for a "charset=" declaration, which picks the decoding for
 * the full read. getProperties splits a joined value on the delimiter again. The no-argument
 * constructor reads nothing until loadConfig is called, while the File constructor loads at once.
 */
package com.jallaria.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import org.bellera.configservice.ConfigService;

public class SimpleConfigAgent implements ConfigService
{
    /**
     * This string joins repeated keys and also splits them in getProperties; StringTokenizer
     * treats each of its characters as a separator.
     */
    private String delimitter = "^";
    private String charset;
    private File configFile = new File("config.txt");
    /**
     * Emptied and refilled by each loadConfig.
     */
    private Properties p = new Properties();
    public SimpleConfigAgent()
    {
        
    }
    public SimpleConfigAgent(File configFile) throws IOException
    {
        this.configFile = configFile;
        loadConfig();
    }
    /**
     * With true, the default config.txt is read straight away.
     */
    public SimpleConfigAgent(boolean isLoad) throws IOException
    {
        if (isLoad)
        	loadConfig();
    }
    
    public boolean hasStorage()
    {
    	return configFile.exists();
    }
    
    public String getDelimitter()
    {
        return delimitter;
    }

    public void setDelimitter(String delimitter)
    {
        this.delimitter = delimitter;
    }

    public void loadConfig() throws IOException
    {
        if (!configFile.exists())
            return;
        // The first line may declare the file's encoding as "charset=..."
        int size = (int)configFile.length();
        // For files over 20 bytes only the first 20 bytes are decoded to find the charset line, so
        // the declaration has to fit in them; "charset=UTF-8" does. The value is trimmed in this
        // branch.
        if (size > 20)
        {
            byte[] buf = new byte[20];
            FileInputStream fin = new FileInputStream(configFile);
            fin.read(buf);
            fin.close();
            BufferedReader r = new BufferedReader(new StringReader(new String(buf, "MS949")));
            String s = r.readLine();
            r.close();
            int i = s.indexOf("=");
            if (i != -1)
            {
                String key = s.substring(0, i).trim();
                String value = s.substring(i + 1).trim();
                if (key.equals("charset"))
                {
                    charset = value;
                }
            }
        }
        else
        {
            // Short files are read with the platform default encoding, and here the value is taken
            // untrimmed.
            BufferedReader r = new BufferedReader(new FileReader(configFile));
            String s = r.readLine();
            r.close();
            // readLine gives null for an empty file.
            int i = s == null ? -1 : s.indexOf("=");
            if (i != -1)
            {
                String key = s.substring(0, i).trim();
                String value = s.substring(i + 1);
                if (key.equals("charset"))
                {
                    charset = value;
                }
            }
            r.close();
        }
        
        // charset is a field and is never reset, so a value found by an earlier call still applies
        // when the file declares none.
        BufferedReader r = null;  
        if (charset == null)
            r = new BufferedReader(new FileReader(configFile));
        else
            r = new BufferedReader(new InputStreamReader(new FileInputStream(configFile), charset));
        // Clearing first keeps values from an earlier load from being joined with the new ones.
        p.clear();
        initProperties(r);
        r.close();
    }
    /**
     * Skips blank lines, lines starting with // or #, and lines without '='. The charset line
     * itself is stored as key "charset". Because keys are lowercased, "Host=a" followed by
     * "host=b" gives host → "a^b".
     */
    private void initProperties(BufferedReader r) throws IOException
    {
        String s = null;
        while ((s = r.readLine()) != null)
        {
            s = s.trim();
            if (s.equals("")) continue;
            if (s.startsWith("//") || s.startsWith("#")) continue;
            int i = s.indexOf("=");
            if (i == -1) continue;
            String key = s.substring(0, i).trim().toLowerCase();
            String value = s.substring(i + 1).trim();
            if (key.equals("ftp.login") || key.equals("fab.start.after"))
            {
            
            }
            // Repeated keys are joined with the delimiter
            if (p.containsKey(key))
            {
                String old = p.getProperty(key);
                value = old + getDelimitter() + value;
            }                
            p.put(key, value);
        }
    }
    /**
     * Returns null for a missing key and {""} for an empty value. Empty tokens are dropped, so
     * "a^^b" gives {"a","b"}.
     */
    public String[] getProperties(String key)
    {
        String s = getProperty(key);
        if (s == null)
            return null;
        if (s.equals(""))
            return new String[]{""};
        StringTokenizer st = new StringTokenizer(s, getDelimitter());
        int size = st.countTokens();
        String[] list = new String[size];
        int i = 0;
        while (st.hasMoreTokens())
        {
            String t = st.nextToken();
            list[i++] = t;
        }
        return list;
    }
    /**
     * The lookup is case-sensitive, but stored keys are lowercase, so callers must pass lowercase
     * keys.
     */
    public String getProperty(String key)
    {
        return p.getProperty(key);
    }
    public boolean hasProperty(String key)
    {
        return p.containsKey(key);
    }
    /**
     * A missing or non-numeric value throws NumberFormatException, and getInt does the same.
     */
    public long getLong(String key)
    {
        return Long.parseLong(p.getProperty(key));
    }
    public int getInt(String key)
    {
        String s = p.getProperty(key);
        return Integer.parseInt(s);
    }
    /**
     * Writes the table passed in, not the loaded one, using the platform default encoding and CRLF
     * line ends. No charset line is written, and the order follows the table's key enumeration.
     * Every key must be a String or the cast fails.
     */
    public void saveConfig(Properties p) throws IOException
    {
        FileWriter out = new FileWriter(configFile);
        Enumeration en = p.keys();
        while (en.hasMoreElements())
        {
            String key = (String)en.nextElement();
            String value = p.getProperty(key);
            out.write(key + "=" + value + "\r\n");
        }
        out.flush();
        out.close();
    }
}
