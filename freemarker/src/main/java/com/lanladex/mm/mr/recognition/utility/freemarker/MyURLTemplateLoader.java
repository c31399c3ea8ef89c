/*
 * Resolves FreeMarker template names by parsing each name as an absolute URL, so callers must pass
 * full URLs; a name that fails to parse is logged and yields no URL.
 */
package com.lanladex.mm.mr.recognition.utility.freemarker;

import com.lanladex.ta.aa.log4j.OrangeLogHelper;

import freemarker.cache.URLTemplateLoader;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;

public class MyURLTemplateLoader extends URLTemplateLoader
{

	private static final Logger LOGGER = Logger.getLogger(OrangeLogHelper.getLoggerNameUsingTomcatClassLoaderAndTheStack());

	@Override
	protected URL getURL(String templateURL)
	{
		URL u = null;

		try
		{
			// try to make an absolute URL out of the template URL
			u = new URL(templateURL);
		}
		catch (MalformedURLException mue)
		{
			LOGGER.error("URLTemplateLoader failed to load malformed URL of [" + templateURL + "]", mue);
		}

		// Stays null when parsing failed, which URLTemplateLoader treats as template not found.
		return u;
	}
}
