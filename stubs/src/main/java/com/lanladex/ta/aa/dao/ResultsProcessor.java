// Stand-in for the company's DAO framework (com.lanladex.ta.aa), which can't be had here.
package com.lanladex.ta.aa.dao;

import com.lanladex.ta.aa.dao.exceptions.QueryException;

// a source of values for mapped columns that the result set does not hold, read through its public getters
public interface ResultsProcessor {

	boolean isProcessingComplete(Inputs inputs, long rowsProcessed) throws QueryException;
}
