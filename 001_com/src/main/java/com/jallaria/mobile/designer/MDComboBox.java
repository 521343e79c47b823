/*
 * Reports the selected item's text as its string form; needs a selection.
 */
package com.jallaria.mobile.designer;

import javax.swing.JComboBox;

public class MDComboBox extends JComboBox {
    MDComboBox() {
    }

    public String toString() {
        String s = this.getSelectedItem().toString();
        return s;
    }
}
