/*
 * Checks that, for every X11Color constant, its six-digit hex string, its red, green and blue
 * components and its friendly name all agree.
 */
package com.dratelix.ko.fmtnmlib.types;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class X11ColorTest {

	@Test
	public void hexAndComponentsAgree() {
		for (X11Color color : X11Color.values()) {
			int rgb = Integer.parseInt(color.getHexValue(), 16);
			assertEquals(color.name(), color.getHexValue(), String.format("%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue()));
			// Packs the components as 0xRRGGBB; for example red 255, green 0 and blue 0 gives 255
			// << 16 = 16711680, which must equal the parsed hex.
			assertEquals(color.name(), rgb, (color.getRed() << 16) | (color.getGreen() << 8) | color.getBlue());
			assertEquals(color.name(), color.getFriendlyName().toUpperCase());
		}
	}
}
