/*
 * Tests the Tapestry property selection models and option renderers in this package. The models
 * are asked directly for option counts, labels, values and translated values, the way a
 * PropertySelection reads them. The renderers run through render(), which collects their markup in
 * a string. Colours adapts a three-option integer range and overrides labels, the disabled flag
 * and styles, so the renderer tests see one disabled option between two enabled ones.
 */
package com.dratelix.ko.fmtnmlib.tapestry.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.tapestry.IMarkupWriter;
import org.apache.tapestry.form.IOptionRenderer;
import org.apache.tapestry.form.IPropertySelectionModel;
import org.apache.tapestry.markup.AsciiMarkupFilter;
import org.apache.tapestry.markup.MarkupWriterImpl;
import org.junit.Test;

/**
 * The selection models as a PropertySelection reads them, and the option renderers writing markup.
 */
public class SelectionModelsTest {

	/**
	 * Two constants, so the ordinals are 0 and 1.
	 */
	enum Shade { LIGHT, DARK }

	/**
	 * Three colours, the middle one disabled, each styled with its own colour.
	 */
	static class Colours extends WrappedPropertySelectionModelAdapter implements IStyledPropertySelectionModel {
		/**
		 * Wraps the range 0 to 2, so values and options come from the integer model while the
		 * overrides below change labels and add styles.
		 */
		Colours() {
			super(new IntegerRangePropertySelectionModel(0, 2));
		}

		@Override
		public String getLabel(int index) {
			// Index 0 to 2 picks Red, Green or Blue; any other index throws.
			return new String[] { "Red", "Green", "Blue" }[index];
		}

		@Override
		public boolean isDisabled(int index) {
			return index == 1;
		}

		public String getStyle(int index) {
			// The style derives from the label: index 2 gives color:blue.
			return "color:" + getLabel(index).toLowerCase();
		}
	}

	private static String render(IOptionRenderer renderer, IPropertySelectionModel model, Object selected) {
		StringWriter out = new StringWriter();
		// An ASCII markup filter writes HTML into the StringWriter; the second argument of
		// renderOptions is passed as null.
		IMarkupWriter writer = new MarkupWriterImpl("text/html", new PrintWriter(out), new AsciiMarkupFilter());
		renderer.renderOptions(writer, null, model, selected);
		// Flushing moves everything buffered into out before it is read.
		writer.flush();
		return out.toString();
	}

	@Test
	public void integerRangeOffersEveryValueInEitherOrder() {
		// Bounds can come in either order, and both ends are included: 7 down to 3 gives the five
		// options 3, 4, 5, 6, 7 in rising order, so index 3 is 6.
		IPropertySelectionModel model = new IntegerRangePropertySelectionModel(7, 3);
		assertEquals(5, model.getOptionCount());
		assertEquals("3", model.getLabel(0));
		assertEquals(7, model.getOption(4));
		assertEquals(6, model.translateValue(model.getValue(3)));
		// Equal bounds give exactly one option.
		assertEquals(1, new IntegerRangePropertySelectionModel(4, 4).getOptionCount());
	}

	@Test
	public void shortEnumOffersOrdinalsAsShorts() {
		// Options are the constant ordinals as Short values, and labels are the constant names.
		IPropertySelectionModel model = new ShortEnumPropertySelectionModel<Shade>(Shade.class);
		assertEquals(2, model.getOptionCount());
		assertEquals("DARK", model.getLabel(1));
		assertEquals(Short.valueOf((short) 1), model.getOption(1));
		assertEquals(model.getOption(1), model.translateValue(model.getValue(1)));
	}

	@Test
	public void valueAffixAddsOneOptionAtEitherEnd() {
		IPropertySelectionModel range = new IntegerRangePropertySelectionModel(1, 3);

		// The two-argument form puts the extra option first, with an empty value and a null
		// option, and shifts the wrapped options up one index, so index 2 is labelled 2.
		IPropertySelectionModel first = new ValueAffixPropertySelectionModel("Choose", range);
		assertEquals(4, first.getOptionCount());
		assertEquals("Choose", first.getLabel(0));
		assertEquals("", first.getValue(0));
		assertNull(first.getOption(0));
		assertNull(first.translateValue(""));
		assertEquals("2", first.getLabel(2));
		assertEquals(3, first.translateValue("3"));

		// The five-argument form takes label, value, option, a flag that places the extra option
		// last, and the model. The wrapped options keep indexes 0 to 2, and the extra one at index
		// 3 translates all to -1 and is enabled.
		IPropertySelectionModel last = new ValueAffixPropertySelectionModel("All", "all", -1, true, range);
		assertEquals("1", last.getLabel(0));
		assertEquals("All", last.getLabel(3));
		assertEquals("all", last.getValue(3));
		assertEquals(-1, last.translateValue("all"));
		assertFalse(last.isDisabled(3));

		try {
			// A null model is refused at construction with a message naming Property Selection
			// Model.
			new ValueAffixPropertySelectionModel("Choose", null);
			fail("a missing model must be refused");
		} catch (NullPointerException expected) {
			assertTrue(expected.getMessage().contains("Property Selection Model"));
		}
	}

	@Test
	public void styledRendererWritesEachEnabledOptionWithItsStyle() {
		// The selected value 2 marks Blue; Green is disabled and left out of the markup entirely.
		String html = render(new StyledOptionRenderer(), new Colours(), 2);
		assertTrue(html, html.contains("<option style=\"color:red\" value=\"0\">Red</option>"));
		// The expected markup has a newline before Blue inside the selected option.
		assertTrue(html, html.contains("<option style=\"color:blue\" value=\"2\" selected=\"selected\">\nBlue</option>"));
		assertFalse(html, html.contains("Green"));

		String plain = render(new StyledOptionRenderer(), new IntegerRangePropertySelectionModel(1, 1), null);
		// A model without styles is rendered with no style attribute.
		assertEquals("<option value=\"1\">1</option>\n", plain);
	}

	@Test
	public void oddEvenRendererAlternatesOverRenderedOptions() {
		// The class alternates over the options actually written: Green is skipped, so Red is even
		// and Blue, the second one written, is odd; Blue's label also gets a leading &nbsp;.
		String html = render(new OddEvenOptionRenderer(), new Colours(), 0);
		assertTrue(html, html.contains("<option value=\"0\" class=\"even\" selected=\"selected\">Red</option>"));
		assertTrue(html, html.contains("<option value=\"2\" class=\"odd\">&nbsp;Blue</option>"));
	}
}
