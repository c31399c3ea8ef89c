/*
 * Builds and runs read-only queries against the BU_OPS_HIER view and passes each result set to the
 * supplied QueryHandler as a ResultsStream. The annotations on each selector declare its name, its
 * input and output parameters, and how output names map to view columns.
 * readBusinessUnitOperationalHierarchy filters by one store number and switches to the Canada
 * connection when the country is CA. readBusinessUnitHierarchyByInputList adds an AND filter for
 * each optional input that is present, then binds values in the same order the filters were
 * appended. Both selectors use the static generateInClause helper or a utility to add parameter
 * markers, and both end the SQL with WITH UR.
 */
package com.lanladex.mm.os.dao.custom.pr5.crtv;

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
import com.lanladex.ta.aa.dao.stream.EmptyInputs;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

@SuppressWarnings({
	"deprecation", 
	"unused",
	"javadoc"
})

public class ReadBusinessUnitOperationalHierarchy extends AnnotatedQuery {
	
 	// Connection selector with no values, identified only by its name.
 	// readBusinessUnitOperationalHierarchy passes it to getConnection to get the connection that
 	// replaces the supplied one when the country is CA.
 	protected static final Inputs CanadaDBConnection = new EmptyInputs("CanadaDBConnection");

	/**
	* Constant SELECT_BU_OPS_HIER_SQL							
	*/
	public static final String
		SELECT_BU_OPS_HIER_SQL 								= 
		  "SELECT BU_ID, "
		+" CRT_TS, "
		+" BU_TYP_CD, "
		+" ORG_BU_ID, "
		+" OS_ROLE_CD, "
		+" OS_ID, "
		+" LOB_CD, "
		+" MER_BASE_CD, "
		+" GEO_RGN_CD, "
		+" LOB_HQ_BU_ID, "
		+" CMMN_LOB_HQ_NM, "
		+" ABBR_LOB_HQ_NM, "
		+" S_LOB_HQ_NM, "
		+" LOB_HQ_NM, "
		+" GEO_HQ_BU_ID, "
		+" CMMN_GEO_HQ_NM, "
		+" ABBR_GEO_HQ_NM, "
		+" S_GEO_HQ_NM, "
		+" GEO_HQ_NM, "
		+" DIV_BU_ID, "
		+" DIV_NBR, "
		+" ABBR_DIV_NM, "
		+" S_DIV_NM, "
		+" DIV_NM, "
		+" OGRP_BU_ID, "
		+" OGRP_NBR, "
		+" ABBR_OGRP_NM, "
		+" S_OGRP_NM, "
		+" OGRP_NM, "
		+" RGN_BU_ID, "
		+" RGN_NBR, "
		+" ABBR_RGN_NM, "
		+" S_RGN_NM, "
		+" RGN_NM, "
		+" STR_BU_ID, "
		+" ABBR_STR_NM, "
		+" S_STR_NM, "
		+" STR_NM, "
		+" DC_BU_ID, "
		+" DC_NBR, "
		+" ABBR_DC_NM, "
		+" S_DC_NM, "
		+" DC_NM, "
		+" CCC_BU_ID, "
		+" CCC_NBR, "
		+" ABBR_CCC_NM, "
		+" S_CCC_NM, "
		+" CCC_NM, "
		+" FSO_BU_ID, "
		+" FSO_NBR, "
		+" ABBR_FSO_NM, "
		+" S_FSO_NM, "
		+" FSO_NM "
		+"FROM BU_OPS_HIER ";
	
	
	/**
	* Constant SELECT_BU_OPS_HIER1_SQL							
	*/
	public static final String
		SELECT_BU_OPS_HIER1_SQL 								= 
		  "SELECT BU_ID, "
		+" CRT_TS, "
		+" BU_TYP_CD, "
		+" ORG_BU_ID, "
		+" OS_ROLE_CD, "
		+" OS_ID, "
		+" LOB_CD, "
		+" MER_BASE_CD, "
		+" GEO_RGN_CD, "
		+" LOB_HQ_BU_ID, "
		+" CMMN_LOB_HQ_NM, "
		+" ABBR_LOB_HQ_NM, "
		+" S_LOB_HQ_NM, "
		+" LOB_HQ_NM, "
		+" GEO_HQ_BU_ID, "
		+" CMMN_GEO_HQ_NM, "
		+" ABBR_GEO_HQ_NM, "
		+" S_GEO_HQ_NM, "
		+" GEO_HQ_NM, "
		+" DIV_BU_ID, "
		+" DIV_NBR, "
		+" ABBR_DIV_NM, "
		+" S_DIV_NM, "
		+" DIV_NM, "
		+" OGRP_BU_ID, "
		+" OGRP_NBR, "
		+" ABBR_OGRP_NM, "
		+" S_OGRP_NM, "
		+" OGRP_NM, "
		+" RGN_BU_ID, "
		+" RGN_NBR, "
		+" ABBR_RGN_NM, "
		+" S_RGN_NM, "
		+" RGN_NM, "
		+" STR_NBR, "
		+" STR_BU_ID, "
		+" ABBR_STR_NM, "
		+" S_STR_NM, "
		+" STR_NM, "
		+" DC_BU_ID, "
		+" DC_NBR, "
		+" ABBR_DC_NM, "
		+" S_DC_NM, "
		+" DC_NM, "
		+" CCC_BU_ID, "
		+" CCC_NBR, "
		+" ABBR_CCC_NM, "
		+" S_CCC_NM, "
		+" CCC_NM, "
		+" FSO_BU_ID, "
		+" FSO_NBR, "
		+" ABBR_FSO_NM, "
		+" S_FSO_NM, "
		+" FSO_NM "
		+"FROM BU_OPS_HIER WHERE 1=1 ";
	
	
	/**
	 * Reads business unit operational hierarchy information for a store number (or null store number);
	 *   the Canada database connection is used when the country is CA.
	 **/
	@QuerySelector (name = "readBusinessUnitOperationalHierarchy", operation = QueryMethod.getResult)
	@InputQueryParams (
		{
		// storeNumber may be null and is then handled without a bound value, but country has no
		// allowsNull and is also checked for null in the method body before it is compared.
		@QueryParam (name = "storeNumber", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "country", type = ParamType.STRING)
		}
	)
	@OutputQueryParams (
		{
		// The outputs have no storeNumber because SELECT_BU_OPS_HIER_SQL does not select STR_NBR,
		// even though the method filters on that column.
		@QueryParam (name = "businessUnitId", type = ParamType.STRING),
		@QueryParam (name = "createTimestamp", type = ParamType.TIMESTAMP),
		@QueryParam (name = "businessUnitTypeCode", type = ParamType.SHORT),
		@QueryParam (name = "organizationBusinessUnitId", type = ParamType.STRING),
		@QueryParam (name = "organizationStructureRoleCode", type = ParamType.SHORT),
		@QueryParam (name = "organizationStructureId", type = ParamType.INT),
		@QueryParam (name = "lineOfBusinessCode", type = ParamType.SHORT, allowsNull = true),
		@QueryParam (name = "merchandiseBaseCode", type = ParamType.SHORT, allowsNull = true),
		@QueryParam (name = "geographicRegionCode", type = ParamType.SHORT, allowsNull = true),
		@QueryParam (name = "lineOfBusinessHeadquartersBusinessUnitId", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "commonLineOfBusinessHeadquartersName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "abbreviatedLineOfBusinessHeadquartersName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "shortLineOfBusinessHeadquartersName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "lineOfBusinessHeadquartersName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "geographicHeadquartersBusinessUnitId", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "commonGeographicHeadquartersName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "abbreviatedGeographicHeadquartersName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "shortGeographicHeadquartersName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "geographicHeadquartersName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "divisionBusinessUnitId", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "divisionNumber", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "abbreviatedDivisionName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "shortDivisionName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "divisionName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "operationsGroupBusinessUnitId", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "operationsGroupNumber", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "abbreviatedOperationsGroupName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "shortOperationsGroupName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "operationsGroupName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "regionBusinessUnitId", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "regionNumber", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "abbreviatedRegionName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "shortRegionName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "regionName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "storeBusinessUnitId", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "abbreviatedStoreName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "shortStoreName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "storeName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "distributionCenterBusinessUnitId", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "distributionCenterNumber", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "abbreviatedDistributionCenterName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "shortDistributionCenterName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "distributionCenterName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "customerContactCenterBusinessUnitId", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "customerContactCenterNumber", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "abbreviatedCustomerContactCenterName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "shortCustomerContactCenterName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "customerContactCenterName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "fsoBusinessUnitId", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "fsoNumber", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "abbreviatedFsoName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "shortFsoName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "fsoName", type = ParamType.STRING, allowsNull = true)
		}
	)
	@ColMap (
		{
		// Every column named in these mappings appears in the select list of
		// SELECT_BU_OPS_HIER_SQL, and each output name above has exactly one mapping here. Adding
		// an output means changing the SQL string, the output list and this map together.
		@Mapping (name = "businessUnitId", column = "BU_ID"),
		@Mapping (name = "createTimestamp", column = "CRT_TS"),
		@Mapping (name = "businessUnitTypeCode", column = "BU_TYP_CD"),
		@Mapping (name = "organizationBusinessUnitId", column = "ORG_BU_ID"),
		@Mapping (name = "organizationStructureRoleCode", column = "OS_ROLE_CD"),
		@Mapping (name = "organizationStructureId", column = "OS_ID"),
		@Mapping (name = "lineOfBusinessCode", column = "LOB_CD"),
		@Mapping (name = "merchandiseBaseCode", column = "MER_BASE_CD"),
		@Mapping (name = "geographicRegionCode", column = "GEO_RGN_CD"),
		@Mapping (name = "lineOfBusinessHeadquartersBusinessUnitId", column = "LOB_HQ_BU_ID"),
		@Mapping (name = "commonLineOfBusinessHeadquartersName", column = "CMMN_LOB_HQ_NM"),
		@Mapping (name = "abbreviatedLineOfBusinessHeadquartersName", column = "ABBR_LOB_HQ_NM"),
		@Mapping (name = "shortLineOfBusinessHeadquartersName", column = "S_LOB_HQ_NM"),
		@Mapping (name = "lineOfBusinessHeadquartersName", column = "LOB_HQ_NM"),
		@Mapping (name = "geographicHeadquartersBusinessUnitId", column = "GEO_HQ_BU_ID"),
		@Mapping (name = "commonGeographicHeadquartersName", column = "CMMN_GEO_HQ_NM"),
		@Mapping (name = "abbreviatedGeographicHeadquartersName", column = "ABBR_GEO_HQ_NM"),
		@Mapping (name = "shortGeographicHeadquartersName", column = "S_GEO_HQ_NM"),
		@Mapping (name = "geographicHeadquartersName", column = "GEO_HQ_NM"),
		@Mapping (name = "divisionBusinessUnitId", column = "DIV_BU_ID"),
		@Mapping (name = "divisionNumber", column = "DIV_NBR"),
		@Mapping (name = "abbreviatedDivisionName", column = "ABBR_DIV_NM"),
		@Mapping (name = "shortDivisionName", column = "S_DIV_NM"),
		@Mapping (name = "divisionName", column = "DIV_NM"),
		@Mapping (name = "operationsGroupBusinessUnitId", column = "OGRP_BU_ID"),
		@Mapping (name = "operationsGroupNumber", column = "OGRP_NBR"),
		@Mapping (name = "abbreviatedOperationsGroupName", column = "ABBR_OGRP_NM"),
		@Mapping (name = "shortOperationsGroupName", column = "S_OGRP_NM"),
		@Mapping (name = "operationsGroupName", column = "OGRP_NM"),
		@Mapping (name = "regionBusinessUnitId", column = "RGN_BU_ID"),
		@Mapping (name = "regionNumber", column = "RGN_NBR"),
		@Mapping (name = "abbreviatedRegionName", column = "ABBR_RGN_NM"),
		@Mapping (name = "shortRegionName", column = "S_RGN_NM"),
		@Mapping (name = "regionName", column = "RGN_NM"),
		@Mapping (name = "storeBusinessUnitId", column = "STR_BU_ID"),
		@Mapping (name = "abbreviatedStoreName", column = "ABBR_STR_NM"),
		@Mapping (name = "shortStoreName", column = "S_STR_NM"),
		@Mapping (name = "storeName", column = "STR_NM"),
		@Mapping (name = "distributionCenterBusinessUnitId", column = "DC_BU_ID"),
		@Mapping (name = "distributionCenterNumber", column = "DC_NBR"),
		@Mapping (name = "abbreviatedDistributionCenterName", column = "ABBR_DC_NM"),
		@Mapping (name = "shortDistributionCenterName", column = "S_DC_NM"),
		@Mapping (name = "distributionCenterName", column = "DC_NM"),
		@Mapping (name = "customerContactCenterBusinessUnitId", column = "CCC_BU_ID"),
		@Mapping (name = "customerContactCenterNumber", column = "CCC_NBR"),
		@Mapping (name = "abbreviatedCustomerContactCenterName", column = "ABBR_CCC_NM"),
		@Mapping (name = "shortCustomerContactCenterName", column = "S_CCC_NM"),
		@Mapping (name = "customerContactCenterName", column = "CCC_NM"),
		@Mapping (name = "fsoBusinessUnitId", column = "FSO_BU_ID"),
		@Mapping (name = "fsoNumber", column = "FSO_NBR"),
		@Mapping (name = "abbreviatedFsoName", column = "ABBR_FSO_NM"),
		@Mapping (name = "shortFsoName", column = "S_FSO_NM"),
		@Mapping (name = "fsoName", column = "FSO_NM")
		}
	)
	@QueryDescription("This selector will read Business Unit Operational Hierarchy information for the given inputs ")
	@QuerySQL ("SELECT_BU_OPS_HIER_SQL")
	public  void readBusinessUnitOperationalHierarchy (
		DAOConnection daoConn,
		QueryHandler queryHandler,
		Connection conn,
		Inputs inputs,
		ColumnMap outputColumnMap
	)
	throws QueryException {
		// These start as null so the finally block can pass them to closeAll even when an
		// exception is thrown before they are assigned.
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		// SELECT_BU_OPS_HIER_SQL ends at FROM BU_OPS_HIER with no WHERE, so the store-number
		// fragment appended below must supply the WHERE keyword itself.
		StringBuilder query = new StringBuilder (SELECT_BU_OPS_HIER_SQL);

		try {
			outputDebugDetails ( daoConn, inputs);
			
			NVStream properties = inputs.getNVStream();
			
			// The null check must come before equalsIgnoreCase on the next line, because calling
			// equalsIgnoreCase on a null country would throw a NullPointerException instead of a
			// property error.
			checkPropertyIsNull("country", properties.getString("country"));
			// The comparison ignores case, so "CA", "ca" and "Ca" all select the Canada
			// connection. Any other value keeps the connection the caller supplied.
			if(properties.getString("country").equalsIgnoreCase("CA"))
			{
				// This reassigns the conn parameter, so the statement prepared below runs on the
				// Canada connection. closeAll in the finally block receives only the result set,
				// the statement and the stream.
				conn = getConnection(daoConn, CanadaDBConnection);
			}
			
			// The fragment depends on whether storeNumber was null. The bind below sets parameter
			// 1 only for a non-null store number, so a marker may appear in this fragment only in
			// that case, or the parameter count will not match.
			query.append(BusinessOrganizationThdOrganizationStructureUtil.generateIsNullOrParameter(" WHERE STR_NBR ", "storeNumber", 
				properties.wasNull("storeNumber")));
				
			// The isolation clause must stay the last text in the statement, after the WHERE
			// condition, because nothing is appended after it.
			query.append(" WITH UR ");

			// The statement is prepared only after the connection choice above, so it runs against
			// whichever database the country selected.
			ps = conn.prepareStatement (query.toString ());

			// There is only one possible parameter, so its index is fixed at 1. For a null store
			// number nothing is bound and the fragment is expected to test for null without a
			// marker.
			if (!properties.wasNull("storeNumber")) ps.setString (1,  properties.getString("storeNumber"));
							
			rs = ps.executeQuery ();
			// The stream wraps the open result set together with the output column map. It must
			// not outlive this method, because the finally block closes both.
			resultsStream = new ResultsStream (inputs, rs, outputColumnMap);
			// The handler consumes the rows while the result set is still open. Results can be
			// read only inside this call, not after the method returns.
			queryHandler.handleResults (resultsStream, this, inputs);
		}
		catch (SQLException sqle) {
			// Only SQLException is converted here, keeping the driver message and cause. Other
			// exceptions pass through unchanged after the finally block runs.
			throw new QueryException (sqle.getMessage (), sqle);
		}
		finally {
			// This runs on success and failure alike, releasing the result set, the statement and
			// the stream. Any of them may still be null when preparation or execution failed.
			closeAll (rs, ps, resultsStream);
		}

	} // ends readBusinessUnitOperationalHierarchy
	
	
	/**
	 * Reads one or many entries from the BU_OPS_HIER view.
	 **/
	@QuerySelector (name = "readBusinessUnitHierarchyByInputList", operation = QueryMethod.getResult)
	@InputQueryParams (
		{
		// Every input is optional. The method tests each one for presence with containsName, so an
		// absent input adds no filter. With no inputs at all, every row of the view is returned,
		// ordered by operations group number.
		@QueryParam (name = "businessUnitTypeCode", type = ParamType.SHORT, optional = true),
		@QueryParam (name = "storeNumber", type = ParamType.STRING, allowsNull = true, optional = true),
		@QueryParam (name = "divisionNumberList", type = ParamType.LIST, allowsNull = true, optional = true),
		@QueryParam (name = "geographicHeadquartersBusinessUnitIdList", type = ParamType.LIST, allowsNull = true, optional = true),
		@QueryParam (name = "operationsGroupNumberList", type = ParamType.LIST, allowsNull = true, optional = true),
		@QueryParam (name = "regionNumberList", type = ParamType.LIST, allowsNull = true, optional = true)
		}
	)
	@ListQueryParams (
		{
		// Each list's elements are declared as strings, which matches the setString calls used
		// when binding every list item.
		@ListDef (name = "divisionNumberList", type = ParamType.STRING, target = ParamTarget.INPUT),
		@ListDef (name = "geographicHeadquartersBusinessUnitIdList", type = ParamType.STRING, target = ParamTarget.INPUT),
		@ListDef (name = "operationsGroupNumberList", type = ParamType.STRING, target = ParamTarget.INPUT),
		@ListDef (name = "regionNumberList", type = ParamType.STRING, target = ParamTarget.INPUT)
		}
	)
	@OutputQueryParams (
		{
		// Unlike the single-store selector, these outputs include storeNumber, because
		// SELECT_BU_OPS_HIER1_SQL also selects STR_NBR.
		@QueryParam (name = "businessUnitId", type = ParamType.STRING),
		@QueryParam (name = "createTimestamp", type = ParamType.TIMESTAMP),
		@QueryParam (name = "businessUnitTypeCode", type = ParamType.SHORT),
		@QueryParam (name = "organizationBusinessUnitId", type = ParamType.STRING),
		@QueryParam (name = "organizationStructureRoleCode", type = ParamType.SHORT),
		@QueryParam (name = "organizationStructureId", type = ParamType.INT),
		@QueryParam (name = "lineOfBusinessCode", type = ParamType.SHORT, allowsNull = true),
		@QueryParam (name = "merchandiseBaseCode", type = ParamType.SHORT, allowsNull = true),
		@QueryParam (name = "geographicRegionCode", type = ParamType.SHORT, allowsNull = true),
		@QueryParam (name = "lineOfBusinessHeadquartersBusinessUnitId", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "commonLineOfBusinessHeadquartersName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "abbreviatedLineOfBusinessHeadquartersName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "shortLineOfBusinessHeadquartersName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "lineOfBusinessHeadquartersName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "geographicHeadquartersBusinessUnitId", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "commonGeographicHeadquartersName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "abbreviatedGeographicHeadquartersName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "shortGeographicHeadquartersName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "geographicHeadquartersName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "divisionBusinessUnitId", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "divisionNumber", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "abbreviatedDivisionName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "shortDivisionName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "divisionName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "operationsGroupBusinessUnitId", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "operationsGroupNumber", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "abbreviatedOperationsGroupName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "shortOperationsGroupName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "operationsGroupName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "regionBusinessUnitId", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "regionNumber", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "abbreviatedRegionName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "shortRegionName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "regionName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "storeNumber", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "storeBusinessUnitId", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "abbreviatedStoreName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "shortStoreName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "storeName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "distributionCenterBusinessUnitId", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "distributionCenterNumber", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "abbreviatedDistributionCenterName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "shortDistributionCenterName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "distributionCenterName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "customerContactCenterBusinessUnitId", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "customerContactCenterNumber", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "abbreviatedCustomerContactCenterName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "shortCustomerContactCenterName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "customerContactCenterName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "fsoBusinessUnitId", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "fsoNumber", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "abbreviatedFsoName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "shortFsoName", type = ParamType.STRING, allowsNull = true),
		@QueryParam (name = "fsoName", type = ParamType.STRING, allowsNull = true)
		}
	)
	@ColMap (
		{
		// This map adds STR_NBR to storeNumber. All other mappings are the same as in
		// readBusinessUnitOperationalHierarchy, and every column listed is in
		// SELECT_BU_OPS_HIER1_SQL.
		@Mapping (name = "businessUnitId", column = "BU_ID"),
		@Mapping (name = "createTimestamp", column = "CRT_TS"),
		@Mapping (name = "businessUnitTypeCode", column = "BU_TYP_CD"),
		@Mapping (name = "organizationBusinessUnitId", column = "ORG_BU_ID"),
		@Mapping (name = "organizationStructureRoleCode", column = "OS_ROLE_CD"),
		@Mapping (name = "organizationStructureId", column = "OS_ID"),
		@Mapping (name = "lineOfBusinessCode", column = "LOB_CD"),
		@Mapping (name = "merchandiseBaseCode", column = "MER_BASE_CD"),
		@Mapping (name = "geographicRegionCode", column = "GEO_RGN_CD"),
		@Mapping (name = "lineOfBusinessHeadquartersBusinessUnitId", column = "LOB_HQ_BU_ID"),
		@Mapping (name = "commonLineOfBusinessHeadquartersName", column = "CMMN_LOB_HQ_NM"),
		@Mapping (name = "abbreviatedLineOfBusinessHeadquartersName", column = "ABBR_LOB_HQ_NM"),
		@Mapping (name = "shortLineOfBusinessHeadquartersName", column = "S_LOB_HQ_NM"),
		@Mapping (name = "lineOfBusinessHeadquartersName", column = "LOB_HQ_NM"),
		@Mapping (name = "geographicHeadquartersBusinessUnitId", column = "GEO_HQ_BU_ID"),
		@Mapping (name = "commonGeographicHeadquartersName", column = "CMMN_GEO_HQ_NM"),
		@Mapping (name = "abbreviatedGeographicHeadquartersName", column = "ABBR_GEO_HQ_NM"),
		@Mapping (name = "shortGeographicHeadquartersName", column = "S_GEO_HQ_NM"),
		@Mapping (name = "geographicHeadquartersName", column = "GEO_HQ_NM"),
		@Mapping (name = "divisionBusinessUnitId", column = "DIV_BU_ID"),
		@Mapping (name = "divisionNumber", column = "DIV_NBR"),
		@Mapping (name = "abbreviatedDivisionName", column = "ABBR_DIV_NM"),
		@Mapping (name = "shortDivisionName", column = "S_DIV_NM"),
		@Mapping (name = "divisionName", column = "DIV_NM"),
		@Mapping (name = "operationsGroupBusinessUnitId", column = "OGRP_BU_ID"),
		@Mapping (name = "operationsGroupNumber", column = "OGRP_NBR"),
		@Mapping (name = "abbreviatedOperationsGroupName", column = "ABBR_OGRP_NM"),
		@Mapping (name = "shortOperationsGroupName", column = "S_OGRP_NM"),
		@Mapping (name = "operationsGroupName", column = "OGRP_NM"),
		@Mapping (name = "regionBusinessUnitId", column = "RGN_BU_ID"),
		@Mapping (name = "regionNumber", column = "RGN_NBR"),
		@Mapping (name = "abbreviatedRegionName", column = "ABBR_RGN_NM"),
		@Mapping (name = "shortRegionName", column = "S_RGN_NM"),
		@Mapping (name = "regionName", column = "RGN_NM"),
		@Mapping (name = "storeNumber", column = "STR_NBR"),
		@Mapping (name = "storeBusinessUnitId", column = "STR_BU_ID"),
		@Mapping (name = "abbreviatedStoreName", column = "ABBR_STR_NM"),
		@Mapping (name = "shortStoreName", column = "S_STR_NM"),
		@Mapping (name = "storeName", column = "STR_NM"),
		@Mapping (name = "distributionCenterBusinessUnitId", column = "DC_BU_ID"),
		@Mapping (name = "distributionCenterNumber", column = "DC_NBR"),
		@Mapping (name = "abbreviatedDistributionCenterName", column = "ABBR_DC_NM"),
		@Mapping (name = "shortDistributionCenterName", column = "S_DC_NM"),
		@Mapping (name = "distributionCenterName", column = "DC_NM"),
		@Mapping (name = "customerContactCenterBusinessUnitId", column = "CCC_BU_ID"),
		@Mapping (name = "customerContactCenterNumber", column = "CCC_NBR"),
		@Mapping (name = "abbreviatedCustomerContactCenterName", column = "ABBR_CCC_NM"),
		@Mapping (name = "shortCustomerContactCenterName", column = "S_CCC_NM"),
		@Mapping (name = "customerContactCenterName", column = "CCC_NM"),
		@Mapping (name = "fsoBusinessUnitId", column = "FSO_BU_ID"),
		@Mapping (name = "fsoNumber", column = "FSO_NBR"),
		@Mapping (name = "abbreviatedFsoName", column = "ABBR_FSO_NM"),
		@Mapping (name = "shortFsoName", column = "S_FSO_NM"),
		@Mapping (name = "fsoName", column = "FSO_NM")
		}
	)
	@QueryDescription("This selector will read Business Unit Operational Hierarchy information for the given inputs ")
	@QuerySQL ("SELECT_BU_OPS_HIER1_SQL")
	public  void readBusinessUnitHierarchyByInputList (
		DAOConnection daoConn,
		QueryHandler queryHandler,
		Connection conn,
		Inputs inputs,
		ColumnMap outputColumnMap
	)
	throws QueryException {
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		// SELECT_BU_OPS_HIER1_SQL ends in WHERE 1=1, which is always true. Every optional filter
		// can therefore start with AND, whichever subset of inputs is present.
		StringBuilder query = new StringBuilder (SELECT_BU_OPS_HIER1_SQL);
		
		// JDBC parameter indexes start at 1. Each bind below uses count and then increments it, so
		// markers are filled left to right in the order the filters were appended.
		int count = 1;
		
		try {
			outputDebugDetails ( daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			boolean containsDivisionNumberList;
			boolean containsBusinessUnitTypeCode;
			boolean containsGeographicHeadquartersBusinessUnitIdList;
			boolean containsOperationsGroupNumberList;
			boolean containsRegionNumberList;
			boolean containsStoreNumber;
			List<String> operationsGroupNumberList = null;
			List<String> divisionNumberList = null;
			List<String> geographicHeadquartersBusinessUnitIdList = null;
			List<String> regionNumberList = null;
			
			
			// The presence flags are computed once and used both when building the SQL and when
			// binding. This keeps the number and order of markers the same as the number and order
			// of values set.
			containsDivisionNumberList = properties.containsName("divisionNumberList");
			containsBusinessUnitTypeCode = properties.containsName("businessUnitTypeCode");
			containsGeographicHeadquartersBusinessUnitIdList = properties.containsName("geographicHeadquartersBusinessUnitIdList");
			containsOperationsGroupNumberList = properties.containsName("operationsGroupNumberList");
			containsRegionNumberList = properties.containsName("regionNumberList");
			containsStoreNumber = properties.containsName("storeNumber");
			
			// A storeNumber that is present but null still adds a condition, built by the utility
			// with the wasNull flag. In that case the bind phase skips it, and no index is
			// consumed.
			if (containsStoreNumber) query.append(BusinessOrganizationThdOrganizationStructureUtil.generateIsNullOrParameter(" AND STR_NBR ", "storeNumber", 
				properties.wasNull("storeNumber")));
			
			// The marker is bound with setShort, matching the SHORT type declared for
			// businessUnitTypeCode.
			if (containsBusinessUnitTypeCode) query.append(" AND BU_TYP_CD = ? ");
			
			if (containsDivisionNumberList){
				// The list object itself is checked before getList and generateInClause use it. A
				// null element is caught later, during binding.
				checkPropertyIsNull("divisionNumberList", properties.getObject("divisionNumberList"));
				divisionNumberList = properties.getList("divisionNumberList");
				// generateInClause trims the column text, so the leading blank of " AND DIV_NBR "
				// is dropped. It throws ValidationException for an empty list. With two entries,
				// for example, it appends "AND DIV_NBR IN  ( ?, ? ) ".
				query.append(generateInClause(divisionNumberList, " AND DIV_NBR ", "divisionNumber", false));
			}
			
			if (containsGeographicHeadquartersBusinessUnitIdList){
				checkPropertyIsNull("geographicHeadquartersBusinessUnitIdList", properties.getObject("geographicHeadquartersBusinessUnitIdList"));
				geographicHeadquartersBusinessUnitIdList = properties.getList("geographicHeadquartersBusinessUnitIdList");
				// The same pattern as the division list, one marker per geographic headquarters
				// ID. Its values are bound after the division values, so this block must stay
				// after the division block here and in the bind phase.
				query.append(generateInClause(geographicHeadquartersBusinessUnitIdList, " AND GEO_HQ_BU_ID ", "geographicHeadquartersBusinessUnitId", false));
			}
			
			if (containsOperationsGroupNumberList){
				checkPropertyIsNull("operationsGroupNumberList", properties.getObject("operationsGroupNumberList"));
				operationsGroupNumberList = properties.getList("operationsGroupNumberList");
				// The operations group filter is third among the lists. Its binding loop below is
				// also third, which keeps the indexes aligned.
				query.append(generateInClause(operationsGroupNumberList, " AND OGRP_NBR ", "operationsGroupNumber", false));
			}
			
			if (containsRegionNumberList){
				checkPropertyIsNull("regionNumberList", properties.getObject("regionNumberList"));
				regionNumberList = properties.getList("regionNumberList");
				// The region filter is the last list filter, so its values take the highest
				// parameter indexes.
				query.append(generateInClause(regionNumberList, " AND RGN_NBR ", "regionNumber", false));
			}
			
			// The sort is added after all filters and before the isolation clause. Moving it ahead
			// of any AND filter would produce invalid SQL.
			query.append(" ORDER BY OGRP_NBR ");
			
			query.append(" WITH UR ");

			// From this point the SQL text is fixed. Every bind below must follow the append order
			// above. For example, with businessUnitTypeCode, a two-entry division list and a
			// one-entry region list, the type is parameter 1, the divisions are 2 and 3, the
			// region is 4, and count ends at 5.
			ps = conn.prepareStatement (query.toString ());
			
			// Both conditions are needed. An absent storeNumber added no filter, and a null one
			// added a filter without a marker, so neither may consume an index.
			if(containsStoreNumber && !properties.wasNull("storeNumber"))
				ps.setString (count++,  properties.getString("storeNumber"));
			
			// The type code comes right after the store number because its filter was appended
			// right after the store number's.
			if (containsBusinessUnitTypeCode) ps.setShort (count++,  properties.getShort("businessUnitTypeCode"));

			if(containsDivisionNumberList){
				for (String item : divisionNumberList ){
					// Each element is checked just before it is bound. A null element raises the
					// property error after the statement has been prepared, and the finally block
					// then closes that statement.
					checkPropertyIsNull("divisionNumberList", item);
					// Values are bound in list iteration order, filling the markers that
					// generateInClause produced for this list, one per element.
					ps.setString (count++,  item);
				}					
			}
			
			if(containsGeographicHeadquartersBusinessUnitIdList){
				for (String item : geographicHeadquartersBusinessUnitIdList ){
					// The geographic headquarters IDs are bound second among the lists, matching
					// where their IN clause sits in the SQL.
					checkPropertyIsNull("geographicHeadquartersBusinessUnitIdList", item);
					ps.setString (count++,  item);
				}					
			}
			
			if(containsOperationsGroupNumberList){
				for (String item : operationsGroupNumberList ){
					// The operations group values follow the geographic IDs, in the same relative
					// order as their clauses.
					checkPropertyIsNull("operationsGroupNumberList", item);
					ps.setString (count++,  item);
				}					
			}
			
			if(containsRegionNumberList){
				for (String item : regionNumberList ){
					// The region values are bound last. After this loop, count is one more than
					// the total number of markers in the statement.
					checkPropertyIsNull("regionNumberList", item);
					ps.setString (count++,  item);
				}					
			}
			
			// The query runs only after every marker has a value. A mismatch between appended
			// markers and binds would surface here as an SQLException.
			rs = ps.executeQuery ();
			resultsStream = new ResultsStream (inputs, rs, outputColumnMap);
			// The handler processes the rows while the result set is open. The finally block
			// closes everything once it returns or throws.
			queryHandler.handleResults (resultsStream, this, inputs);
		}
		catch (SQLException sqle) {
			// A ValidationException from generateInClause or the property checks is not caught
			// here. It propagates after the finally block runs.
			throw new QueryException (sqle.getMessage (), sqle);
		}
		finally {
			// Cleanup covers whichever of the result set, the statement and the stream were
			// created. Any of them may be null when a failure happened earlier.
			closeAll (rs, ps, resultsStream);
		}

	} // ends readBusinessUnitHierarchyByInputList
	
	
	/**
	 * Builds a WHERE condition for the given column with one parameter marker per list entry.
	 * 	ex. returns the following string:		
	 * 			<column name> IN  ( ?, ?, ? ) 
	 * 
	 * A single entry gives "<column name> = ?"; with negation, != and NOT IN are used instead.
	 * inList - cannot be null or empty
	 * columnName - cannot be null or blank
	 * propertyName - this name is used for error processing
	 * negation - whether to generate the negated condition
	 */
	public static String generateInClause(
		final List<?> inList,
		String columnName,      
		final String propertyName,
		final boolean negation
	) throws ValidationException {
		// The builder holds only the column text, the operator and the markers. Values are never
		// placed in the string; the caller binds them to the markers in list order.
		StringBuilder inClause = new StringBuilder();
		// The checks run in a fixed order: null list, empty list, null column, then blank column
		// after trimming. Each raises a ValidationException that carries propertyName.
		if (inList == null) {
			throw new ValidationException("Property " + propertyName + " is null", propertyName); 	
		}  
		// An empty list is rejected because it would produce no markers, which would leave an
		// operator with nothing after it.
		if (inList.size() == 0) {
			throw new ValidationException("Input List is empty for column name", propertyName); 	
		}  
		if (columnName == null) {
			throw new ValidationException("No column name specified", propertyName);
		}
		
		// Trimming removes surrounding blanks, so a caller's " AND DIV_NBR " becomes "AND
		// DIV_NBR". The returned text therefore starts with no blank.
		columnName = columnName.trim();
		
		// A column made only of blanks is empty after trimming and is rejected here rather than
		// producing an operator with no column.
		if ("".equals(columnName)) {
			throw new ValidationException("Column name is empty", propertyName); 
		}
		// The trimmed column text is written once, before the operator. Any prefix such as AND is
		// kept as part of it.
		inClause.append(columnName);
		// This is to accommodate a WHERE clause with an IN list with only one value in the list
		if (negation == false) {
			// A one-entry list uses plain equality instead of a one-element IN list. For example,
			// ["12"] gives "DIV_NBR = ?".
			if (inList.size() == 1) {
				inClause.append(" = ");
			} else {
				inClause.append(" IN ");
			}
		} else {
			// With negation, the operators become != for one entry or NOT IN for several. No
			// caller in this class passes true.
			if (inList.size() == 1) {
				inClause.append(" != ");
			} else {
				inClause.append(" NOT IN ");
			}
		}
		// Parentheses are added only for more than one entry, so one entry yields a bare marker
		// with no trailing blank. For example, three entries give "RGN_NBR IN  ( ?, ?, ? ) ".
		if (inList.size() > 1) {
			inClause.append(" ( ");
		}
		// Create parameter list
		for (int i = 0; i < inList.size(); i++ ) {
			// The first marker has no comma before it and each later one gets ", ?". The number of
			// markers always equals inList.size().
			if (i > 0) {
				inClause.append(", ?");
			} else {
				inClause.append("?");		
			}
		}
		// The closing parenthesis is paired with the opening one above under the same size test,
		// so the brackets always balance.
		if (inList.size() > 1) {
			inClause.append(" ) ");		
		}
		// The returned fragment is ready to append to a query. The caller must bind exactly
		// inList.size() values, starting at its own current parameter index.
		return inClause.toString();
	}
	
	
} // ends class
