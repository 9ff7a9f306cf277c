/*
 * Carries one request for getURLData: its type, positional arguments and URL.
 */
package me.welletec.jack;

import java.util.ArrayList;

public class urlClass{
	connectionType cType;
	ArrayList<String> arguments;
	String urlStr;
}
