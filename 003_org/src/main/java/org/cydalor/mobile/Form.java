/*
 * Collects the pieces of an input form and renders them as markup for a numeric client code passed
 * to getMobileString. The pieces are a title, visible FormParameters, HiddenParameters, a
 * FormSubmit and an optional MobilePage. Parameters and hiddens keep insertion order in Vectors
 * and are emitted in that order. The submit must be set, through a constructor or setFormSubmit,
 * before rendering. Codes 0, 2 and 5 always read its URL and label, and codes 1 and 3 read them
 * whenever a visible parameter exists. Hidden names and values are escaped wherever they become
 * attributes, while titles, labels, visible names and the link value are inserted as given.
 */
package org.cydalor.mobile;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * HTML 페이지상의 Form을 의미.
 */
public class Form implements Serializable {

	public Form(String title) {
		formParameters = new Vector();
		submit = null;
		mobilePage = null;
		this.title=title;
		hiddens = new Vector();
	}

	public Form(String title, FormSubmit submit) { 
		formParameters = new Vector();
		this.submit = null;
		mobilePage = null;
		this.title=title;
		hiddens = new Vector();
		this.submit=submit;
	}
	
	/**
	 * Leaves the title null, so no title is rendered.
	 */
	public Form(FormSubmit submit) { 
		formParameters = new Vector();
		this.submit = null;
		mobilePage = null;
		hiddens = new Vector();
		this.submit=submit;
	}
    
	public Form() {
		formParameters = new Vector();
		submit = null;
		mobilePage = null;
		title=null;
		hiddens = new Vector();
	}

	/**
	 * Adds a hidden parameter named command. Calling it twice adds two entries, as hiddens keeps
	 * duplicates.
	 */
	public void setCommandName(String listenerCommandName) {
		HiddenParameter h = new HiddenParameter("command", listenerCommandName);
		addHiddenParameter(h);
	}

	public void addHiddenParameter(HiddenParameter hidden) {
		hiddens.addElement(hidden);
	}
    
    /**
     * param으로 넘어온 key/value를 HiddenParameter로 만들어 form에 추가한다.
     * @param key
     * @param value
     */
    public void addHiddenParameter(String key, String value) {
        HiddenParameter h = new HiddenParameter(key, value);
        addHiddenParameter(h);
    }

    /**
     * Each key of p becomes one hidden parameter, in Hashtable iteration order. Keys must be
     * Strings or the cast throws ClassCastException.
     */
    public void addHiddenParameter(Properties p) {
        Enumeration en = p.keys();
        while(en.hasMoreElements()) {
        	String key = (String)en.nextElement();
            String value = p.getProperty(key);
            HiddenParameter h = new HiddenParameter(key, value);            
            hiddens.addElement(h);
        }
    }
	
	/**
	 * Removes only the first element equal to hidden.
	 */
	public void removeHiddenParameter(HiddenParameter hidden) {
		hiddens.removeElement(hidden);
	}

	public HiddenParameter[] getHiddenParameters() {
		int size = hiddens.size();
		HiddenParameter params[] = new HiddenParameter[size];
		for(int i = 0; i < size; i++)
			params[i] = (HiddenParameter)hiddens.elementAt(i);

		return params;
	}

	public String[] getHiddenParameterNames() {
		int size = hiddens.size();
		HiddenParameter[] params = getHiddenParameters();
        String[] names = new String[size];
        for (int i = 0; i < size; i++) {
			HiddenParameter param = params[i];
            names[i] = param.getName();
        }
        
        return names;
    }
	
	public int getHiddenParameterCount() {
		return hiddens.size();
	}

	public boolean hasHiddenParameter() {
		if(hiddens.size() > 0)
			return true;
		else
			return false;
	}	

	public String getTitle() {
		return title;
	}

	public void addFormParameter(FormParameter formParameter) {
		formParameters.addElement(formParameter);
	}

	public void addFormParameter(HiddenParameter parameter) {
		addHiddenParameter(parameter);
	}

	public int getFormParameterCount() {
		return formParameters.size();
	}
	
	public boolean hasFormParameter() {
		int size = formParameters.size();
		if(size > 0)
			return true;
		else
			return false;
	}

	public FormParameter[] getFormParameters() {
		int size = formParameters.size();
		FormParameter params[] = new FormParameter[size];
		for(int i = 0; i < size; i++)
			params[i] = (FormParameter)formParameters.elementAt(i);
		
		return params;
	}

	public void setFormSubmit(FormSubmit formSubmit) {
		submit = formSubmit;
	}

	public FormSubmit getFormSubmit() {
		return submit;
	}

	public void setMobilePage(MobilePage mobilePage) {
		this.mobilePage = mobilePage;
	}

	public MobilePage getMobilePage() {
		return mobilePage;
	}
    
	public boolean hasMobilePage() {
		if(mobilePage == null)
			return false;
		else
			return true;
	}
	
	/**
	 * Renders the form for one client code. Codes 2, 5 and 0 produce a GET form: code 5 wraps each
	 * field in p elements with self-closing inputs, and codes 2 and 0 differ only in their debug
	 * text. Codes 1 and 3 produce WML input elements plus a do/go element, and any other code
	 * yields the literal text unknown telecom. For codes 2, 5 and 0, hidden inputs and the link
	 * are written only when at least one visible parameter exists. The submit button is always
	 * written.
	 */
	public String getMobileString(int telecom){
		StringBuffer sb = new StringBuffer();
		
		//KTF
		if(telecom == 2) {
            if(debug)
                System.out.println("Form: getMobileString: KTF");
            
			if(title!=null)
				sb.append(title + "<br>");

			sb.append("<form method=\"get\" action=\""  
                + submit.getUrl() + "\" >");			
            
			if(hasFormParameter()){
				int size = getFormParameterCount();
				FormParameter[] params = getFormParameters();
				
				for(int i = 0; i < size; i++) {
					FormParameter param = params[i];
					sb.append(param.getUIName() 
                        + ":<input type=\"" 
                        + param.getType() + "\" name=\"" + 
                                            param.getName() + "\" >");
				}
				
				if(hasHiddenParameter()){
					HiddenParameter h_params[] = getHiddenParameters();
					for(int i = 0; i < h_params.length; i++) {
						HiddenParameter h_param = h_params[i];
						String name = h_param.getName();
						String value = h_param.getValue();
						
						sb.append("<input type=\"hidden\" name=\"" 
                            + escapeAttribute(name) + "\" value=\"" + escapeAttribute(value) + "\" >");
					}
				}
				if(hasMobilePage()){
					sb.append("<input type=\"hidden\" name=\"link\" value=\"" 
                                + mobilePage.getLinkParam() + "\">");
				}
			}			
            
            sb.append("<input type=submit value=\"" + submit.getLabel() + "\" >");
            
			sb.append("</form>");
		}
		//xhtml일 경우
        else if(telecom == 5) {
            if(debug) {
                System.out.println("Form: getMobileString: xhtml");
            }
            
        	if(title!=null) {
                sb.append("<p>" + title + "</p>");
            }
        	
        	sb.append("<form method=\"get\" action=\"" 
                + submit.getUrl()+"\" >");
            if(hasFormParameter()) {
                int size = getFormParameterCount();
                FormParameter[] params = getFormParameters();    				
                for(int i = 0; i < size; i++) {
                    FormParameter param = params[i];
                    sb.append(
                          "<p>" + param.getUIName() 
                        + ":<input type=\"" 
                        + param.getType() 
                        + "\" name=\"" + param.getName() + "\" /></p>");
                }    				
                
                if(hasHiddenParameter()) {
                    HiddenParameter[] h_params = getHiddenParameters();
                    for(int i = 0; i < h_params.length; i++) {
                        HiddenParameter h_param = h_params[i];
                        String name = h_param.getName();
                        String value = h_param.getValue();
                        sb.append("<p><input type=\"hidden\" name=\"" 
                            + escapeAttribute(name) + "\" value=\"" + escapeAttribute(value) + "\" /></p>");
                    }
                }
                if(hasMobilePage()) {
                    sb.append("<p><input type=\"hidden\" name=\"link\" value=\"" 
                        + mobilePage.getLinkParam() + "\" /></p>");
                }    	
            }    		
            sb.append("<p><input type=submit value=\"" 
                + submit.getLabel() + "\" /></p>");
            sb.append("</form>");    		
        }
        //웹
		else if(telecom == 0) {
            if(debug) {
                System.out.println("Form: getMobileString: WEB");
            }
            
			if(title!=null)
				sb.append(title + "<br>");

			sb.append("<form method=\"get\" action=\"" 
                + submit.getUrl() + "\" >");			
		
			if(hasFormParameter()){
				int size = getFormParameterCount();
				FormParameter[] params = getFormParameters();
				
				for(int i = 0; i < size; i++) {
					FormParameter param = params[i];
					sb.append(param.getUIName() + ":<input type=\""
                        + param.getType() 
                        + "\" name=\"" + param.getName() + "\" >");
				}
				
				if(hasHiddenParameter()) {
					HiddenParameter h_params[] = getHiddenParameters();

					for(int i = 0; i < h_params.length; i++) {
						HiddenParameter h_param = h_params[i];
						String name = h_param.getName();
						String value = h_param.getValue();
						sb.append("<input type=\"hidden\" name=\"" + escapeAttribute(name)
							+ "\" value=\"" + escapeAttribute(value) + "\" >");
					}
				}
				if(hasMobilePage())
					sb.append("<input type=\"hidden\" name=\"link\" value=\""
						+ mobilePage.getLinkParam() + "\">");
			}
			sb.append("<input type=submit value=\"" 
                + submit.getLabel() + "\" >");
			sb.append("</form>");
            
		//SKT or LGT
		} else if(telecom == 1 || telecom == 3) {
            if(debug) {
                System.out.println("Form: getMobileString: SKT or LGT");
            }
			if(title!=null)
				sb.append(title);

			// For codes 1 and 3 nothing but the title is written unless there is a visible
			// parameter, so a form with only hidden values gets no do element.
			if(hasFormParameter()){
				
				String submitUrl = submit.getUrl();

				int formParamSize = getFormParameterCount();
				FormParameter[] params = getFormParameters();
				
				for(int i = 0; i < formParamSize; i++) {
					FormParameter param = params[i];
					// emptyok carries the boolean as the text true or false.
					sb.append(
						    param.getUIName() 
                            + ":<input name=\"" + param.getName() 
                            + "\" type=\"" + param.getType() 
                            +"\" emptyok=\"" + param.isEmptyOk() 
                            + "\" ");

                    // maxlength is written only for a positive limit, because isUnlimitedLength
                    // treats 0 and below as no limit.
                    if (param.isUnlimitedLength() == false) {
						sb.append("maxlength=\"" + param.getMaxLength() + "\" ");
                    }
                    
                    sb.append("/>");
				}
								
				String hiddenEncodedString = null;
				// ss builds a plain query from the hidden values ending with url=submitUrl, and
				// then &link=... when a page is attached. For example, hidden a=1 with URL /x
				// gives a=1&url=/x.
				StringBuffer ss = new StringBuffer();
				
				if(hasHiddenParameter()){
					HiddenParameter[] h_params = getHiddenParameters();
					for(int i = 0; i < h_params.length; i++) {
						HiddenParameter h_param = h_params[i];
						String name = h_param.getName();
						String value = h_param.getValue();
						ss.append(name + "=" + value + "&");
					}
					ss.append("url=" + submitUrl);					
				}					
				if(hasMobilePage()){					
					MobilePage mp = getMobilePage();
					ss.append("&link=" + mp.getLinkParam());
				}					
				// The whole string is URL-encoded in MS949, so '=', '&' and '/' become %3D, %26
				// and %2F and it travels as one path segment. For example, a=1&url=/x becomes
				// a%3D1%26url%3D%2Fx.
				if(!ss.toString().equals("")){
					try {
						hiddenEncodedString = URLEncoder.encode(ss.toString(), "MS949");
					} catch (UnsupportedEncodingException ex) {
						Logger.getLogger(Form.class.getName()).log(Level.SEVERE, null, ex);
					}
				}
								
				sb.append("<do type=\"accept\" label=\"" + submit.getLabel() + "\">");
				
				// Only a server-relative URL, one starting with '/', is rewritten to the
				// HiddenServlet path with the encoded string appended. An absolute URL carries the
				// hidden values only through the query built below.
				if(hasHiddenParameter() && submitUrl.startsWith("/")){
					submitUrl = "/servlet/HiddenServlet/"+ hiddenEncodedString;
				}
				sb.append("<go href=\""+ submitUrl);				
				
				// Each visible parameter becomes name=$(name), a WML variable reference the device
				// fills with the typed value, and escaped hidden pairs follow. Every pair, the
				// last included, is followed by &amp;.
				if(formParamSize > 0){
					sb.append("?");
					StringBuffer ps = new StringBuffer();
					for(int i=0; i < formParamSize; i++){
						FormParameter param = params[i];
						ps.append(param.getName()+"=$("+param.getName()+")");
						ps.append("&amp;");
					}
				
					if(hasHiddenParameter()){
						HiddenParameter hs[] = getHiddenParameters();
						for(int i = 0; i < hs.length; i++) {
							HiddenParameter h = hs[i];
							String name = h.getName();
							String value = h.getValue();
							ps.append(escapeAttribute(name)+"="+escapeAttribute(value));
							ps.append("&amp;");
						}						
					}
					sb.append(ps.toString());
				}
				
				sb.append("\" ");
				sb.append("/>");
				sb.append("</do>");
			}
		} else {
            if(debug) {
                System.out.println("Form: getMobileString: unknown telecom " + telecom);
            }
			sb.append("unknown telecom");
        }
		
		return sb.toString();
	}

	/**
	 * Replaces the five characters that can end or break a quoted attribute with entities, so a&"b
	 * becomes a&amp;&quot;b. Null stays null, which callers then concatenate as the text null.
	 */
	public static String escapeAttribute(String s) {
		if(s == null)
			return null;
		StringBuffer out = new StringBuffer(s.length());
		for(int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch(c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Shared by every Form; when true, each render prints its chosen branch to standard output.
	 */
	public static boolean debug = false;

	static final long serialVersionUID = -5218491401376578309L;
	/**
	 * FormParameter elements, rendered in insertion order.
	 */
	Vector formParameters;
	/**
	 * Null after the title-only and no-argument constructors until setFormSubmit is called.
	 */
	FormSubmit submit;
    String title;
	/**
	 * HiddenParameter elements, rendered after the visible ones, in insertion order.
	 */
	Vector hiddens;
	/**
	 * When set, its link parameter is sent as a hidden value named link.
	 */
	MobilePage mobilePage;

}
