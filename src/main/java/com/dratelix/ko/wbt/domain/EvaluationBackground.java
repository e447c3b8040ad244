/*
 * A named background option for evaluations, ordered alphabetically regardless of case.
 */
package com.dratelix.ko.wbt.domain;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table ( name = "wbt_background" )
public class EvaluationBackground extends WBTBase implements Comparable<EvaluationBackground> {
	private static final long	serialVersionUID	= 3995875220134004614L;

	private String background;

	/**
	 * @return the background
	 */
	public String getBackground () {
		return this.background;
	}

	/**
	 * @param background the background to set
	 */
	public void setBackground ( String background ) {
		this.background = background;
	}

	// Lower-cases both names before comparing, so "beta" sorts before "Zed" even though a plain
	// comparison would put "Zed" first. A null argument compares as equal.
	@Override
	public int compareTo ( EvaluationBackground o ) {
		return o != null ? this.getBackground ().toLowerCase ().compareTo ( o.getBackground ().toLowerCase () ) : 0;
	}
}
