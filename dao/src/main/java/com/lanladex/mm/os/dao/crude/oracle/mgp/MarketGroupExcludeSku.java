/*
 * Reads, inserts, updates and deletes MKT_GRP_EXCL_SKU rows keyed by SKU_NBR, and tests whether a
 * row exists for a SKU. Each public method is a separate selector that the framework dispatches by
 * its @QuerySelector name. Each one prepares one of the SQL constants, binds inputs in placeholder
 * order starting at index 1 and executes. It then passes the outcome to the matching QueryHandler
 * callback: insertComplete, handleResults, updateComplete, deleteComplete or handleObject. No
 * state is shared between calls, and every method closes what it opened in its finally block.
 */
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
 * This is a DAO class which performs read,insert,update,delete or
 * checks for the existence of a MKT_GRP_EXCL_SKU record depending
 * on the type of query invoked.
 */
public class MarketGroupExcludeSku extends AnnotatedQuery {

	/**
	 * Eight columns but seven placeholders: CRT_TS takes the database's CURRENT_TIMESTAMP. So the
	 * bind list in createMarketGroupExcludeSku goes from the user id straight to the reason code.
	 */
	public static final String INSERT_MKT_GRP_EXCL_SKU_SQL = "INSERT INTO MKT_GRP_EXCL_SKU ("
			+ " SKU_NBR, "
			+ "  CRT_SYSUSR_ID, "
			+ "  CRT_TS, "
			+ "  SKU_CHG_RSN_CD, "
			+ "  MER_DEPT_NBR, "
			+ "  MER_CLASS_NBR, "
			+ "  MER_SUB_CLASS_NBR, "
			+ "  MERC_CTGRY_ID ) "
			+ "VALUES ( ?, "
			+ "?, "
			+ "CURRENT_TIMESTAMP, "
			+ "?, "
			+ "?, "
			+ "?, "
			+ "?, "
			+ "? )";
	/**
	 * SKU_NBR is only the filter and is not selected, so read results carry just the seven mapped
	 * columns.
	 */
	public static final String SELECT_MKT_GRP_EXCL_SKU_SQL = "SELECT "
			+ "CRT_SYSUSR_ID, "
			+ " CRT_TS, "
			+ " SKU_CHG_RSN_CD, "
			+ " MER_DEPT_NBR, "
			+ " MER_CLASS_NBR, "
			+ " MER_SUB_CLASS_NBR, "
			+ " MERC_CTGRY_ID "
			+ "FROM MKT_GRP_EXCL_SKU "
			+ "WHERE SKU_NBR = ? ";
	/**
	 * SKU_NBR is the last placeholder, index 7, because it sits in the WHERE clause. CRT_TS is not
	 * in the SET list, so the creation time survives an update while CRT_SYSUSR_ID is overwritten
	 * with the current user id.
	 */
	public static final String UPDATE_MKT_GRP_EXCL_SKU_SQL = "UPDATE "
			+ "MKT_GRP_EXCL_SKU SET "
			+ "CRT_SYSUSR_ID = ?, "
			+ " SKU_CHG_RSN_CD = ?, "
			+ " MER_DEPT_NBR = ?, "
			+ " MER_CLASS_NBR = ?, "
			+ " MER_SUB_CLASS_NBR = ?, "
			+ " MERC_CTGRY_ID = ? "
			+ "WHERE SKU_NBR = ?";
	public static final String DELETE_MKT_GRP_EXCL_SKU_SQL = "DELETE FROM "
			+ "MKT_GRP_EXCL_SKU "
			+ "WHERE SKU_NBR = ?";
	/**
	 * Selects a constant instead of a column: only whether any row comes back matters, and the 'Y'
	 * value is never read.
	 */
	public static final String EXISTENCE_MKT_GRP_EXCL_SKU_SQL = "SELECT "
			+ "'Y' "
			+ "EXIST "
			+ "FROM MKT_GRP_EXCL_SKU "
			+ "WHERE SKU_NBR = ? ";

	@QuerySelector(name = "createMarketGroupExcludeSku", operation = QueryMethod.insertObject)
	@InputQueryParams({
			@QueryParam(name = "skuNumber", type = ParamType.INT),
			@QueryParam(name = "skuChangeReasonCode", type = ParamType.SHORT),
			@QueryParam(name = "merchandiseDepartmentNumber", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "merchandiseClassNumber", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "merchandiseSubClassNumber", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "merchandisingClassCategoryId", type = ParamType.STRING, allowsNull = true) })

	@QueryDescription("This selector inserts  Market Group Exclude Sku information ")
	@QuerySQL(value = "INSERT_MKT_GRP_EXCL_SKU_SQL")
	public void createMarketGroupExcludeSku(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {

		PreparedStatement ps = null;

		try {
			outputDebugDetails(daoConn, inputs);

			NVStream properties = inputs.getNVStream();

			ps = conn.prepareStatement(INSERT_MKT_GRP_EXCL_SKU_SQL);

			// Bind order must follow INSERT_MKT_GRP_EXCL_SKU_SQL. Index 1 is skuNumber, 2 the user
			// id from getLastUpdateUserID and 3 the reason code. Indexes 4 to 6 are the three
			// SMALLINT merchandise numbers, and 7 is the category id as VARCHAR.
			int count = 1;

			// Set parameter for the skuNumber property
			ps.setInt(count++, properties.getInt("skuNumber"));
			// Set parameter for the lastUpdateUserId property
			ps.setString(count++, getLastUpdateUserID());
			// Set parameter for the skuChangeReasonCode property
			ps.setShort(count++, properties.getShort("skuChangeReasonCode"));
			// Set parameter for the merchandiseDepartmentNumber property
			setValueOrNull(ps, count++,
					properties.getObject("merchandiseDepartmentNumber"),
					Types.SMALLINT);
			// Set parameter for the merchandiseClassNumber property
			setValueOrNull(ps, count++,
					properties.getObject("merchandiseClassNumber"),
					Types.SMALLINT);
			// Set parameter for the merchandiseSubClassNumber property
			setValueOrNull(ps, count++,
					properties.getObject("merchandiseSubClassNumber"),
					Types.SMALLINT);
			// Set parameter for the merchandisingClassCategoryId property
			setValueOrNull(ps, count++,
					properties.getString("merchandisingClassCategoryId"),
					Types.VARCHAR);

			int rows = ps.executeUpdate();

			queryHandler.insertComplete(null, true, rows, this, inputs);
		} catch (SQLException sqle) {
			// A driver error whose vendor error code is 1 becomes an InsertException and any other
			// code a QueryException, so callers can tell that case apart. Both keep the original
			// exception as cause.
			if (sqle.getErrorCode() == 1) {
				throw new InsertException(sqle.getMessage(), sqle);
			} else {
				throw new QueryException(sqle.getMessage(), sqle);
			}
		} finally {
			closeAll(null, ps, null);
		}
	}

	@QuerySelector(name = "readMarketGroupExcludeSku", operation = QueryMethod.getResult)
	@InputQueryParams({ @QueryParam(name = "skuNumber", type = ParamType.INT) })
	@OutputQueryParams({
			@QueryParam(name = "createSystemUserId", type = ParamType.STRING),
			@QueryParam(name = "createTimestamp", type = ParamType.TIMESTAMP),
			@QueryParam(name = "skuChangeReasonCode", type = ParamType.SHORT),
			@QueryParam(name = "merchandiseDepartmentNumber", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "merchandiseClassNumber", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "merchandiseSubClassNumber", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "merchandisingClassCategoryId", type = ParamType.STRING, allowsNull = true) })
	@ColMap({
			@Mapping(name = "createSystemUserId", column = "CRT_SYSUSR_ID"),
			@Mapping(name = "createTimestamp", column = "CRT_TS"),
			@Mapping(name = "skuChangeReasonCode", column = "SKU_CHG_RSN_CD"),
			@Mapping(name = "merchandiseDepartmentNumber", column = "MER_DEPT_NBR"),
			@Mapping(name = "merchandiseClassNumber", column = "MER_CLASS_NBR"),
			@Mapping(name = "merchandiseSubClassNumber", column = "MER_SUB_CLASS_NBR"),
			@Mapping(name = "merchandisingClassCategoryId", column = "MERC_CTGRY_ID") })
	@QueryDescription("This selector will read Market Group Exclude Sku information for the given inputs ")
	@QuerySQL(value = "SELECT_MKT_GRP_EXCL_SKU_SQL")
	public void readMarketGroupExcludeSku(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {

		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		try {
			outputDebugDetails(daoConn, inputs);

			NVStream properties = inputs.getNVStream();

			ps = conn.prepareStatement(SELECT_MKT_GRP_EXCL_SKU_SQL);

			int count = 1;

			// Set parameter for the skuNumber property
			ps.setInt(count++, properties.getInt("skuNumber"));

			rs = ps.executeQuery();
			// No row for the SKU gives an empty stream rather than an error. The stream is only
			// usable inside handleResults, since rs, ps and the stream are closed in finally right
			// after.
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);

			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} catch (Exception e) {
			throw new QueryException(e.getMessage(), e);
		} finally {
			closeAll(rs, ps, resultsStream);
		}
	}

	@QuerySelector(name = "updateMarketGroupExcludeSku", operation = QueryMethod.updateObject)
	@InputQueryParams({
			@QueryParam(name = "skuNumber", type = ParamType.INT),
			@QueryParam(name = "skuChangeReasonCode", type = ParamType.SHORT),
			@QueryParam(name = "merchandiseDepartmentNumber", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "merchandiseClassNumber", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "merchandiseSubClassNumber", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "merchandisingClassCategoryId", type = ParamType.STRING, allowsNull = true) })

	@QueryDescription("This selector update  Market Group Exclude Sku information ")
	@QuerySQL(value = "UPDATE_MKT_GRP_EXCL_SKU_SQL")
	public void updateMarketGroupExcludeSku(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {

		PreparedStatement ps = null;

		try {
			outputDebugDetails(daoConn, inputs);

			NVStream properties = inputs.getNVStream();

			ps = conn.prepareStatement(UPDATE_MKT_GRP_EXCL_SKU_SQL);

			// Parameters 1 to 6 follow the SET list, and skuNumber goes last at index 7 to match
			// the WHERE placeholder. Moving it earlier would shift every value into the wrong
			// column.
			int count = 1;

			// Set parameter for the lastUpdateUserId property
			ps.setString(count++, getLastUpdateUserID());
			// Set parameter for the skuChangeReasonCode property
			ps.setShort(count++, properties.getShort("skuChangeReasonCode"));
			// Set parameter for the merchandiseDepartmentNumber property
			setValueOrNull(ps, count++,
					properties.getObject("merchandiseDepartmentNumber"),
					Types.SMALLINT);
			// Set parameter for the merchandiseClassNumber property
			setValueOrNull(ps, count++,
					properties.getObject("merchandiseClassNumber"),
					Types.SMALLINT);
			// Set parameter for the merchandiseSubClassNumber property
			setValueOrNull(ps, count++,
					properties.getObject("merchandiseSubClassNumber"),
					Types.SMALLINT);
			// Set parameter for the merchandisingClassCategoryId property
			setValueOrNull(ps, count++,
					properties.getString("merchandisingClassCategoryId"),
					Types.VARCHAR);
			// Set parameter for the skuNumber property
			ps.setInt(count++, properties.getInt("skuNumber"));

			// A SKU with no row changes nothing and gives 0. No exception is raised, and the count
			// goes to updateComplete as it is.
			int rows = ps.executeUpdate();

			queryHandler.updateComplete(null, true, rows, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(null, ps, null);
		}
	}

	@QuerySelector(name = "deleteMarketGroupExcludeSku", operation = QueryMethod.deleteObject)
	@InputQueryParams({ @QueryParam(name = "skuNumber", type = ParamType.INT) })
	@QueryDescription("This selector will delete  Market Group Exclude Sku information ")
	@QuerySQL(value = "DELETE_MKT_GRP_EXCL_SKU_SQL")
	public void deleteMarketGroupExcludeSku(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {

		PreparedStatement ps = null;

		try {
			outputDebugDetails(daoConn, inputs);

			NVStream properties = inputs.getNVStream();

			ps = conn.prepareStatement(DELETE_MKT_GRP_EXCL_SKU_SQL);

			int count = 1;

			// Set parameter for the skuNumber property
			ps.setInt(count++, properties.getInt("skuNumber"));

			// Removes every row with that SKU_NBR. rows is 0 when none exists, and that count is
			// reported to deleteComplete without any check.
			int rows = ps.executeUpdate();

			queryHandler.deleteComplete(null, true, rows, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(null, ps, null);
		}
	}

	@QuerySelector(name = "readMarketGroupExcludeSkuForExistence", operation = QueryMethod.getObject)
	@InputQueryParams({ @QueryParam(name = "skuNumber", type = ParamType.INT) })
	@OutputTarget({ @QueryParam(name = "existence", type = ParamType.BOOLEAN) })
	@UsesTarget
	@QueryDescription("This selector will check whether Market Group Exclude Sku  information exist or not  ")
	@QuerySQL(value = "EXISTENCE_MKT_GRP_EXCL_SKU_SQL")
	public void readMarketGroupExcludeSkuForExistence(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {

		ResultSet rs = null;
		PreparedStatement ps = null;

		try {
			outputDebugDetails(daoConn, inputs);

			NVStream properties = inputs.getNVStream();

			ps = conn.prepareStatement(EXISTENCE_MKT_GRP_EXCL_SKU_SQL);

			int count = 1;

			// Set parameter for the skuNumber property
			ps.setInt(count++, properties.getInt("skuNumber"));

			// Starts false so that a query returning no row reports that the SKU is absent.
			boolean exists = false;

			rs = ps.executeQuery();

			// One call to next is enough: any matching row makes exists true, even when several
			// rows share the SKU.
			if (rs.next()) {
				exists = true;
			}

			// The boolean is autoboxed and passed to handleObject as the single result for the
			// existence target declared in @OutputTarget.
			queryHandler.handleObject(exists, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// No ResultsStream is built in this selector, so only rs and ps need closing.
			closeAll(rs, ps, null);
		}
	}
}
