/*
 * Stand-in for Apple's com.apple.eawt.ApplicationEvent, which exists only inside Apple's own Java
 * on a Mac: an application menu event, naming the file to open for an open-file event, that its
 * listener marks handled or not.
 */
package com.apple.eawt;

import java.util.EventObject;

public class ApplicationEvent extends EventObject {
    private boolean handled;
    private final String filename;

    public ApplicationEvent(Object source) {
        this(source, null);
    }

    public ApplicationEvent(Object source, String filename) {
        super(source);
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}
