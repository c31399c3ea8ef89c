// Stand-in for the company's DAO framework (com.lanladex.ta.aa), which can't be had here.
package com.lanladex.ta.aa.dao;

import java.util.Map;

// the qualifiers a caller gave with a selector
public class EntryNVStream extends NVStream {

	public EntryNVStream(Map<String, Object> values) {
		super(values);
	}
}
