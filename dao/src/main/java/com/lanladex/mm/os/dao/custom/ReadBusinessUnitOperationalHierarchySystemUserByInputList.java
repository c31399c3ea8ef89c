/*
 * Runs one read that joins the business-unit operational hierarchy to system users and hands the
 * rows to the caller's query handler. readResults builds the WHERE text from whichever optional
 * inputs and qualifier are present. It then binds values in the same order the predicates were
 * appended, so placeholder positions line up. A DB2 check on the connection decides whether an
 * isolation suffix follows the ORDER BY.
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
import com.lanladex.ta.aa.dao.annotations.Mapping;
import com.lanladex.ta.aa.dao.annotations.OutputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QualifierQueryParams;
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

public class ReadBusinessUnitOperationalHierarchySystemUserByInputList
  extends AnnotatedQuery
{
  /**
   * Slot {0} receives the optional AND predicates and {1} the isolation suffix after the ORDER BY.
   * Each hierarchy row is paired with every system user whose ASSG_BU_ID equals its BU_ID.
   */
  public static final String SQL_TEXT = "SELECT A.DIV_BU_ID \t,A.DIV_NBR \t,A.S_DIV_NM \t,A.DIV_NM \t,A.OGRP_BU_ID \t,A.OGRP_NBR \t,A.ABBR_OGRP_NM \t,A.S_OGRP_NM \t,A.OGRP_NM  \t,B.USER_ID \t,B.ASSG_BU_ID \t,B.PRSN_ID  FROM BU_OPS_HIER A \t,SYSUSR B WHERE A.BU_ID = B.ASSG_BU_ID \t{0} ORDER BY A.DIV_NBR  {1} ";
  /**
   * This text has no placeholder, so appending it adds no binding. It keeps only rows whose
   * operations group has at least one TRTRY row. It is passed to MessageFormat as an argument
   * rather than as pattern text, so its single quotes reach the SQL unchanged.
   */
  private static final String territoryPredicate = " AND EXISTS (SELECT 'Y' \t\t\tFROM TRTRY C \t\t\tWHERE A.OGRP_BU_ID = C.OGRP_BU_ID ) ";
  
  /**
   * Both inputs are optional, so when neither is given the query returns every joined row. ColMap
   * ties each output name to the selected column that ResultsStream reads.
   */
  @QuerySelector(name="readBusinessUnitOperationalHierarchySystemUserByInputList", operation=QueryMethod.getResult)
  @InputQueryParams({@QueryParam(name="businessUnitTypeCode", type=ParamType.SHORT, allowsNull=false, optional=true), @QueryParam(name="userId", type=ParamType.STRING, allowsNull=false, optional=true)})
  @QualifierQueryParams({@QueryParam(name="territoryPredicate", type=ParamType.BOOLEAN, optional=true)})
  @OutputQueryParams({@QueryParam(name="divisionBusinessUnitId", type=ParamType.STRING, allowsNull=true), @QueryParam(name="divisionNumber", type=ParamType.STRING, allowsNull=true), @QueryParam(name="shortDivisionName", type=ParamType.STRING, allowsNull=true), @QueryParam(name="divisionName", type=ParamType.STRING, allowsNull=true), @QueryParam(name="operationsGroupBusinessUnitId", type=ParamType.STRING, allowsNull=true), @QueryParam(name="operationsGroupNumber", type=ParamType.STRING, allowsNull=true), @QueryParam(name="abbreviationOperationsGroupName", type=ParamType.STRING, allowsNull=true), @QueryParam(name="shortOperationsGroupName", type=ParamType.STRING, allowsNull=true), @QueryParam(name="operationsGroupName", type=ParamType.STRING, allowsNull=true), @QueryParam(name="personId", type=ParamType.STRING, allowsNull=false), @QueryParam(name="assigmentBusinessUnitId", type=ParamType.STRING, allowsNull=false), @QueryParam(name="userId", type=ParamType.STRING, allowsNull=false)})
  @ColMap({@Mapping(name="divisionBusinessUnitId", column="DIV_BU_ID"), @Mapping(name="divisionNumber", column="DIV_NBR"), @Mapping(name="shortDivisionName", column="S_DIV_NM"), @Mapping(name="divisionName", column="DIV_NM"), @Mapping(name="operationsGroupBusinessUnitId", column="OGRP_BU_ID"), @Mapping(name="operationsGroupNumber", column="OGRP_NBR"), @Mapping(name="abbreviationOperationsGroupName", column="ABBR_OGRP_NM"), @Mapping(name="shortOperationsGroupName", column="S_OGRP_NM"), @Mapping(name="operationsGroupName", column="OGRP_NM"), @Mapping(name="personId", column="PRSN_ID"), @Mapping(name="assigmentBusinessUnitId", column="ASSG_BU_ID"), @Mapping(name="userId", column="USER_ID")})
  @QuerySQL("SQL_TEXT")
  public void readResults(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap)
    throws QueryException
  {
    ResultsStream resultsStream = null;
    ResultSet rs = null;
    PreparedStatement ps = null;
    
    NVStream properties = null;
    

    String whereClause = "";
    // The suffix is "WITH UR" only for DB2 connections; other drivers get an empty string.
    String isolationLevel = BusinessOrganizationThdOrganizationStructureUtil.isDB2Driver(conn) ? "WITH UR" : "";
    

    // JDBC parameter indexes start at 1 and advance once for each bound value.
    int count = 1;
    

    Short businessUnitTypeCode = null;
    String userId = null;
    try
    {
      outputDebugDetails(daoConn, inputs);
      properties = inputs.getNVStream();
      EntryNVStream qualifiers = inputs.getSelector().getQualifiers();
      if (properties.containsName("businessUnitTypeCode"))
      {
        businessUnitTypeCode = properties.getShort("businessUnitTypeCode");
        whereClause = whereClause + " AND A.BU_TYP_CD = ? ";
      }
      if (properties.containsName("userId"))
      {
        userId = properties.getString("userId");
        checkPropertyIsNull("userId", userId);
        // The user id is capped at 150 characters before it can shape the statement.
        stringValidate("userId", 150, userId);
        whereClause = whereClause + " AND B.USER_ID = ? ";
      }
      // Only the presence of the qualifier is tested, not its boolean value.
      if (qualifiers.containsName("territoryPredicate")) {
        whereClause = whereClause + territoryPredicate;
      }
      ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, new Object[] {whereClause, isolationLevel }));
      // Bindings must follow the append order. With both inputs, the type code goes to index 1 and
      // the user id to index 2; with only a user id, it goes to index 1.
      if (businessUnitTypeCode != null) {
        ps.setShort(count++, businessUnitTypeCode);
      }
      if (userId != null) {
        ps.setString(count++, userId);
      }
      rs = ps.executeQuery();
      resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
      // The handler consumes the stream inside the try, while the result set is still open.
      queryHandler.handleResults(resultsStream, this, inputs);
    }
    catch (SQLException sqle)
    {
      // Driver errors are rethrown as QueryException, keeping the SQL message and the original
      // cause.
      throw new QueryException(sqle.getMessage(), sqle);
    }
    finally
    {
      // This runs on both success and failure, so the result set, statement and stream are
      // released either way.
      closeAll(rs, ps, resultsStream);
    }
  }
  
  /**
   * Returns quietly when the value is null or no longer than max, and otherwise throws with the
   * property name. With max 150, a 150-character id passes and a 151-character one throws.
   */
  private static void stringValidate(String propertyName, int max, String value)
    throws ValidationException
  {
    if ((value == null) || (value.length() <= max)) {
      return;
    }
    throw new ValidationException("text \"" + value + "\" longer than allowed length of " + max, propertyName);
  }
}
