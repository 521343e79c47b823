/*
 * Wraps a File as a serializable combo-menu sub-argument that has no detail arguments and uses the
 * file's path text as its label.
 */
package com.jallaria.jhome.action_combo;

import java.io.File;
import java.io.Serializable;

import org.bellera.combomenu.SubArg;

public class MusicFile implements SubArg, Serializable{

    private File file = null;

    public MusicFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public boolean hasDetailArgs(){
        return false;
    }
    public Object[] getDetailArgs(){
        return null;
    }

    public String toString() {
        return file.toString();
    }
}
