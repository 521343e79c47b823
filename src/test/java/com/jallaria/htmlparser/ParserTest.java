/*
 * Each test builds its own Parser from a literal HTML string, runs parse() and only then reads the
 * tree it built. getHtmlElement gives the root, getChildren walks down it, and getAttributeText
 * holds the text directly inside an element. getTableElement and getUsableTrList reach tables, and
 * getElementId with getElement finds an element again. Inputs include a doctype, a comment, an
 * empty table row, tags that are never closed, a document with no html tag and a tag after the
 * closing root.
 */
package com.jallaria.htmlparser;

import static org.junit.Assert.*;

import org.junit.Test;

public class ParserTest
{
    @Test(timeout = 10000)
    public void parsesElementsTablesAndText() throws Exception
    {
        // The second row's only cell is empty, and the <p> before </body> is never closed.
        Parser p = new Parser("<!DOCTYPE html><html><head><title>T</title></head><body><!-- c -->"
            + "<table><tr><td><font>Hello</font></td></tr><tr><td></td></tr></table><p>Bye</body></html>");
        p.parse();
        Element html = p.getHtmlElement();
        assertEquals("html", html.getName());
        Element[] top = html.getChildren();
        assertEquals("head", top[0].getName());
        // The title element is head's first child, and its text "T" is read through
        // getAttributeText.
        assertEquals("T", top[0].getChildren()[0].getAttributeText());
        assertEquals("body", top[1].getName());
        // The text after the unclosed <p> is expected as body's own text "Bye".
        assertEquals("Bye", top[1].getAttributeText());
        TableElement table = p.getTableElement(0);
        assertNotNull(table);
        Tr[] rows = table.getUsableTrList();
        // Two <tr> go in but only one comes back: the row whose cell holds nothing is left out of
        // the usable list.
        assertEquals(1, rows.length);
        // The path is row, then td, then the font element inside it.
        Element font = rows[0].getChildren()[0].getChildren()[0];
        assertTrue(font.isTextGroup());
        assertEquals("Hello", font.getText());
        // The lookup by id from the root must return the very same object, so ids are unique
        // across the tree.
        assertSame(font, html.getElement(font.getElementId()));
    }

    @Test(timeout = 10000)
    public void textStaysInItsElementAndAnUnclosedTagIsClosedWithItsParent() throws Exception
    {
        // The <font> inside the cell has no end tag; closing </td> must close it too, or "x" and
        // the later "c" would nest under it.
        Parser p = new Parser("<html><body>a<b>b</b><table><tr><td><font>x</td></tr></table>c</body></html>");
        p.parse();
        Element body = p.getHtmlElement().getChildren()[0];
        // Body's text joins the pieces on either side of its children: "a" before <b>, "c" after
        // the table, giving "ac".
        assertEquals("ac", body.getAttributeText());
        Element[] children = body.getChildren();
        // There are exactly two children, so nothing from the unclosed font leaks up to body.
        assertEquals(2, children.length);
        assertEquals("b", children[0].getAttributeText());
        assertEquals("table", children[1].getName());
    }

    @Test(timeout = 10000)
    public void aFragmentAndATagAfterTheRootAreKept() throws Exception
    {
        // With no <html> tag, the first element, body, becomes the root.
        Parser p = new Parser("<body>a<b>b</b></body>");
        p.parse();
        assertEquals("body", p.getHtmlElement().getName());
        assertEquals("b", p.getHtmlElement().getChildren()[0].getAttributeText());

        // The script after </html> is kept as the root's second child, after body.
        p = new Parser("<html><body>a</body></html><script>s</script>");
        p.parse();
        Element[] top = p.getHtmlElement().getChildren();
        assertEquals("script", top[1].getName());
        assertEquals("s", top[1].getAttributeText());
    }
}
