/*
 * Runs the main window of a Swing text editor. It edits text in a JTextArea, opens plain files or
 * files protected by a password, saves to ".vault" files with a new password, and offers undo,
 * find, font choice and prompts to save changes. Text reaches the `document` object through
 * `document.b(String)` on key release and after cut, paste, undo and redo. Changes come back
 * through property events named "text", "isdirty" and "title". `updateStatus` then refreshes the
 * clean/dirty labels and the menu enablement. The constructor must run `initComponents` before
 * anything else, because that creates `document`, `undoManager` and every widget the later setup
 * steps touch.
 */
package belrenor;

import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.EventObject;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.layout.GroupLayout;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * The application's main frame.
 */
public class BelreNorView extends FrameView {
    /**
     * Offers only the filter `e`, because the accept-all filter is switched off; `doSaveAs` still
     * appends ".vault" to whatever name is chosen.
     */
    private JFileChooser saveChooser;
    /**
     * Keeps the accept-all filter, so any file can be picked; `doOpen` then chooses between the
     * vault and plain-text paths for the chosen file.
     */
    private JFileChooser openChooser;
    /**
     * Holds the first command-line argument, or null when there is none; it is opened from
     * `windowOpened`, after the frame is shown, rather than in the constructor.
     */
    private String initialFile;
    /**
     * The listener registered with the application, kept in a field so the OS X quit handler can
     * set its `exiting` flag around its own prompt.
     */
    private ExitHandler exitHandler;
    /**
     * Suffix for the window title and the About menu text; it must be set before `configureMenus`
     * runs, which reads it.
     */
    private String appName;
    /**
     * The user preference node for this package; it holds the editor font under the key
     * "BelreNorViewFont".
     */
    private Preferences prefs;

    /**
     * Builds the window in a fixed order: widgets, then the command-line file, title suffix, file
     * choosers, event hooks, menus, platform tweaks, the saved font, and finally the version
     * string before a new document is started.
     */
    public BelreNorView(SingleFrameApplication app, String[] args) {
        super(app);

        initComponents();

        // Only `args[0]` is used; any further arguments are ignored.
        if (args.length > 0) {
            initialFile = args[0];
        } else {
            initialFile = null;
        }

        // The same `document.a_2()` test also shows `trialLabel` and caps save and open at 128, so
        // all these places change together.
        if (document.a_2() * 2.0f > 13005.0f)
            appName = new String(new byte[]{79, 66, 90, 86, 97, 117, 108, 116, 32, 84, 114, 105, 97, 108});
        else
            appName = new String(new byte[]{79, 66, 90, 86, 97, 117, 108, 116});

        // Closing the window disposes the frame instead of leaving it hidden.
        getFrame().setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The icon path is resolved relative to this class's package, so the image must sit in a
        // "resources" folder beside the class.
        getFrame().setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("resources/app.png")));

        //File Save dialog
        saveChooser = new JFileChooser();
        // Directories cannot be returned as the selection, so `getSelectedFile` in `doSaveAs` is
        // always a file path.
        saveChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        saveChooser.setAcceptAllFileFilterUsed(false);
        saveChooser.setDialogTitle("Save");
        saveChooser.addChoosableFileFilter(new e());

        //File Open dialog
        openChooser = new JFileChooser();
        openChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // Both choosers add the same filter type `e`; only this one also allows "All Files".
        openChooser.setAcceptAllFileFilterUsed(true);
        openChooser.setDialogTitle("Open");
        openChooser.addChoosableFileFilter(new e());

        // Shows the label only when the same test that picks `appName` holds.
        trialLabel.setVisible(document.a_2() * 2.0f > 13005.0f);

        //Configure UI event handlers
        configureUIEvents();
        //Configure Menu UI
        configureMenus();
        //Tweak menu item location and accelerators depending on platform
        tweakPlatformUI();

        //Connect up Preferences
        prefs = Preferences.userNodeForPackage(getClass());
        // The key is the same one `fontSelection` writes. When no value has been stored yet, the
        // code falls back to "Courier".
        String fontName = prefs.get("BelreNorViewFont", null);
        if (fontName == null) {
            fontName = "Courier";
        }
        // The stored string goes through `Font.decode`, so it must be in a form that method
        // parses, such as a bare name or name-style-size.
        docTextArea.setFont(Font.decode(fontName));


        // Reads "Application.version" from this view's resource map and hands it to the document
        // before the first new document is created.
        ResourceMap resourceMap = Application.getInstance(BelreNorApp.class).getContext().getResourceMap(BelreNorView.class);
        document.a(resourceMap.getString("Application.version"));

        //Start with a new document
        document.a_3();
    }

    /**
     * The box is modal, so `setVisible(true)` blocks until the user closes it; the OS X About
     * handler calls this same method.
     */
    @Action
    public void showAboutBox() {
        BelreNorAboutBox aboutBox = new BelreNorAboutBox(getFrame());
        aboutBox.setModal(true);
        aboutBox.setLocationRelativeTo(getFrame());
        aboutBox.setVisible(true);
    }

    /**
     * Wires up exit, undo and window-open listeners. It must run after `initComponents`, because
     * it uses `docTextArea` and `undoManager`.
     */
    private void configureUIEvents() {
        //Listen for the application to exit so we can prompt the user to save changes
        exitHandler = new ExitHandler();
        // Every application exit, including the "quit" menu action, asks `exitHandler.canExit`
        // first.
        getApplication().addExitListener(exitHandler);

        //Listen for document changes to handle Undo
        docTextArea.getDocument().addUndoableEditListener(new UndoableEditListener() {
            // Every edit to the text area feeds the undo stack, including the `setText` edits made
            // when the document sends "text". That is why `doOpen` and `newDocument` discard all
            // edits after loading.
            public final void undoableEditHappened(UndoableEditEvent e) {
                undoManager.undoableEditHappened(e);
            }
        });

        //Listen for window shown so we can open a file passed on the command-line
        getFrame().addWindowListener(new WindowAdapter() {
            // Fires once, when the frame is first shown, so the command-line file opens only one
            // time.
            @Override
            public final void windowOpened(WindowEvent event) {
                // Any exception thrown while opening is caught here and reduced to a single error
                // box naming the path.
                if (initialFile != null) {
                    try {
                        doOpen(initialFile);
                    } catch (Exception e) {
                        showError("The file " + initialFile + " could not be opened.");
                    }
                }
            }
        });
    }

    /**
     * Creates every widget plus `document` and `undoManager`, lays them out, and binds the menu
     * items to actions. The document listener is registered last, after all the widgets it updates
     * exist.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        docScrollPane = new javax.swing.JScrollPane();
        docTextArea = new javax.swing.JTextArea();
        menuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        newMenuItem = new javax.swing.JMenuItem();
        openMenuItem = new javax.swing.JMenuItem();
        fileSeparator1 = new javax.swing.JSeparator();
        saveMenuItem = new javax.swing.JMenuItem();
        saveAsMenuItem = new javax.swing.JMenuItem();
        fileSeparator2 = new javax.swing.JSeparator();
        exitMenuItem = new javax.swing.JMenuItem();
        editMenu = new javax.swing.JMenu();
        undoMenuItem = new javax.swing.JMenuItem();
        redoMenuItem = new javax.swing.JMenuItem();
        editSeparator1 = new javax.swing.JSeparator();
        cutMenuItem = new javax.swing.JMenuItem();
        copyMenuItem = new javax.swing.JMenuItem();
        pasteMenuItem = new javax.swing.JMenuItem();
        editSeparator2 = new javax.swing.JSeparator();
        findMenuItem = new javax.swing.JMenuItem();
        findNextMenuItem = new javax.swing.JMenuItem();
        editSeparator3 = new javax.swing.JSeparator();
        selectAllMenuItem = new javax.swing.JMenuItem();
        formatMenu = new javax.swing.JMenu();
        wordWrapMenuItem = new javax.swing.JCheckBoxMenuItem();
        fontMenuItem = new javax.swing.JMenuItem();
        helpMenu = new javax.swing.JMenu();
        aboutMenuItem = new javax.swing.JMenuItem();
        statusPanel = new javax.swing.JPanel();
        cleanLabel = new javax.swing.JLabel();
        dirtyLabel = new javax.swing.JLabel();
        trialLabel = new javax.swing.JLabel();
        // The only place `document` is assigned; every other method relies on it being non-null.
        document = new b();
        undoManager = new UndoManager();

        mainPanel.setName("mainPanel"); // NOI18N
        // 800×600 is the preferred size. The GroupLayout below lets the scroll pane grow without
        // limit and sets its defaults at 584×351.
        mainPanel.setPreferredSize(new java.awt.Dimension(800, 600));

        docScrollPane.setName("docScrollPane"); // NOI18N

        docTextArea.setColumns(20);
        docTextArea.setFont(docTextArea.getFont());
        // Starts wrapped, matching `wordWrapMenuItem.setSelected(true)` further down, so the
        // checkbox and the text area agree at launch.
        docTextArea.setLineWrap(true);
        docTextArea.setRows(5);
        docTextArea.setName("docTextArea"); // NOI18N
        // Runs on every caret move or selection change, so Cut and Copy are enabled exactly while
        // some text is selected.
        docTextArea.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                updateStatus();
            }
        });
        // Typed text reaches the document only when a key is released; changes made without a key
        // release must call `document.b` themselves.
        docTextArea.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                docTextAreaKeyReleased(evt);
            }
        });
        docScrollPane.setViewportView(docTextArea);

        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(docScrollPane, GroupLayout.DEFAULT_SIZE, 584, Short.MAX_VALUE)
        );
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(docScrollPane, GroupLayout.DEFAULT_SIZE, 351, Short.MAX_VALUE)
        );

        menuBar.setName("menuBar"); // NOI18N

        fileMenu.setBorder(BorderFactory.createEtchedBorder());
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(belrenor.BelreNorApp.class).getContext().getResourceMap(BelreNorView.class);
        fileMenu.setText(resourceMap.getString("fileMenu.text")); // NOI18N
        fileMenu.setToolTipText(resourceMap.getString("fileMenu.toolTipText")); // NOI18N
        fileMenu.setName("fileMenu"); // NOI18N

        // Actions are looked up by method name, so each string below must match an `@Action`
        // method. Renaming a method without updating its string leaves the menu item with no
        // action.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(belrenor.BelreNorApp.class).getContext().getActionMap(BelreNorView.class, this);
        // The `setText` calls after `setAction` replace the action's own name with the text from
        // the resource map.
        newMenuItem.setAction(actionMap.get("newDocument")); // NOI18N
        newMenuItem.setText(resourceMap.getString("newMenuItem.text")); // NOI18N
        newMenuItem.setName("newMenuItem"); // NOI18N
        newMenuItem.setToolTipText(null);
        fileMenu.add(newMenuItem);

        openMenuItem.setAction(actionMap.get("open")); // NOI18N
        openMenuItem.setText(resourceMap.getString("openMenuItem.text")); // NOI18N
        openMenuItem.setName("openMenuItem"); // NOI18N
        openMenuItem.setToolTipText(null);
        fileMenu.add(openMenuItem);

        fileSeparator1.setName("sepFile1"); // NOI18N
        fileMenu.add(fileSeparator1);

        saveMenuItem.setAction(actionMap.get("save")); // NOI18N
        saveMenuItem.setText(resourceMap.getString("saveMenuItem.text")); // NOI18N
        saveMenuItem.setName("saveMenuItem"); // NOI18N
        saveMenuItem.setToolTipText(null);
        fileMenu.add(saveMenuItem);

        saveAsMenuItem.setAction(actionMap.get("saveAs")); // NOI18N
        saveAsMenuItem.setText(resourceMap.getString("saveasMenuItem.text")); // NOI18N
        saveAsMenuItem.setName("saveasMenuItem"); // NOI18N
        saveAsMenuItem.setToolTipText(null);
        fileMenu.add(saveAsMenuItem);

        fileSeparator2.setName("sepFile2"); // NOI18N
        fileMenu.add(fileSeparator2);

        // "quit" is not declared in this class, so it comes from the application's action map and
        // passes through the exit listeners.
        exitMenuItem.setAction(actionMap.get("quit")); // NOI18N
        exitMenuItem.setText(resourceMap.getString("exitMenuItem.text")); // NOI18N
        exitMenuItem.setName("exitMenuItem"); // NOI18N
        exitMenuItem.setToolTipText(null);
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        editMenu.setText(resourceMap.getString("editMenu.text")); // NOI18N
        editMenu.setName("editMenu"); // NOI18N

        undoMenuItem.setAction(actionMap.get("undo")); // NOI18N
        undoMenuItem.setText(resourceMap.getString("undoMenuItem.text")); // NOI18N
        undoMenuItem.setToolTipText(resourceMap.getString("undoMenuItem.toolTipText")); // NOI18N
        undoMenuItem.setName("undoMenuItem"); // NOI18N
        undoMenuItem.setToolTipText(null);
        editMenu.add(undoMenuItem);

        redoMenuItem.setAction(actionMap.get("redo")); // NOI18N
        redoMenuItem.setText(resourceMap.getString("redoMenuItem.text")); // NOI18N
        redoMenuItem.setToolTipText(resourceMap.getString("redoMenuItem.toolTipText")); // NOI18N
        redoMenuItem.setName("redoMenuItem"); // NOI18N
        redoMenuItem.setToolTipText(null);
        editMenu.add(redoMenuItem);

        editSeparator1.setName("jSeparator2"); // NOI18N
        editMenu.add(editSeparator1);

        cutMenuItem.setAction(actionMap.get("cut")); // NOI18N
        cutMenuItem.setText(resourceMap.getString("cutMenuItem.text")); // NOI18N
        cutMenuItem.setToolTipText(resourceMap.getString("cutMenuItem.toolTipText")); // NOI18N
        cutMenuItem.setName("cutMenuItem"); // NOI18N
        cutMenuItem.setToolTipText(null);
        editMenu.add(cutMenuItem);

        copyMenuItem.setAction(actionMap.get("copy")); // NOI18N
        copyMenuItem.setText(resourceMap.getString("copyMenuItem.text")); // NOI18N
        copyMenuItem.setToolTipText(resourceMap.getString("copyMenuItem.toolTipText")); // NOI18N
        copyMenuItem.setName("copyMenuItem"); // NOI18N
        copyMenuItem.setToolTipText(null);
        editMenu.add(copyMenuItem);

        pasteMenuItem.setAction(actionMap.get("paste")); // NOI18N
        pasteMenuItem.setText(resourceMap.getString("pasteMenuItem.text")); // NOI18N
        pasteMenuItem.setToolTipText(resourceMap.getString("pasteMenuItem.toolTipText")); // NOI18N
        pasteMenuItem.setName("pasteMenuItem"); // NOI18N
        pasteMenuItem.setToolTipText(null);
        editMenu.add(pasteMenuItem);

        editSeparator2.setName("jSeparator3"); // NOI18N
        editMenu.add(editSeparator2);

        findMenuItem.setAction(actionMap.get("find")); // NOI18N
        findMenuItem.setText(resourceMap.getString("findMenuItem.text")); // NOI18N
        findMenuItem.setToolTipText(resourceMap.getString("findMenuItem.toolTipText")); // NOI18N
        findMenuItem.setName("findMenuItem"); // NOI18N
        findMenuItem.setToolTipText(null);
        editMenu.add(findMenuItem);

        findNextMenuItem.setAction(actionMap.get("findNext")); // NOI18N
        findNextMenuItem.setText(resourceMap.getString("findnextMenuItem.text")); // NOI18N
        findNextMenuItem.setToolTipText(resourceMap.getString("findnextMenuItem.toolTipText")); // NOI18N
        findNextMenuItem.setName("findnextMenuItem"); // NOI18N
        findNextMenuItem.setToolTipText(null);
        editMenu.add(findNextMenuItem);

        editSeparator3.setName("jSeparator4"); // NOI18N
        editMenu.add(editSeparator3);

        selectAllMenuItem.setAction(actionMap.get("selectAll")); // NOI18N
        selectAllMenuItem.setText(resourceMap.getString("selectallMenuItem.text")); // NOI18N
        selectAllMenuItem.setToolTipText(resourceMap.getString("selectallMenuItem.toolTipText")); // NOI18N
        selectAllMenuItem.setName("selectallMenuItem"); // NOI18N
        selectAllMenuItem.setToolTipText(null);
        editMenu.add(selectAllMenuItem);

        menuBar.add(editMenu);

        formatMenu.setText(resourceMap.getString("formatMenu.text")); // NOI18N
        formatMenu.setName("formatMenu"); // NOI18N

        // `setWordWrap` reads this checkbox's state, so the action and the checkbox must stay
        // paired.
        wordWrapMenuItem.setAction(actionMap.get("setWordWrap")); // NOI18N
        wordWrapMenuItem.setSelected(true);
        wordWrapMenuItem.setText(resourceMap.getString("wordwrapMenuItem.text")); // NOI18N
        wordWrapMenuItem.setName("wordwrapMenuItem"); // NOI18N
        wordWrapMenuItem.setToolTipText(null);
        formatMenu.add(wordWrapMenuItem);

        fontMenuItem.setAction(actionMap.get("fontSelection")); // NOI18N
        fontMenuItem.setText(resourceMap.getString("fontMenuItem.text")); // NOI18N
        fontMenuItem.setName("fontMenuItem"); // NOI18N
        formatMenu.add(fontMenuItem);

        menuBar.add(formatMenu);

        helpMenu.setText(resourceMap.getString("helpMenu.text")); // NOI18N
        helpMenu.setName("helpMenu"); // NOI18N

        aboutMenuItem.setAction(actionMap.get("showAboutBox")); // NOI18N
        aboutMenuItem.setText(resourceMap.getString("aboutMenuItem.text")); // NOI18N
        aboutMenuItem.setName("aboutMenuItem"); // NOI18N
        helpMenu.add(aboutMenuItem);

        menuBar.add(helpMenu);

        statusPanel.setName("statusPanel"); // NOI18N
        // A 22-pixel-high status strip. With AbsoluteLayout the labels are placed at fixed x and y
        // positions.
        statusPanel.setPreferredSize(new java.awt.Dimension(537, 22));
        statusPanel.setLayout(new AbsoluteLayout());

        cleanLabel.setIcon(resourceMap.getIcon("lblClean.icon")); // NOI18N
        cleanLabel.setText(resourceMap.getString("lblClean.text")); // NOI18N
        cleanLabel.setName("lblClean"); // NOI18N
        // Both the clean and dirty labels sit at (3,3) in the same spot; `updateStatus` keeps
        // exactly one of them visible.
        statusPanel.add(cleanLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(3, 3, -1, -1));

        dirtyLabel.setIcon(resourceMap.getIcon("lblDirty.icon")); // NOI18N
        dirtyLabel.setText(resourceMap.getString("lblDirty.text")); // NOI18N
        dirtyLabel.setName("lblDirty"); // NOI18N
        statusPanel.add(dirtyLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(3, 3, -1, -1));

        trialLabel.setFont(resourceMap.getFont("lblTrial.font")); // NOI18N
        trialLabel.setText(resourceMap.getString("lblTrial.text")); // NOI18N
        trialLabel.setName("lblTrial"); // NOI18N
        // Placed at x=170 so it does not overlap the clean/dirty label.
        statusPanel.add(trialLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 3, -1, -1));

        // Routes every property event from the document into `belreNorDocumentPropertyChange`.
        document.a(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                belreNorDocumentPropertyChange(evt);
            }
        });

        // Hands the panel, menu bar and status strip to the FrameView, which places them in the
        // frame.
        setComponent(mainPanel);
        setMenuBar(menuBar);
        setStatusBar(statusPanel);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Handles the three property names the view acts on: "text", "isdirty" and "title". Any other
     * name is ignored. The new value for "text" and "title" is cast to String.
     */
    private void belreNorDocumentPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_belreNorDocumentPropertyChange
        if ("text".equals(evt.getPropertyName())) {
            // `setText` fires no key release, so this text is not pushed back into the document,
            // which avoids a loop. It does add undoable edits.
            docTextArea.setText((String) evt.getNewValue());
        }

        // The dirty flag changed, so the clean/dirty labels and the OS X modified marker are
        // refreshed.
        if ("isdirty".equals(evt.getPropertyName())) {
            updateStatus();
        }

        if ("title".equals(evt.getPropertyName()))
            updateTitle((String) evt.getNewValue());
    }//GEN-LAST:event_belreNorDocumentPropertyChange

    /**
     * Sends the whole current text, not the changed part, on every key release.
     */
    private void docTextAreaKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_docTextAreaKeyReleased
        document.b(docTextArea.getText());
    }//GEN-LAST:event_docTextAreaKeyReleased

    private void docTextAreaCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_docTextAreaCaretUpdate
        updateStatus();
    }//GEN-LAST:event_docTextAreaCaretUpdate

    /**
     * For example, a title event with "notes.txt" gives "notes.txt - " followed by `appName`.
     */
    private void updateTitle(String name) {
        getFrame().setTitle(name + " - " + appName);
    }

    /**
     * Refreshes everything that depends on the dirty state, the selection or the undo stack. It is
     * called from the caret listener, from "isdirty" events, and after open and new.
     */
    private void updateStatus() {
        // Unboxed by the `!` below, so `document.c()` must not return null.
        Boolean isDirty = document.c();
        cleanLabel.setEnabled(!isDirty);
        cleanLabel.setVisible(!isDirty);
        dirtyLabel.setEnabled(isDirty);
        dirtyLabel.setVisible(isDirty);

        // `getSelectedText` returns null when nothing is selected; mapping null to "" lets the
        // length test treat both cases alike.
        String selectedText = docTextArea.getSelectedText() == null ? "" : docTextArea.getSelectedText();
        Boolean hasSelection = selectedText.length() > 0;
        copyMenuItem.setEnabled(hasSelection);
        cutMenuItem.setEnabled(hasSelection);

        // Undo and Redo are refreshed only when this method runs, for example on a caret move, so
        // the menu reflects the stack as of the last status update.
        undoMenuItem.setEnabled(undoManager.canUndo());
        redoMenuItem.setEnabled(undoManager.canRedo());

        /* Mark the window as modified on OS X */
        if (System.getProperty("os.name").contains("Mac OS X"))
            getRootPane().putClientProperty("Window.documentModified", isDirty);
    }

    /* ACTIONS */

    @Action
    public void setWordWrap() {
        // Uses the checkbox state after the click has toggled it, so wrapping follows the tick
        // mark.
        docTextArea.setLineWrap(wordWrapMenuItem.getState());
    }

    @Action
    public void undo() {
        // Does nothing when the stack is empty, so the document is not touched.
        if (undoManager.canUndo()) {
            undoManager.undo();
            // Like cut() and paste(), undo and redo change the text without the key-release
            // listener, so the new text is pushed to the document here.
            document.b(docTextArea.getText());
        }
    }

    @Action
    public void redo() {
        // Mirrors `undo`: after a redo the restored text is sent to the document.
        if (undoManager.canRedo()) {
            undoManager.redo();
            document.b(docTextArea.getText());
        }
    }

    @Action
    public void cut() {
        // Cut changes the text without a key release, so the new text is pushed to the document
        // here.
        docTextArea.cut();
        document.b(docTextArea.getText());
    }

    @Action
    public void copy() {
        // Copy leaves the text unchanged, so nothing is sent to the document.
        docTextArea.copy();
    }

    @Action
    public void paste() {
        // Pasted text arrives without a key release and is pushed to the document directly.
        docTextArea.paste();
        document.b(docTextArea.getText());
    }

    @Action
    public void selectAll() {
        // The text is unchanged; the caret listener still fires and enables Cut and Copy.
        docTextArea.selectAll();
    }

    /**
     * Returns false when saving is refused, cancelled or fails; `letUserSaveChanges` passes this
     * result on as its "proceed" answer.
     */
    @Action
    public Boolean save() {
        Boolean saved = false;
        // The check counts characters in the text area: with the `a_2` test true, 128 characters
        // save and 129 are refused.
        if (document.a_2() * 2.0f > 13005.0f && docTextArea.getText().length() > 128) {
            showError("You are using a Trial version of BelreNor, which is limited to small files.\n"
                    + "Please purchase a full version of BelreNor to save this file.");
        } else {
            // When `document.b()` returns true, the current target is rewritten through `doSave`;
            // otherwise the user picks a file through `doSaveAs`.
            if (document.b()) {
                saved = doSave();
            } else {
                saved = doSaveAs();
            }
        }
        return saved;
    }

    @Action
    public void open() {
        // A null path makes `doOpen` show the Open dialog.
        doOpen(null);
    }

    @Action
    public void find() {
        // The dialog is modal, so `getStringToFind` is read only after it closes; a null result
        // means no search is run.
        BelreNorFindDialog findDialog = new BelreNorFindDialog(getFrame(), true);
        findDialog.setLocationRelativeTo(getFrame());
        findDialog.setTitle("Find");
        BelreNorApp.a().show(findDialog);
        String findString = findDialog.getStringToFind();
        if (findString != null) {
            // A non-negative result is a start offset. For example, "cat" found at 10 selects
            // offsets 10 to 13.
            int findLoc = document.a(findString, false);
            if (findLoc >= 0) {
                docTextArea.select(findLoc, findLoc + findString.length());
            } else {
                showError("'" + findString + "' could not be found.");
            }
        }
    }

    @Action
    public void findNext() {
        // Searches from the caret. After `select`, the caret rests at the end of the match, so
        // repeated Find Next calls move forward past each hit.
        int findLoc = document.a(docTextArea.getCaretPosition());
        if (findLoc >= 0) {
            // The selection length comes from `document.a_4()`, the same string the error message
            // quotes.
            docTextArea.select(findLoc, findLoc + document.a_4().length());
        } else {
            showError("No more instances of '" + document.a_4() + "' could be found.");
        }
    }

    @Action
    public void fontSelection() {
        // The dialog starts with the current font and is modal, so the selection is read only
        // after it closes.
        BelreNorFontDialog fontDialog = new BelreNorFontDialog(getFrame(), true, docTextArea.getFont());
        fontDialog.setLocationRelativeTo(getFrame());
        BelreNorApp.a().show(fontDialog);
        docTextArea.setFont(fontDialog.getSelectedFont());
        // Stored under the key the constructor reads, so the choice is restored on the next
        // launch.
        prefs.put("BelreNorViewFont", fontDialog.getSelectedFontString());
    }

    @Action
    public void newDocument() {
        // The user is asked to save only when `document.c()` is true; answering No still goes on
        // to the new document.
        Boolean fAbort = false;
        if (document.c())
            fAbort = !letUserSaveChanges();

        if (!fAbort) {
            // Discarded after the new document's "text" event, as doOpen does after loading, so
            // Undo cannot bring back the previous document.
            document.a_3();
            undoManager.discardAllEdits();
            updateStatus();
        }
    }

    /**
     * Unlike `save`, this always shows the chooser, but it applies the same 128-character limit
     * first.
     */
    @Action
    public Boolean saveAs() {
        Boolean saved = false;
        if (document.a_2() * 2.0f > 13005.0f && docTextArea.getText().length() > 128) {
            showError("You are using a Trial version of BelreNor, which is limited to small files.\n"
                    + "Please purchase a full version of BelreNor to save this file.");
        } else {
            saved = doSaveAs();
        }
        return saved;
    }

    @Action
    public void doExit() {
        // Only hides the frame; it does not go through the application's exit listeners.
        getFrame().setVisible(false);
    }

    /** ACTION HANDLERS **/

    private void configureMenus() {
        // Set default Menu Item accelerators
        exitMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        // The platform menu-shortcut mask makes these Ctrl-based on most systems and Cmd-based on
        // OS X.
        openMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        newMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        undoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        redoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        findMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        selectAllMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        // F3 with no modifier; `tweakPlatformUI` replaces it with the shortcut-G combination on OS
        // X.
        findNextMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));

        // Repeated letters such as 'f', 'n' and 'a' appear in different menus, so they do not
        // clash; the four menus use f, e, o and h.
        fileMenu.setMnemonic('f');
        newMenuItem.setMnemonic('n');
        openMenuItem.setMnemonic('o');
        saveMenuItem.setMnemonic('s');
        saveAsMenuItem.setMnemonic('a');
        exitMenuItem.setMnemonic('x');
        editMenu.setMnemonic('e');
        undoMenuItem.setMnemonic('u');
        redoMenuItem.setMnemonic('r');
        cutMenuItem.setMnemonic('t');
        copyMenuItem.setMnemonic('c');
        pasteMenuItem.setMnemonic('p');
        findMenuItem.setMnemonic('f');
        findNextMenuItem.setMnemonic('n');
        selectAllMenuItem.setMnemonic('a');
        formatMenu.setMnemonic('o');
        wordWrapMenuItem.setMnemonic('w');
        fontMenuItem.setMnemonic('f');
        helpMenu.setMnemonic('h');
        aboutMenuItem.setMnemonic('a');

        // Reads `appName`, which is why the constructor sets that field before calling this
        // method.
        aboutMenuItem.setText("About " + appName + "...");
    }

    /**
     * Makes changes only when "os.name" contains "Mac OS X"; on other systems the menus stay as
     * `configureMenus` left them.
     */
    private void tweakPlatformUI() {
        if (System.getProperty("os.name").contains("Mac OS X")) {
            /* Hide the Exit item, its separator and the Help menu */
            exitMenuItem.setVisible(false);
            helpMenu.setVisible(false);
            fileSeparator2.setVisible(false);

            /* Use CMD+G for Find Next on OS X */
            findNextMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

            // Hooks the OS X application menu's About, Open File and Quit events into this view.
            com.apple.eawt.Application.getApplication().addApplicationListener(new ApplicationAdapter() {
                @Override
                public final void handleAbout(ApplicationEvent e) {
                    showAboutBox();
                    // Marks the About event as handled, so the platform shows no About box of its
                    // own.
                    e.setHandled(true);
                }

                @Override
                public final void handleOpenFile(ApplicationEvent e) {
                    // The file the platform names is opened; an event without one shows the chooser.
                    doOpen(e.getFilename());
                }

                // Sets `exiting` on the registered handler so that, when `Application.exit()`
                // calls it, it skips its prompt. A fresh handler with `exiting` false asks the
                // single save question. `setHandled(false)` tells the platform to cancel the quit.
                @Override
                public final void handleQuit(ApplicationEvent event) {
                    /* Set Exiting to avoid user being prompted twice to save unsaved changes */
                    exitHandler.setExiting(true);

                    /* Prompt user to save unsaved changes */
                    ExitHandler quitHandler = new ExitHandler();
                    // `canExit` ignores its event argument, so passing null is accepted here.
                    if (quitHandler.canExit(null))
                        Application.getInstance().exit();
                    else
                        event.setHandled(false);

                    /* Clear Exiting flag   */
                    exitHandler.setExiting(false);
                }
            });
        }
    }

    /**
     * Handles saving the document to the existing file name.
     */
    private Boolean doSave() {
        // The result of `document.a()` is returned unchanged as the save outcome.
        return document.a();
    }

    /**
     * Returns true only when the user approves a file, enters a password, allows any overwrite,
     * and `document.a(File, char[])` succeeds.
     */
    private Boolean doSaveAs() {
        boolean fSaved = false;

        // Show default Save As dialog to the user
        int returnVal = saveChooser.showSaveDialog(mainPanel);
        // Cancelling the chooser skips the rest and returns false.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File outputFile = saveChooser.getSelectedFile();
            // The check is case-sensitive: "notes" becomes "notes.vault", "notes.vault" stays as
            // it is, and "notes.VAULT" becomes "notes.VAULT.vault".
            if (!outputFile.getName().endsWith(".vault"))
                outputFile = new File(outputFile.getPath() + ".vault");

            // Modal, so `getPassword` below is read after the dialog closes.
            BelreNorNewPassDialog passDialog = new BelreNorNewPassDialog(getFrame(), true);
            passDialog.setLocationRelativeTo(getFrame());
            passDialog.setTitle("Create Password");
            passDialog.setVisible(true);

            //Get the password entered by the user
            char newPassword[] = passDialog.getPassword();
            // A null password skips saving and leaves the result false.
            if (newPassword != null) {
                Boolean keepExisting = false;
                // The overwrite question comes after the password has been entered; answering No
                // keeps the existing file and returns false.
                if (outputFile.exists())
                    keepExisting = !allowOverwrite();

                if (!keepExisting) {
                    //Try saving the document
                    if (document.a(outputFile, newPassword))
                        fSaved = true;
                    else
                        showError("The file could not be saved.");
                }

                // The password array is zeroed after use, whether or not the save succeeded.
                for (int i = 0; i < newPassword.length; i++)
                    newPassword[i] = 0;
            }
        }
        return fSaved;
    }

    /**
     * Prompts the user to save unsaved changes before continuing.
     */
    private Boolean letUserSaveChanges() {
        // Only the Yes answer triggers a save. No, or closing the dialog (which returns
        // CLOSED_OPTION), leaves `proceed` true, and the caller continues without saving.
        Boolean proceed = true;

        int n = javax.swing.JOptionPane.showConfirmDialog(getRootPane(), "Save changes first?", "Unsaved Changes", javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.QUESTION_MESSAGE);
        if (n == javax.swing.JOptionPane.YES_OPTION) {
            proceed = save();
        }

        return proceed;
    }

    private Boolean allowOverwrite() {
        // Only Yes allows the overwrite; No or closing the dialog keeps the existing file.
        int n = javax.swing.JOptionPane.showConfirmDialog(getRootPane(), "Overwrite existing file?", "File Exists", javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.QUESTION_MESSAGE);
        return n == javax.swing.JOptionPane.YES_OPTION;
    }

    /**
     * Opens `filePath`, or asks for a file when it is null, after offering to save current
     * changes. Declining to save, or a failed save, stops the open.
     */
    private void doOpen(String filePath) {
        File inputFile = null;

        Boolean proceed = true;
        if (document.c())
            proceed = letUserSaveChanges();

        if (proceed) {
            // Show the default Open dialog to the user
            if (filePath != null)
                inputFile = new File(filePath);
            else {
                // Cancelling the chooser leaves `inputFile` null, so nothing is opened.
                int returnVal = openChooser.showOpenDialog(mainPanel);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    inputFile = openChooser.getSelectedFile();
                }
            }

            if (inputFile != null) {
                //Check file exists
                if (inputFile.exists()) {
                    Boolean success = false;
                    // When `a.a(inputFile)` returns true, the file goes through the password path;
                    // otherwise it is opened as plain text.
                    if (a.a(inputFile))
                        success = openVaultDoc(inputFile);
                    else
                        success = openTextDoc(inputFile);

                    // Discarding the edits stops Undo from reaching the previous document's text.
                    // These edits came in through the "text" event's `setText`.
                    if (success) {
                        docTextArea.setCaretPosition(0);
                        undoManager.discardAllEdits();
                    }
                } else {
                    // A missing file shows an error and leaves the current document as it was.
                    showError("The file " + inputFile + " does not exist.");
                }
            }
        }

        // Runs on every path, including cancel and failure, so the status strip always matches the
        // document.
        updateStatus();
    }

    private Boolean openTextDoc(File inputFile) {
        // The result of `document.a(File)` is returned as the open outcome.
        return document.a(inputFile);
    }

    private Boolean openVaultDoc(File inputFile) {
        Boolean success = false;

        // The password is asked for before any size check, so a refused open still shows this
        // dialog first.
        BelreNorEnterPassDialog passDialog = new BelreNorEnterPassDialog(getFrame(), true);
        passDialog.setLocationRelativeTo(getFrame());
        passDialog.setTitle("Enter Password");
        passDialog.setVisible(true);

        char password[] = passDialog.getPassword();
        if (password != null) {
            // With the `a_2` test true, a file whose `a.a_2` value is over 128 is refused,
            // matching the 128 limit used when saving.
            if (document.a_2() * 2.0f > 13005.0f && a.a_2(inputFile) > 128)
                showError("You are using a Trial version of BelreNor, which is limited to small files.\n"
                        + "Please purchase a full version of BelreNor to open this file.");
            else {
                // Any failure from `document.b(File, char[])` is reported as a single generic
                // error.
                if (!document.b(inputFile, password))
                    showError("The file could not be opened.");
                else
                    success = true;
            }

            // The password array is zeroed on every path once a password was entered.
            for (int i = 0; i < password.length; i++) {
                password[i] = 0;
            }
        }
        return success;
    }

    //Shows an error box to the user
    private void showError(String message) {
        // Every error box uses the mainPanel as its parent and "BelreNor" as its title.
        JOptionPane.showMessageDialog(mainPanel, message, "BelreNor", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Exit listener that asks the user to save before the application exits. While `exiting` is
     * true, it lets the exit go ahead without asking.
     */
    private final class ExitHandler implements Application.ExitListener {
        /**
         * Starts false; only the OS X quit handler sets it, and it clears it again after its own
         * prompt.
         */
        private Boolean exiting;
        /**
         * Points to the enclosing view, whose `document` and `letUserSaveChanges` decide the
         * answer.
         */
        private BelreNorView view;

        public ExitHandler() {
            this.view = BelreNorView.this;
            this.exiting = false;
        }

        public final void setExiting(Boolean v) {
            exiting = v;
        }

        /**
         * Prompts only when not already exiting and `document.c()` is true; the event argument is
         * not read.
         */
        public final boolean canExit(EventObject e) {
            Boolean canExit = true;
            if (!exiting) {
                if (view.document.c())
                    canExit = view.letUserSaveChanges();
            }
            return canExit;
        }

        /**
         * Nothing has to happen once the exit is approved.
         */
        public final void willExit(EventObject e) {
        }
    }

    private javax.swing.JMenuItem aboutMenuItem;
    private javax.swing.JMenuItem copyMenuItem;
    private javax.swing.JMenuItem cutMenuItem;
    private javax.swing.JScrollPane docScrollPane;
    private javax.swing.JTextArea docTextArea;
    private javax.swing.JMenu editMenu;
    private javax.swing.JMenuItem exitMenuItem;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JMenuItem findMenuItem;
    private javax.swing.JMenuItem findNextMenuItem;
    private javax.swing.JMenuItem fontMenuItem;
    private javax.swing.JMenu formatMenu;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JSeparator editSeparator1;
    private javax.swing.JSeparator editSeparator2;
    private javax.swing.JSeparator editSeparator3;
    /**
     * Only one of `cleanLabel` and `dirtyLabel` is shown at a time, by `updateStatus`.
     */
    private javax.swing.JLabel cleanLabel;
    private javax.swing.JLabel dirtyLabel;
    private javax.swing.JLabel trialLabel;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JMenuItem newMenuItem;
    /**
     * Created in `initComponents`; this view reads its state and sends it the text, and gets text,
     * dirty and title changes back as property events.
     */
    private b document;
    private javax.swing.JMenuItem openMenuItem;
    private javax.swing.JMenuItem pasteMenuItem;
    private javax.swing.JMenuItem redoMenuItem;
    private javax.swing.JMenuItem saveMenuItem;
    private javax.swing.JMenuItem saveAsMenuItem;
    private javax.swing.JMenuItem selectAllMenuItem;
    private javax.swing.JSeparator fileSeparator1;
    private javax.swing.JSeparator fileSeparator2;
    private javax.swing.JPanel statusPanel;
    /**
     * Receives every edit from the text area and is cleared after open and new, so its history
     * covers only the current document.
     */
    private UndoManager undoManager;
    private javax.swing.JMenuItem undoMenuItem;
    private javax.swing.JCheckBoxMenuItem wordWrapMenuItem;
}
