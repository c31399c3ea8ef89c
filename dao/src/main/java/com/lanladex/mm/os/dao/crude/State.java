/*
 * Reads rows of the ST table, either every state or only the one with a given stateCode. readState
 * starts from SELECT_ST_SQL and appends a WHERE clause when the stateCode input is present, then
 * binds that code. It wraps the ResultSet in a ResultsStream built with the output column map and
 * hands it to the query handler. Result set, statement and stream are closed together when the
 * call ends.
 */
package com.lanladex.mm.os.dao.crude;

import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.ColMap;
import com.lanladex.ta.aa.dao.annotations.InputQueryParams;
import com.lanladex.ta.aa.dao.annotations.Mapping;
import com.lanladex.ta.aa.dao.annotations.OutputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This is a DAO class which reads
 * the State information
 */
public class State extends AnnotatedQuery {

	/**
	 * The text ends with a space after ST, so the WHERE clause can be appended straight on without
	 * running into the table name.
	 */
	public static final String SELECT_ST_SQL = "SELECT "
			+ "ST_CD, "
			+ " ST_NM, "
			+ " ST_NBR, "
			+ " LAST_UPD_TS "
			+ "FROM ST ";

	@QuerySelector(name = "readState", operation = QueryMethod.getResult)
	@InputQueryParams({ @QueryParam(name = "stateCode", type = ParamType.STRING, optional = true) })
	@OutputQueryParams({
			@QueryParam(name = "stateCode", type = ParamType.STRING),
			@QueryParam(name = "stateName", type = ParamType.STRING),
			@QueryParam(name = "stateNumber", type = ParamType.SHORT),
			@QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP) })
	@ColMap({
			@Mapping(name = "stateCode", column = "ST_CD"),
			@Mapping(name = "stateName", column = "ST_NM"),
			@Mapping(name = "stateNumber", column = "ST_NBR"),
			@Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS") })
	@QueryDescription("This selector will read State information for the given inputs ")
	@QuerySQL(value = "SELECT_ST_SQL ")
	public void readState(DAOConnection daoConn, QueryHandler queryHandler,
			Connection conn, Inputs inputs, ColumnMap outputColumnMap)
			throws QueryException {

		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		StringBuilder query = new StringBuilder(SELECT_ST_SQL);

		try {
			outputDebugDetails(daoConn, inputs);

			NVStream properties = inputs.getNVStream();

			// Whether the name is present decides the filter, not its value. Without stateCode the
			// query returns the whole table, and with it only rows whose ST_CD equals the code.
			if (properties.containsName("stateCode")) {
				checkPropertyIsNull("stateCode",
						properties.getString("stateCode"));
				query.append(" WHERE ST_CD = ? ");
			}

			ps = conn.prepareStatement(query.toString());

			int count = 1;

			// Set parameter for the stateCode property

			if (properties.containsName("stateCode")) {
				ps.setString(count++, properties.getString("stateCode"));
			}

			rs = ps.executeQuery();
			// Rows can only be read during handleResults, because the finally block closes rs, ps
			// and the stream right after it returns.
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);

			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(rs, ps, resultsStream);
		}
	}
}
