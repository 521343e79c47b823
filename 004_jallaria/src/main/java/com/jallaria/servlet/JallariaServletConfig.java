package com.jallaria.servlet;

import com.jallaria.uservletgate.server.ServerConfig;

import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

/**
 * ServletConfig for one JSP; the servlet name is the JSP file name given. The Properties p is
 * private and never filled in this class, so getInitParameter returns null and the names
 * enumeration is empty.
 */
public class JallariaServletConfig implements ServletConfig{

    private ServletContext servletContext = null;
    private Properties p = new Properties();
    private String userdirJspFilename = null;
    private ServerConfig serverConfig = null;

    public JallariaServletConfig(ServerConfig serverConfig, String userdirJspFilename)
    {
        this.serverConfig = serverConfig;
        this.userdirJspFilename = userdirJspFilename;
    }

    //	Returns the value of the named initialization parameter,
    //	or null if it does not exist.
    public String getInitParameter(String name)
    {
        return p.getProperty(name);
    }
    //	Returns the names of the servlet's initialization
    //	parameters as an Enumeration of String objects.

    //	@return		an Enumeration of String objects
    //	containing the names of the servlet's initialization parameters
    public Enumeration getInitParameterNames()
    {
        return p.keys();
    }
    //	Returns a reference to the ServletContext in which the caller is executing.

    //	@return		a ServletContext object, used by the caller
    //	to interact with its servlet container

    //	@see			ServletContext
    public ServletContext getServletContext()
    {
        // Read from the server configuration on every call rather than kept in this object.
        return serverConfig.getJallariaServletContext();
    }
    //	Returns the name of this servlet instance,
    //	which is the JSP file name it was created for.

    //	@return		the name of the servlet instance
    public String getServletName()
    {
        return userdirJspFilename;
    }

}
