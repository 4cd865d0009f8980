/*
 * Lets the user pick a font family from those installed, one of four styles and a size, starting
 * from the font passed in. The constructor stores that font as the result before building the
 * components, then preselects its family, style and size. ok replaces the result with a new Font
 * built from the three controls, while cancel and the close box leave the font passed in.
 * getSelectedFontString turns the result into the name-style-size text that Font.decode reads.
 */
package belrenor;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

import org.jdesktop.application.Action;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Chooses the editor's font: family, style and size.
 */
public class BelreNorFontDialog extends javax.swing.JDialog {
    /** Style names as Font.decode reads them, indexed by the style constant. */
    private static final String[] STYLE_NAMES = {"PLAIN", "BOLD", "ITALIC", "BOLDITALIC"};

    /**
     * Starts as the font passed in and is replaced only by ok, so it is never null when current is
     * not.
     */
    private Font selectedFont;

    public BelreNorFontDialog(java.awt.Frame parent, boolean modal, Font current) {
        super(parent, modal);
        selectedFont = current;
        initComponents();
        // When the family is not among the installed names, nothing gets selected, and ok then
        // falls back to the current font's name.
        familyList.setSelectedValue(current.getFamily(), true);
        // The combo index doubles as the Font style constant: 0 plain, 1 bold, 2 italic, 3 bold
        // and italic.
        styleComboBox.setSelectedIndex(current.getStyle());
        // Replaces the spinner's start value of 12 with the current size.
        sizeSpinner.setValue(current.getSize());
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * The font chosen with OK, or the current font when the dialog was cancelled or closed.
     */
    public Font getSelectedFont() {
        return selectedFont;
    }

    /**
     * The selected font in the form that Font.decode reads, such as Monospaced-BOLD-14.
     */
    public String getSelectedFontString() {
        // Font styles run from 0 to 3, and each has an entry in STYLE_NAMES. Example: Monospaced,
        // bold, 14 gives Monospaced-BOLD-14.
        return selectedFont.getName() + "-" + STYLE_NAMES[selectedFont.getStyle()] + "-" + selectedFont.getSize();
    }

    @Action
    public void ok() {
        // If no row is selected, the result keeps its old family, taken by name.
        String family = familyList.getSelectedValue() == null ? selectedFont.getName() : familyList.getSelectedValue();
        // The spinner model is built from ints, so its value is an Integer. Monospaced with index
        // 1 and value 17 gives a bold 17-point Monospaced font.
        selectedFont = new Font(family, styleComboBox.getSelectedIndex(), (Integer) sizeSpinner.getValue());
        dispose();
    }

    @Action
    public void cancel() {
        dispose();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        familyLabel = new javax.swing.JLabel();
        familyScrollPane = new javax.swing.JScrollPane();
        familyList = new javax.swing.JList<String>();
        styleLabel = new javax.swing.JLabel();
        styleComboBox = new javax.swing.JComboBox<String>();
        sizeLabel = new javax.swing.JLabel();
        sizeSpinner = new javax.swing.JSpinner();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(belrenor.BelreNorApp.class).getContext().getResourceMap(BelreNorFontDialog.class);
        setTitle(resourceMap.getString("title")); // NOI18N
        setName("fontDialog"); // NOI18N
        setResizable(false);
        ((javax.swing.JComponent) getContentPane()).setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 10, 10));
        getContentPane().setLayout(new AbsoluteLayout());

        familyLabel.setText(resourceMap.getString("familyLabel.text")); // NOI18N
        familyLabel.setName("familyLabel"); // NOI18N
        getContentPane().add(familyLabel, new AbsoluteConstraints(10, 10, -1, -1));

        // Lists every font family installed on the local machine, read once when the dialog is
        // built.
        familyList.setListData(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        familyList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        familyList.setName("familyList"); // NOI18N
        familyScrollPane.setViewportView(familyList);

        getContentPane().add(familyScrollPane, new AbsoluteConstraints(10, 30, 220, 200));

        styleLabel.setText(resourceMap.getString("styleLabel.text")); // NOI18N
        styleLabel.setName("styleLabel"); // NOI18N
        getContentPane().add(styleLabel, new AbsoluteConstraints(245, 10, -1, -1));

        // The four entries must stay in style-constant order, because the selected index is used
        // directly as the style.
        styleComboBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] {
            resourceMap.getString("styleComboBox.plain"), resourceMap.getString("styleComboBox.bold"),
            resourceMap.getString("styleComboBox.italic"), resourceMap.getString("styleComboBox.boldItalic") })); // NOI18N
        styleComboBox.setName("styleComboBox"); // NOI18N
        getContentPane().add(styleComboBox, new AbsoluteConstraints(245, 30, 130, -1));

        sizeLabel.setText(resourceMap.getString("sizeLabel.text")); // NOI18N
        sizeLabel.setName("sizeLabel"); // NOI18N
        getContentPane().add(sizeLabel, new AbsoluteConstraints(245, 70, -1, -1));

        // Starts at 12 and steps by 1 within 1 to 200.
        sizeSpinner.setModel(new javax.swing.SpinnerNumberModel(12, 1, 200, 1));
        sizeSpinner.setName("sizeSpinner"); // NOI18N
        getContentPane().add(sizeSpinner, new AbsoluteConstraints(245, 90, 130, -1));

        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(belrenor.BelreNorApp.class).getContext().getActionMap(BelreNorFontDialog.class, this);
        okButton.setAction(actionMap.get("ok")); // NOI18N
        okButton.setName("okButton"); // NOI18N
        getContentPane().add(okButton, new AbsoluteConstraints(195, 245, 85, -1));

        cancelButton.setAction(actionMap.get("cancel")); // NOI18N
        cancelButton.setName("cancelButton"); // NOI18N
        getContentPane().add(cancelButton, new AbsoluteConstraints(290, 245, 85, -1));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel familyLabel;
    private javax.swing.JList<String> familyList;
    private javax.swing.JScrollPane familyScrollPane;
    private javax.swing.JButton okButton;
    private javax.swing.JLabel sizeLabel;
    private javax.swing.JSpinner sizeSpinner;
    private javax.swing.JComboBox<String> styleComboBox;
    private javax.swing.JLabel styleLabel;
}
