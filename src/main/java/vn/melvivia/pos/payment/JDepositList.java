/*
 * A Swing window for counting Vietnamese dong cash by denomination, with one row per note from
 * 500000 down to 200. In each row the operator types a note count and presses Enter; that row's
 * handler writes count × face value into the row's read-only amount field. It then calls
 * txtGrandTotal_actionPerformed, which adds up every amount field and shows the sum in digits and
 * in words, then hands it to the owning payment screen. The amount fields are the only place row
 * results are kept, and the grand total is always rebuilt from them. The constructors must call
 * setAttributes before initialize, because initialize adds whatever component objects the fields
 * hold at that moment.
 */
package vn.melvivia.pos.payment;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import vn.melvivia.pos.payment.constant.ConstantColor;
import vn.melvivia.pos.payment.utils.PGBLayout;
import vn.melvivia.pos.payment.utils.ReadNumber;
import vn.melvivia.pos.payment.utils.SActionAdapter;

/**
 * Builds and owns one deposit-count window. Each instance creates its own frame and components.
 */
public class JDepositList {
	/**
	 * The payment screen that receives each new grand total. The two-argument-free constructor
	 * leaves it null, and the total is then only shown in this window.
	 */
	private JPaymentCashPos m_paymentCashPos;
	/**
	 * Created only in initialize. setVisible dereferences it, so it must not be called before
	 * construction finishes.
	 */
	private JFrame frmDepositListvnd;

	/**
	 * Row indexes for the grid in panel, from the header at 0 to the words row at 13. They are
	 * passed as the second argument of every PGBLayout constraint built in initialize. They are
	 * per-instance final fields, not static constants.
	 */
	public final byte __ROW_HEADER = 0;
	public final byte __ROW_500000 = 1;
	public final byte __ROW_200000 = 2;
	public final byte __ROW_100000 = 3;
	public final byte __ROW_50000 = 4;
	public final byte __ROW_20000 = 5;
	public final byte __ROW_10000 = 6;
	public final byte __ROW_5000 = 7;
	public final byte __ROW_2000 = 8;
	public final byte __ROW_1000 = 9;
	public final byte __ROW_500 = 10;
	public final byte __ROW_200 = 11;
	public final byte __ROW_GRANDTOTAL = 12;
	public final byte __ROW_SUMINWORDS = 13;

	/**
	 * A row of nine keypad buttons placed above the deposit grid by initialize.
	 */
	JPanel panelNumber = new JPanel();
	JButton btNumber1 = new JButton("1");

	/**
	 * This icon is loaded in a field initializer, so it runs at construction. If the resource is
	 * missing, getResource returns null and building the ImageIcon from that null URL fails,
	 * aborting the constructor.
	 */
	JButton btNumber2 = new JButton(
			new ImageIcon(getClass().getResource("/vn/melvivia/images/2.png")));
	JButton btNumber3 = new JButton("3");
	JButton btNumber4 = new JButton("4");
	JButton btNumber5 = new JButton("5");
	JButton btNumber6 = new JButton("6");
	JButton btNumber7 = new JButton("7");
	JButton btNumber8 = new JButton("8");
	JButton btNumber9 = new JButton("9");

	// Using pgb layout
	JPanel panel = new JPanel();
	/**
	 * Holds the three column captions. It is placed as a single component in row __ROW_HEADER of
	 * panel.
	 */
	JPanel pnlHeader = new JPanel();

	JLabel lblDenomination = new JLabel();
	JLabel lblNumberOfNotes = new JLabel();
	JLabel lblAmount = new JLabel();

	/**
	 * Each denomination row has the same three parts: a label showing the face value, an editable
	 * count field, and a read-only amount field. The handler for the row fills the amount field
	 * from the count field.
	 */
	JLabel lblDenomination500000 = new JLabel();
	JTextField txtNumberOfNotes500000 = new JTextField();
	JTextField txtAmount500000 = new JTextField();

	JLabel lblDenomination200000 = new JLabel();
	JTextField txtNumberOfNotes200000 = new JTextField();
	JTextField txtAmount200000 = new JTextField();

	JLabel lblDenomination100000 = new JLabel();
	JTextField txtNumberOfNotes100000 = new JTextField();
	JTextField txtAmount100000 = new JTextField();

	JLabel lblDenomination50000 = new JLabel();
	JTextField txtNumberOfNotes50000 = new JTextField();
	JTextField txtAmount50000 = new JTextField();

	JLabel lblDenomination20000 = new JLabel();
	JTextField txtNumberOfNotes20000 = new JTextField();
	JTextField txtAmount20000 = new JTextField();

	JLabel lblDenomination10000 = new JLabel();
	JTextField txtNumberOfNotes10000 = new JTextField();
	JTextField txtAmount10000 = new JTextField();

	JLabel lblDenomination5000 = new JLabel();
	JTextField txtNumberOfNotes5000 = new JTextField();
	JTextField txtAmount5000 = new JTextField();

	JLabel lblDenomination2000 = new JLabel();
	JTextField txtNumberOfNotes2000 = new JTextField();
	JTextField txtAmount2000 = new JTextField();

	JLabel lblDenomination1000 = new JLabel();
	JTextField txtNumberOfNotes1000 = new JTextField();
	JTextField txtAmount1000 = new JTextField();

	JLabel lblDenomination500 = new JLabel();
	JTextField txtNumberOfNotes500 = new JTextField();
	JTextField txtAmount500 = new JTextField();

	JLabel lblDenomination200 = new JLabel();
	JTextField txtNumberOfNotes200 = new JTextField();
	JTextField txtAmount200 = new JTextField();

	/**
	 * The grand total row has no count field; its value sits in the amount column.
	 */
	JLabel lblGrandTotal = new JLabel();
	JTextField txtGrandTotal = new JTextField();

	/**
	 * Holds ReadNumber's spelling of the grand total, followed by a fixed suffix.
	 */
	JLabel lblSumInWords = new JLabel();
	JTextField txtSumInWords = new JTextField();

	/**
	 * Keep this call order. setAttributes replaces the label fields with newly captioned JLabels,
	 * and initialize then adds those objects to the panels. Run the other way round, the panels
	 * would hold the original blank labels.
	 */
	public JDepositList(JPaymentCashPos paymentCashPos) {
		m_paymentCashPos = paymentCashPos;
		setAttributes();
		registerEvent();
		initialize();
	}

	/**
	 * This constructor leaves m_paymentCashPos unset. Only the one-argument constructor gives
	 * txtGrandTotal_actionPerformed a target to pass the total to.
	 */
	public JDepositList() {
		// Same sequence as the other constructor, and for the same reason: attributes before
		// layout.
		setAttributes();
		registerEvent();
		initialize();
	}

	/**
	 * Builds the frame and fills the grid. In the grid, the first argument is 0 for labels, 1 for
	 * count fields and 2 for amount fields, and the second argument is the row constant, so every
	 * denomination lines up in three columns.
	 */
	private void initialize() {
		frmDepositListvnd = new JFrame();
		frmDepositListvnd.getContentPane().setLayout(new PGBLayout());
		frmDepositListvnd
				.setIconImage(Toolkit
						.getDefaultToolkit()
						.getImage(
								JDepositList.class
										.getResource("/deposit/resources/images/vnd.png")));
		frmDepositListvnd.setTitle("Deposit List - VND");
		// The frame opens at the size given by setBounds. The preferred size set next only affects
		// layout if the frame is packed.
		frmDepositListvnd.setBounds(0, 0, 500, 400);
		frmDepositListvnd.setPreferredSize(new Dimension(1000, 1200));

		// Panel Number
		frmDepositListvnd.getContentPane().add(panelNumber,
				PGBLayout.createSingleLine(0, 0, 9));
		panelNumber.setLayout(new PGBLayout());
		panelNumber.add(btNumber1, PGBLayout.createFixSingleLine(true, 0, 0));
		panelNumber.add(btNumber2, PGBLayout.createFixSingleLine(true, 1, 0));
		panelNumber.add(btNumber3, PGBLayout.createFixSingleLine(true, 2, 0));
		panelNumber.add(btNumber4, PGBLayout.createFixSingleLine(true, 3, 0));
		panelNumber.add(btNumber5, PGBLayout.createFixSingleLine(true, 4, 0));
		panelNumber.add(btNumber6, PGBLayout.createFixSingleLine(true, 5, 0));
		panelNumber.add(btNumber7, PGBLayout.createFixSingleLine(true, 6, 0));
		panelNumber.add(btNumber8, PGBLayout.createFixSingleLine(true, 7, 0));
		panelNumber.add(btNumber9, PGBLayout.createFixSingleLine(true, 8, 0));
		// The deposit grid goes below the keypad panel, which was placed at 0,0.
		frmDepositListvnd.getContentPane().add(panel,
				PGBLayout.createSingleLine(0, 1, 3));
		panel.setLayout(new PGBLayout());
		// Panel Header
		pnlHeader.setLayout(new PGBLayout());
		pnlHeader.add(lblDenomination,
				PGBLayout.createFixSingleLine(true, 0, 0));
		pnlHeader.add(lblNumberOfNotes, PGBLayout.createSingleLine(1, 0));
		pnlHeader.add(lblAmount, PGBLayout.createSingleLine(2, 0));
		// The header panel is one component that carries all three captions. It sits in row 0 with
		// a third argument of 4, while each data row adds its three parts separately.
		panel.add(pnlHeader, PGBLayout.createFixSingleLine(0, __ROW_HEADER, 4));
		// Bat dau dua du lieu vao day
		panel.add(lblDenomination500000,
				PGBLayout.createFixSingleLine(0, __ROW_500000));
		panel.add(txtNumberOfNotes500000,
				PGBLayout.createSingleLine(1, __ROW_500000));
		panel.add(txtAmount500000, PGBLayout.createSingleLine(2, __ROW_500000));

		panel.add(lblDenomination200000,
				PGBLayout.createFixSingleLine(0, __ROW_200000));
		panel.add(txtNumberOfNotes200000,
				PGBLayout.createSingleLine(1, __ROW_200000));
		panel.add(txtAmount200000, PGBLayout.createSingleLine(2, __ROW_200000));

		panel.add(lblDenomination100000,
				PGBLayout.createFixSingleLine(0, __ROW_100000));
		panel.add(txtNumberOfNotes100000,
				PGBLayout.createSingleLine(1, __ROW_100000));
		panel.add(txtAmount100000, PGBLayout.createSingleLine(2, __ROW_100000));

		panel.add(lblDenomination50000,
				PGBLayout.createFixSingleLine(0, __ROW_50000));
		panel.add(txtNumberOfNotes50000,
				PGBLayout.createSingleLine(1, __ROW_50000));
		panel.add(txtAmount50000, PGBLayout.createSingleLine(2, __ROW_50000));

		panel.add(lblDenomination20000,
				PGBLayout.createFixSingleLine(0, __ROW_20000));
		panel.add(txtNumberOfNotes20000,
				PGBLayout.createSingleLine(1, __ROW_20000));
		panel.add(txtAmount20000, PGBLayout.createSingleLine(2, __ROW_20000));

		panel.add(lblDenomination10000,
				PGBLayout.createFixSingleLine(0, __ROW_10000));
		panel.add(txtNumberOfNotes10000,
				PGBLayout.createSingleLine(1, __ROW_10000));
		panel.add(txtAmount10000, PGBLayout.createSingleLine(2, __ROW_10000));

		panel.add(lblDenomination5000,
				PGBLayout.createFixSingleLine(0, __ROW_5000));
		panel.add(txtNumberOfNotes5000,
				PGBLayout.createSingleLine(1, __ROW_5000));
		panel.add(txtAmount5000, PGBLayout.createSingleLine(2, __ROW_5000));

		panel.add(lblDenomination2000,
				PGBLayout.createFixSingleLine(0, __ROW_2000));
		panel.add(txtNumberOfNotes2000,
				PGBLayout.createSingleLine(1, __ROW_2000));
		panel.add(txtAmount2000, PGBLayout.createSingleLine(2, __ROW_2000));

		panel.add(lblDenomination1000,
				PGBLayout.createFixSingleLine(0, __ROW_1000));
		panel.add(txtNumberOfNotes1000,
				PGBLayout.createSingleLine(1, __ROW_1000));
		panel.add(txtAmount1000, PGBLayout.createSingleLine(2, __ROW_1000));

		panel.add(lblDenomination500,
				PGBLayout.createFixSingleLine(0, __ROW_500));
		panel.add(txtNumberOfNotes500,
				PGBLayout.createSingleLine(1, __ROW_500));
		panel.add(txtAmount500, PGBLayout.createSingleLine(2, __ROW_500));

		panel.add(lblDenomination200,
				PGBLayout.createFixSingleLine(0, __ROW_200));
		panel.add(txtNumberOfNotes200,
				PGBLayout.createSingleLine(1, __ROW_200));
		panel.add(txtAmount200, PGBLayout.createSingleLine(2, __ROW_200));

		// The grand total row has only a label and a value, and the value is placed in the amount
		// column (2), under the row amounts.
		panel.add(lblGrandTotal,
				PGBLayout.createFixSingleLine(0, __ROW_GRANDTOTAL));
		panel.add(txtGrandTotal,
				PGBLayout.createSingleLine(2, __ROW_GRANDTOTAL));

		panel.add(lblSumInWords,
				PGBLayout.createFixSingleLine(0, __ROW_SUMINWORDS));
		// The sum in words starts in column 1 and is built with createMultiLine and an extra
		// argument of 2, unlike the single-cell fields above.
		panel.add(txtSumInWords,
				PGBLayout.createMultiLine(1, __ROW_SUMINWORDS, 2));
	}

	/**
	 * Shows the window; it stays usable while the payment dialog is open.
	 */
	public void setVisible(boolean visible) {
		frmDepositListvnd.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		frmDepositListvnd.setVisible(visible);
	}

	public void addButton(String BtName, int BtNumber) {
	}

	// Thiết lập các thuộc tính cho các component
	public void setAttributes() {
		// Creates new JLabel objects for all header and denomination labels, replacing the blank
		// ones from the field initializers. This is why it must run before initialize.
		panel.setBackground(ConstantColor.GetColorBackground());
		lblDenomination = new JLabel("Loại Tiền", JLabel.CENTER);
		lblAmount = new JLabel("Thành Tiền", JLabel.CENTER);
		lblNumberOfNotes = new JLabel("Số Tờ", JLabel.CENTER);
		lblDenomination.setBackground(ConstantColor.GetColorHeader());
		lblNumberOfNotes.setBackground(ConstantColor.GetColorHeader());
		lblAmount.setBackground(ConstantColor.GetColorHeader());
		pnlHeader.setBackground(ConstantColor.GetColorHeader());

		lblDenomination500000 = new JLabel("500000");
		// A null resource URL here makes the ImageIcon constructor throw, so each image path must
		// exist on the classpath.
		lblDenomination500000.setIcon(new ImageIcon(JDepositList.class
				.getResource("/vn/melvivia/images/500000-polymer-back.jpg")));
		// Amount fields are set non-editable, so only the count handlers change their text.
		// txtGrandTotal_actionPerformed relies on them holding either empty text or digits.
		txtAmount500000.setColumns(12);
		txtNumberOfNotes500000.setColumns(10);
		txtAmount500000.setEditable(false);
		// Row backgrounds alternate between GetColorLine1 and GetColorLine2 from one denomination
		// to the next, continuing through the grand total and words rows.
		lblDenomination500000.setBackground(ConstantColor.GetColorLine1());
		txtNumberOfNotes500000.setBackground(ConstantColor.GetColorLine1());
		txtAmount500000.setBackground(ConstantColor.GetColorLine1());

		lblDenomination200000 = new JLabel("200000");
		lblDenomination200000.setIcon(new ImageIcon(JDepositList.class
				.getResource("/vn/melvivia/images/200000-polymer-back.jpg")));
		txtAmount200000.setColumns(12);
		txtNumberOfNotes200000.setColumns(10);
		txtAmount200000.setEditable(false);
		lblDenomination200000.setBackground(ConstantColor.GetColorLine2());
		txtNumberOfNotes200000.setBackground(ConstantColor.GetColorLine2());
		txtAmount200000.setBackground(ConstantColor.GetColorLine2());

		lblDenomination100000 = new JLabel("100000");
		lblDenomination100000.setIcon(new ImageIcon(JDepositList.class
				.getResource("/vn/melvivia/images/100000-polymer-back.jpg")));
		txtAmount100000.setColumns(12);
		txtNumberOfNotes100000.setColumns(10);
		txtAmount100000.setEditable(false);
		lblDenomination100000.setBackground(ConstantColor.GetColorLine1());
		txtNumberOfNotes100000.setBackground(ConstantColor.GetColorLine1());
		txtAmount100000.setBackground(ConstantColor.GetColorLine1());

		lblDenomination50000 = new JLabel("50000");
		lblDenomination50000.setIcon(new ImageIcon(JDepositList.class
				.getResource("/vn/melvivia/images/50000-polymer-back.jpg")));
		txtAmount50000.setColumns(12);
		txtNumberOfNotes50000.setColumns(10);
		txtAmount50000.setEditable(false);
		lblDenomination50000.setBackground(ConstantColor.GetColorLine2());
		txtNumberOfNotes50000.setBackground(ConstantColor.GetColorLine2());
		txtAmount50000.setBackground(ConstantColor.GetColorLine2());

		lblDenomination20000 = new JLabel("20000");
		lblDenomination20000.setIcon(new ImageIcon(JDepositList.class
				.getResource("/vn/melvivia/images/20000-polymer-back.jpg")));
		txtAmount20000.setColumns(12);
		txtNumberOfNotes20000.setColumns(10);
		txtAmount20000.setEditable(false);
		lblDenomination20000.setBackground(ConstantColor.GetColorLine1());
		txtNumberOfNotes20000.setBackground(ConstantColor.GetColorLine1());
		txtAmount20000.setBackground(ConstantColor.GetColorLine1());

		lblDenomination10000 = new JLabel("10000");
		lblDenomination10000.setIcon(new ImageIcon(JDepositList.class
				.getResource("/vn/melvivia/images/10000-cotton-back.jpg")));
		txtAmount10000.setColumns(12);
		txtNumberOfNotes10000.setColumns(10);
		txtAmount10000.setEditable(false);
		lblDenomination10000.setBackground(ConstantColor.GetColorLine2());
		txtNumberOfNotes10000.setBackground(ConstantColor.GetColorLine2());
		txtAmount10000.setBackground(ConstantColor.GetColorLine2());

		lblDenomination5000 = new JLabel("5000");
		lblDenomination5000
				.setIcon(new ImageIcon(JDepositList.class
						.getResource("/vn/melvivia/images/5000-cotton-back.jpg")));
		txtAmount5000.setColumns(12);
		txtNumberOfNotes5000.setColumns(10);
		txtAmount5000.setEditable(false);
		lblDenomination5000.setBackground(ConstantColor.GetColorLine1());
		txtNumberOfNotes5000.setBackground(ConstantColor.GetColorLine1());
		txtAmount5000.setBackground(ConstantColor.GetColorLine1());

		// The 2000, 1000, 500 and 200 rows get a caption only, with no image.
		lblDenomination2000 = new JLabel("2000");
		txtAmount2000.setColumns(12);
		txtNumberOfNotes2000.setColumns(10);
		txtAmount2000.setEditable(false);
		lblDenomination2000.setBackground(ConstantColor.GetColorLine2());
		txtNumberOfNotes2000.setBackground(ConstantColor.GetColorLine2());
		txtAmount2000.setBackground(ConstantColor.GetColorLine2());

		lblDenomination1000 = new JLabel("1000");
		txtAmount1000.setColumns(12);
		txtNumberOfNotes1000.setColumns(10);
		txtAmount1000.setEditable(false);
		lblDenomination1000.setBackground(ConstantColor.GetColorLine1());
		txtNumberOfNotes1000.setBackground(ConstantColor.GetColorLine1());
		txtAmount1000.setBackground(ConstantColor.GetColorLine1());

		lblDenomination500 = new JLabel("500");
		txtAmount500.setColumns(12);
		txtNumberOfNotes500.setColumns(10);
		txtAmount500.setEditable(false);
		lblDenomination500.setBackground(ConstantColor.GetColorLine2());
		txtNumberOfNotes500.setBackground(ConstantColor.GetColorLine2());
		txtAmount500.setBackground(ConstantColor.GetColorLine2());

		lblDenomination200 = new JLabel("200");
		txtAmount200.setColumns(12);
		txtNumberOfNotes200.setColumns(10);
		txtAmount200.setEditable(false);
		lblDenomination200.setBackground(ConstantColor.GetColorLine1());
		txtNumberOfNotes200.setBackground(ConstantColor.GetColorLine1());
		txtAmount200.setBackground(ConstantColor.GetColorLine1());

		lblGrandTotal = new JLabel("Tổng Cộng");
		txtGrandTotal.setColumns(12);
		// The grand total is display-only, shown bold in red like the words field below it.
		txtGrandTotal.setEditable(false);
		lblGrandTotal.setBackground(ConstantColor.GetColorLine2());
		txtGrandTotal.setBackground(ConstantColor.GetColorLine2());
		txtGrandTotal.setForeground(Color.RED);
		txtGrandTotal.setFont(new Font("Tahoma", Font.BOLD, 12));

		lblSumInWords = new JLabel("Số Tiền Bằng Chữ");
		txtSumInWords.setEditable(false);
		lblSumInWords.setBackground(ConstantColor.GetColorLine1());
		txtSumInWords.setBackground(ConstantColor.GetColorHeader());
		txtSumInWords.setForeground(Color.RED);
		txtSumInWords.setFont(new Font("Tahoma", Font.BOLD, 12));
	}

	// Khai bao danh sach cac su kien xu ly khi su dung cac component
	public void registerEvent() {
		txtNumberOfNotes500000.addActionListener(new SActionAdapter(this,
				"txtNumberOfNotes500000_actionPerformed"));
		txtNumberOfNotes200000.addActionListener(new SActionAdapter(this,
				"txtNumberOfNotes200000_actionPerformed"));
		txtNumberOfNotes100000.addActionListener(new SActionAdapter(this,
				"txtNumberOfNotes100000_actionPerformed"));
		txtNumberOfNotes50000.addActionListener(new SActionAdapter(this,
				"txtNumberOfNotes50000_actionPerformed"));
		txtNumberOfNotes20000.addActionListener(new SActionAdapter(this,
				"txtNumberOfNotes20000_actionPerformed"));
		txtNumberOfNotes10000.addActionListener(new SActionAdapter(this,
				"txtNumberOfNotes10000_actionPerformed"));
		txtNumberOfNotes5000.addActionListener(new SActionAdapter(this,
				"txtNumberOfNotes5000_actionPerformed"));
		txtNumberOfNotes2000.addActionListener(new SActionAdapter(this,
				"txtNumberOfNotes2000_actionPerformed"));
		txtNumberOfNotes1000.addActionListener(new SActionAdapter(this,
				"txtNumberOfNotes1000_actionPerformed"));
		txtNumberOfNotes500.addActionListener(new SActionAdapter(this,
				"txtNumberOfNotes500_actionPerformed"));
		txtNumberOfNotes200.addActionListener(new SActionAdapter(this,
				"txtNumberOfNotes200_actionPerformed"));
	}

	/**
	 * The ten handlers that follow work the same way for their own denomination; only the
	 * multiplier and the fields differ.
	 */
	public void txtNumberOfNotes500000_actionPerformed(ActionEvent e) {
		// Empty text is the only case treated as "no notes". Text with spaces or non-digit
		// characters reaches Long.parseLong, which throws NumberFormatException, so the amount and
		// total are left as they were.
		if (!(txtNumberOfNotes500000.getText().equals(""))) {
			// The parsed count is a long, so the product is computed in long. For example, a count
			// of 3 gives 500000 × 3 = 1500000.
			Long ThanhTien = 500000
					* Long.parseLong(txtNumberOfNotes500000.getText());
			txtAmount500000.setText(ThanhTien.toString());
		} else {
			// Clearing the amount removes this row from the next total, because
			// txtGrandTotal_actionPerformed skips empty amount fields.
			txtAmount500000.setText("");
		}
		// The total is recomputed after every row change, including when a row is cleared, so it
		// always matches the amount fields currently shown.
		txtGrandTotal_actionPerformed();
	}

	/**
	 * Example: a count of 2 gives 200000 × 2 = 400000. Together with the 1500000 from the 500000
	 * row, the grand total becomes 1900000.
	 */
	public void txtNumberOfNotes200000_actionPerformed(ActionEvent e) {
		if (!(txtNumberOfNotes200000.getText().equals(""))) {
			Long ThanhTien = 200000
					* Long.parseLong(txtNumberOfNotes200000.getText());
			txtAmount200000.setText(ThanhTien.toString());
		} else {
			txtAmount200000.setText("");
		}
		txtGrandTotal_actionPerformed();
	}

	public void txtNumberOfNotes100000_actionPerformed(ActionEvent e) {
		if (!(txtNumberOfNotes100000.getText().equals(""))) {
			Long ThanhTien = 100000
					* Long.parseLong(txtNumberOfNotes100000.getText());
			txtAmount100000.setText(ThanhTien.toString());
		} else {
			txtAmount100000.setText("");
		}
		txtGrandTotal_actionPerformed();
	}

	public void txtNumberOfNotes50000_actionPerformed(ActionEvent e) {
		if (!(txtNumberOfNotes50000.getText().equals(""))) {
			Long ThanhTien = 50000
					* Long.parseLong(txtNumberOfNotes50000.getText());
			txtAmount50000.setText(ThanhTien.toString());
		} else {
			txtAmount50000.setText("");
		}
		txtGrandTotal_actionPerformed();
	}

	public void txtNumberOfNotes20000_actionPerformed(ActionEvent e) {
		if (!(txtNumberOfNotes20000.getText().equals(""))) {
			Long ThanhTien = 20000
					* Long.parseLong(txtNumberOfNotes20000.getText());
			txtAmount20000.setText(ThanhTien.toString());
		} else {
			txtAmount20000.setText("");
		}
		txtGrandTotal_actionPerformed();
	}

	public void txtNumberOfNotes10000_actionPerformed(ActionEvent e) {
		if (!(txtNumberOfNotes10000.getText().equals(""))) {
			Long ThanhTien = 10000
					* Long.parseLong(txtNumberOfNotes10000.getText());
			txtAmount10000.setText(ThanhTien.toString());
		} else {
			txtAmount10000.setText("");
		}
		txtGrandTotal_actionPerformed();
	}

	public void txtNumberOfNotes5000_actionPerformed(ActionEvent e) {
		if (!(txtNumberOfNotes5000.getText().equals(""))) {
			Long ThanhTien = 5000
					* Long.parseLong(txtNumberOfNotes5000.getText());
			txtAmount5000.setText(ThanhTien.toString());
		} else {
			txtAmount5000.setText("");
		}
		txtGrandTotal_actionPerformed();
	}

	public void txtNumberOfNotes2000_actionPerformed(ActionEvent e) {
		if (!(txtNumberOfNotes2000.getText().equals(""))) {
			Long ThanhTien = 2000
					* Long.parseLong(txtNumberOfNotes2000.getText());
			txtAmount2000.setText(ThanhTien.toString());
		} else {
			txtAmount2000.setText("");
		}
		txtGrandTotal_actionPerformed();
	}

	public void txtNumberOfNotes1000_actionPerformed(ActionEvent e) {
		if (!(txtNumberOfNotes1000.getText().equals(""))) {
			Long ThanhTien = 1000
					* Long.parseLong(txtNumberOfNotes1000.getText());
			txtAmount1000.setText(ThanhTien.toString());
		} else {
			txtAmount1000.setText("");
		}
		txtGrandTotal_actionPerformed();
	}

	public void txtNumberOfNotes500_actionPerformed(ActionEvent e) {
		if (!(txtNumberOfNotes500.getText().equals(""))) {
			Long ThanhTien = 500
					* Long.parseLong(txtNumberOfNotes500.getText());
			txtAmount500.setText(ThanhTien.toString());
		} else {
			txtAmount500.setText("");
		}
		txtGrandTotal_actionPerformed();
	}

	/**
	 * This is the smallest denomination. For example, 7 notes give 1400.
	 */
	public void txtNumberOfNotes200_actionPerformed(ActionEvent e) {
		if (!(txtNumberOfNotes200.getText().equals(""))) {
			Long ThanhTien = 200
					* Long.parseLong(txtNumberOfNotes200.getText());
			txtAmount200.setText(ThanhTien.toString());
		} else {
			txtAmount200.setText("");
		}
		txtGrandTotal_actionPerformed();
	}

	/**
	 * Rebuilds the grand total from scratch on each call by summing every non-empty amount field.
	 * Empty fields count as nothing, and if all are empty the total is 0. Example: amounts 1500000
	 * and 400000 give 1900000. The sum is then written as digits, written in words, and passed on
	 * to m_paymentCashPos when there is one.
	 */
	public void txtGrandTotal_actionPerformed() {
		// Starts from zero on every call, so amounts from earlier calls are never added twice.
		Long grandTotal = new Long(0);
		// Each amount field is written only by its own handler, as digits or empty, so every field
		// that is not empty parses.
		if (!(txtAmount500000.getText().equals(""))) {
			grandTotal += Long.parseLong(txtAmount500000.getText());
		}
		if (!(txtAmount200000.getText().equals(""))) {
			grandTotal += Long.parseLong(txtAmount200000.getText());
		}

		if (!(txtAmount100000.getText().equals(""))) {
			grandTotal += Long.parseLong(txtAmount100000.getText());
		}

		if (!(txtAmount50000.getText().equals(""))) {
			grandTotal += Long.parseLong(txtAmount50000.getText());
		}

		if (!(txtAmount20000.getText().equals(""))) {
			grandTotal += Long.parseLong(txtAmount20000.getText());
		}
		if (!(txtAmount10000.getText().equals(""))) {
			grandTotal += Long.parseLong(txtAmount10000.getText());
		}
		if (!(txtAmount5000.getText().equals(""))) {
			grandTotal += Long.parseLong(txtAmount5000.getText());
		}

		if (!(txtAmount2000.getText().equals(""))) {
			grandTotal += Long.parseLong(txtAmount2000.getText());
		}
		if (!(txtAmount1000.getText().equals(""))) {
			grandTotal += Long.parseLong(txtAmount1000.getText());
		}
		if (!(txtAmount500.getText().equals(""))) {
			grandTotal += Long.parseLong(txtAmount500.getText());
		}
		if (!(txtAmount200.getText().equals(""))) {
			grandTotal += Long.parseLong(txtAmount200.getText());
		}

		// The digits are written without grouping, for example 1900000.
		txtGrandTotal.setText(grandTotal.toString());
		// ReadNumber receives the same long value, and the fixed suffix is added after its text.
		txtSumInWords.setText(ReadNumber.readLongNumber(grandTotal)
				+ " Chẵn.");

		// The total is read back from the field, and dots, the đ sign and surrounding spaces are
		// removed before conversion. The text set just above is plain digits, so 1900000 becomes
		// 1900000.0.
		String valueTotal = txtGrandTotal.getText();
		valueTotal = valueTotal.replace(".", "").replace("đ", "").trim();
		// Only the one-argument constructor sets this. Without it the total is shown here but not
		// passed on.
		if (m_paymentCashPos != null) {
			m_paymentCashPos.setTotalValue(new Double(valueTotal));
		}
	}

}
