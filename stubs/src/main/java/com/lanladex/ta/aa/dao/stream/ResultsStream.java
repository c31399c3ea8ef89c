// Stand-in for the company's DAO framework (com.lanladex.ta.aa), which can't be had here.
package com.lanladex.ta.aa.dao.stream;

import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.ResultsProcessor;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.exceptions.PropertyNotFoundException;
import com.lanladex.ta.aa.dao.exceptions.QueryException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// the rows of a result set, read by business name through the selector's column map
public class ResultsStream {

	private final ResultSet rs;
	private final ColumnMap columnMap;
	private final Set<String> columns = new HashSet<>();
	private final List<ResultsProcessor> processors = new ArrayList<>();

	public ResultsStream(Inputs inputs, ResultSet rs, ColumnMap columnMap) throws SQLException {
		this.rs = rs;
		this.columnMap = columnMap;
		ResultSetMetaData metaData = rs.getMetaData();
		for (int i = 1; i <= metaData.getColumnCount(); i++) {
			columns.add(metaData.getColumnLabel(i).toUpperCase());
		}
	}

	public void addDynamicProcessing(ResultsProcessor processor) {
		processors.add(processor);
	}

	public boolean next() throws QueryException {
		try {
			return rs.next();
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		}
	}

	public Object getObject(String businessName) throws QueryException {
		String column = columnMap.getColumn(businessName);
		if (column == null) {
			throw new PropertyNotFoundException("No column is mapped for " + businessName);
		}
		try {
			if (columns.contains(column.trim().toUpperCase())) {
				return rs.getObject(column.trim(), javaType(columnMap.getType(businessName)));
			}
			String getter = "get" + Character.toUpperCase(column.charAt(0)) + column.substring(1);
			for (ResultsProcessor processor : processors) {
				for (Method method : processor.getClass().getMethods()) {
					if (method.getName().equals(getter) && method.getParameterCount() == 0) {
						return method.invoke(processor);
					}
				}
			}
			throw new PropertyNotFoundException("The results hold no column " + column + " for " + businessName);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} catch (InvocationTargetException ite) {
			throw ite.getCause() instanceof QueryException ? (QueryException) ite.getCause()
					: new QueryException(ite.getCause().getMessage(), ite.getCause());
		} catch (IllegalAccessException iae) {
			throw new QueryException(iae.getMessage(), iae);
		}
	}

	private static Class<?> javaType(ParamType type) {
		if (type == null) {
			return Object.class;
		}
		switch (type) {
		case STRING:
			return String.class;
		case SHORT:
			return Short.class;
		case INT:
			return Integer.class;
		case BOOLEAN:
			return Boolean.class;
		case BIGDECIMAL:
			return BigDecimal.class;
		case DATE:
			return Date.class;
		case TIME:
			return Time.class;
		case TIMESTAMP:
			return Timestamp.class;
		default:
			return Object.class;
		}
	}
}
