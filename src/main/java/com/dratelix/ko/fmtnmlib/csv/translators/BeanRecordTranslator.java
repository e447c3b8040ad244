package com.dratelix.ko.fmtnmlib.csv.translators;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Base class used to transform a <code>List<String></code> using given translators and
 * apply the resulting values on a Bean instance.
 * 
 * If only a starting subset of the input data is wanted, the length of the properties list
 * can be made shorter than the incoming data.
 * 
 * @param <T> Bean type.
 */
public abstract class BeanRecordTranslator<T> implements IRecordTranslator<T> {
	
	protected final List<String> properties;
	protected final List<IFieldTranslator<?>> translators;
	protected final int propertyCount;

	public BeanRecordTranslator(List<String> properties, List<IFieldTranslator<?>> translators) {
		
		// Properties and translators are paired by index, so a size mismatch would leave a
		// property without a translator.
		if(properties.size() != translators.size()) {
			throw new IllegalArgumentException("The cound of translators and properties must be the same");
		}
		
		this.propertyCount = properties.size();
		this.properties = properties;
		this.translators = translators;
	}

	public T translate(List<String> value) throws TranslationException {
		
		// Shorter records are rejected; extra trailing values are ignored, since only the first
		// propertyCount entries are read.
		if(value.size() < this.propertyCount) {
			throw new TranslationException("Input to translate is smaller than property count");
		}
		// A fresh bean is created for each record, so results never share state.
		T result = this.newBeanInstance();
		
		try {
			for(int i = 0; i < this.propertyCount; i++) {
				// BeanUtils converts the translated value to the property's type; a
				// TranslationException from a translator propagates unchanged.
				BeanUtils.setProperty(result, this.properties.get(i), this.translators.get(i).translate(value.get(i)));
			}
		} catch (IllegalAccessException e) {
			throw new TranslationException("Unable to access bean property.", e);
		} catch (InvocationTargetException e) {
			throw new TranslationException("Could not invoke Unable to access bean property.", e);
		}
		
		return result;
	}
	
	abstract public T newBeanInstance();

}
