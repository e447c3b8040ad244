/*
 * Form component that renders the TinyMCE editor markup from its template and reads the submitted
 * text back into its value binding. On a normal render it requires page render support, which
 * comes from an enclosing body, runs the file browser script, and then renders the template. On
 * rewind it renders nothing and copies the request parameter named after its component id into
 * value.
 */
package com.dratelix.ko.wbt.tapestry.view.components.tinyMCE;

import org.apache.hivemind.ApplicationRuntimeException;
import org.apache.tapestry.BaseComponent;
import org.apache.tapestry.IMarkupWriter;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.IScript;
import org.apache.tapestry.PageRenderSupport;
import org.apache.tapestry.Tapestry;
import org.apache.tapestry.TapestryUtils;
import org.apache.tapestry.annotations.InjectScript;
import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.form.IFormComponent;

/**
 * Wraps the TinyMCE editor
 */
public abstract class TinyMCE extends BaseComponent implements IFormComponent {

    public TinyMCE() {
    }

    public abstract void setValue(String value);
    @Parameter(required = true)
    public abstract String getValue();

    public abstract void setRows(String rows);
    @Parameter(required = false, defaultValue = "15")
    public abstract String getRows();

    public abstract void setCols(String cols);
    @Parameter(required = false, defaultValue = "80")
    public abstract String getCols();

    public abstract void setRolloverJSArray(String rollovers);
    /**
     * The default binding is a literal string whose text is a JavaScript expression building an
     * array with a single empty value labelled None.
     */
    @Parameter(required = false, defaultValue="'new Array([\"\",\"None\"])'")
    public abstract String getRolloverJSArray();

    @InjectScript("tinyMCEFileBrowser.script")
    public abstract IScript getScript();

    @Override
    protected void renderComponent(IMarkupWriter writer, IRequestCycle cycle) {
        // If we're rewinding, just grab the content and return
        if (!cycle.isRewinding()) {
            // The optional lookup returns null instead of failing, so the component can raise its
            // own message naming TinyMCE.
            PageRenderSupport prs = TapestryUtils.getOptionalPageRenderSupport(cycle);
            if (prs == null) {
                throw new ApplicationRuntimeException(
                        Tapestry.format("must-be-contained-by-body",
                                "TinyMCE"), this, null, null);
            }
            // The script runs before the template is rendered, so its output is registered with
            // the page render support first.
            getScript().execute(this, cycle, prs, null);
            super.renderComponent(writer, cycle);
        } else {
            // If the request has no parameter with this id, the value binding is set to null.
            setValue(cycle.getParameter(getId()));
        }
    }
}
