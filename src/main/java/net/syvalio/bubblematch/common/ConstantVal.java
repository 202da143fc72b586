/*
 * Holds one static, reassignable absolute path to the app's database file.
 */
package net.syvalio.bubblematch.common;

public class ConstantVal {
	 
	public static String DbPath = "/data/data/net.syvalio.bubblematch/databases/syvalio_bubblematch.db";
								
}
