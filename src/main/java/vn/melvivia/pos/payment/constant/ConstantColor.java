/*
 * Holds four hex colour strings, for headers, two alternating line shades and a background, each
 * with a getter that decodes it into a java.awt.Color.
 */
package vn.melvivia.pos.payment.constant;

import java.awt.Color;

public class ConstantColor {
	
	
    public static final String Level_Header = "#BACDED";
    public static final String Level_Line1 = "#FFFFFF";
    public static final String Level_Line2 = "#F0F0F0";
    public static final String Level_Background = "#86A5DB";
    
    
    
    /**
     * Each getter decodes the string again on every call, so each call returns a new Color object.
     */
    public static Color GetColorHeader(){
		return Color.decode(Level_Header);		
		
	}
    
    public static Color GetColorLine1(){
		return Color.decode(Level_Line1);		
		
	}
    
    public static Color GetColorLine2(){
		return Color.decode(Level_Line2);		
		
	}
    
    public static Color GetColorBackground(){
		return Color.decode(Level_Background);		
		
	}

}
