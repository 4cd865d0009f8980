/*
 * Asks for a new password twice and accepts it only when the first entry is not empty and both
 * entries match. ok checks these in that order. On failure it writes a red message under the
 * fields and keeps the dialog open for another try. Only a match stores the password and disposes
 * the dialog. Cancel and the close box dispose with the password left null, which a caller reads
 * through getPassword after a modal setVisible returns.
 */
package belrenor;

import java.util.Arrays;

import org.jdesktop.application.Action;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Asks for the password of a new vault, entered twice.
 */
public class BelreNorNewPassDialog extends javax.swing.JDialog {
    /**
     * Set only when both entries are equal and not empty, so a non-null value always passed both
     * checks.
     */
    private char[] password;

    public BelreNorNewPassDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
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
        char[] first = passwordField.getPassword();
        char[] second = confirmField.getPassword();
        // Message texts come from this class's resource map and are looked up on each press.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(belrenor.BelreNorApp.class).getContext().getResourceMap(BelreNorNewPassDialog.class);
        // Only the first field is tested for emptiness, and that test comes before the comparison.
        // An empty first entry with x in the second shows the empty message, not the mismatch one.
        if (first.length == 0) {
            messageLabel.setText(resourceMap.getString("emptyMessage")); // NOI18N
        } else if (!Arrays.equals(first, second)) {
            messageLabel.setText(resourceMap.getString("mismatchMessage")); // NOI18N
        } else {
            // The first entry's array becomes the result; it equals the second one here.
            password = first;
            dispose();
        }
    }

    @Action
    public void cancel() {
        dispose();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        passwordLabel = new javax.swing.JLabel();
        passwordField = new javax.swing.JPasswordField();
        confirmLabel = new javax.swing.JLabel();
        confirmField = new javax.swing.JPasswordField();
        messageLabel = new javax.swing.JLabel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("newPassDialog"); // NOI18N
        setResizable(false);
        ((javax.swing.JComponent) getContentPane()).setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 10, 10));
        getContentPane().setLayout(new AbsoluteLayout());

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(belrenor.BelreNorApp.class).getContext().getResourceMap(BelreNorNewPassDialog.class);
        passwordLabel.setText(resourceMap.getString("passwordLabel.text")); // NOI18N
        passwordLabel.setName("passwordLabel"); // NOI18N
        getContentPane().add(passwordLabel, new AbsoluteConstraints(10, 14, -1, -1));

        passwordField.setName("passwordField"); // NOI18N
        getContentPane().add(passwordField, new AbsoluteConstraints(90, 10, 200, -1));

        confirmLabel.setText(resourceMap.getString("confirmLabel.text")); // NOI18N
        confirmLabel.setName("confirmLabel"); // NOI18N
        getContentPane().add(confirmLabel, new AbsoluteConstraints(10, 44, -1, -1));

        confirmField.setName("confirmField"); // NOI18N
        getContentPane().add(confirmField, new AbsoluteConstraints(90, 40, 200, -1));

        // Starts with no text, so nothing shows until ok reports a problem. The fixed 280 by 20
        // box leaves the buttons where they are when a message appears.
        messageLabel.setForeground(java.awt.Color.red);
        messageLabel.setName("messageLabel"); // NOI18N
        getContentPane().add(messageLabel, new AbsoluteConstraints(10, 70, 280, 20));

        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(belrenor.BelreNorApp.class).getContext().getActionMap(BelreNorNewPassDialog.class, this);
        okButton.setAction(actionMap.get("ok")); // NOI18N
        okButton.setName("okButton"); // NOI18N
        getContentPane().add(okButton, new AbsoluteConstraints(110, 95, 85, -1));

        cancelButton.setAction(actionMap.get("cancel")); // NOI18N
        cancelButton.setName("cancelButton"); // NOI18N
        getContentPane().add(cancelButton, new AbsoluteConstraints(205, 95, 85, -1));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private javax.swing.JButton cancelButton;
    private javax.swing.JPasswordField confirmField;
    private javax.swing.JLabel confirmLabel;
    private javax.swing.JLabel messageLabel;
    private javax.swing.JButton okButton;
    private javax.swing.JPasswordField passwordField;
    private javax.swing.JLabel passwordLabel;
}
