package com.ralsadex.hyt.unionpay.plugin.data;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;

/**
 * The plugin's config: load() takes the config XML, initialize() reads from it what the plugin
 * uses, the no-trade window ("HHmm-HHmm" in GMT+8) and the server timeout in milliseconds.
 */
public class ConfigManager {

	private static ConfigManager instance;

	private String xml;
	private String noTradeTime;
	private int serverTimeout;

	public static synchronized ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	public void load(String xml) {
		this.xml = xml;
	}

	public void initialize() {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if ("noTradeTime".equals(parser.getName())) {
					noTradeTime = parser.nextText().trim();
				} else if ("serverTimeout".equals(parser.getName())) {
					serverTimeout = Integer.parseInt(parser.nextText().trim());
				}
			}
		} catch (XmlPullParserException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getNoTradeTime() {
		return noTradeTime;
	}

	public int getServerTimeout() {
		return serverTimeout;
	}
}
