/*
 * Exposes a font list whose first three positions are the platform's generic sans-serif, serif and
 * monospace families, followed by the entries of families shifted up by three. Every lookup
 * branches on indexes 0 to 2 first and otherwise subtracts 3 before reading families. This keeps
 * indexOf and the by-index methods on the same numbering.
 */
package com.elrilin.font.manager;

import android.graphics.Typeface;

import com.elrilin.d.message.Element;

import java.util.List;

public class FontCatalog extends FontList
{
	protected
	FontCatalog(FontManager manager, List<Element> families)
	{
		super(manager, families);
	}

	
	@Override
	public int size()
	{
		return families.size() + 3;
	}

	
	@Override
	public int indexOf(String name)
	{
		int index;

		if("sans-serif".equals(name))
		{
			index = 0;
		}		
		else if("serif".equals(name))
		{
			index = 1;
		}		
		else if("monospace".equals(name))
		{
			index = 2;
		}
		else
		{
			Integer value = indexByName.get(name);
			// A name missing from indexByName gives -1, and a found value v maps to v + 3, so the
			// entry at v = 0 is index 3.
			index = value == null ? -1 : value + 3;
		}

		return index;
	}

	
	@Override
	public String nameAt(int index)
	{
		String name;

		switch(index)
		{
			case 0: name = "Generic sans-serif"; break;
			case 1: name = "Generic serif"; break;
			case 2: name = "Generic monospace"; break;
			default: name = families.get(index - 3).name;
		}

		return name;
	}


	@Override
	public String nameForStyle(int index, int style)
	{
		String name;

		switch(index)
		{
			case 0: name = "sans-serif"; break;
			case 1: name = "serif"; break;
			case 2: name = "monospace"; break;
			default:
			{
    			Element family = families.get(index - 3);
    			name = family.regular.name;
    
    			// Only the bold and italic bits are tested. When the matching variant is null,
    			// regular's name is kept.
    			switch(style & Typeface.BOLD_ITALIC)
    			{
    				case Typeface.BOLD:
    					if(family.bold != null)
    						name = family.bold.name;
    					break;
    
    				case Typeface.ITALIC:
    					if(family.italic != null)
    						name = family.italic.name;
    					break;
    				
    				case Typeface.BOLD_ITALIC:
    					if(family.boldItalic != null)
    						name = family.boldItalic.name;
    					break;
    			}
			}
		}

		return name;
	}


	@Override
	public Typeface typefaceAt(int index)
	{
		Typeface typeface;

		switch(index)
		{
			case 0: typeface = Typeface.SANS_SERIF; break;
			case 1: typeface = Typeface.SERIF; break;
			case 2: typeface = Typeface.MONOSPACE; break;
			default:
				Element family = families.get(index - 3);
			    // Only the regular variant's name is used to build the typeface. When the manager
			    // returns null, Typeface.DEFAULT is substituted, so a family entry never yields
			    // null here.
			    typeface = manager.getTypefaceByName(family.regular.name);
            
			    if(typeface == null) 
			        typeface = Typeface.DEFAULT;
		}
	
		return typeface;
	}
}
