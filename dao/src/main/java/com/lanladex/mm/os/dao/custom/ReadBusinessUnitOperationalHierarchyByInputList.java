/*
 * Reads rows of the BU_OPS_HIER table, filtered by whichever optional inputs and qualifiers a
 * caller supplies. The single query method walks the inputs in a fixed order. For each one present
 * it appends an AND predicate to a WHERE clause and keeps the value to bind later. It then chooses
 * an ORDER BY, rejects conflicting qualifier or input combinations, and fills the SQL template
 * with MessageFormat. Values are then bound to the prepared statement in the same order the
 * predicates were appended. The result set is wrapped in a ResultsStream and handed to the
 * QueryHandler, and the finally block closes the result set, statement and stream on every path.
 */
package com.lanladex.mm.os.dao.custom;

import com.lanladex.mm.os.dao.util.BusinessOrganizationThdOrganizationStructureUtil;
import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.EntryNVStream;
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
import com.lanladex.ta.aa.dao.annotations.QualifierQueryParams;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.List;

/**
 * A query class whose annotations on the one public method declare its inputs, qualifiers, outputs
 * and column mapping. The method body builds and runs the matching SQL by hand.
 */
public class ReadBusinessUnitOperationalHierarchyByInputList extends AnnotatedQuery {
	
	/**
	 * The template has three MessageFormat slots: {0} takes the appended predicates, {1} the ORDER
	 * BY column list and {2} the isolation suffix. WHERE 1=1 lets every optional predicate begin
	 * with AND, even when it is the first one added. The template holds no single quotes, which
	 * MessageFormat would treat as quoting. The quoted 'Y' in the predicates below is only safe
	 * because those predicates arrive as arguments rather than as part of the pattern.
	 */
	public static final String SELECT_BU_OPS_HIER_SQL = "SELECT A.BU_ID	" +
														",A.CRT_PGM_ID	" +
														",A.CRT_TS	" +
														",A.BU_TYP_CD	" +
														",A.ORG_BU_ID	" +
														",A.OS_ROLE_CD	" +
														",A.OS_ID	" +
														",A.LOB_CD	" +
														",A.MER_BASE_CD	" +
														",A.GEO_RGN_CD	" +
														",A.LOB_HQ_BU_ID	" +
														",A.CMMN_LOB_HQ_NM	" +
														",A.ABBR_LOB_HQ_NM	" +
														",A.S_LOB_HQ_NM	" +
														",A.LOB_HQ_NM	" +
														",A.GEO_HQ_BU_ID	" +
														",A.CMMN_GEO_HQ_NM	" +
														",A.ABBR_GEO_HQ_NM	" +
														",A.S_GEO_HQ_NM	" +
														",A.GEO_HQ_NM	" +
														",A.DIV_BU_ID	" +
														",A.DIV_NBR	" +
														",A.ABBR_DIV_NM	" +
														",A.S_DIV_NM	" +
														",A.DIV_NM	" +
														",A.OGRP_BU_ID	" +
														",A.OGRP_NBR	" +
														",A.ABBR_OGRP_NM	" +
														",A.S_OGRP_NM	" +
														",A.OGRP_NM	" +
														",A.RGN_BU_ID	" +
														",A.RGN_NBR	" +
														",A.ABBR_RGN_NM	" +
														",A.S_RGN_NM	" +
														",A.RGN_NM	" +
														",A.STR_BU_ID	" +
														",A.STR_NBR	" +
														",A.ABBR_STR_NM	" +
														",A.S_STR_NM	" +
														",A.STR_NM	" +
														",A.DC_BU_ID	" +
														",A.DC_NBR	" +
														",A.ABBR_DC_NM	" +
														",A.S_DC_NM	" +
														",A.DC_NM	" +
														",A.CCC_BU_ID	" +
														",A.CCC_NBR	" +
														",A.ABBR_CCC_NM	" +
														",A.S_CCC_NM	" +
														",A.CCC_NM	" +
														",A.FSO_BU_ID	" +
														",A.FSO_NBR	" +
														",A.ABBR_FSO_NM	" +
														",A.S_FSO_NM	" +
														",A.FSO_NM " +
														"FROM BU_OPS_HIER A " +
														"WHERE  1=1 " + 
														" \t{0}"+
														" ORDER BY {1}" + 
														"  {2} ";

	/**
	 * Adds two placeholders, both later bound to the same storeActiveDate. A row is kept only if
	 * an STR row with the same BU_ID has an open date on or before that date and a close date on
	 * or after it.
	 */
	private static final String activeDatePredicate = " AND EXISTS (SELECT 'Y' "+
														"FROM STR B WHERE A.BU_ID = B.BU_ID " +
														"\tAND B.STR_OPEN_DT <= ? " +
														"\tAND B.STR_CLS_DT >= ? )";
	
	/**
	 * Has no placeholders. It keeps only rows whose operations group BU_ID appears in at least one
	 * TRTRY row.
	 */
	private static final String territoryPredicate = " AND EXISTS (SELECT 'Y' " +
																	"\t\t\tFROM TRTRY C " +
																	"\t\t\tWHERE A.OGRP_BU_ID = C.OGRP_BU_ID ) ";
	
	/**
	 * Has no placeholders. It is stricter than the plain territory predicate: the matching TRTRY
	 * row's TRTRY_ID must also appear in TRTRY_PAR.
	 */
	private static final String territoryParPredicate = " AND EXISTS (SELECT 'Y' " +
															"\t\t\tFROM TRTRY C " +
															"\t\t\t\t,TRTRY_PAR D " +
															"\t\t\tWHERE A.OGRP_BU_ID = C.OGRP_BU_ID " +
															"\t\t\t\tAND C.TRTRY_ID = D.TRTRY_ID ) ";
	
	/**
	 * This is the limit passed to inListBuilder together with divisionNumberList. It is an
	 * instance field, so every call on the same object uses the same value.
	 */
	private short maxDivisionNumberListSize = 100;
	
	
	/**
	 * This selector will read Business Unit Operational Hierarchy information for the given inputs
	 * 
	 * Business Rules: 
	 * 1) divisionNumberList accepts a maximum of 100 values
	 * 2) when territoryPredicate is provided, we check for the existence of the join to 
	 * TRTRY to restrict the output to only stores under the territories. 
	 * 3) when territoryParPredicate is provided, we check for the existence of the join to
	 * TRTRY_PAR to restrict the output to only stores under it.
	 * 4) only one of the qualifiers isOrderByRequiredFlag or listOrder may be passed, and
	 * divisionNumber cannot be combined with divisionNumberList.
	 *
	 * @param daoConn DAOConnection
	 * @param queryHandler QueryHandler
	 * @param conn Connection
	 * @param inputs Inputs
	 * @param outputColumnMap ColumnMap
	 * @exception QueryException
	 */
	
	@QuerySelector(name="readBusinessUnitOperationalHierarchyByInputList",
			operation=QueryMethod.getResult)
			
	@InputQueryParams({
		// Inputs declared allowsNull=true are the ones the method turns into an IS NULL test when
		// a null is passed. businessUnitTypeCode, storeActiveDate and businessUnitId lack that
		// flag, and the method has no IS NULL branch for them.
		@QueryParam(name="businessUnitTypeCode",type=ParamType.SHORT, optional=true),
		@QueryParam(name="divisionNumber",type=ParamType.STRING, allowsNull=true, optional=true),
		@QueryParam(name="operationsGroupNumber",type=ParamType.STRING, allowsNull=true, optional=true),
		@QueryParam(name="regionNumber",type=ParamType.STRING, allowsNull=true, optional=true),
		@QueryParam(name="storeActiveDate",type=ParamType.DATE, optional=true),
		@QueryParam(name="storeNumber",type=ParamType.STRING, allowsNull=true, optional=true),
		@QueryParam(name="businessUnitId",type=ParamType.STRING, optional=true),
		@QueryParam(name="distributionCenterNumber",type=ParamType.STRING, allowsNull=true, optional=true),
		@QueryParam(name="commonGeographicHeadquartersName",type=ParamType.STRING, allowsNull=true, optional=true),
		@QueryParam(name="merchandiseBaseCode",type=ParamType.SHORT,allowsNull=true,optional=true),
		@QueryParam(name="divisionNumberList",type=ParamType.LIST,allowsNull=false,optional=true)
	})

	@ListQueryParams(
		@ListDef(name="divisionNumberList",
			type=ParamType.STRING,
			target=ParamTarget.INPUT)
	)			
			
	@QualifierQueryParams({
		// These qualifiers only shape the SQL and are never bound as values. For the two territory
		// qualifiers, only their presence is tested; their boolean value is never read.
		@QueryParam(name="territoryPredicate",type=ParamType.BOOLEAN, optional=true),
		@QueryParam(name="territoryParPredicate",type=ParamType.BOOLEAN, optional=true),
		@QueryParam(name="listOrder", type=ParamType.STRING, optional=true),
		@QueryParam(name="storeNumberNotNullFlag",type=ParamType.BOOLEAN, optional=true),
		@QueryParam(name="isOrderByRequiredFlag",type=ParamType.BOOLEAN, optional=true)		
	})
	
	@OutputQueryParams({
		// The output names follow the same order as the SELECT list and the column mappings below.
		// Adding a column means keeping all three lists in step.
		@QueryParam(name="businessUnitId",type=ParamType.STRING),
		@QueryParam(name="createProgramId",type=ParamType.STRING),
		@QueryParam(name="createTimestamp",type=ParamType.TIMESTAMP),
		@QueryParam(name="businessUnitTypeCode",type=ParamType.SHORT),
		@QueryParam(name="organizationBusinessUnitId",type=ParamType.STRING),
		@QueryParam(name="organizationStructureRoleCode", type=ParamType.SHORT),
		@QueryParam(name="organizationStructureId", type=ParamType.INT),
		
		@QueryParam(name="lineOfBusinessCode", type=ParamType.SHORT, allowsNull=true),
		@QueryParam(name="merchandiseBaseCode", type=ParamType.SHORT, allowsNull=true),
		@QueryParam(name="geographicRegionCode", type=ParamType.SHORT, allowsNull=true),
		@QueryParam(name="lineOfBusinessHeadquartersBusinessUnitId", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="commonLineOfBusinessHeadquartersName", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="abbreviationLineOfBusinessHeadquartersName", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="shortLineOfBusinessHeadquartersName", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="lineOfBusinessHeadquartersName", type=ParamType.STRING, allowsNull=true),
		
		@QueryParam(name="geographicHeadquartersBusinessUnitId", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="commonGeographicHeadquartersName", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="abbreviationGeographicHeadquartersName", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="shortGeographicHeadquartersName", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="geographicHeadquartersName", type=ParamType.STRING, allowsNull=true),
		
		@QueryParam(name="divisionBusinessUnitId", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="divisionNumber", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="abbreviationDivisionName", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="shortDivisionName", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="divisionName", type=ParamType.STRING, allowsNull=true),
		
		@QueryParam(name="operationsGroupBusinessUnitId", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="operationsGroupNumber", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="abbreviationOperationsGroupName", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="shortOperationsGroupName", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="operationsGroupName", type=ParamType.STRING, allowsNull=true),
		
		@QueryParam(name="regionBusinessUnitId", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="regionNumber", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="abbreviationRegionName", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="shortRegionName", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="regionName", type=ParamType.STRING, allowsNull=true),
		
		@QueryParam(name="storeBusinessUnitId", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="storeNumber", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="abbreviationStoreName", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="shortStoreName", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="storeName", type=ParamType.STRING, allowsNull=true),
		
		@QueryParam(name="distributionCenterBusinessUnitId", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="distributionCenterNumber", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="abbreviationDistributionCenterName", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="shortDistributionCenterName", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="distributionCenterName", type=ParamType.STRING, allowsNull=true),
		
		@QueryParam(name="customerContactCenterBusinessUnitId", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="customerContactCenterNumber", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="abbreviationCustomerContactCenterName", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="shortCustomerContactCenterName", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="customerContactCenterName", type=ParamType.STRING, allowsNull=true),
		
		@QueryParam(name="fieldServicesOrganizationBusinessUnitId", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="fieldServicesOrganizationNumber", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="abbreviationFieldServicesOrganizationName", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="shortFieldServicesOrganizationName", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="fieldServicesOrganizationName", type=ParamType.STRING, allowsNull=true)
	})
	
	@ColMap
	({
		// Each mapping pairs one declared output name with one column label selected in
		// SELECT_BU_OPS_HIER_SQL.
		@Mapping(name="businessUnitId", column="BU_ID"),
		@Mapping(name="createProgramId", column="CRT_PGM_ID"),
		@Mapping(name="createTimestamp", column="CRT_TS"),
		@Mapping(name="businessUnitTypeCode", column="BU_TYP_CD"),
		@Mapping(name="organizationBusinessUnitId", column="ORG_BU_ID"),
		@Mapping(name="organizationStructureRoleCode", column="OS_ROLE_CD"),
		@Mapping(name="organizationStructureId", column="OS_ID"),
		@Mapping(name="lineOfBusinessCode", column="LOB_CD"),
		@Mapping(name="merchandiseBaseCode", column="MER_BASE_CD"),
		@Mapping(name="geographicRegionCode", column="GEO_RGN_CD"),
		@Mapping(name="lineOfBusinessHeadquartersBusinessUnitId", column="LOB_HQ_BU_ID"),
		@Mapping(name="commonLineOfBusinessHeadquartersName", column="CMMN_LOB_HQ_NM"),
		@Mapping(name="abbreviationLineOfBusinessHeadquartersName", column="ABBR_LOB_HQ_NM"),
		@Mapping(name="shortLineOfBusinessHeadquartersName", column="S_LOB_HQ_NM"),
		@Mapping(name="lineOfBusinessHeadquartersName", column="LOB_HQ_NM"),
		@Mapping(name="geographicHeadquartersBusinessUnitId", column="GEO_HQ_BU_ID"),
		@Mapping(name="commonGeographicHeadquartersName", column="CMMN_GEO_HQ_NM"),
		@Mapping(name="abbreviationGeographicHeadquartersName", column="ABBR_GEO_HQ_NM"),
		@Mapping(name="shortGeographicHeadquartersName", column="S_GEO_HQ_NM"),
		@Mapping(name="geographicHeadquartersName", column="GEO_HQ_NM"),
		@Mapping(name="divisionBusinessUnitId", column="DIV_BU_ID"),
		@Mapping(name="divisionNumber", column="DIV_NBR"),
		@Mapping(name="abbreviationDivisionName", column="ABBR_DIV_NM"),
		@Mapping(name="shortDivisionName", column="S_DIV_NM"),
		@Mapping(name="divisionName", column="DIV_NM"),
		@Mapping(name="operationsGroupBusinessUnitId", column="OGRP_BU_ID"),
		@Mapping(name="operationsGroupNumber", column="OGRP_NBR"),
		@Mapping(name="abbreviationOperationsGroupName", column="ABBR_OGRP_NM"),
		@Mapping(name="shortOperationsGroupName", column="S_OGRP_NM"),
		@Mapping(name="operationsGroupName", column="OGRP_NM"),
		@Mapping(name="regionBusinessUnitId", column="RGN_BU_ID"),
		@Mapping(name="regionNumber", column="RGN_NBR"),
		@Mapping(name="abbreviationRegionName", column="ABBR_RGN_NM"),
		@Mapping(name="shortRegionName", column="S_RGN_NM"),
		@Mapping(name="regionName", column="RGN_NM"),
		@Mapping(name="storeBusinessUnitId", column="STR_BU_ID"),
		@Mapping(name="storeNumber", column="STR_NBR"),
		@Mapping(name="abbreviationStoreName", column="ABBR_STR_NM"),
		@Mapping(name="shortStoreName", column="S_STR_NM"),
		@Mapping(name="storeName", column="STR_NM"),
		@Mapping(name="distributionCenterBusinessUnitId", column="DC_BU_ID"),
		@Mapping(name="distributionCenterNumber", column="DC_NBR"),
		@Mapping(name="abbreviationDistributionCenterName", column="ABBR_DC_NM"),
		@Mapping(name="shortDistributionCenterName", column="S_DC_NM"),
		@Mapping(name="distributionCenterName", column="DC_NM"),
		@Mapping(name="customerContactCenterBusinessUnitId", column="CCC_BU_ID"),
		@Mapping(name="customerContactCenterNumber", column="CCC_NBR"),
		@Mapping(name="abbreviationCustomerContactCenterName", column="ABBR_CCC_NM"),
		@Mapping(name="shortCustomerContactCenterName", column="S_CCC_NM"),
		@Mapping(name="customerContactCenterName", column="CCC_NM"),
		@Mapping(name="fieldServicesOrganizationBusinessUnitId", column="FSO_BU_ID"),
		@Mapping(name="fieldServicesOrganizationNumber", column="FSO_NBR"),
		@Mapping(name="abbreviationFieldServicesOrganizationName", column="ABBR_FSO_NM"),
		@Mapping(name="shortFieldServicesOrganizationName", column="S_FSO_NM"),
		@Mapping(name="fieldServicesOrganizationName", column="FSO_NM")
	})


	@QueryDescription("This selector will read Business Unit Operational Hierarchy information for the given inputs")
	@QuerySQL("SELECT_BU_OPS_HIER_SQL")
	public void readBusinessUnitOperationalHierarchyByInputList(DAOConnection daoConn, QueryHandler queryHandler,
			Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
		
		// These three start as null so the finally block can always call closeAll, even when a
		// failure happens before any of them is assigned.
		ResultsStream    resultsStream = null;       
		ResultSet        rs            = null;           
		PreparedStatement ps            = null;         
		
		// Create empty string to store the where clause
		String whereClause = "";	
		// The default sort when no ordering qualifier is passed. Both qualifiers below overwrite
		// it.
		String listOrder = " A.BU_ID ";
		
		// Add WITH UR clause to only db2 query.
		String isolationLevel = BusinessOrganizationThdOrganizationStructureUtil.isDB2Driver(conn) ? "WITH UR" : "";
		
		// All SQL work sits in this try so that any SQLException is rethrown as a QueryException
		// and resources are released in finally.
		try{
			// Prepare the count to keep track of what the index for the preparedstatement should be
			int count = 1;    
			// Each of these holds a value to bind later. Null means no placeholder was appended
			// for that input, so the binding section skips it.
			Short businessUnitTypeCode = null;
			String divisionNumber = null;String operationsGroupNumber = null;String regionNumber = null;String storeNumber = null;
			Date storeActiveDate = null;String businessUnitId = null;List divisionNumberList = null;
			
			// Print debugging details
			outputDebugDetails(daoConn, inputs);
			
			// Get the properties from the inputs
			NVStream properties  = inputs.getNVStream();
			// Qualifiers come from the selector, separate from the input values. They only add
			// fixed SQL text or change the ordering.
			EntryNVStream qualifiers = inputs.getSelector().getQualifiers();	
				
			// Check to see if the property is present in the inputs, if so then set the	
			// parameter values and build the WHERE clause for the query
	
			if (properties.containsName("businessUnitTypeCode")) {
				// The boxed Short stays non-null once read, and that is the signal used later to
				// bind it as the first placeholder.
				businessUnitTypeCode = properties.getShort("businessUnitTypeCode");
				whereClause = whereClause + " AND A.BU_TYP_CD = ? ";
			}
	
			// The same three-way pattern applies to the next four inputs. If absent, nothing is
			// added. If present but null, an IS NULL literal is added with no placeholder and the
			// variable stays null. If present with a value, "= ?" is added and the value is kept.
			if (properties.containsName("divisionNumber")) {
				// wasNull is asked by name before getString. In the null case the local variable
				// is never assigned, so the binding step cannot add a value for a placeholder that
				// was never written.
				if(properties.wasNull("divisionNumber")){
					whereClause = whereClause + " AND A.DIV_NBR IS NULL "; 
				} else{
					divisionNumber = properties.getString("divisionNumber");
					whereClause = whereClause + " AND A.DIV_NBR = ? ";
				}
			}
			
			if (properties.containsName("operationsGroupNumber")) {
				if(properties.wasNull("operationsGroupNumber")){
					whereClause = whereClause + " AND A.OGRP_NBR IS NULL "; 
				} else{
					operationsGroupNumber = properties.getString("operationsGroupNumber");
					whereClause = whereClause + " AND A.OGRP_NBR = ? ";
				}
			}
			
			if (properties.containsName("regionNumber")) {
				if(properties.wasNull("regionNumber")){
					whereClause = whereClause + " AND A.RGN_NBR IS NULL "; 
				} else{
					regionNumber = properties.getString("regionNumber");
					whereClause = whereClause + " AND A.RGN_NBR = ? ";
				}
			}
			
			if (properties.containsName("storeNumber")) {
				if(properties.wasNull("storeNumber")){
					whereClause = whereClause + " AND A.STR_NBR IS NULL "; 
				} else{
					storeNumber = properties.getString("storeNumber");
					whereClause = whereClause + " AND A.STR_NBR = ? ";
				}
			}
			
			// The date is read and passed to checkPropertyIsNull before the predicate is appended.
			// The predicate's two placeholders are both bound from this one variable.
			if (properties.containsName("storeActiveDate")) {
				storeActiveDate = properties.getDate("storeActiveDate");
				checkPropertyIsNull("storeActiveDate", storeActiveDate);
				whereClause = whereClause + activeDatePredicate;
			}
			
			// Unlike the number inputs, businessUnitId has no IS NULL branch. The value is read,
			// checked and always compared with "= ?".
			if (properties.containsName("businessUnitId")) {
				businessUnitId = properties.getString("businessUnitId");
				checkPropertyIsNull("businessUnitId", businessUnitId);
				whereClause = whereClause + " AND A.BU_ID = ? ";
			}
			
			// The fragment from generateIsNullOrParameter depends on the wasNull result. The
			// binding step later sets a value here only when wasNull is false. The fragment must
			// therefore contain exactly one placeholder in that case and none otherwise, or every
			// later index shifts.
			if (properties.containsName("distributionCenterNumber")) {				
				whereClause = whereClause + BusinessOrganizationThdOrganizationStructureUtil.generateIsNullOrParameter(" AND A.DC_NBR  ", 
						"distributionCenterNumber", properties.wasNull("distributionCenterNumber"));
			}

			if (properties.containsName("commonGeographicHeadquartersName")) {				
				whereClause = whereClause + BusinessOrganizationThdOrganizationStructureUtil.generateIsNullOrParameter
				(" AND A.CMMN_GEO_HQ_NM ", "commonGeographicHeadquartersName", properties.wasNull("commonGeographicHeadquartersName"));
			}
			
			// merchandiseBaseCode goes through the same helper as the two string inputs above. It
			// is bound later with setShort, not setString.
			if (properties.containsName("merchandiseBaseCode")) {				
				whereClause = whereClause + BusinessOrganizationThdOrganizationStructureUtil.generateIsNullOrParameter
				(" AND A.MER_BASE_CD ", "merchandiseBaseCode", properties.wasNull("merchandiseBaseCode"));
			}
	      
			// when territoryPredicate is provided, we check for the existence of the join to 
			// TRTRY to restrict the output to only stores under the territories. 
			if(qualifiers.containsName("territoryPredicate")) {
				// Appended after all value predicates but before the division list. It adds no
				// placeholders, so the bind order is unaffected.
				whereClause = whereClause + territoryPredicate; 
			}
			
			// when territoryParPredicate is provided, we check for the existence of the join to
			// TRTRY_PAR to restrict the output to only stores under it.
			if(qualifiers.containsName("territoryParPredicate")) {
				whereClause = whereClause + territoryParPredicate; 
			}
			
			// This comes last among the predicates because its placeholders are bound last, one
			// per element, after every single-value input.
			if (properties.containsName("divisionNumberList")) {				
				// The raw List is kept in divisionNumberList. Its being non-null later is what
				// triggers the element binding loop.
				divisionNumberList = properties.getList("divisionNumberList");
				checkPropertyIsNull("divisionNumberList", divisionNumberList);
				// The IN fragment is built from the whole list before the elements are checked.
				// The per-element checks below therefore run after the SQL text already reflects
				// the list size.
				whereClause = whereClause + BusinessOrganizationThdOrganizationStructureUtil.inListBuilder
						(" AND A.DIV_NBR ", divisionNumberList, "divisionNumberList", maxDivisionNumberListSize);	
				// Each element is cast to String. A non-String element fails the cast with a
				// ClassCastException, which the SQLException handler does not catch.
				for(Object o : divisionNumberList) {
					String s = (String)o;
					checkPropertyIsNull("divisionNumberList", s);						
				}
			}
						
			// Unlike the territory qualifiers, this flag must be both present and true. Passing it
			// as false leaves the query unchanged.
			if(qualifiers.containsName("storeNumberNotNullFlag") && qualifiers.getBoolean("storeNumberNotNullFlag")){
				whereClause = whereClause + " AND A.STR_NBR IS NOT NULL ";
			}
			
			// Add the ORDER BY clause to the query
			if(qualifiers.containsName("isOrderByRequiredFlag") && qualifiers.getBoolean("isOrderByRequiredFlag")){
				// This sorts down the hierarchy: division, then operations group, then region,
				// then store.
				listOrder = " A.DIV_NBR,A.OGRP_NBR,A.RGN_NBR,A.STR_NBR ";
			}
			// support any one of the columns (currently only div_nbr) from the select list order 
			if(qualifiers.containsName("listOrder")) {
				if(qualifiers.getString("listOrder").equals("divisionNumber")){
					listOrder = " A.DIV_NBR ";
				} else {
					// The rejected value is fetched with getObject and cast to String for the
					// message.
					throw new ValidationException("The qualifier does not refer to a valid order by column sequence", 
							(String)qualifiers.getObject("listOrder"));
				}
			}
			
			// Only presence is tested here. isOrderByRequiredFlag passed as false together with a
			// valid listOrder is still rejected. This runs after both have already set listOrder,
			// but before any statement is prepared.
			if(qualifiers.containsName("isOrderByRequiredFlag") && qualifiers.containsName("listOrder")){
				throw new ValidationException("Can pass only one qualifiers", 
						"isOrderByRequiredFlag or listOrder");
			}

			// A present but null divisionNumber also counts as provided, so it conflicts with
			// divisionNumberList too. Because all validation runs before prepareStatement, invalid
			// input never opens a statement.
			if((properties.containsName("divisionNumber")) && (properties.containsName("divisionNumberList"))){
				throw new ValidationException("Cannot provide both inputs", 
						"divisionNumber, divisionNumberList");
			}
			// Generate the prepared statement
			ps = conn.prepareStatement(MessageFormat.format(SELECT_BU_OPS_HIER_SQL, whereClause, listOrder, isolationLevel));
					
			// Set the values for the prepared statement starting from business unit type code. 
			if (businessUnitTypeCode != null) {
				// Binding follows the exact order of the appended predicates, with count as the
				// next free index. For example, with businessUnitTypeCode, storeNumber and
				// storeActiveDate supplied, indexes 1 and 2 take the code and store number, 3 and
				// 4 both take the date, and count ends at 5.
				ps.setShort(count++, businessUnitTypeCode);
			}
			
			if (divisionNumber != null) {
				ps.setString(count++, divisionNumber);
			}
			
			if (operationsGroupNumber != null) {
				ps.setString(count++, operationsGroupNumber);
			}
			
			if (regionNumber != null) {
				ps.setString(count++, regionNumber);
			}
			
			if (storeNumber != null) {
				ps.setString(count++, storeNumber);
			}
			
			if (storeActiveDate != null) {
				// The date is bound twice because activeDatePredicate holds two placeholders, one
				// for the open-date test and one for the close-date test.
				ps.setDate(count++, storeActiveDate);
				ps.setDate(count++,  storeActiveDate);
			}
			
			if (businessUnitId != null) {
				ps.setString(count++, businessUnitId);
			}
			
			// This repeats the containsName and wasNull test used when the predicate was built, so
			// a value is bound only when the helper was given a non-null flag. The value is read
			// straight from the inputs, not from a local variable.
			if(properties.containsName("distributionCenterNumber") && !properties.wasNull("distributionCenterNumber")){  
				ps.setString(count++, properties.getString("distributionCenterNumber"));
			}
			
			if(properties.containsName("commonGeographicHeadquartersName") && !properties.wasNull("commonGeographicHeadquartersName")){  
				ps.setString(count++, properties.getString("commonGeographicHeadquartersName"));
			}
			
			if(properties.containsName("merchandiseBaseCode") && !properties.wasNull("merchandiseBaseCode")){  
				// Bound as a short to match the declared SHORT type of merchandiseBaseCode.
				ps.setShort(count++, properties.getShort("merchandiseBaseCode"));
			}
			
			if(divisionNumberList != null){      
				// Elements are bound in list order, one index each, after all single-value inputs.
				// With three elements, and count at 2 before this loop, they take indexes 2, 3 and
				// 4.
				for (Object o : divisionNumberList){
					String value = (String)o;
					ps.setString(count++, value);
				}
			}
			
			// Perform the query
			rs = ps.executeQuery();
			// The stream wraps the open result set with the output column map. It is handed to the
			// handler while still open and is only closed in finally.
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			// The handler receives this query object and the original inputs along with the
			// stream. Rows must be consumed inside this call, because closeAll runs as soon as it
			// returns.
			queryHandler.handleResults(resultsStream, this, inputs);
			
		} catch ( SQLException sqle ) {
			// The driver's message is kept, and the SQLException is kept as the cause.
			throw new QueryException ( sqle.getMessage(), sqle );
		} finally {
			// This runs on success and on every exception, including the validation exceptions
			// thrown before ps exists. Any of the three arguments may still be null here.
			closeAll(rs, ps, resultsStream);
		}
	} 
}
