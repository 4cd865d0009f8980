package belrenor;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class BelreNorApp extends SingleFrameApplication {
    private String[] args;

    @Override
    protected void initialize(String[] args) {
        // Kept here because startup takes no arguments; they are passed on to the view.
        this.args = args;
    }

    /**
     * At startup create and show the main frame of the application.
     */
    @Override
    protected void startup() {
        show(new BelreNorView(this, args));
    }

    /**
     * A convenient static getter for the application instance.
     */
    public static BelreNorApp a() {
        // Returns the single instance that launch created.
        return Application.getInstance(BelreNorApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        launch(BelreNorApp.class, args);
    }
}
