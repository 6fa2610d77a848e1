/*
 * Builds an on-screen keyboard from Swing buttons laid out in four rows and turns each key click
 * into one character sent to registered listeners. The constructor runs initComponents to create
 * and place every widget, then gives each character key a KeyboardButtonListener that holds the
 * key's plain and shifted characters. The status field picks which of the two a click sends: 0 is
 * plain, 1 is one-shot Shift and 2 is sticky Caps Lock. The Shift and Caps Lock toggle handlers
 * and every key listener all read and write status. Each click builds a JKeyboardEvent and passes
 * it to the listeners in m_Listeners, in the order they were added.
 */
package vn.melvivia.beans;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Panel whose public surface is the constructor and the add/remove listener pair; all key handling
 * happens inside, through status and the inner listener class. Its fixed height of 183 pixels is
 * three 47-pixel rows plus the 42-pixel bottom row.
 */
public class JKeyboard extends JPanel
{
	
	/**
	 * Registered JKeyboardEventListener objects, kept in insertion order in a raw Vector. Vector
	 * accepts duplicates, so a listener added twice is called twice per key press.
	 */
	private Vector m_Listeners = new Vector();
	/**
	 * Shift mode read by every key listener: 0 sends the plain character, 1 sends the shifted one
	 * and then falls back to 0, and 2 sends the shifted one and stays at 2. Apart from the
	 * constructor, only the two toggle handlers and KeyboardButtonListener write it.
	 */
	private int status;
	private JButton jB;
	private JButton jBackspace;
	private JButton jButtonA1;
	private JButton jButtonD1;
	private JButton jButtonE1;
	private JButton jButtonF1;
	private JButton jButtonG1;
	private JButton jButtonH1;
	private JButton jButtonI1;
	private JButton jComma;
	private JButton jSemicolon;
	private JButton jPeriod;
	private JButton jSlash;
	private JButton jBackslash;
	private JButton jButtonO1;
	private JButton jButtonP1;
	private JButton jOpenBracket;
	private JButton jCloseBracket;
	private JButton jButtonQ1;
	private JButton jButtonR1;
	private JButton jButtonS1;
	private JButton jButtonT1;
	private JButton jButtonU1;
	private JButton jButtonW1;
	private JButton jButtonW2;
	private JButton jButtonY1;
	private JButton jC;
	/**
	 * Sticky case toggle. It is selected exactly while status is 2, and selecting Shift clears it.
	 */
	private JToggleButton jCapsLock;
	private JButton jDelete;
	private JButton jEnd;
	private JButton jEnter;
	private JButton jHome;
	private JButton jJ;
	private JButton jK;
	private JButton jL;
	/**
	 * The numbered labels have no text; each one is a fixed 5 x 5 gap placed after a key in a row.
	 */
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JLabel jLabel15;
	private JLabel jLabel16;
	private JLabel jLabel17;
	private JLabel jLabel18;
	private JLabel jLabel19;
	private JLabel jLabel2;
	private JLabel jLabel20;
	private JLabel jLabel21;
	private JLabel jLabel22;
	private JLabel jLabel23;
	private JLabel jLabel24;
	private JLabel jLabel25;
	private JLabel jLabel26;
	private JLabel jLabel27;
	private JLabel jLabel28;
	private JLabel jLabel29;
	private JLabel jLabel3;
	private JLabel jLabel30;
	private JLabel jLabel31;
	private JLabel jLabel32;
	private JLabel jLabel33;
	private JLabel jLabel35;
	private JLabel jLabel36;
	private JLabel jLabel37;
	private JLabel jLabel38;
	private JLabel jLabel39;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JButton jM;
	private JButton jN;
	/**
	 * jPanel1 to jPanel4 each hold one row of keys, and jPanel9 stacks those rows with a
	 * GridBagLayout.
	 */
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel9;
	/**
	 * One-shot shift toggle. Selecting it clears Caps Lock and sets status to 1, and the next
	 * character key press deselects it again.
	 */
	private JToggleButton jShift;
	/**
	 * Spacebar. Its wide preferred size lets the bottom row end flush with the rows above it.
	 */
	private JButton jSpace;
	private JButton jTab;
	private JButton jV;
	private JButton jX;
	private JButton jZ;
	
	/**
	 * initComponents must run first, because every button used below is created there; attaching
	 * listeners to the still-null fields would throw a NullPointerException. Letter keys are
	 * registered with their upper-case form. That form is the shifted character, and it is lowered
	 * at click time to give the plain one.
	 */
	public JKeyboard()
	{
		initComponents();
		status = 0;
		// Worked case: jButtonQ1 gets 'Q'. With status 0 a click sends 'q', and with status 1 or 2
		// it sends 'Q'.
		jButtonQ1.addActionListener(new KeyboardButtonListener('Q'));
		jButtonW1.addActionListener(new KeyboardButtonListener('W'));
		jButtonE1.addActionListener(new KeyboardButtonListener('E'));
		jButtonR1.addActionListener(new KeyboardButtonListener('R'));
		jButtonT1.addActionListener(new KeyboardButtonListener('T'));
		jButtonY1.addActionListener(new KeyboardButtonListener('Y'));
		jButtonU1.addActionListener(new KeyboardButtonListener('U'));
		jButtonI1.addActionListener(new KeyboardButtonListener('I'));
		jButtonO1.addActionListener(new KeyboardButtonListener('O'));
		jButtonP1.addActionListener(new KeyboardButtonListener('P'));
		jButtonA1.addActionListener(new KeyboardButtonListener('A'));
		jButtonS1.addActionListener(new KeyboardButtonListener('S'));
		jButtonD1.addActionListener(new KeyboardButtonListener('D'));
		jButtonF1.addActionListener(new KeyboardButtonListener('F'));
		jButtonG1.addActionListener(new KeyboardButtonListener('G'));
		jButtonH1.addActionListener(new KeyboardButtonListener('H'));
		jJ.addActionListener(new KeyboardButtonListener('J'));
		jK.addActionListener(new KeyboardButtonListener('K'));
		jL.addActionListener(new KeyboardButtonListener('L'));
		jZ.addActionListener(new KeyboardButtonListener('Z'));
		jX.addActionListener(new KeyboardButtonListener('X'));
		jC.addActionListener(new KeyboardButtonListener('C'));
		jV.addActionListener(new KeyboardButtonListener('V'));
		jB.addActionListener(new KeyboardButtonListener('B'));
		jN.addActionListener(new KeyboardButtonListener('N'));
		jM.addActionListener(new KeyboardButtonListener('M'));
		// Each punctuation key carries its plain character and, shown above it, the shifted one.
		jSemicolon.addActionListener(new KeyboardButtonListener(';', ':'));
		jComma.addActionListener(new KeyboardButtonListener(',', '<'));
		jPeriod.addActionListener(new KeyboardButtonListener('.', '>'));
		jSlash.addActionListener(new KeyboardButtonListener('/', '?'));
		jOpenBracket.addActionListener(new KeyboardButtonListener('[', '{'));
		jCloseBracket.addActionListener(new KeyboardButtonListener(']', '}'));
		jBackslash.addActionListener(new KeyboardButtonListener('\\', '|'));
		// Editing and control keys use the one-argument constructor. Character.toUpperCase and
		// toLowerCase leave these non-letter characters unchanged, so each sends the same code in
		// every mode. A press while status is 1 still releases Shift.
		jBackspace.addActionListener(new KeyboardButtonListener('\b'));
		jDelete.addActionListener(new KeyboardButtonListener('\177'));
		jSpace.addActionListener(new KeyboardButtonListener(' '));
		jTab.addActionListener(new KeyboardButtonListener('\t'));
		jHome.addActionListener(new KeyboardButtonListener('\002'));
		jEnd.addActionListener(new KeyboardButtonListener('\003'));
		jEnter.addActionListener(new KeyboardButtonListener('\000'));
	}
	
	/**
	 * Appends the listener, which is then called for every key press. No null check is made; a
	 * null would be stored and would fail with a NullPointerException when the next key is
	 * dispatched.
	 */
	public void addJKeyboardEventListener(JKeyboardEventListener jeel)
	{
		m_Listeners.add(jeel);
	}
	
	/**
	 * Vector.remove drops only the first entry equal to the argument. An unregistered listener is
	 * ignored, and extra copies of a listener added more than once stay registered.
	 */
	public void removeJKeyboardEventListener(JKeyboardEventListener jeel)
	{
		m_Listeners.remove(jeel);
	}

	/**
	 * Creates every widget, sizes it, adds it to its row panel, and then places the rows in
	 * jPanel9. All keys share a 51 x 42 size and each row uses a gap-free FlowLayout, so row width
	 * follows from counts. Twelve keys and eleven 5-pixel spacers give 12*51 + 11*5 = 667 pixels
	 * for each of the first three rows.
	 */
	private void initComponents()
	{
		jButtonW2 = new JButton();
		jPanel9 = new JPanel();
		jPanel2 = new JPanel();
		jTab = new JButton();
		jLabel30 = new JLabel();
		jButtonA1 = new JButton();
		jLabel29 = new JLabel();
		jButtonS1 = new JButton();
		jLabel28 = new JLabel();
		jButtonD1 = new JButton();
		jLabel27 = new JLabel();
		jButtonF1 = new JButton();
		jLabel26 = new JLabel();
		jButtonG1 = new JButton();
		jLabel25 = new JLabel();
		jButtonH1 = new JButton();
		jLabel24 = new JLabel();
		jJ = new JButton();
		jLabel23 = new JLabel();
		jK = new JButton();
		jLabel22 = new JLabel();
		jL = new JButton();
		jLabel31 = new JLabel();
		jSemicolon = new JButton();
		jLabel32 = new JLabel();
		jDelete = new JButton();
		jPanel1 = new JPanel();
		jHome = new JButton();
		jLabel21 = new JLabel();
		jButtonQ1 = new JButton();
		jLabel1 = new JLabel();
		jButtonW1 = new JButton();
		jLabel3 = new JLabel();
		jButtonE1 = new JButton();
		jLabel2 = new JLabel();
		jButtonR1 = new JButton();
		jLabel4 = new JLabel();
		jButtonT1 = new JButton();
		jLabel5 = new JLabel();
		jButtonU1 = new JButton();
		jLabel6 = new JLabel();
		jButtonY1 = new JButton();
		jLabel7 = new JLabel();
		jButtonI1 = new JButton();
		jLabel8 = new JLabel();
		jButtonO1 = new JButton();
		jLabel9 = new JLabel();
		jButtonP1 = new JButton();
		jLabel35 = new JLabel();
		jEnd = new JButton();
		jPanel3 = new JPanel();
		jCapsLock = new JToggleButton();
		jLabel20 = new JLabel();
		jZ = new JButton();
		jLabel10 = new JLabel();
		jX = new JButton();
		jLabel11 = new JLabel();
		jC = new JButton();
		jLabel12 = new JLabel();
		jV = new JButton();
		jLabel13 = new JLabel();
		jB = new JButton();
		jLabel14 = new JLabel();
		jN = new JButton();
		jLabel18 = new JLabel();
		jM = new JButton();
		jLabel17 = new JLabel();
		jComma = new JButton();
		jLabel16 = new JLabel();
		jPeriod = new JButton();
		jLabel15 = new JLabel();
		jSlash = new JButton();
		jLabel33 = new JLabel();
		jBackspace = new JButton();
		jPanel4 = new JPanel();
		jShift = new JToggleButton();
		jLabel19 = new JLabel();
		jSpace = new JButton();
		jLabel36 = new JLabel();
		jOpenBracket = new JButton();
		jLabel37 = new JLabel();
		jCloseBracket = new JButton();
		jLabel38 = new JLabel();
		jBackslash = new JButton();
		jLabel39 = new JLabel();
		jEnter = new JButton();
		jButtonW2.setFont(new Font("Tahoma", 1, 14));
		jButtonW2.setText("W");
		jButtonW2.setDoubleBuffered(true);
		jButtonW2.setFocusPainted(false);
		jButtonW2.setMaximumSize(new Dimension(51, 42));
		jButtonW2.setMinimumSize(new Dimension(51, 42));
		jButtonW2.setPreferredSize(new Dimension(51, 42));
		// Minimum and maximum size are 564 x 183, and preferred is 800 x 183. Making the panel
		// non-opaque lets the container behind it show through the gaps between keys.
		setAlignmentX(0.0F);
		setAlignmentY(0.0F);
		setMaximumSize(new Dimension(564, 183));
		setMinimumSize(new Dimension(564, 183));
		setOpaque(false);
		setPreferredSize(new Dimension(800, 183));
		// BorderLayout is needed for the LINE_START placement of jPanel9 at the end of this
		// method.
		setLayout(new BorderLayout());
		// The grid and every row panel are non-opaque, so only the buttons themselves are painted.
		jPanel9.setOpaque(false);
		jPanel9.setLayout(new GridBagLayout());
		// Each of the upper rows is 47 pixels tall, five more than a key. Because FlowLayout
		// starts the row at the top with no vertical gap, the extra five pixels become a gap below
		// the keys. The bottom row, jPanel4, is exactly 42 pixels.
		jPanel2.setMaximumSize(new Dimension(564, 47));
		jPanel2.setMinimumSize(new Dimension(564, 47));
		jPanel2.setOpaque(false);
		jPanel2.setPreferredSize(new Dimension(564, 47));
		// Left alignment with no horizontal or vertical gap, so all key spacing
		// comes from the 5 x 5 spacer labels.
		jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// Word keys use a 10-point font and 2-pixel margins so that labels such as "Delete" fit
		// inside the 51-pixel width. A Font style of 1 is Font.BOLD.
		jTab.setFont(new Font("Tahoma", 1, 10));
		jTab.setText("Tab");
		jTab.setDoubleBuffered(true);
		jTab.setFocusPainted(false);
		// The small margin leaves almost the whole button for the label text. Letter keys keep the
		// look-and-feel default margin unless they set their own.
		jTab.setMargin(new Insets(2, 2, 2, 2));
		jTab.setMaximumSize(new Dimension(51, 42));
		jTab.setMinimumSize(new Dimension(51, 42));
		jTab.setPreferredSize(new Dimension(51, 42));
		// With focus requests on click turned off, pressing a key does not pull keyboard focus
		// away from the component that held it.
		jTab.setRequestFocusEnabled(false);
		jPanel2.add(jTab);
		jLabel30.setMaximumSize(new Dimension(5, 5));
		jLabel30.setMinimumSize(new Dimension(5, 5));
		jLabel30.setPreferredSize(new Dimension(5, 5));
		jPanel2.add(jLabel30);
		// Letter keys use a 14-point bold font. The text is only the label; the character sent
		// comes from the listener attached in the constructor.
		jButtonA1.setFont(new Font("Tahoma", 1, 14));
		jButtonA1.setText("A");
		jButtonA1.setDoubleBuffered(true);
		jButtonA1.setFocusPainted(false);
		jButtonA1.setMaximumSize(new Dimension(51, 42));
		jButtonA1.setMinimumSize(new Dimension(51, 42));
		jButtonA1.setPreferredSize(new Dimension(51, 42));
		jButtonA1.setRequestFocusEnabled(false);
		jPanel2.add(jButtonA1);
		jLabel29.setMaximumSize(new Dimension(5, 5));
		jLabel29.setMinimumSize(new Dimension(5, 5));
		jLabel29.setPreferredSize(new Dimension(5, 5));
		jPanel2.add(jLabel29);
		jButtonS1.setFont(new Font("Tahoma", 1, 14));
		jButtonS1.setText("S");
		jButtonS1.setDoubleBuffered(true);
		jButtonS1.setFocusPainted(false);
		jButtonS1.setMaximumSize(new Dimension(51, 42));
		jButtonS1.setMinimumSize(new Dimension(51, 42));
		jButtonS1.setPreferredSize(new Dimension(51, 42));
		jButtonS1.setRequestFocusEnabled(false);
		jPanel2.add(jButtonS1);
		jLabel28.setMaximumSize(new Dimension(5, 5));
		jLabel28.setMinimumSize(new Dimension(5, 5));
		jLabel28.setPreferredSize(new Dimension(5, 5));
		jPanel2.add(jLabel28);
		jButtonD1.setFont(new Font("Tahoma", 1, 14));
		jButtonD1.setText("D");
		jButtonD1.setDoubleBuffered(true);
		jButtonD1.setFocusPainted(false);
		jButtonD1.setMaximumSize(new Dimension(51, 42));
		jButtonD1.setMinimumSize(new Dimension(51, 42));
		jButtonD1.setPreferredSize(new Dimension(51, 42));
		jButtonD1.setRequestFocusEnabled(false);
		jPanel2.add(jButtonD1);
		jLabel27.setMaximumSize(new Dimension(5, 5));
		jLabel27.setMinimumSize(new Dimension(5, 5));
		jLabel27.setPreferredSize(new Dimension(5, 5));
		jPanel2.add(jLabel27);
		jButtonF1.setFont(new Font("Tahoma", 1, 14));
		jButtonF1.setText("F");
		jButtonF1.setDoubleBuffered(true);
		jButtonF1.setFocusPainted(false);
		jButtonF1.setMaximumSize(new Dimension(51, 42));
		jButtonF1.setMinimumSize(new Dimension(51, 42));
		jButtonF1.setPreferredSize(new Dimension(51, 42));
		jButtonF1.setRequestFocusEnabled(false);
		jPanel2.add(jButtonF1);
		jLabel26.setMaximumSize(new Dimension(5, 5));
		jLabel26.setMinimumSize(new Dimension(5, 5));
		jLabel26.setPreferredSize(new Dimension(5, 5));
		jPanel2.add(jLabel26);
		jButtonG1.setFont(new Font("Tahoma", 1, 14));
		jButtonG1.setText("G");
		jButtonG1.setDoubleBuffered(true);
		jButtonG1.setFocusPainted(false);
		jButtonG1.setMaximumSize(new Dimension(51, 42));
		jButtonG1.setMinimumSize(new Dimension(51, 42));
		jButtonG1.setPreferredSize(new Dimension(51, 42));
		jButtonG1.setRequestFocusEnabled(false);
		jPanel2.add(jButtonG1);
		jLabel25.setMaximumSize(new Dimension(5, 5));
		jLabel25.setMinimumSize(new Dimension(5, 5));
		jLabel25.setPreferredSize(new Dimension(5, 5));
		jPanel2.add(jLabel25);
		jButtonH1.setFont(new Font("Tahoma", 1, 14));
		jButtonH1.setText("H");
		jButtonH1.setDoubleBuffered(true);
		jButtonH1.setFocusPainted(false);
		jButtonH1.setMaximumSize(new Dimension(51, 42));
		jButtonH1.setMinimumSize(new Dimension(51, 42));
		jButtonH1.setPreferredSize(new Dimension(51, 42));
		jPanel2.add(jButtonH1);
		jLabel24.setMaximumSize(new Dimension(5, 5));
		jLabel24.setMinimumSize(new Dimension(5, 5));
		jLabel24.setPreferredSize(new Dimension(5, 5));
		jPanel2.add(jLabel24);
		jJ.setFont(new Font("Tahoma", 1, 14));
		jJ.setText("J");
		jJ.setDoubleBuffered(true);
		jJ.setFocusPainted(false);
		jJ.setMaximumSize(new Dimension(51, 42));
		jJ.setMinimumSize(new Dimension(51, 42));
		jJ.setPreferredSize(new Dimension(51, 42));
		jJ.setRequestFocusEnabled(false);
		jPanel2.add(jJ);
		jLabel23.setMaximumSize(new Dimension(5, 5));
		jLabel23.setMinimumSize(new Dimension(5, 5));
		jLabel23.setPreferredSize(new Dimension(5, 5));
		jPanel2.add(jLabel23);
		jK.setFont(new Font("Tahoma", 1, 14));
		jK.setText("K");
		jK.setDoubleBuffered(true);
		jK.setFocusPainted(false);
		jK.setMaximumSize(new Dimension(51, 42));
		jK.setMinimumSize(new Dimension(51, 42));
		jK.setPreferredSize(new Dimension(51, 42));
		jK.setRequestFocusEnabled(false);
		jPanel2.add(jK);
		jLabel22.setMaximumSize(new Dimension(5, 5));
		jLabel22.setMinimumSize(new Dimension(5, 5));
		jLabel22.setPreferredSize(new Dimension(5, 5));
		jPanel2.add(jLabel22);
		jL.setFont(new Font("Tahoma", 1, 14));
		jL.setText("L");
		jL.setDoubleBuffered(true);
		jL.setFocusPainted(false);
		jL.setMaximumSize(new Dimension(51, 42));
		jL.setMinimumSize(new Dimension(51, 42));
		jL.setPreferredSize(new Dimension(51, 42));
		jL.setRequestFocusEnabled(false);
		jPanel2.add(jL);
		jLabel31.setMaximumSize(new Dimension(5, 5));
		jLabel31.setMinimumSize(new Dimension(5, 5));
		jLabel31.setPreferredSize(new Dimension(5, 5));
		jPanel2.add(jLabel31);
		jSemicolon.setFont(new Font("Tahoma", 1, 14));
		// The HTML label stacks two lines, with the shifted character on top and the plain one
		// underneath. This matches the pair handed to its listener in the constructor.
		jSemicolon.setText("<html>:<br>;");
		jSemicolon.setDoubleBuffered(true);
		jSemicolon.setFocusPainted(false);
		jSemicolon.setMaximumSize(new Dimension(51, 42));
		jSemicolon.setMinimumSize(new Dimension(51, 42));
		jSemicolon.setPreferredSize(new Dimension(51, 42));
		jSemicolon.setRequestFocusEnabled(false);
		jPanel2.add(jSemicolon);
		jLabel32.setMaximumSize(new Dimension(5, 5));
		jLabel32.setMinimumSize(new Dimension(5, 5));
		jLabel32.setPreferredSize(new Dimension(5, 5));
		jPanel2.add(jLabel32);
		jDelete.setFont(new Font("Tahoma", 1, 10));
		jDelete.setText("Delete");
		jDelete.setDoubleBuffered(true);
		jDelete.setFocusPainted(false);
		jDelete.setMargin(new Insets(2, 2, 2, 2));
		jDelete.setMaximumSize(new Dimension(51, 42));
		jDelete.setMinimumSize(new Dimension(51, 42));
		jDelete.setPreferredSize(new Dimension(51, 42));
		jDelete.setRequestFocusEnabled(false);
		jPanel2.add(jDelete);
		// Anchored WEST and filled HORIZONTAL, so a row hugs the left edge and
		// stretches to the column width.
		jPanel9.add(jPanel2, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.setMaximumSize(new Dimension(564, 47));
		jPanel1.setMinimumSize(new Dimension(564, 47));
		jPanel1.setOpaque(false);
		// jPanel1 prefers 800 pixels, more than any other row, so the single grid column prefers
		// 800 pixels. Each row is filled out to that width, which leaves room for its 667 pixels
		// of keys on one line.
		jPanel1.setPreferredSize(new Dimension(800, 47));
		// Uses the same gap-free left flow as the other rows, so the spacer labels alone set the
		// distance between keys.
		jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		jHome.setFont(new Font("Tahoma", 1, 10));
		jHome.setText("Home");
		jHome.setDoubleBuffered(true);
		jHome.setFocusPainted(false);
		jHome.setMargin(new Insets(2, 2, 2, 2));
		jHome.setMaximumSize(new Dimension(51, 42));
		jHome.setMinimumSize(new Dimension(51, 42));
		jHome.setPreferredSize(new Dimension(51, 42));
		jPanel1.add(jHome);
		jLabel21.setMaximumSize(new Dimension(5, 5));
		jLabel21.setMinimumSize(new Dimension(5, 5));
		jLabel21.setPreferredSize(new Dimension(5, 5));
		jPanel1.add(jLabel21);
		jButtonQ1.setFont(new Font("Tahoma", 1, 14));
		jButtonQ1.setText("Q");
		jButtonQ1.setFocusPainted(false);
		// Top-row letter keys set wider margins than the other letter keys. The fixed 51 x 42 size
		// still sets their outer dimensions.
		jButtonQ1.setMargin(new Insets(8, 14, 8, 14));
		jButtonQ1.setMaximumSize(new Dimension(51, 42));
		jButtonQ1.setMinimumSize(new Dimension(51, 42));
		jButtonQ1.setPreferredSize(new Dimension(51, 42));
		jButtonQ1.setRequestFocusEnabled(false);
		jPanel1.add(jButtonQ1);
		jLabel1.setMaximumSize(new Dimension(5, 5));
		jLabel1.setMinimumSize(new Dimension(5, 5));
		jLabel1.setPreferredSize(new Dimension(5, 5));
		jPanel1.add(jLabel1);
		jButtonW1.setFont(new Font("Tahoma", 1, 14));
		jButtonW1.setText("W");
		jButtonW1.setDoubleBuffered(true);
		jButtonW1.setFocusPainted(false);
		jButtonW1.setMargin(new Insets(8, 14, 8, 14));
		jButtonW1.setMaximumSize(new Dimension(51, 42));
		jButtonW1.setMinimumSize(new Dimension(51, 42));
		jButtonW1.setPreferredSize(new Dimension(51, 42));
		jButtonW1.setRequestFocusEnabled(false);
		jPanel1.add(jButtonW1);
		jLabel3.setMaximumSize(new Dimension(5, 5));
		jLabel3.setMinimumSize(new Dimension(5, 5));
		jLabel3.setPreferredSize(new Dimension(5, 5));
		jPanel1.add(jLabel3);
		jButtonE1.setFont(new Font("Tahoma", 1, 14));
		jButtonE1.setText("E");
		jButtonE1.setDoubleBuffered(true);
		jButtonE1.setFocusPainted(false);
		jButtonE1.setMargin(new Insets(8, 14, 8, 14));
		jButtonE1.setMaximumSize(new Dimension(51, 42));
		jButtonE1.setMinimumSize(new Dimension(51, 42));
		jButtonE1.setPreferredSize(new Dimension(51, 42));
		jButtonE1.setRequestFocusEnabled(false);
		jPanel1.add(jButtonE1);
		jLabel2.setMaximumSize(new Dimension(5, 5));
		jLabel2.setMinimumSize(new Dimension(5, 5));
		jLabel2.setPreferredSize(new Dimension(5, 5));
		jPanel1.add(jLabel2);
		jButtonR1.setFont(new Font("Tahoma", 1, 14));
		jButtonR1.setText("R");
		jButtonR1.setDoubleBuffered(true);
		jButtonR1.setFocusPainted(false);
		jButtonR1.setMargin(new Insets(8, 14, 8, 14));
		jButtonR1.setMaximumSize(new Dimension(51, 42));
		jButtonR1.setMinimumSize(new Dimension(51, 42));
		jButtonR1.setPreferredSize(new Dimension(51, 42));
		jButtonR1.setRequestFocusEnabled(false);
		jPanel1.add(jButtonR1);
		jLabel4.setMaximumSize(new Dimension(5, 5));
		jLabel4.setMinimumSize(new Dimension(5, 5));
		jLabel4.setPreferredSize(new Dimension(5, 5));
		jPanel1.add(jLabel4);
		jButtonT1.setFont(new Font("Tahoma", 1, 14));
		jButtonT1.setText("T");
		jButtonT1.setDoubleBuffered(true);
		jButtonT1.setFocusPainted(false);
		jButtonT1.setMargin(new Insets(8, 14, 8, 14));
		jButtonT1.setMaximumSize(new Dimension(51, 42));
		jButtonT1.setMinimumSize(new Dimension(51, 42));
		jButtonT1.setPreferredSize(new Dimension(51, 42));
		jButtonT1.setRequestFocusEnabled(false);
		jPanel1.add(jButtonT1);
		jLabel5.setMaximumSize(new Dimension(5, 5));
		jLabel5.setMinimumSize(new Dimension(5, 5));
		jLabel5.setPreferredSize(new Dimension(5, 5));
		jPanel1.add(jLabel5);
		jButtonU1.setFont(new Font("Tahoma", 1, 14));
		jButtonU1.setText("U");
		jButtonU1.setDoubleBuffered(true);
		jButtonU1.setFocusPainted(false);
		jButtonU1.setMargin(new Insets(8, 14, 8, 14));
		jButtonU1.setMaximumSize(new Dimension(51, 42));
		jButtonU1.setMinimumSize(new Dimension(51, 42));
		jButtonU1.setPreferredSize(new Dimension(51, 42));
		jButtonU1.setRequestFocusEnabled(false);
		// Buttons enter the row in the order they are added, not the order they are configured. Y
		// is placed here, right after T's spacer, and U goes after the next spacer, so the row
		// reads Q W E R T Y U I O P.
		jPanel1.add(jButtonY1);
		jLabel6.setMaximumSize(new Dimension(5, 5));
		jLabel6.setMinimumSize(new Dimension(5, 5));
		jLabel6.setPreferredSize(new Dimension(5, 5));
		jPanel1.add(jLabel6);
		jButtonY1.setFont(new Font("Tahoma", 1, 14));
		jButtonY1.setText("Y");
		jButtonY1.setDoubleBuffered(true);
		jButtonY1.setFocusPainted(false);
		jButtonY1.setMargin(new Insets(8, 14, 8, 14));
		jButtonY1.setMaximumSize(new Dimension(51, 42));
		jButtonY1.setMinimumSize(new Dimension(51, 42));
		jButtonY1.setPreferredSize(new Dimension(51, 42));
		jButtonY1.setRequestFocusEnabled(false);
		jPanel1.add(jButtonU1);
		jLabel7.setMaximumSize(new Dimension(5, 5));
		jLabel7.setMinimumSize(new Dimension(5, 5));
		jLabel7.setPreferredSize(new Dimension(5, 5));
		jPanel1.add(jLabel7);
		jButtonI1.setFont(new Font("Tahoma", 1, 14));
		jButtonI1.setText("I");
		jButtonI1.setDoubleBuffered(true);
		jButtonI1.setFocusPainted(false);
		jButtonI1.setMargin(new Insets(8, 14, 8, 14));
		jButtonI1.setMaximumSize(new Dimension(51, 42));
		jButtonI1.setMinimumSize(new Dimension(51, 42));
		jButtonI1.setPreferredSize(new Dimension(51, 42));
		jButtonI1.setRequestFocusEnabled(false);
		jPanel1.add(jButtonI1);
		jLabel8.setMaximumSize(new Dimension(5, 5));
		jLabel8.setMinimumSize(new Dimension(5, 5));
		jLabel8.setPreferredSize(new Dimension(5, 5));
		jPanel1.add(jLabel8);
		jButtonO1.setFont(new Font("Tahoma", 1, 14));
		jButtonO1.setText("O");
		jButtonO1.setDoubleBuffered(true);
		jButtonO1.setFocusPainted(false);
		jButtonO1.setMargin(new Insets(8, 14, 8, 14));
		jButtonO1.setMaximumSize(new Dimension(51, 42));
		jButtonO1.setMinimumSize(new Dimension(51, 42));
		jButtonO1.setPreferredSize(new Dimension(51, 42));
		jButtonO1.setRequestFocusEnabled(false);
		jPanel1.add(jButtonO1);
		jLabel9.setMaximumSize(new Dimension(5, 5));
		jLabel9.setMinimumSize(new Dimension(5, 5));
		jLabel9.setPreferredSize(new Dimension(5, 5));
		jPanel1.add(jLabel9);
		jButtonP1.setFont(new Font("Tahoma", 1, 14));
		jButtonP1.setText("P");
		jButtonP1.setDoubleBuffered(true);
		jButtonP1.setFocusPainted(false);
		jButtonP1.setMargin(new Insets(8, 14, 8, 14));
		jButtonP1.setMaximumSize(new Dimension(51, 42));
		jButtonP1.setMinimumSize(new Dimension(51, 42));
		jButtonP1.setPreferredSize(new Dimension(51, 42));
		jButtonP1.setRequestFocusEnabled(false);
		jPanel1.add(jButtonP1);
		jLabel35.setMaximumSize(new Dimension(5, 5));
		jLabel35.setMinimumSize(new Dimension(5, 5));
		jLabel35.setPreferredSize(new Dimension(5, 5));
		jPanel1.add(jLabel35);
		jEnd.setFont(new Font("Tahoma", 1, 10));
		jEnd.setText("End");
		jEnd.setDoubleBuffered(true);
		jEnd.setFocusPainted(false);
		jEnd.setMargin(new Insets(2, 2, 2, 2));
		jEnd.setMaximumSize(new Dimension(51, 42));
		jEnd.setMinimumSize(new Dimension(51, 42));
		jEnd.setPreferredSize(new Dimension(51, 42));
		jEnd.setRequestFocusEnabled(false);
		jPanel1.add(jEnd);
		// Unlike the other rows, this one passes RELATIVE for both grid coordinates, so
		// GridBagLayout picks its cell from the component added before it rather than from a fixed
		// row index.
		jPanel9.add(jPanel1, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		jPanel3.setMaximumSize(new Dimension(564, 47));
		jPanel3.setMinimumSize(new Dimension(564, 47));
		jPanel3.setOpaque(false);
		jPanel3.setPreferredSize(new Dimension(564, 47));
		// Third row: Caps Lock, seven letters, three punctuation keys and Backspace. That is
		// twelve buttons, matching the 667-pixel width of the rows above.
		jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// Caps Lock and Shift are toggle buttons with their own handlers, not
		// KeyboardButtonListener. They change status but never send a character.
		jCapsLock.setFont(new Font("Tahoma", 1, 12));
		jCapsLock.setText("C");
		jCapsLock.setMaximumSize(new Dimension(51, 42));
		jCapsLock.setMinimumSize(new Dimension(51, 42));
		jCapsLock.setPreferredSize(new Dimension(51, 42));
		// A JToggleButton flips its selected state before firing the action, so the handler sees
		// the new state.
		jCapsLock.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jCapsLockActionPerformed(evt);
			}
		});
		jPanel3.add(jCapsLock);
		jLabel20.setMaximumSize(new Dimension(5, 5));
		jLabel20.setMinimumSize(new Dimension(5, 5));
		jLabel20.setPreferredSize(new Dimension(5, 5));
		jPanel3.add(jLabel20);
		jZ.setFont(new Font("Tahoma", 1, 14));
		jZ.setText("Z");
		jZ.setDoubleBuffered(true);
		jZ.setFocusPainted(false);
		jZ.setMaximumSize(new Dimension(51, 42));
		jZ.setMinimumSize(new Dimension(51, 42));
		jZ.setPreferredSize(new Dimension(51, 42));
		jZ.setRequestFocusEnabled(false);
		jPanel3.add(jZ);
		jLabel10.setMaximumSize(new Dimension(5, 5));
		jLabel10.setMinimumSize(new Dimension(5, 5));
		jLabel10.setPreferredSize(new Dimension(5, 5));
		jPanel3.add(jLabel10);
		jX.setFont(new Font("Tahoma", 1, 14));
		jX.setText("X");
		jX.setDoubleBuffered(true);
		jX.setFocusPainted(false);
		jX.setMaximumSize(new Dimension(51, 42));
		jX.setMinimumSize(new Dimension(51, 42));
		jX.setPreferredSize(new Dimension(51, 42));
		jX.setRequestFocusEnabled(false);
		jPanel3.add(jX);
		jLabel11.setMaximumSize(new Dimension(5, 5));
		jLabel11.setMinimumSize(new Dimension(5, 5));
		jLabel11.setPreferredSize(new Dimension(5, 5));
		jPanel3.add(jLabel11);
		jC.setFont(new Font("Tahoma", 1, 14));
		jC.setText("C");
		jC.setDoubleBuffered(true);
		jC.setFocusPainted(false);
		jC.setMaximumSize(new Dimension(51, 42));
		jC.setMinimumSize(new Dimension(51, 42));
		jC.setPreferredSize(new Dimension(51, 42));
		jC.setRequestFocusEnabled(false);
		jPanel3.add(jC);
		jLabel12.setMaximumSize(new Dimension(5, 5));
		jLabel12.setMinimumSize(new Dimension(5, 5));
		jLabel12.setPreferredSize(new Dimension(5, 5));
		jPanel3.add(jLabel12);
		jV.setFont(new Font("Tahoma", 1, 14));
		jV.setText("V");
		jV.setDoubleBuffered(true);
		jV.setFocusPainted(false);
		jV.setMaximumSize(new Dimension(51, 42));
		jV.setMinimumSize(new Dimension(51, 42));
		jV.setPreferredSize(new Dimension(51, 42));
		jV.setRequestFocusEnabled(false);
		jPanel3.add(jV);
		jLabel13.setMaximumSize(new Dimension(5, 5));
		jLabel13.setMinimumSize(new Dimension(5, 5));
		jLabel13.setPreferredSize(new Dimension(5, 5));
		jPanel3.add(jLabel13);
		jB.setFont(new Font("Tahoma", 1, 14));
		jB.setText("B");
		jB.setDoubleBuffered(true);
		jB.setFocusPainted(false);
		jB.setMaximumSize(new Dimension(51, 42));
		jB.setMinimumSize(new Dimension(51, 42));
		jB.setPreferredSize(new Dimension(51, 42));
		jB.setRequestFocusEnabled(false);
		jPanel3.add(jB);
		jLabel14.setMaximumSize(new Dimension(5, 5));
		jLabel14.setMinimumSize(new Dimension(5, 5));
		jLabel14.setPreferredSize(new Dimension(5, 5));
		jPanel3.add(jLabel14);
		jN.setFont(new Font("Tahoma", 1, 14));
		jN.setText("N");
		jN.setDoubleBuffered(true);
		jN.setFocusPainted(false);
		jN.setMaximumSize(new Dimension(51, 42));
		jN.setMinimumSize(new Dimension(51, 42));
		jN.setPreferredSize(new Dimension(51, 42));
		jN.setRequestFocusEnabled(false);
		jPanel3.add(jN);
		jLabel18.setMaximumSize(new Dimension(5, 5));
		jLabel18.setMinimumSize(new Dimension(5, 5));
		jLabel18.setPreferredSize(new Dimension(5, 5));
		jPanel3.add(jLabel18);
		jM.setFont(new Font("Tahoma", 1, 14));
		jM.setText("M");
		jM.setDoubleBuffered(true);
		jM.setFocusPainted(false);
		jM.setMaximumSize(new Dimension(51, 42));
		jM.setMinimumSize(new Dimension(51, 42));
		jM.setPreferredSize(new Dimension(51, 42));
		jM.setRequestFocusEnabled(false);
		jPanel3.add(jM);
		jLabel17.setMaximumSize(new Dimension(5, 5));
		jLabel17.setMinimumSize(new Dimension(5, 5));
		jLabel17.setPreferredSize(new Dimension(5, 5));
		jPanel3.add(jLabel17);
		// Two-line symbol keys use a 12-point font so that both lines fit within the 42-pixel
		// height.
		jComma.setFont(new Font("Tahoma", 1, 12));
		// '<' has to be written as &lt; because the label is parsed as HTML.
		jComma.setText("<html>&lt;<br>,");
		jComma.setDoubleBuffered(true);
		jComma.setFocusPainted(false);
		jComma.setMaximumSize(new Dimension(51, 42));
		jComma.setMinimumSize(new Dimension(51, 42));
		jComma.setPreferredSize(new Dimension(51, 42));
		jComma.setRequestFocusEnabled(false);
		jPanel3.add(jComma);
		jLabel16.setMaximumSize(new Dimension(5, 5));
		jLabel16.setMinimumSize(new Dimension(5, 5));
		jLabel16.setPreferredSize(new Dimension(5, 5));
		jPanel3.add(jLabel16);
		jPeriod.setFont(new Font("Tahoma", 1, 12));
		jPeriod.setText("<html>&gt;<br>.");
		jPeriod.setDoubleBuffered(true);
		jPeriod.setFocusPainted(false);
		jPeriod.setMaximumSize(new Dimension(51, 42));
		jPeriod.setMinimumSize(new Dimension(51, 42));
		jPeriod.setPreferredSize(new Dimension(51, 42));
		jPeriod.setRequestFocusEnabled(false);
		jPanel3.add(jPeriod);
		jLabel15.setMaximumSize(new Dimension(5, 5));
		jLabel15.setMinimumSize(new Dimension(5, 5));
		jLabel15.setPreferredSize(new Dimension(5, 5));
		jPanel3.add(jLabel15);
		jSlash.setFont(new Font("Tahoma", 1, 12));
		// Only '<' and '>' need escaping in these labels; '?' and '/' are plain text to the HTML
		// renderer.
		jSlash.setText("<html>?<br>/");
		jSlash.setDoubleBuffered(true);
		jSlash.setFocusPainted(false);
		jSlash.setMaximumSize(new Dimension(51, 42));
		jSlash.setMinimumSize(new Dimension(51, 42));
		jSlash.setPreferredSize(new Dimension(51, 42));
		jSlash.setRequestFocusEnabled(false);
		jPanel3.add(jSlash);
		jLabel33.setMaximumSize(new Dimension(5, 5));
		jLabel33.setMinimumSize(new Dimension(5, 5));
		jLabel33.setPreferredSize(new Dimension(5, 5));
		jPanel3.add(jLabel33);
		// Backspace shares the small-font, small-margin style of the other word keys.
		jBackspace.setFont(new Font("Tahoma", 1, 10));
		jBackspace.setText("Bksp");
		jBackspace.setActionCommand("Bcksp");
		jBackspace.setDoubleBuffered(true);
		jBackspace.setFocusPainted(false);
		jBackspace.setMargin(new Insets(2, 2, 2, 2));
		jBackspace.setMaximumSize(new Dimension(51, 42));
		jBackspace.setMinimumSize(new Dimension(51, 42));
		jBackspace.setPreferredSize(new Dimension(51, 42));
		jBackspace.setRequestFocusEnabled(false);
		jPanel3.add(jBackspace);
		// This row and the bottom row take explicit grid rows 2 and 3, below jPanel2 at row 1.
		jPanel9.add(jPanel3, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		jPanel4.setMaximumSize(new Dimension(564, 42));
		jPanel4.setMinimumSize(new Dimension(564, 42));
		jPanel4.setOpaque(false);
		jPanel4.setPreferredSize(new Dimension(564, 42));
		// Bottom row: Shift, the spacebar, three bracket and backslash keys, and Enter.
		jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		jShift.setFont(new Font("Tahoma", 1, 12));
		// The icon is loaded from the classpath at this absolute path. If the image is not there,
		// getResource returns null instead of an image.
		jShift.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/arrow-up-16.png")));
		// The key shows only an icon, so the tooltip is the only place its name appears as text.
		jShift.setToolTipText("Shift");
		jShift.setMaximumSize(new Dimension(51, 42));
		jShift.setMinimumSize(new Dimension(51, 42));
		jShift.setPreferredSize(new Dimension(51, 42));
		// Forwards to jShiftActionPerformed, which sees the already-flipped selected state.
		jShift.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jShiftActionPerformed(evt);
			}
		});
		jPanel4.add(jShift);
		jLabel19.setMaximumSize(new Dimension(5, 5));
		jLabel19.setMinimumSize(new Dimension(5, 5));
		jLabel19.setPreferredSize(new Dimension(5, 5));
		jPanel4.add(jLabel19);
		jSpace.setFont(new Font("Tahoma", 1, 14));
		jSpace.setActionCommand("Space");
		jSpace.setDoubleBuffered(true);
		jSpace.setFocusPainted(false);
		jSpace.setMaximumSize(new Dimension(51, 42));
		jSpace.setMinimumSize(new Dimension(51, 42));
		// FlowLayout sizes children by their preferred size, so 387 decides the drawn width and
		// the 51-pixel maximum has no effect here. 387 = 667 - 5*51 - 5*5, which makes this row
		// exactly as wide as the rows above.
		jSpace.setPreferredSize(new Dimension(387, 42));
		jPanel4.add(jSpace);
		jLabel36.setMaximumSize(new Dimension(5, 5));
		jLabel36.setMinimumSize(new Dimension(5, 5));
		jLabel36.setPreferredSize(new Dimension(5, 5));
		jPanel4.add(jLabel36);
		jOpenBracket.setFont(new Font("Tahoma", 1, 12));
		jOpenBracket.setText("<html>{<br>[");
		jOpenBracket.setDoubleBuffered(true);
		jOpenBracket.setFocusPainted(false);
		jOpenBracket.setMargin(new Insets(8, 14, 8, 14));
		jOpenBracket.setMaximumSize(new Dimension(51, 42));
		jOpenBracket.setMinimumSize(new Dimension(51, 42));
		jOpenBracket.setPreferredSize(new Dimension(51, 42));
		jOpenBracket.setRequestFocusEnabled(false);
		jPanel4.add(jOpenBracket);
		jLabel37.setMaximumSize(new Dimension(5, 5));
		jLabel37.setMinimumSize(new Dimension(5, 5));
		jLabel37.setPreferredSize(new Dimension(5, 5));
		jPanel4.add(jLabel37);
		jCloseBracket.setFont(new Font("Tahoma", 1, 12));
		jCloseBracket.setText("<html>}<br>]");
		jCloseBracket.setDoubleBuffered(true);
		jCloseBracket.setFocusPainted(false);
		jCloseBracket.setMargin(new Insets(8, 14, 8, 14));
		jCloseBracket.setMaximumSize(new Dimension(51, 42));
		jCloseBracket.setMinimumSize(new Dimension(51, 42));
		jCloseBracket.setPreferredSize(new Dimension(51, 42));
		jCloseBracket.setRequestFocusEnabled(false);
		jPanel4.add(jCloseBracket);
		jLabel38.setMaximumSize(new Dimension(5, 5));
		jLabel38.setMinimumSize(new Dimension(5, 5));
		jLabel38.setPreferredSize(new Dimension(5, 5));
		jPanel4.add(jLabel38);
		jBackslash.setFont(new Font("Tahoma", 1, 12));
		// The Java string escape "\\" is a single backslash, shown under the '|' it produces when
		// shifted.
		jBackslash.setText("<html>|<br>\\");
		jBackslash.setDoubleBuffered(true);
		jBackslash.setFocusPainted(false);
		jBackslash.setMaximumSize(new Dimension(51, 42));
		jBackslash.setMinimumSize(new Dimension(51, 42));
		jBackslash.setPreferredSize(new Dimension(51, 42));
		jBackslash.setRequestFocusEnabled(false);
		jPanel4.add(jBackslash);
		jLabel39.setMaximumSize(new Dimension(5, 5));
		jLabel39.setMinimumSize(new Dimension(5, 5));
		jLabel39.setPreferredSize(new Dimension(5, 5));
		jPanel4.add(jLabel39);
		// Enter uses the word-key style. Its listener is set in the constructor like any other
		// key.
		jEnter.setFont(new Font("Tahoma", 1, 10));
		jEnter.setText("ENTER");
		jEnter.setDoubleBuffered(true);
		jEnter.setFocusPainted(false);
		jEnter.setMargin(new Insets(2, 2, 2, 2));
		jEnter.setMaximumSize(new Dimension(51, 42));
		jEnter.setMinimumSize(new Dimension(51, 42));
		jEnter.setPreferredSize(new Dimension(51, 42));
		jPanel4.add(jEnter);
		// jPanel4 sits at grid row 3 with the same west anchor and horizontal fill as the other
		// rows, so all four rows share one left edge.
		jPanel9.add(jPanel4, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// LINE_START is the leading edge, which is the left edge in
		// left-to-right orientation.
		add(jPanel9, BorderLayout.LINE_START);
	}

	/**
	 * Runs after the toggle has flipped. Selecting Shift deselects Caps Lock, and because
	 * setSelected fires no action event, Caps Lock's handler does not run and status is set here
	 * directly. Deselecting Shift by hand returns to plain mode.
	 */
	private void jShiftActionPerformed(ActionEvent evt)
	{
		if(jShift.isSelected())
		{
			jCapsLock.setSelected(false);
			status = 1;
		}
		else
		{
			status = 0;
		}
	}

	/**
	 * Mirrors the Shift handler. Selecting Caps Lock clears Shift and sets the sticky mode 2, and
	 * deselecting it returns to 0. Status goes to 0 even if Shift had been cleared earlier by a
	 * key press.
	 */
	private void jCapsLockActionPerformed(ActionEvent evt)
	{
		if(jCapsLock.isSelected())
		{
			jShift.setSelected(false);
			status = 2;
		}
		else
		{
			status = 0;
		}
	}
	
	/**
	 * Non-static inner class, so it can read and reset the enclosing keyboard's status, jShift and
	 * listener list. There is one instance per key, holding that key's plain and shifted
	 * characters.
	 */
	private class KeyboardButtonListener implements ActionListener
	{
		/**
		 * Plain character. It is passed through Character.toLowerCase at click time, which changes
		 * only letters.
		 */
		private char m_cKey;
		/**
		 * Character sent while status is 1 or 2.
		 */
		private char m_cShiftKey;
		
		/**
		 * Derives the shifted character with Character.toUpperCase. For upper-case letters and for
		 * the control characters given in the constructor, the result is the same character as
		 * cKey.
		 */
		public KeyboardButtonListener(char cKey)
		{
			this(cKey, Character.toUpperCase(cKey));
		}
		
		public KeyboardButtonListener(char cKey, char cShiftKey)
		{
			m_cKey = cKey;
			m_cShiftKey = cShiftKey;
		}
		
		/**
		 * Picks a character from status, releases a one-shot Shift, and then fires one event to
		 * every registered listener. Worked case: with Shift selected (status 1), clicking the ';'
		 * key sends ':', sets status to 0 and deselects jShift, so the next click on it sends ';'.
		 */
		public void actionPerformed(ActionEvent evt)
		{
			char c;
			// Any status other than 0 (1 for Shift, 2 for Caps Lock) gives the shifted form: the
			// upper-case letter, or the symbol shown above a punctuation key.
			if(status == 0)
			{
				c = Character.toLowerCase(m_cKey);
			}
			else
			{
				c = m_cShiftKey;
				// Only status 1 is one-shot. Caps Lock (status 2) stays on until its own button is
				// clicked or Shift is chosen.
				if(status == 1)
				{
					status = 0;
					// The toggle must be cleared by hand, because the key clicked was not the
					// Shift button. setSelected fires no action event, so jShiftActionPerformed
					// does not run; status was already reset on the line above.
					jShift.setSelected(false);
				}
			}
			// One event object is shared by every listener for this click, and its source is the
			// keyboard panel rather than the button.
			JKeyboardEvent event = new JKeyboardEvent(JKeyboard.this, c);
			Enumeration e = m_Listeners.elements();
		    // Listeners run synchronously in the order they were added. An exception thrown by one
		    // ends the loop, so the listeners after it are not called for that key.
		    while (e.hasMoreElements())
		    {
		    	JKeyboardEventListener l = (JKeyboardEventListener) e.nextElement();
		    	l.keyPerformed(event);
		    }
		}
	}
	
}
