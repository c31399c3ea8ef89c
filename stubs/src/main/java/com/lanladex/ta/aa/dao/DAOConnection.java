// Stand-in for the company's DAO framework (com.lanladex.ta.aa), which can't be had here.
package com.lanladex.ta.aa.dao;

import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.ColMap;
import com.lanladex.ta.aa.dao.annotations.OutputQueryParams;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

// the host's part: holds the connections and the caller's user id, and runs a selector by its name
public class DAOConnection {

	private final Connection defaultConnection;
	private final String userId;
	private final Map<String, Connection> connections = new HashMap<>();

	public DAOConnection(Connection defaultConnection, String userId) {
		this.defaultConnection = defaultConnection;
		this.userId = userId;
	}

	public void addConnection(String contractName, Connection connection) {
		connections.put(contractName, connection);
	}

	public Connection getConnection(String contractName) throws QueryException {
		Connection connection = connections.get(contractName);
		if (connection == null) {
			throw new QueryException("No connection was added for the contract " + contractName);
		}
		return connection;
	}

	public void execute(AnnotatedQuery query, String selectorName, Map<String, Object> properties,
			Map<String, Object> qualifiers, QueryHandler handler) throws QueryException {
		for (Method method : query.getClass().getMethods()) {
			QuerySelector selector = method.getAnnotation(QuerySelector.class);
			if (selector != null && selector.name().equals(selectorName)) {
				ColumnMap columnMap = new ColumnMap(method.getAnnotation(ColMap.class),
						method.getAnnotation(OutputQueryParams.class));
				Inputs inputs = new Inputs(new NVStream(properties), new EntryNVStream(qualifiers));
				query.setLastUpdateUserID(userId);
				try {
					method.invoke(query, this, handler, defaultConnection, inputs, columnMap);
				} catch (InvocationTargetException ite) {
					Throwable cause = ite.getCause();
					if (cause instanceof QueryException) {
						throw (QueryException) cause;
					}
					if (cause instanceof RuntimeException) {
						throw (RuntimeException) cause;
					}
					throw new QueryException(String.valueOf(cause), cause);
				} catch (IllegalAccessException iae) {
					throw new QueryException(iae.getMessage(), iae);
				}
				return;
			}
		}
		throw new QueryException("No selector named " + selectorName + " in " + query.getClass().getName());
	}
}
