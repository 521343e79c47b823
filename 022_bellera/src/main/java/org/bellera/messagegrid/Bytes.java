/*
 * Wraps a byte array with an optional name, taken either from a caller's array or from a file's
 * contents. The array is kept by reference and returned as is by getByteArray, so the caller and
 * this object share it.
 */
package org.bellera.messagegrid;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;

public class Bytes implements Serializable {

    // member variable -------------------------------------------------------------

    private String name = null;
    private byte[] data = null;

    // constructor --------------------------------------------------------------

    public Bytes(byte[] data) {
        this(null, data);
    }

    public Bytes(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    public Bytes(File file) throws FileNotFoundException, IOException {
        this(null, file);
    }

    public Bytes(String name, File file) throws FileNotFoundException, IOException {
        this.name = name;

        // For a file that does not exist, length() is 0, so an empty buffer is made before opening
        // fails with FileNotFoundException.
        int size = (int) file.length();
        data = new byte[size];

        FileInputStream fin = null;
        try
        {
            fin = new FileInputStream(file);
            fin.read(data);
        }
        finally
        {
            if(fin != null)
            {
                // A failure while closing is ignored so it cannot replace an exception thrown by
                // the read.
                try
                {
                    fin.close();
                }
                catch(Exception ignore)
                {
                }
            }
        }
    }

    // method --------------------------------------------------------------------

    public byte[] getByteArray() {
        return data;
    }

    public String getName() {
        return name;
    }

}
