// Stand-in for the company's DAO framework (com.lanladex.ta.aa), which can't be had here.
package com.lanladex.ta.aa.dao.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ColMap {
	Mapping[] value();
}
