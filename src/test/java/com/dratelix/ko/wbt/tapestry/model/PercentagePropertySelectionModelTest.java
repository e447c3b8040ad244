package com.dratelix.ko.wbt.tapestry.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The pass-mark options of EditTest label each number with its share of the largest one.
 */
public class PercentagePropertySelectionModelTest {

	@Test
	public void percentageIsOfTheLargestOption() {
		PercentagePropertySelectionModel model = new PercentagePropertySelectionModel(1, 5);
		assertEquals("5 ( 100% )", model.getLabel(4));
		assertEquals("1 ( 20% )", model.getLabel(0));
	}
}
