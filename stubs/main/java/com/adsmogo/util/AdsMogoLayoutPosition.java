// Stand-in for the AdsMogo SDK banner position constants.
package com.adsmogo.util;

public class AdsMogoLayoutPosition {
	public static final int LEFT_BOTTOM = 1;
}
