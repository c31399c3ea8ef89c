/*
 * Reads organization structures joined with their descriptions, narrowed by an optional list of
 * structure ids and an optional language code, and streams the rows to the caller's QueryHandler.
 * The method builds extra AND conditions as text, puts them into the {0} slot of SQL_TEXT with
 * MessageFormat, then binds the values in the same order the conditions were added. inListBuilder
 * checks the list size and makes one ? per id, and stringValidate limits the language code to 5
 * characters. Unlike the pr5 queries, the statement is prepared on the connection passed in rather
 * than one from getConnection.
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
import com.lanladex.ta.aa.dao.annotations.ListDef;
import com.lanladex.ta.aa.dao.annotations.ListQueryParams;
import com.lanladex.ta.aa.dao.annotations.Mapping;
import com.lanladex.ta.aa.dao.annotations.OutputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamTarget;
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
import java.util.List;

@SuppressWarnings({ "unused", "serial" })
public class ReadAllHierarchies extends AnnotatedQuery {
    // Upper bound on the id list, passed to inListBuilder; a list of 101 ids is rejected before
    // any SQL is prepared.
    private short maxOrganizationStructureIdListSize = 100;
    
    // {0} receives the AND conditions built at run time, or an empty string when neither input is
    // given, in which case every joined row is returned. The condition text holds only ?
    // placeholders, so no input value is written into the SQL.
    public static final String SQL_TEXT = 
                            "SELECT A.OS_ID "
                             + "\t,A.CRT_SYSUSR_ID "
                             + "\t,A.CRT_TS "
                             + "\t,B.LANG_CD "
                             + "\t,B.LAST_UPD_SYSUSR_ID "
                                + "\t,B.LAST_UPD_TS "
                                + "\t,B.S_OS_DESC "
                                + "\t,B.OS_DESC "
                                + "FROM ORG_STRUCT A, N_ORG_STRUCT B "
                                + "WHERE A.OS_ID = B.OS_ID "
                                + " \t{0} "
                                + "WITH UR ";

    @QuerySelector( name = "readAllHierarchies", 
                operation = QueryMethod.getResult )
                
    @InputQueryParams( { 
       // Both inputs are optional but not nullable; the method detects each one with containsName
       // and checks it for null itself.
       @QueryParam(  name = "organizationStructureIdList", 
                 type = ParamType.LIST, 
                 allowsNull = false,
                    optional = true ),
       @QueryParam(  name = "languageCode", 
                 type = ParamType.STRING, 
                 allowsNull = false,
                    optional = true )} )
    @ListQueryParams( { @ListDef( 
                       name = "organizationStructureIdList", 
                       type = ParamType.INT, target = ParamTarget.INPUT )} )
    @OutputQueryParams( { 
       // Eight non-null outputs, one per selected column; ListQueryParams above declares that the
       // list elements are INT values.
       @QueryParam(  name = "organizationStructureId", 
                 type = ParamType.INT, 
                 allowsNull = false ),
       @QueryParam(  name = "createSystemUserId", 
                 type = ParamType.STRING, 
                 allowsNull = false ),
       @QueryParam(  name = "createTimestamp", 
                  type = ParamType.TIMESTAMP, 
                  allowsNull = false ),
       @QueryParam(  name = "languageCode", 
                  type = ParamType.STRING, 
                  allowsNull = false ),              
       @QueryParam(  name = "lastUpdateSystemUserId", 
             type = ParamType.STRING, 
             allowsNull = false ),
       @QueryParam(  name = "lastUpdateTimestamp", 
                     type = ParamType.TIMESTAMP, 
                     allowsNull = false ),
       @QueryParam(  name = "shortOrganizationStructureDescription", 
                  type = ParamType.STRING, 
                  allowsNull = false ),
       @QueryParam(  name = "organizationStructureDescription", 
                  type = ParamType.STRING, 
                  allowsNull = false )} )
    
    @ColMap (      { 
        // Maps each output name to its column; the two audit fields come from ORG_STRUCT (A) and
        // the language, update and description fields from N_ORG_STRUCT (B).
        @Mapping(   name = "organizationStructureId", 
                column = "OS_ID" ),
       @Mapping(   name = "createSystemUserId", 
                column = "CRT_SYSUSR_ID" ),
       @Mapping(   name = "createTimestamp", 
                column = "CRT_TS" ),
       @Mapping(   name = "languageCode", 
                    column = "LANG_CD" ),
       @Mapping(   name = "lastUpdateSystemUserId", 
                        column = "LAST_UPD_SYSUSR_ID" ),
       @Mapping(   name = "lastUpdateTimestamp", 
                            column = "LAST_UPD_TS" ),
       @Mapping(   name = "shortOrganizationStructureDescription", 
                               column = "S_OS_DESC" ),
       @Mapping(   name = "organizationStructureDescription", 
                                      column = "OS_DESC" )     } )
    @QuerySQL(      "SQL_TEXT" )    		
    
    public void readAllHierarchies(DAOConnection daoConn,
                                 QueryHandler queryHandler, Connection conn,
                                 Inputs inputs, ColumnMap outputColumnMap)
                                 throws QueryException {
        ResultsStream resultsStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        // Collects the AND conditions in the order the inputs are handled, which the binding loop
        // below must follow.
        String whereClause = "";
        // Next JDBC parameter index, starting at 1 and advanced once for each bound value.
        int count = 1;
        // local variables
        List<Integer> organizationStructureIdList = null;
        String languageCode = null;
        try {
            outputDebugDetails(daoConn, inputs);
            NVStream properties = inputs.getNVStream();
            // When the list is absent, organizationStructureIdList stays null and no IN condition
            // or binding is added.
            if (properties.containsName("organizationStructureIdList")){

                organizationStructureIdList = properties.getList("organizationStructureIdList");
                // The size check inside inListBuilder runs before the per-item null checks below,
                // so an empty or oversized list fails first.
                whereClause += 
                inListBuilder("A.OS_ID", organizationStructureIdList,"organizationStructureIdList", maxOrganizationStructureIdListSize );
                // A null element makes checkPropertyIsNull reject the input before the statement
                // is prepared, rather than failing later at ps.setInt.
                for (Integer item : organizationStructureIdList) {
                    checkPropertyIsNull("organizationStructureIdList", item);  
                }
            }
            // When languageCode is absent it stays null, so the null test before binding also
            // skips it.
            if (properties.containsName("languageCode")){

                languageCode = properties.getString("languageCode");
                checkPropertyIsNull("languageCode", languageCode);  
                // Rejects a code longer than 5 characters, for example "en_USA" (6 characters);
                // "en_US" passes.
                stringValidate("languageCode", 5, languageCode);   
                // Added after the IN condition, so the code is always the last parameter. For ids
                // [7, 9] and code "en", the clause is " AND A.OS_ID IN (?, ?)  AND B.LANG_CD = ?
                // ", with 7 and 9 bound at 1 and 2 and "en" at 3.
                whereClause += " AND B.LANG_CD = ? ";
            }
        //  prepare statement
            ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, whereClause));
            // Binds the ids in list order to indexes 1..n, matching the ? marks produced by
            // inListBuilder.
            if (organizationStructureIdList != null) {
                for (Integer item : organizationStructureIdList) {
                    ps.setInt(count++, item);
                }
            }
            // Binds after the ids, so the index is n+1 when a list was given, or 1 when it was
            // not.
            if (languageCode != null){
                ps.setString(count++, languageCode);        
            }
            
           // execute query and handle results
           rs = ps.executeQuery();
           // The stream reads from the open result set, so rs and ps are closed only in finally,
           // after handleResults returns.
           resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
           queryHandler.handleResults(resultsStream, this, inputs);

        } catch (SQLException sqle) {
            throw new QueryException(sqle.getMessage(), sqle);
        }
        finally{
            closeAll(rs, ps, resultsStream);
        }    
    
}
    
    
    // Returns " AND <column> IN (?, ..., ?) " with one placeholder per list element and does not
    // bind any values; the caller binds them in the same order.
    private String inListBuilder(String columnName, List<?> inList, String listName, int maxSize) throws QueryException {
        StringBuilder buff = new StringBuilder();
        checkPropertyIsNull(listName, inList);
        // An empty list would produce invalid "IN ()" SQL, so sizes outside 1..maxSize are
        // rejected; with maxSize 100, the message reads "organizationStructureIdList size must be
        // between 1 and 100".
        if (inList.size() == 0 || inList.size() > maxSize) {
            throw new QueryException(listName + " size must be between 1 and " + maxSize);  
        }
        // The leading AND joins onto the fixed "A.OS_ID = B.OS_ID" condition already present in
        // SQL_TEXT.
        buff.append(" AND ");
        buff.append(columnName);
        buff.append(" IN (");
        // Writes "?" first and ", ?" after it, so three elements give "?, ?, ?".
        for (int i = 0; i < inList.size(); i++) {
            if (i > 0) {
                buff.append(", ?");
            } else {
                buff.append("?");
			}
		}
		buff.append(") ");
		return buff.toString();
    }
    
    // Throws ValidationException, naming the input, when the text is longer than length; exactly
    // length characters is accepted.
    private static void stringValidate(String businessName, 
            int length, 
            String stringValue) throws ValidationException {
// A null value passes here; callers reject nulls earlier with checkPropertyIsNull.
if (stringValue != null && stringValue.length() > length) {
throw new ValidationException("text \"" + stringValue + 
                     "\" longer than allowed length of " + 
                     length, businessName);
      }
}
}
