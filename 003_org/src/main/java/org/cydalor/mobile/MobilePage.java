/*
 * Contract for a renderable mobile page: it collects a title, one image, memo text, linkages,
 * links, a form, commands and telephone entries, and produces its markup through getPageString.
 * Auto-split settings and a split page index govern splitting, and a JDBC connection, request
 * Properties, a response and phone info can be supplied before rendering.
 */
package org.cydalor.mobile;

import com.jallaria.mobile.tree.RemoteLink;

import java.sql.Connection;
import java.util.Properties;

public interface MobilePage {
  public void setTitle(String title);
  public void setTitle(Title title);
  public Title getTitle();

  public void addMobileImage(MobileImage mobileImage);
  public MobileImage getMobileImage();
  public boolean hasMobileImage();

  public void setMemo(String text);
  public void setMemo(Memo memo);
  public void addMemo(String text);
  public void addMemo(Memo memo);
  public Memo getMemo();

  /**
   * Entries here are Linkage objects, such as Menu, each of which can point to a further page.
   */
  public Linkage[] getLinkages();

  public void setAutoSplit(boolean autoSplit);
  public boolean isAutoSplit();
  public int getAutoSplitSize();
  public void setAutoSplitSize(int splitSize);

  public void setLinkParam(String param);
  public String getLinkParam();
  public int getSerial();

  public void setRequestParameters(Properties p);

  public void setCommand(Command command);
  public boolean hasCommand();
  public Command getCommand();

  public void setCommandListener(CommandListener listener);
  public void removeCommandListener();
  public boolean hasCommandListener();
  public CommandListener getCommandListener();

  public void addTelephone(Telephone telephone);
  public boolean hasTelephone();

  public void setSoftkey(Softkey softkey);
  public void setTelecom(int telecom);
  public String getContentType();
  public boolean hasSql();

  public void setForm(Form form);
  public void clear();
  public boolean hasForm();

  public Form getForm();

  public void addSimpleLink(SimpleLink sl);
  public void addImageMap(ImageMap imageMap);
  public void addSimplePage(SimplePage simplePage);
  public void addSimpleLinkAtFirst(SimpleLink sl);
  public void addRemoteLink(RemoteLink remoteLink);

  // renders the whole page as a single string
  public String getPageString(MobileServerConfig msc);
  /**
   * Variant that receives a JDBC Connection and request parameters at render time, alongside the
   * setters setJdbcConnection and setRequestParameters.
   */
  public String getPageString(MobileServerConfig msc, Connection conn,
      Properties reqParam);

  public void setServletResponse(MobileResponse servletResponse);

  public void setPhoneInfo(PhoneInfo phoneInfo);

  public void setSplitPageIndex(int pageIndex);

  public void setJdbcConnection(Connection newConn);
}
