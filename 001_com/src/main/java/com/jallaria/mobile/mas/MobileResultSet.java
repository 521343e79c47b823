package com.jallaria.mobile.mas;

/**
 * Converts plain text to mobile markup text and back.
 */
public class MobileResultSet {

	/** plain text -> markup: escapes &amp; &lt; &gt; &quot; and turns line ends into &lt;br/&gt; */
	public static String convertToMLString(String s){
		if(s==null) return null;
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<s.length();i++){
			char c = s.charAt(i);
			switch(c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\r': break;
				case '\n': sb.append("<br/>"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/** markup -> plain text: &lt;br&gt; becomes a line end, other tags are dropped, entities are unescaped */
	public static String getTextFromML(String s){
		if(s==null) return null;
		s = s.replaceAll("(?i)<br\\s*/?>", "\n");
		s = s.replaceAll("<[^>]*>", "");
		s = s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&nbsp;", " ");
		return s.replace("&amp;", "&");
	}
}
