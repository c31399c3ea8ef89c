/*
 * Reads rows of the BU_MER_HIER table for a named query selector and narrows them by whichever
 * optional inputs are present. The selector method turns each present input into an AND condition
 * appended to a where-clause string. It then fills that string and an isolation suffix into the
 * SQL template, binds values in the same order the conditions were appended, and passes the result
 * set to the query handler as a stream. The annotations declare the accepted inputs and map each
 * output name to a column. inListBuilder supplies the placeholder list for a store number list and
 * rejects sizes outside 1 to 50.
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
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.List;

public class ReadAllBusinessUnitMerchandiseHierarchyDetails extends AnnotatedQuery
{
    /**
     * Placeholder {0} takes the built AND conditions and {1} the isolation suffix; WHERE 1=1 lets
     * every condition begin with AND, and with no inputs the query returns the whole table.
     */
    public static final String SELECT_BU_MER_HIER_SQL = "SELECT BU_ID,  CRT_PGM_ID,  CRT_TS,  BU_TYP_CD,  ORG_BU_ID,  OS_ROLE_CD,  OS_ID,  LOB_CD,  MER_BASE_CD,  GEO_RGN_CD,  LOB_HQ_BU_ID,  CMMN_LOB_HQ_NM,  ABBR_LOB_HQ_NM,  S_LOB_HQ_NM,  LOB_HQ_NM,  GEO_HQ_BU_ID,  CMMN_GEO_HQ_NM,  ABBR_GEO_HQ_NM,  S_GEO_HQ_NM,  GEO_HQ_NM,  DIV_BU_ID,  DIV_NBR,  ABBR_DIV_NM,  S_DIV_NM,  DIV_NM,  MGRP_BU_ID,  MGRP_NBR,  ABBR_MGRP_NM,  S_MGRP_NM,  MGRP_NM,  BYO_BU_ID,  BYO_NBR,  ABBR_BYO_NM,  S_BYO_NM,  BYO_NM,  MKT_BU_ID,  MKT_NBR,  ABBR_MKT_NM,  S_MKT_NM,  MKT_NM,  STR_BU_ID,  STR_NBR,  ABBR_STR_NM,  S_STR_NM,  STR_NM FROM BU_MER_HIER WHERE 1=1  {0} {1}";
    
    /**
     * Upper bound passed to inListBuilder for storeNumberList, so at most 50 placeholders are
     * generated for the IN list.
     */
    private short maxStoreNumberListSize = 50; 
    
    
    /**
     * Builds and runs the filtered query; QueryException from the input checks propagates
     * unchanged, SQLException is wrapped, and the statement, result set and stream are closed in
     * every case.
     */
    @QuerySelector(name = "readAllBusinessUnitMerchandiseHierarchyDetails", operation = QueryMethod.getResult)
    @InputQueryParams({ @QueryParam(name = "businessUnitId", type = ParamType.STRING, optional=true),
    	@QueryParam(name = "storeNumber", type = ParamType.STRING, allowsNull = true, optional=true),
    	@QueryParam(name = "storeNumberList", type = ParamType.LIST, allowsNull = true, optional=true) })
    @ListQueryParams({
    	// List items are declared as strings, and the method casts each element to String when
    	// checking and binding it.
    	@ListDef(name = "storeNumberList", target = ParamTarget.INPUT, type = ParamType.STRING)
    	})
    @OutputQueryParams({ @QueryParam(name = "businessUnitId", type = ParamType.STRING),
            @QueryParam(name = "createProgramId", type = ParamType.STRING),
            @QueryParam(name = "createTimestamp", type = ParamType.TIMESTAMP),
            @QueryParam(name = "businessUnitTypeCode", type = ParamType.SHORT),
            @QueryParam(name = "organizationBusinessUnitId", type = ParamType.STRING),
            @QueryParam(name = "organizationStructureRoleCode", type = ParamType.SHORT),
            @QueryParam(name = "organizationStructureId", type = ParamType.INT),
            @QueryParam(name = "lineOfBusinessCode", type = ParamType.SHORT, allowsNull = true),
            @QueryParam(name = "merchandiseBaseCode", type = ParamType.SHORT, allowsNull = true),
            @QueryParam(name = "geographicRegionCode", type = ParamType.SHORT, allowsNull = true),
            @QueryParam(name = "lineOfBusinessHeadquartersBusinessUnitId", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "commonLineOfBusinessHeadquartersName", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "abbreviatedLineOfBusinessHeadquartersName", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "shortLineOfBusinessHeadquartersName", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "lineOfBusinessHeadquartersName", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "geographicHeadquartersBusinessUnitId", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "commonGeographicHeadquartersName", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "abbreviatedGeographicHeadquartersName", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "shortGeographicHeadquartersName", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "geographicHeadquartersName", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "divisionBusinessUnitId", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "divisionNumber", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "abbreviatedDivisionName", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "shortDivisionName", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "divisionName", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "merchandisingGroupBusinessUnitId", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "merchandisingGroupNumber", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "abbreviatedMerchandisingGroupName", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "shortMerchandisingGroupName", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "merchandisingGroupName", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "buyingOfficeBusinessUnitId", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "buyingOfficeNumber", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "abbreviatedBuyingOfficeName", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "shortBuyingOfficeName", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "buyingOfficeName", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "marketBusinessUnitId", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "marketNumber", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "abbreviatedMarketName", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "shortMarketName", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "marketName", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "storeBusinessUnitId", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "storeNumber", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "abbreviatedStoreName", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "shortStoreName", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "storeName", type = ParamType.STRING, allowsNull = true) })
    @ColMap({ @Mapping(name = "businessUnitId", column = "BU_ID"), 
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
            @Mapping(name = "abbreviatedLineOfBusinessHeadquartersName", column = "ABBR_LOB_HQ_NM"),
            @Mapping(name = "shortLineOfBusinessHeadquartersName", column = "S_LOB_HQ_NM"),
            @Mapping(name = "lineOfBusinessHeadquartersName", column = "LOB_HQ_NM"),
            @Mapping(name = "geographicHeadquartersBusinessUnitId", column = "GEO_HQ_BU_ID"),
            @Mapping(name = "commonGeographicHeadquartersName", column = "CMMN_GEO_HQ_NM"),
            @Mapping(name = "abbreviatedGeographicHeadquartersName", column = "ABBR_GEO_HQ_NM"),
            @Mapping(name = "shortGeographicHeadquartersName", column = "S_GEO_HQ_NM"),
            @Mapping(name = "geographicHeadquartersName", column = "GEO_HQ_NM"),
            @Mapping(name = "divisionBusinessUnitId", column = "DIV_BU_ID"),
            @Mapping(name = "divisionNumber", column = "DIV_NBR"),
            @Mapping(name = "abbreviatedDivisionName", column = "ABBR_DIV_NM"),
            @Mapping(name = "shortDivisionName", column = "S_DIV_NM"),
            @Mapping(name = "divisionName", column = "DIV_NM"),
            @Mapping(name = "merchandisingGroupBusinessUnitId", column = "MGRP_BU_ID"),
            @Mapping(name = "merchandisingGroupNumber", column = "MGRP_NBR"),
            @Mapping(name = "abbreviatedMerchandisingGroupName", column = "ABBR_MGRP_NM"),
            @Mapping(name = "shortMerchandisingGroupName", column = "S_MGRP_NM"),
            @Mapping(name = "merchandisingGroupName", column = "MGRP_NM"),
            @Mapping(name = "buyingOfficeBusinessUnitId", column = "BYO_BU_ID"),
            @Mapping(name = "buyingOfficeNumber", column = "BYO_NBR"),
            @Mapping(name = "abbreviatedBuyingOfficeName", column = "ABBR_BYO_NM"),
            @Mapping(name = "shortBuyingOfficeName", column = "S_BYO_NM"),
            @Mapping(name = "buyingOfficeName", column = "BYO_NM"),
            @Mapping(name = "marketBusinessUnitId", column = "MKT_BU_ID"),
            @Mapping(name = "marketNumber", column = "MKT_NBR"),
            @Mapping(name = "abbreviatedMarketName", column = "ABBR_MKT_NM"),
            @Mapping(name = "shortMarketName", column = "S_MKT_NM"),
            @Mapping(name = "marketName", column = "MKT_NM"),
            @Mapping(name = "storeBusinessUnitId", column = "STR_BU_ID"),
            @Mapping(name = "storeNumber", column = "STR_NBR"),
            @Mapping(name = "abbreviatedStoreName", column = "ABBR_STR_NM"),
            @Mapping(name = "shortStoreName", column = "S_STR_NM"),
            @Mapping(name = "storeName", column = "STR_NM") })
    @QueryDescription(value = "This selector will read Business Unit Merchandise Hierarchy information ")
    @QuerySQL(value = "SELECT_BU_MER_HIER_SQL")
    public void readAllBusinessUnitMerchandiseHierarchyDetails(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs,
            ColumnMap outputColumnMap) throws QueryException
    {
        ResultsStream resultsStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        String whereClause = "";
        // Adds WITH UR (uncommitted read) only when the utility reports a DB2 driver; otherwise
        // {1} becomes empty.
        String isolationLevel = (BusinessOrganizationThdOrganizationStructureUtil.isDB2Driver(conn)) ? "WITH UR" : "";
        // JDBC parameter indexes start at 1, and each bound value advances this counter, so
        // binding order must match the order the conditions are appended below.
        int count = 1;
        String businessUnitId = null;
        String storeNumber = null;
        Short businessUnitTypeCode = null;
        List storeNumberList = null;
        

        try
        {
            outputDebugDetails(daoConn, inputs);
            NVStream properties = inputs.getNVStream();
            //Optional Search Parameters
            if(properties.containsName("businessUnitId"))
            {
            	businessUnitId = properties.getString("businessUnitId");
                // Presence of the name alone adds the condition; the value itself goes through
                // checkPropertyIsNull first.
                checkPropertyIsNull("businessUnitId", businessUnitId);
                whereClause += " AND BU_ID = ? ";
            }
            if(properties.containsName("storeNumber"))
            {
            	// An explicit null storeNumber becomes IS NULL with no placeholder, and
            	// storeNumber stays null, so nothing is bound for it later.
            	if(properties.wasNull("storeNumber")) {
            		whereClause += " AND STR_NBR IS NULL ";
            	} else {
            		storeNumber = properties.getString("storeNumber");
            		whereClause += " AND STR_NBR = ? ";
            	}            	
            }
            if(properties.containsName("businessUnitTypeCode"))
            {
            	// businessUnitTypeCode is read only if the caller's stream carries it, and it is
            	// bound with setShort after storeNumber.
            	businessUnitTypeCode = properties.getShort("businessUnitTypeCode");
                whereClause += " AND BU_TYP_CD = ? ";
            }
            // Supplying both names is rejected even though the storeNumber condition was already
            // appended; the throw happens before any statement is prepared.
            if(properties.containsName("storeNumber") && properties.containsName("storeNumberList")) {
            	throw new QueryException("Cannot provide both storeNumber and storeNumberList");
            }
            if(properties.containsName("storeNumberList")) {
            	storeNumberList = properties.getList("storeNumberList");
            	// Example: a list of three stores appends AND STR_NBR IN (?, ?, ?). An empty list
            	// or one with more than 50 items throws instead.
            	whereClause+=inListBuilder("STR_NBR", storeNumberList, "storeNumberList", maxStoreNumberListSize);
                // Each element is cast to String, so a non-string element fails with
                // ClassCastException; this loop runs after the clause is built but before the
                // statement is prepared.
                for (Object obj : storeNumberList)
                {
                    String storeNumberItem = (String) obj;
                    checkPropertyIsNull("storeNumberList", storeNumberItem);
                }
            }
            

            // MessageFormat fills {0} with the conditions and {1} with the isolation suffix. The
            // conditions are built only from literals with no quotes or braces, so MessageFormat's
            // quoting rules leave them intact.
            ps = conn.prepareStatement(MessageFormat.format(SELECT_BU_MER_HIER_SQL, whereClause, isolationLevel));
            
            // Values are bound in the same order their conditions were appended: business unit id,
            // store number, type code, then list items.
            if (businessUnitId != null)
            {
                ps.setString(count++, businessUnitId);
            }
            if (storeNumber != null)
            {
                ps.setString(count++, storeNumber);
            }
            if (businessUnitTypeCode != null)
            {
                ps.setShort(count++, businessUnitTypeCode);
            }
            if (storeNumberList != null) {
        		// One value per placeholder generated by inListBuilder, in list order.
        		for(Object obj : storeNumberList) {
        			ps.setString(count++, (String)obj);
        		}
        	}

            rs = ps.executeQuery();
            // The stream maps result columns to output names through outputColumnMap, and the
            // handler consumes it before the finally block closes it.
            resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
            queryHandler.handleResults(resultsStream, this, inputs);

        }
        catch (SQLException sqle)
        {
        	
            // Only SQLException is wrapped here; QueryException thrown by the input checks passes
            // through unchanged.
            throw new QueryException(sqle.getMessage(), sqle);
        }
        finally
        {
            // Runs on success and on failure; any of the three may still be null if an earlier
            // step threw.
            closeAll(rs, ps, resultsStream);
        }

    }
    
    /**
     * Returns an AND column IN (...) fragment with one ? per list element; callers must bind the
     * same number of values, in list order.
     */
    private String inListBuilder(String columnName, List<?> inList, String listName, int maxSize) throws QueryException
    {
        StringBuilder buff = new StringBuilder();
        checkPropertyIsNull(listName, inList);
        // Bounds are 1 to maxSize inclusive, so with maxSize 50 a 50-item list passes and a
        // 51-item list throws.
        if ((inList.size() == 0) || (inList.size()> maxSize))
        {
            throw new QueryException(listName + " size must be between 1 and " + maxSize);
        }

        buff.append(" AND ");
        buff.append(columnName);
        buff.append(" IN (");
        for (int i = 0; i < inList.size(); i++)
        {
            // The first placeholder has no leading comma; for two items the output is AND STR_NBR
            // IN (?, ?) with surrounding spaces.
            if (i > 0)
            {
                buff.append(", ?");
            }
            else
            {
                buff.append("?");
            }
        }
        buff.append(") ");
        return buff.toString();
    }

}
