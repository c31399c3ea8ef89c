// Stand-in for the company's DAO framework (com.lanladex.ta.aa), which can't be had here.
package com.lanladex.ta.aa.dao.exceptions;

public class InsertException extends QueryException {

	public InsertException(String message, Throwable cause) {
		super(message, cause);
	}
}
