/*
 * Tests that FreemarkerManager.generateContent renders the template at the primary URL, and falls
 * back to the secondary template when the primary URL has an unknown scheme or names no file.
 */
package com.lanladex.mm.mr.recognition.utility.freemarker;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FreemarkerManagerTest {

	@TempDir
	Path dir;

	/**
	 * Writes the text to a file in the temporary directory and returns that file's URI as a
	 * string.
	 */
	private String template(String name, String text) throws Exception {
		return Files.writeString(dir.resolve(name), text).toUri().toString();
	}

	@Test
	void fillsTheTemplateAtTheUrl() throws Exception {
		String url = template("stores.ftl", "${region}:<#list stores as s> ${s}</#list>");
		String content = FreemarkerManager.generateContent(Map.of("region", "East", "stores", List.of("0121", "0455")), url,
				template("other.ftl", "other"), FreemarkerManager.getUrlLoaderConfiguration());
		// The list directive puts a space before each store, so "East:" is followed by " 0121" and
		// then " 0455".
		assertEquals("East: 0121 0455", content);
	}

	@Test
	void fallsBackToTheSecondaryTemplate() throws Exception {
		String secondary = template("secondary.ftl", "second ${name}");
		Map<String, Object> values = Map.of("name", "copy");
		assertEquals("second copy", FreemarkerManager.generateContent(values, "nosuchscheme:/x.ftl", secondary,
				FreemarkerManager.getUrlLoaderConfiguration()));
		assertEquals("second copy", FreemarkerManager.generateContent(values, dir.resolve("missing.ftl").toUri().toString(),
				secondary, FreemarkerManager.getUrlLoaderConfiguration()));
	}
}
