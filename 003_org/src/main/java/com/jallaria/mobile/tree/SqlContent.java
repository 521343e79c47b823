/*
 * Content loaded from a page file of keyed lines: memo text, one SQL query, memo.list row
 * templates and next.to rules. The constructor parses the file into MemoLine and MemoListLine
 * objects in file order, collects the <sql.column> names used by list templates and records NextTo
 * entries. At request time getMobileString calls getMappedText, which fills memo lines with
 * escaped request values and, for each list line, runs the query and renders one line or link per
 * row in a form chosen by the telecom checks. Links to the owner node's children are then
 * appended. The static jdbcCharset, when set, re-decodes column text for every instance.
 */
package com.jallaria.mobile.tree;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.cydalor.mobile.MobileServerConfig;

public class SqlContent extends Content
{
    public static boolean debug = false;

    /**
     * Shared by all instances; when set, each column value is encoded in this charset and decoded
     * again as KSC5601.
     */
    static String jdbcCharset = null;

    /**
     * Set from the file's sql: line, and the last such line wins; memo.list lines need one,
     * because getMappedText calls execute on it.
     */
    Sql sql = null;

    File file = null;

    /**
     * One SqlParam per <sql.name> occurrence across all memo.list lines, duplicates included.
     */
    Vector sqlParams = new Vector();
    Node node = null;

    public static void setJdbcCharset(String jdbcCharset)
    {
        SqlContent.jdbcCharset = jdbcCharset;
    }

    public static boolean hasJdbcCharset()
    {
        if(jdbcCharset == null) return false;

        return true;
    }

    public static String getJdbcCharset()
    {
        return jdbcCharset;
    }

    public SqlContent(Node node, File file)
    {

        this.node = node;
        this.file = file;
        // The file is read once here, so lines, params and NextTo entries are fixed from then on.
        parse();
    }

    public Node getOwnerNode()
    {

        return node;
    }

    public boolean hasSql()
    {
        return true;
    }

    public int getPresentationLineSize()
    {
        return lines.size();
    }

    public boolean hasPresentationLine()
    {
        if(lines.size() > 0) return true;

        return false;
    }

    public int getSqlParamSize()
    {
        return sqlParams.size();
    }

    public SqlParam[] getSqlParams()
    {
        int size = sqlParams.size();
        SqlParam[] list = new SqlParam[size];
        for(int i=0; i<size; i++)
        {
            list[i] = (SqlParam)sqlParams.elementAt(i);
        }

        return list;
    }

    /**
     * The names come in SqlParam order and are the column labels read with getObject; every list
     * line fetches the columns of all list lines.
     */
    public String[] getNeededSqlColumnNames()
    {
        SqlParam[] list = getSqlParams();
        int size = list.length;
        String[] names = new String[size];
        for(int i=0; i<size; i++)
        {
            names[i] = list[i].getColumnName();
        }
        return names;
    }

    public boolean hasSqlParams()
    {
        if(getSqlParamSize() > 0) return true;

        return false;
    }

    public String getMobileString(Connection jdbcConnection)
        throws SQLException
    {
        // Passes no server config and no request parameters to the full form.
        return getMobileString(null, jdbcConnection, null);
    }

    public String[] getMappedText(Connection jdbcConnection, Properties prevParams)
        throws SQLException
    {
        // parse: page page.txt
        // ~ line: memo: This item for <prev.no> is <prev.int.no>.
        // ~ line: sql: SELECT * FROM item where item.no = ?
        // ~ line: memo: name=<prev.name>
        // ~ line: memo: content=<prev.string.content>

        // mapped text:
        // prev.no=11,prev.name=kim,prev.no=11,prev.content=kim

        System.out.println("SqlContent: getMappedText: prevParams=" + prevParams);

        // Output fragments collected in order; the caller joins them without separators, so breaks
        // come only from the getPageNewLine entries.
        Vector last_lines = new Vector();

        // Escaped copies are used for display text, while the raw prevParams are what sql.execute
        // binds and getNextToQueryString reads.
        Properties displayParams = toMarkupText(prevParams);

        StringBuffer sb = new StringBuffer();

        int size = lines.size();
        for(int line_count=0; line_count<size; line_count++)
        {
            Line line = (Line)lines.get(line_count);
            if(line instanceof MemoLine)
            {
                MemoLine my_line = (MemoLine)line;
                String s = my_line.getPrevMappedString(displayParams);

                last_lines.addElement(s);
                last_lines.addElement(getPageNewLine());
            }
            else if(line instanceof MemoListLine)
            {
                MemoListLine my_line = (MemoListLine)line;
                String[] names = getNeededSqlColumnNames();

                // The query runs again for every memo.list line, each time with the same request
                // values.
                ResultSet rs = sql.execute(jdbcConnection, prevParams);
                Properties rs_prop = new Properties();

                // On this client type, all rows of one list line become options inside a single
                // select element.
                if(isLGTelecom())
                {
                    last_lines.add("<p align=\"left\">");
                    last_lines.add("<select>");
                }

                while(rs.next())
                {
                    for(int i=0; i<names.length; i++)
                    {
                        String name = names[i];
                        Object obj = rs.getObject(name);
                        // An SQL NULL is shown as an empty string.
                        String value = (obj == null) ? "" : obj.toString();
                        if(hasJdbcCharset())
                        {
                            try
                            {
                                String temp = new String(value.getBytes(getJdbcCharset()), "KSC5601");
                                value = temp;
                            }
                            catch(Exception ex)
                            {
                                // If the conversion fails, for example because the charset name is
                                // not supported, the exception text is shown in place of the
                                // value.
                                value = ex.toString();
                            }
                        }

                        // rs_prop is reused across rows; each row overwrites the same keys, so the
                        // previous row's values do not leak as long as every needed column exists.
                        rs_prop.put(name, escapeMarkup(value));
                    }
                    // The template is filled using the escaped request values and this row's
                    // column values.
                    String s = my_line.getAllMappedString(displayParams, rs_prop);

                    // Lines declared with link.node=ID turn each row into a link to that node,
                    // with the query string appended after "&". With an unknown telecom the text
                    // is added unlinked and without a newline.
                    if(my_line.hasNextNodeId())
                    {
                        int next_node_id = my_line.getNextNodeId();
                        String qs = getNextToQueryString(prevParams);

                        if(isKTF() || isWEB())
                        {
                            s = "<a href=/mas?nid=" + next_node_id + "&" + qs + ">" + s + "</a><br>";
                        }
                        else if(isSKTelecom())
                        {
                            StringBuffer buf = new StringBuffer();
                            buf.append("<p align=\"left\">");
                            buf.append("<do label=\"" + s + "\"><go href=\"/mas?nid=" + next_node_id + "&" + qs + "\"/></do>");
                            buf.append("</p>");
                            s = buf.toString();
                        }
                        else if(isLGTelecom())
                        {
                            s = "<option onpick=\"/mas?nid=" + next_node_id + "&" + qs +"\" title=\"선택\">" + s + "</option>";
                        }
                        else
                        {
                            System.out.println("SqlContent: getMappedText: unknown telecom=" + getTelecom());
                        }

                        last_lines.addElement(s);
                    }
                    else
                    {
                        // Unlinked rows are each followed by a page newline.
                        last_lines.addElement(s);
                        last_lines.addElement(getPageNewLine());
                    }
                }

                if(isLGTelecom())
                {
                    last_lines.add("</select>");
                    last_lines.add("</p>");
                }

                rs.close();
            }
            else
            {
                // Other line types are logged and produce no output.
                System.out.println("SqlContent: getMappedText: unknown line type=" + line.getClass().getName());
            }
        }

        int count = last_lines.size();
        String[] list = new String[count];
        for(int i=0; i<count; i++)
        {
            list[i] = (String)last_lines.elementAt(i);
        }

        return list;
    }

    protected void parse()
    {
        StringBuffer memo = new StringBuffer();
        BufferedReader in = null;
        String s = null;
        try
        {
            in = new BufferedReader(new FileReader(file));

            while((s=in.readLine()) != null)
            {
                // Lines are trimmed first; blank lines and lines starting with # or // are
                // skipped.
                s = s.trim();

                if(s.equals("")) continue;
                if(s.startsWith("#")) continue;
                if(s.startsWith("//")) continue;

                String key = null;
                String value = null;

                // The key is everything before the first colon and is not trimmed, so "sql : x"
                // has key "sql " and is dropped. A line with no colon is a memo, but a bare "Time:
                // 10" gets key "Time" and is ignored.
                int index = s.indexOf(":");
                if(index == -1)
                {
                    key = "memo";
                    value = s;
                }
                else
                {
                    key = s.substring(0, index);
                    value = s.substring(index+1).trim();
                }

                if(key.equals("sql"))
                {
                    sql = new Sql(value);
                    if(debug)
                    {
                        System.out.println("SqlContent: parse: line sql=" + sql);
                    }

                    continue;
                }

                if(key.equals("next.to"))
                {
                    // next.to lines only add a NextTo entry and produce no output line.
                    checkNextToInsertion(value);
                    // do not add content lines
                    // ------------------------------
                    // page nid.map
                    // menus: TestSaveRecord,ShowPersonList
                    // next.to: TestSaveRecord=prev.person.no
                    // next.to: ShowPersonList=word.say
                    // ------------------------------
                }

                else if(key.equals("memo"))
                {
                    memo.append(value);
                    memo.append("\r\n");
                    checkMemoInsertion(value);

                    Line line = new MemoLine(value);
                    lines.add(line);
                }
                // name: memo.list
                // format: <sql.column_name1>, <sql.column_name2>,...
                else if(key.equals("memo.list"))
                {
                    int next_node_id = -1;
                    // A memo.list value may start with link.node=ID: followed by the template; 10
                    // is the length of "link.node=". Example: "link.node=5: <sql.name>" gives next
                    // id 5 and template "<sql.name>". A non-numeric id leaves -1, so no link is
                    // made; with no colon, the prefix stays in the template.
                    if(value.startsWith("link.node="))
                    {

                        int i = value.indexOf(":");
                        if(i != -1)
                        {
                            String next_node_id_string = value.substring(10, i).trim();
                            value = value.substring(i+1).trim();
                            try
                            {
                                next_node_id = Integer.parseInt(next_node_id_string);
                            }
                            catch(Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                    }

                    memo.append(value);
                    memo.append("\r\n");
                    checkMemoListInsertion(value);

                    MemoListLine line = new MemoListLine(value);
                    if(next_node_id != -1)
                    {
                        line.setNextNodeId(next_node_id);
                    }
                    lines.add(line);
                }
                else
                {
                    // Lines with unknown keys are discarded.
                    if(debug)
                    {
                        System.out.println("SqlContent: parse: unknown key for line=" + s);
                    }
                }
            }//while
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            try
            {
                if(in != null) in.close();
            }
            catch(IOException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Splits at the first "=": the trimmed left side is the parameter name, and the untrimmed
     * right side is classified by its prefix with that prefix removed.
     * "TestSaveRecord=prev.person.no" gives ("prev", "TestSaveRecord", "person.no"), while
     * "ShowPersonList=word.say" gives ("word", "ShowPersonList", "word.say"). "x= prev.no" starts
     * with a space and so becomes a word entry; a value without "=" is ignored.
     */
    protected void checkNextToInsertion(String s)
    {
        int i = s.indexOf("=");
        if(i != -1)
        {
            String parameterName = s.substring(0,i).trim();
            String value = s.substring(i+1);

            NextTo nextTo = null;
            if(value.startsWith("prev."))
            {
                int p = value.indexOf(".");
                String v = value.substring(p+1);
                nextTo = new NextTo("prev", parameterName, v);
            }
            else if(value.startsWith("sql."))
            {
                int p = value.indexOf(".");
                String v = value.substring(p+1);
                nextTo = new NextTo("sql", parameterName, v);
            }
            else
            {
                nextTo = new NextTo("word", parameterName, value);
            }
            if(debug)
            {
                System.out.println("SqlContent: checkNextToInsertion: nextTo=" + nextTo);
            }
            nextToList.add(nextTo);
        }
    }

    //memo: You selected : <sql.content0>, <sql.content1>, <sql.content2> of <prev.no count>
    protected void checkMemoListInsertion(String s)
    {
        int i = -1;
        int i2 = -1;
        int p = 0;
        int count = 0;

        while((++count) <= 10000)
        {
            i = s.indexOf("<sql.", p);
            if (i == -1) break; // not found

            p = i + 1;
            i2 = s.indexOf(">", p);
            if (i2 != -1)
            {
                // '>' found
                String column_name = s.substring(i+5, i2);
                SqlParam sql_param = new SqlParam(column_name);
                sqlParams.addElement(sql_param);
            }
            else
            {
                // only prefix
                System.out.println("SqlContent: checkMemoListInsertion: close bracket not found for " + s);
            }
        }
    }

    /**
     * Memo lines need no extra bookkeeping here, since they are stored as MemoLine in parse.
     */
    protected void checkMemoInsertion(String s)
    {
        // not needed for SqlContent
    }

    /**
     * Returns null for null input; otherwise returns a new Properties with the same names,
     * including defaults seen by propertyNames, and every value escaped.
     */
    private static Properties toMarkupText(Properties params)
    {
        if(params == null) return null;

        Properties result = new Properties();
        for(Enumeration en = params.propertyNames(); en.hasMoreElements(); )
        {
            String key = (String)en.nextElement();
            String value = params.getProperty(key);
            if(value != null)
            {
                result.setProperty(key, escapeMarkup(value));
            }
        }
        return result;
    }

    /**
     * Replaces the five markup characters with entities, so a<b & 'c' becomes a&lt;b &amp;
     * &#39;c&#39;; null is returned unchanged.
     */
    private static String escapeMarkup(String s)
    {
        if(s == null) return null;

        StringBuffer buf = new StringBuffer(s.length());
        for(int i=0; i<s.length(); i++)
        {
            char c = s.charAt(i);
            switch(c)
            {
                case '&': buf.append("&amp;"); break;
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                case '"': buf.append("&quot;"); break;
                case '\'': buf.append("&#39;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }

    /**
     * Concatenates the mapped lines, then appends one link per child of the owner node, using the
     * same per-client formats and next.to query string as the list rows.
     */
    public String getMobileString(
        MobileServerConfig serverConfig,
        Connection jdbcConnection,
        Properties prevParams)
        throws SQLException
    {
        if(debug)
        {
            System.out.println("SqlContent: getMobileString: jdbcConnection=" + jdbcConnection);
        }
        StringBuffer sb = new StringBuffer();

        // display main to send client device
        String[] list = getMappedText(jdbcConnection, prevParams);

        int size = list.length;
        for(int i=0; i<size; i++)
        {
            String s = list[i];
            sb.append(s);
        }

        if(node.hasChildren())
        {
            if(isLGTelecom())
            {
                sb.append("<p align=\"left\">");
                sb.append("<select>");
            }

            String qs = getNextToQueryString(prevParams);
            Node[] children = node.getChildren();

            for(int i=0; i<children.length; i++)
            {
                Node n = children[i];

                int next_nid = n.getNodeId();
                // Every child needs a Title, since getTitleString is called on it directly.
                String s = n.getTitle().getTitleString();

                if (isKTF() || isWEB())
                {
                    // Unlike list rows, these links are followed by a page newline instead of
                    // <br>; a client matching no branch gets no child links.
                    sb.append("<a href=/mas?nid=" + next_nid + "&" + qs + ">" + s + "</a>");
                    sb.append(getPageNewLine());
                }

                else if(isSKTelecom())
                {
                    StringBuffer buf = new StringBuffer();
                    buf.append("<p align=\"left\">");
                    buf.append("<do label=\"" + s + "\"><go href=\"/mas?nid=" + next_nid + "&" + qs + "\"/></do>");
                    buf.append("</p>");
                    s = buf.toString();
                    sb.append(s);
                }

                else if (isLGTelecom())
                {
                    s = "<option onpick=\"/mas?nid=" + next_nid + "&" + qs + "\" title=\"선택\">" + s + "</option>";
                    sb.append(s);
                }
            }

            if(isLGTelecom())
            {
                sb.append("</select>");
                sb.append("</p>");
            }
        }
        else
        {
            // With no children this is only logged, and the mapped text is still returned.
            System.out.println("SqlContent: getMobileString: no children for node=" + node);
        }

        return sb.toString();
    }
}
