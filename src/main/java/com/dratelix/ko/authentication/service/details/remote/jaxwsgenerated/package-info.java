/**
 * Sets the default XML namespace for the schema-bound classes of this package.
 */
@XmlSchema(namespace = "http://remote.details.service.authentication.ko.dratelix.com/")
package com.dratelix.ko.authentication.service.details.remote.jaxwsgenerated;

import javax.xml.bind.annotation.XmlSchema;
