package com.lanladex.mm.os.dao.crude.oracle.mgp;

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
import com.lanladex.ta.aa.dao.annotations.OutputTarget;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.annotations.UsesTarget;
import com.lanladex.ta.aa.dao.exceptions.InsertException;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * History rows are identified by SKU_NBR together with HIST_CRT_TS in select, update and
 * existence. Delete uses SKU_NBR alone unless a timestamp is supplied.
 */
public class MarketGroupExcludeSkuHistory extends AnnotatedQuery {

	/**
	 * HIST_CRT_TS comes from the caller, while CRT_TS comes from the database clock. CRT_SYSUSR_ID
	 * is bound from getLastUpdateUserID, which leaves nine placeholders.
	 */
	public final static String INSERT_MKT_GRP_EXCL_SKU_H_SQL = "INSERT INTO MKT_GRP_EXCL_SKU_H "
			+ "( "
			+ "SKU_NBR,   "
			+ "HIST_CRT_TS,   "
			+ "CRT_SYSUSR_ID,   "
			+ "CRT_TS,   "
			+ "SKU_CHG_RSN_CD,   "
			+ "ACTN_IND,   "
			+ "MER_DEPT_NBR,   "
			+ "MER_CLASS_NBR,   "
			+ "MER_SUB_CLASS_NBR,   "
			+ "MERC_CTGRY_ID "
			+ ") "
			+ "VALUES "
			+ "( "
			+ "?, "
			+ "?, "
			+ "?, "
			+ "CURRENT_TIMESTAMP, "
			+ "?, "
			+ "?, "
			+ "?, "
			+ "?, "
			+ "?, "
			+ "? " + ")";

	public final static String SELECT_MKT_GRP_EXCL_SKU_H_SQL = "SELECT "
			+ "CRT_SYSUSR_ID,  " + "CRT_TS,  " + "SKU_CHG_RSN_CD,  "
			+ "ACTN_IND,  " + "MER_DEPT_NBR,  " + "MER_CLASS_NBR,  "
			+ "MER_SUB_CLASS_NBR,  " + "MERC_CTGRY_ID "
			+ "FROM MKT_GRP_EXCL_SKU_H WHERE SKU_NBR = ?  AND HIST_CRT_TS = ? ";

	public final static String UPDATE_MKT_GRP_EXCL_SKU_H_SQL = "UPDATE MKT_GRP_EXCL_SKU_H SET "
			+ "CRT_SYSUSR_ID = ?,  "
			+ "SKU_CHG_RSN_CD = ?,  "
			+ "ACTN_IND = ?,  "
			+ "MER_DEPT_NBR = ?,  "
			+ "MER_CLASS_NBR = ?,  "
			+ "MER_SUB_CLASS_NBR = ?,  "
			+ "MERC_CTGRY_ID = ? " + "WHERE SKU_NBR = ?  AND HIST_CRT_TS = ? ";

	/**
	 * On its own this deletes every history row for the SKU. deleteMarketGroupExcludeSkuHistory
	 * appends the timestamp condition when one is given.
	 */
	public final static String DELETE_MKT_GRP_EXCL_SKU_H_SQL = "DELETE FROM MKT_GRP_EXCL_SKU_H WHERE SKU_NBR = ? ";

	public final static String EXISTENCE_MKT_GRP_EXCL_SKU_H_SQL = "SELECT 'Y' EXIST FROM MKT_GRP_EXCL_SKU_H WHERE SKU_NBR = ? AND HIST_CRT_TS = ? ";

	/**
	 * This selector inserts Market Group Exclude Sku History information
	 *
	 * @method createMarketGroupExcludeSkuHistory
	 * @param daoConn
	 *            - The DAO connection object
	 * @param queryHandler
	 *            - The query handler object
	 * @param conn
	 *            - The connection object
	 * @param inputs
	 *            - The inputs object
	 * @param outputColumnMap
	 *            - The output column map
	 * @throws QueryException
	 *             if any error occurs
	 */
	@QuerySelector(name = "createMarketGroupExcludeSkuHistory", operation = QueryMethod.insertObject)
	@InputQueryParams({ @QueryParam(name = "skuNumber", type = ParamType.INT),
			@QueryParam(name = "historyCreateTimestamp", type = ParamType.TIMESTAMP),
			@QueryParam(name = "skuChangeReasonCode", type = ParamType.SHORT),
			@QueryParam(name = "actionIndicator", type = ParamType.STRING),
			@QueryParam(name = "merchandiseDepartmentNumber", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "merchandiseClassNumber", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "merchandiseSubClassNumber", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "merchandisingClassCategoryId", type = ParamType.STRING, allowsNull = true) })
	@QueryDescription("This selector inserts  Market Group Exclude Sku History information ")
	@QuerySQL("INSERT_MKT_GRP_EXCL_SKU_H_SQL")
	public void createMarketGroupExcludeSkuHistory(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {
		// Create objects in method
		PreparedStatement ps = null;

		// Parameter indexes are written out as 1 to 9 rather than counted. Adding a column means
		// renumbering every later setter.
		try {
			// Output debug prop
			outputDebugDetails(daoConn, inputs);

			// Get all input properties
			NVStream properties = inputs.getNVStream();

			// Check non-nullable properties are set
			checkPropertyIsNull("historyCreateTimestamp",
					properties.getTimestamp("historyCreateTimestamp"));
			// Both checks run before prepareStatement, so a missing value fails with no statement
			// created.
			checkPropertyIsNull("actionIndicator",
					properties.getString("actionIndicator"));

			// Prepare the statement
			ps = conn.prepareStatement(INSERT_MKT_GRP_EXCL_SKU_H_SQL);

			// Set inputs
			// Sku Number
			ps.setInt(1, properties.getInt("skuNumber"));
			// History Create Timestamp
			ps.setTimestamp(2, properties.getTimestamp("historyCreateTimestamp"));
			// Create SystemUserId
			ps.setString(3, getLastUpdateUserID());
			// Reason Code
			ps.setShort(4, properties.getShort("skuChangeReasonCode"));
			// Action indi
			ps.setString(5, properties.getString("actionIndicator"));
			// Mer Department Number
			setValueOrNull(ps, 6,
					properties.getObject("merchandiseDepartmentNumber"),
					Types.SMALLINT);
			// Mer Class Number
			setValueOrNull(ps, 7,
					properties.getObject("merchandiseClassNumber"),
					Types.SMALLINT);
			// Mer Sub Class Number
			setValueOrNull(ps, 8,
					properties.getObject("merchandiseSubClassNumber"),
					Types.SMALLINT);
			// Mer Ctgry Id
			setValueOrNull(ps, 9,
					properties.getString("merchandisingClassCategoryId"),
					Types.VARCHAR);

			// Perform insert operation and return the number of rows inserted
			int rows = ps.executeUpdate();

			// Send data to the query handler
			queryHandler.insertComplete(null, true, rows, this, inputs);

		}
		catch (SQLException sqle) {
			// Oracle error code 1 is a unique-constraint violation, which means a row already
			// exists for this SKU and history timestamp if those form the key. Only that error
			// becomes InsertException.
			if (sqle.getErrorCode() == 1)
				throw new InsertException(sqle.getMessage(), sqle);
			else
				// send to query handler
				throw new QueryException(sqle.getMessage(), sqle);
		}
		finally {

			closeAll(null, ps, null);
		}

	}

	/**
	 * This selector will read Market Group Exclude Sku History information for
	 * the given inputs
	 *
	 * @method readMarketGroupExcludeSkuHistory
	 * @param daoConn
	 *            - The DAO connection object
	 * @param queryHandler
	 *            - The query handler object
	 * @param conn
	 *            - The connection object
	 * @param inputs
	 *            - The inputs object
	 * @param outputColumnMap
	 *            - The output column map
	 * @throws QueryException
	 *             if any error occurs
	 */
	@QuerySelector(name = "readMarketGroupExcludeSkuHistory", operation = QueryMethod.getResult)
	@InputQueryParams({
			@QueryParam(name = "skuNumber", type = ParamType.INT),
			@QueryParam(name = "historyCreateTimestamp", type = ParamType.TIMESTAMP) })
	@OutputQueryParams({
			@QueryParam(name = "createSystemUserId", type = ParamType.STRING),
			@QueryParam(name = "createTimestamp", type = ParamType.TIMESTAMP),
			@QueryParam(name = "skuChangeReasonCode", type = ParamType.SHORT),
			@QueryParam(name = "actionIndicator", type = ParamType.STRING),
			@QueryParam(name = "merchandiseDepartmentNumber", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "merchandiseClassNumber", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "merchandiseSubClassNumber", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "merchandisingClassCategoryId", type = ParamType.STRING, allowsNull = true) })
	@ColMap({ @Mapping(name = "createSystemUserId", column = "CRT_SYSUSR_ID"),
			@Mapping(name = "createTimestamp", column = "CRT_TS"),
			@Mapping(name = "skuChangeReasonCode", column = "SKU_CHG_RSN_CD"),
			@Mapping(name = "actionIndicator", column = "ACTN_IND"),
			@Mapping(name = "merchandiseDepartmentNumber", column = "MER_DEPT_NBR"),
			@Mapping(name = "merchandiseClassNumber", column = "MER_CLASS_NBR"),
			@Mapping(name = "merchandiseSubClassNumber", column = "MER_SUB_CLASS_NBR"),
			@Mapping(name = "merchandisingClassCategoryId", column = "MERC_CTGRY_ID") })
	@QueryDescription("This selector will read Market Group Exclude Sku History information for the given inputs ")
	@QuerySQL("SELECT_MKT_GRP_EXCL_SKU_H_SQL")
	public void readMarketGroupExcludeSkuHistory(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {
		// Create objects in method
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		try {
			// Output debug prop
			outputDebugDetails(daoConn, inputs);

			// Get all input properties
			NVStream properties = inputs.getNVStream();

			// Check non-nullable properties are set
			checkPropertyIsNull("historyCreateTimestamp",
					properties.getTimestamp("historyCreateTimestamp"));

			// Prepare the statement
			ps = conn.prepareStatement(SELECT_MKT_GRP_EXCL_SKU_H_SQL);

			// Set inputs
			// Sku Number
			ps.setInt(1, properties.getInt("skuNumber"));
			// History Create Timestamp
			ps.setTimestamp(2, properties.getTimestamp("historyCreateTimestamp"));

			// Perform query operation on each row and send to the query handler
			rs = ps.executeQuery();
			// The rows must be consumed inside handleResults, because the finally block closes the
			// ResultSet and stream as soon as it returns.
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			queryHandler.handleResults(resultsStream, this, inputs);
		}
		catch (SQLException sqle) {
			// send to query handler
			throw new QueryException(sqle.getMessage(), sqle);
		}
		finally {
			closeAll(rs, ps, resultsStream);
		}
	}

	/**
	 * This selector update Market Group Exclude Sku History information
	 *
	 * @method updateMarketGroupExcludeSkuHistory
	 * @param daoConn
	 *            - The DAO connection object
	 * @param queryHandler
	 *            - The query handler object
	 * @param conn
	 *            - The connection object
	 * @param inputs
	 *            - The inputs object
	 * @param outputColumnMap
	 *            - The output column map
	 * @throws QueryException
	 *             if any error occurs
	 */

	@QuerySelector(name = "updateMarketGroupExcludeSkuHistory", operation = QueryMethod.updateObject)
	@InputQueryParams({ @QueryParam(name = "skuNumber", type = ParamType.INT),
			@QueryParam(name = "historyCreateTimestamp", type = ParamType.TIMESTAMP),
			@QueryParam(name = "skuChangeReasonCode", type = ParamType.SHORT),
			@QueryParam(name = "actionIndicator", type = ParamType.STRING),
			@QueryParam(name = "merchandiseDepartmentNumber", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "merchandiseClassNumber", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "merchandiseSubClassNumber", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "merchandisingClassCategoryId", type = ParamType.STRING, allowsNull = true) })
	@QueryDescription("This selector update  Market Group Exclude Sku History information ")
	@QuerySQL("UPDATE_MKT_GRP_EXCL_SKU_H_SQL")
	public void updateMarketGroupExcludeSkuHistory(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {
		// Create objects in method
		PreparedStatement ps = null;

		// Indexes 8 and 9 are the WHERE keys and come after the seven SET values. Reordering the
		// SET list in the SQL requires renumbering all nine setters.
		try {
			// Output debug prop
			outputDebugDetails(daoConn, inputs);

			// Get all input properties
			NVStream properties = inputs.getNVStream();

			// Check non-nullable properties are set
			checkPropertyIsNull("actionIndicator",
					properties.getString("actionIndicator"));
			// A null timestamp would bind NULL in the WHERE clause and match nothing, which is why
			// it is checked here first.
			checkPropertyIsNull("historyCreateTimestamp",
					properties.getTimestamp("historyCreateTimestamp"));

			// Prepare the statement
			ps = conn.prepareStatement(UPDATE_MKT_GRP_EXCL_SKU_H_SQL);

			// Set inputs
			// Create SystemUserId
			ps.setString(1, getLastUpdateUserID());
			// Reason Code
			ps.setShort(2, properties.getShort("skuChangeReasonCode"));
			// Action indi
			ps.setString(3, properties.getString("actionIndicator"));
			// Mer Department Number
			setValueOrNull(ps, 4,
					properties.getObject("merchandiseDepartmentNumber"),
					Types.SMALLINT);
			// Mer Class Number
			setValueOrNull(ps, 5,
					properties.getObject("merchandiseClassNumber"),
					Types.SMALLINT);
			// Mer Sub Class Number
			setValueOrNull(ps, 6,
					properties.getObject("merchandiseSubClassNumber"),
					Types.SMALLINT);
			// Mer Ctgry Id
			setValueOrNull(ps, 7, properties.getString("merchandisingClassCategoryId"),
					Types.VARCHAR);
			// Sku Number
			ps.setInt(8, properties.getInt("skuNumber"));
			// History Create Timestamp
			ps.setTimestamp(9, properties.getTimestamp("historyCreateTimestamp"));

			// Perform update operation and return the number of rows updated
			int rows = ps.executeUpdate();
			// rows is 0 when no history row matches both keys, and this is not treated as an
			// error.
			queryHandler.updateComplete(null, true, rows, this, inputs);
		}
		catch (SQLException sqle) {
			// send to query handler
			throw new QueryException(sqle.getMessage(), sqle);
		}
		finally {
			closeAll(null, ps, null);
		}
	}

	/**
	 * This selector will delete Market Group Exclude Sku History information
	 *
	 * @method deleteMarketGroupExcludeSkuHistory
	 * @param daoConn
	 *            - The DAO connection object
	 * @param queryHandler
	 *            - The query handler object
	 * @param conn
	 *            - The connection object
	 * @param inputs
	 *            - The inputs object
	 * @param outputColumnMap
	 *            - The output column map
	 * @throws QueryException
	 *             if any error occurs
	 */
	@QuerySelector(name = "deleteMarketGroupExcludeSkuHistory", operation = QueryMethod.deleteObject)
	@InputQueryParams({
			// historyCreateTimestamp is optional. Without it, every history row for the SKU is
			// deleted.
			@QueryParam(name = "skuNumber", type = ParamType.INT),
			@QueryParam(name = "historyCreateTimestamp", type = ParamType.TIMESTAMP, optional = true) })
	@QueryDescription("This selector will delete  Market Group Exclude Sku History information ")
	@QuerySQL("DELETE_MKT_GRP_EXCL_SKU_H_SQL")
	public void deleteMarketGroupExcludeSkuHistory(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {
		// Create objects in method
		PreparedStatement ps = null;
		// Starts from the SKU-only delete. The timestamp condition is appended only when that
		// input is present.
		StringBuilder query = new StringBuilder(DELETE_MKT_GRP_EXCL_SKU_H_SQL);
		// SKU_NBR is always parameter 1, and the timestamp, when present, is parameter 2.
		int count = 1;

		try {
			// Output debug prop
			outputDebugDetails(daoConn, inputs);

			// Get all input properties
			NVStream properties = inputs.getNVStream();

			// Narrow the delete to one history timestamp when it is given
			if (properties.containsName("historyCreateTimestamp")) {
				// Check non-nullable properties are set
				checkPropertyIsNull("historyCreateTimestamp",
						properties.getTimestamp("historyCreateTimestamp"));
				// The condition is appended only inside this branch, and the timestamp is bound
				// only under the same containsName test below. The two tests must stay identical,
				// or the placeholder count and bound values will disagree.
				query.append(" AND HIST_CRT_TS = ? ");
			}

			// Prepare the statement
			ps = conn.prepareStatement(query.toString());

			// Set inputs
			// Sku Number
			ps.setInt(count++, properties.getInt("skuNumber"));
			// Set input for historyCreateTimestamp
			if (properties.containsName("historyCreateTimestamp")) {
				// History Create Timestamp
				ps.setTimestamp(count++,
						properties.getTimestamp("historyCreateTimestamp"));
			}

			// Perform delete operation and return the number of rows deleted
			int rows = ps.executeUpdate();
			// rows may be many when the timestamp is omitted, or 0 when nothing matches.
			queryHandler.deleteComplete(null, true, rows, this, inputs);
		}
		catch (SQLException sqle) {

			// send to query handler
			throw new QueryException(sqle.getMessage(), sqle);
		}
		finally {
			closeAll(null, ps, null);
		}
	}

	/**
	 * This selector will check whether Market Group Exclude Sku History
	 * information exist or not
	 *
	 * @method readMarketGroupExcludeSkuHistoryForExistence
	 * @param daoConn
	 *            - The DAO connection object
	 * @param queryHandler
	 *            - The query handler object
	 * @param conn
	 *            - The connection object
	 * @param inputs
	 *            - The inputs object
	 * @param outputColumnMap
	 *            - The output column map
	 * @throws QueryException
	 *             if any error occurs
	 */
	@QuerySelector(name = "readMarketGroupExcludeSkuHistoryForExistence", operation = QueryMethod.getObject)
	@InputQueryParams({
			// Unlike delete, both keys are required here, so existence is checked for a single
			// history entry.
			@QueryParam(name = "skuNumber", type = ParamType.INT),
			@QueryParam(name = "historyCreateTimestamp", type = ParamType.TIMESTAMP) })
	@OutputTarget(@QueryParam(name = "existence", type = ParamType.BOOLEAN))
	@UsesTarget
	@QueryDescription("This selector will check whether Market Group Exclude Sku History  information exist or not  ")
	@QuerySQL("EXISTENCE_MKT_GRP_EXCL_SKU_H_SQL")
	public void readMarketGroupExcludeSkuHistoryForExistence(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {
		// Create objects in method
		ResultSet rs = null;
		PreparedStatement ps = null;

		try {
			// Output debug prop
			outputDebugDetails(daoConn, inputs);

			// Get all input properties
			NVStream properties = inputs.getNVStream();

			// Check non-nullable properties are set
			checkPropertyIsNull("historyCreateTimestamp",
					properties.getTimestamp("historyCreateTimestamp"));

			// Prepare the statement
			ps = conn.prepareStatement(EXISTENCE_MKT_GRP_EXCL_SKU_H_SQL);

			// Set inputs
			// Sku Number
			ps.setInt(1, properties.getInt("skuNumber"));
			// History Create Timestamp
			ps.setTimestamp(2, properties.getTimestamp("historyCreateTimestamp"));
			// Stays false when the query returns no row, and only the first row is examined.
			boolean exists = false;

			// Run the existence query; any row means the record exists
			rs = ps.executeQuery();
			if (rs.next())
				exists = true;

			// Send data to the query handler
			queryHandler.handleObject(exists, this, inputs);

		}
		catch (SQLException sqle) {
			// send to query handler
			throw new QueryException(sqle.getMessage(), sqle);
		}
		finally {
			closeAll(rs, ps, null);
		}

	}

}
