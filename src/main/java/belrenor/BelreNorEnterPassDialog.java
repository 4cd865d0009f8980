/*
 * Collects a password in a masked field and keeps it only when OK is chosen, either by the button
 * or by Enter, because OK is the default button. Cancel and the window's close box both dispose
 * the dialog without reading the field, so getPassword stays null. A caller that shows the dialog
 * modally can read the result once setVisible returns.
 */
package belrenor;

import org.jdesktop.application.Action;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Asks for the password of a vault that is being opened.
 */
public class BelreNorEnterPassDialog extends javax.swing.JDialog {
    /**
     * Stays null until ok runs, which is how callers tell a cancel apart from an answer.
     */
    private char[] password;

    public BelreNorEnterPassDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Set after the components exist, so Enter in the password field runs ok.
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * The password entered, or null when the dialog was cancelled or closed.
     */
    public char[] getPassword() {
        return password;
    }

    @Action
    public void ok() {
        // Reads the field only at OK time. An empty field gives an empty array rather than null,
        // so an empty entry is still told apart from a cancel.
        password = passwordField.getPassword();
        dispose();
    }

    @Action
    public void cancel() {
        // Leaves password untouched, so it stays null after a cancel.
        dispose();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        passwordLabel = new javax.swing.JLabel();
        passwordField = new javax.swing.JPasswordField();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("enterPassDialog"); // NOI18N
        setResizable(false);
        ((javax.swing.JComponent) getContentPane()).setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 10, 10));
        getContentPane().setLayout(new AbsoluteLayout());

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(belrenor.BelreNorApp.class).getContext().getResourceMap(BelreNorEnterPassDialog.class);
        passwordLabel.setText(resourceMap.getString("passwordLabel.text")); // NOI18N
        passwordLabel.setName("passwordLabel"); // NOI18N
        getContentPane().add(passwordLabel, new AbsoluteConstraints(10, 14, -1, -1));

        passwordField.setName("passwordField"); // NOI18N
        getContentPane().add(passwordField, new AbsoluteConstraints(90, 10, 200, -1));

        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(belrenor.BelreNorApp.class).getContext().getActionMap(BelreNorEnterPassDialog.class, this);
        okButton.setAction(actionMap.get("ok")); // NOI18N
        okButton.setName("okButton"); // NOI18N
        getContentPane().add(okButton, new AbsoluteConstraints(110, 45, 85, -1));

        cancelButton.setAction(actionMap.get("cancel")); // NOI18N
        cancelButton.setName("cancelButton"); // NOI18N
        getContentPane().add(cancelButton, new AbsoluteConstraints(205, 45, 85, -1));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private javax.swing.JButton cancelButton;
    private javax.swing.JButton okButton;
    private javax.swing.JPasswordField passwordField;
    private javax.swing.JLabel passwordLabel;
}
