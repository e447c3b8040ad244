/*
 * Converts one CSV field to a Boolean, handed out as one shared instance from getInstance.
 */
package com.dratelix.ko.fmtnmlib.csv.translators;

import com.dratelix.ko.fmtnmlib.lang.BooleanBuilder;

public class BooleanTranslator implements IFieldTranslator<Boolean> {
		
	private static final BooleanTranslator singleton = new BooleanTranslator();
	public static BooleanTranslator getInstance() {
		return BooleanTranslator.singleton;
	}
	
	protected BooleanTranslator() {
		super();
	}

	public Boolean translate(String value) throws TranslationException {
		// Null yields false rather than null; any other text goes to BooleanBuilder.
		return value != null && BooleanBuilder.evaluateDefaultTrueValueBooleanBuilderInstance(value);
	}

}
