/*
 * Asks for a search string and hands back either the typed text or null. Find and Enter (Find is
 * the default button) store the text and dispose the dialog. Cancel and the close box dispose
 * without storing anything, so a caller reading getStringToFind after a modal setVisible gets null
 * for every way out except Find with text.
 */
package belrenor;

import org.jdesktop.application.Action;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Asks for the string to find.
 */
public class BelreNorFindDialog extends javax.swing.JDialog {
    /**
     * Remains null unless find runs with a non-empty field.
     */
    private String stringToFind;

    public BelreNorFindDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        getRootPane().setDefaultButton(findButton);
    }

    /**
     * The string to find, or null when the dialog was cancelled or closed or the field was empty.
     */
    public String getStringToFind() {
        return stringToFind;
    }

    @Action
    public void find() {
        // An empty field becomes null, so pressing Find with nothing typed reads the same as
        // Cancel. Text of spaces only is kept as typed.
        stringToFind = findField.getText().isEmpty() ? null : findField.getText();
        dispose();
    }

    @Action
    public void cancel() {
        // Leaves stringToFind as it was, which is null for a new dialog.
        dispose();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        findLabel = new javax.swing.JLabel();
        findField = new javax.swing.JTextField();
        findButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("findDialog"); // NOI18N
        setResizable(false);
        ((javax.swing.JComponent) getContentPane()).setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 10, 10));
        getContentPane().setLayout(new AbsoluteLayout());

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(belrenor.BelreNorApp.class).getContext().getResourceMap(BelreNorFindDialog.class);
        findLabel.setText(resourceMap.getString("findLabel.text")); // NOI18N
        findLabel.setName("findLabel"); // NOI18N
        getContentPane().add(findLabel, new AbsoluteConstraints(10, 14, -1, -1));

        findField.setName("findField"); // NOI18N
        getContentPane().add(findField, new AbsoluteConstraints(90, 10, 200, -1));

        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(belrenor.BelreNorApp.class).getContext().getActionMap(BelreNorFindDialog.class, this);
        findButton.setAction(actionMap.get("find")); // NOI18N
        findButton.setName("findButton"); // NOI18N
        getContentPane().add(findButton, new AbsoluteConstraints(110, 45, 85, -1));

        cancelButton.setAction(actionMap.get("cancel")); // NOI18N
        cancelButton.setName("cancelButton"); // NOI18N
        getContentPane().add(cancelButton, new AbsoluteConstraints(205, 45, 85, -1));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private javax.swing.JButton cancelButton;
    private javax.swing.JButton findButton;
    private javax.swing.JTextField findField;
    private javax.swing.JLabel findLabel;
}
