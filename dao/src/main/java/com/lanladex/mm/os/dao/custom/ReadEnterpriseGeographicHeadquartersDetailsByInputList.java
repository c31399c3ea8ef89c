/*
 * Looks up the geographic region code for one geographic headquarters business unit id. The
 * selector method reads the id from the inputs, binds it to the single placeholder of the constant
 * SQL, runs the query and passes the rows to the query handler through a ResultsStream. The result
 * set, statement and stream are closed in a finally block.
 */
package com.lanladex.mm.os.dao.custom;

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

public class ReadEnterpriseGeographicHeadquartersDetailsByInputList extends AnnotatedQuery {
    
    public static final String SELECT_EPR_GEO_HQ_DTL_SQL = "SELECT GEO_RGN_CD FROM EPR_GEO_HQ WHERE GEO_HQ_BU_ID = ? WITH UR ";
    
    public ReadEnterpriseGeographicHeadquartersDetailsByInputList() {
        super();

    }

    @QuerySelector(name="readEnterpriseGeographicHeadquartersDetailsByInputList", 
            operation=QueryMethod.getResult)
    @InputQueryParams(
    {
            @QueryParam(name="geographicHeadquartersBusinessUnitId", type=ParamType.STRING)
    })
    @OutputQueryParams(
    {
            @QueryParam(name="geographicRegionCode", type=ParamType.SHORT)
    })
    @ColMap(
    {
            @Mapping(name="geographicRegionCode", column="GEO_RGN_CD")
    })

    @QueryDescription("This selector will read Enterprise Geographic Headquarters information for the given inputs ")
    @QuerySQL("SELECT_EPR_GEO_HQ_DTL_SQL")
    public void readEnterpriseGeographicHeadquartersDetailsByInputList(DAOConnection daoConn, QueryHandler queryHandler, 
            Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
        ResultsStream resultsStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            outputDebugDetails(daoConn, inputs);
            NVStream properties = inputs.getNVStream();
            //Check Required fields
            checkPropertyIsNull("geographicHeadquartersBusinessUnitId",  properties.getString("geographicHeadquartersBusinessUnitId"));
            
            ps = conn.prepareStatement(SELECT_EPR_GEO_HQ_DTL_SQL);
            ps.setString(1,  properties.getString("geographicHeadquartersBusinessUnitId"));
            rs = ps.executeQuery();
            resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
            // The handler receives this query object and the original inputs along with the
            // stream, which maps GEO_RGN_CD to geographicRegionCode through outputColumnMap.
            queryHandler.handleResults(resultsStream, this, inputs);
        } catch (SQLException sqle) {
            // Only SQLException is wrapped, keeping its message and cause; a QueryException thrown
            // inside the try passes out unchanged.
            throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            // Runs on success and failure alike, so any of the three may still be null here, for
            // example when prepareStatement throws before rs and resultsStream are set.
            closeAll(rs, ps, resultsStream);
        }

    }
}
