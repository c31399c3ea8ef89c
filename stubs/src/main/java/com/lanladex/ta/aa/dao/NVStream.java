// Stand-in for the company's DAO framework (com.lanladex.ta.aa), which can't be had here.
package com.lanladex.ta.aa.dao;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// the values a caller gave, by name, typed as given
public class NVStream {

	private final Map<String, Object> values;

	public NVStream(Map<String, Object> values) {
		this.values = values == null ? new HashMap<>() : values;
	}

	public boolean containsName(String name) {
		return values.containsKey(name);
	}

	public boolean wasNull(String name) {
		return values.get(name) == null;
	}

	public Object getObject(String name) {
		return values.get(name);
	}

	public String getString(String name) {
		return (String) values.get(name);
	}

	public Short getShort(String name) {
		return (Short) values.get(name);
	}

	public Integer getInt(String name) {
		return (Integer) values.get(name);
	}

	public Boolean getBoolean(String name) {
		return (Boolean) values.get(name);
	}

	public BigDecimal getBigDecimal(String name) {
		return (BigDecimal) values.get(name);
	}

	public Date getDate(String name) {
		return (Date) values.get(name);
	}

	public Time getTime(String name) {
		return (Time) values.get(name);
	}

	public Timestamp getTimestamp(String name) {
		return (Timestamp) values.get(name);
	}

	@SuppressWarnings("rawtypes")
	public List getList(String name) {
		return (List) values.get(name);
	}
}
