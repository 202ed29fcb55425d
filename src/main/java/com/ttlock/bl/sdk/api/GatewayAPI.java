/*
 * Starts a link to a gateway module and then sends the module a fixed configuration record over
 * TCP. startConnectLink passes the module IP and MAC to LinkOperator, registers the inner callback
 * and saves the uid and password. When LinkOperator calls onConnect, the callback opens a socket
 * to the module on port 8899 and writes the server string, the uid, an MD5 digest of the password,
 * two zero integers and the MAC padded to 51 bytes. Timeout and success reports go straight to the
 * GatewayCallback given to the constructor.
 */
package com.ttlock.bl.sdk.api;

import android.content.Context;

import com.gateway.link.LinkModule;
import com.gateway.link.LinkOperator;
import com.ttlock.bl.sdk.callback.GatewayCallback;
import com.ttlock.bl.sdk.util.DigitUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;

public class GatewayAPI {

	private Context mContext ;
	private GatewayCallback gatewayCallback;
	
	/**
	 * Written first in the record as bytes in the platform default charset; the trailing carriage
	 * return is part of the value sent.
	 */
	private static final String serverAddress = "IP:9999,203.0.113.23\r";
	private final int port = 8899;
	private LinkOperator mLinkOperater = new LinkOperator();
	
	private int uid;
	private String userPwd;
	
	public GatewayAPI(Context context,GatewayCallback gcallBack){
		mContext = context;
		gatewayCallback = gcallBack;
	}
	
	/**
	 * 
	 * @param uid  uid
	 * @param userPwd  userPwd
	 * @param moduleIP ip
	 * @param mac mac
	 */
	public void startConnectLink(int uid,String userPwd,String moduleIP,String mac){
		// If startLink throws SocketException or UnknownHostException, the trace is printed and
		// the method returns: the callback, uid and password are not stored, and gatewayCallback
		// receives no call.
		try {		
			mLinkOperater.startLink(moduleIP,mac,mContext);
			mLinkOperater.setLinkCallback(callBack);
			this.uid = uid;
			this.userPwd = userPwd;
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Created along with this object, so it already exists when startConnectLink registers it with
	 * LinkOperator.
	 */
	LinkOperator.LinkCallback callBack = new LinkOperator.LinkCallback(){

		@Override
		public void onConnect(LinkModule module) {
			  String moduleIP = module.getModuleIP();
			  String mac = module.getMac();
			  // The try-with-resources closes the socket even if a write fails. An IOException is
			  // only printed, and gatewayCallback is not told about it.
			  try (Socket socket = new Socket(moduleIP, port)) {
				 OutputStream outputStream = socket.getOutputStream();
				 outputStream.write(serverAddress.getBytes());
				 outputStream.write(DigitUtil.integerToByteArray(uid));
				 // The password is sent as the bytes of the String that DigitUtil.getMD5 returns,
				 // never as the raw password text.
				 outputStream.write(DigitUtil.getMD5(userPwd).getBytes());
				 outputStream.write(DigitUtil.integerToByteArray(0));
				 outputStream.write(DigitUtil.integerToByteArray(0));
				 // MAC address in a fixed 51-byte field, padded with line feeds
				 byte[] macBytes = new byte[51];
				 Arrays.fill(macBytes, (byte)0x0A);
				 // Copies the MAC's bytes over the start of the field. Example: a 17-character MAC
				 // fills bytes 0 to 16, and bytes 17 to 50 keep the 0x0A padding.
				 System.arraycopy(mac.getBytes(), 0, macBytes, 0, mac.length());	 			  
				 outputStream.write(macBytes);
				 outputStream.flush();
				 outputStream.close();
				 socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onConnectTimeOut() {
			gatewayCallback.onConnectTimeOut();
		}

		@Override
		public void onConnectOk() {
			gatewayCallback.onConnectOk();
		}

	};

}
