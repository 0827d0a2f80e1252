package com.ralsadex.hyt.unionpay.plugin.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Turns the stored config file, which is Base64 text, back into its XML.
 */
public class TextCodec {

	/** Decodes Base64 bytes with the given android.util.Base64 flags into UTF-8 text. */
	public static String decode(byte[] data, int flags) {
		return new String(Base64.decode(data, flags), StandardCharsets.UTF_8);
	}
}
