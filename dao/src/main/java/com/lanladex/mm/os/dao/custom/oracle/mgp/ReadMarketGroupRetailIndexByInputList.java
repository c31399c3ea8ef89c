/*
 * Reads rows of MKT_GRP_RETL_IDX filtered by any mix of five optional inputs and passes them to
 * the caller's QueryHandler as a stream. The annotations declare the inputs, the output fields and
 * their source columns, and the method builds the WHERE clause at run time. Each present input
 * adds one equality filter with a single placeholder, and a second pass binds the values in the
 * same order. With no inputs the base SELECT runs unfiltered.
 */
package com.lanladex.mm.os.dao.custom.oracle.mgp;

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

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ReadMarketGroupRetailIndexByInputList extends AnnotatedQuery {

	/**
	 * Base SELECT with no WHERE clause; filters are appended after FROM only for inputs that are
	 * present.
	 */
	public static final String SELECT_MKT_GRP_RETL_IDX_SQL = "SELECT "
			+ "MER_DEPT_NBR, " + " MER_CLASS_NBR, " + " MER_SUB_CLASS_NBR, "
			+ " TRT_ID, " + " TRT_GRP_ID, " + " LAST_UPD_SYSUSR_ID, "
			+ " LAST_UPD_TS, " + " BASE_RETL_TRT_ID, "
			+ " RETL_IDX_TYP_IND, " + " RETL_IDX_PCT "
			+ "FROM MKT_GRP_RETL_IDX ";

	

	/*This selector will read market group retail index information for the given inputs
	 *
	 */

	@QuerySelector(name = "readMarketGroupRetailIndexByInputList", operation = QueryMethod.getResult)
	@InputQueryParams(
		{
		// No input here is marked allowsNull and the method makes no wasNull checks, so every
		// present input is bound as a value against "= ?".
		@QueryParam(name = "merchandiseDepartmentNumber", type = ParamType.SHORT, optional=true),
		@QueryParam(name = "merchandiseClassNumber", type = ParamType.SHORT, optional=true),
		@QueryParam(name = "merchandiseSubClassNumber", type = ParamType.SHORT, optional=true),
		@QueryParam(name = "traitId", type = ParamType.INT, optional=true),
		@QueryParam(name = "traitGroupId", type = ParamType.INT, optional=true)
		}
	)
	
	@OutputQueryParams({
			// baseRetailTraitId is the only output declared allowsNull.
			@QueryParam(name = "merchandiseDepartmentNumber", type = ParamType.SHORT),
			@QueryParam(name = "merchandiseClassNumber", type = ParamType.SHORT),
			@QueryParam(name = "merchandiseSubClassNumber", type = ParamType.SHORT),
			@QueryParam(name = "traitId", type = ParamType.INT),
			@QueryParam(name = "traitGroupId", type = ParamType.INT),
			@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING),
			@QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP),
			@QueryParam(name = "baseRetailTraitId", type = ParamType.INT, allowsNull = true),
			@QueryParam(name = "retailIndexTypeIndicator", type = ParamType.STRING),
			@QueryParam(name = "retailIndexPercent", type = ParamType.BIGDECIMAL) })
	@ColMap( {
			// These mappings name the columns the SELECT must return; a new column needs both an
			// output param and a mapping.
			@Mapping(name = "merchandiseDepartmentNumber", column = "MER_DEPT_NBR"),
			@Mapping(name = "merchandiseClassNumber", column = "MER_CLASS_NBR"),
			@Mapping(name = "merchandiseSubClassNumber", column = "MER_SUB_CLASS_NBR"),
			@Mapping(name = "traitId", column = "TRT_ID"),
			@Mapping(name = "traitGroupId", column = "TRT_GRP_ID"),
			@Mapping(name = "lastUpdateSystemUserId", column = "LAST_UPD_SYSUSR_ID"),
			@Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
			@Mapping(name = "baseRetailTraitId", column = "BASE_RETL_TRT_ID"),
			@Mapping(name = "retailIndexTypeIndicator", column = "RETL_IDX_TYP_IND"),
			@Mapping(name = "retailIndexPercent", column = "RETL_IDX_PCT") })
	@QueryDescription("This selector will read market group retail index information for the given inputs")
	@QuerySQL("SELECT_MKT_GRP_RETL_IDX_SQL")
	public void readMarketGroupRetailIndexByInputList(final DAOConnection daoConn,
			final QueryHandler queryHandler,
			final Connection conn, final Inputs inputs,
			final ColumnMap outputColumnMap) throws QueryException {
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		StringBuilder query = new StringBuilder(SELECT_MKT_GRP_RETL_IDX_SQL);
		// JDBC placeholder index, starting at 1 because parameter indices are 1-based.
		int count = 1;
		// Number of filters appended so far; appendWhereOrAnd receives it so the first filter and
		// later ones can be joined differently.
		int optionalCount = 0;
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();

			// properties for where clause 1
			if (properties.containsName("merchandiseDepartmentNumber")) {
				query.append(BusinessOrganizationThdOrganizationStructureUtil
						.appendWhereOrAnd(optionalCount));
				// Each filter adds exactly one placeholder, so the placeholder count equals the
				// number of present inputs.
				query.append(" MER_DEPT_NBR = ? ");
				optionalCount++;
			}
			
			//properties for clause 2
			if (properties.containsName("merchandiseClassNumber")) {
				query.append(BusinessOrganizationThdOrganizationStructureUtil
						.appendWhereOrAnd(optionalCount));
				query.append(" MER_CLASS_NBR = ? ");
				optionalCount++;
			}
			
			//properties for clause 3
			if (properties.containsName("merchandiseSubClassNumber")) {
				query.append(BusinessOrganizationThdOrganizationStructureUtil
						.appendWhereOrAnd(optionalCount));
				query.append(" MER_SUB_CLASS_NBR = ? ");
				optionalCount++;
			}
			
			//properties for clause 4
			if (properties.containsName("traitId")) {
				query.append(BusinessOrganizationThdOrganizationStructureUtil
						.appendWhereOrAnd(optionalCount));
				query.append(" TRT_ID = ? ");
				optionalCount++;
			}
			
			//properties for clause 5
			if (properties.containsName("traitGroupId")) {
				query.append(BusinessOrganizationThdOrganizationStructureUtil
						.appendWhereOrAnd(optionalCount));
				query.append(" TRT_GRP_ID = ? ");
				optionalCount++;
			}
						
			// ////////////////////////////////////////////////////////////
			// Parameter Mapping - Input values to query
			// ////////////////////////////////////////////////////////////
			ps = conn.prepareStatement(query.toString());
			// Bind order matches append order: department, class, subclass, trait, trait group.
			// For example, only merchandiseClassNumber 3 and traitId 700 give indices 1 and 2,
			// leaving count at 3; reordering one pass without the other would put values on the
			// wrong columns.
			if (properties.containsName("merchandiseDepartmentNumber")) {
			ps.setShort(count++, properties.getShort("merchandiseDepartmentNumber"));
			}
			
			if (properties.containsName("merchandiseClassNumber")) {
				ps.setShort(count++, properties.getShort("merchandiseClassNumber"));
				}
			
			if (properties.containsName("merchandiseSubClassNumber") ) {
				ps.setShort(count++, properties.getShort("merchandiseSubClassNumber"));
				}
			
			if (properties.containsName("traitId")) {
				// INT inputs use getInt and setInt, while the SHORT inputs above use getShort and
				// setShort, matching the declared input types.
				ps.setInt(count++, properties.getInt("traitId"));
				}
			if (properties.containsName("traitGroupId")) {
				ps.setInt(count++, properties.getInt("traitGroupId"));
				}
			
			rs = ps.executeQuery();
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			// The handler consumes the stream here, before closeAll runs in the finally block.
			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			// Only SQLException is wrapped; its message and the original exception are kept in the
			// QueryException.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Runs on success and on failure alike, so rs or ps may still be null here if
			// preparing or executing the statement threw.
			closeAll(rs, ps, resultsStream);
		}
	}

}
