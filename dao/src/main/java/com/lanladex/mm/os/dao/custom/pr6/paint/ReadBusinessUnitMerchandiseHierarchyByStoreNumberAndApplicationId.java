/*
 * Lists store numbers from BU_MER_HIER that equal a given store number, or that are null when none
 * is supplied, leaving out those in PAINT_STR_EXCPT for the application id. The WHERE clause is
 * built in three pieces: the fixed head, a store predicate from generateIsNullOrParameter, and the
 * exclusion tail. Bind values then follow only the placeholders that were actually emitted.
 * Results go to the query handler as a stream that maps STR_NBR to storeNumber, and all resources
 * are closed in finally.
 */
package com.lanladex.mm.os.dao.custom.pr6.paint;

import com.lanladex.mm.os.dao.util.BusinessOrganizationThdOrganizationStructureUtil;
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

public class ReadBusinessUnitMerchandiseHierarchyByStoreNumberAndApplicationId extends AnnotatedQuery {

	public static final String SELECT_BU_MER_HIER_1_SQL = "SELECT STR_NBR FROM BU_MER_HIER WHERE ";
	/**
	 * This piece starts with AND and relies on the generated store predicate ending in a space.
	 * The subquery drops null STR_NBR values because a NULL in a NOT IN list would make the test
	 * unknown for every row.
	 */
	public static final String SELECT_BU_MER_HIER_2_SQL = "AND STR_NBR NOT IN (" + "\tSELECT STR_NBR "
			+ "\tFROM PAINT_STR_EXCPT " + "\tWHERE STR_NBR IS NOT NULL " + "\tAND APPL_ID = ? ) WITH UR ";

	@QuerySelector(name = "readBusinessUnitMerchandiseHierarchyByStoreNumberAndApplicationId", operation = QueryMethod.getResult)
	@InputQueryParams({ @QueryParam(name = "storeNumber", allowsNull = true, type = ParamType.STRING),
			@QueryParam(name = "applicationId", type = ParamType.STRING), })
	@OutputQueryParams({ @QueryParam(name = "storeNumber", allowsNull = true, type = ParamType.STRING) })
	@ColMap({ @Mapping(name = "storeNumber", column = "STR_NBR") })
	@QueryDescription("This selector will read Business Unit Merchandise Hierarchy information By Store Number And Application Id ")
	@QuerySQL({ "SELECT_BU_MER_HIER_1_SQL", "SELECT_BU_MER_HIER_1_SQL" })
	public void readBusinessUnitMerchandiseHierarchyByStoreNumberAndApplicationId(final DAOConnection daoConn,
			final QueryHandler queryHandler, final java.sql.Connection conn, final Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		StringBuilder query = new StringBuilder(SELECT_BU_MER_HIER_1_SQL);

		// This is the next JDBC parameter index. The applicationId lands at 2 when a store number
		// was bound at 1, and at 1 otherwise.
		int count = 1;

		try {
			outputDebugDetails(daoConn, inputs);

			NVStream properties = inputs.getNVStream();
			this.checkPropertyIsNull("applicationId", properties.getString("applicationId"));

			// With storeNumber present this appends STR_NBR = ?. When storeNumber was null it
			// appends STR_NBR IS NULL, which adds no placeholder.
			query.append(BusinessOrganizationThdOrganizationStructureUtil.generateIsNullOrParameter(" STR_NBR ", "storeNumber",
					properties.wasNull("storeNumber")));
			query.append(SELECT_BU_MER_HIER_2_SQL);

			ps = conn.prepareStatement(query.toString());
			// This must test the same wasNull flag as the clause builder above, or the number of
			// bound values would not match the placeholders.
			if (!properties.wasNull("storeNumber")) {
				ps.setString(count++, properties.getString("storeNumber"));
			}
			ps.setString(count++, properties.getString("applicationId"));

			rs = ps.executeQuery();

			// Create ResultsStream and push to queryHandler
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			queryHandler.handleResults(resultsStream, this, inputs);

		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			this.closeAll(rs, ps, resultsStream);
		}

	}
}
