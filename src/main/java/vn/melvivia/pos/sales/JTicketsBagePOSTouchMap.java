/*
 * Builds a fixed-size touch home screen for the sales area from image buttons arranged in three
 * bands. The bands are a GridBagLayout top row, a GroupLayout centre block with the logo and card
 * marks, and a GridBagLayout bottom row, all inside the single card of a CardLayout. The
 * constructor hands the app view and ticket editor to JTicketsBag, then builds every component in
 * initComponents. Five buttons carry listeners, and each handler asks the app's user view to show
 * the task whose class name sits in the matching INVOKE_ constant. activate and deactivate both
 * clear the editor's active ticket with null, null; activate then shows the one card, named card2.
 */
package vn.melvivia.pos.sales;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import vn.melvivia.pos.forms.AppView;

/**
 * The panel is itself the bag component, and its ticket methods either reset the editor's active
 * ticket or return this panel.
 */
public class JTicketsBagePOSTouchMap extends JTicketsBag {

    /**
     * Class names handed to showTask by the button handlers, each read at click time. The five
     * read by handlers (Lock, DailyReport, BackOffice, Customer, Membership) hold fully qualified
     * names; the rest are empty strings.
     */
    private static String INVOKE_jBAnnouncement = "";
    private static String INVOKE_jBAppointment = "";
    private static String INVOKE_jBBackOffice = "vn.melvivia.pos.forms.MenuStockManagement";
    private static String INVOKE_jBCreditCard = "";
    private static String INVOKE_jBCustomer = "vn.melvivia.pos.customers.CustomersPayment";
    private static String INVOKE_jBCustomerWalkIn = "";
    private static String INVOKE_jBDailyReport = "vn.melvivia.pos.forms.MenuSalesManagement";
    private static String INVOKE_jBExit = "";
    private static String INVOKE_jBGiftCard = "";
    private static String INVOKE_jBLock = "vn.melvivia.pos.epm.JPanelEmployeePresence";
    private static String INVOKE_jBMembership = "vn.melvivia.pos.forms.MenuPromotion";
    private static String INVOKE_jBOpenCashDrawer = "";
    private static String INVOKE_jBProduct = "";
    private static String INVOKE_jBService = "";
    private static String INVOKE_jBTextMessage = "";
    private static String INVOKE_jBVisa = "";
    private static String INVOKE_jBMasterCard = "";
    private static String INVOKE_jBeMarketing = "";

    /**
     * Buttons are created and placed by initComponents. The logo and store-name labels are locals
     * there instead, since only the centre layout refers to them.
     */
    private JButton jBAnnouncement;
    private JButton jBAppointment;
    private JButton jBBackOffice;
    private JButton jBCreditCard;
    private JButton jBCustomer;
    private JButton jBCustomerWalk;
    private JButton jBDailyReport;
    private JButton jBExit;
    private JButton jBGiftCard;
    private JButton jBLock;
    private JButton jBMasterCard;
    private JButton jBMembership;
    private JButton jBOpenCashDrawer;
    private JButton jBProduct;
    private JButton jBService;
    private JButton jBTextMessage;
    private JButton jBVisa;
    private JButton jBeMarketing;
    /**
     * Nesting: jPMain, the only card, holds jPSub at its centre, and jPSub holds jPTop, jPCenter
     * and jPBottom in that order.
     */
    private JPanel jPBottom;
    private JPanel jPCenter;
    private JPanel jPMain;
    private JPanel jPSub;
    private JPanel jPTop;

    /**
     * initComponents has to run here because showView casts the layout to CardLayout, and only
     * initComponents installs it.
     */
    public JTicketsBagePOSTouchMap(AppView app, TicketsEditor panelticket) {
        super(app, panelticket);
        initComponents();
    }

    @Override
    public void setSaveBtnEnabled(boolean enabled) {
    }

    @Override
    public void activate() {
        // Clears the editor's active ticket before showing the home card, so no ticket stays
        // loaded in the editor while this screen is up.
        m_panelticket.setActiveTicket(null, null);
        // The name must match the constraint used when jPMain is added at the end of
        // initComponents; CardLayout.show ignores a name it has no card for.
        showView("card2");
    }

    /**
     * The cast holds only because initComponents calls setLayout(new CardLayout()); giving this
     * panel another layout would make it throw ClassCastException.
     */
    private void showView(String view) {
        ((CardLayout) this.getLayout()).show(this, view);
    }

    @Override
    public void saveCurrentTicket() {
    }

    /**
     * Clears the active ticket the same way activate does, then always returns true.
     */
    @Override
    public boolean deactivate() {
        // - Cancelling...
        m_panelticket.setActiveTicket(null, null);

        return true;
    }

    @Override
    public void deleteTicket() {
    }

    /**
     * Both the bag view and the null view are this same panel, so either request from the
     * superclass gets the whole touch screen.
     */
    @Override
    protected JComponent getBagComponent() {
        return this;
    }

    /**
     * Same component as getBagComponent.
     */
    @Override
    protected JComponent getNullComponent() {
        return this;
    }

    /**
     * Builds every component top to bottom: each image button gets an icon from the classpath, an
     * etched border and zero margin, then GridBag or GroupLayout placement. getResource returns
     * null for a missing image, and new ImageIcon with a null URL throws NullPointerException, so
     * any missing file makes the constructor fail.
     */
    private void initComponents() {

		jPMain = new JPanel();
        jPSub = new JPanel();
        jPTop = new JPanel();
        jBCustomerWalk = new JButton();
        jBProduct = new JButton();
        jBAppointment = new JButton();
        jBCreditCard = new JButton();
        jBService = new JButton();
        jBDailyReport = new JButton();
        jPCenter = new JPanel();
        // Locals, not fields: only the centre GroupLayout below refers to these two labels.
        JLabel jBLogo = new JLabel();
        JLabel jBStoreName = new JLabel();
        jBTextMessage = new JButton();
        jBeMarketing = new JButton();
        jBGiftCard = new JButton();
        jBMembership = new JButton();
        jBAnnouncement = new JButton();
        jBMasterCard = new JButton();
        jBVisa = new JButton();
        jPBottom = new JPanel();
        jBCustomer = new JButton();
        jBOpenCashDrawer = new JButton();
        jBBackOffice = new JButton();
        jBLock = new JButton();
        jBExit = new JButton();

        // Min, max and preferred are all 850 x 650, pinning this panel's size for any parent
        // layout that honours these hints.
        setMaximumSize(new Dimension(850, 650));
        setMinimumSize(new Dimension(850, 650));
        setPreferredSize(new Dimension(850, 650));
        // One card only; showView depends on this layout type.
        setLayout(new CardLayout());
        
        jPMain.setMaximumSize(new Dimension(852, 614));
        jPMain.setMinimumSize(new Dimension(852, 614));
        jPMain.setName("jPMain"); // NOI18N
        jPMain.setPreferredSize(new Dimension(852, 614));
        // BorderLayout, so jPSub, added at CENTER, gets all of jPMain's space.
        jPMain.setLayout(new BorderLayout());
        
        // jPSub never gets a setLayout call, so it keeps JPanel's default FlowLayout. The bands
        // appear in the order they are added and sit one under another only while two of them
        // can't share a row.
        jPSub.setMaximumSize(new Dimension(825, 602));
        jPSub.setMinimumSize(new Dimension(825, 602));
        jPSub.setName("jPSub"); // NOI18N

        jPTop.setAlignmentX(0.0F);
        jPTop.setMaximumSize(new Dimension(815, 160));
        jPTop.setMinimumSize(new Dimension(815, 160));
        jPTop.setName("jPTop"); // NOI18N
        jPTop.setPreferredSize(new Dimension(815, 160));
        // Top band grid: column 0 stacks Service (row 0) over Product (row 1). Columns 1 to 4 each
        // hold one button spanning both rows: Appointment, the walk-in list, Credit Card and Daily
        // Report.
        jPTop.setLayout(new GridBagLayout());

        jBCustomerWalk.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/epostouch/Customer-Walk-in-list.png"))); // NOI18N
        jBCustomerWalk.setAutoscrolls(true);
        jBCustomerWalk.setBorder(BorderFactory.createEtchedBorder());
        // Border painting is switched off on every button without a listener; the five with
        // handlers keep their etched border visible.
        jBCustomerWalk.setBorderPainted(false);
        jBCustomerWalk.setMargin(new Insets(0, 0, 0, 0));
        jBCustomerWalk.setMaximumSize(new Dimension(176, 166));
        jBCustomerWalk.setMinimumSize(new Dimension(176, 166));
        jBCustomerWalk.setName("jBCustomerWalk"); // NOI18N
        jBCustomerWalk.setPreferredSize(new Dimension(176, 166));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        // gridheight 2 spans the two rows that column 0 splits between Service and Product.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 6, 0, 0);
        jPTop.add(jBCustomerWalk, gridBagConstraints);

        jBProduct.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/epostouch/Product.png"))); // NOI18N
        jBProduct.setAutoscrolls(true);
        jBProduct.setBorder(BorderFactory.createEtchedBorder());
        jBProduct.setBorderPainted(false);
        jBProduct.setMargin(new Insets(0, 0, 0, 0));
        jBProduct.setName("jBProduct"); // NOI18N
        jBProduct.setPreferredSize(new Dimension(176, 80));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // A negative ipadx shrinks the cell below the button's preferred width: 176 - 3 gives a
        // 173-wide Product button, the same as Service above it.
        gridBagConstraints.ipadx = -3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The top inset of 6 separates Product from Service. Service's 75 + (-1) = 74, plus 6,
        // plus Product's 80 stacks to 160, the height jPTop is pinned to.
        gridBagConstraints.insets = new Insets(6, 6, 0, 0);
        jPTop.add(jBProduct, gridBagConstraints);

        jBAppointment.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/epostouch/Appointment.png"))); // NOI18N
        jBAppointment.setAutoscrolls(true);
        jBAppointment.setBorder(BorderFactory.createEtchedBorder());
        jBAppointment.setBorderPainted(false);
        jBAppointment.setMargin(new Insets(0, 0, 0, 0));
        jBAppointment.setMaximumSize(new Dimension(176, 166));
        jBAppointment.setMinimumSize(new Dimension(176, 166));
        jBAppointment.setName("jBAppointment"); // NOI18N
        jBAppointment.setPreferredSize(new Dimension(176, 166));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 6, 0, 0);
        jPTop.add(jBAppointment, gridBagConstraints);

        jBCreditCard.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/epostouch/Credit-Card.png"))); // NOI18N
        jBCreditCard.setAutoscrolls(true);
        jBCreditCard.setBorder(BorderFactory.createEtchedBorder());
        jBCreditCard.setBorderPainted(false);
        jBCreditCard.setMargin(new Insets(0, 0, 0, 0));
        // Credit Card is pinned at 155 wide, narrower than the 176 of the other two-row buttons.
        jBCreditCard.setMaximumSize(new Dimension(155, 166));
        jBCreditCard.setMinimumSize(new Dimension(155, 166));
        jBCreditCard.setName("jBCreditCard"); // NOI18N
        jBCreditCard.setPreferredSize(new Dimension(155, 166));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 6, 0, 0);
        jPTop.add(jBCreditCard, gridBagConstraints);

        jBService.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/epostouch/Service.png"))); // NOI18N
        jBService.setAutoscrolls(true);
        jBService.setBorder(BorderFactory.createEtchedBorder());
        jBService.setBorderPainted(false);
        jBService.setMargin(new Insets(0, 0, 0, 0));
        jBService.setName("jBService"); // NOI18N
        jBService.setPreferredSize(new Dimension(176, 75));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = -3;
        gridBagConstraints.ipady = -1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 6, 0, 0);
        jPTop.add(jBService, gridBagConstraints);

        jBDailyReport.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/epostouch/Daily-Report.png"))); // NOI18N
        jBDailyReport.setAutoscrolls(true);
        jBDailyReport.setBorder(BorderFactory.createEtchedBorder());
        jBDailyReport.setMargin(new Insets(0, 0, 0, 0));
        jBDailyReport.setName("jBDailyReport"); // NOI18N
        // The anonymous listener only forwards to jBDailyReportActionPerformed; the other four
        // buttons with handlers use the same pattern.
        jBDailyReport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBDailyReportActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = -2;
        gridBagConstraints.ipady = -3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The right inset of 8 appears only on this last column, leaving a margin at jPTop's right
        // edge.
        gridBagConstraints.insets = new Insets(0, 6, 0, 8);
        jPTop.add(jBDailyReport, gridBagConstraints);

        // Added first, so the top band leads jPSub's FlowLayout order.
        jPSub.add(jPTop);

        jPCenter.setAlignmentX(0.0F);
        jPCenter.setAlignmentY(0.0F);
        jPCenter.setMaximumSize(new Dimension(810, 271));
        jPCenter.setMinimumSize(new Dimension(810, 271));
        jPCenter.setName("jPCenter"); // NOI18N
        jPCenter.setPreferredSize(new Dimension(810, 271));

        jBLogo.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/epostouch/Logo.png"))); // NOI18N
        jBLogo.setAlignmentY(0.0F);
        jBLogo.setName("jBLogo"); // NOI18N
        // Only the logo gets a preferred size; the store-name label sizes itself to its icon.
        jBLogo.setPreferredSize(new Dimension(440, 66));
        jBLogo.setVerifyInputWhenFocusTarget(false);

        jBStoreName.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/epostouch/Sologan.png"))); // NOI18N
        jBStoreName.setAlignmentY(0.0F);
        jBStoreName.setName("jBStoreName"); // NOI18N
        jBStoreName.setVerifyInputWhenFocusTarget(false);

        jBTextMessage.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/epostouch/Text-Message.png"))); // NOI18N
        jBTextMessage.setAutoscrolls(true);
        jBTextMessage.setBorder(BorderFactory.createEtchedBorder());
        jBTextMessage.setBorderPainted(false);
        jBTextMessage.setMargin(new Insets(0, 0, 0, 0));
        jBTextMessage.setName("jBTextMessage"); // NOI18N
        jBTextMessage.setPreferredSize(new Dimension(156, 133));

        jBeMarketing.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/epostouch/eMarketing.png"))); // NOI18N
        jBeMarketing.setAutoscrolls(true);
        jBeMarketing.setBorder(BorderFactory.createEtchedBorder());
        jBeMarketing.setBorderPainted(false);
        jBeMarketing.setMargin(new Insets(0, 0, 0, 0));
        jBeMarketing.setName("jBeMarketing"); // NOI18N
        jBeMarketing.setPreferredSize(new Dimension(156, 131));

        jBGiftCard.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/epostouch/Gift-card.png"))); // NOI18N
        jBGiftCard.setAutoscrolls(true);
        jBGiftCard.setBorder(BorderFactory.createEtchedBorder());
        jBGiftCard.setBorderPainted(false);
        jBGiftCard.setMargin(new Insets(0, 0, 0, 0));
        jBGiftCard.setName("jBGiftCard"); // NOI18N
        jBGiftCard.setPreferredSize(new Dimension(176, 160));

        jBMembership.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/epostouch/Membership.png"))); // NOI18N
        jBMembership.setAutoscrolls(true);
        jBMembership.setBorder(BorderFactory.createEtchedBorder());
        jBMembership.setMargin(new Insets(0, 0, 0, 0));
        jBMembership.setName("jBMembership"); // NOI18N
        jBMembership.setPreferredSize(new Dimension(176, 160));
        jBMembership.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBMembershipActionPerformed(evt);
            }
        });

        jBAnnouncement.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/epostouch/Annoucement.png"))); // NOI18N
        jBAnnouncement.setAutoscrolls(true);
        jBAnnouncement.setBorder(BorderFactory.createEtchedBorder());
        jBAnnouncement.setBorderPainted(false);
        jBAnnouncement.setMargin(new Insets(0, 0, 0, 0));
        jBAnnouncement.setName("jBAnnouncement"); // NOI18N
        jBAnnouncement.setPreferredSize(new Dimension(176, 160));

        jBMasterCard.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/epostouch/Mastercard.png"))); // NOI18N
        jBMasterCard.setAutoscrolls(true);
        jBMasterCard.setBorder(BorderFactory.createEtchedBorder());
        jBMasterCard.setBorderPainted(false);
        jBMasterCard.setMargin(new Insets(0, 0, 0, 0));
        jBMasterCard.setName("jBMasterCard"); // NOI18N
        jBMasterCard.setPreferredSize(new Dimension(176, 160));

        jBVisa.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/epostouch/Visa.png"))); // NOI18N
        jBVisa.setAlignmentY(0.0F);
        jBVisa.setAutoscrolls(true);
        jBVisa.setBorder(BorderFactory.createEtchedBorder());
        jBVisa.setBorderPainted(false);
        jBVisa.setMargin(new Insets(0, 0, 0, 0));
        jBVisa.setName("jBVisa"); // NOI18N
        jBVisa.setPreferredSize(new Dimension(176, 160));

        // The explicit sizes given to addComponent below override the preferred sizes set above,
        // because min and max are both PREFERRED_SIZE. Gift Card is laid out at 196 x 78 instead
        // of 176 x 160, and Visa at 86 x 39.
        GroupLayout jPCenterLayout = new GroupLayout(jPCenter);
        jPCenter.setLayout(jPCenterLayout);
        // Horizontally there are three columns: Text Message and eMarketing at 156 wide, then
        // Announcement, Gift Card and Membership at 196. The third column holds the logo, the
        // store name, and the Master Card and Visa pair, which a gap preferring 290 and able to
        // grow pushes against the right edge.
        jPCenterLayout.setHorizontalGroup(
            jPCenterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPCenterLayout.createSequentialGroup()
                .addGroup(jPCenterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jBTextMessage, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jBeMarketing, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPCenterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPCenterLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(jBAnnouncement, GroupLayout.PREFERRED_SIZE, 196, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jBGiftCard, GroupLayout.PREFERRED_SIZE, 196, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jBMembership, GroupLayout.PREFERRED_SIZE, 196, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPCenterLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPCenterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPCenterLayout.createSequentialGroup()
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jBLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addContainerGap())
                        .addGroup(GroupLayout.Alignment.TRAILING, jPCenterLayout.createSequentialGroup()
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 290, Short.MAX_VALUE)
                            .addComponent(jBMasterCard, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jBVisa, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                            .addContainerGap()))
                    .addGroup(jPCenterLayout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jBStoreName)
                        .addContainerGap())))
        );
        // In the first column, Text Message (133) sits at the top and eMarketing (131) at the
        // bottom, with a stretchable gap between them. In the 271-high panel, that gap takes what
        // 1 + 133 + 131 + 1 = 266 leaves over. The store name starts 1 + 167 = 168 down, with the
        // 39-high card marks under it. The middle column runs Gift Card 78, Membership 103, a
        // stretchable gap, then Announcement 78. The logo stays in its own group at the top.
        jPCenterLayout.setVerticalGroup(
            jPCenterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPCenterLayout.createSequentialGroup()
                .addGroup(jPCenterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPCenterLayout.createSequentialGroup()
                        .addGap(1, 1, 1)
                        .addGroup(jPCenterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPCenterLayout.createSequentialGroup()
                                .addComponent(jBTextMessage, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jBeMarketing, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPCenterLayout.createSequentialGroup()
                                .addGap(167, 167, 167)
                                .addComponent(jBStoreName)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPCenterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jBMasterCard, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jBVisa, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)))))
                    .addGroup(jPCenterLayout.createSequentialGroup()
                        .addComponent(jBGiftCard, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jBMembership, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jBAnnouncement, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)))
                .addGap(1, 1, 1))
            .addGroup(jPCenterLayout.createSequentialGroup()
                .addComponent(jBLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Added second, so the centre block falls between the top and bottom bands.
        jPSub.add(jPCenter);

        jPBottom.setAlignmentX(0.0F);
        jPBottom.setAlignmentY(0.0F);
        jPBottom.setName("jPBottom"); // NOI18N
        // Bottom band grid: Customer, Open Cash Drawer, Back Office, Lock and Exit fill columns 0
        // to 4 of row 0.
        jPBottom.setLayout(new GridBagLayout());

        jBCustomer.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/epostouch/Customer.png"))); // NOI18N
        jBCustomer.setAutoscrolls(true);
        jBCustomer.setBorder(BorderFactory.createEtchedBorder());
        jBCustomer.setMargin(new Insets(0, 0, 0, 0));
        jBCustomer.setName("jBCustomer"); // NOI18N
        jBCustomer.setPreferredSize(new Dimension(156, 160));
        jBCustomer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBCustomerActionPerformed(evt);
            }
        });
        // Default constraints use RELATIVE placement, which puts this first-added button in column
        // 0, row 0, with no inset or padding.
        jPBottom.add(jBCustomer, new GridBagConstraints());

        jBOpenCashDrawer.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/epostouch/Open-Cash-Drawer.png"))); // NOI18N
        jBOpenCashDrawer.setAutoscrolls(true);
        jBOpenCashDrawer.setBorder(BorderFactory.createEtchedBorder());
        jBOpenCashDrawer.setBorderPainted(false);
        jBOpenCashDrawer.setMargin(new Insets(0, 0, 0, 0));
        jBOpenCashDrawer.setName("jBOpenCashDrawer"); // NOI18N
        jBOpenCashDrawer.setPreferredSize(new Dimension(176, 160));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        // ipadx -20 narrows the 176 preferred width to 156, matching Customer's 156. Back Office's
        // -21 below gives 155, and Lock's -20 gives 156.
        gridBagConstraints.ipadx = -20;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 6, 0, 0);
        jPBottom.add(jBOpenCashDrawer, gridBagConstraints);

        jBBackOffice.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/epostouch/Back-Office.png"))); // NOI18N
        jBBackOffice.setAutoscrolls(true);
        jBBackOffice.setBorder(BorderFactory.createEtchedBorder());
        jBBackOffice.setMargin(new Insets(0, 0, 0, 0));
        jBBackOffice.setName("jBBackOffice"); // NOI18N
        jBBackOffice.setPreferredSize(new Dimension(176, 160));
        jBBackOffice.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBBackOfficeActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = -21;
        // ipady -1 trims the 160 preferred height to 159.
        gridBagConstraints.ipady = -1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 6, 0, 0);
        jPBottom.add(jBBackOffice, gridBagConstraints);

        jBLock.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/epostouch/Lock.png"))); // NOI18N
        jBLock.setAutoscrolls(true);
        jBLock.setBorder(BorderFactory.createEtchedBorder());
        jBLock.setMargin(new Insets(0, 0, 0, 0));
        jBLock.setName("jBLock"); // NOI18N
        jBLock.setPreferredSize(new Dimension(176, 160));
        jBLock.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBLockActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = -20;
        gridBagConstraints.ipady = -1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 6, 0, 0);
        jPBottom.add(jBLock, gridBagConstraints);

        jBExit.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/epostouch/Exit.png"))); // NOI18N
        jBExit.setAutoscrolls(true);
        jBExit.setBorder(BorderFactory.createEtchedBorder());
        jBExit.setBorderPainted(false);
        jBExit.setMargin(new Insets(0, 0, 0, 0));
        jBExit.setName("jBExit"); // NOI18N
        jBExit.setPreferredSize(new Dimension(176, 160));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = -20;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 6, 0, 0);
        jPBottom.add(jBExit, gridBagConstraints);

        // Added last, so the bottom band ends jPSub's order.
        jPSub.add(jPBottom);

        jPMain.add(jPSub, BorderLayout.CENTER);

        // The only card; its name card2 is what activate passes to showView.
        add(jPMain, "card2");
    }

    /**
     * Each handler passes the class name held in its constant to the user view's showTask; what
     * that view does with it lies outside this class. This one uses INVOKE_jBLock.
     */
    private void jBLockActionPerformed(ActionEvent evt) {
        m_App.getAppUserView().showTask(INVOKE_jBLock);
    }

    /**
     * Daily Report handler; it uses INVOKE_jBDailyReport.
     */
    private void jBDailyReportActionPerformed(ActionEvent evt) {
        m_App.getAppUserView().showTask(INVOKE_jBDailyReport);
    }

    /**
     * Back Office handler; it uses INVOKE_jBBackOffice.
     */
    private void jBBackOfficeActionPerformed(ActionEvent evt) {
        m_App.getAppUserView().showTask(INVOKE_jBBackOffice);
    }

    /**
     * Customer handler; it uses INVOKE_jBCustomer.
     */
    private void jBCustomerActionPerformed(ActionEvent evt) {
        m_App.getAppUserView().showTask(INVOKE_jBCustomer);
    }

    /**
     * Membership handler; it uses INVOKE_jBMembership.
     */
    private void jBMembershipActionPerformed(ActionEvent evt) {
        m_App.getAppUserView().showTask(INVOKE_jBMembership);
    }
}
