/*
 * Spells a whole number as Vietnamese words and offers rounding, sorting and locale-based parsing
 * helpers. readLongNumber splits the digits into groups of three from the right and reads each
 * group with readHundred, which builds on readTen and readUnit. After each non-zero leading group
 * it appends a scale word. The parse helpers go through NumberFormat, using DEFAULT_LOCALE unless
 * a locale is passed in.
 */
package vn.melvivia.pos.payment.utils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/** 
*
* Chuyen so sang dang chu
* 
**
*/
public class ReadNumber {

	/**
	 * It is public and not final, so assigning it changes every single-argument parse overload
	 * below.
	 */
	public static Locale DEFAULT_LOCALE = new Locale("vi");

    /**
     * Expects a single digit string. A value above 9 runs past the array, and a non-digit string
     * throws NumberFormatException.
     */
    private static String readUnit (String donvi) {
        String[] Mang = {
        		"Không",
				"Một",
				"Hai",
				"Ba",
				"Bốn",
				"Năm",
				"Sáu",
				"Bảy",
				"Tám",
				"Chín"};

        int so = Integer.parseInt(donvi);
        donvi = Mang[so];
        return donvi;
    }

    /**
     * Reads a one- or two-digit string, and the string length matters: "05" gives "Không Năm"
     * while "5" gives "Năm". Tens 1 use "Mười" and other tens use "<digit> Mươi". After tens, a
     * unit 5 becomes "Lăm", and a unit 1 after tens 2–9 becomes "Mốt"; for example 21 gives "Hai
     * Mươi Mốt" and 15 gives "Mười Lăm". Zero gives an empty string.
     */
    private static String readTen (String hangchuc) {
    	String doc = "";
        String khong = "Không";
        String mot = "Mốt";
        String muoi = "Mười";
        String muoi1 = "Mươi";
        String lam = "Lăm";
        long tl = hangchuc.length();
        long tc = Long.parseLong(hangchuc) / 10;
        long tc1 = Long.parseLong(hangchuc) % 10;
        String sho = String.valueOf(tc1);
        String cho = String.valueOf(tc);
        if (tc == 0 && tc1 == 0) {
        }
        else {
            if (tc == 0 && tc1 != 0) {
            	if (tl == 2) {
            		doc = khong + " " + readUnit(sho);
            	}
            	else {
            		doc = readUnit(sho);
            	}
            }
            else {
                if (tc == 1) {
                	doc = muoi;
                    switch ((int) tc1) {
                    case 5: 
                    	doc = doc + " " + lam; 
                    	break;
                    case 0: 
                    	break;
                    default:
                    	doc = doc + " " + readUnit(sho);
                    break;
                    }
                }
                else {
                	doc = readUnit(cho) + " " + muoi1;
                    switch ((int) tc1) {
                    case 5: 
                    	doc = doc + " " + lam; 
                    	break;
                    case 1: 
                    	doc = doc + " " + mot; 
                    	break;
                    case 0: 
                    	break;
                    default: 
                    	doc = doc + " " + readUnit(sho);
                    break;
                    }
                }
            }
        }
        return doc;
    }

    /**
     * Reads up to three digits. A three-character string with hundreds 0, such as "045", gives
     * "Không Trăm Bốn Mươi Lăm", so inner groups of a long number keep their zero hundreds. "45"
     * is read by readTen alone.
     */
    private static String readHundred (String hundreds) {
    	String doc = "";
        String khong = "Không";
        String tram = "Trăm";
        long tl = hundreds.length();
        long lantram = Long.parseLong(hundreds) / 100;
        long lanchuc = Long.parseLong(hundreds) % 100;
        String hantram = String.valueOf(lantram);
        String hanchuc = String.valueOf(lanchuc);
        if (lantram == 0 && lanchuc == 0) {
        }
        else {
            if (lantram == 0 && lanchuc != 0) {
                if (tl == 3) {
                	doc = (khong + " Trăm ") + readTen(hundreds.substring(1));
                }
                else {
                	doc = readTen(hanchuc);
                }
            }
            else {
                // The remainder is passed as a number string, so 105 gives "5". That is why
                // "Không" is inserted here, to yield "Một Trăm Không Năm".
                if (lantram != 0 && lanchuc < 10 && lanchuc > 0) {
                	doc = ((readUnit(hantram) + " " + tram) + " " + khong) + " " + readTen(hanchuc);
                }
                else {
                	// Covers a remainder of 0 or 10–99; for example 234 gives "Hai Trăm Ba Mươi
                	// Bốn". For 200, readTen returns empty and the text ends with "Trăm ".
                	doc = (readUnit(hantram) + " " + tram) + " " + readTen(hanchuc);
                }
            }
        }
        return doc;
    }

    /**
     * The sign is dropped, and a null argument throws NullPointerException on unboxing. Over 12
     * digits returns a fixed message, 1 to 3 digits are read directly, and 0 gives "Không".
     */
    public static String readLongNumber (Long somex) {
        String tram,ty;
        String dvi = "3";
        String chuc = "6";
        String trm = "9";
        String ngn = "Ngàn";
        String tri = "Triệu";
        String t = "Tỉ";
        // Entries 0–2 are group sizes stored as strings and entries 3–5 are scale words. Index k+3
        // pairs size 3 with "Ngàn", 6 with "Triệu" and 9 with "Tỉ".
        String[] mang = {dvi, chuc, trm, ngn, tri, t};
        if (somex < 0)
			somex = -1 * somex.longValue();
        String doc = "";
        String so = String.valueOf(somex);
        int le = so.length();
        if (le > 12) {
            return "Số Quá Lớn";
        }
        switch (le) {
        case 1: {
        	tram = readUnit(so);
            break;
        }
        case 2: {
        	tram = readTen(so);
            break;
        }
        case 3: {
        	tram = readHundred(so);
            break;
        }
        default: {
        	String lon = so;
            // Trace for 1234567, which has 7 digits. k=2 is skipped because 7 is not over 9. At
            // k=1 the split is "1" | "234567", adding "Một Triệu ". At k=0 the split is "234" |
            // "567", adding "Hai Trăm Ba Mươi Bốn Ngàn ". Finally "Năm Trăm Sáu Mươi Bảy" is
            // appended.
            for (int k = 2; k >= 0; --k) {
                if (le > Integer.parseInt(mang[k])) {
                	String lon2 = lon;
                    ty = lon.substring(0, lon.length() - Integer.parseInt(mang[k]));
                    lon = lon2.substring(lon2.length() - Integer.parseInt(mang[k]), lon2.length());
                    le = lon.length();
                    if (Long.parseLong(ty) != 0) {
                    	doc = doc + readHundred(ty) + " " + mang[k + mang.length-3] + " ";
                    }
                    else {
                    	// An all-zero group, such as the middle of 1000500, reads as empty and
                    	// gets no scale word.
                    	doc = doc + readHundred(ty);
                    }
                }
            }
            tram = doc + readHundred(lon);
        }
        }
        return tram;
    }  
    
    /**
	 * Làm tròn đầu vào
	 * @param doubleValue: số double
	 * @return số double
	 */
    public static double round_0_1(double doubleValue) {
        if (doubleValue <= 0) {
        	return doubleValue;
        }
        // Rounds positive input half up to one decimal: 2.36 gives 24.1, truncated to 24, so 2.4.
        // Zero and negative values come back unchanged.
        return ((long) (10 * doubleValue + 0.5)) / 10.0;
    }
    
    /**
	 * Làm tròn đầu vào
	 * @param validValue: số dài
	 * @return số dài
	 */
    public static long round_100(long validValue) {
        if (validValue < 0) {
        	return -validValue;
        }
        if (validValue == 0) {
        	return validValue;
        }
        // Adds half the step before integer division, so values round half up: 149 gives 199/100 =
        // 1, so 100, and 150 gives 2, so 200.
        long a = (validValue + 50) / 100;
        return a * 100;
    }
    
    /**
	 * Làm tròn đầu vào
	 * @param validValue: số dài
	 * @return số dài
	 */
    public static long round_500(long validValue) {
        if (validValue < 0) {
        	return -validValue;
        }
        if (validValue == 0) {
        	return validValue;
        }
        // 1249 gives 1499/500 = 2, so 1000, and 1250 gives 1500/500 = 3, so 1500.
        long a = (validValue + 250) / 500;
        return a * 500;
    }
    
    /**
	 * Làm tròn đầu vào
	 * @param validValue: số dài
	 * @return số dài
	 */
    public static long round_1000(long validValue) {
        if (validValue < 0) {
        	return -validValue;
        }
        if (validValue == 0) {
        	return validValue;
        }
        long a = (validValue + 500) / 1000;
        return a * 1000;
    }
    
    public static double round_0_25(double doublevalue){
    	if(doublevalue<=0) return doublevalue;
    	
    	// Rounds to quarters: 1.3 gives 5.2 + 0.5 = 5.7, truncated to 5, so 1.25.
    	return ((long) (4 * doublevalue + 0.5)) / 4.0;
    }
    
    public static double round_0_01(double doublevalue){
    	if(doublevalue<=0) return doublevalue;
    	
    	return ((long) (100 * doublevalue + 0.5)) / 100.0;
    }
    
    public static double round_0_5(double doublevalue){
    	if(doublevalue<=0) return doublevalue;
    	
    	return ((long) (2 * doublevalue + 0.5)) / 2.0;
    }
    
    public static long round(double doublevalue){
    	// Non-positive values are cast, which truncates toward zero, so -2.7 gives -2. Positive
    	// values round half up, so 2.5 gives 3.
    	if(doublevalue<=0) return (long)doublevalue;
    	
    	return (long) (doublevalue + 0.5);
    }
    
    /**
	 * Sắp xếp mảng số
	 * @param array: mảng vào
	 * @param isAscending: đúng - sắp xếp tăng dần
	 */
    public static void sort(Object[] array, boolean isAscending) {
    	// An in-place exchange sort, O(n²). Elements are compared by parsing their string form as
    	// a double. A pair where either side fails to parse, such as null or text, is not swapped.
    	if(isAscending)
	    	for (int i = 0; i < array.length - 1; i++) {
	            for (int j = i + 1; j < array.length; j++) {
	                try{
	                	if (Double.parseDouble(array[i]+"") > Double.parseDouble(array[j] + "")) {
		                    Object temp = array[i];
		                    array[i] = array[j];
		                    array[j] = temp;
		                }
	                }catch(Exception e){}
	            }
	        }
    	else
    		for (int i = 0; i < array.length - 1; i++) {
	            for (int j = i + 1; j < array.length; j++) {
	                try{
	                	if (Double.parseDouble(array[i]+"") < Double.parseDouble(array[j] + "")) {
		                    Object temp = array[i];
		                    array[i] = array[j];
		                    array[j] = temp;
		                }
	                }catch(Exception e){}
	            }
	        }
    	
    }
    
    protected double round(double val, double place) {
        double cal = 0;
        if (val > 0) {
			// Rounds half away from zero to a multiple of place. With val 7 and place 5, (7 +
			// 2.5)/5 = 1.9 truncates to 1, giving 5. With val -8, the quotient -2.1 truncates to
			// -2, giving -10.
			cal = ((long) ((val + place / 2) / place)) * place;
		} else {
			cal = ((long) ((val - place / 2) / place)) * place;
		}
        return cal;
    }
    
    public static Object getDecimalFormatByLocale(Locale locale, String content) {
    	NumberFormat numberFormat = NumberFormat.getNumberInstance(locale);
    	Number number = null;
    	try {
    		// Reads the leading number and ignores any trailing text. If the string does not begin
    		// with a number, the stack trace is printed and null is returned.
    		number = numberFormat.parse(content);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return number;
    }
    
    public static Object getDecimalFormatByLocale(String content) {
    	NumberFormat numberFormat = NumberFormat.getNumberInstance(DEFAULT_LOCALE);
    	Number number = null;
    	try {
    		number = numberFormat.parse(content);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return number;
    }
    
    public static double parseDouble(String content){
    	// A null parse result becomes the string "null", so Double.valueOf then throws
    	// NumberFormatException.
    	return Double.valueOf(getDecimalFormatByLocale(content)+"");
    }
    
    public static Object getIntegerFormatByLocale(Locale locale, String content) {
    	
    	// An integer instance parses only the integer part and stops at the decimal separator.
    	NumberFormat intFormat = NumberFormat.getIntegerInstance(locale);

    	Number intNumber = null;
    	try {
    		intNumber = intFormat.parse(content);
			
		} catch (ParseException e) {
			
			e.printStackTrace();
		}
		return intNumber;
    }
    
    public static Object getIntegerFormatByLocale(String content) {
    	
    	NumberFormat intFormat = NumberFormat.getIntegerInstance(DEFAULT_LOCALE);

    	Number intNumber = null;
    	try {
    		intNumber = intFormat.parse(content);
			
		} catch (ParseException e) {
			
			e.printStackTrace();
		}
		return intNumber;
    }
    
    public static long parseLong(String content){
    	return Long.valueOf(getIntegerFormatByLocale(content)+"");
    }
    
    public static String parseByLocale(String content){
    	// Copies the text and turns only the last '.' into ','; for example "1.234.5" gives
    	// "1.234,5". With no '.' the index is -1 and the text is unchanged.
    	int indexPoint = content.lastIndexOf('.');
    	
    	StringBuffer stringBuffer = new StringBuffer(512);
    	
    	for (int i = 0; i < content.length(); i++) {
			stringBuffer.append(content.charAt(i));
        	if ( i == indexPoint ) {
        		stringBuffer.setCharAt(i, ',');
			}
		}
    	
    	return stringBuffer.toString();
    }

	/**
	 * Returns true when every character is a digit, ',' or '.'. The count and order of separators
	 * are not checked, and an empty string returns true.
	 */
	public static boolean checkGoodNumber(String quantityStr) {
		boolean rightNumber = true;
		
		int length = quantityStr.length();
		for (int i = 0; i < length; i++) {
			char temChar = quantityStr.charAt(i);
			if (((temChar < ('0')) || (temChar > ('9'))) && (temChar != ',') && (temChar != '.')) {
				rightNumber = false;
				break;
			}
		}
		return rightNumber;
	}

}
