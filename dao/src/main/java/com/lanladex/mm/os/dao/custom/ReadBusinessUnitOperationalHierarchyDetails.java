/*
 * Runs one annotated selector that reads rows of the BU_OPS_HIER table, filtered by whichever
 * optional division, operations group, region, store and business unit inputs the caller supplies.
 * The single method checks the inputs, builds a dynamic tail of AND conditions, an optional ORDER
 * BY and an optional DB2 isolation suffix, and splices that tail into SQL_TEXT. It then binds the
 * values in the same order the conditions were appended and runs the statement. The result set
 * goes to the framework's QueryHandler through a ResultsStream and the column mapping declared in
 * the annotations. The JDBC resources are closed whether the call succeeds or fails.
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
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.List;

/**
 * Query class whose selector method is found through its annotations; the SQL and size bounds
 * below are instance or class members shared by that one method.
 */
public class ReadBusinessUnitOperationalHierarchyDetails 
extends AnnotatedQuery
{
	/**
	 * The {0} placeholder is filled by MessageFormat with the generated clause text. WHERE 1=1
	 * lets every appended condition start with AND, even when no filter is given, in which case
	 * the whole table is read.
	 */
	public static final String SQL_TEXT =  
			"SELECT A.BU_ID \t,A.CRT_PGM_ID \t,A.CRT_TS \t,A.BU_TYP_CD \t,A.ORG_BU_ID \t,A.OS_ROLE_CD \t,A.OS_ID \t,A.LOB_CD \t,A.MER_BASE_CD \t,A.GEO_RGN_CD \t,A.LOB_HQ_BU_ID \t"
					+ ",A.CMMN_LOB_HQ_NM \t,A.ABBR_LOB_HQ_NM \t,A.S_LOB_HQ_NM \t,A.LOB_HQ_NM \t,A.GEO_HQ_BU_ID \t,A.CMMN_GEO_HQ_NM \t,A.ABBR_GEO_HQ_NM \t,A.S_GEO_HQ_NM "
					+ "\t,A.GEO_HQ_NM \t,A.DIV_BU_ID \t,A.DIV_NBR \t,A.ABBR_DIV_NM \t,A.S_DIV_NM \t,A.DIV_NM \t,A.OGRP_BU_ID \t,A.OGRP_NBR \t,A.ABBR_OGRP_NM "
					+ "\t,A.S_OGRP_NM \t,A.OGRP_NM \t,A.RGN_BU_ID \t,A.RGN_NBR \t,A.ABBR_RGN_NM \t,A.S_RGN_NM \t,A.RGN_NM \t,A.STR_BU_ID \t,A.STR_NBR \t,A.ABBR_STR_NM "
					+ "\t,A.S_STR_NM \t,A.STR_NM \t,A.DC_BU_ID \t,A.DC_NBR \t,A.ABBR_DC_NM \t,A.S_DC_NM \t,A.DC_NM \t,A.CCC_BU_ID \t,A.CCC_NBR \t,A.ABBR_CCC_NM \t,A.S_CCC_NM "
					+ "\t,A.CCC_NM \t,A.FSO_BU_ID \t,A.FSO_NBR \t,A.ABBR_FSO_NM \t,A.S_FSO_NM \t,A.FSO_NM FROM BU_OPS_HIER A WHERE 1=1  \t{0} ";

	/**
	 * Size bounds passed to inListBuilder, one per list input; the business unit id list gets 500
	 * while the four number lists get 200.
	 */
	private short maxDivisionNumberListSize = 200;
	private short maxOperationsGroupNumberListSize = 200;
	private short maxRegionNumberListSize = 200;
	private short maxStoreNumberListSize = 200;
	private short maxBusinessUnitIdListSize = 500;

	/**
	 * Declares the selector name and the input, list, qualifier and output contracts that the
	 * framework reads before calling the method below.
	 */
	@QuerySelector(name = "readBusinessUnitOperationalHierarchyDetails", operation = QueryMethod.getResult)	
	@InputQueryParams({ 
		// All inputs are optional, so any mix may be given, apart from the two exclusive pairs
		// rejected at the start of the method. Only storeNumber may be passed as null, which the
		// method turns into an IS NULL test.
		@QueryParam(name = "divisionNumberList", type = ParamType.LIST, allowsNull = false, optional =true) , 
		@QueryParam(name = "operationsGroupNumberList", type = ParamType.LIST, allowsNull = false, optional =true), 
		@QueryParam(name = "regionNumberList", type = ParamType.LIST, allowsNull = false, optional =true), 
		@QueryParam(name = "storeNumberList", type = ParamType.LIST, allowsNull = false, optional =true), 
		@QueryParam(name = "businessUnitId", type = ParamType.STRING, allowsNull = false, optional =true), 
		@QueryParam(name = "storeNumber", type = ParamType.STRING, allowsNull = true, optional =true),	 
		@QueryParam(name = "businessUnitIdList", type = ParamType.LIST, allowsNull = false, optional =true)	 
			})
	@ListQueryParams({
		// Each list input is declared as a list of strings, which matches the casts to
		// List<String> in the method body.
		@ListDef(name = "divisionNumberList", type = ParamType.STRING, target = ParamTarget.INPUT),
		@ListDef(name = "operationsGroupNumberList", type = ParamType.STRING, target = ParamTarget.INPUT),
		@ListDef(name = "regionNumberList", type = ParamType.STRING, target = ParamTarget.INPUT),
		@ListDef(name = "storeNumberList", type = ParamType.STRING, target = ParamTarget.INPUT),
		@ListDef(name = "businessUnitIdList", type = ParamType.STRING, target = ParamTarget.INPUT)
	})	
	@QualifierQueryParams(@QueryParam(name="isOrderByNotRequiredFlag", type = ParamType.BOOLEAN, allowsNull = false, optional =true))
	@OutputQueryParams( { 
		// Output names the framework exposes to callers; each must have a matching entry in the
		// column map below to be filled from the result set.
		@QueryParam(name = "businessUnitId", type = ParamType.STRING, allowsNull = false), 
		@QueryParam(name = "createProgramId", type = ParamType.STRING, allowsNull = false), 
		@QueryParam(name = "createTimestamp", type = ParamType.TIMESTAMP, allowsNull = false), 
		@QueryParam(name = "businessUnitTypeCode", type = ParamType.SHORT, allowsNull = false), 
		@QueryParam(name = "organizationBusinessUnitId", type = ParamType.STRING, allowsNull = false), 
		@QueryParam(name = "organizationStructureRoleCode", type = ParamType.SHORT, allowsNull = false), 
		@QueryParam(name = "organizationStructureId", type = ParamType.INT, allowsNull = false), 
		@QueryParam(name = "lineOfBusinessCode", type = ParamType.SHORT, allowsNull = true), 
		@QueryParam(name = "merchandiseBaseCode", type = ParamType.SHORT, allowsNull = true), 
		@QueryParam(name = "geographicRegionCode", type = ParamType.SHORT, allowsNull = true), 
		@QueryParam(name = "lineOfBusinessHeadquartersBusinessUnitId", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "commonLineOfBusinessHeadquartersName", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "abbreviationLineOfBusinessHeadquartersName", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "shortLineOfBusinessHeadquartersName", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "lineOfBusinessHeadquartersName", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "geographicHeadquartersBusinessUnitId", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "commonGeographicHeadquartersName", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "abbreviationGeographicHeadquartersName", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "shortGeographicHeadquartersName", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "geographicHeadquartersName", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "divisionBusinessUnitId", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "divisionNumber", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "abbreviationDivisionName", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "shortDivisionName", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "divisionName", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "operationsGroupBusinessUnitId", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "operationsGroupNumber", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "abbreviationOperationsGroupName", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "shortOperationsGroupName", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "operationsGroupName", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "regionBusinessUnitId", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "regionNumber", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "abbreviationRegionName", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "shortRegionName", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "regionName", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "storeBusinessUnitId", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "storeNumber", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "abbreviationStoreName", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "shortStoreName", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "storeName", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "distributionCenterBusinessUnitId", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "distributionCenterNumber", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "abbreviationDistributionCenterName", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "shortDistributionCenterName", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "distributionCenterName", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "customerContactCenterBusinessUnitId", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "customerContactCenterNumber", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "abbreviationCustomerContactCenterName", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "shortCustomerContactCenterName", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "customerContactCenterName", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "fieldServicesOrganizationBusinessUnitId", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "fieldServicesOrganizationNumber", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "abbreviationFieldServicesOrganizationName", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "shortFieldServicesOrganizationName", type = ParamType.STRING, allowsNull = true), 
		@QueryParam(name = "fieldServicesOrganizationName", type = ParamType.STRING, allowsNull = true) 
	} 
		)
	@ColMap( {
		// Maps each output name to the SELECT column it is read from; a column added to SQL_TEXT
		// needs an output parameter and a mapping here as well.
		@Mapping(name = "businessUnitId", column = "BU_ID"),
		@Mapping(name = "createProgramId", column = "CRT_PGM_ID"),
		@Mapping(name = "createTimestamp", column = "CRT_TS"),
		@Mapping(name = "businessUnitTypeCode", column = "BU_TYP_CD"),
		@Mapping(name = "organizationBusinessUnitId", column = "ORG_BU_ID"),
		@Mapping(name = "organizationStructureRoleCode", column = "OS_ROLE_CD"),
		@Mapping(name = "organizationStructureId", column = "OS_ID"),
		@Mapping(name = "lineOfBusinessCode", column = "LOB_CD"),
		@Mapping(name = "merchandiseBaseCode", column = "MER_BASE_CD"),
		@Mapping(name = "geographicRegionCode", column = "GEO_RGN_CD"),
		@Mapping(name = "lineOfBusinessHeadquartersBusinessUnitId", column = "LOB_HQ_BU_ID"),
		@Mapping(name = "commonLineOfBusinessHeadquartersName", column = "CMMN_LOB_HQ_NM"),
		@Mapping(name = "abbreviationLineOfBusinessHeadquartersName", column = "ABBR_LOB_HQ_NM"),
		@Mapping(name = "shortLineOfBusinessHeadquartersName", column = "S_LOB_HQ_NM"),
		@Mapping(name = "lineOfBusinessHeadquartersName", column = "LOB_HQ_NM"),
		@Mapping(name = "geographicHeadquartersBusinessUnitId", column = "GEO_HQ_BU_ID"),
		@Mapping(name = "commonGeographicHeadquartersName", column = "CMMN_GEO_HQ_NM"),
		@Mapping(name = "abbreviationGeographicHeadquartersName", column = "ABBR_GEO_HQ_NM"),
		@Mapping(name = "shortGeographicHeadquartersName", column = "S_GEO_HQ_NM"),
		@Mapping(name = "geographicHeadquartersName", column = "GEO_HQ_NM"),
		@Mapping(name = "divisionBusinessUnitId", column = "DIV_BU_ID"),
		@Mapping(name = "divisionNumber", column = "DIV_NBR"),
		@Mapping(name = "abbreviationDivisionName", column = "ABBR_DIV_NM"),
		@Mapping(name = "shortDivisionName", column = "S_DIV_NM"),
		@Mapping(name = "divisionName", column = "DIV_NM"),
		@Mapping(name = "operationsGroupBusinessUnitId", column = "OGRP_BU_ID"),
		@Mapping(name = "operationsGroupNumber", column = "OGRP_NBR"),
		@Mapping(name = "abbreviationOperationsGroupName", column = "ABBR_OGRP_NM"),
		@Mapping(name = "shortOperationsGroupName", column = "S_OGRP_NM"),
		@Mapping(name = "operationsGroupName", column = "OGRP_NM"),
		@Mapping(name = "regionBusinessUnitId", column = "RGN_BU_ID"),
		@Mapping(name = "regionNumber", column = "RGN_NBR"),
		@Mapping(name = "abbreviationRegionName", column = "ABBR_RGN_NM"),
		@Mapping(name = "shortRegionName", column = "S_RGN_NM"),
		@Mapping(name = "regionName", column = "RGN_NM"),
		@Mapping(name = "storeBusinessUnitId", column = "STR_BU_ID"),
		@Mapping(name = "storeNumber", column = "STR_NBR"),
		@Mapping(name = "abbreviationStoreName", column = "ABBR_STR_NM"),
		@Mapping(name = "shortStoreName", column = "S_STR_NM"),
		@Mapping(name = "storeName", column = "STR_NM"),
		@Mapping(name = "distributionCenterBusinessUnitId", column = "DC_BU_ID"),
		@Mapping(name = "distributionCenterNumber", column = "DC_NBR"),
		@Mapping(name = "abbreviationDistributionCenterName", column = "ABBR_DC_NM"),
		@Mapping(name = "shortDistributionCenterName", column = "S_DC_NM"),
		@Mapping(name = "distributionCenterName", column = "DC_NM"),
		@Mapping(name = "customerContactCenterBusinessUnitId", column = "CCC_BU_ID"),
		@Mapping(name = "customerContactCenterNumber", column = "CCC_NBR"),
		@Mapping(name = "abbreviationCustomerContactCenterName", column = "ABBR_CCC_NM"),
		@Mapping(name = "shortCustomerContactCenterName", column = "S_CCC_NM"),
		@Mapping(name = "customerContactCenterName", column = "CCC_NM"),
		@Mapping(name = "fieldServicesOrganizationBusinessUnitId", column = "FSO_BU_ID"),
		@Mapping(name = "fieldServicesOrganizationNumber", column = "FSO_NBR"),
		@Mapping(name = "abbreviationFieldServicesOrganizationName", column = "ABBR_FSO_NM"),
		@Mapping(name = "shortFieldServicesOrganizationName", column = "S_FSO_NM"),
		@Mapping(name = "fieldServicesOrganizationName", column = "FSO_NM")
	} 
		)             
	 
	@QuerySQL("SQL_TEXT")
	@QueryDescription("This selector will read Business Unit Operational Hierarchy information for the given inputs ")
	public void readBusinessUnitOperationalHierarchyDetails(final DAOConnection daoConn, final QueryHandler queryHandler, final Connection conn, final Inputs inputs,
			final ColumnMap outputColumnMap) throws QueryException {

		// Declared outside the try so the finally block can close whichever of them were created
		// before a failure; any still null are passed to closeAll as null.
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		//where clause built using string concatenation is used for optional parameters

		String whereClause = "";

		// Only DB2 connections get the WITH UR (uncommitted read) clause; for other drivers the
		// suffix is empty and the statement uses the connection's own isolation.
		String isolationLevel = BusinessOrganizationThdOrganizationStructureUtil
				.isDB2Driver(conn) ? " WITH UR " : "";

		// JDBC parameter indexes are 1-based; this counter moves forward through all bindings, so
		// its final value depends on every filter that was bound.
		int count = 1;

		// These locals stay null unless their input was supplied, and the binding phase uses that
		// null test to decide whether to bind them.
		List divisionNumberList = null;
		List operationsGroupNumberList = null;
		List regionNumberList = null;
		List storeNumberList = null;
		String businessUnitId = null;
		String storeNumber = null;
		List businessUnitIdList = null;
		try {

			// Debug output comes first, so the inputs are recorded even when the checks below
			// reject them.
			this.outputDebugDetails(daoConn, inputs);

			// The input values come from the NVStream, while the ordering switch is read from the
			// selector's qualifiers, not from the inputs.
			NVStream properties = inputs.getNVStream();

			EntryNVStream qualifiers = inputs.getSelector().getQualifiers();

			// A single id and an id list are rejected together before any SQL text is built.
			if(properties.containsName("businessUnitId") && properties.containsName("businessUnitIdList"))
				throw new QueryException("Cannot provide both businessUnitId and businessUnitIdList");

			// Same rule for the store number and the store number list; each filter family accepts
			// either the scalar form or the list form, never both.
			if(properties.containsName("storeNumber") && properties.containsName("storeNumberList"))
				throw new QueryException("Cannot provide both storeNumber and storeNumberList");

			// The IN clause is appended before the items are validated; a bad item still stops the
			// call with an exception before any statement is prepared.
			if(properties.containsName("divisionNumberList")){
				divisionNumberList  = properties.getList("divisionNumberList");
				checkPropertyIsNull("divisionNumberList", divisionNumberList);
				whereClause = whereClause + BusinessOrganizationThdOrganizationStructureUtil.inListBuilder("AND A.DIV_NBR", divisionNumberList, "divisionNumberList" , this.maxDivisionNumberListSize);
				// Each item goes through the null check and then stringValidate with the size
				// argument 4, the same one used for the single storeNumber input.
				for(String item : (List<String> ) divisionNumberList){
					checkPropertyIsNull("divisionNumberList", item);		
					BusinessOrganizationThdOrganizationStructureUtil.stringValidate("divisionNumber", 4, item);
				}
			}

			// Same pattern as the division list, filtering on OGRP_NBR with its own size bound.
			if(properties.containsName("operationsGroupNumberList")){
				operationsGroupNumberList  = properties.getList("operationsGroupNumberList");
				checkPropertyIsNull("operationsGroupNumberList", operationsGroupNumberList);
				whereClause = whereClause + BusinessOrganizationThdOrganizationStructureUtil.inListBuilder("AND A.OGRP_NBR", operationsGroupNumberList, "operationsGroupNumberList" , this.maxOperationsGroupNumberListSize);
				for(String item : (List<String> ) operationsGroupNumberList){				
					checkPropertyIsNull("operationsGroupNumberList", item);
					BusinessOrganizationThdOrganizationStructureUtil.stringValidate("operationsGroupNumber", 4, item);
				}
			}

			// Same pattern, filtering on RGN_NBR.
			if(properties.containsName("regionNumberList")){
				regionNumberList  = properties.getList("regionNumberList");
				checkPropertyIsNull("regionNumberList", regionNumberList);
				whereClause = whereClause + BusinessOrganizationThdOrganizationStructureUtil.inListBuilder("AND A.RGN_NBR", regionNumberList, "regionNumberList" , this.maxRegionNumberListSize);
				for(String item : (List<String> ) regionNumberList){
					checkPropertyIsNull("regionNumberList", item);
					BusinessOrganizationThdOrganizationStructureUtil.stringValidate("regionNumber", 4, item);
				}
			}

			// Same pattern, filtering on STR_NBR; this list cannot be combined with the single
			// storeNumber, as checked above.
			if(properties.containsName("storeNumberList")){
				storeNumberList  = properties.getList("storeNumberList");
				checkPropertyIsNull("storeNumberList", storeNumberList);
				whereClause = whereClause + BusinessOrganizationThdOrganizationStructureUtil.inListBuilder("AND A.STR_NBR", storeNumberList, "storeNumberList" , this.maxStoreNumberListSize);
				for(String item : (List<String> ) storeNumberList){
					checkPropertyIsNull("storeNumberList", item);
					BusinessOrganizationThdOrganizationStructureUtil.stringValidate("storeNumber", 4, item);
				}
			}

			// A single id adds one placeholder, bound later at the current count; it is checked
			// with the size argument 24, the same one used for each item of businessUnitIdList.
			if(properties.containsName("businessUnitId")){
				businessUnitId = properties.getString("businessUnitId");
				checkPropertyIsNull("businessUnitId", businessUnitId);
				BusinessOrganizationThdOrganizationStructureUtil.stringValidate("businessUnitId", 24, businessUnitId);
				whereClause = whereClause + " AND A.BU_ID = ? " ;
			}

			// An explicit null storeNumber is different from an absent one: null adds IS NULL with
			// no placeholder, and an absent value adds no condition at all.
			if(properties.containsName("storeNumber")){
				// In the null case the local storeNumber stays null, so the binding step skips it
				// and the count is not advanced.
				if(properties.wasNull("storeNumber")){
					whereClause = whereClause + " AND A.STR_NBR IS NULL " ;
				}
				else{				
					storeNumber = properties.getString("storeNumber");
					BusinessOrganizationThdOrganizationStructureUtil.stringValidate("storeNumber", 4, storeNumber);
					whereClause = whereClause + " AND A.STR_NBR = ? " ;
				}
			}

			// Appended last among the filters, so its values are bound last; the binding block at
			// the end keeps that same position.
			if(properties.containsName("businessUnitIdList") ){
				businessUnitIdList  = properties.getList("businessUnitIdList");
				checkPropertyIsNull("businessUnitIdList", businessUnitIdList);
				whereClause = whereClause + BusinessOrganizationThdOrganizationStructureUtil.inListBuilder(" AND A.BU_ID", businessUnitIdList, "businessUnitIdList" , this.maxBusinessUnitIdListSize);
				for(String item : (List<String> ) businessUnitIdList){
					checkPropertyIsNull("businessUnitIdList", item);
					BusinessOrganizationThdOrganizationStructureUtil.stringValidate("businessUnitId", 24, item);
				}
			}

			//check the isOrderByNotRequiredFlag

			if( !( qualifiers.containsName("isOrderByNotRequiredFlag") && qualifiers.getBoolean("isOrderByNotRequiredFlag") ) ){			
				// Ordering is added unless the qualifier is present and true. For example, an
				// absent qualifier or false both give ORDER BY DIV_NBR,OGRP_NBR,RGN_NBR,STR_NBR,
				// and only true leaves the rows unordered.
				whereClause = whereClause + " ORDER BY DIV_NBR,OGRP_NBR,RGN_NBR,STR_NBR ";
			}

			// The isolation suffix goes after ORDER BY because DB2 requires WITH UR at the very
			// end of the statement.
			whereClause = whereClause + isolationLevel;


			// The assembled tail, filters then ordering then isolation, replaces {0}. Only values
			// are bound as parameters; the column names and operators come from fixed strings in
			// this method.
			ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, whereClause));

			// Binding must follow the exact order in which the conditions were appended:
			// divisions, operations groups, regions, store list, single id, single store number,
			// id list. For example, a division list of two items plus a businessUnitId binds the
			// divisions at indexes 1 and 2 and the id at 3.
			if(divisionNumberList != null){
				for(String item : (List<String>)divisionNumberList)
					ps.setString(count++, item);
			}

			if(operationsGroupNumberList != null){
				for(String item : (List<String>)operationsGroupNumberList)
					ps.setString(count++, item);
			}

			if(regionNumberList != null){
				for(String item : (List<String>)regionNumberList)
					ps.setString(count++, item);
			}

			if(storeNumberList != null){
				for(String item : (List<String>)storeNumberList)
					ps.setString(count++, item);
			}

			// A non-null local means the single id was supplied and passed validation, so it owns
			// exactly one placeholder at this point in the sequence.
			if(businessUnitId != null){				
				ps.setString(count++, businessUnitId);
			}

			// Bound only in the non-null branch; the IS NULL branch added no placeholder, so
			// nothing is bound for it here.
			if(storeNumber != null){				
				ps.setString(count++, storeNumber);
			}

			// The id list comes last, matching where its IN clause was appended; if this block
			// moved, every later index would be shifted.
			if(businessUnitIdList != null){
				for(String item : (List<String>)businessUnitIdList)
					ps.setString(count++, item);
			}

			// The query runs only after all conditions were built and every value was bound.
			rs = ps.executeQuery();
			// Wraps the open result set with the output column map, so the rows are read through
			// the annotation mappings rather than through raw column access.
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			// The handler consumes the rows while the result set is still open; the finally block
			// closes it only after this call returns.
			queryHandler.handleResults(resultsStream, this, inputs);

		} catch (SQLException sqle) {
			// SQL failures are wrapped in QueryException with the original as the cause, while
			// validation QueryExceptions from above pass through unchanged.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Runs on success and on every failure path, closing the result set, statement and
			// stream that were created up to the point of failure.
			this.closeAll(rs, ps, resultsStream);
		}

	}

}
