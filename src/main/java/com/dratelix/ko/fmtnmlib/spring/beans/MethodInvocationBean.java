/*
 * Calls one named public no-argument method on a given bean as soon as Spring has set this bean's
 * properties. The bean and the method name come from the constructor or setters, and both must be
 * set before afterPropertiesSet runs.
 */
package com.dratelix.ko.fmtnmlib.spring.beans;

import java.lang.reflect.Method;

import com.dratelix.ko.fmtnmlib.tools.defensive.Defensive;

import org.springframework.beans.factory.InitializingBean;

public class MethodInvocationBean implements InitializingBean {

    private String methodName;

    private Object bean;

    public MethodInvocationBean(){}

    public MethodInvocationBean(Object _bean,String _methodName){
        this();
        this.bean = _bean;
        this.methodName = _methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setBean(Object bean) {
        this.bean = bean;
    }

    public Object getBean() {
        return bean;
    }

    public void afterPropertiesSet() throws Exception {
       Defensive.notNull(this.bean,"Bean");
       Defensive.notNull(this.methodName,"MethodName");
       // getMethod matches only public methods, inherited ones included, that take no arguments;
       // otherwise NoSuchMethodException propagates.
       Method method = this.bean.getClass().getMethod(methodName);
       // The method's return value is discarded, and an exception it throws reaches the caller
       // wrapped in InvocationTargetException.
       method.invoke(this.bean);
    }
}
