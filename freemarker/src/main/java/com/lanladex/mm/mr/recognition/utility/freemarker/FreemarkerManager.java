package com.lanladex.mm.mr.recognition.utility.freemarker;

import com.lanladex.ta.aa.log4j.OrangeLogHelper;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;

import org.apache.log4j.Logger;

public final class FreemarkerManager
{
	private FreemarkerManager()
	{
		// simple constructor to prevent instantiation of this class
	}

	private static final Logger LOGGER = Logger.getLogger(OrangeLogHelper.getLoggerNameUsingTomcatClassLoaderAndTheStack());

	static
	{
		try
		{
			// configure Freemarker to use Log4J
			freemarker.log.Logger.selectLoggerLibrary(freemarker.log.Logger.LIBRARY_LOG4J);
		}
		catch (Exception e)
		{
			// if something goes wrong, log it and continue so the rest of the system can initialize
			LOGGER.warn("Unable to configure Freemarker to use LOG4J unconditionally",e);
		}
	}

	/**
	 * Each call builds a new configuration whose template names must be absolute URLs.
	 */
	public static Configuration getUrlLoaderConfiguration()
	{
		// build the freemarker configuration using our url based template loader
		Configuration freemarkerCfg = new Configuration();
		freemarkerCfg.setTemplateLoader(new MyURLTemplateLoader());
		// Keeps names exactly as given; otherwise locale-suffixed variants such as name_en_US
		// would be requested as extra URLs first.
		freemarkerCfg.setLocalizedLookup(false);

		return freemarkerCfg;
	}

	public static String generateContent(final Map<String, Object> substitutionMap, final String templatePath, final String secTemplatePath,
			final Configuration freemarkerConfig) throws TemplateException, IOException
	{
		// The UTF-8 default below is set on the caller's configuration and stays for its later
		// use.
		Template fmTemplate = null;
		Writer contentWriter = null;

		// use the generic freemarker configuration object to get our template
		freemarkerConfig.setDefaultEncoding("UTF-8");

		try
		{
			// Only a missing primary template triggers the fallback; other errors, and a missing
			// secondary, reach the caller.
			fmTemplate = freemarkerConfig.getTemplate(templatePath);
		}
		catch (final FileNotFoundException fe)
		{
			// fall back to the secondary template path
			fmTemplate = freemarkerConfig.getTemplate(secTemplatePath);
		}

		// get a writer from the template system and process it with our data
		contentWriter = new StringWriter();
		fmTemplate.process(substitutionMap, contentWriter);
		contentWriter.close();

		return contentWriter.toString();
	}
}
