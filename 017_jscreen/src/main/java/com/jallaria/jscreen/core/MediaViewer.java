/*
 * Callback the slideshow timer uses to display one media file.
 */
package com.jallaria.jscreen.core;

import java.io.File;

public interface MediaViewer {
    public void showMedia(File file);
}
