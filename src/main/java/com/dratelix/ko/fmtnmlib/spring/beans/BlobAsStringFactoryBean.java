/*
 * Factory bean that reads a java.sql.Blob property from a container object through
 * commons-beanutils and yields the blob's whole content as a String. The container and property
 * name come from the constructor or setters, and the property is read again on every getObject
 * call.
 */
package com.dratelix.ko.fmtnmlib.spring.beans;

import java.sql.Blob;

import org.apache.commons.beanutils.PropertyUtils;
import org.springframework.beans.factory.FactoryBean;

public class BlobAsStringFactoryBean implements FactoryBean {

    private Object blobContainer;

    private String blobPropertyName;

    public BlobAsStringFactoryBean(){}

    public BlobAsStringFactoryBean(Object blobContainer,String blobPropertyName){
        this.blobContainer = blobContainer;
        this.blobPropertyName = blobPropertyName;
    }

    public Object getObject() throws Exception {
        Blob blob = (Blob) PropertyUtils.getProperty(blobContainer, blobPropertyName);
        // JDBC blob positions start at 1, so this reads from the first byte for the full length;
        // the bytes are decoded with the platform default charset.
        return new String(blob.getBytes(1,(int)blob.length()));
    }

    public Class getObjectType() {
        return String.class;
    }

    public boolean isSingleton() {
        return false;
    }

    public void setBlobContainer(Object blobContainer) {
        this.blobContainer = blobContainer;
    }

    public void setBlobPropertyName(String blobPropertyName) {
        this.blobPropertyName = blobPropertyName;
    }
}
