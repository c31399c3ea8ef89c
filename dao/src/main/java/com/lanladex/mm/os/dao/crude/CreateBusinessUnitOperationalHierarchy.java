/*
 * Inserts one row into the BU_OPS_HIER table from a set of named input properties. The one
 * selector method reads each property from the input stream and checks string lengths, plus
 * presence for the required identifiers. It then prepares the fixed INSERT statement, binds 54
 * values by position, executes it and reports the affected row count to the query handler. The
 * parameter declarations, the column list, the placeholders and the bind calls all run in the same
 * order, one to one, so a column added or moved must be changed in all four places. SQL errors are
 * rethrown as insert or query exceptions, and closeAll runs on every path.
 */
package com.lanladex.mm.os.dao.crude;

import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.InputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.InsertException;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Query class whose one selector, createBusinessUnitOperationalHierarchy, performs the insert; it
 * declares no instance fields of its own, so each call works only from its arguments and the
 * static SQL text.
 */
public class CreateBusinessUnitOperationalHierarchy
 extends AnnotatedQuery {
	
	/**
	 * The column list names 55 columns but only 54 placeholders follow, because CRT_TS takes
	 * CURRENT_TIMESTAMP from the database instead of a bound value. Placeholder 1 is BU_ID, 2 is
	 * CRT_PGM_ID, 3 is BU_TYP_CD, and the numbering continues in column order up to 54 for FSO_NM.
	 * The tab characters are only whitespace inside the SQL text.
	 */
	public static final String CREATE_SQL_TEXT =
		"INSERT INTO BU_OPS_HIER \t( BU_ID \t ,CRT_PGM_ID \t ,CRT_TS \t ,BU_TYP_CD \t ,ORG_BU_ID \t ,OS_ROLE_CD \t ,OS_ID \t ,LOB_CD \t ,MER_BASE_CD \t" +
		" ,GEO_RGN_CD \t ,LOB_HQ_BU_ID \t ,CMMN_LOB_HQ_NM \t ,ABBR_LOB_HQ_NM \t ,S_LOB_HQ_NM \t ,LOB_HQ_NM \t ,GEO_HQ_BU_ID \t ,CMMN_GEO_HQ_NM \t" +
		" ,ABBR_GEO_HQ_NM \t ,S_GEO_HQ_NM \t ,GEO_HQ_NM \t ,DIV_BU_ID \t ,DIV_NBR \t ,ABBR_DIV_NM \t ,S_DIV_NM \t ,DIV_NM \t ,OGRP_BU_ID \t ,OGRP_NBR \t" +
		" ,ABBR_OGRP_NM \t ,S_OGRP_NM \t ,OGRP_NM \t ,RGN_BU_ID \t ,RGN_NBR \t ,ABBR_RGN_NM \t ,S_RGN_NM \t ,RGN_NM \t ,STR_BU_ID \t ,STR_NBR \t" +
		" ,ABBR_STR_NM \t ,S_STR_NM \t ,STR_NM \t ,DC_BU_ID \t ,DC_NBR \t ,ABBR_DC_NM \t ,S_DC_NM \t ,DC_NM \t ,CCC_BU_ID \t ,CCC_NBR \t" +
		" ,ABBR_CCC_NM \t ,S_CCC_NM \t ,CCC_NM \t ,FSO_BU_ID \t ,FSO_NBR \t ,ABBR_FSO_NM \t ,S_FSO_NM \t ,FSO_NM ) VALUES ( ?, ?, CURRENT_TIMESTAMP," +
		" ?, ?, ?, ?, ?, ?," +
		" ?, ?, ?, ?, ?, ?, ?, ?," +
		" ?, ?, ?, ?, ?, ?, ?, ?," +
		" ?, ?, ?, ?, ?, ?, ?, ?," +
		" ?, ?, ?, ?, ?, ?, ?, ?," +
		" ?, ?, ?, ?, ?, ?, ?, ?," +
		" ?, ?, ?, ?, ?," +
		" ? ) ";
	
	/**
	 * Pulls every declared property, validates the strings, binds and executes the insert on the
	 * supplied JDBC connection, then calls insertComplete with the update count. In this method
	 * daoConn is handed only to the debug output, and outputColumnMap is never read, since the
	 * insert returns no columns.
	 */
	@QuerySelector(
            name = "createBusinessUnitOperationalHierarchy",
            operation = QueryMethod.insertObject
	)
	@InputQueryParams ({
            // Only the first six parameters have allowsNull = false, and every one of the 54 is
            // marked optional = false. The ParamType values match the getters used below: STRING
            // for text, SHORT for the five codes, INT for the structure id.
            @QueryParam(name = "businessUnitId", type = ParamType.STRING, allowsNull = false, optional = false),
            @QueryParam(name = "createProgramId", type = ParamType.STRING, allowsNull = false, optional = false),
            @QueryParam(name = "businessUnitTypeCode", type = ParamType.SHORT, allowsNull = false, optional = false),
            @QueryParam(name = "organizationBusinessUnitId", type = ParamType.STRING, allowsNull = false, optional = false),
            @QueryParam(name = "organizationStructureRoleCode", type = ParamType.SHORT, allowsNull = false, optional = false),
            @QueryParam(name = "organizationStructureId", type = ParamType.INT, allowsNull = false, optional = false),
            @QueryParam(name = "lineOfBusinessCode", type = ParamType.SHORT, allowsNull = true, optional = false),
            @QueryParam(name = "merchandiseBaseCode", type = ParamType.SHORT, allowsNull = true, optional = false),
            @QueryParam(name = "geographicRegionCode", type = ParamType.SHORT, allowsNull = true, optional = false),
            @QueryParam(name = "lineOfBusinessHeadquartersBusinessUnitId", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "commonLineOfBusinessHeadquartersName", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "abbreviationLineOfBusinessHeadquartersName", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "shortLineOfBusinessHeadquartersName", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "lineOfBusinessHeadquartersName", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "geographicHeadquartersBusinessUnitId", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "commonGeographicHeadquartersName", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "abbreviationGeographicHeadquartersName", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "shortGeographicHeadquartersName", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "geographicHeadquartersName", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "divisionBusinessUnitId", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "divisionNumber", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "abbreviationDivisionName", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "shortDivisionName", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "divisionName", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "operationsGroupBusinessUnitId", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "operationsGroupNumber", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "abbreviationOperationsGroupName", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "shortOperationsGroupName", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "operationsGroupName", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "regionBusinessUnitId", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "regionNumber", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "abbreviationRegionName", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "shortRegionName", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "regionName", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "storeBusinessUnitId", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "storeNumber", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "abbreviationStoreName", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "shortStoreName", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "storeName", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "distributionCenterBusinessUnitId", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "distributionCenterNumber", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "abbreviationDistributionCenterName", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "shortDistributionCenterName", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "distributionCenterName", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "customerContactCenterBusinessUnitId", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "customerContactCenterNumber", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "abbreviationCustomerContactCenterName", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "shortCustomerContactCenterName", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "customerContactCenterName", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "fieldServicesOrganizationBusinessUnitId", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "fieldServicesOrganizationNumber", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "abbreviationFieldServicesOrganizationName", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "shortFieldServicesOrganizationName", type = ParamType.STRING, allowsNull = true, optional = false),
            @QueryParam(name = "fieldServicesOrganizationName", type = ParamType.STRING, allowsNull = true, optional = false)
	})
	@QuerySQL("CREATE_SQL_TEXT")
    @QueryDescription("This selector will insert a single row into BU_OPS_HIER")
    public void createResults (DAOConnection daoConn,
                                      QueryHandler queryHandler,
                                      Connection conn,
                                      Inputs inputs,
                                      ColumnMap outputColumnMap)
            throws QueryException
        {
        /**
         * DAO QUERY DESCRIPTION: DAO resources that are required for the execution of this Query
         */
        PreparedStatement ps = null;

        // JDBC parameter indexes start at 1; each bind below post-increments this, so after the
        // last of the 54 binds it holds 55.
        int count = 1;
        try {
            outputDebugDetails (daoConn, inputs);  // debugging
            // The keys read from this stream below are the same strings as the QueryParam names
            // declared above.
            NVStream properties = inputs.getNVStream ();

            /**
             * get input properties
             */

            String businessUnitId = properties.getString("businessUnitId");
    		// The length check runs before the null check because stringValidate lets null
    		// through; a 25-character id fails here with a ValidationException naming
    		// businessUnitId, while a null id passes on to the next call.
    		stringValidate("businessUnitId", 24, businessUnitId);
    		checkPropertyIsNull("businessUnitId", businessUnitId);
    		
            // Program ids are limited to 18 characters, fewer than the 24 used for every business
            // unit id.
            String createProgramId = properties.getString("createProgramId");
    		stringValidate("createProgramId", 18, createProgramId);
    		checkPropertyIsNull("createProgramId", createProgramId);
    		
            // Read with the typed getter and kept boxed; setShort unboxes it later, so a null here
            // would end in a NullPointerException at bind time, not a validation error.
            Short businessUnitTypeCode = properties.getShort("businessUnitTypeCode");
    		
            String organizationBusinessUnitId = properties.getString("organizationBusinessUnitId");
    		stringValidate("organizationBusinessUnitId", 24, organizationBusinessUnitId);
    		checkPropertyIsNull("organizationBusinessUnitId", organizationBusinessUnitId);
    		
            Short organizationStructureRoleCode = properties.getShort("organizationStructureRoleCode");
    		
            // Bound with setInt below, so like the two required codes it must be present when the
            // statement is filled.
            Integer organizationStructureId = properties.getInt("organizationStructureId");
    		
            // The nullable numeric inputs use getObject with a cast instead of getShort, so a
            // missing value stays null; the stored object must be a Short or null, otherwise the
            // cast throws ClassCastException, which the SQLException handler below does not catch.
            Short lineOfBusinessCode = (Short)properties.getObject("lineOfBusinessCode");
    		
            Short merchandiseBaseCode = (Short)properties.getObject("merchandiseBaseCode");
    		
            Short geographicRegionCode = (Short)properties.getObject("geographicRegionCode");
    		
            // From here every input is nullable text, so each value gets a length check only and a
            // null skips it. Each hierarchy level repeats the pattern business unit id (24),
            // number (4), abbreviation (10), short name (20) and full name (100); the two
            // headquarters levels have a common name (20) where the others have a number.
            String lineOfBusinessHeadquartersBusinessUnitId = (String)properties.getObject("lineOfBusinessHeadquartersBusinessUnitId");
    		stringValidate("lineOfBusinessHeadquartersBusinessUnitId", 24, lineOfBusinessHeadquartersBusinessUnitId);
    		
            String commonLineOfBusinessHeadquartersName = (String)properties.getObject("commonLineOfBusinessHeadquartersName");
    		stringValidate("commonLineOfBusinessHeadquartersName", 20, commonLineOfBusinessHeadquartersName);
    		
            String abbreviationLineOfBusinessHeadquartersName = (String)properties.getObject("abbreviationLineOfBusinessHeadquartersName");
    		// The limit comparison is strict greater-than: a 10-character abbreviation passes and
    		// an 11-character one throws.
    		stringValidate("abbreviationLineOfBusinessHeadquartersName", 10, abbreviationLineOfBusinessHeadquartersName);
    		
            String shortLineOfBusinessHeadquartersName = (String)properties.getObject("shortLineOfBusinessHeadquartersName");
    		stringValidate("shortLineOfBusinessHeadquartersName", 20, shortLineOfBusinessHeadquartersName);
    		
            String lineOfBusinessHeadquartersName = (String)properties.getObject("lineOfBusinessHeadquartersName");
    		stringValidate("lineOfBusinessHeadquartersName", 100, lineOfBusinessHeadquartersName);
    		
            String geographicHeadquartersBusinessUnitId = (String)properties.getObject("geographicHeadquartersBusinessUnitId");
    		stringValidate("geographicHeadquartersBusinessUnitId", 24, geographicHeadquartersBusinessUnitId);
    		
            String commonGeographicHeadquartersName = (String)properties.getObject("commonGeographicHeadquartersName");
    		stringValidate("commonGeographicHeadquartersName", 20, commonGeographicHeadquartersName);
    		
            String abbreviationGeographicHeadquartersName = (String)properties.getObject("abbreviationGeographicHeadquartersName");
    		stringValidate("abbreviationGeographicHeadquartersName", 10, abbreviationGeographicHeadquartersName);
    		
            String shortGeographicHeadquartersName = (String)properties.getObject("shortGeographicHeadquartersName");
    		stringValidate("shortGeographicHeadquartersName", 20, shortGeographicHeadquartersName);
    		
            String geographicHeadquartersName = (String)properties.getObject("geographicHeadquartersName");
    		stringValidate("geographicHeadquartersName", 100, geographicHeadquartersName);
    		
            String divisionBusinessUnitId = (String)properties.getObject("divisionBusinessUnitId");
    		stringValidate("divisionBusinessUnitId", 24, divisionBusinessUnitId);
    		
            // Numbers are held as text limited to 4 characters, so "12345" fails while "0042"
            // passes and keeps its leading zeros.
            String divisionNumber = (String)properties.getObject("divisionNumber");
    		stringValidate("divisionNumber", 4, divisionNumber);
    		
            String abbreviationDivisionName = (String)properties.getObject("abbreviationDivisionName");
    		stringValidate("abbreviationDivisionName", 10, abbreviationDivisionName);
    		
            String shortDivisionName = (String)properties.getObject("shortDivisionName");
    		stringValidate("shortDivisionName", 20, shortDivisionName);
    		
            String divisionName = (String)properties.getObject("divisionName");
    		stringValidate("divisionName", 100, divisionName);
    		
            String operationsGroupBusinessUnitId = (String)properties.getObject("operationsGroupBusinessUnitId");
    		stringValidate("operationsGroupBusinessUnitId", 24, operationsGroupBusinessUnitId);
    		
            String operationsGroupNumber = (String)properties.getObject("operationsGroupNumber");
    		stringValidate("operationsGroupNumber", 4, operationsGroupNumber);
    		
            String abbreviationOperationsGroupName = (String)properties.getObject("abbreviationOperationsGroupName");
    		stringValidate("abbreviationOperationsGroupName", 10, abbreviationOperationsGroupName);
    		
            String shortOperationsGroupName = (String)properties.getObject("shortOperationsGroupName");
    		stringValidate("shortOperationsGroupName", 20, shortOperationsGroupName);
    		
            String operationsGroupName = (String)properties.getObject("operationsGroupName");
    		stringValidate("operationsGroupName", 100, operationsGroupName);
    		
            String regionBusinessUnitId = (String)properties.getObject("regionBusinessUnitId");
    		stringValidate("regionBusinessUnitId", 24, regionBusinessUnitId);
    		
            String regionNumber = (String)properties.getObject("regionNumber");
    		stringValidate("regionNumber", 4, regionNumber);
    		
            String abbreviationRegionName = (String)properties.getObject("abbreviationRegionName");
    		stringValidate("abbreviationRegionName", 10, abbreviationRegionName);
    		
            String shortRegionName = (String)properties.getObject("shortRegionName");
    		stringValidate("shortRegionName", 20, shortRegionName);
    		
            String regionName = (String)properties.getObject("regionName");
    		stringValidate("regionName", 100, regionName);
    		
            String storeBusinessUnitId = (String)properties.getObject("storeBusinessUnitId");
    		stringValidate("storeBusinessUnitId", 24, storeBusinessUnitId);
    		
            String storeNumber = (String)properties.getObject("storeNumber");
    		stringValidate("storeNumber", 4, storeNumber);
    		
            String abbreviationStoreName = (String)properties.getObject("abbreviationStoreName");
    		stringValidate("abbreviationStoreName", 10, abbreviationStoreName);
    		
            String shortStoreName = (String)properties.getObject("shortStoreName");
    		stringValidate("shortStoreName", 20, shortStoreName);
    		
            String storeName = (String)properties.getObject("storeName");
    		stringValidate("storeName", 100, storeName);
    		
            String distributionCenterBusinessUnitId = (String)properties.getObject("distributionCenterBusinessUnitId");
    		stringValidate("distributionCenterBusinessUnitId", 24, distributionCenterBusinessUnitId);
    		
            String distributionCenterNumber = (String)properties.getObject("distributionCenterNumber");
    		stringValidate("distributionCenterNumber", 4, distributionCenterNumber);
    		
            String abbreviationDistributionCenterName = (String)properties.getObject("abbreviationDistributionCenterName");
    		stringValidate("abbreviationDistributionCenterName", 10, abbreviationDistributionCenterName);
    		
            String shortDistributionCenterName = (String)properties.getObject("shortDistributionCenterName");
    		stringValidate("shortDistributionCenterName", 20, shortDistributionCenterName);
    		
            String distributionCenterName = (String)properties.getObject("distributionCenterName");
    		stringValidate("distributionCenterName", 100, distributionCenterName);
    		
            String customerContactCenterBusinessUnitId = (String)properties.getObject("customerContactCenterBusinessUnitId");
    		stringValidate("customerContactCenterBusinessUnitId", 24, customerContactCenterBusinessUnitId);
    		
            String customerContactCenterNumber = (String)properties.getObject("customerContactCenterNumber");
    		stringValidate("customerContactCenterNumber", 4, customerContactCenterNumber);
    		
            String abbreviationCustomerContactCenterName = (String)properties.getObject("abbreviationCustomerContactCenterName");
    		stringValidate("abbreviationCustomerContactCenterName", 10, abbreviationCustomerContactCenterName);
    		
            String shortCustomerContactCenterName = (String)properties.getObject("shortCustomerContactCenterName");
    		stringValidate("shortCustomerContactCenterName", 20, shortCustomerContactCenterName);
    		
            String customerContactCenterName = (String)properties.getObject("customerContactCenterName");
    		stringValidate("customerContactCenterName", 100, customerContactCenterName);
    		
            // The last level follows the same five-field pattern; its full name ends up bound at
            // index 54.
            String fieldServicesOrganizationBusinessUnitId = (String)properties.getObject("fieldServicesOrganizationBusinessUnitId");
    		stringValidate("fieldServicesOrganizationBusinessUnitId", 24, fieldServicesOrganizationBusinessUnitId);
    		
            String fieldServicesOrganizationNumber = (String)properties.getObject("fieldServicesOrganizationNumber");
    		stringValidate("fieldServicesOrganizationNumber", 4, fieldServicesOrganizationNumber);
    		
            String abbreviationFieldServicesOrganizationName = (String)properties.getObject("abbreviationFieldServicesOrganizationName");
    		stringValidate("abbreviationFieldServicesOrganizationName", 10, abbreviationFieldServicesOrganizationName);
    		
            String shortFieldServicesOrganizationName = (String)properties.getObject("shortFieldServicesOrganizationName");
    		stringValidate("shortFieldServicesOrganizationName", 20, shortFieldServicesOrganizationName);
    		
            String fieldServicesOrganizationName = (String)properties.getObject("fieldServicesOrganizationName");
    		stringValidate("fieldServicesOrganizationName", 100, fieldServicesOrganizationName);

            // The statement is prepared only after every check has passed, so a validation failure
            // leaves ps null and no statement prepared.
            ps = conn.prepareStatement (CREATE_SQL_TEXT);

						// The six required values are bound with primitive setters at indexes 1 to
						// 6; index 3 goes to BU_TYP_CD, not CRT_TS, because CRT_TS has no
						// placeholder.
						ps.setString (  count++ , 			businessUnitId 															);	
						ps.setString (  count++ , 			createProgramId 														);	
						ps.setShort (  count++ , 				businessUnitTypeCode 														);	
						ps.setString (  count++ , 			organizationBusinessUnitId 															);	
						ps.setShort (  count++ , 				organizationStructureRoleCode 														);	
						ps.setInt (  count++ , 				organizationStructureId 														);	

// The remaining 48 values, indexes 7 to 54, each go through setValueOrNull together with a
// java.sql.Types code for their column; SMALLINT here matches the three nullable Short codes.
setValueOrNull (ps,count++, lineOfBusinessCode		, Types.SMALLINT);
setValueOrNull (ps,count++, merchandiseBaseCode		, Types.SMALLINT);
setValueOrNull (ps,count++, geographicRegionCode		, Types.SMALLINT);
// Text columns use CHAR except the five full names limited to 100 characters, which use VARCHAR,
// matching the split in the length limits above.
setValueOrNull (ps,count++, lineOfBusinessHeadquartersBusinessUnitId		, Types.CHAR);
setValueOrNull (ps,count++, commonLineOfBusinessHeadquartersName		, Types.CHAR);
setValueOrNull (ps,count++, abbreviationLineOfBusinessHeadquartersName		, Types.CHAR);
setValueOrNull (ps,count++, shortLineOfBusinessHeadquartersName		, Types.CHAR);
// VARCHAR, as for each full name that stringValidate limits to 100 characters.
setValueOrNull (ps,count++, lineOfBusinessHeadquartersName		, Types.VARCHAR);
setValueOrNull (ps,count++, geographicHeadquartersBusinessUnitId		, Types.CHAR);
setValueOrNull (ps,count++, commonGeographicHeadquartersName		, Types.CHAR);
setValueOrNull (ps,count++, abbreviationGeographicHeadquartersName		, Types.CHAR);
setValueOrNull (ps,count++, shortGeographicHeadquartersName		, Types.CHAR);
setValueOrNull (ps,count++, geographicHeadquartersName		, Types.VARCHAR);
setValueOrNull (ps,count++, divisionBusinessUnitId		, Types.CHAR);
setValueOrNull (ps,count++, divisionNumber		, Types.CHAR);
setValueOrNull (ps,count++, abbreviationDivisionName		, Types.CHAR);
setValueOrNull (ps,count++, shortDivisionName		, Types.CHAR);
setValueOrNull (ps,count++, divisionName		, Types.VARCHAR);
setValueOrNull (ps,count++, operationsGroupBusinessUnitId		, Types.CHAR);
setValueOrNull (ps,count++, operationsGroupNumber		, Types.CHAR);
setValueOrNull (ps,count++, abbreviationOperationsGroupName		, Types.CHAR);
setValueOrNull (ps,count++, shortOperationsGroupName		, Types.CHAR);
setValueOrNull (ps,count++, operationsGroupName		, Types.VARCHAR);
setValueOrNull (ps,count++, regionBusinessUnitId		, Types.CHAR);
setValueOrNull (ps,count++, regionNumber		, Types.CHAR);
setValueOrNull (ps,count++, abbreviationRegionName		, Types.CHAR);
setValueOrNull (ps,count++, shortRegionName		, Types.CHAR);
setValueOrNull (ps,count++, regionName		, Types.VARCHAR);
setValueOrNull (ps,count++, storeBusinessUnitId		, Types.CHAR);
setValueOrNull (ps,count++, storeNumber		, Types.CHAR);
setValueOrNull (ps,count++, abbreviationStoreName		, Types.CHAR);
setValueOrNull (ps,count++, shortStoreName		, Types.CHAR);
setValueOrNull (ps,count++, storeName		, Types.VARCHAR);
setValueOrNull (ps,count++, distributionCenterBusinessUnitId		, Types.CHAR);
setValueOrNull (ps,count++, distributionCenterNumber		, Types.CHAR);
setValueOrNull (ps,count++, abbreviationDistributionCenterName		, Types.CHAR);
setValueOrNull (ps,count++, shortDistributionCenterName		, Types.CHAR);
setValueOrNull (ps,count++, distributionCenterName		, Types.VARCHAR);
setValueOrNull (ps,count++, customerContactCenterBusinessUnitId		, Types.CHAR);
setValueOrNull (ps,count++, customerContactCenterNumber		, Types.CHAR);
setValueOrNull (ps,count++, abbreviationCustomerContactCenterName		, Types.CHAR);
setValueOrNull (ps,count++, shortCustomerContactCenterName		, Types.CHAR);
setValueOrNull (ps,count++, customerContactCenterName		, Types.VARCHAR);
setValueOrNull (ps,count++, fieldServicesOrganizationBusinessUnitId		, Types.CHAR);
setValueOrNull (ps,count++, fieldServicesOrganizationNumber		, Types.CHAR);
setValueOrNull (ps,count++, abbreviationFieldServicesOrganizationName		, Types.CHAR);
setValueOrNull (ps,count++, shortFieldServicesOrganizationName		, Types.CHAR);
// Index 54, the last placeholder; if the bind count and the placeholder count drifted apart, JDBC
// would raise an SQLException when binding or executing.
setValueOrNull (ps,count++, fieldServicesOrganizationName		, Types.VARCHAR);

            // executeUpdate returns the number of rows inserted, which for this single-row VALUES
            // insert is 1 on success.
            int rows = ps.executeUpdate ();
            // Reached only after executeUpdate returns, so the handler is never told of an insert
            // that failed in the database.
            queryHandler.insertComplete (null, true, rows, this, inputs);
        }
        catch (SQLException sqle) {
            // -803: duplicate key on insert
            if (sqle.getErrorCode () == -803) {
                // The SQLException stays as the cause, so its error code and message remain
                // available to whoever catches the InsertException.
                throw new InsertException (sqle.getMessage (), sqle);
            }
            else {
                // Every other database error code becomes a plain QueryException with the same
                // message and the SQLException as cause.
                throw new QueryException (sqle.getMessage (), sqle);
            }
        }
        finally {
            // Runs on success and on every exception; ps is still null when validation or
            // prepareStatement failed, and conn is not passed here and is not closed by this
            // method.
            closeAll (null, ps, null);
        }
    }

	/**
	 * Throws ValidationException carrying the input's name when a non-null value is longer than
	 * the limit; null and any value up to and including the limit return normally, so this check
	 * never enforces presence.
	 */
	private static void stringValidate(String businessName, int length,
			String stringValue) throws ValidationException {
		// The null test comes first so length() is never called on null; an empty string has
		// length 0 and always passes.
		if (stringValue != null && stringValue.length() > length){
			// For example regionNumber "12345" against a limit of 4 produces the message text
			// "12345" longer than allowed length of 4, with regionNumber as the name.
			throw new ValidationException("text \"" + stringValue + "\" longer than allowed length of " + length, businessName);
		}
	}
        
}
