package com.jallaria.htmlparser;

/**
 * The text found between tags, kept as an attribute of its enclosing element.
 */
public class TextElement extends Element
{
	private String text = null;

	public TextElement(Element parent,String text)
	{
		super(parent,"text");
		this.text = text;
	}

	public String getText()
	{
		return text;
	}
}
