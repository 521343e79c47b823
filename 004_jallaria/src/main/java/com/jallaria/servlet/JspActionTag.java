/*
 * Parses one JSP action tag such as <jsp:useBean ...> into an action name and a Properties set of
 * its attributes. getJavaCode then emits Java statements for useBean, setProperty and getProperty;
 * these refer to request, out and BeanSetter in the generated page. The one-argument constructor
 * parses the attributes; the two-argument one only extracts the action name after an offset and
 * leaves properties empty.
 */
package com.jallaria.servlet;

import java.util.Properties;

public class JspActionTag {
    public static boolean debug = false;
    Properties properties = new Properties();
    String action = null;
    public JspActionTag(String s)
    {
        System.out.println("JspActionTag: "  + s);
        //<jsp:useBean class="MyBean" id="myBean" scope="session">
        int colon = s.indexOf(":");
		int sp_index = s.indexOf(" ");
		action = s.substring(colon + 1, sp_index);
        if(action != null)
            action = action.trim();
		String line = s.substring(sp_index).trim();
		//puts properties.
		parseProperties(line);
    }
    public JspActionTag(String s, int from)
    {
        //<jsp:useBean class="MyBean" id="myBean" scope="session">
        int colon = s.indexOf(":", from);
		// The space is searched from the colon, so text before the offset cannot supply it.
		int sp_index = s.indexOf(" ", colon);
		action = s.substring(colon + 1, sp_index);
    }
    public String getAction()
    {
        return action;
    }
    public Properties getProperties()
    {
        return properties;
    }
    public String getProperty(String key)
    {
        return properties.getProperty(key);
    }

    void parseProperties(String s)
    {
        //<jsp:setProperty name=”myBean” property=”message” value=”hello, jallaria”/>
        int start = 0;
        for(int i=0; i<s.length(); i++)
        {
            // Each pass reads a key ending at "=" and a value between the next two double quotes,
            // then moves start past the closing quote. Example: for id="b" scope="s", the first
            // pass stores id=b and start becomes 6.
            int eq = s.indexOf("=", start);
            String key = s.substring(start, eq).trim();
            int quote1 = s.indexOf("\"", eq);
            int quote2 = s.indexOf("\"", quote1 + 1);
            start = quote2 + 1;
            // With i set to start and the loop's i++, one trailing character such as ">" after the
            // last quote ends the loop.
            i = start;
            String value = s.substring(quote1 + 1, quote2);
            if(debug)
                System.out.println("JspActionTag: parseProperties: " + key + "=" + value);
            properties.put(key, value);
        }
    }

    public String getJavaCode()
    {
        StringBuffer sb = new StringBuffer();
        if(action.equals("useBean"))
        {
            String class_name = properties.getProperty("class");
            String scope = properties.getProperty("scope");
            String id = properties.getProperty("id");
            // Session scope reuses the session attribute named by id and creates and stores the
            // bean only when it is absent. Any other or missing scope creates a new instance every
            // time the code runs.
            if("session".equals(scope))
            {
                sb.append(
                        class_name + " " + id + " = (" + class_name + ") request.getSession().getAttribute(\"" + id + "\");\r\n"
                        + "if(" + id + " == null)\r\n{\r\n"
                        + id + " = new " + class_name + "();\r\n"
                        + "request.getSession().setAttribute(\"" + id + "\", " + id + ");\r\n}\r\n"
                );
            }
            else
            {
                sb.append(
                        class_name + " " + id + " = new " + class_name + "();\r\n"
                );
            }
        }
        else if(action.equals("setProperty"))
        {
            String name = properties.getProperty("name");
            String property = properties.getProperty("property");
            String value = properties.getProperty("value");
            // Without a value, property "*" hands the whole request to BeanSetter; otherwise it
            // reads the request parameter named by param, or by property when param is missing or
            // empty.
            if(value == null || value.equals(""))
            {
                if(property.equals("*"))
                {
                    sb.append("new com.jallaria.servlet.BeanSetter(" + name + ").setProperty(request);");
                }
                else
                {
                    String param = properties.getProperty("param");
                    String http_param_name = null;
                    if(param == null || param.equals(""))
                        http_param_name = property;
                    else
                        http_param_name = param;

                    sb.append("new com.jallaria.servlet.BeanSetter(" + name + ").setProperty(\"" + property + "\",request.getParameter(\"" + http_param_name + "\"));");
                }

            }
            if(value != null &&  ! value.equals(""))
            {
                // The literal value is placed between quotes as written, so a quote inside it
                // would end the generated string early.
                sb.append("new com.jallaria.servlet.BeanSetter(" + name + ").setProperty(\"" + property + "\",\"" + value + "\");");
            }

        }
        else if(action.equals("getProperty"))
        {
            String name = properties.getProperty("name");
            String property = properties.getProperty("property");

            // Builds the getter name, e.g. property "message" gives name.getMessage(); an empty
            // property throws StringIndexOutOfBoundsException.
            Character firstChar = new Character(Character.toUpperCase(property.charAt(0)));
            String bigProperty = firstChar.toString() + property.substring(1);
            sb.append("out.printExpression(" + name + ".get" + bigProperty + "());\r\n");
        }
        else
        {
          // An unknown action is logged and yields an empty string.
          System.out.println("JspActionTag: getJavaCode: unknown action name=" + action);
        }
        return sb.toString();
    }
}
