/*
 * Builds preset GridBagConstraints for form rows in three shapes: fixed single-line, stretchable
 * single-line and stretchable multi-line. In each shape the shorter overloads fill in defaults
 * (width and height 1, weight 1) and delegate to the longest overload, which alone creates the
 * object. All presets anchor CENTER with no internal padding and differ only in fill, weights and
 * insets. Only static methods are declared, so callers use them without an instance.
 */
package vn.melvivia.pos.payment.utils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class PGBLayout extends GridBagLayout {
	/*
	 * createFixSingleLine
	 */
	public static GridBagConstraints createFixSingleLine(boolean indented,
			int x, int y) {
		return createFixSingleLine(indented, x, y, 1, 1);
	}

	public static GridBagConstraints createFixSingleLine(boolean indented,
			int x, int y, int width) {
		return createFixSingleLine(indented, x, y, width, 1);
	}

	/**
	 * Fixed cells get zero weight in both directions, so they keep their preferred width. A
	 * non-indented cell gets a 12-pixel left inset and an indented one gets none.
	 */
	public static GridBagConstraints createFixSingleLine(boolean indented,
			int x, int y, int width, int height) {
		return new GridBagConstraints(x, y, width, height, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				indented ? new Insets(1, 0, 1, 2) : new Insets(1, 12, 1, 2), 0,
				0);
	}

	/*
	 * createFixSingleLine
	 */
	public static GridBagConstraints createFixSingleLine(int x, int y) {
		return createFixSingleLine(x, y, 1, 1);
	}

	public static GridBagConstraints createFixSingleLine(int x, int y, int width) {
		return createFixSingleLine(x, y, width, 1);
	}

	/**
	 * Same result as the boolean form called with indented set to false.
	 */
	public static GridBagConstraints createFixSingleLine(int x, int y, int width, int height) {
		return new GridBagConstraints(x, y, width, height, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(1, 12, 1, 2), 0, 0);
	}

	/*
	 * createSingleLine
	 */
	public static GridBagConstraints createSingleLine(int x, int y) {
		return createSingleLine(x, y, 1, 1, 1);
	}

	public static GridBagConstraints createSingleLine(int x, int y, int width) {
		return createSingleLine(x, y, width, 1, 1);
	}

	public static GridBagConstraints createSingleLine(int x, int y, int width, int height) {
		return createSingleLine(x, y, width, height, 1);
	}

	/**
	 * Fills horizontally and takes spare width by weightx. Vertical weight stays 0, so rows do not
	 * grow taller.
	 */
	public static GridBagConstraints createSingleLine(int x, int y, int width, int height, double weightx) {
		return new GridBagConstraints(x, y, width, height, weightx, 0,GridBagConstraints.CENTER, 
				GridBagConstraints.HORIZONTAL, new Insets(1, 0, 1, 0), 0, 0);
	}

	/*
	 * createMultiLine
	 */
	public static GridBagConstraints createMultiLine(int x, int y) {
		return createMultiLine(x, y, 1, 1, 1);
	}

	public static GridBagConstraints createMultiLine(int x, int y, int width) {
		return createMultiLine(x, y, width, 1, 1);
	}

	public static GridBagConstraints createMultiLine(int x, int y, int width, int height) {
		return createMultiLine(x, y, width, height, 1);
	}

	/**
	 * The fifth argument here is weighty, unlike createSingleLine where it is weightx. weightx is
	 * fixed at 1.
	 */
	public static GridBagConstraints createMultiLine(int x, int y, int width, int height, double weighty) {
		return createMultiLine(x, y, width, height, 1, weighty);
	}

	public static GridBagConstraints createMultiLine(int x, int y, int width,
			int height, double weightx, double weighty) {
		// Fills in both directions, so the component takes all the spare width and height its
		// weights grant.
		return new GridBagConstraints(x, y, width, height, weightx, weighty,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(1, 0, 1, 0), 0, 0);
	}
}
