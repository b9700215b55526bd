// Stand-in for the Java side of the Java/native message helper: it keeps the receiver and hands
// each message to the native side (stubs/native) as a method name and JSON text.
package com.easyndk.classes;

import org.json.JSONObject;

public class AndroidNDKHelper {

	private static Object receiver = null;

	private static native void nativeSendMessage(String methodName, String parameters);

	public static void SetNDKReciever(Object reciever) {
		receiver = reciever;
	}

	public static void SendMessageWithParameters(String methodName, JSONObject prms) {
		nativeSendMessage(methodName, prms.toString());
	}
}
