/*
 * Factory bean yielding a Boolean that starts as FALSE and is replaced either by evaluating a
 * string with BooleanBuilder, through setInput or the constructor, or directly through setValue;
 * whichever is called last decides the value.
 */
package com.dratelix.ko.fmtnmlib.spring.beans;

import com.dratelix.ko.fmtnmlib.lang.BooleanBuilder;

import org.springframework.beans.factory.FactoryBean;

public class BooleanFactoryBean implements FactoryBean {

    Boolean value = Boolean.FALSE;

    public BooleanFactoryBean(){}

    public BooleanFactoryBean(String input){
        this();
        setInput(input);
    }

    public void setInput(String input){
         value = BooleanBuilder.evaluateDefaultFalseValueBooleanBuilderInstance(input);
    }

    /**
     * Returns the value as it stands now, so a later setter call changes what the next lookup
     * receives.
     */
    public Object getObject() throws Exception {
        return getValue();
    }

    public Boolean getValue() {
        return value;
    }

    public void setValue(Boolean value) {
        this.value = value;
    }

    public Class getObjectType() {
        return Boolean.class;
    }

    public boolean isSingleton() {
        return false;
    }
}
