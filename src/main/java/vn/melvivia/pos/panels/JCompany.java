/*
 * Shows and edits one company record in a Swing form of fourteen labelled text fields and a save
 * button. The host first calls init, which fetches the DataLogicCompany bean, and then activate,
 * which loads the stored record through findCompanyInfo and copies it into the fields. Pressing
 * save copies every field back into the shared company object. It then inserts that object while
 * company is null, and updates it otherwise. The company field is the state that load and save
 * share: null means nothing has been stored yet, so the next save inserts.
 */
package vn.melvivia.pos.panels;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;

import vn.melvivia.basic.BasicException;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.data.gui.MessageInf;
import vn.melvivia.pos.forms.AppView;
import vn.melvivia.pos.forms.BeanFactoryApp;
import vn.melvivia.pos.forms.BeanFactoryException;
import vn.melvivia.pos.forms.JPanelView;

/**
 * The panel is both the view the host shows (JPanelView) and the bean it builds (BeanFactoryApp).
 * That is why getComponent and getBean both return this instance.
 */
public class JCompany extends javax.swing.JPanel implements JPanelView, BeanFactoryApp {
    
    /**
     * Host application handle, kept by init. In this class it is used only to look up the
     * data-logic bean.
     */
    private AppView m_App;
    /**
     * Null from construction until init runs. activate and the save button both call through it,
     * so init must come before either of them.
     */
    private DataLogicCompany dlCompany;
    /**
     * The record on screen. It is null until activate finds a stored record or the first save
     * builds one. It is the same object that is handed to insert or update, and later saves keep
     * editing it in place.
     */
    private CompanyInfo company;
    
    /**
     * Creates new form JCompany
     */
    public JCompany() {
        // Builds the widgets only. No data is loaded here, because dlCompany is not yet set;
        // loading waits for init and then activate.
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every component is created before any property or layout call below refers to it.
        // GroupLayout needs each component to exist when it is added to a group.
        jPanelHeader = new javax.swing.JPanel();
        CompanyName = new javax.swing.JLabel();
        jLabelAddress1 = new javax.swing.JLabel();
        City = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jTextCompanyName = new javax.swing.JTextField();
        PostalCode = new javax.swing.JLabel();
        Country = new javax.swing.JLabel();
        jTextAddress1 = new javax.swing.JTextField();
        jTextCity = new javax.swing.JTextField();
        jTextPostalCode = new javax.swing.JTextField();
        jTextCountry = new javax.swing.JTextField();
        jTextPhone1 = new javax.swing.JTextField();
        jLabelPhone1 = new javax.swing.JLabel();
        jTextFax = new javax.swing.JTextField();
        Fax = new javax.swing.JLabel();
        TaxRegistrationNumber = new javax.swing.JLabel();
        jTextTaxID = new javax.swing.JTextField();
        jButtonSubmit = new javax.swing.JButton();
        Email = new javax.swing.JLabel();
        jTextEmail = new javax.swing.JTextField();
        Region = new javax.swing.JLabel();
        jTextRegion = new javax.swing.JTextField();
        BusinessName = new javax.swing.JLabel();
        jTextBusinessName = new javax.swing.JTextField();
        jLabelAddress2 = new javax.swing.JLabel();
        jTextAddress2 = new javax.swing.JTextField();
        Telephone2 = new javax.swing.JLabel();
        jTextPhone2 = new javax.swing.JTextField();
        AccountNumber = new javax.swing.JLabel();
        jTextAccountNo = new javax.swing.JTextField();

        // BorderLayout on the outer panel lets the whole form sit in the NORTH slot at the end of
        // this method.
        setLayout(new java.awt.BorderLayout());

        // In Swing, disabling a container does not disable its children, so the text fields and
        // the button stay usable.
        jPanelHeader.setEnabled(false);

        CompanyName.setLabelFor(CompanyName);
        // Label texts are read straight from the pos_messages bundle. ResourceBundle throws
        // MissingResourceException if the bundle or any key below cannot be found, which would
        // stop the panel from being built.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("pos_messages"); // NOI18N
        CompanyName.setText(bundle.getString("label.companyname")); // NOI18N

        jLabelAddress1.setLabelFor(jTextAddress1);
        jLabelAddress1.setText(bundle.getString("label.companyaddress1")); // NOI18N

        City.setLabelFor(City);
        City.setText(bundle.getString("label.companycity")); // NOI18N

        PostalCode.setLabelFor(PostalCode);
        PostalCode.setText(bundle.getString("label.companypostalcode")); // NOI18N

        Country.setLabelFor(Country);
        Country.setText(bundle.getString("label.companycountry")); // NOI18N

        jLabelPhone1.setLabelFor(jTextPhone1);
        jLabelPhone1.setText(bundle.getString("label.companyphone1")); // NOI18N

        Fax.setLabelFor(Fax);
        Fax.setText(bundle.getString("label.companyfax")); // NOI18N

        TaxRegistrationNumber.setLabelFor(TaxRegistrationNumber);
        TaxRegistrationNumber.setText(bundle.getString("label.companytaxregnumber")); // NOI18N

        // The leading slash makes getResource resolve the image path from the classpath root
        // rather than from this class's package.
        jButtonSubmit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vn/melvivia/images/save-32.png"))); // NOI18N
        // The button caption goes through AppLocal.getIntString, while the labels read the bundle
        // directly.
        jButtonSubmit.setText(AppLocal.getIntString("button.companysave")); // NOI18N
        // Minimum, maximum and preferred are all set to 90 by 42, which pins the button's own size
        // hints to a single size.
        jButtonSubmit.setMargin(new java.awt.Insets(2, 8, 2, 8));
        jButtonSubmit.setMaximumSize(new java.awt.Dimension(90, 42));
        jButtonSubmit.setMinimumSize(new java.awt.Dimension(90, 42));
        jButtonSubmit.setPreferredSize(new java.awt.Dimension(90, 42));
        // The anonymous listener only forwards to jButtonSubmitActionPerformed, so all save logic
        // lives in that method.
        jButtonSubmit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSubmitActionPerformed(evt);
            }
        });

        Email.setLabelFor(Email);
        Email.setText(bundle.getString("label.companyemail")); // NOI18N

        Region.setLabelFor(Region);
        Region.setText(bundle.getString("label.companyregion")); // NOI18N

        BusinessName.setLabelFor(BusinessName);
        BusinessName.setText(bundle.getString("label.companybusinessname")); // NOI18N

        jLabelAddress2.setLabelFor(jTextAddress2);
        jLabelAddress2.setText(bundle.getString("label.companyaddress2")); // NOI18N

        Telephone2.setLabelFor(jTextPhone2);
        Telephone2.setText(bundle.getString("label.companyphone2")); // NOI18N

        AccountNumber.setLabelFor(AccountNumber);
        AccountNumber.setText(bundle.getString("label.companyaccount")); // NOI18N
        // The tooltip uses the same key as the label text but resolves it through AppLocal rather
        // than the bundle.
        AccountNumber.setToolTipText(AppLocal.getIntString("label.companyaccount"));

        // The form is laid out as two columns. Labels are 195 pixels wide. Most text fields start
        // after a 199-pixel gap and are 268 pixels wide, so each field begins 4 pixels to the
        // right of its label's end.
        javax.swing.GroupLayout jPanelHeaderLayout = new javax.swing.GroupLayout(jPanelHeader);
        jPanelHeader.setLayout(jPanelHeaderLayout);
        // Horizontal group. The tax ID and account rows place label and field in sequence with a
        // RELATED gap rather than a fixed 199 gap. The separator's preferred width of 467 equals
        // 199 plus 268, so it spans both columns and can grow up to Short.MAX_VALUE. The save
        // button is aligned to the trailing edge with a requested width of 110.
        jPanelHeaderLayout.setHorizontalGroup(
            jPanelHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelHeaderLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelHeaderLayout.createSequentialGroup()
                            .addGap(199, 199, 199)
                            .addComponent(jTextCompanyName, javax.swing.GroupLayout.PREFERRED_SIZE, 268, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addComponent(CompanyName, javax.swing.GroupLayout.PREFERRED_SIZE, 195, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGroup(jPanelHeaderLayout.createSequentialGroup()
                            .addGap(199, 199, 199)
                            .addComponent(jTextBusinessName, javax.swing.GroupLayout.PREFERRED_SIZE, 268, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addComponent(BusinessName, javax.swing.GroupLayout.PREFERRED_SIZE, 195, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGroup(jPanelHeaderLayout.createSequentialGroup()
                            .addComponent(TaxRegistrationNumber, javax.swing.GroupLayout.PREFERRED_SIZE, 195, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jTextTaxID, javax.swing.GroupLayout.PREFERRED_SIZE, 268, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelHeaderLayout.createSequentialGroup()
                            .addComponent(AccountNumber, javax.swing.GroupLayout.PREFERRED_SIZE, 195, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jTextAccountNo, javax.swing.GroupLayout.PREFERRED_SIZE, 268, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jSeparator1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 467, Short.MAX_VALUE)
                    .addGroup(jPanelHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelHeaderLayout.createSequentialGroup()
                            .addGap(199, 199, 199)
                            .addComponent(jTextPhone1, javax.swing.GroupLayout.PREFERRED_SIZE, 268, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addComponent(jLabelPhone1, javax.swing.GroupLayout.PREFERRED_SIZE, 195, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGroup(jPanelHeaderLayout.createSequentialGroup()
                            .addGap(199, 199, 199)
                            .addComponent(jTextPhone2, javax.swing.GroupLayout.PREFERRED_SIZE, 268, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addComponent(Telephone2, javax.swing.GroupLayout.PREFERRED_SIZE, 195, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGroup(jPanelHeaderLayout.createSequentialGroup()
                            .addGap(199, 199, 199)
                            .addGroup(jPanelHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                                .addComponent(jTextFax, javax.swing.GroupLayout.PREFERRED_SIZE, 268, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(jTextEmail, javax.swing.GroupLayout.PREFERRED_SIZE, 268, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addComponent(Fax, javax.swing.GroupLayout.PREFERRED_SIZE, 195, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(Email, javax.swing.GroupLayout.PREFERRED_SIZE, 195, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGroup(jPanelHeaderLayout.createSequentialGroup()
                            .addGap(199, 199, 199)
                            .addGroup(jPanelHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                                .addComponent(jTextCity, javax.swing.GroupLayout.PREFERRED_SIZE, 268, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(jTextPostalCode, javax.swing.GroupLayout.PREFERRED_SIZE, 268, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(jTextRegion, javax.swing.GroupLayout.PREFERRED_SIZE, 268, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(jTextCountry, javax.swing.GroupLayout.PREFERRED_SIZE, 268, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addComponent(Region, javax.swing.GroupLayout.PREFERRED_SIZE, 195, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(City, javax.swing.GroupLayout.PREFERRED_SIZE, 195, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(PostalCode, javax.swing.GroupLayout.PREFERRED_SIZE, 195, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(Country, javax.swing.GroupLayout.PREFERRED_SIZE, 195, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGroup(jPanelHeaderLayout.createSequentialGroup()
                            .addGap(199, 199, 199)
                            .addComponent(jTextAddress1, javax.swing.GroupLayout.PREFERRED_SIZE, 268, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addComponent(jLabelAddress1, javax.swing.GroupLayout.PREFERRED_SIZE, 195, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGroup(jPanelHeaderLayout.createSequentialGroup()
                            .addGap(199, 199, 199)
                            .addComponent(jTextAddress2, javax.swing.GroupLayout.PREFERRED_SIZE, 268, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addComponent(jLabelAddress2, javax.swing.GroupLayout.PREFERRED_SIZE, 195, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jButtonSubmit, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Vertical group, which sets the on-screen order. It starts after a 16-pixel top gap, with
        // every row 25 pixels high and baseline aligned. Name, business name, tax ID and account
        // come first, then a 13-pixel gap and a 10-pixel separator. Phone 1, phone 2, fax, email,
        // both address lines, city, postal code, region and country follow, and the button comes
        // last. The closing gap of at least 22 can stretch to Short.MAX_VALUE.
        jPanelHeaderLayout.setVerticalGroup(
            jPanelHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelHeaderLayout.createSequentialGroup()
                .addGap(16, 16, 16)
                .addGroup(jPanelHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(CompanyName, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextCompanyName, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(BusinessName, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextBusinessName, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(TaxRegistrationNumber, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextTaxID, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(AccountNumber, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextAccountNo, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(13, 13, 13)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelPhone1, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextPhone1, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(Telephone2, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextPhone2, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(Fax, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFax, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(Email, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextEmail, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelAddress1, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextAddress1, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelAddress2, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextAddress2, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(City, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextCity, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(PostalCode, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextPostalCode, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(Region, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextRegion, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(Country, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextCountry, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonSubmit, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(22, Short.MAX_VALUE))
        );

        // In the NORTH slot of a BorderLayout the form gets its preferred height, so it stays at
        // the top instead of stretching to fill a taller window.
        add(jPanelHeader, java.awt.BorderLayout.NORTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Save handler. While company is null it inserts, and otherwise it updates, each time with all
     * fourteen field values.
     */
    private void jButtonSubmitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSubmitActionPerformed
        // The decision is recorded before getCompanyInfo runs, because that call makes company
        // non-null. Without this flag the catch block could not tell a failed insert from a failed
        // update. For example, on a first save with nothing stored, inserting is true; if the
        // insert throws, company goes back to null.
        boolean inserting = company == null;
        try {
            if (company == null) {
                // The object is built before the insert runs, so company is already set when the
                // insert throws; the catch clears it, so the next click inserts again.
                dlCompany.insertCompanyInfo(getCompanyInfo());
            } else {
                // The update sends the same object that activate loaded, now overwritten with the
                // current field text, so whatever identity or key that object carries is kept.
                dlCompany.updateCompanyInfo(getCompanyInfo());
            }
        } catch (BasicException ex) {
            // A failed save is logged at SEVERE and shown to the user. The form keeps its text;
            // after a failed update company keeps the values just copied from the fields.
            if (inserting) company = null;
            // The exception is logged with a null message, so the log entry carries only the
            // exception and its stack trace.
            Logger.getLogger(JCompany.class.getName()).log(Level.SEVERE, null, ex);
            // The error dialog is parented to this panel so it is placed over the form.
            new MessageInf(ex).show(this);
        }
        
    }//GEN-LAST:event_jButtonSubmitActionPerformed

    /**
     * The company object is created lazily and then overwritten field by field from the text
     * fields. The same instance is returned each time, so any caller keeping a reference sees
     * later edits. JTextField.getText returns an empty string for an empty field, so blank fields
     * are stored as empty strings rather than null.
     */
    private CompanyInfo getCompanyInfo(){
        // Created here only when no record was loaded or an earlier insert failed. Every other
        // time the loaded object is reused so the update keeps its identity.
        if (company == null) company = new CompanyInfo();
        
        company.setName(jTextCompanyName.getText());
        company.setBusinessName(jTextBusinessName.getText());
        company.setTaxID(jTextTaxID.getText());
        company.setAccount(jTextAccountNo.getText());
        company.setPhone1(jTextPhone1.getText());
        company.setPhone2(jTextPhone2.getText());
        company.setFax(jTextFax.getText());
        company.setEmail(jTextEmail.getText());
        company.setAddress1(jTextAddress1.getText());
        company.setAddress2(jTextAddress2.getText());
        company.setPostal(jTextPostalCode.getText());
        company.setCity(jTextCity.getText());
        company.setRegion(jTextRegion.getText());
        company.setCountry(jTextCountry.getText());
        // What is returned is the field itself, not a copy, so the data layer receives the panel's
        // own instance.
        return company;
    }
    
    /**
     * Copies all fourteen values from info into the text fields. info must not be null, which
     * activate checks before calling. A null property clears its field, because JTextField.setText
     * treats null as empty.
     */
    private void setCompanyInfo(CompanyInfo info){
        jTextCompanyName.setText(info.getName());
        jTextBusinessName.setText(info.getBusinessName());
        jTextTaxID.setText(info.getTaxID());
        jTextAccountNo.setText(info.getAccount());
        jTextPhone1.setText(info.getPhone1());
        jTextPhone2.setText(info.getPhone2());
        jTextAddress1.setText(info.getAddress1());
        jTextAddress2.setText(info.getAddress2());
        jTextCity.setText(info.getCity());
        jTextPostalCode.setText(info.getPostal());
        jTextRegion.setText(info.getRegion());
        jTextCountry.setText(info.getCountry());
        jTextFax.setText(info.getFax());
        jTextEmail.setText(info.getEmail());
    }

    /**
     * The title comes from AppLocal under the Menu.Company key.
     */
    @Override
    public String getTitle() {
        return AppLocal.getIntString("Menu.Company");
    }

    /**
     * Reloads from storage each time the panel is shown. When no record exists, company becomes
     * null but the fields are not cleared, so any text left from earlier stays and the next save
     * inserts it.
     */
    @Override
    public void activate() {
        try {
            // If findCompanyInfo throws, this assignment does not happen and company keeps
            // whatever it held before.
            company = dlCompany.findCompanyInfo();
            // The fields are filled only when a record came back. A null result leaves the form's
            // text as it was.
            if (company != null) setCompanyInfo(company);
        } catch (BasicException ex) {
            // A load failure is only logged, not shown to the user. The panel still opens, showing
            // whatever the fields held.
            Logger.getLogger(JCompany.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Returning true lets the host leave this panel at any time. Unsaved edits are not checked,
     * and they stay in the fields until activate overwrites them with a stored record.
     */
    @Override
    public boolean deactivate() {
        return true;
    }

    /**
     * The host puts this panel itself on screen.
     */
    @Override
    public JComponent getComponent() {
        return this;
    }

    /**
     * This must run before activate or any save, because it sets dlCompany, which both depend on.
     */
    @Override
    public void init(AppView m_App) throws BeanFactoryException {
        this.m_App = m_App;
        // The bean is looked up by its fully qualified class name. If the returned bean is of
        // another type, the cast throws ClassCastException.
        dlCompany = (DataLogicCompany) this.m_App.getBean("vn.melvivia.pos.panels.DataLogicCompany");
    }

    /**
     * The panel is its own bean, so the host's factory hands back this instance.
     */
    @Override
    public Object getBean() {
        return this;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel BusinessName;
    /**
     * Label fields. Their text comes from the message bundle when the form is built, and they are
     * never changed afterwards.
     */
    private javax.swing.JLabel City;
    private javax.swing.JLabel CompanyName;
    private javax.swing.JLabel Country;
    private javax.swing.JLabel Email;
    private javax.swing.JLabel Fax;
    private javax.swing.JLabel PostalCode;
    private javax.swing.JLabel Region;
    private javax.swing.JLabel TaxRegistrationNumber;
    private javax.swing.JLabel AccountNumber;
    private javax.swing.JLabel Telephone2;
    /**
     * The only action control. Its listener leads to the insert or update in
     * jButtonSubmitActionPerformed.
     */
    private javax.swing.JButton jButtonSubmit;
    private javax.swing.JLabel jLabelAddress1;
    private javax.swing.JLabel jLabelAddress2;
    private javax.swing.JLabel jLabelPhone1;
    private javax.swing.JPanel jPanelHeader;
    private javax.swing.JSeparator jSeparator1;
    /**
     * The fourteen text fields are the only input. getCompanyInfo reads every one of them, and
     * setCompanyInfo writes every one of them.
     */
    private javax.swing.JTextField jTextAccountNo;
    private javax.swing.JTextField jTextAddress1;
    private javax.swing.JTextField jTextAddress2;
    private javax.swing.JTextField jTextBusinessName;
    private javax.swing.JTextField jTextCity;
    private javax.swing.JTextField jTextCompanyName;
    private javax.swing.JTextField jTextCountry;
    private javax.swing.JTextField jTextEmail;
    private javax.swing.JTextField jTextFax;
    private javax.swing.JTextField jTextPhone1;
    private javax.swing.JTextField jTextPhone2;
    private javax.swing.JTextField jTextPostalCode;
    private javax.swing.JTextField jTextRegion;
    private javax.swing.JTextField jTextTaxID;
    // End of variables declaration//GEN-END:variables
}
