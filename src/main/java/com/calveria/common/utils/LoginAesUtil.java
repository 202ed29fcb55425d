/*
 * Encrypts and decrypts strings with AES-128 in CBC mode with PKCS5 padding, passing keys and
 * ciphertext around as hex strings. aesEncrypt and aesDecrypt decode the hex key with hex2Bytes
 * and pass the same 16 bytes as both key and IV. Decrypt returns null on any failure. Encrypt
 * returns null on a bad key or IV length and lets cipher errors reach the catch in aesEncrypt.
 */
package com.calveria.common.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LoginAesUtil {

	private static boolean DBG = true;

	public static String aesEncrypt(String message, String aesKey) {
		byte[] returnByte = null;
		try {
			// getBytes uses the platform default charset, and new String in aesDecrypt uses the
			// same, so both ends must share it. The key must be 32 hex characters to give the 16
			// bytes Encrypt requires.
			returnByte = Encrypt(message.getBytes(), hex2Bytes(aesKey),hex2Bytes(aesKey));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return byte2Hex(returnByte);

	}

	public static String aesDecrypt(String message, String aesKey) {
		byte[] returnByte = null;
		try {			
			returnByte = Decrypt(hex2Bytes(message), hex2Bytes(aesKey),hex2Bytes(aesKey));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null here covers a wrong key length, a wrong key, bad padding and malformed hex alike.
		return returnByte == null ? null : new String(returnByte);
	}

	public static String byte2Hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			// Pads one-digit values so each byte takes exactly two characters: byte 0x0A gives "a"
			// and is written as "0a", while -1 masked with 0xFF gives "ff".
			sb.append(hex.length() == 1 ? 0 : "");

			sb.append(hex);
		}

		return sb.toString();
	}

	/**
	 * 16进制字符串转字节数组
	 * 
	 * @param hexString
	 * @return byte[]
	 */
	public static byte[] hex2Bytes(String hexString) {

		// Reads characters in pairs, so an odd trailing character is ignored; a non-hex pair
		// throws NumberFormatException. For example, "0aff" gives {10, -1}.
		int length = hexString.length() / 2;

		byte[] bytes = new byte[length];

		for (int d = 0; d < length; d++) {
			int start = d * 2;
			bytes[d] = (byte) Integer.parseInt(hexString.substring(start, start + 2), 16);
		}

		return bytes;
	}

	private static byte[] Encrypt(byte[] sSrc, byte[] sKey, byte[] sIV)
			throws Exception {

		if (sKey == null) {
			if (DBG) {
				System.out.println("Key为空null");
			}
			return null;
		}

		if (sKey.length != 16) {
			if (DBG) {
				System.out.println("Key长度不是16位");
			}
			return null;
		}

		if (sIV.length != 16) {
			if (DBG) {
				System.out.println("IV向量不是16位");
			}
			return null;
		}

		SecretKeySpec skeySpec = new SecretKeySpec(sKey, "AES");

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

		IvParameterSpec iv = new IvParameterSpec(sIV);

		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

		// PKCS5 padding makes the output a whole number of 16-byte blocks, so a 5-byte message
		// becomes 16 bytes, or 32 hex characters.
		byte[] encrypted = cipher.doFinal(sSrc);

		return encrypted;
	}

	/**
	 * AES 解密
	 * 
	 * @param sSrc
	 *            待解密密文
	 * @param sKey
	 *            明文秘钥
	 * @param sIV
	 *            IV向量
	 * @return byte[] 明文
	 * @throws Exception
	 */
	private static byte[] Decrypt(byte[] sSrc, byte[] sKey, byte[] sIV)
			throws Exception {
		try {
			// 判断Key是否正确

			if (sKey == null) {
				if (DBG) {
					System.out.println("Key为空null");
				}
				return null;
			}

			if (sKey.length != 16) {
				if (DBG) {
					System.out.println("Key长度不是16位");
				}
				return null;
			}

			SecretKeySpec skeySpec = new SecretKeySpec(sKey, "AES");

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			IvParameterSpec iv = new IvParameterSpec(sIV);

			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

			try {
				byte[] decrypted = cipher.doFinal(sSrc);

				return decrypted;
			} catch (Exception e) {
			
				System.out.println(e.toString());
				return null;
			}
		} catch (Exception ex) {
		
			System.out.println(ex.toString());
			return null;
		}
	}
}
