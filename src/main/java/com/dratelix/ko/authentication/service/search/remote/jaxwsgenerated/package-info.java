/**
 * Sets the default XML namespace for elements bound from this package.
 */
@XmlSchema(namespace = "http://remote.search.service.authentication.ko.dratelix.com/")
package com.dratelix.ko.authentication.service.search.remote.jaxwsgenerated;

import javax.xml.bind.annotation.XmlSchema;
