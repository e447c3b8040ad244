package com.dratelix.ko.wbt.services.util.contentBaseVisitor;

import com.dratelix.ko.wbt.domain.Content;
import com.dratelix.ko.wbt.domain.ContentBase;
import com.dratelix.ko.wbt.domain.Navigation;
import com.dratelix.ko.wbt.domain.TestData;

public class ContentBaseResolverVisitor implements ContentBaseVisitor {

	private ContentBase content;


	/**
	 * Uses the delta only when showWorkingImage is set and a delta exists, otherwise the current
	 * value; content ends up holding whichever object was visited, or null when there is none.
	 */
	public ContentBaseResolverVisitor(Navigation nav, boolean showWorkingImage){
		if(showWorkingImage && nav.getNullSafeContent().getDeltaValue() != null){
			nav.getNullSafeContent().getDeltaValue().accept(this);
		}
		else if(nav.getNullSafeContent().getValue() != null){
			nav.getNullSafeContent().getValue().accept(this);
		}
	}

	public void visit(final TestData data){
		setContent(data); 
	}

	public void visit(final Content content){
		setContent(content);
	}

	public ContentBase getContent(){
		return content;
	}

	public void setContent(final ContentBase content){
		this.content = content;
	}
}
