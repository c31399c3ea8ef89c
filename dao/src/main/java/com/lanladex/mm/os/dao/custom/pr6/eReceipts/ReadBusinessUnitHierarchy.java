/*
 * Reads business-unit hierarchy rows from OS_BU_HIER, each carrying up to ten level business-unit
 * ids, joined with the structure description from N_ORG_STRUCT, and streams them to the caller's
 * QueryHandler. An optional business-unit id and an optional language code each add an AND
 * condition to the {0} slot of SQL_TEXT, and their values are then bound in the same order they
 * were added. stringValidate caps the id at 24 characters and the code at 5. The statement runs on
 * the connection passed in, and the result set, statement and stream are closed in finally.
 */
package com.lanladex.mm.os.dao.custom.pr6.eReceipts;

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
import java.text.MessageFormat;

@SuppressWarnings({ "unused", "serial" })
public class ReadBusinessUnitHierarchy extends AnnotatedQuery {

    // {0} receives the optional AND conditions, or an empty string, in which case all joined rows
    // are returned. Rows come sorted by OS_ID, and WITH UR reads at DB2 uncommitted-read
    // isolation.
    public static final String SQL_TEXT = 
                            "SELECT A.OS_ID, "
                            + "\tB.OS_DESC, "
                            + "A.BU_ID, "
                            + "\tA.OS_LVL1_BU_ID, "
                            + "\tA.OS_LVL2_BU_ID, "
                            + "\tA.OS_LVL3_BU_ID, "
                            + "\tA.OS_LVL4_BU_ID, "
                            + "\tA.OS_LVL5_BU_ID, "
                            + "\tA.OS_LVL6_BU_ID, "
                            + "\tA.OS_LVL7_BU_ID, "
                            + "\tA.OS_LVL8_BU_ID, "
                            + "\tA.OS_LVL9_BU_ID, "
                            + "\tA.OS_LVL10_BU_ID "
                            + "FROM OS_BU_HIER A, "
                            + "\t  N_ORG_STRUCT B "
                            + "WHERE A.OS_ID = B.OS_ID "
                            + "\t{0} "
                            + "ORDER BY OS_ID "
                            + "WITH UR ";
    
    @QuerySelector( name = "readBusinessUnitHierarchy", 
                operation = QueryMethod.getResult )
                
    @InputQueryParams( { 
       // Both inputs are optional but not nullable; readResults detects each one with containsName
       // and checks it for null itself.
       @QueryParam(  name = "businessUnitId", 
                 type = ParamType.STRING, 
                 allowsNull = false,
                    optional = true ),
       @QueryParam(  name = "languageCode", 
                 type = ParamType.STRING, 
                 allowsNull = false,
                    optional = true )} )

    @OutputQueryParams( { 
       // Only the ten level ids allow null, so a hierarchy row can leave deeper levels empty; the
       // id, business unit and description are declared non-null. The output names are used
       // exactly as spelled here in ColMap.
       @QueryParam(  name = "organizationStructureId", 
                 type = ParamType.INT, 
                 allowsNull = false ),
       @QueryParam(  name = "businessUnitId", 
                 type = ParamType.STRING, 
                 allowsNull = false ),
       @QueryParam(  name = "organizationStructureLevelOneBusinessUnitId", 
                  type = ParamType.STRING, 
                  allowsNull = true ),
       @QueryParam(  name = "organizationStructureLevelTwoBusinessUnitId", 
                  type = ParamType.STRING, 
                  allowsNull = true ),              
       @QueryParam(  name = "organizationStructureLevelThreeBusinessUnitId", 
             type = ParamType.STRING, 
             allowsNull = true ),
       @QueryParam(  name = "organizationStructureLevelFourBusinessUnitId", 
                     type = ParamType.STRING, 
                     allowsNull = true ),
       @QueryParam(  name = "organizationStructureLevel5BusinessUnitId", 
                  type = ParamType.STRING, 
                  allowsNull = true ),
       @QueryParam(  name = "organizationStructureLevel6BusinessUnitId", 
                  type = ParamType.STRING, 
                  allowsNull = true ),
       @QueryParam(  name = "organizationStructureLevel7BusinessUnitId", 
                   type = ParamType.STRING, 
                   allowsNull = true ),
       @QueryParam(  name = "organizationStructureLevel8BusinessUnitId", 
                   type = ParamType.STRING, 
                   allowsNull = true ),
       @QueryParam(  name = "organizationStructureLevel9BusinessUnitId", 
                   type = ParamType.STRING, 
                   allowsNull = true ),
       @QueryParam(  name = "organizationStructureLevel10BusinessUnitId", 
                   type = ParamType.STRING, 
                   allowsNull = true ),                                             
       @QueryParam(  name = "organizationStructureDescription", 
                  type = ParamType.STRING, 
                  allowsNull = false )} )
    
    @ColMap (      { 
        // Links each output name to its column; OS_DESC comes from N_ORG_STRUCT, and the other
        // columns come from OS_BU_HIER.
        @Mapping(   name = "organizationStructureId", 
                column = "OS_ID" ),
       @Mapping(   name = "businessUnitId", 
                column = "BU_ID" ),
       @Mapping(   name = "organizationStructureLevelOneBusinessUnitId", 
                column = "OS_LVL1_BU_ID" ),
       @Mapping(   name = "organizationStructureLevelTwoBusinessUnitId", 
                    column = "OS_LVL2_BU_ID" ),
       @Mapping(   name = "organizationStructureLevelThreeBusinessUnitId", 
                        column = "OS_LVL3_BU_ID" ),
       @Mapping(   name = "organizationStructureLevelFourBusinessUnitId", 
                            column = "OS_LVL4_BU_ID" ),
       @Mapping(   name = "organizationStructureLevel5BusinessUnitId", 
                               column = "OS_LVL5_BU_ID" ),
       @Mapping(   name = "organizationStructureLevel6BusinessUnitId", 
                                      column = "OS_LVL6_BU_ID" ),
       @Mapping(   name = "organizationStructureLevel7BusinessUnitId", 
                                      column = "OS_LVL7_BU_ID" ),
       @Mapping(   name = "organizationStructureLevel8BusinessUnitId", 
                                      column = "OS_LVL8_BU_ID" ),
       @Mapping(   name = "organizationStructureLevel9BusinessUnitId", 
                                      column = "OS_LVL9_BU_ID" ),
       @Mapping(   name = "organizationStructureLevel10BusinessUnitId", 
                                      column = "OS_LVL10_BU_ID" ),
       @Mapping(   name = "organizationStructureDescription", 
                         column = "OS_DESC" )} )
    @QuerySQL(      "SQL_TEXT" )    		
    public void readResults(DAOConnection daoConn,
                            QueryHandler queryHandler, Connection conn,
                            Inputs inputs, ColumnMap outputColumnMap)
                            throws QueryException {
        ResultsStream resultsStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        // Collects conditions in the order the inputs are handled; the binding steps below follow
        // the same order.
        String whereClause = "";
        // Next JDBC parameter index, starting at 1 and advanced after each bound value.
        int count = 1;
                
        // local variables
        String businessUnitId = null;
        String languageCode = null;
        try {
            outputDebugDetails(daoConn, inputs);
            NVStream properties = inputs.getNVStream();
            // When the id is absent it stays null, so neither its condition nor its binding is
            // added.
            if (properties.containsName("businessUnitId")){
                
                businessUnitId = properties.getString("businessUnitId");
                checkPropertyIsNull("businessUnitId", businessUnitId);  
                // An id of 25 or more characters raises ValidationException before any SQL is
                // prepared; 24 characters is accepted.
                stringValidate("businessUnitId", 24, businessUnitId);   
                // Added first, so when present the id is always parameter 1.
                whereClause += " AND A.BU_ID = ? ";
            }
            // Checked after the business-unit id, so the language code becomes parameter 2 when
            // both are given and parameter 1 when it is the only input.
            if (properties.containsName("languageCode")){

                languageCode = properties.getString("languageCode");
                checkPropertyIsNull("languageCode", languageCode);  
                stringValidate("languageCode", 5, languageCode);   
                // With both inputs, {0} becomes " AND A.BU_ID = ?  AND B.LANG_CD = ? "; with none,
                // it is empty and only the join condition applies.
                whereClause += " AND B.LANG_CD = ? ";
            }
            //  prepare statement
            ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, whereClause));
            
            // The null test mirrors the containsName branch above, because a present value passed
            // checkPropertyIsNull and is therefore non-null.
            if (businessUnitId != null) {
                ps.setString(count++, businessUnitId);
            }
            // Binds after the id, at index 2 if the id was bound and otherwise at index 1.
            if (languageCode != null){
                ps.setString(count++, languageCode);        
            }
                               
           // execute query and handle results
           rs = ps.executeQuery();
           // The stream reads from the open result set, so closing waits until handleResults has
           // returned.
           resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
           queryHandler.handleResults(resultsStream, this, inputs);

        } catch (SQLException sqle) {
            throw new QueryException(sqle.getMessage(), sqle);
        }
        finally{
            // Runs on success and on any exception; rs, ps or resultsStream may still be null if
            // preparing or executing failed.
            closeAll(rs, ps, resultsStream);
        }    
    
}
    
    // Throws ValidationException, naming the input, when the text is longer than length; a value
    // of exactly length characters passes.
    private static void stringValidate(String businessName, 
                                       int length, 
                                       String stringValue) throws ValidationException {
    // A null value passes here; readResults has already rejected nulls with checkPropertyIsNull
    // before calling this.
    if (stringValue != null && stringValue.length() > length) {
        throw new ValidationException("text \"" + stringValue + 
                         "\" longer than allowed length of " + 
                         length, businessName);
      }
}
}
