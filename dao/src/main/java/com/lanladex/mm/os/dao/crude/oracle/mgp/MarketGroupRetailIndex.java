/*
 * Creates, reads, updates, deletes and checks for rows of MKT_GRP_RETL_IDX, each row keyed by
 * department, class, sub class, trait and trait group numbers. Every method follows the same path:
 * log the inputs, read typed values from the inputs' NVStream, bind them by position into one of
 * the SQL constants, execute, report the outcome to the QueryHandler callback that fits the
 * operation, and close its JDBC objects in finally. The write statements take LAST_UPD_TS from the
 * database clock and LAST_UPD_SYSUSR_ID from getLastUpdateUserID(), so callers never supply
 * either. A SQLException becomes a QueryException, except for the insert case noted below.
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
 * This is a DAO Selector for creating, deleting, reading, and updating data for Market Group Retail Index
 * <br/>
 *
 * select MER_DEPT_NBR
 * select MER_CLASS_NBR
 * select MER_SUB_CLASS_NBR
 * select TRT_ID
 * select TRT_GRP_ID
 * select LAST_UPD_SYSUSR_ID
 * select LAST_UPD_TS
 * select BASE_RETL_TRT_ID
 * select RETL_IDX_TYP_IND
 * select RETL_IDX_PCT
 * from MKT_GRP_RETL_IDX
 */
@SuppressWarnings("serial")
public class MarketGroupRetailIndex extends AnnotatedQuery {

	/**
	 * The statement names ten columns but has only nine placeholders, because LAST_UPD_TS is
	 * filled by CURRENT_TIMESTAMP. Placeholder 7 therefore binds BASE_RETL_TRT_ID, not the seventh
	 * column.
	 */
	public static final String INSERT_MKT_GRP_RETL_IDX_SQL = "INSERT INTO MKT_GRP_RETL_IDX ( MER_DEPT_NBR,   MER_CLASS_NBR,   MER_SUB_CLASS_NBR,   TRT_ID,   TRT_GRP_ID,   LAST_UPD_SYSUSR_ID,   LAST_UPD_TS,   BASE_RETL_TRT_ID,   RETL_IDX_TYP_IND,   RETL_IDX_PCT ) VALUES ( ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?, ?, ? )";

	/**
	 * Only the non-key columns are returned. The five key columns are bound in the WHERE clause as
	 * positions 1 to 5, in the same order the insert uses.
	 */
	public static final String SELECT_MKT_GRP_RETL_IDX_SQL = "SELECT LAST_UPD_SYSUSR_ID,   LAST_UPD_TS,   BASE_RETL_TRT_ID,   RETL_IDX_TYP_IND,   RETL_IDX_PCT FROM MKT_GRP_RETL_IDX WHERE MER_DEPT_NBR = ? AND MER_CLASS_NBR = ? AND MER_SUB_CLASS_NBR = ? AND TRT_ID = ? AND TRT_GRP_ID = ? ";

	/**
	 * The four SET placeholders come first (positions 1 to 4) and the five key placeholders follow
	 * (5 to 9). The binding in updateMarketGroupRetailIndex must keep this order.
	 */
	public static final String UPDATE_MKT_GRP_RETL_IDX_SQL = "UPDATE MKT_GRP_RETL_IDX SET LAST_UPD_SYSUSR_ID = ?,     LAST_UPD_TS = CURRENT_TIMESTAMP,     BASE_RETL_TRT_ID = ?,     RETL_IDX_TYP_IND = ?,     RETL_IDX_PCT = ? WHERE MER_DEPT_NBR = ? AND MER_CLASS_NBR = ? AND MER_SUB_CLASS_NBR = ? AND TRT_ID = ? AND TRT_GRP_ID = ? ";

	/**
	 * This base form filters only on the three merchandise numbers. deleteMarketGroupRetailIndex
	 * appends the trait and trait group conditions only when those inputs are present, so without
	 * them every trait row under that sub class is removed.
	 */
	public static final String DELETE_MKT_GRP_RETL_IDX_SQL = "DELETE FROM MKT_GRP_RETL_IDX WHERE MER_DEPT_NBR = ? AND MER_CLASS_NBR = ? AND MER_SUB_CLASS_NBR = ? ";

	/**
	 * Each matching row returns the constant 'Y'. The caller only checks whether any row comes
	 * back.
	 */
	public static final String EXISTENCE_MKT_GRP_RETL_IDX_SQL = "SELECT 'Y' EXIST FROM MKT_GRP_RETL_IDX WHERE MER_DEPT_NBR = ? AND MER_CLASS_NBR = ? AND MER_SUB_CLASS_NBR = ? AND TRT_ID = ? AND TRT_GRP_ID = ? ";

	/**
	 * Inserts the market group retail index information with the passed in inputs.
	 *
	 * @param daoConn the dao connection
	 * @param queryHandler  the query handler
	 * @param conn the connection
	 * @param inputs  the inputs required for selector
	 * @param outputColumnMap the output columnMap
	 * @throws QueryException the query exception
	 */
	@QuerySelector(name = "createMarketGroupRetailIndex", operation = QueryMethod.insertObject)
	@InputQueryParams({
			// The method body reads its inputs from the NVStream by these same names, so renaming
			// a parameter here means renaming the matching lookup as well.
			@QueryParam(name = "merchandiseDepartmentNumber", type = ParamType.SHORT),
			@QueryParam(name = "merchandiseClassNumber", type = ParamType.SHORT),
			@QueryParam(name = "merchandiseSubClassNumber", type = ParamType.SHORT),
			@QueryParam(name = "traitId", type = ParamType.INT),
			@QueryParam(name = "traitGroupId", type = ParamType.INT),
			@QueryParam(name = "baseRetailTraitId", type = ParamType.INT, allowsNull = true),
			@QueryParam(name = "retailIndexTypeIndicator", type = ParamType.STRING),
			@QueryParam(name = "retailIndexPercent", type = ParamType.BIGDECIMAL)
			})
	@QueryDescription("This selector will insert market group retail index information")
	@QuerySQL("INSERT_MKT_GRP_RETL_IDX_SQL")
	public void createMarketGroupRetailIndex(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
			Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

		PreparedStatement ps = null;
		
		try {

			outputDebugDetails(daoConn, inputs);

			NVStream properties = inputs.getNVStream();

			// Both required values pass through checkPropertyIsNull before any statement is
			// prepared. baseRetailTraitId is declared allowsNull and is bound through
			// setValueOrNull instead.
			checkPropertyIsNull("retailIndexPercent", properties.getBigDecimal("retailIndexPercent"));
			checkPropertyIsNull("retailIndexTypeIndicator", properties.getString("retailIndexTypeIndicator"));

			ps = conn.prepareStatement(INSERT_MKT_GRP_RETL_IDX_SQL);

			// Positions 1 to 5 are the key columns, in the order the INSERT column list declares
			// them.
			ps.setShort(1, properties.getShort("merchandiseDepartmentNumber"));
			ps.setShort(2, properties.getShort("merchandiseClassNumber"));
			ps.setShort(3, properties.getShort("merchandiseSubClassNumber"));
			ps.setInt(4, properties.getInt("traitId"));
			ps.setInt(5, properties.getInt("traitGroupId"));
			// The user id comes from getLastUpdateUserID(), not from the inputs, even though it is
			// a bound parameter.
			ps.setString(6, getLastUpdateUserID());
			// Position 7 is BASE_RETL_TRT_ID, because LAST_UPD_TS has no placeholder.
			// Types.INTEGER is given as the SQL type for this column because the value may be
			// null.
			setValueOrNull(ps,7, properties.getObject("baseRetailTraitId"), Types.INTEGER);
			ps.setString(8, properties.getString("retailIndexTypeIndicator"));
			ps.setBigDecimal(9, properties.getBigDecimal("retailIndexPercent"));
			
			// The row count from executeUpdate is passed unchanged to insertComplete.
			int rows = ps.executeUpdate();

			queryHandler.insertComplete(null, true, rows, this, inputs);

		} catch (SQLException sqle) {
			// Oracle reports a unique-constraint violation (ORA-00001) with vendor code 1. An
			// insert of an already existing key therefore surfaces as InsertException, and every
			// other SQL error becomes a plain QueryException.
			if (sqle.getErrorCode() == 1)
				throw new InsertException(sqle.getMessage(), sqle);
			else
				throw new QueryException(sqle.getMessage(), sqle);

		} finally {
			// No result set or results stream exists for an insert, so only the statement is
			// passed to closeAll.
			closeAll(null, ps, null);
		}
	}

	/**
	 * Retrieves the market group retail index information with the passed in inputs.
	 *
	 * @param daoConn the dao connection
	 * @param queryHandler  the query handler
	 * @param conn the connection
	 * @param inputs  the inputs required for selector
	 * @param outputColumnMap the output columnMap
	 * @throws QueryException the query exception
	 */
	@QuerySelector(name = "readMarketGroupRetailIndex", operation = QueryMethod.getResult)
	@InputQueryParams({
			@QueryParam(name = "merchandiseDepartmentNumber", type = ParamType.SHORT),
			@QueryParam(name = "merchandiseClassNumber", type = ParamType.SHORT),
			@QueryParam(name = "merchandiseSubClassNumber", type = ParamType.SHORT),
			@QueryParam(name = "traitId", type = ParamType.INT),
			@QueryParam(name = "traitGroupId", type = ParamType.INT)
			})
	@OutputQueryParams({ 
			@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING),
			@QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP),
			@QueryParam(name = "baseRetailTraitId", type = ParamType.INT, allowsNull=true),
			@QueryParam(name = "retailIndexTypeIndicator", type = ParamType.STRING),
			@QueryParam(name = "retailIndexPercent", type = ParamType.BIGDECIMAL)			
			})
	@ColMap({ 
			@Mapping(name = "lastUpdateSystemUserId", column = "LAST_UPD_SYSUSR_ID"),
			@Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
			@Mapping(name = "baseRetailTraitId", column = "BASE_RETL_TRT_ID"),
			@Mapping(name = "retailIndexTypeIndicator", column = "RETL_IDX_TYP_IND"),
			@Mapping(name = "retailIndexPercent", column = "RETL_IDX_PCT")
			})
	@QueryDescription("This selector will read market group retail index information for the given inputs")
	@QuerySQL("SELECT_MKT_GRP_RETL_IDX_SQL")
	public void readMarketGroupRetailIndex(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
			Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

		// These are declared before the try so that finally can close whichever of them was opened
		// before a failure.
		PreparedStatement ps = null;
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		try {

			outputDebugDetails(daoConn, inputs);

			NVStream properties = inputs.getNVStream();

			ps = conn.prepareStatement(SELECT_MKT_GRP_RETL_IDX_SQL);

			// The key values are bound in the same order as the WHERE clause of
			// SELECT_MKT_GRP_RETL_IDX_SQL.
			ps.setShort(1, properties.getShort("merchandiseDepartmentNumber"));
			ps.setShort(2, properties.getShort("merchandiseClassNumber"));
			ps.setShort(3, properties.getShort("merchandiseSubClassNumber"));
			ps.setInt(4, properties.getInt("traitId"));
			ps.setInt(5, properties.getInt("traitGroupId"));

			rs = ps.executeQuery();

			// The ResultsStream pairs the raw result set with outputColumnMap, which carries the
			// column-to-name mapping declared in @ColMap.
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);

			// The handler must consume the rows inside handleResults, because finally closes rs
			// and the stream as soon as this call returns.
			queryHandler.handleResults(resultsStream, this, inputs);

		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// The result set, statement and stream all go to closeAll, including when execution
			// failed part way.
			closeAll(rs, ps, resultsStream);
		}
	}

	/**
	 * Updates the market group retail index information with the passed in inputs.
	 *
	 * @param daoConn the dao connection
	 * @param queryHandler  the query handler
	 * @param conn the connection
	 * @param inputs  the inputs required for selector
	 * @param outputColumnMap the output columnMap
	 * @throws QueryException the query exception
	 */
	@QuerySelector(name = "updateMarketGroupRetailIndex", operation = QueryMethod.updateObject)
	@InputQueryParams({
			@QueryParam(name = "merchandiseDepartmentNumber", type = ParamType.SHORT , whereInput = true),
			@QueryParam(name = "merchandiseClassNumber", type = ParamType.SHORT, whereInput = true),
			@QueryParam(name = "merchandiseSubClassNumber", type = ParamType.SHORT, whereInput = true),
			@QueryParam(name = "traitId", type = ParamType.INT, whereInput = true),
			@QueryParam(name = "traitGroupId", type = ParamType.INT, whereInput = true),
			
			@QueryParam(name = "baseRetailTraitId", type = ParamType.INT, allowsNull = true),
			@QueryParam(name = "retailIndexTypeIndicator", type = ParamType.STRING),
			@QueryParam(name = "retailIndexPercent", type = ParamType.BIGDECIMAL)
			})
	@QueryDescription("This selector update market group retail index information ")
	@QuerySQL("UPDATE_MKT_GRP_RETL_IDX_SQL")
	public void updateMarketGroupRetailIndex(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
			Inputs inputs, ColumnMap outputColumnMap)
			throws QueryException {

		PreparedStatement ps = null;
		
		try {

			outputDebugDetails(daoConn, inputs);

			NVStream properties = inputs.getNVStream();

			// Updates carry the same non-null requirement as inserts for the type indicator and
			// the percentage. A null base retail trait id is still allowed and is written as SQL
			// NULL.
			checkPropertyIsNull("retailIndexTypeIndicator", properties.getString("retailIndexTypeIndicator"));
			checkPropertyIsNull("retailIndexPercent", properties.getBigDecimal("retailIndexPercent"));

			ps = conn.prepareStatement(UPDATE_MKT_GRP_RETL_IDX_SQL);

			// The SET values take positions 1 to 4 and must be bound before the key values.
			ps.setString(1, getLastUpdateUserID());
			setValueOrNull(ps, 2, properties.getObject("baseRetailTraitId"), Types.INTEGER);
			ps.setString(3, properties.getString("retailIndexTypeIndicator"));
			ps.setBigDecimal(4, properties.getBigDecimal("retailIndexPercent"));
			
			// The key values take positions 5 to 9, matching the WHERE clause order.
			ps.setShort(5, properties.getShort("merchandiseDepartmentNumber"));
			ps.setShort(6, properties.getShort("merchandiseClassNumber"));
			ps.setShort(7, properties.getShort("merchandiseSubClassNumber"));
			
			ps.setInt(8, properties.getInt("traitId"));
			ps.setInt(9, properties.getInt("traitGroupId"));

			// If no row matches the key, executeUpdate returns 0. That count is passed to
			// updateComplete as is, with no exception.
			int rows = ps.executeUpdate();

			queryHandler.updateComplete(null, true, rows, this, inputs);

		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(null, ps, null);
		}
	}

	/**
	 * Deletes the market group retail index information with the passed in inputs.
	 *
	 * @param daoConn the dao connection
	 * @param queryHandler  the query handler
	 * @param conn the connection
	 * @param inputs  the inputs required for selector
	 * @param outputColumnMap the output columnMap
	 * @throws QueryException the query exception
	 */
	@QuerySelector(name = "deleteMarketGroupRetailIndex", operation = QueryMethod.deleteObject)
	@InputQueryParams({			
			// The three merchandise numbers are always required. traitId and traitGroupId are
			// optional and narrow the delete when supplied.
			@QueryParam(name = "merchandiseDepartmentNumber", type = ParamType.SHORT),
			@QueryParam(name = "merchandiseClassNumber", type = ParamType.SHORT),
			@QueryParam(name = "merchandiseSubClassNumber", type = ParamType.SHORT),
			@QueryParam(name = "traitId", type = ParamType.INT, optional = true),
			@QueryParam(name = "traitGroupId", type = ParamType.INT, optional = true)})
	@QueryDescription("This selector will delete market group retail index information ")
	@QuerySQL("DELETE_MKT_GRP_RETL_IDX_SQL")
	public void deleteMarketGroupRetailIndex(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
			Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

		PreparedStatement ps = null;
		// The placeholder index is tracked in a counter because the number of placeholders depends
		// on which optional inputs are present.
		int count = 1;
		StringBuilder query = new StringBuilder(DELETE_MKT_GRP_RETL_IDX_SQL);
		try {

			outputDebugDetails(daoConn, inputs);

			NVStream properties = inputs.getNVStream();

			// Conditions are appended in the same order they are bound below. For example, with
			// only traitGroupId present the SQL has four placeholders and traitGroupId is bound at
			// position 4.
			if (properties.containsName("traitId")) {
				query.append(" AND TRT_ID = ? ");
			}
			if (properties.containsName("traitGroupId")) {
				query.append(" AND TRT_GRP_ID = ? ");
			}
			// The statement is prepared only after the SQL text is final, so the placeholder count
			// matches the number of bindings that follow.
			ps = conn.prepareStatement(query.toString());

			ps.setShort(count++, properties.getShort("merchandiseDepartmentNumber"));
			ps.setShort(count++, properties.getShort("merchandiseClassNumber"));
			ps.setShort(count++, properties.getShort("merchandiseSubClassNumber"));

			// These checks repeat the containsName tests used while building the SQL, which keeps
			// placeholders and bound values in step.
			if (properties.containsName("traitId")) {
				ps.setInt(count++, properties.getInt("traitId"));
			}
			
			if (properties.containsName("traitGroupId")) {
				ps.setInt(count++, properties.getInt("traitGroupId"));
			}
			
			// The count may be 0 or many rows, depending on how many optional filters were given.
			// It is reported through deleteComplete unchecked.
			int rows = ps.executeUpdate();

			queryHandler.deleteComplete(null, true, rows, this, inputs);

		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(null, ps, null);
		}
	}

	/**
	 * Reads the market group retail index information for existence. 
	 *
	 * @param daoConn the dao connection
	 * @param queryHandler  the query handler
	 * @param conn the connection
	 * @param inputs  the inputs required for selector
	 * @param outputColumnMap the output columnMap
	 * @throws QueryException the query exception
	 */
	@QuerySelector(name = "readMarketGroupRetailIndexForExistence", operation = QueryMethod.getObject)
	@InputQueryParams({
			@QueryParam(name = "merchandiseDepartmentNumber", type = ParamType.SHORT),
			@QueryParam(name = "merchandiseClassNumber", type = ParamType.SHORT),
			@QueryParam(name = "merchandiseSubClassNumber", type = ParamType.SHORT),
			@QueryParam(name = "traitId", type = ParamType.INT),
			@QueryParam(name = "traitGroupId", type = ParamType.INT)
			})
	@OutputTarget(
			@QueryParam(name = "existence", type = ParamType.BOOLEAN))
	@UsesTarget
	@QueryDescription("This selector is used to check the existence of market group retail index information")
	@QuerySQL("EXISTENCE_MKT_GRP_RETL_IDX_SQL")
	public void readMarketGroupRetailIndexForExistence(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
			Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

		ResultSet rs = null;
		PreparedStatement ps = null;
		
		try {

			outputDebugDetails(daoConn, inputs);

			NVStream properties = inputs.getNVStream();

			ps = conn.prepareStatement(EXISTENCE_MKT_GRP_RETL_IDX_SQL);

			// The five key values are bound in the same order as the WHERE clause of
			// EXISTENCE_MKT_GRP_RETL_IDX_SQL.
			ps.setShort(1, properties.getShort("merchandiseDepartmentNumber"));
			ps.setShort(2, properties.getShort("merchandiseClassNumber"));
			ps.setShort(3, properties.getShort("merchandiseSubClassNumber"));
			ps.setInt(4, properties.getInt("traitId"));
			ps.setInt(5, properties.getInt("traitGroupId"));

			// The flag starts false, so a query that returns no rows reports nonexistence.
			boolean exists = false;

			rs = ps.executeQuery();

			// One row is enough to prove existence, so any further rows are never read.
			if (rs.next()) {
				exists = true;
			}

			// The boolean itself is the result handed to handleObject; no rows are streamed to the
			// handler.
			queryHandler.handleObject(exists, this, inputs);

		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// There is no ResultsStream here, so only the result set and the statement are closed.
			closeAll(rs, ps, null);
		}
	}
}
