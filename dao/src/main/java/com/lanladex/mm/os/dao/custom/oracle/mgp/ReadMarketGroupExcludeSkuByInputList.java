/*
 * Reads rows of MKT_GRP_EXCL_SKU filtered by any mix of optional inputs and hands them to the
 * caller's QueryHandler as a stream. The annotations declare the accepted inputs, the output
 * fields and the column each field comes from, while the method builds the SQL text at run time.
 * The method makes two passes over the same inputs: the first appends one filter per present
 * input, and the second binds values to the placeholders in that same order. A single SKU and a
 * SKU list cannot be given together, and an absent input adds no filter.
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
import com.lanladex.ta.aa.dao.annotations.ListDef;
import com.lanladex.ta.aa.dao.annotations.ListQueryParams;
import com.lanladex.ta.aa.dao.annotations.Mapping;
import com.lanladex.ta.aa.dao.annotations.OutputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamTarget;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class ReadMarketGroupExcludeSkuByInputList extends AnnotatedQuery {

	/**
	 * Base SELECT with no WHERE clause; every filter is appended after FROM, so when no input is
	 * present the query reads every row of the table.
	 */
	public static final String SELECT_MKT_GRP_EXCL_SKU_SQL = "SELECT "
			+ "SKU_NBR, " + " CRT_SYSUSR_ID, " + " CRT_TS, "
			+ " SKU_CHG_RSN_CD, " + " MER_DEPT_NBR, " + " MER_CLASS_NBR, "
			+ " MER_SUB_CLASS_NBR, " + " MERC_CTGRY_ID " + "FROM MKT_GRP_EXCL_SKU ";

		/*	This selector will read Market Group Exclude Sku information for the given inputs 
	 *
	 */

	@QuerySelector(name = "readMarketGroupExcludeSkuByInputList", operation = QueryMethod.getResult)
	@InputQueryParams({
			// Inputs marked allowsNull may arrive as an explicit null; the method tells that apart
			// from absence with wasNull and then binds no value for them.
			@QueryParam(name = "merchandisingClassCategoryId", type = ParamType.STRING, allowsNull = true, optional=true),
			@QueryParam(name = "skuNumber", type = ParamType.INT, optional=true),
			@QueryParam(name = "skuNumberList", type = ParamType.LIST,  optional=true),
			@QueryParam(name = "merchandiseDepartmentNumber", type = ParamType.SHORT, allowsNull = true, optional=true),
			@QueryParam(name = "merchandiseClassNumber", type = ParamType.SHORT, allowsNull = true, optional=true),
			@QueryParam(name = "merchandiseSubClassNumber", type = ParamType.SHORT, allowsNull = true, optional=true) })
	@ListQueryParams( {
			// The list elements are declared INT to match the setInt calls that bind each element.
			@ListDef(name = "skuNumberList", type = ParamType.INT, target = ParamTarget.INPUT)})
	@OutputQueryParams({
			@QueryParam(name = "skuNumber", type = ParamType.INT),
			@QueryParam(name = "createSystemUserId", type = ParamType.STRING),
			@QueryParam(name = "createTimestamp", type = ParamType.TIMESTAMP),
			@QueryParam(name = "skuChangeReasonCode", type = ParamType.SHORT),
			@QueryParam(name = "merchandiseDepartmentNumber", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "merchandiseClassNumber", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "merchandiseSubClassNumber", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "merchandisingClassCategoryId", type = ParamType.STRING, allowsNull = true)})
	@ColMap({
			// These mappings name the columns the SELECT must return; a column added to the SELECT
			// needs its own output param and mapping here.
			@Mapping(name = "skuNumber", column = "SKU_NBR"),
			@Mapping(name = "createSystemUserId", column = "CRT_SYSUSR_ID"),
			@Mapping(name = "createTimestamp", column = "CRT_TS"),
			@Mapping(name = "skuChangeReasonCode", column = "SKU_CHG_RSN_CD"),
			@Mapping(name = "merchandiseDepartmentNumber", column = "MER_DEPT_NBR"),
			@Mapping(name = "merchandiseClassNumber", column = "MER_CLASS_NBR"),
			@Mapping(name = "merchandiseSubClassNumber", column = "MER_SUB_CLASS_NBR"),
			@Mapping(name = "merchandisingClassCategoryId", column = "MERC_CTGRY_ID") })
	@QueryDescription("This selector will read Market Group Exclude Sku information for the given inputs ")
	@QuerySQL("SELECT_MKT_GRP_EXCL_SKU_SQL")
	public void readMarketGroupExcludeSkuByInputList(
			final DAOConnection daoConn, final QueryHandler queryHandler,
			final Connection conn, final Inputs inputs,
			final ColumnMap outputColumnMap) throws QueryException {
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		StringBuilder query = new StringBuilder(SELECT_MKT_GRP_EXCL_SKU_SQL);
		// Stays null unless skuNumberList is present, and is read again in the binding pass under
		// the same condition.
		List<Integer> skuNumberList = null;
		// JDBC placeholder index; it starts at 1 because parameter indices are 1-based, and each
		// bind takes the next index.
		int count = 1;
		// Number of filters appended so far; appendWhereOrAnd receives it, so the first filter and
		// later ones can be joined differently.
		int optionalCount = 0;
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();

			// properties for where clause 1
			if (properties.containsName("merchandisingClassCategoryId")) {
				query.append(BusinessOrganizationThdOrganizationStructureUtil
						.appendWhereOrAnd(optionalCount));
				// wasNull decides the text generated for this filter, and the binding pass sets a
				// category value only when wasNull is false, so the two must stay in step.
				query.append(BusinessOrganizationThdOrganizationStructureUtil
						.generateIsNullOrParameter(" MERC_CTGRY_ID  ",
								"merchandisingClassCategoryId",	properties
										.wasNull("merchandisingClassCategoryId")));
				optionalCount++;
			}
			
			//properties for clause 2
			if (properties.containsName("skuNumber") && properties.containsName("skuNumberList") )  {
				// Rejected before any statement is prepared, since both inputs filter the same
				// SKU_NBR column.
				throw new ValidationException("Cannot pass both inputs", "skuNumber and skuNumberList");
			}
			if (properties.containsName("skuNumber")) {
				query.append(BusinessOrganizationThdOrganizationStructureUtil
						.appendWhereOrAnd(optionalCount));
				query.append(" SKU_NBR = ? ");
				optionalCount++;
			}
			
			if (properties.containsName("skuNumberList")) {
				// Kept in a local so the binding loop reuses the same list that sized the IN
				// clause.
				skuNumberList = properties.getList("skuNumberList");
				checkPropertyIsNull("skuNumberList", skuNumberList);
				for (Integer item : skuNumberList) {
					// Each element is checked here because the later setInt unboxes it, and a null
					// Integer would fail there with a NullPointerException instead of a named
					// validation error.
					checkPropertyIsNull("skuNumber", item);
				}
				query.append(BusinessOrganizationThdOrganizationStructureUtil
						.appendWhereOrAnd(optionalCount));
				// generateInClause builds the SKU_NBR filter from the list; the binding loop sets
				// one value per element, so the placeholders it emits must match the list size.
				query.append(BusinessOrganizationThdOrganizationStructureUtil
						.generateInClause(skuNumberList, " SKU_NBR ",
								"skuNumberList", true));
				optionalCount++;
			}
			
			//properties for clause 3
			if (properties.containsName("merchandiseDepartmentNumber")) {
				query.append(BusinessOrganizationThdOrganizationStructureUtil
						.appendWhereOrAnd(optionalCount));
				query.append(BusinessOrganizationThdOrganizationStructureUtil
						.generateIsNullOrParameter(" MER_DEPT_NBR  ",
								"merchandiseDepartmentNumber", properties
										.wasNull("merchandiseDepartmentNumber")));
				optionalCount++;
			}
			
			//properties for clause 4
			if (properties.containsName("merchandiseClassNumber")) {
				query.append(BusinessOrganizationThdOrganizationStructureUtil
						.appendWhereOrAnd(optionalCount));
				query.append(BusinessOrganizationThdOrganizationStructureUtil
						.generateIsNullOrParameter(" MER_CLASS_NBR  ",
								"merchandiseClassNumber",	properties
										.wasNull("merchandiseClassNumber")));
				optionalCount++;
			}
			
			//properties for clause 5
			if (properties.containsName("merchandiseSubClassNumber")) {
				query.append(BusinessOrganizationThdOrganizationStructureUtil
						.appendWhereOrAnd(optionalCount));
				query.append(BusinessOrganizationThdOrganizationStructureUtil
						.generateIsNullOrParameter(" MER_SUB_CLASS_NBR  ",
								"merchandiseSubClassNumber", properties
										.wasNull("merchandiseSubClassNumber")));
				optionalCount++;
			}
			
			// ////////////////////////////////////////////////////////////
			// Parameter Mapping - Input values to query
			// ////////////////////////////////////////////////////////////
			ps = conn.prepareStatement(query.toString());
			// Binding follows the order the filters were appended: category, SKU or SKU list,
			// department, class, subclass. For example, skuNumberList [11, 12] with
			// merchandiseDepartmentNumber 5 gives indices 1 and 2 to the SKUs and 3 to the
			// department, leaving count at 4. An input passed as null takes no index.
			if (properties.containsName("merchandisingClassCategoryId") && !properties.wasNull("merchandisingClassCategoryId")) {
				ps.setString(count++, properties
						.getString("merchandisingClassCategoryId"));
			}
			// skuNumber is not declared allowsNull, so it is bound without a wasNull check.
			if (properties.containsName("skuNumber") ) {
				ps.setInt(count++, properties.getInt("skuNumber"));
			}
			if (properties.containsName("skuNumberList")) {
				for (Integer item : skuNumberList) {
					ps.setInt(count++, item);
				}
			}
			if (properties.containsName("merchandiseDepartmentNumber") && !properties.wasNull("merchandiseDepartmentNumber")) {
			ps.setShort(count++, properties.getShort("merchandiseDepartmentNumber"));
			}
			if (properties.containsName("merchandiseClassNumber") && !properties.wasNull("merchandiseClassNumber")) {
				ps.setShort(count++, properties.getShort("merchandiseClassNumber"));
				}
			if (properties.containsName("merchandiseSubClassNumber") && !properties.wasNull("merchandiseSubClassNumber")) {
				ps.setShort(count++, properties.getShort("merchandiseSubClassNumber"));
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
			// Runs on success and on any exception, including the validation error thrown before
			// ps and rs are assigned, so those can still be null here.
			closeAll(rs, ps, resultsStream);
		}
	}

}
