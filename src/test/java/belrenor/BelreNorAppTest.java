/*
 * Checks the window that opens on a file named on the command line: its text, title, menu bar and
 * status labels.
 */
package belrenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.Test;

public class BelreNorAppTest {

    @Test
    public void mainShowsTheWindowWithTheFileNamedOnTheCommandLine() throws Exception {
        JFrame frame = Gui.app().getMainFrame();
        assertEquals(Gui.START_TEXT, Gui.text((BelreNorView) Gui.app().getMainView()));
        Gui.run(() -> {
            String prefix = Gui.startFile.getName() + " - ";
            // The title must be the file name, then " - ", then at least one more character; the
            // failure message shows the actual title.
            assertTrue(frame.getTitle(), frame.getTitle().startsWith(prefix) && frame.getTitle().length() > prefix.length());
            JMenuBar bar = frame.getJMenuBar();
            String[] menus = {"File", "Edit", "Format", "Help"};
            // Exactly four menus, in this order.
            assertEquals(menus.length, bar.getMenuCount());
            for (int i = 0; i < menus.length; i++) {
                assertEquals(menus[i], bar.getMenu(i).getText());
                // Each menu item, skipping separators and other components that are not items,
                // must show a text that is neither empty nor contains MenuItem. The failure
                // message gives the item's name.
                for (Component item : bar.getMenu(i).getMenuComponents())
                    if (item instanceof JMenuItem)
                        assertFalse(item.getName(), ((JMenuItem) item).getText().isEmpty() || ((JMenuItem) item).getText().contains("MenuItem"));
            }
            // A freshly opened file shows as clean, and the trial label is visible.
            assertTrue(Gui.find(frame, Component.class, "lblClean").isVisible());
            assertFalse(Gui.find(frame, Component.class, "lblDirty").isVisible());
            assertTrue(Gui.find(frame, Component.class, "lblTrial").isVisible());
        });
    }
}
