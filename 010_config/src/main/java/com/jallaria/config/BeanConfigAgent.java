/*
 * Stores one object in a single file and reads it back, using either Java object serialization
 * (saveObject and loadObject) or the java.beans XML encoding (saveObjectXml and loadObjectXml).
 * Both pairs use the same file field, so an object has to be read back with the pair that wrote
 * it. Each load returns null when the file does not exist.
 */
package com.jallaria.config;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.bellera.configservice.ObjectConfigService;

public class BeanConfigAgent implements ObjectConfigService
{
    /**
     * Set once by a constructor; the no-argument constructor uses config.ser relative to the
     * working directory.
     */
    private File file = null;
    public BeanConfigAgent(File file)
    {
        this.file = file;
    }
    public BeanConfigAgent()
    {
        file = new File("config.ser");
    }
    public File getFile()
    {
        return file;
    }
    public void saveObject(Object obj) throws Exception
    {
        // Each save replaces the whole file with the one object.
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        out.writeObject(obj);
        out.flush();
        out.close();            
    }
    public Object loadObject() throws Exception
    {
        if (!file.exists()) return null;
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        // An InvalidClassException, such as a class that changed since the file was written, is
        // printed and gives null; other read failures reach the caller.
        try {
        Object obj = in.readObject();
        in.close();
        return obj;
        } catch (InvalidClassException ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    public void saveObjectXml(Object bean) throws Exception {
        XMLEncoder encoder = new XMLEncoder(new FileOutputStream(file));
        encoder.writeObject(bean);
        encoder.flush();
        encoder.close();
    }
    
    public Object loadObjectXml() throws Exception {
        if (!file.exists()) return null;
        XMLDecoder decoder = new XMLDecoder(new FileInputStream(file));
        Object bean = decoder.readObject();
        decoder.close();
        return bean;
    }
}
