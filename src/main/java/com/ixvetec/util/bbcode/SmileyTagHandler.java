/*
 * Turns the named smiley tags in markup into inline image spans in the text being built. An
 * opening tag places a zero-length ImageSpan marker at the current end of the output. The closing
 * tag removes that marker and, if text lies between the tags, covers that text with a new
 * ImageSpan of the same drawable. getHandledTag returns the composite handler's unhandled-tags
 * key, so this handler is routed tags that no other handler claims. Tags it does not recognise are
 * left untouched.
 */
package com.ixvetec.util.bbcode;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.ixvetec.build_1006.R;

import org.xml.sax.XMLReader;

/**
 * 
 * Handler for smiley tags.
 *
 */
public class SmileyTagHandler extends BaseTagHandler {

	private Context context;
	
	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public SmileyTagHandler(Context context){
		this.context = context;
	}
	
	@Override
	public void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {
		ImageSpan span = null;
		// Both embarrassedsmiley and redfacesmiley use the redface drawable. An unknown tag leaves
		// span null and is ignored.
		if (tag.equals("happysmiley")){
			span = new ImageSpan(context, R.drawable.smile);
		} else if (tag.equals("sadsmiley")){
			span = new ImageSpan(context, R.drawable.frown);
		} else if (tag.equals("winksmiley")){
			span = new ImageSpan(context, R.drawable.wink);
		} else if (tag.equals("grinsmiley")){
			span = new ImageSpan(context, R.drawable.biggrin);
		} else if (tag.equals("embarrassedsmiley")){
			span = new ImageSpan(context, R.drawable.redface);
		} else if (tag.equals("tonguesmiley")){
			span = new ImageSpan(context, R.drawable.tongue);
		} else if (tag.equals("eeksmiley")){
			span = new ImageSpan(context, R.drawable.eek);
		} else if (tag.equals("rolleyessmiley")){
			span = new ImageSpan(context, R.drawable.rolleyes);
		} else if (tag.equals("confusedsmiley")){
			span = new ImageSpan(context, R.drawable.confused);
		} else if (tag.equals("coolsmiley")){
			span = new ImageSpan(context, R.drawable.cool);
		} else if (tag.equals("madsmiley")){
			span = new ImageSpan(context, R.drawable.mad);
		} else if (tag.equals("redfacesmiley")){
			span = new ImageSpan(context, R.drawable.redface);
		}
		
		if (span != null) {
	         int len = output.length();
	         if (opening) {				  
				 // The zero-length mark-mark span records where the tag opened and stays put as
				 // text is appended after it.
				 output.setSpan(span, len, len, Spannable.SPAN_MARK_MARK);
			} else {
			     // The marker set at the opening tag is looked up through getLast, and its start
			     // becomes the span's start. Example: the tag opens at length 5 and one character
			     // follows, so the span covers 5 to 6.
			     Object obj = getLast(output, ImageSpan.class);
			     int where = output.getSpanStart(obj);
			     output.removeSpan(obj);
			
			     // If no text lies between the tags, where equals len. The marker is then only
			     // removed and no image is added.
			     if (where != len) {
			    	 // The span covers the text between the tags.
			    	 output.setSpan(span, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			     }
			}
		}
	}

	@Override
	public String getHandledTag() {
		return CompositeHtmlTagHandler.UNHANDLEDTAGS_TAG;
	}

}
