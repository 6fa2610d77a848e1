/*
 * Spells the long in the number field as words, taking every word from AppLocal localized strings.
 * read converts the number to its decimal string and reads it from left to right in groups of
 * three digits. The first group takes the one or two leftover digits, so 1234567 is read as 1,
 * 234, 567. Each digit in a group gets a place word based on how many digits remain, and digits
 * two to nine go through Convert. The group's scale word comes next, and a chain of string
 * replacements then rewrites some word pairs and merges adjacent scale words.
 */
package vn.melvivia.pos.util;

import vn.melvivia.beans.AppLocal;

public class NumberReaderVi {

		
		// Defines different strings and arrays for tackling number components
		
		private long number;
		
		/**
		 * Positions 0 to 10 hold the words under keys zero to ten, 11 hundred, 12 thousand, 13
		 * million and 14 billion. read and Convert index them by position, so reordering the array
		 * changes the output.
		 */
		private String[] NumberString = {AppLocal.getIntString("zero"), AppLocal.getIntString("one"), AppLocal.getIntString("two"), 
										AppLocal.getIntString("three"), AppLocal.getIntString("four"), AppLocal.getIntString("five"), 
										AppLocal.getIntString("six"), AppLocal.getIntString("seven"), AppLocal.getIntString("eight"), 
										AppLocal.getIntString("nine"), AppLocal.getIntString("ten"), AppLocal.getIntString("hundred"), 
										AppLocal.getIntString("thousand"), AppLocal.getIntString("million"), AppLocal.getIntString("billion") };
		
		/**
		 * Position 2 (key odd) is written for a zero tens digit followed by a nonzero units digit.
		 * Position 3 (key ten2) is the tens place word for digits two to nine.
		 */
		private String[] SubNumberString = {AppLocal.getIntString("one2"), AppLocal.getIntString("five2"), AppLocal.getIntString("odd"), 
											AppLocal.getIntString("ten2")};
		
		public NumberReaderVi()
		{
			this.number = 0;
		}
		
		/*Define the constructure for number reader*/
		public NumberReaderVi(long number)
		{
			this.number = number;
		}
		
		/*Getter nad setter for number variable*/
		public long getNumber()
		{
			return this.number;
		}
			
		public void setNumber(long number)
		{
			this.number = number;
		}

		
		/*This function will read number into Vietnamese */

		public String read()
		{
			/*Defines input variable	*/
			String num = String.valueOf(number);
		    
			/*Declares output variable*/
		    String Result = "";
		  
		    /*declares for tracking variables*/
		    boolean UncertainCheck = false;
		    int nLengthFirst = 0;
		    
		    /*Declares a suffix for Number values greater than 999*/
		    String Surplus = "";
		    String nTest = ""; 
		    
		    /*Define incremental loop for reading every three digit numbers*/
		    while (num.length() > 0)
		    {
		        if (num.length() > 3)
		        {
		            // The leading group size is the length modulo 3, with 0 meaning a full group:
		            // 7 digits give 1 and 6 digits give 3.
		            nLengthFirst = num.length() % 3;
		            if (nLengthFirst == 0)
		            	nLengthFirst = 3;
		            nTest = org.apache.commons.lang.StringUtils.mid(num, 0, nLengthFirst);
		            // A leading 000 can only appear after earlier groups are consumed, as with the
		            // middle group of 1000005. The flag makes the next group that gets spelled
		            // start with the literal prefix.
		            if ("000".equals(nTest))
		            	UncertainCheck = true;
		            /*Find a suffix for default parsing*/
		            switch  ((num.length() - 1) / 3 % 3)
		            {
		                // (length-1)/3 is 1 for 4 to 6 digits, 2 for 7 to 9 and 3 for 10 to 12, so
		                // a 7-digit number gets the million word. The modulo 3 restarts the cycle,
		                // so 13 to 15 digits get the thousand word again.
		                case 2:
		                    Surplus = NumberString[13] + " ";
		                    break;
		                case 1:
		                    Surplus = NumberString[12] + " ";
		                    break;
		                case 0:
		                    Surplus = NumberString[14] + " ";         
		                    break;
		            }
		            
		            /*Keep the unparsed digits for the next iteration*/
		            num = org.apache.commons.lang.StringUtils.mid(num, nLengthFirst, (num.length() - nLengthFirst));
		        }
		        else
		        {
		        	nTest = num;
		            num = "";
		            Surplus = "";
		        }
		        // Stops when only 0, 00 or 000 is left, so trailing zeros add no words: 200 gives
		        // two and hundred, and the number 0 gives an empty result.
		        while (nTest.length() > 0 && !nTest.equals("000") && !nTest.equals("00") && !nTest.equals("0"))
		        {
		            /*Mark a unceratain status for all three-digit numbers that follow three-number-zero sequence in the first loop iteration*/
		        	if (UncertainCheck)
		            {
		                Result += "lẻ ";
		                UncertainCheck = false;
		            }
		            /*Transform values of every digits*/
		        	switch (nTest.charAt(0))
		            {
		                case '0':
		                    // The place word depends on how many digits remain: three is hundreds,
		                    // two is tens, one is units. For example, 205 yields two, hundred,
		                    // odd, five. In the tens place, digit one writes the ten word with no
		                    // separate place word.
		                    if (nTest.length() == 3)
		                    	Result += NumberString[0] + " " + NumberString[11] + " ";
		                    else if (nTest.length() == 2)
		                        Result += SubNumberString[2] + " ";
		                    else
		                    	Result += NumberString[0] + " ";
		                    break;
		                case '1':
		                    if (nTest.length() == 3)
		                    	Result += NumberString[1] + " " + NumberString[11] + " ";
		                    else if (nTest.length() == 2)
		                        Result += NumberString[10] + " ";
		                    else
		                    	Result += NumberString[1] + " ";
		                    break;
		                case '2':
		                    Result = Convert(nTest, NumberString[2], Result);
		                    break;
		                case '3':
		                    Result = Convert(nTest, NumberString[3], Result);
		                    break;
		                case '4':
		                    Result = Convert(nTest, NumberString[4], Result);
		                    break;
		                case '5':
		                    Result = Convert(nTest, NumberString[5], Result);
		                    break;
		                case '6':
		                    Result = Convert(nTest, NumberString[6], Result);
		                    break;
		                case '7':
		                    Result = Convert(nTest, NumberString[7], Result);
		                    break;
		                case '8':
		                    Result = Convert(nTest, NumberString[8], Result);
		                    break;
		                case '9':
		                    Result = Convert(nTest, NumberString[9], Result);
		                    break;
		             }
		                
		            /*Move three-digit indicator one space to the left*/
		            nTest = org.apache.commons.lang.StringUtils.mid(nTest, 1, (nTest.length() - 1));
		        }
		        // The scale word is added even when the group was all zeros, so 1000000 yields
		        // million followed by thousand; the replacements below collapse such runs.
		        Result += Surplus;
		    }
		    
		    /*Transform variables depending on the specific cases*/
		    Result = Result.replace(AppLocal.getIntString("ten2") + " " + AppLocal.getIntString("five"), AppLocal.getIntString("ten2") + " " + AppLocal.getIntString("five2"));
		    Result = Result.replace(AppLocal.getIntString("ten") + " " + AppLocal.getIntString("five"), AppLocal.getIntString("ten") + " " + AppLocal.getIntString("five2"));
		    // The three-word run must be replaced before its two-word prefixes. If billion million
		    // went first, billion thousand would be left over from the same run.
		    Result = Result.replace(AppLocal.getIntString("billion") + " " + AppLocal.getIntString("million") + " " + AppLocal.getIntString("thousand"), AppLocal.getIntString("billion"));
		    Result = Result.replace(AppLocal.getIntString("billion") + " " + AppLocal.getIntString("million"), AppLocal.getIntString("billion"));
		    Result = Result.replace(AppLocal.getIntString("million") + " " + AppLocal.getIntString("thousand"), AppLocal.getIntString("million"));
		    // Removes the zero and hundred that a group such as 005 leaves after the million word,
		    // as in 1005000.
		    Result = Result.replace(AppLocal.getIntString("million") + " " + AppLocal.getIntString("zero") + " " + AppLocal.getIntString("hundred"), AppLocal.getIntString("million"));
		    Result = Result.replace(AppLocal.getIntString("odd") + " " + AppLocal.getIntString("zero") + " " + AppLocal.getIntString("hundred"), AppLocal.getIntString("odd"));
		    Result = Result.replace(AppLocal.getIntString("odd") + " " + AppLocal.getIntString("odd"), AppLocal.getIntString("odd"));
		    Result = Result.replace(AppLocal.getIntString("ten2") + " " + AppLocal.getIntString("one"), AppLocal.getIntString("ten2") + " " + AppLocal.getIntString("one2"));
		    // Cuts three characters from the untrimmed string, whose last character is the
		    // trailing space that every appended word carries.
		    if (Result.trim().endsWith(AppLocal.getIntString("odd")))
		    {
		        Result = org.apache.commons.lang.StringUtils.mid(Result, 0, Result.length() - 3);
		    }
		    return Result;
		}
		
		
		// Create an encoder for three-number strings containing large numbers

		
		public String Convert (String nTest, String digitWord, String Result)
		{
			// With three digits left the hundred word follows the digit word, with two the ten2
			// word follows, and with one nothing follows. The caller must assign the returned
			// string.
			if  (nTest.length() == 3)
		        Result += digitWord + " " + NumberString[11] + " ";
		    else if (nTest.length() == 2)
		        Result += digitWord + " " + SubNumberString[3] + " ";
		    else
		        Result += digitWord + " ";
		    return Result;
		}
		
		public String read(long number) {
			// Overwrites the stored number, so later calls to read() reuse this value.
			this.number = number;
			return read();
		}
}
