/*
 * Reads store locations with their longitude and latitude for a given contact mechanism role,
 * contact method and country, optionally limited to a list of store numbers. The method builds the
 * SQL in a StringBuilder from the base text, an optional store-number fragment and a closing WITH
 * UR. It then binds the three fixed values, followed by each store number in list order. Rows go
 * to the query handler through a ResultsStream, and the result set, statement and stream are
 * closed in a finally block.
 */
package com.lanladex.mm.os.dao.custom;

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
import java.util.Iterator;
import java.util.List;

public class ReadEnterpriseStoreByInputList extends AnnotatedQuery {

    /**
     * Joins each store to its contact mechanism role, the contact mechanism and its address. The
     * three placeholders are, in order, role code, contact method code and country code. Rows
     * lacking longitude or latitude are dropped, and every row is tagged with the literal location
     * type STORE. There is no WITH UR here because the method adds it after any store-number
     * filter.
     */
    public static final String SELECT_EPR_STR_SQL = "SELECT A.STR_BU_ID, "
            + " A.STR_NBR AS LOC_NBR, " + " D.LNG_NBR, " + " D.LAT_NBR, " + " 'STORE' AS LOC_TYPE " + " FROM EPR_STR A, "
            + " PRTY_CMECH_ROLE B, " + " EPR_CMECH C, " + " EPR_ADDR D " + " WHERE A.STR_BU_ID = B.PRTY_ID " + " AND B.CMECH_ID = C.CMECH_ID " + " AND B.CMECH_ID = D.ADDR_ID " + " AND B.CMECH_ROLE_CD = ? "
            + " AND C.CNTCT_METH_CD = ? " + " AND D.CNTRY_CD = ? " + " AND D.LNG_NBR IS NOT NULL "
            + " AND D.LAT_NBR IS NOT NULL ";

    public ReadEnterpriseStoreByInputList() {
        super();
    }

    @QuerySelector(name="readEnterpriseStoreByInputList", 
            operation=QueryMethod.getResult)
    @InputQueryParams(
    {
            @QueryParam(name="contactMechanismRoleCode", type=ParamType.SHORT),
            @QueryParam(name="contactMethodCode", type=ParamType.SHORT),
            @QueryParam(name="countryCode", type=ParamType.STRING),
            @QueryParam(name="storeNumberList", type=ParamType.LIST, optional=true)
    })
    @ListQueryParams(
            {
                    @ListDef(name="storeNumberList", type=ParamType.STRING, target=ParamTarget.INPUT)
            })
    @OutputQueryParams(
    {
            @QueryParam(name="storeBusinessUnitId", type=ParamType.STRING),
            @QueryParam(name="locationNumber", type=ParamType.STRING),
            @QueryParam(name="longitudeNumber", type=ParamType.BIGDECIMAL, allowsNull=true),
            @QueryParam(name="latitudeNumber", type=ParamType.BIGDECIMAL, allowsNull=true),
            @QueryParam(name="locationType", type=ParamType.STRING)
    })
    @ColMap(
    {
            @Mapping(name="storeBusinessUnitId", column="STR_BU_ID"),
            @Mapping(name="locationNumber", column="LOC_NBR"),
            @Mapping(name="longitudeNumber", column="LNG_NBR"),
            @Mapping(name="latitudeNumber", column="LAT_NBR"),
            @Mapping(name="locationType", column="LOC_TYPE")
    })

    @QueryDescription("This selector will read Enterprise store information for the given inputs ")
    @QuerySQL("SELECT_EPR_STR_SQL")
    public void readEnterpriseStoreByInputList(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs,
            ColumnMap outputColumnMap) throws QueryException {
        ResultsStream resultsStream = null;        
        ResultSet rs = null;
        PreparedStatement ps = null;
        // Starts from the base SQL so optional filters can be appended before the isolation
        // clause.
        StringBuilder sqlStatement = new StringBuilder(SELECT_EPR_STR_SQL);
        List storeNumberList = null;
        // Next JDBC parameter index; it must advance in the same order as the placeholders appear
        // in sqlStatement.
        int count = 1;

        try {
            outputDebugDetails(daoConn, inputs);
            NVStream properties = inputs.getNVStream();
            //Check Required fields
            checkPropertyIsNull("countryCode",  properties.getString("countryCode"));

            // storeNumberList is optional. When it is absent, the local list stays null, no filter
            // is appended and no extra parameters are bound.
            if(properties.containsName("storeNumberList")) {
                checkPropertyIsNull("storeNumberList", properties.getList("storeNumberList"));
                storeNumberList = properties.getList("storeNumberList");
                
                // The fragment from generateInClause goes after the three fixed predicates. The
                // loop below binds one value per list element starting at index 4, so the fragment
                // needs exactly that many placeholders, in list order.
                sqlStatement.append(BusinessOrganizationThdOrganizationStructureUtil.generateInClause(storeNumberList, " AND A.STR_NBR ", "storeNumberList", true));

            }
            // Appended last so the isolation clause follows all predicates.
            sqlStatement.append(" WITH UR");
            ps = conn.prepareStatement(sqlStatement.toString());
            
            ps.setShort(count++, properties.getShort("contactMechanismRoleCode"));
            ps.setShort(count++, properties.getShort("contactMethodCode"));
            ps.setString(count++, properties.getString("countryCode"));

            if(storeNumberList!=null) {                
                // Example: for a list of two store numbers, count is 4 on entry, the values go to
                // indexes 4 and 5, and count ends at 6. Each element is cast to String and passed
                // to checkPropertyIsNull under the name storeNumber before it is bound.
                for (Iterator it=storeNumberList.iterator(); it.hasNext(); ) {
                    //Check Required Field
                    String item = (String) it.next();
                    checkPropertyIsNull("storeNumber", item);
                    ps.setString(count++, item);
                }
            }

            rs = ps.executeQuery();

            resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
            queryHandler.handleResults(resultsStream, this, inputs);
        } catch (SQLException sqle) {

            throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            closeAll(rs, ps, resultsStream);
        }
    }
}
