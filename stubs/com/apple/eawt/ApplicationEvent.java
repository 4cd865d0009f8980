/*
 * Stand-in for Apple's com.apple.eawt.ApplicationEvent, which exists only inside Apple's own Java
 * on a Mac: an application menu event that its listener marks handled or not.
 */
package com.apple.eawt;

import java.util.EventObject;

public class ApplicationEvent extends EventObject {
    private boolean handled;

    public ApplicationEvent(Object source) {
        super(source);
    }

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}
