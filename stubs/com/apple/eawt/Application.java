/*
 * Stand-in for Apple's com.apple.eawt.Application, which exists only inside Apple's own Java on a
 * Mac. It keeps the listeners that the program adds, so that the application menu's events can be
 * delivered to them as the Mac would.
 */
package com.apple.eawt;

import java.util.ArrayList;
import java.util.List;

public class Application {
    private static final Application application = new Application();
    private final List<ApplicationAdapter> listeners = new ArrayList<ApplicationAdapter>();

    public static Application getApplication() {
        return application;
    }

    public void addApplicationListener(ApplicationAdapter listener) {
        listeners.add(listener);
    }

    public List<ApplicationAdapter> getApplicationListeners() {
        return listeners;
    }
}
