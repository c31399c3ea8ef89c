/*
 * Returns the distinct store numbers present in both the enterprise store table and the
 * operational hierarchy, narrowed by whichever optional filters are supplied. Each present input
 * appends one predicate. An input flagged as null instead adds IS NULL with no placeholder. Only
 * non-null values are then bound, in the same order the predicates were appended. Store numbers
 * may also come as a list, whose size is capped by a field and whose items are validated one by
 * one. Predicates and isolation text share the single {0} slot.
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
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.List;

public class ReadDistinctEnterpriseStoreAndBusinessUnitOperationalHierarchyDetails
  extends AnnotatedQuery
{
  /**
   * There is no ORDER BY and only one slot, so both the predicates and the isolation suffix go
   * into {0}.
   */
  public static final String SQL_TEXT = "SELECT DISTINCT A.STR_NBR  FROM EPR_STR A,   BU_OPS_HIER B  WHERE A.STR_NBR=B.STR_NBR   {0} ";
  /**
   * This is the upper bound on storeNumberList entries, handed to the shared IN-list builder with
   * the list.
   */
  private short maxStoreNumberListSize = 100;
  
  /**
   * All four inputs are optional. The six storeCloseDate qualifiers matter only when a non-null
   * storeCloseDate is given, because they are read only to choose its comparison operator.
   */
  @QuerySelector(name="readDistinctEnterpriseStoreAndBusinessUnitOperationalHierarchyDetails", operation=QueryMethod.getResult)
  @InputQueryParams({@QueryParam(name="storeTypeIndicator", type=ParamType.STRING, allowsNull=false, optional=true), @QueryParam(name="storeCloseDate", type=ParamType.DATE, allowsNull=true, optional=true), @QueryParam(name="abbreviationGeographicHeadquartersName", type=ParamType.STRING, allowsNull=true, optional=true), @QueryParam(name="storeNumberList", type=ParamType.LIST, allowsNull=false, optional=true)})
  @QualifierQueryParams({@QueryParam(name="storeCloseDateGreaterThanEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true), @QueryParam(name="storeCloseDateGreaterThan", type=ParamType.BOOLEAN, allowsNull=false, optional=true), @QueryParam(name="storeCloseDateLessThanEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true), @QueryParam(name="storeCloseDateLessThan", type=ParamType.BOOLEAN, allowsNull=false, optional=true), @QueryParam(name="storeCloseDateEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true), @QueryParam(name="storeCloseDateNotEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true)})
  @ListQueryParams({@ListDef(name="storeNumberList", type=ParamType.STRING, target=ParamTarget.INPUT)})
  @OutputQueryParams({@QueryParam(name="storeNumber", type=ParamType.STRING, allowsNull=false)})
  @ColMap({@Mapping(name="storeNumber", column="STR_NBR")})
  @QueryDescription("This selector will read Distinct Enterprise Store And business Unit Operational Hierarchy")
  @QuerySQL("SQL_TEXT")
  public void readDistinctEnterpriseStoreAndBusinessUnitOperationalHierarchyDetails(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap)
    throws QueryException
  {
    ResultsStream resultsStream = null;
    ResultSet rs = null;
    PreparedStatement ps = null;
    
    String whereClause = "";
    

    // The suffix is padded with spaces because it is concatenated straight onto the end of the
    // where clause rather than filling its own slot.
    String isolationLevel = BusinessOrganizationThdOrganizationStructureUtil.isDB2Driver(conn) ? " WITH UR " : "";
    
    int count = 1;
    
    String storeTypeIndicator = null;
    Date storeCloseDate = null;
    String abbreviationGeographicHeadquartersName = null;
    List<String> storeNumberList = null;
    try
    {
      outputDebugDetails(daoConn, inputs);
      NVStream properties = inputs.getNVStream();
      EntryNVStream qualifiers = inputs.getSelector().getQualifiers();
      if (properties.containsName("storeTypeIndicator"))
      {
        storeTypeIndicator = properties.getString("storeTypeIndicator");
        checkPropertyIsNull("storeTypeIndicator", storeTypeIndicator);
        BusinessOrganizationThdOrganizationStructureUtil.stringValidate("storeTypeIndicator", 1, storeTypeIndicator);
        whereClause = whereClause + " AND A.STR_TYP_IND = ? ";
      }
      // A null-flagged date adds IS NULL with no placeholder and leaves storeCloseDate null, so no
      // value is bound for it later. This keeps the placeholder count equal to the number of
      // bindings.
      if (properties.containsName("storeCloseDate"))
      {
        if (properties.wasNull("storeCloseDate"))
        {
          whereClause = whereClause + " AND A.STR_CLS_DT IS NULL ";
        }
        else
        {
          storeCloseDate = properties.getDate("storeCloseDate");
          // The operator text comes from the shared comparator, chosen from the qualifiers, and
          // sits between the column and the placeholder.
          whereClause = whereClause + " AND A.STR_CLS_DT " + BusinessOrganizationThdOrganizationStructureUtil.comparator(qualifiers, "storeCloseDate") + " ? ";
        }
      }
      if (properties.containsName("abbreviationGeographicHeadquartersName"))
      {
        // Same null handling as the close date: IS NULL without a placeholder, and the local stays
        // null so nothing is bound for it.
        if (properties.wasNull("abbreviationGeographicHeadquartersName"))
        {
          whereClause = whereClause + " AND B.ABBR_GEO_HQ_NM IS NULL ";
        }
        else
        {
          abbreviationGeographicHeadquartersName = properties.getString("abbreviationGeographicHeadquartersName");
          BusinessOrganizationThdOrganizationStructureUtil.stringValidate("abbreviationGeographicHeadquartersName", 10, abbreviationGeographicHeadquartersName);
          whereClause = whereClause + " AND B.ABBR_GEO_HQ_NM = ? ";
        }
      }
      if (properties.containsName("storeNumberList"))
      {
        storeNumberList = properties.getList("storeNumberList");
        checkPropertyIsNull("storeNumberList", storeNumberList);
        // The binding loop below sets one parameter per item, so the fragment returned here must
        // hold as many placeholders as the list has items. The limit of 100 travels with the
        // property name.
        whereClause = whereClause + BusinessOrganizationThdOrganizationStructureUtil.inListBuilder("AND A.STR_NBR", storeNumberList, "storeNumberList", maxStoreNumberListSize);
        // Each item is checked and validated against a length limit of 4 under the name
        // storeNumber.
        for (String item : storeNumberList)
        {
          checkPropertyIsNull("storeNumberList", item);
          BusinessOrganizationThdOrganizationStructureUtil.stringValidate("storeNumber", 4, item);
        }
      }
      // The isolation suffix is appended last so it ends the statement.
      whereClause = whereClause + isolationLevel;
      
      ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, new Object[] { whereClause }));
      
      // Bindings follow the append order: type indicator, close date, headquarters name, then list
      // items. For example, a null-flagged close date with the list ["0101","0202"] binds the two
      // store numbers to indexes 1 and 2.
      if (storeTypeIndicator != null) {
        ps.setString(count++, storeTypeIndicator);
      }
      if (storeCloseDate != null) {
        ps.setDate(count++, storeCloseDate);
      }
      if (abbreviationGeographicHeadquartersName != null) {
        ps.setString(count++, abbreviationGeographicHeadquartersName);
      }
      if (storeNumberList != null) {
        for (String item : storeNumberList) {
          ps.setString(count++, item);
        }
      }
      rs = ps.executeQuery();
      resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
      // The handler reads the rows while the result set is still open.
      queryHandler.handleResults(resultsStream, this, inputs);
    }
    catch (SQLException sqle)
    {
      // Driver errors surface as QueryException, keeping the SQL message and the original cause.
      throw new QueryException(sqle.getMessage(), sqle);
    }
    finally
    {
      // This runs on both success and failure, so the result set, statement and stream are
      // released either way.
      closeAll(rs, ps, resultsStream);
    }
  }
}
