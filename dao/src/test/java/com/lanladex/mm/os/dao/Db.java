/*
 * Gives each test a fresh in-memory H2 database loaded from schema.sql, plus a DAOConnection on it
 * that runs annotated queries. Db passes itself to DAOConnection.execute as the QueryHandler, so
 * the callbacks below fill rows, object or count, and tests read those public fields afterwards.
 * run clears the fields first and remembers the selector, and handleResults uses that selector to
 * find the column mapping, so each run only reports its own results. The static helpers m, sql and
 * query build input maps, seed tables and check table contents with plain JDBC, without going
 * through the DAO.
 */
package com.lanladex.mm.os.dao;

import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.ColMap;
import com.lanladex.ta.aa.dao.annotations.Mapping;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** A fresh H2 database with schema.sql, a DAOConnection on it, and a QueryHandler that records what a selector gives. */
public class Db implements QueryHandler {

	/**
	 * Numbers the in-memory databases so each Db or open call gets its own database and no test
	 * sees another test's rows.
	 */
	private static final AtomicInteger NUMBER = new AtomicInteger();

	/**
	 * A field initializer runs before the constructor body, so conn already exists when the
	 * constructors build dao on it.
	 */
	public final Connection conn = open();
	public final DAOConnection dao;
	/**
	 * Holds one map per row read, keyed by the business names from the selector's ColMap, in
	 * mapping order.
	 */
	public final List<Map<String, Object>> rows = new ArrayList<>();
	public Object object;
	/**
	 * Stays at -1 until an insert, update or delete callback reports a row count, so a query that
	 * reports no count leaves it at -1.
	 */
	public int count = -1;
	private String selector;

	public Db() throws SQLException {
		this("tester");
	}

	public Db(String userId) throws SQLException {
		dao = new DAOConnection(conn, userId);
	}

	public static Connection open() throws SQLException {
		// DB_CLOSE_DELAY=-1 keeps the named database alive while the connection exists, MODE picks
		// H2's compatibility mode, and NON_KEYWORDS lets EXISTS be used as a plain identifier.
		Connection c = DriverManager.getConnection("jdbc:h2:mem:db" + NUMBER.incrementAndGet()
				+ ";MODE=DB2;DB_CLOSE_DELAY=-1;NON_KEYWORDS=EXISTS");
		sql(c, "RUNSCRIPT FROM 'classpath:/schema.sql'");
		return c;
	}

	/** schema.sql on HSQLDB, whose driver chains no next exception to a BatchUpdateException */
	public static Connection openHsqldb() throws Exception {
		Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:db" + NUMBER.incrementAndGet());
		try (InputStream schema = Db.class.getResourceAsStream("/schema.sql")) {
			// Splits the script at every semicolon, so no statement in schema.sql may contain one
			// inside a literal. Blank pieces, such as the text after the last semicolon, are
			// skipped.
			for (String statement : new String(schema.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
				if (!statement.isBlank()) {
					sql(c, statement);
				}
			}
		}
		return c;
	}

	/** name, value, name, value ... (values may be null) */
	public static Map<String, Object> m(Object... nameValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < nameValues.length; i += 2) {
			// Expects an even count with a String in every even slot; an odd count fails on
			// nameValues[i + 1]. A repeated name keeps its last value, and LinkedHashMap keeps
			// insertion order, which toString comparisons in the tests rely on.
			map.put((String) nameValues[i], nameValues[i + 1]);
		}
		return map;
	}

	public static void sql(Connection c, String... statements) throws SQLException {
		try (Statement s = c.createStatement()) {
			for (String statement : statements) {
				s.execute(statement);
			}
		}
	}

	public void sql(String... statements) throws SQLException {
		sql(conn, statements);
	}

	/** the rows of a plain SQL query, by column label */
	public List<Map<String, Object>> query(String sql) throws SQLException {
		List<Map<String, Object>> result = new ArrayList<>();
		try (Statement s = conn.createStatement(); ResultSet rs = s.executeQuery(sql)) {
			while (rs.next()) {
				Map<String, Object> row = new LinkedHashMap<>();
				// Uses labels rather than names, so an alias such as R in a concatenated SELECT
				// becomes the key.
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					row.put(rs.getMetaData().getColumnLabel(i), rs.getObject(i));
				}
				result.add(row);
			}
		}
		return result;
	}

	public Db run(AnnotatedQuery query, String selectorName, Map<String, Object> properties) throws QueryException {
		return run(query, selectorName, properties, null);
	}

	public Db run(AnnotatedQuery query, String selectorName, Map<String, Object> properties,
			Map<String, Object> qualifiers) throws QueryException {
		// Clears everything the previous run left behind, so an assertion on rows, object or count
		// only reflects this run.
		rows.clear();
		object = null;
		count = -1;
		selector = selectorName;
		// Passes this Db as the handler, so DAOConnection reports through the handle and complete
		// callbacks below.
		dao.execute(query, selectorName, properties, qualifiers, this);
		return this;
	}

	/** one field of every row read */
	public List<Object> column(String businessName) {
		List<Object> values = new ArrayList<>();
		rows.forEach(row -> values.add(row.get(businessName)));
		return values;
	}

	@Override
	public void handleResults(ResultsStream results, AnnotatedQuery query, Inputs inputs) throws QueryException {
		Mapping[] mappings = {};
		// Finds the query method whose QuerySelector name equals the selector stored by run; that
		// method must also carry ColMap. If no method matches, mappings stays empty and each row
		// read becomes an empty map. If several match, the last one found wins.
		for (Method method : query.getClass().getMethods()) {
			QuerySelector querySelector = method.getAnnotation(QuerySelector.class);
			if (querySelector != null && querySelector.name().equals(selector)) {
				mappings = method.getAnnotation(ColMap.class).value();
			}
		}
		while (results.next()) {
			Map<String, Object> row = new LinkedHashMap<>();
			for (Mapping mapping : mappings) {
				// Reads each value by its business name, not its column name, so keys match what
				// tests pass as properties.
				row.put(mapping.name(), results.getObject(mapping.name()));
			}
			rows.add(row);
		}
	}

	@Override
	public void handleObject(Object value, AnnotatedQuery query, Inputs inputs) {
		object = value;
	}

	@Override
	public void insertComplete(Object key, boolean success, int rowCount, AnnotatedQuery query, Inputs inputs) {
		// The insert, update and delete callbacks keep only rowCount and ignore key and success.
		count = rowCount;
	}

	@Override
	public void updateComplete(Object key, boolean success, int rowCount, AnnotatedQuery query, Inputs inputs) {
		count = rowCount;
	}

	@Override
	public void deleteComplete(Object key, boolean success, int rowCount, AnnotatedQuery query, Inputs inputs) {
		count = rowCount;
	}
}
