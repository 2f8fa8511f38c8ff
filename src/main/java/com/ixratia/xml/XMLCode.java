/*
 * Holds shared string constants; ACK names the acknowledgement reply code.
 */
package com.ixratia.xml;

public class XMLCode {
	
	/** application官方应答代码 */
	public static final String ACK = "ACK";

}
