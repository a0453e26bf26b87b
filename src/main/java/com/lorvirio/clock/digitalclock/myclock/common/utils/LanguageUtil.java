/*
 * Maps language display names to locale tags and offers two lookups: the app's current locale,
 * read from the application context's resource configuration, and a reverse search from a tag back
 * to its display name. getAutoLanguage scans the entries of LanMap linearly, so it only finds tags
 * that appear in that map.
 */
package com.lorvirio.clock.digitalclock.myclock.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.util.ArrayMap;

import java.util.Locale;
import java.util.Map;

public class LanguageUtil
{
	/**
	 * Keys are language names written in that language; values are either region-qualified tags
	 * such as "pt-BR" or bare codes such as "in", and no value appears twice.
	 */
	public static ArrayMap<String, String> LanMap = new ArrayMap<String, String>();

	static
	{
		LanMap.put("English", "en");
		LanMap.put("Русский", "ru-RU");
		LanMap.put("Português (Brasil)", "pt-BR");
		LanMap.put("Português (Portugal)", "pt-PT");
		LanMap.put("Español (España)", "es-ES");
		LanMap.put("Español (América Latina)", "es-US");
		LanMap.put("Bahasa Indonesia", "in");
		LanMap.put("Deutsch", "de-DE");
		LanMap.put("Italiano", "it-IT");
		LanMap.put("Français", "fr-FR");
		LanMap.put("ไทย", "th");
		LanMap.put("العربية", "ar");
		LanMap.put("فارسی", "fa");
		LanMap.put("Türk", "tr");
		LanMap.put("日本語", "ja-JP");
		LanMap.put("ελληνικά", "el");
		LanMap.put("Dansk", "da");
		LanMap.put("Tiếng Việt", "vi");
		LanMap.put("Melayu", "ms");
		LanMap.put("हिंदी", "hi");
		LanMap.put("한국의", "ko-KR");
		LanMap.put("Polski", "pl-PL");
		LanMap.put("اردو", "ur-PK");
		LanMap.put("简体中文", "zh-CN");
		LanMap.put("繁体中文 (香港)", "zh-HK");
		LanMap.put("繁体中文", "zh-TW");
	}

	/**
	 * Holds the resources from the most recent getAppLocal call.
	 */
	private static Resources appResources;

	/**
	 * Falls back to Locale.getDefault() when the resources or their configuration are null;
	 * otherwise it returns the configuration's locale.
	 */
	public static final Locale getAppLocal(final Context context)
	{
		Locale loc = Locale.getDefault();
		appResources = context.getApplicationContext().getResources();
		if (appResources != null && appResources.getConfiguration() != null)
		{
			loc = appResources.getConfiguration().locale;
		}
		return loc;
	}

	/**
	 * Returns the key whose value equals name exactly and case-sensitively, e.g. "zh-TW" gives
	 * "繁体中文", while "zh" or "ZH-TW" match nothing and give null.
	 */
	public static String getAutoLanguage(String name)
	{
		for (Map.Entry<String, String> entry : LanMap.entrySet())
		{
			if (name.equals(entry.getValue()))
			{
				return entry.getKey();
			}
		}
		return null;
	}
}
