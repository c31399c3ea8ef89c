// Stand-in for the company's DAO framework (com.lanladex.ta.aa), which can't be had here.
package com.lanladex.ta.aa.dao.stream;

import com.lanladex.ta.aa.dao.EntryNVStream;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;

// inputs with no values, naming a contract whose connection a selector asks for
public class EmptyInputs extends Inputs {

	private final String contractName;

	public EmptyInputs(String contractName) {
		super(new NVStream(null), new EntryNVStream(null));
		this.contractName = contractName;
	}

	public String getContractName() {
		return contractName;
	}
}
