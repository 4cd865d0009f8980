/*
 * Stand-in for Apple's com.apple.eawt.ApplicationAdapter, which exists only inside Apple's own
 * Java on a Mac: the application menu's About, Open and Quit events, ignored unless overridden.
 */
package com.apple.eawt;

public class ApplicationAdapter {
    public void handleAbout(ApplicationEvent event) {
    }

    public void handleOpenFile(ApplicationEvent event) {
    }

    public void handleQuit(ApplicationEvent event) {
    }
}
