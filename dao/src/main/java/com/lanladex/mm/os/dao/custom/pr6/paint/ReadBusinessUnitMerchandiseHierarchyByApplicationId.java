/*
 * Lists the distinct store numbers in BU_MER_HIER that are not listed in PAINT_STR_EXCPT for a
 * given application id. The single method reads applicationId from the inputs, binds it into a
 * fixed prepared statement, and hands the open result set to the query handler as a stream that
 * maps STR_NBR to storeNumber. The result set, statement and stream are closed afterwards whether
 * or not the query succeeds.
 */
package com.lanladex.mm.os.dao.custom.pr6.paint;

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

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ReadBusinessUnitMerchandiseHierarchyByApplicationId extends AnnotatedQuery {

	/**
	 * The subquery keeps only non-null STR_NBR values because, under SQL rules, one NULL in a NOT
	 * IN list makes the test unknown for every row and nothing would be returned. WITH UR runs the
	 * read at DB2's uncommitted-read isolation.
	 */
	public static final String SELECT_BU_MER_HIER_SQL = "SELECT DISTINCT STR_NBR FROM BU_MER_HIER WHERE STR_NBR IS NOT NULL AND STR_NBR NOT IN ( SELECT STR_NBR  FROM PAINT_STR_EXCPT "
			+ " WHERE STR_NBR IS NOT NULL  AND APPL_ID = ? ) WITH UR ";

	@QuerySelector(name = "readBusinessUnitMerchandiseHierarchyByApplicationId", operation = QueryMethod.getResult)
	@InputQueryParams({ @QueryParam(name = "applicationId", type = ParamType.STRING), })
	@OutputQueryParams({ @QueryParam(name = "storeNumber", allowsNull = true, type = ParamType.STRING) })
	@ColMap({ @Mapping(name = "storeNumber", column = "STR_NBR") })
	@QueryDescription("This selector will read Business Unit Merchandise Hierarchy information By Application Id ")
	@QuerySQL("SELECT_BU_MER_HIER_SQL")
	public void readBusinessUnitMerchandiseHierarchyByApplicationId(final DAOConnection daoConn,
			final QueryHandler queryHandler, final java.sql.Connection conn, final Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

		// These start as null because the finally block can be reached from a failure before any
		// of them is assigned.
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		try {
			outputDebugDetails(daoConn, inputs);

			NVStream properties = inputs.getNVStream();
			this.checkPropertyIsNull("applicationId", properties.getString("applicationId"));

			String sql = SELECT_BU_MER_HIER_SQL;

			ps = conn.prepareStatement(sql);
			ps.setString(1, properties.getString("applicationId"));

			rs = ps.executeQuery();

			// Create ResultsStream and push to queryHandler
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			// The handler consumes the rows here while the result set is still open, and the
			// finally block closes it right after.
			queryHandler.handleResults(resultsStream, this, inputs);

		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			this.closeAll(rs, ps, resultsStream);
		}

	}
}
