/*
 * Builds and runs one SELECT over HR_SYS_STR_ORG whose WHERE clause grows from whichever optional
 * inputs the caller supplied, then passes the open result set to the caller's query handler. Each
 * supplied input both appends a condition holding "?" placeholders and, later, binds its value, in
 * the same fixed order: store number, begin date, end date, then each division code. The
 * annotations on the method declare the accepted inputs, the date qualifiers, the output fields
 * and their column mapping, while the method body does the work. The statement, result set and
 * stream are closed together once the handler returns or a failure occurs.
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

/**
 * Each query is one annotated method. SQL_TEXT carries a single {0} slot that the method fills
 * with the generated conditions, and the "WHERE 1 = 1" prefix lets every generated condition start
 * with " AND ". With no inputs at all, the slot holds only the isolation suffix, if any, and every
 * row is selected.
 */
public class ReadHumanResourcesSystemStoreOrganizationByInputList extends AnnotatedQuery
{

  /**
   * SQL_TEXT
   * This selector will read Human Resources System Store Organization information for the given inputs 
   
   This selector is dynamic in nature and includes the following:
   Input fields and their given column names:
   - humanResourcesSystemStoreNumber - HR_SYS_STR_NBR  
   - humanResourcesStoreEffectiveBeginDate - HR_STR_EFF_BGN_DT  
   - humanResourcesStoreEffectiveEndDate - HR_STR_EFF_END_DT  
   - humanResourcesSystemDivisionCodeList - HR_SYS_DIV_CD  
   
   
   */

   public static final String SQL_TEXT = "SELECT A.HR_SYS_STR_NBR \t" + 
                                         ",A.HR_STR_EFF_BGN_DT \t" + 
                                         ",A.HR_STR_EFF_END_DT \t" + 
                                         ",A.HR_SYS_STR_NM \t" + 
                                         ",A.HR_SYS_MKT_NBR \t" + 
                                         ",A.ST_CD \t" + 
                                         ",A.SDI_TAX_NBR \t" + 
                                         ",A.CNTY_CD \t" + 
                                         ",A.HR_SYS_RGN_CD \t" + 
                                         ",A.HR_RGN_EFF_BGN_DT \t" + 
                                         ",A.HR_RGN_EFF_END_DT \t" + 
                                         ",A.HR_SYS_RGN_NM \t" + 
                                         ",A.HR_SYS_RGN_MGR_NM \t" + 
                                         ",A.HR_SYS_HRC_NM \t" + 
                                         ",A.HR_RGN_LOC_STR_NBR \t" + 
                                         ",A.HR_SYS_OGRP_CD \t" + 
                                         ",A.HR_OGRP_EFF_BGN_DT \t" + 
                                         ",A.HR_OGRP_EFF_END_DT \t" + 
                                         ",A.HR_SYS_OGRP_NM \t" + 
                                         ",A.HR_SYS_VP_OPS_NM \t" + 
                                         ",A.HR_SYS_DIV_CD \t" + 
                                         ",A.HR_DIV_EFF_BGN_DT \t" + 
                                         ",A.HR_DIV_EFF_END_DT \t" + 
                                         ",A.HR_SYS_DIV_NM \t" + 
                                         ",A.HR_SYS_DIV_PRES_NM \t" + 
                                         ",A.HR_BDGT_GRP_CD \t" + 
                                         ",A.HR_SYS_HRC_OGRP_NM \t" + 
                                         ",A.HR_SYS_HRC_DIV_NM" + 
                                         " FROM HR_SYS_STR_ORG A" + 
                                         " WHERE 1 = 1 \t{0} ";

  
  /**
   * This is the maximum size for the humanResourcesSystemDivisionCodeList field
   */
  private short maxHumanResourcesSystemDivisionCodeListSize = 100;

  /**
   * This selector will read Human Resources System Store Organization information for the given inputs 
   * 
   * Parameters:
   * 
   *    Input Name                                 Input Type       Column Name
   *  --------------------------------------------------------------------------------------------------------------------
   *    humanResourcesSystemStoreNumber            String           HR_SYS_STR_NBR                                      
   *    humanResourcesStoreEffectiveBeginDate      Date             HR_STR_EFF_BGN_DT                                   
   *    humanResourcesStoreEffectiveEndDate        Date             HR_STR_EFF_END_DT                                   
   *    humanResourcesSystemDivisionCodeList       String List      HR_SYS_DIV_CD                                       
   
   *  Qualifiers:
   *  -------------------------------------------------------------------------------------------------------------------
   *    humanResourcesStoreEffectiveBeginDate      GreaterThanEqualTo                                                   
   *    humanResourcesStoreEffectiveBeginDate      GreaterThan                                                          
   *    humanResourcesStoreEffectiveBeginDate      LessThanEqualTo                                                      
   *    humanResourcesStoreEffectiveBeginDate      LessThan                                                             
   *    humanResourcesStoreEffectiveBeginDate      EqualTo                                                              
   *    humanResourcesStoreEffectiveBeginDate      NotEqualTo                                                           
   *    humanResourcesStoreEffectiveEndDate        GreaterThanEqualTo                                                   
   *    humanResourcesStoreEffectiveEndDate        GreaterThan                                                          
   *    humanResourcesStoreEffectiveEndDate        LessThanEqualTo                                                      
   *    humanResourcesStoreEffectiveEndDate        LessThan                                                             
   *    humanResourcesStoreEffectiveEndDate        EqualTo                                                              
   *    humanResourcesStoreEffectiveEndDate        NotEqualTo                                                           

   * Get:
   * ---------------------------------------------------------------------------------------------------------------------
   *    humanResourcesSystemStoreNumber            String           HR_SYS_STR_NBR                                      
   *    humanResourcesStoreEffectiveBeginDate      Date             HR_STR_EFF_BGN_DT                                   
   *    humanResourcesStoreEffectiveEndDate        Date             HR_STR_EFF_END_DT                                   
   *    humanResourcesSystemStoreName              String           HR_SYS_STR_NM                                       
   *    humanResourcesSystemMarketNumber           String           HR_SYS_MKT_NBR                                      
   *    stateCode                                  String           ST_CD                                               
   *    stateDisabilityInsuranceTaxNumber          String           SDI_TAX_NBR                                         
   *    countyCode                                 String           CNTY_CD                                             
   *    humanResourcesSystemRegionCode             String           HR_SYS_RGN_CD                                       
   *    humanResourcesRegionEffectiveBeginDate     Date             HR_RGN_EFF_BGN_DT                                   
   *    humanResourcesRegionEffectiveEndDate       Date             HR_RGN_EFF_END_DT                                   
   *    humanResourcesSystemRegionName             String           HR_SYS_RGN_NM                                       
   *    humanResourcesSystemRegionManagerName      String           HR_SYS_RGN_MGR_NM                                   
   *    humanResourcesSystemHumanResourceCoordinatorName String           HR_SYS_HRC_NM                                       
   *    humanResourcesRegionLocationStoreNumber    String           HR_RGN_LOC_STR_NBR                                  
   *    humanResourcesSystemOperationsGroupCode    String           HR_SYS_OGRP_CD                                      
   *    humanResourcesOperationsGroupEffectiveBeginDate Date             HR_OGRP_EFF_BGN_DT                                  
   *    humanResourcesOperationsGroupEffectiveEndDate Date             HR_OGRP_EFF_END_DT                                  
   *    humanResourcesSystemOperationsGroupName    String           HR_SYS_OGRP_NM                                      
   *    humanResourcesSystemVicePresidentOperationalName String           HR_SYS_VP_OPS_NM                                    
   *    humanResourcesSystemDivisionCode           String           HR_SYS_DIV_CD                                       
   *    humanResourcesDivisionEffectiveBeginDate   Date             HR_DIV_EFF_BGN_DT                                   
   *    humanResourcesDivisionEffectiveEndDate     Date             HR_DIV_EFF_END_DT                                   
   *    humanResourcesSystemDivisionName           String           HR_SYS_DIV_NM                                       
   *    humanResourcesSystemDivisionPresidentName  String           HR_SYS_DIV_PRES_NM                                  
   *    humanResourcesBudgetGroupCode              String           HR_BDGT_GRP_CD                                      
   *    humanResourcesSystemHumanResourceCoordinatorOperationsGroupName String           HR_SYS_HRC_OGRP_NM                                  
   *    humanResourcesSystemHumanResourceCoordinatorDivisionName String           HR_SYS_HRC_DIV_NM                                   

   *---------------------------------------------------------------------------------------------------------------------
   */
  @QuerySelector(name="readHumanResourcesSystemStoreOrganizationByInputList", operation=QueryMethod.getResult)
  @InputQueryParams({ 
       // Every input is optional. Only the end date allows null, and the method turns a null end
       // date into an IS NULL test instead of a bound value. The list input's element type is
       // declared by the ListDef below.
       @QueryParam(name="humanResourcesSystemStoreNumber", type=ParamType.STRING, allowsNull=false, optional=true)
      ,@QueryParam(name="humanResourcesStoreEffectiveBeginDate", type=ParamType.DATE, allowsNull=false, optional=true)
      ,@QueryParam(name="humanResourcesStoreEffectiveEndDate", type=ParamType.DATE, allowsNull=true, optional=true)
      ,@QueryParam(name="humanResourcesSystemDivisionCodeList", type=ParamType.LIST, allowsNull=false, optional=true)
 })

  @QualifierQueryParams({
       // These twelve flags, six for each date input, reach the method through the selector's
       // qualifiers. They are handed to the comparator helper, which supplies the operator text
       // placed between the date column and its placeholder.
       @QueryParam(name="humanResourcesStoreEffectiveBeginDateGreaterThanEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true)
      ,@QueryParam(name="humanResourcesStoreEffectiveBeginDateGreaterThan", type=ParamType.BOOLEAN, allowsNull=false, optional=true)
      ,@QueryParam(name="humanResourcesStoreEffectiveBeginDateLessThanEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true)
      ,@QueryParam(name="humanResourcesStoreEffectiveBeginDateLessThan", type=ParamType.BOOLEAN, allowsNull=false, optional=true)
      ,@QueryParam(name="humanResourcesStoreEffectiveBeginDateEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true)
      ,@QueryParam(name="humanResourcesStoreEffectiveBeginDateNotEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true)
      ,@QueryParam(name="humanResourcesStoreEffectiveEndDateGreaterThanEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true)
      ,@QueryParam(name="humanResourcesStoreEffectiveEndDateGreaterThan", type=ParamType.BOOLEAN, allowsNull=false, optional=true)
      ,@QueryParam(name="humanResourcesStoreEffectiveEndDateLessThanEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true)
      ,@QueryParam(name="humanResourcesStoreEffectiveEndDateLessThan", type=ParamType.BOOLEAN, allowsNull=false, optional=true)
      ,@QueryParam(name="humanResourcesStoreEffectiveEndDateEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true)
      ,@QueryParam(name="humanResourcesStoreEffectiveEndDateNotEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true)
 })

  
  @ListQueryParams(
    @ListDef(name="humanResourcesSystemDivisionCodeList", type=ParamType.STRING, target=ParamTarget.INPUT)
  )
  
  @OutputQueryParams({ 
       // There is one output per selected column, 28 in all, in the same order as the SELECT list
       // of SQL_TEXT. The three dates that allow null here are end dates.
       @QueryParam(name="humanResourcesSystemStoreNumber", type=ParamType.STRING, allowsNull=false)
      ,@QueryParam(name="humanResourcesStoreEffectiveBeginDate", type=ParamType.DATE, allowsNull=false)
      ,@QueryParam(name="humanResourcesStoreEffectiveEndDate", type=ParamType.DATE, allowsNull=true)
      ,@QueryParam(name="humanResourcesSystemStoreName", type=ParamType.STRING, allowsNull=false)
      ,@QueryParam(name="humanResourcesSystemMarketNumber", type=ParamType.STRING, allowsNull=false)
      ,@QueryParam(name="stateCode", type=ParamType.STRING, allowsNull=false)
      ,@QueryParam(name="stateDisabilityInsuranceTaxNumber", type=ParamType.STRING, allowsNull=false)
      ,@QueryParam(name="countyCode", type=ParamType.STRING, allowsNull=false)
      ,@QueryParam(name="humanResourcesSystemRegionCode", type=ParamType.STRING, allowsNull=false)
      ,@QueryParam(name="humanResourcesRegionEffectiveBeginDate", type=ParamType.DATE, allowsNull=false)
      ,@QueryParam(name="humanResourcesRegionEffectiveEndDate", type=ParamType.DATE, allowsNull=true)
      ,@QueryParam(name="humanResourcesSystemRegionName", type=ParamType.STRING, allowsNull=false)
      ,@QueryParam(name="humanResourcesSystemRegionManagerName", type=ParamType.STRING, allowsNull=false)
      ,@QueryParam(name="humanResourcesSystemHumanResourceCoordinatorName", type=ParamType.STRING, allowsNull=false)
      ,@QueryParam(name="humanResourcesRegionLocationStoreNumber", type=ParamType.STRING, allowsNull=false)
      ,@QueryParam(name="humanResourcesSystemOperationsGroupCode", type=ParamType.STRING, allowsNull=false)
      ,@QueryParam(name="humanResourcesOperationsGroupEffectiveBeginDate", type=ParamType.DATE, allowsNull=false)
      ,@QueryParam(name="humanResourcesOperationsGroupEffectiveEndDate", type=ParamType.DATE, allowsNull=true)
      ,@QueryParam(name="humanResourcesSystemOperationsGroupName", type=ParamType.STRING, allowsNull=false)
      ,@QueryParam(name="humanResourcesSystemVicePresidentOperationalName", type=ParamType.STRING, allowsNull=false)
      ,@QueryParam(name="humanResourcesSystemDivisionCode", type=ParamType.STRING, allowsNull=false)
      ,@QueryParam(name="humanResourcesDivisionEffectiveBeginDate", type=ParamType.DATE, allowsNull=false)
      ,@QueryParam(name="humanResourcesDivisionEffectiveEndDate", type=ParamType.DATE, allowsNull=true)
      ,@QueryParam(name="humanResourcesSystemDivisionName", type=ParamType.STRING, allowsNull=false)
      ,@QueryParam(name="humanResourcesSystemDivisionPresidentName", type=ParamType.STRING, allowsNull=false)
      ,@QueryParam(name="humanResourcesBudgetGroupCode", type=ParamType.STRING, allowsNull=false)
      ,@QueryParam(name="humanResourcesSystemHumanResourceCoordinatorOperationsGroupName", type=ParamType.STRING, allowsNull=false)
      ,@QueryParam(name="humanResourcesSystemHumanResourceCoordinatorDivisionName", type=ParamType.STRING, allowsNull=false)
 })

  
  @ColMap(
 {
  // Each mapping pairs an output name with a column that appears in the SELECT list of SQL_TEXT,
  // 28 pairs matching the 28 selected columns. A renamed or added column must change both the SQL
  // and this map.
  @Mapping(name="humanResourcesSystemStoreNumber", column="HR_SYS_STR_NBR")
  ,@Mapping(name="humanResourcesStoreEffectiveBeginDate", column="HR_STR_EFF_BGN_DT")
  ,@Mapping(name="humanResourcesStoreEffectiveEndDate", column="HR_STR_EFF_END_DT")
  ,@Mapping(name="humanResourcesSystemStoreName", column="HR_SYS_STR_NM")
  ,@Mapping(name="humanResourcesSystemMarketNumber", column="HR_SYS_MKT_NBR")
  ,@Mapping(name="stateCode", column="ST_CD")
  ,@Mapping(name="stateDisabilityInsuranceTaxNumber", column="SDI_TAX_NBR")
  ,@Mapping(name="countyCode", column="CNTY_CD")
  ,@Mapping(name="humanResourcesSystemRegionCode", column="HR_SYS_RGN_CD")
  ,@Mapping(name="humanResourcesRegionEffectiveBeginDate", column="HR_RGN_EFF_BGN_DT")
  ,@Mapping(name="humanResourcesRegionEffectiveEndDate", column="HR_RGN_EFF_END_DT")
  ,@Mapping(name="humanResourcesSystemRegionName", column="HR_SYS_RGN_NM")
  ,@Mapping(name="humanResourcesSystemRegionManagerName", column="HR_SYS_RGN_MGR_NM")
  ,@Mapping(name="humanResourcesSystemHumanResourceCoordinatorName", column="HR_SYS_HRC_NM")
  ,@Mapping(name="humanResourcesRegionLocationStoreNumber", column="HR_RGN_LOC_STR_NBR")
  ,@Mapping(name="humanResourcesSystemOperationsGroupCode", column="HR_SYS_OGRP_CD")
  ,@Mapping(name="humanResourcesOperationsGroupEffectiveBeginDate", column="HR_OGRP_EFF_BGN_DT")
  ,@Mapping(name="humanResourcesOperationsGroupEffectiveEndDate", column="HR_OGRP_EFF_END_DT")
  ,@Mapping(name="humanResourcesSystemOperationsGroupName", column="HR_SYS_OGRP_NM")
  ,@Mapping(name="humanResourcesSystemVicePresidentOperationalName", column="HR_SYS_VP_OPS_NM")
  ,@Mapping(name="humanResourcesSystemDivisionCode", column="HR_SYS_DIV_CD")
  ,@Mapping(name="humanResourcesDivisionEffectiveBeginDate", column="HR_DIV_EFF_BGN_DT")
  ,@Mapping(name="humanResourcesDivisionEffectiveEndDate", column="HR_DIV_EFF_END_DT")
  ,@Mapping(name="humanResourcesSystemDivisionName", column="HR_SYS_DIV_NM")
  ,@Mapping(name="humanResourcesSystemDivisionPresidentName", column="HR_SYS_DIV_PRES_NM")
  ,@Mapping(name="humanResourcesBudgetGroupCode", column="HR_BDGT_GRP_CD")
  ,@Mapping(name="humanResourcesSystemHumanResourceCoordinatorOperationsGroupName", column="HR_SYS_HRC_OGRP_NM")
  ,@Mapping(name="humanResourcesSystemHumanResourceCoordinatorDivisionName", column="HR_SYS_HRC_DIV_NM")
  })
 @QueryDescription("This selector will read Human Resources System Store Organization information for the given inputs ")
 @QuerySQL("SQL_TEXT")
  public void readHumanResourcesSystemStoreOrganizationByInputList(DAOConnection daoConn, QueryHandler queryHandler,
									       Connection conn, Inputs inputs, ColumnMap outputColumnMap)
  throws QueryException
  {

    // These are declared outside the try so the finally block can close them. Any of them may
    // still be null there if a step fails early.
    ResultsStream resultsStream = null;
    ResultSet rs = null;
    PreparedStatement ps = null;
    // The generated condition text always starts empty. Each supplied input appends one " AND ..."
    // fragment in the order the binding section below expects.
    String whereClause = "";
    // The suffix depends only on the driver behind conn. It is empty for other drivers, and it is
    // appended after every condition so that it ends the statement.
    String isolationLevel = BusinessOrganizationThdOrganizationStructureUtil.isDB2Driver(conn) ?  " WITH UR " : "";
    // This is the JDBC parameter index, 1-based. It is advanced once per bound value, so it always
    // points at the next unbound "?".
    int count = 1;

    // Each of these stays null unless its input is present. The binding section uses non-null as
    // the sign that a placeholder was written for it.
    String humanResourcesSystemStoreNumber = null;
    java.sql.Date humanResourcesStoreEffectiveBeginDate = null;
    java.sql.Date humanResourcesStoreEffectiveEndDate = null;
    java.util.List humanResourcesSystemDivisionCodeList = null;
    
    // Everything from reading the inputs to the handler's use of the results runs inside this try,
    // so any SQLException along the way is wrapped the same way.
    try 
    {
  
      // This is called before any input is read.
      outputDebugDetails(daoConn, inputs);

      // properties holds the caller's input values, and qualifiers holds the date comparison flags
      // declared in QualifierQueryParams.
      NVStream properties = inputs.getNVStream();
      EntryNVStream qualifiers = inputs.getSelector().getQualifiers();

      
    // A condition and a placeholder are added only when the caller actually sent this name, so an
    // absent input leaves the query unfiltered on that column.
    if (properties.containsName("humanResourcesSystemStoreNumber"))
    {
      humanResourcesSystemStoreNumber = 
        properties.getString("humanResourcesSystemStoreNumber");
  
      // Binding below only happens for a non-null value. The placeholder written here and the
      // value bound later stay paired only when this value is non-null, which matches
      // allowsNull=false.
      checkPropertyIsNull("humanResourcesSystemStoreNumber", humanResourcesSystemStoreNumber);
      
      // The value goes through the shared string check with the argument 5 before it reaches the
      // SQL.
      BusinessOrganizationThdOrganizationStructureUtil.stringValidate("humanResourcesSystemStoreNumber", 5, humanResourcesSystemStoreNumber);

      // The value is never spliced into the text, only a placeholder. For example, a store number
      // alone gives " AND A.HR_SYS_STR_NBR = ? " and is bound at index 1.
      whereClause = whereClause + " AND A.HR_SYS_STR_NBR = ? ";
    }
    if (properties.containsName("humanResourcesStoreEffectiveBeginDate"))
    {
      // This is read as java.sql.Date so it can go straight to setDate later.
      humanResourcesStoreEffectiveBeginDate = 
        properties.getDate("humanResourcesStoreEffectiveBeginDate");
  
      checkPropertyIsNull("humanResourcesStoreEffectiveBeginDate", humanResourcesStoreEffectiveBeginDate);
      
      // The operator comes from the qualifiers rather than being fixed. For example, if the helper
      // answers ">=", the fragment reads " AND A.HR_STR_EFF_BGN_DT >= ? ".
      whereClause = whereClause + " AND A.HR_STR_EFF_BGN_DT " + BusinessOrganizationThdOrganizationStructureUtil.comparator(qualifiers, "humanResourcesStoreEffectiveBeginDate") + " ? ";
    }
    // The end date is the only input declared with allowsNull=true, so it is the only one with a
    // null branch.
    if (properties.containsName("humanResourcesStoreEffectiveEndDate")) 
    {
      // An explicit null from the caller means "rows with no end date". That becomes a literal IS
      // NULL test with no placeholder.
      if (properties.wasNull("humanResourcesStoreEffectiveEndDate")) 
      {
        // The end-date variable is left null on purpose. The binding section then skips it, and
        // the index stays in step with the placeholders actually written.
        whereClause = whereClause + " AND A.HR_STR_EFF_END_DT IS NULL ";
      } 
      else 
      {
        humanResourcesStoreEffectiveEndDate = properties.getDate("humanResourcesStoreEffectiveEndDate");
        
        // This works like the begin date: the helper picks the operator from this input's own
        // qualifier flags, and the value is bound in the third binding step.
        whereClause = whereClause + " AND A.HR_STR_EFF_END_DT " + BusinessOrganizationThdOrganizationStructureUtil.comparator(qualifiers, "humanResourcesStoreEffectiveEndDate") + " ? ";
      }
    }
    // An empty or missing list changes nothing unless the caller includes this name. Its size
    // limit comes from the field that caps it at 100.
    if (properties.containsName("humanResourcesSystemDivisionCodeList"))
    {
      humanResourcesSystemDivisionCodeList = 
        properties.getList("humanResourcesSystemDivisionCodeList");
  
      // The list itself must not be null, because both loops below iterate it without a further
      // check.
      checkPropertyIsNull("humanResourcesSystemDivisionCodeList", humanResourcesSystemDivisionCodeList);
      
      // The binding loop further down sets exactly one parameter per list element. The fragment
      // this helper returns must therefore hold one "?" per element, in list order, for the
      // indexes to line up.
      whereClause = whereClause + BusinessOrganizationThdOrganizationStructureUtil.inListBuilder(" AND A.HR_SYS_DIV_CD ", humanResourcesSystemDivisionCodeList, "humanResourcesSystemDivisionCodeList", maxHumanResourcesSystemDivisionCodeListSize);
      
      // This first pass only validates. Each element is cast to String, so an element of any other
      // type fails here with a ClassCastException before the statement is prepared.
      for (java.util.Iterator it = humanResourcesSystemDivisionCodeList.iterator(); it.hasNext();)
      {
        String current = (String)it.next();
        
        // This null check runs per element, which matters because a null element would otherwise
        // reach setString as a bound value.
        checkPropertyIsNull("humanResourcesSystemDivisionCodeList", current);
        
       // Each code goes through the same string check with the argument 4. The name passed is the
       // singular field name, not the list name.
       BusinessOrganizationThdOrganizationStructureUtil.stringValidate("humanResourcesSystemDivisionCode", 4, current);        
      }
    }

      // The isolation suffix goes last, after every AND condition. Otherwise it would sit in the
      // middle of the WHERE clause.
      whereClause = whereClause + isolationLevel;
      
      // MessageFormat fills the {0} slot of SQL_TEXT with the generated text. The statement is
      // prepared only after all conditions are known, because the placeholder count depends on
      // them.
      ps = conn.prepareStatement(
        MessageFormat.format(
        SQL_TEXT,
        whereClause));

      // Binding follows exactly the order in which conditions were appended above. For example, a
      // store number plus two division codes bind at indexes 1, 2 and 3, and count ends at 4.
      if (humanResourcesSystemStoreNumber != null)
      {
        ps.setString(count++, humanResourcesSystemStoreNumber);
      }
      // The begin date takes the next index after the store number, or index 1 when no store
      // number was given.
      if (humanResourcesStoreEffectiveBeginDate != null)
      {
        ps.setDate(count++, humanResourcesStoreEffectiveBeginDate);
      }
      // This is skipped both when the input was absent and when it was an explicit null, since
      // neither case wrote a placeholder.
      if (humanResourcesStoreEffectiveEndDate != null)
      {
        ps.setDate(count++, humanResourcesStoreEffectiveEndDate);
      }
      // The list values are bound last, one per element, in iteration order. That matches the
      // order of placeholders the in-list helper wrote.
      if (humanResourcesSystemDivisionCodeList != null)
      {
        for (java.util.Iterator it = humanResourcesSystemDivisionCodeList.iterator(); it.hasNext();)
        {
          // This second cast is safe only because the validation loop above already walked the
          // same list.
          ps.setString(count++, (String)it.next());
        }
      }
      
      rs = ps.executeQuery();
      
      // The stream wraps the live result set, so it is only valid until closeAll runs in the
      // finally block.
      resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
      
      // The handler must finish reading the rows before this call returns, because the finally
      // block closes the result set right after.
      queryHandler.handleResults(resultsStream, this, inputs);
    }
  
    catch (SQLException sqle)
    {
      // The SQL error is rethrown as the query layer's exception, keeping its message and the
      // original as the cause.
      throw new QueryException(sqle.getMessage(), sqle);
    }
    finally
    { 
      // This runs on success and on failure alike. It receives whichever of the three objects were
      // created, and any not yet created is still null.
      closeAll(rs, ps, resultsStream);
    }
  }
  
}
