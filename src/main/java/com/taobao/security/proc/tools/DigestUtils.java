/*
 * Computes MD5, SHA-1 or SHA-256 digests of a stream or a byte array with MessageDigest. The
 * digest is returned as hex text built by HexUtil.bytesToHexString. Each public method forwards to
 * one of two private digest overloads, passing the algorithm name.
 */
package com.taobao.security.proc.tools;

import java.io.InputStream;
import java.security.MessageDigest;

public class DigestUtils {
	private static final String MD5 = "MD5";
	private static final String SHA1 = "SHA-1";
	private static final String SHA256 = "SHA-256";

	public static String md5ToHex(InputStream data) {

		return digest(data, MD5);
	}

	public static String sha1ToHex(InputStream data) {

		return digest(data, SHA1);
	}

	public static String sha256ToHex(InputStream data) {

		return digest(data, SHA256);
	}

	/**
	 * Reads 1 KB chunks until read returns -1 and feeds each chunk to the digest; the stream is
	 * left open. Any exception, such as an I/O failure, is printed and null is returned instead of
	 * a hash.
	 */
	private static String digest(InputStream data, String type) {
		MessageDigest md = null;
		String algorithm = "";
		try {
			md = MessageDigest.getInstance(type);
			byte[] buffer = new byte[1024];
			int read;
			read = data.read(buffer, 0, buffer.length);
			while (read > -1) {
				md.update(buffer, 0, read);
				read = data.read(buffer, 0, buffer.length);
			}

			algorithm = HexUtil.bytesToHexString(md.digest());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return algorithm;
	}

	public static String sha256ToHex(byte[] data) {

		return digest(data, SHA256);
	}

	/**
	 * Hashes the whole array in one update. As with the stream form, any exception yields null.
	 */
	private static String digest(byte[] data, String type) {
		MessageDigest md = null;
		String algorithm = "";
		try {
			md = MessageDigest.getInstance(type);

			md.update(data, 0, data.length);

			algorithm = HexUtil.bytesToHexString(md.digest());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return algorithm;

	}
}
