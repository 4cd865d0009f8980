/*
 * Runs the Edit and Format menus, Exit, window closing and the Mac application menu through views,
 * answering dialogs with Gui steps. Exits are watched by lastListener, which each exit test adds
 * after the views are made. The listener records that an exit got through and then vetoes it, so
 * the single program launched by Gui.app keeps running. The Mac test fakes the os.name property
 * only while its view is built, then delivers About, Open and Quit events to the listener that
 * view registered.
 */
package belrenor;

import static javax.swing.JOptionPane.NO_OPTION;
import static javax.swing.JOptionPane.OK_OPTION;
import static javax.swing.JOptionPane.YES_OPTION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.EventObject;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import org.jdesktop.application.Application;
import org.junit.After;
import org.junit.Test;

import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

/**
 * The Edit and Format menus, Exit, and the Mac application menu, run through the view.
 */
public class EditAndExitTest {
    /**
     * Matched as a prefix by Gui.says.
     */
    private static final String SAVE_FIRST = "Save changes first?";
    /**
     * Set only by lastListener, and reset by hand between the exit attempts of one test.
     */
    private boolean exitReached;

    /** Stands last among the exit listeners: records that an exit got past the view, then stops it. */
    private final Application.ExitListener lastListener = new Application.ExitListener() {
        // Returning false vetoes the exit, so the JVM and the program launched once by Gui.app
        // stay up for the remaining tests.
        public boolean canExit(EventObject event) {
            exitReached = true;
            return false;
        }

        public void willExit(EventObject event) {
        }
    };

    /**
     * Removing the listener after every test stops it from vetoing or recording the exits of later
     * tests.
     */
    @After
    public void removeLastListener() throws Exception {
        Gui.app().removeExitListener(lastListener);
    }

    /**
     * The item's enabled state is read on the event thread, as Swing components require.
     */
    private static boolean enabled(BelreNorView view, String name) throws Exception {
        return Gui.edt(() -> Gui.find(view.getFrame(), JMenuItem.class, name).isEnabled());
    }

    @Test
    public void undoAndRedoFollowTheTypingAndStopAtNew() throws Exception {
        BelreNorView view = Gui.view();
        // A fresh view has nothing to undo.
        assertFalse(enabled(view, "undoMenuItem"));
        Gui.type(view, "typed");
        Gui.menu(view, "undoMenuItem");
        assertEquals("", Gui.text(view));
        // Undoing back to the empty starting text is expected to clear the dirty label and disable
        // Undo as well.
        assertFalse(Gui.isDirty(view) || enabled(view, "undoMenuItem"));

        Gui.menu(view, "redoMenuItem");
        assertEquals("typed", Gui.text(view));
        assertTrue(Gui.isDirty(view));
        // A single redo empties the redo history, so Redo turns disabled again.
        assertFalse(enabled(view, "redoMenuItem"));

        // NO discards the text, and New is expected to clear the undo history.
        Gui.menu(view, "newMenuItem", Gui.says(SAVE_FIRST, NO_OPTION));
        assertFalse(enabled(view, "undoMenuItem"));
        // undo is called directly because its menu item is disabled; the text staying empty shows
        // the history really is gone.
        Gui.run(view::undo);
        assertEquals("", Gui.text(view));
    }

    @Test
    public void cutAndPasteMoveTheSelectionAndSelectAllSelectsEverything() throws Exception {
        BelreNorView view = Gui.view();
        JTextArea editor = Gui.editor(view);
        Gui.type(view, "hello world");
        // With no selection, Cut and Copy start disabled.
        assertFalse(enabled(view, "cutMenuItem") || enabled(view, "copyMenuItem"));
        Gui.menu(view, "selectallMenuItem");
        assertEquals("hello world", Gui.edt(editor::getSelectedText));
        assertTrue(enabled(view, "cutMenuItem") && enabled(view, "copyMenuItem"));

        // select(0, 6) takes "hello " (6 chars); cutting it leaves "world", caret 5 is its end,
        // and pasting there gives "worldhello ".
        Gui.run(() -> editor.select(0, 6));
        Gui.menu(view, "cutMenuItem");
        Gui.run(() -> editor.setCaretPosition(5));
        Gui.menu(view, "pasteMenuItem");
        assertEquals("worldhello ", Gui.text(view));
        assertTrue(Gui.isDirty(view));
    }

    @Test
    public void wordWrapTurnsLineWrapOffAndOn() throws Exception {
        BelreNorView view = Gui.view();
        // Line wrap starts on, so the first click turns it off and the second turns it back on.
        Gui.menu(view, "wordwrapMenuItem");
        assertFalse(Gui.edt(() -> Gui.editor(view).getLineWrap()));
        Gui.menu(view, "wordwrapMenuItem");
        assertTrue(Gui.edt(() -> Gui.editor(view).getLineWrap()));
    }

    @Test
    public void exitAsksToSaveAndStaysWhenTheSaveDoesNotHappen() throws Exception {
        BelreNorView view = Gui.view();
        Gui.app().addExitListener(lastListener);
        // With a clean document Exit shows no prompt and reaches lastListener.
        Gui.menu(view, "exitMenuItem");
        assertTrue("a clean document exits", exitReached);

        exitReached = false;
        Gui.type(view, "unsaved");
        // YES asks for a save, and cancelling its chooser must stop the exit; this is only
        // asserted further down.
        Gui.menu(view, "exitMenuItem", Gui.says(SAVE_FIRST, YES_OPTION), () -> Gui.choose(null));
        // The 129 appended characters pass the trial limit, so the save YES asks for is refused
        // and the exit must stop again.
        Gui.type(view, "x".repeat(129));
        Gui.menu(view, "exitMenuItem", Gui.says(SAVE_FIRST, YES_OPTION), Gui.says("You are using a Trial", OK_OPTION));
        assertFalse(exitReached);
        // The refused exits keep the text, which still begins with the first typing.
        assertTrue(Gui.text(view).startsWith("unsaved"));
        // NO skips the save, so the exit passes the view and reaches lastListener.
        Gui.menu(view, "exitMenuItem", Gui.says(SAVE_FIRST, NO_OPTION));
        assertTrue(exitReached);
    }

    @Test
    public void closingTheMainWindowAsksToSaveAndKeepsItOpen() throws Exception {
        // The main view built at startup from the command-line file is used here instead of a
        // fresh one, since closing its window is what this test checks.
        BelreNorView view = (BelreNorView) Gui.app().getMainView();
        Gui.type(view, "unsaved");
        // The closing event is started without waiting because it opens a modal prompt; YES then a
        // cancelled chooser must leave the window showing.
        Gui.finish(Gui.start(() -> view.getFrame().dispatchEvent(new WindowEvent(view.getFrame(), WindowEvent.WINDOW_CLOSING))),
                Gui.says(SAVE_FIRST, YES_OPTION), () -> Gui.choose(null));
        assertTrue(Gui.edt(view.getFrame()::isShowing));
        // Undoing the typing returns the text to what was loaded, and the dirty label is expected
        // to clear with it.
        Gui.menu(view, "undoMenuItem");
        assertFalse(Gui.isDirty(view));
    }

    @Test
    public void theMacApplicationMenuDeliversAboutOpenAndQuit() throws Exception {
        // os.name reads as a Mac only while the view is built; the finally block restores it even
        // if building fails.
        String osName = System.getProperty("os.name");
        System.setProperty("os.name", "Mac OS X");
        BelreNorView view;
        try {
            view = Gui.view();
        } finally {
            System.setProperty("os.name", osName);
        }
        // On a Mac, Exit, the Help menu and the separator before Exit are expected to be hidden.
        for (String hidden : new String[]{"exitMenuItem", "helpMenu", "sepFile2"})
            assertFalse(hidden, Gui.find(view.getFrame(), Component.class, hidden).isVisible());
        // Find Next is expected to use the platform's menu shortcut key with G.
        assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
                Gui.find(view.getFrame(), JMenuItem.class, "findnextMenuItem").getAccelerator());

        // The listener added last is taken to be the one this view just registered.
        List<ApplicationAdapter> listeners = com.apple.eawt.Application.getApplication().getApplicationListeners();
        ApplicationAdapter mac = listeners.get(listeners.size() - 1);
        ApplicationEvent about = new ApplicationEvent(this);
        // About must show the about box, which is closed with its button, and mark the event
        // handled.
        Gui.finish(Gui.start(() -> mac.handleAbout(about)), () -> Gui.press(Gui.await(BelreNorAboutBox.class), "closeButton"));
        assertTrue(about.isHandled());
        // The open-file event carries no file name here, so a chooser is expected, and it is
        // cancelled.
        Gui.finish(Gui.start(() -> mac.handleOpenFile(new ApplicationEvent(this))), () -> Gui.choose(null));

        Gui.app().addExitListener(lastListener);
        Gui.type(view, "unsaved");
        ApplicationEvent quit = new ApplicationEvent(this);
        // The event starts out marked handled, so the assertion below proves the handler cleared
        // the mark when the save was cancelled.
        quit.setHandled(true);
        Gui.finish(Gui.start(() -> mac.handleQuit(quit)), Gui.says(SAVE_FIRST, YES_OPTION), () -> Gui.choose(null));
        // A cancelled save must refuse the quit: the event is left unhandled and no exit reaches
        // lastListener.
        assertFalse(quit.isHandled() || exitReached);
        // Answering NO through Exit then lets the exit through.
        Gui.menu(view, "exitMenuItem", Gui.says(SAVE_FIRST, NO_OPTION));
        assertTrue(exitReached);
    }
}
