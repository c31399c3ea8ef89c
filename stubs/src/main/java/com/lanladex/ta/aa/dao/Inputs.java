// Stand-in for the company's DAO framework (com.lanladex.ta.aa), which can't be had here.
package com.lanladex.ta.aa.dao;

// what a selector gets from its caller: the properties and the selector's qualifiers
public class Inputs {

	private final NVStream nvStream;
	private final Selector selector;

	protected Inputs(NVStream nvStream, EntryNVStream qualifiers) {
		this.nvStream = nvStream;
		this.selector = new Selector(qualifiers);
	}

	public NVStream getNVStream() {
		return nvStream;
	}

	public Selector getSelector() {
		return selector;
	}

	public static class Selector {
		private final EntryNVStream qualifiers;

		Selector(EntryNVStream qualifiers) {
			this.qualifiers = qualifiers;
		}

		public EntryNVStream getQualifiers() {
			return qualifiers;
		}
	}
}
