/*
 * Turns Polish letters with diacritics into their plain Latin letters, in both cases, through a
 * fixed character map.
 */
package com.syrafen.common;

import java.util.HashMap;

public final class PolishHelpers
{

	static final HashMap<Character, Character> charReplacementMap =  new HashMap<Character, Character>()
	{
		private static final long serialVersionUID = -7343004243478032204L;

		{
			put('ś', 's');
			put('ó', 'o');
			put('ź', 'z');
			put('ż', 'z');
			put('ł', 'l');
			put('ć', 'c');
			put('ą', 'a');
			put('ę', 'e');
			put('ń', 'n');
			put('Ś', 'S');
			put('Ó', 'O');
			put('Ź', 'Z');
			put('Ż', 'Z');
			put('Ł', 'L');
			put('Ć', 'C');
			put('Ą', 'A');
			put('Ę', 'E');
			put('Ń', 'N');
		}
	};

	public static final String normalize(String str)
	{
		StringBuilder builder = new StringBuilder();

		// Characters not in the map are copied unchanged, so "Łódź" becomes "Lodz"; a null str
		// throws.
		for (char currentChar : str.toCharArray()) {
			Character replacementChar = charReplacementMap.get(currentChar);
			if(replacementChar != null) {
				currentChar = replacementChar;
			}

			builder.append(currentChar);
		}

		return builder.toString();
	}
	
}
