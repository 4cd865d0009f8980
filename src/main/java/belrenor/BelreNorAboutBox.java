/*
 * Builds a fixed-size modal dialog whose five labels and close button take their texts from this
 * class's resource map and sit at absolute pixel positions. The constructor lays out the
 * components first and then makes the close button the root pane's default, so Enter runs the same
 * close action as a click. That action is bound to the button by the name of the @Action method
 * and disposes the dialog.
 */
package belrenor;

import org.jdesktop.application.Action;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Shows the program's title, version, vendor, homepage and description.
 */
public class BelreNorAboutBox extends javax.swing.JDialog {

    /**
     * The parent frame only anchors the dialog. Modality is switched on during layout, so a
     * caller's setVisible(true) blocks until the dialog is disposed.
     */
    public BelreNorAboutBox(java.awt.Frame parent) {
        super(parent);
        initComponents();
        // This must come after initComponents, because closeButton does not exist before it.
        getRootPane().setDefaultButton(closeButton);
    }

    @Action
    public void closeAboutBox() {
        dispose();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        appTitleLabel = new javax.swing.JLabel();
        appVersionLabel = new javax.swing.JLabel();
        appVendorLabel = new javax.swing.JLabel();
        appHomepageLabel = new javax.swing.JLabel();
        appDescLabel = new javax.swing.JLabel();
        closeButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Texts are looked up by component name plus .text, for example appVersionLabel.text, in
        // the resource map for this class.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(belrenor.BelreNorApp.class).getContext().getResourceMap(BelreNorAboutBox.class);
        setTitle(resourceMap.getString("title")); // NOI18N
        setModal(true);
        setName("aboutBox"); // NOI18N
        setResizable(false);
        ((javax.swing.JComponent) getContentPane()).setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 10, 10));
        getContentPane().setLayout(new AbsoluteLayout());

        // Keeps the inherited style, adds bold and grows the size by four points: a 12-point plain
        // font becomes a 16-point bold one.
        appTitleLabel.setFont(appTitleLabel.getFont().deriveFont(appTitleLabel.getFont().getStyle() | java.awt.Font.BOLD, appTitleLabel.getFont().getSize() + 4));
        appTitleLabel.setText(resourceMap.getString("appTitleLabel.text")); // NOI18N
        appTitleLabel.setName("appTitleLabel"); // NOI18N
        // AbsoluteConstraints take x, y, width and height, where -1 keeps the preferred size. Only
        // the description (340 wide) and the button (85 wide) get fixed widths.
        getContentPane().add(appTitleLabel, new AbsoluteConstraints(10, 10, -1, -1));

        appVersionLabel.setText(resourceMap.getString("appVersionLabel.text")); // NOI18N
        appVersionLabel.setName("appVersionLabel"); // NOI18N
        getContentPane().add(appVersionLabel, new AbsoluteConstraints(10, 45, -1, -1));

        appVendorLabel.setText(resourceMap.getString("appVendorLabel.text")); // NOI18N
        appVendorLabel.setName("appVendorLabel"); // NOI18N
        getContentPane().add(appVendorLabel, new AbsoluteConstraints(10, 65, -1, -1));

        appHomepageLabel.setText(resourceMap.getString("appHomepageLabel.text")); // NOI18N
        appHomepageLabel.setName("appHomepageLabel"); // NOI18N
        getContentPane().add(appHomepageLabel, new AbsoluteConstraints(10, 85, -1, -1));

        appDescLabel.setText(resourceMap.getString("appDescLabel.text")); // NOI18N
        appDescLabel.setName("appDescLabel"); // NOI18N
        getContentPane().add(appDescLabel, new AbsoluteConstraints(10, 115, 340, -1));

        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(belrenor.BelreNorApp.class).getContext().getActionMap(BelreNorAboutBox.class, this);
        // The action is found by the string closeAboutBox, so renaming that method without
        // changing this key leaves the button without its action.
        closeButton.setAction(actionMap.get("closeAboutBox")); // NOI18N
        closeButton.setName("closeButton"); // NOI18N
        getContentPane().add(closeButton, new AbsoluteConstraints(265, 175, 85, -1));

        // pack sizes the window around the placed components, and since resizing is off the layout
        // stays as placed.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private javax.swing.JLabel appDescLabel;
    private javax.swing.JLabel appHomepageLabel;
    private javax.swing.JLabel appTitleLabel;
    private javax.swing.JLabel appVendorLabel;
    private javax.swing.JLabel appVersionLabel;
    private javax.swing.JButton closeButton;
}
