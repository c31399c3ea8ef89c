// Stand-in for the company's framework (com.lanladex.ta.aa), which can't be had here.
package com.lanladex.ta.aa.log4j;

public final class OrangeLogHelper {

	private OrangeLogHelper() {
	}

	// the name of the class that called this method, for use as its logger name
	public static String getLoggerNameUsingTomcatClassLoaderAndTheStack() {
		return StackWalker.getInstance().walk(frames -> frames.skip(1).findFirst()).get().getClassName();
	}
}
