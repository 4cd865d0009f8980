package belrenor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jdesktop.application.Application;
import org.junit.Assert;

/**
 * Drives the program as a user would: launches it once through main, opens views, clicks their
 * menu items and answers the dialogs they show.
 */
final class Gui {
    static final String START_TEXT = "started from the command line";
    static File startFile;
    /**
     * This stays null until the launch and doubles as its run-once flag. It holds the exit
     * listeners the launch registered.
     */
    private static List<Application.ExitListener> mainListeners;

    private Gui() {
    }

    /** The program, launched through main with a text file to open, once it shows that file. */
    static synchronized BelreNorApp app() throws Exception {
        // The method is synchronized and checks for null, so main runs only once in the whole JVM.
        if (mainListeners == null) {
            startFile = File.createTempFile("start", ".txt");
            Files.writeString(startFile.toPath(), START_TEXT);
            BelreNorApp.main(new String[]{startFile.getPath()});
            // The check polls every 50 ms for up to 20 seconds. It runs on the event thread
            // because it reads Swing state.
            long end = System.currentTimeMillis() + 20000;
            while (!edt(() -> Application.getInstance() instanceof BelreNorApp && BelreNorApp.a().getMainFrame().isShowing()
                    && START_TEXT.equals(find(BelreNorApp.a().getMainFrame(), JTextArea.class, "docTextArea").getText()))) {
                if (System.currentTimeMillis() > end)
                    throw new AssertionError("the main window did not show the file named on the command line");
                Thread.sleep(50);
            }
            // The list is copied at launch, so view() can tell these listeners from ones that
            // later views add.
            mainListeners = Arrays.asList(BelreNorApp.a().getExitListeners());
        }
        return BelreNorApp.a();
    }

    /** A new view, as startup makes it; the exit handlers of earlier test views are dropped. */
    static BelreNorView view() throws Exception {
        BelreNorApp app = app();
        return edt(() -> {
            // Each view adds exit listeners. Those of earlier test views are removed, so an exit
            // consults only the newest view and the launch's own listeners.
            for (Application.ExitListener listener : app.getExitListeners())
                if (!mainListeners.contains(listener))
                    app.removeExitListener(listener);
            // With no arguments, the new view opens no file.
            return new BelreNorView(app, new String[0]);
        });
    }

    static <T> T edt(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<T>(task);
        SwingUtilities.invokeAndWait(future);
        // get rethrows any exception from the task, wrapped in an ExecutionException.
        return future.get();
    }

    static void run(Runnable task) throws Exception {
        SwingUtilities.invokeAndWait(task);
    }

    /** Runs the task on the event thread without waiting, for tasks that show modal dialogs. */
    static CompletableFuture<Void> start(Runnable task) {
        // invokeAndWait would block the test thread while a modal dialog is shown. Here the future
        // completes only when the task returns, after its dialogs close.
        return CompletableFuture.runAsync(task, SwingUtilities::invokeLater);
    }

    interface Step {
        void run() throws Exception;
    }

    /** Takes the steps that answer the task's dialogs, then waits for the task to end. */
    static void finish(CompletableFuture<Void> task, Step... steps) throws Exception {
        // Steps run in order on the test thread, and each waits for the dialog it answers.
        for (Step step : steps)
            step.run();
        // The 20-second bound makes an unanswered dialog fail the test instead of hanging it.
        task.get(20, TimeUnit.SECONDS);
    }

    /** Clicks the named menu item of the view, answering its dialogs with the steps. */
    static void menu(BelreNorView view, String name, Step... steps) throws Exception {
        finish(start(() -> find(view.getFrame(), AbstractButton.class, name).doClick()), steps);
    }

    static <T extends Component> T find(Component component, Class<T> type, String name) {
        // A null name matches any component of the type. The search is depth-first and returns the
        // first match.
        if (type.isInstance(component) && (name == null || name.equals(component.getName())))
            return type.cast(component);
        // A menu's items sit in its popup, not among its own children, so getMenuComponents is
        // used to reach them.
        Component[] children = component instanceof JMenu ? ((JMenu) component).getMenuComponents()
                : component instanceof Container ? ((Container) component).getComponents() : new Component[0];
        for (Component child : children) {
            T found = find(child, type, name);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Waits for a shown window that is, or holds, a component of the type. */
    static <T extends Component> T await(Class<T> type) throws Exception {
        // The check polls every 50 ms for up to 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            T found = edt(() -> Arrays.stream(Window.getWindows()).filter(Window::isShowing)
                    .map(window -> find(window, type, null)).filter(c -> c != null).findFirst().orElse(null));
            if (found != null)
                return found;
        }
        throw new AssertionError("no " + type.getSimpleName() + " was shown");
    }

    /** A step that answers the option pane that is shown, once its message starts as given. */
    static Step says(String message, int option) {
        return () -> {
            JOptionPane pane = await(JOptionPane.class);
            // The actual message is given as the failure text, so a mismatch shows what was
            // displayed.
            Assert.assertTrue(pane.getMessage().toString(), pane.getMessage().toString().startsWith(message));
            // Setting the value closes the modal pane with that option.
            run(() -> pane.setValue(option));
        };
    }

    /** Chooses the file in the file chooser that is shown, or cancels it for null. */
    static void choose(File file) throws Exception {
        JFileChooser chooser = await(JFileChooser.class);
        run(() -> {
            chooser.setSelectedFile(file);
            if (file == null)
                chooser.cancelSelection();
            else
                chooser.approveSelection();
        });
    }

    /** Fills the named text field of a dialog, then clicks its named button. */
    static void fill(Window dialog, String field, String text, String button) throws Exception {
        run(() -> find(dialog, JTextComponent.class, field).setText(text));
        press(dialog, button);
    }

    static void press(Window dialog, String button) throws Exception {
        run(() -> find(dialog, AbstractButton.class, button).doClick());
    }

    static JTextArea editor(BelreNorView view) {
        return find(view.getFrame(), JTextArea.class, "docTextArea");
    }

    static String text(BelreNorView view) throws Exception {
        return edt(() -> editor(view).getText());
    }

    /** Types the text at the caret: inserted, then the key released. */
    static void type(BelreNorView view, String text) throws Exception {
        JTextArea editor = editor(view);
        run(() -> {
            editor.replaceSelection(text);
            // replaceSelection fires no key events, so a key release is sent by hand to the
            // editor's key listeners.
            KeyEvent release = new KeyEvent(editor, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UNDEFINED, 'x');
            for (KeyListener listener : editor.getKeyListeners())
                listener.keyReleased(release);
        });
    }

    static boolean isDirty(BelreNorView view) throws Exception {
        return edt(() -> find(view.getFrame(), Component.class, "lblDirty").isVisible());
    }

    /** Saves the view's text as a new vault through Save As. */
    static void saveAs(BelreNorView view, File file, String password) throws Exception {
        menu(view, "saveasMenuItem", () -> choose(file), () -> {
            Window dialog = await(BelreNorNewPassDialog.class);
            // The confirm field is filled first because fill clicks OK right after setting the
            // password.
            run(() -> find(dialog, JTextComponent.class, "confirmField").setText(password));
            fill(dialog, "passwordField", password, "okButton");
        });
    }

    /** Opens a vault through File > Open, answering the password dialog with the button. */
    static void openVault(BelreNorView view, File file, String password, String button, Step... steps) throws Exception {
        Step[] open = {() -> choose(file), () -> fill(await(BelreNorEnterPassDialog.class), "passwordField", password, button)};
        // The chooser and password steps run first, then the caller's steps for any dialogs that
        // follow.
        menu(view, "openMenuItem", Stream.concat(Arrays.stream(open), Arrays.stream(steps)).toArray(Step[]::new));
    }
}
