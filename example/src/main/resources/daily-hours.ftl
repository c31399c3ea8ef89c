Daily hours of ${businessUnitId}:
<#list days as day>
  day ${day.weekDayNumber}: <#if day.openFlag>open ${day.openTime} to ${day.closeTime}<#else>closed</#if>
</#list>
