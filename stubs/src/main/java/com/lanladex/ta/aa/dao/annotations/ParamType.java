// Stand-in for the company's DAO framework (com.lanladex.ta.aa), which can't be had here.
package com.lanladex.ta.aa.dao.annotations;

public enum ParamType {
	BIGDECIMAL, BOOLEAN, DATE, INT, LIST, MAP, SHORT, STRING, TIME, TIMESTAMP
}
